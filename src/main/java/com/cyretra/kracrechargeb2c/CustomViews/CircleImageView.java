/*
 * Adds nothing to AppCompatImageView: each of its three constructors only passes its arguments to
 * the matching parent constructor, and nothing is overridden, so it draws as a plain image view.
 */
package com.cyretra.kracrechargeb2c.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
