/*
 * Builds and shows a borderless, single-button message dialog from values collected in the nested
 * Builder. The caller chains setters on the Builder, and build() passes the whole Builder to the
 * constructor. The constructor inflates the ok_dialog layout, applies the message, the optional
 * button label and the cancel rule, and wires the button. A button press runs the listener, if one
 * was set, and then closes the dialog.
 */
package com.caldafen.app_client.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.caldafen.app_client.R;

public class OkDialog extends Dialog {
    private final Builder builder;

    public OkDialog(OkDialog.Builder builder) {
        super(builder.context);
        this.builder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own drawing visible around the
        // content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.ok_dialog);
        // Cancelable defaults to false, so the dialog can't be dismissed with Back unless the
        // caller asks for it.
        if (!builder.cancelable) {
            setCancelable(false);
        } else {
            setCancelable(true);
        }

        TextView mMsgText = findViewById(R.id.msg);
        Button mOkBtn = findViewById(R.id.ok_btn);

        mMsgText.setText(builder.message);
        // An empty label keeps the text defined in the layout; btnText must not be given null,
        // because equals is called on this value.
        if (!builder.buttonText.equals(""))
            mOkBtn.setText(builder.buttonText);

        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null)
                    builder.listener.onOkClick();
                // Dismissing after the callback means the listener runs while the dialog is still
                // showing.
                dismiss();
            }
        });
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * The empty default tells the constructor to leave the layout's button label unchanged.
         */
        private String buttonText = "";
        private OkListener listener;
        private boolean cancelable = false;

        public Builder(Context context) {
            this.context = context;
        }

        public OkDialog.Builder btnText(String btnText) {
            this.buttonText = btnText;
            return this;
        }

        public OkDialog build() {
            return new OkDialog(this);
        }

        public OkDialog.Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public OkDialog.Builder message(String message) {
            this.message = message;
            return this;
        }

        public OkDialog.Builder onClick(OkListener listener) {
            this.listener = listener;
            return this;
        }

    }
}
