/*
 * Shows a one-button alert about a missing internet connection. It checks nothing itself, and OK
 * has no listener, so tapping it simply closes the dialog.
 */
package com.cyretra.kracrechargeb2c.util;

import android.app.AlertDialog;
import android.content.Context;

public class NetworkCheck {

    /** Tells the user that there is no internet connection. */
    public static void onCreateDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", null)
                .show();
    }
}
