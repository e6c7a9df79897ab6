/*
 * Stand-in for Fast Android Networking's request priority. The app only ever asks for HIGH.
 */
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
