package com.caldafen.app_client.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.caldafen.app_client.R;

/**
 * The chat's input: a text field and a send button that hands the typed text to the listener.
 */
public class MessageInput extends LinearLayout {

    /**
     * Hears a message to send. Returning true clears the field.
     */
    public interface InputListener {
        boolean onSubmit(CharSequence input);
    }

    private EditText messageInput;
    private InputListener inputListener;

    public MessageInput(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.chat_message_input, this);
        messageInput = findViewById(R.id.chat_input_text);
        Button sendButton = findViewById(R.id.chat_input_send);
        sendButton.setOnClickListener(v -> send());
    }

    /**
     * Blank text is not sent.
     */
    private void send() {
        String input = messageInput.getText().toString();
        if (input.trim().isEmpty() || inputListener == null)
            return;
        if (inputListener.onSubmit(input))
            messageInput.setText("");
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }
}
