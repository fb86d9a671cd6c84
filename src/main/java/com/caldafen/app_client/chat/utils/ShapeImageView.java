/*
 * ImageView that clips its drawing to a rounded, squircle-like outline built from the view width.
 * onSizeChanged rebuilds the clip path for each new size, and onDraw applies it before the normal
 * image drawing.
 */
package com.caldafen.app_client.chat.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ShapeImageView extends AppCompatImageView {

    private Path clipPath;

    public ShapeImageView(Context context) {
        super(context);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas != null) {
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The outline uses only the width, so it spans a width-by-width square at the top left
        // whatever the height. For width 200: x=100, tx=20, ty=177.5.
        clipPath = new Path();

        // rounded, squircle-like clip shape based on the view width
        float width = w;
        float x = width / 2;
        float tx = width * 0.1f;
        float ty = width * .8875f;

        // Starting at bottom-middle (100,200), the four cubic curves run to left-middle (0,100),
        // top-middle (100,0), right-middle (200,100) and back to the bottom.
        clipPath.moveTo(x, w);
        clipPath.cubicTo(tx, width, 0f, ty, 0f, x);
        clipPath.cubicTo(0f, tx, tx, 0f, x, 0f);
        clipPath.cubicTo(ty, 0f, width, tx, width, x);
        clipPath.cubicTo(width, ty, ty, width, x, width);
        clipPath.close();
    }
}
