/*
 * Compound view that inflates plaque_layout into itself and exposes one setter for each of its two
 * text fields. All three constructors run the same initViews, so both TextViews are found before
 * either setter can be used.
 */
package com.caldafen.app_client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldafen.app_client.R;

public class Plaque extends RelativeLayout {

    private View rootView;
    private TextView iranText, mainText;

    public Plaque(Context context) {
        super(context);
        initViews(context);
    }

    public Plaque(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public Plaque(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as the root attaches the layout's children to this view and returns this
        // view, so the lookups below search the inflated children.
        rootView = inflate(context, R.layout.plaque_layout, this);
        mainText = rootView.findViewById(R.id.p_c);
        iranText = rootView.findViewById(R.id.p_r);
    }

    public void setTextIran(String text) {
        this.iranText.setText(text);
    }

    public void setTextMain(String text) {
        this.mainText.setText(text);
    }

}
