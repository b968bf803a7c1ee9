/*
 * ImageView that draws its image rotated by a settable angle in degrees around the view centre;
 * setArrowAngle stores the angle and redraws.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CompassArrowImageView extends ImageView {

    private float angle = 0F;

    public CompassArrowImageView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public final void setArrowAngle(float angle) {
        this.angle = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The rotation is applied before super.onDraw so the image is drawn rotated; restore keeps
        // it from affecting later drawing.
        canvas.rotate(angle, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
        canvas.restore();
    }
}
