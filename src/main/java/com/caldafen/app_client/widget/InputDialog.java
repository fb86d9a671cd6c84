/*
 * Borderless dialog showing a message, one text field and, when enabled, a second labelled field.
 * The Builder collects the message, button label, listener and twin option, and build() creates
 * the dialog, whose constructor reads them once to fill in the views. Pressing the button hands
 * both fields' text to the listener and then dismisses the dialog.
 */
package com.caldafen.app_client.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caldafen.app_client.R;

public class InputDialog extends Dialog {

    private final Builder dialogBuilder;

    public InputDialog(final Builder builder) {
        super(builder.context);
        dialogBuilder = builder;
        // Must come before setContentView, since the window accepts feature requests only before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own shapes visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.input_dialog);
        TextView msg1 = findViewById(R.id.msg1);
        final EditText input1 = findViewById(R.id.input1);
        final EditText input2 = findViewById(R.id.input2);
        TextView msg2 = findViewById(R.id.msg2);
        Button btn = findViewById(R.id.msg_btn);

        // When off, the second field and its label are GONE and take no space, yet the click still
        // passes input2's text to the listener.
        if (dialogBuilder.twinFlag) {
            msg2.setText(dialogBuilder.twinText);
            input2.setVisibility(View.VISIBLE);
            msg2.setVisibility(View.VISIBLE);
        } else {
            input2.setVisibility(View.GONE);
            msg2.setVisibility(View.GONE);
        }

        msg1.setText(dialogBuilder.message);
        // A null or empty label keeps the button text given in the layout.
        if (!TextUtils.isEmpty(dialogBuilder.buttonText)) {
            btn.setText(dialogBuilder.buttonText);
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; every click closes the dialog either way.
                if (dialogBuilder.listener != null) {
                    dialogBuilder.listener.onClick(input1.getText().toString(), input2.getText().toString());
                }
                dismiss();
            }
        });
    }

    public static class Builder {
        private InputListener listener;
        private String message;
        private String twinText;
        private String buttonText;
        private boolean twinFlag = false;
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder btnText(String title) {
            this.buttonText = title;
            return this;
        }

        public InputDialog build() {
            return new InputDialog(this);
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder onPositive(InputListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The text is used only as the second field's label and is ignored when the flag is false.
         */
        public Builder twin(boolean flag, String text) {
            this.twinFlag = flag;
            this.twinText = text;
            return this;
        }
    }

}
