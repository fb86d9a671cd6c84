/*
 * Borderless dialog with a message, a text field and an optional second labelled field, built
 * through its Builder and shown with its own layout. The button label always comes from the
 * layout, as the Builder has no option for it. A button press passes both fields' text to the
 * listener and dismisses the dialog.
 */
package com.caldafen.app_client.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caldafen.app_client.R;

public class InputPromoDialog extends Dialog {

    private final Builder dialogBuilder;

    public InputPromoDialog(final Builder builder) {
        super(builder.context);
        dialogBuilder = builder;
        // Requested before setContentView, as the window requires for any feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.input_promo_dialog);
        TextView msg1 = findViewById(R.id.msg1);
        final EditText input1 = findViewById(R.id.input1);
        final EditText input2 = findViewById(R.id.input2);
        TextView msg2 = findViewById(R.id.msg2);
        Button btn = findViewById(R.id.msg_btn);

        // When off, the second field and label are GONE, yet input2's text is still passed on a
        // click.
        if (dialogBuilder.twinFlag) {
            msg2.setText(dialogBuilder.twinText);
            input2.setVisibility(View.VISIBLE);
            msg2.setVisibility(View.VISIBLE);
        } else {
            input2.setVisibility(View.GONE);
            msg2.setVisibility(View.GONE);
        }

        // A message never set is null, which the TextView shows as empty text.
        msg1.setText(dialogBuilder.message);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the optional listener with both fields' text before closing; closing by
                // back press calls no listener.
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
        private boolean twinFlag = false;
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public InputPromoDialog build() {
            return new InputPromoDialog(this);
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder onPositive(InputListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder twin(boolean flag, String text) {
            this.twinFlag = flag;
            this.twinText = text;
            return this;
        }
    }

}
