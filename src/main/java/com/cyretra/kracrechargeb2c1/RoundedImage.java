/*
 * Rebuilds a circular clip path on each size change and clips every draw to it, so image pixels
 * outside the circle are not painted.
 */
package com.cyretra.kracrechargeb2c1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside a circle: the largest circle that fits the view, centred.
 */
public class RoundedImage extends ImageView {

    private final Path clipPath = new Path();

    public RoundedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Without the reset, each resize would add another circle to the path.
        clipPath.reset();
        // A 200 by 100 view gets centre (100, 50) and radius 50.
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
