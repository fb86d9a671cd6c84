/*
 * Confirmation dialog with a message and two buttons. The Builder gathers the message, both
 * labels, an OkCancelListener and the cancelable flag, and the constructor reads them once into
 * the views. Each button calls its own listener method and then dismisses the dialog.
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

public class OkCancelDialog extends Dialog {

    private final Builder dialogBuilder;

    public OkCancelDialog(final Builder builder) {
        super(builder.context);

        dialogBuilder = builder;
        // Must be requested before setContentView below, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Defaults to false, so back press and outside touches cannot close it until
        // cancelable(true); closing that way calls neither listener method.
        if (!builder.cancelable) {
            setCancelable(false);
        } else {
            setCancelable(true);
        }

        // Transparent window background, so only the layout's own shapes show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.ok_cancel_dialog);
        TextView message = findViewById(R.id.msg);
        Button btn1 = findViewById(R.id.btn1);
        Button btn2 = findViewById(R.id.btn2);

        message.setText(builder.message);
        // Labels are set unconditionally, so a label never given leaves that button with empty
        // text.
        btn1.setText(builder.button1Text);
        btn2.setText(builder.button2Text);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, each button still dismisses the dialog.
                if (dialogBuilder.listener != null) {
                    dialogBuilder.listener.onBtn1Click();
                }
                dismiss();
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogBuilder.listener != null) {
                    dialogBuilder.listener.onBtn2Click();
                }
                dismiss();
            }
        });
    }

    public static class Builder {
        private boolean cancelable = false;
        private OkCancelListener listener;
        private String message;
        private String button1Text;
        private String button2Text;
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder btn1(String title) {
            this.button1Text = title;
            return this;
        }

        public Builder btn2(String title) {
            this.button2Text = title;
            return this;
        }

        public OkCancelDialog build() {
            return new OkCancelDialog(this);
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder onClick(OkCancelListener listener) {
            this.listener = listener;
            return this;
        }
    }

}
