// Stand-in for Firebase Realtime Database (Google's cloud service, not rebuilt here): the type that
// FragmentHome declares a field of and never uses.
package com.google.firebase.database;

public class DatabaseReference {
}
