/*
 * Stand-in for Awesome Dialog's info dialog, on a plain android.app.AlertDialog: the title,
 * the message, one positive button that runs its Closure and closes the dialog, and as icon the
 * given drawable tinted with its colour on a circle of the circle colour. The button's
 * background and text colours are applied once the dialog is showing. Colours are colour
 * resource ids.
 */
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeInfoDialog {

    private final Context context;
    private final AlertDialog.Builder builder;
    private int circleColor;
    private int iconRes;
    private int iconColor;
    private String positiveText;
    private int positiveBackgroundColor;
    private int positiveTextColor;
    private Closure positiveClick;

    public AwesomeInfoDialog(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public AwesomeInfoDialog setTitle(int titleRes) {
        builder.setTitle(titleRes);
        return this;
    }

    public AwesomeInfoDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public AwesomeInfoDialog setColoredCircle(int colorRes) {
        this.circleColor = colorRes;
        return this;
    }

    public AwesomeInfoDialog setDialogIconAndColor(int iconRes, int colorRes) {
        this.iconRes = iconRes;
        this.iconColor = colorRes;
        return this;
    }

    public AwesomeInfoDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonText(String text) {
        this.positiveText = text;
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonbackgroundColor(int colorRes) {
        this.positiveBackgroundColor = colorRes;
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonTextColor(int colorRes) {
        this.positiveTextColor = colorRes;
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonClick(Closure closure) {
        this.positiveClick = closure;
        return this;
    }

    public AlertDialog show() {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        int size = Math.round(48 * context.getResources().getDisplayMetrics().density);
        circle.setIntrinsicWidth(size);
        circle.setIntrinsicHeight(size);
        circle.getPaint().setColor(ContextCompat.getColor(context, circleColor));
        Drawable icon = DrawableCompat.wrap(ContextCompat.getDrawable(context, iconRes).mutate());
        DrawableCompat.setTint(icon, ContextCompat.getColor(context, iconColor));
        LayerDrawable iconOnCircle = new LayerDrawable(new Drawable[]{circle, icon});
        int inset = size / 6;
        iconOnCircle.setLayerInset(1, inset, inset, inset, inset);
        builder.setIcon(iconOnCircle);
        builder.setPositiveButton(positiveText, (dialog, which) -> positiveClick.exec());

        AlertDialog dialog = builder.show();
        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positive.setBackgroundColor(ContextCompat.getColor(context, positiveBackgroundColor));
        positive.setTextColor(ContextCompat.getColor(context, positiveTextColor));
        return dialog;
    }
}
