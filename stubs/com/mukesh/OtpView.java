/*
 * Stand-in for OtpView (com.mukesh, the "otpview" library), which shows one box per digit of a
 * one-time password: here a plain text field that holds the typed code, used from layout XML.
 */
package com.mukesh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class OtpView extends AppCompatEditText {

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
