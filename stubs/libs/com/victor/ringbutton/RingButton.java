/*
 * Stand-in for com.victor.ringbutton.RingButton (the library is not served by the registry).
 * Members as ProfileActivity calls them: setOnClickListener(new RingButton.OnClickListener() {
 * clickUp(); clickDown(); }). In layouts only android: attributes: android:textOn is the label of
 * the upper half, android:textOff the label of the lower half.
 */
package com.victor.ringbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round button cut in two: a tap on the upper half calls clickUp, on the lower half clickDown.
 * The half under the finger is drawn darker while pressed.
 */
public class RingButton extends View {

    /**
     * Hears which half was tapped.
     */
    public interface OnClickListener {
        void clickUp();

        void clickDown();
    }

    private static final int NONE = 0;
    private static final int UP = 1;
    private static final int DOWN = 2;

    private final Paint upPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint downPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final CharSequence upText;
    private final CharSequence downText;
    private OnClickListener ringListener;
    private int pressedHalf = NONE;

    public RingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textOn, android.R.attr.textOff});
        upText = a.getText(0);
        downText = a.getText(1);
        a.recycle();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        setClickable(true);
    }

    public void setOnClickListener(OnClickListener listener) {
        ringListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferred = (int) (160 * getResources().getDisplayMetrics().density);
        int width = resolveSize(preferred, widthMeasureSpec);
        int height = resolveSize(preferred, heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = 2 * getResources().getDisplayMetrics().density;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        upPaint.setColor(pressedHalf == UP ? Color.parseColor("#0D47A1") : Color.parseColor("#1976D2"));
        downPaint.setColor(pressedHalf == DOWN ? Color.parseColor("#1B5E20") : Color.parseColor("#388E3C"));
        canvas.drawArc(oval, 180, 180, true, upPaint);
        canvas.drawArc(oval, 0, 180, true, downPaint);
        float centreX = getWidth() / 2f;
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        if (upText != null) {
            canvas.drawText(upText.toString(), centreX, getHeight() / 4f - textOffset, textPaint);
        }
        if (downText != null) {
            canvas.drawText(downText.toString(), centreX, getHeight() * 3 / 4f - textOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int half = event.getY() < getHeight() / 2f ? UP : DOWN;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedHalf = half;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                boolean inside = event.getX() >= 0 && event.getX() <= getWidth()
                        && event.getY() >= 0 && event.getY() <= getHeight();
                pressedHalf = NONE;
                invalidate();
                if (inside) {
                    performClick();
                    if (ringListener != null) {
                        if (half == UP) {
                            ringListener.clickUp();
                        } else {
                            ringListener.clickDown();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressedHalf = NONE;
                invalidate();
                return true;
        }
        return true;
    }
}
