// Stand-in for de.mateware.snacky.Snacky (Snacky library): builds a material Snackbar on the
// activity's content view (android.R.id.content) with the text, colours and action given.
package de.mateware.snacky;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Entry to the Snackbar builder.
 */
public class Snacky {

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the Snackbar's settings; build() makes it.
     */
    public static class Builder {
        private Activity activity;
        private CharSequence text;
        private int duration;
        private int actionTextResId;
        private Integer actionTextColor;
        private View.OnClickListener actionClickListener;
        private Integer backgroundColor;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        /**
         * A Snackbar length: Snackbar.LENGTH_LONG (0), LENGTH_SHORT (-1), LENGTH_INDEFINITE (-2),
         * or milliseconds.
         */
        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setActionText(int actionTextResId) {
            this.actionTextResId = actionTextResId;
            return this;
        }

        public Builder setActionTextColor(int color) {
            this.actionTextColor = color;
            return this;
        }

        public Builder setActionClickListener(View.OnClickListener listener) {
            this.actionClickListener = listener;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Snackbar build() {
            Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), text, duration);
            if (actionTextResId != 0) {
                snackbar.setAction(activity.getString(actionTextResId), actionClickListener);
            }
            if (actionTextColor != null) {
                snackbar.setActionTextColor(actionTextColor);
            }
            if (backgroundColor != null) {
                snackbar.getView().setBackgroundColor(backgroundColor);
            }
            return snackbar;
        }
    }
}
