/*
 * Edit field that uses a font loaded from the app's assets and, while the default locale's
 * language is "fa", converts Western digits in String text passed to setText into Persian digits.
 * Each constructor stores the context before applying the font.
 */
package com.caldafen.app_client.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Locale;

public class ExtendedEditText extends AppCompatEditText {
    /**
     * Assigned before applyTypeface in every constructor, since getTypeFace needs it to reach the
     * assets.
     */
    private Context context;

    public ExtendedEditText(Context context) {
        super(context);
        this.context = context;
        applyTypeface();
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyTypeface();
    }

    public ExtendedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        applyTypeface();
    }

    private void applyTypeface() {
        setTypeface(getTypeFace());
    }

    public static CharSequence getFarsiCharNumber(String input) {
        String[] international = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};
        String[] persian = new String[]{"۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸", "۹", "۰"};

        // Swaps each of the ten digits in turn, so "07" becomes "۰۷"; null input throws
        // NullPointerException.
        for (int i = 0; i <= 9; i++) {
            input = input.replace(international[i], persian[i]);
        }
        return input;
    }

    private Typeface getTypeFace() {
        return Typeface.createFromAsset(context.getAssets(), "fonts/IRANSansMobile.ttf");
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Only text set through setText is converted; typing edits the buffer directly. A Spanned
        // fails the cast and null fails the swap under "fa", and both fall back to the text as
        // given.
        try {
            String charSequence = (String) text;
            if (Locale.getDefault().getLanguage().equals("fa"))
                super.setText(getFarsiCharNumber(charSequence), type);
            else
                super.setText(text, type);
        } catch (Exception e) {
            super.setText(text, type);
        }
    }
}
