/*
 * Stand-in for ng.max.slideview.SlideView (the library is not served by the registry). Members as
 * MainMapFragment calls them: setOnSlideCompleteListener(slideView -> ...). In layouts only
 * android: attributes: android:text is the label shown in the track.
 */
package ng.max.slideview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Slide to confirm: a track with a label and a round button at its start. Dragging the button to
 * the end of the track completes the slide (the listener is called with this view); letting go
 * earlier, or after completing, brings the button back to the start.
 */
public class SlideView extends FrameLayout {

    /**
     * Hears that the button was slid to the end.
     */
    public interface OnSlideCompleteListener {
        void onSlideComplete(SlideView slideView);
    }

    private final TextView label;
    private final TextView thumb;
    private OnSlideCompleteListener listener;
    private float downRawX;

    public SlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        int thumbSize = (int) (48 * density);

        GradientDrawable track = new GradientDrawable();
        track.setColor(Color.parseColor("#C62828"));
        track.setCornerRadius(thumbSize / 2f);
        if (getBackground() == null) {
            setBackground(track);
        }
        setMinimumHeight(thumbSize);

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = a.getText(0);
        a.recycle();

        label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setPadding(thumbSize, 0, thumbSize, 0);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, thumbSize, Gravity.CENTER));

        GradientDrawable knob = new GradientDrawable();
        knob.setShape(GradientDrawable.OVAL);
        knob.setColor(Color.WHITE);
        thumb = new TextView(context);
        thumb.setBackground(knob);
        thumb.setText("»");
        thumb.setTextColor(Color.parseColor("#C62828"));
        thumb.setTextSize(22);
        thumb.setGravity(Gravity.CENTER);
        addView(thumb, new LayoutParams(thumbSize, thumbSize, Gravity.CENTER_VERTICAL | Gravity.START));
        thumb.setOnTouchListener((v, event) -> onThumbTouch(event));
    }

    public void setOnSlideCompleteListener(OnSlideCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * How far the button can travel; negative when the layout runs right to left.
     */
    private float travel() {
        float distance = getWidth() - getPaddingLeft() - getPaddingRight() - thumb.getWidth();
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL ? -distance : distance;
    }

    private boolean onThumbTouch(MotionEvent event) {
        float travel = travel();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float clamped = travel >= 0 ? Math.max(0, Math.min(travel, dx)) : Math.min(0, Math.max(travel, dx));
                thumb.setTranslationX(clamped);
                label.setAlpha(1f - (travel == 0 ? 0 : clamped / travel));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean completed = event.getActionMasked() == MotionEvent.ACTION_UP
                        && travel != 0 && thumb.getTranslationX() / travel >= 0.95f;
                if (completed && listener != null) {
                    listener.onSlideComplete(this);
                }
                thumb.animate().translationX(0).setDuration(200).start();
                label.animate().alpha(1f).setDuration(200).start();
                return true;
        }
        return false;
    }
}
