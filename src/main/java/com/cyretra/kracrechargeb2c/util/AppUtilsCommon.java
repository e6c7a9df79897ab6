package com.cyretra.kracrechargeb2c.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.cyretra.kracrechargeb2c.R;
import com.google.android.material.snackbar.Snackbar;

public class AppUtilsCommon {

    /** Shows a progress dialog that the user cannot cancel, and returns it for dismissing. */
    public static Dialog showDialogProgressBarNew(Context context) {
        Dialog dialog = new Dialog(context, R.style.TransparentProgressDialogWithPngImage);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setContentView(R.layout.remove_border_pdialog);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /** Shows message in a snackbar at the bottom of the activity; title is not shown. */
    public static void showSnackbar(Activity activity, String title, String message) {
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }
}
