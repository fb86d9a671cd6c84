/*
 * Shows a message passed under BaseFragment.DATA in the launching intent, with a back button that
 * finishes the screen. Any exception while setting the text is logged through Logger.e, and the
 * screen stays open.
 */
package com.caldafen.app_client.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caldafen.app_client.R;
import com.caldafen.app_client.utils.Logger;

public class MessageActivity extends AppCompatActivity {

    private TextView messageView;
    private Button backButton;

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.message_activity);

        messageView = findViewById(R.id.tv_mainTitle);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(v-> onBackClicked(v));
        try {
            messageView.setText(getIntent().getStringExtra(BaseFragment.DATA));
        } catch (Exception e) {
            Logger.e("MessageActivity", e.getMessage());
        }

    }
}
