// Stand-in for com.tapadoo.alerter.Alerter (Alerter library): an alert banner with icon, title and
// text on the given background, laid over the top of the activity's content
// (android.R.id.content); it replaces an alert already shown there and removes itself after
// three seconds, or when swiped sideways if swipe to dismiss is on.
package com.tapadoo.alerter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds and shows one alert banner on an activity.
 */
public class Alerter {
    private static final long DURATION_MS = 3000;
    private static final Object ALERT_TAG = new Object();

    private final Activity activity;
    private CharSequence title;
    private CharSequence text;
    private int backgroundResId;
    private int iconResId;
    private int iconColorFilter;
    private boolean swipeToDismiss;

    private Alerter(Activity activity) {
        this.activity = activity;
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setTitle(int titleResId) {
        this.title = activity.getString(titleResId);
        return this;
    }

    public Alerter setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * A drawable or colour resource painted behind the alert.
     */
    public Alerter setBackgroundResource(int resource) {
        this.backgroundResId = resource;
        return this;
    }

    public Alerter setIcon(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    /**
     * Colour drawn over the icon (SRC_ATOP); 0, fully transparent, leaves the icon as it is.
     */
    public Alerter setIconColorFilter(int color) {
        this.iconColorFilter = color;
        return this;
    }

    public Alerter enableSwipeToDismiss() {
        this.swipeToDismiss = true;
        return this;
    }

    /**
     * The banner appears at once and is later removed at once, with no slide-in or slide-out
     * animation, unlike Alerter, which animates it in from the top and out again.
     */
    public void show() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i).getTag() == ALERT_TAG) {
                content.removeViewAt(i);
            }
        }
        LinearLayout alert = buildView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        content.addView(alert, params);
        alert.postDelayed(() -> remove(alert), DURATION_MS);
    }

    private LinearLayout buildView() {
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = Math.round(16 * density);

        LinearLayout alert = new LinearLayout(activity);
        alert.setTag(ALERT_TAG);
        alert.setOrientation(LinearLayout.HORIZONTAL);
        alert.setGravity(Gravity.CENTER_VERTICAL);
        alert.setPadding(padding, padding, padding, padding);
        alert.setElevation(8 * density);
        if (backgroundResId != 0) {
            alert.setBackgroundResource(backgroundResId);
        }
        alert.setClickable(true);

        if (iconResId != 0) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(iconResId);
            icon.setColorFilter(iconColorFilter);
            int size = Math.round(32 * density);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
            iconParams.setMarginEnd(padding);
            alert.addView(icon, iconParams);
        }

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        texts.addView(titleView);
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        texts.addView(textView);
        alert.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        if (swipeToDismiss) {
            enableSwipe(alert);
        }
        return alert;
    }

    /**
     * The alert follows a sideways drag and goes when dragged past a third of its width.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void enableSwipe(View alert) {
        final float[] downX = new float[1];
        alert.setOnTouchListener((view, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX[0] = event.getRawX();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    view.setTranslationX(event.getRawX() - downX[0]);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (Math.abs(event.getRawX() - downX[0]) > view.getWidth() / 3f) {
                        remove(view);
                    } else {
                        view.setTranslationX(0);
                    }
                    return true;
                default:
                    return false;
            }
        });
    }

    private static void remove(View alert) {
        ViewGroup parent = (ViewGroup) alert.getParent();
        if (parent != null) {
            parent.removeView(alert);
        }
    }
}
