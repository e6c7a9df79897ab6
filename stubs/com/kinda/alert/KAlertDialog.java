/*
 * Stand-in for KAlertDialog (com.kinda.alert), a SweetAlert-style dialog, on a plain
 * android.app.AlertDialog: the title, the message and one "OK" button that runs the confirm
 * listener. dismissWithAnimation closes the dialog without an animation.
 */
package com.kinda.alert;

import android.app.AlertDialog;
import android.content.Context;

public class KAlertDialog extends AlertDialog {

    public interface OnSweetClickListener {
        void onClick(KAlertDialog kAlertDialog);
    }

    public KAlertDialog(Context context) {
        super(context);
    }

    public KAlertDialog setTitleText(String text) {
        setTitle(text);
        return this;
    }

    public KAlertDialog setContentText(String text) {
        setMessage(text);
        return this;
    }

    public KAlertDialog setConfirmClickListener(final OnSweetClickListener listener) {
        setButton(BUTTON_POSITIVE, "OK", (dialog, which) -> listener.onClick(KAlertDialog.this));
        return this;
    }

    public void dismissWithAnimation() {
        dismiss();
    }
}
