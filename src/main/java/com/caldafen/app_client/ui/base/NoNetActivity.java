/*
 * Screen shown when there is no network, opened by BaseActivity.ShowInternetDialog. Tapping the
 * secondary title opens the Wi-Fi settings. The try-again button and every onResume check
 * Utils.isNetworkAvailable and finish the screen once a network is up. Because of the onResume
 * check, coming back from settings with a connection closes the screen on its own.
 */
package com.caldafen.app_client.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caldafen.app_client.R;
import com.caldafen.app_client.utils.Utils;

public class NoNetActivity extends AppCompatActivity{

    private TextView secondaryTitleView;
    private Button tryAgainButton;

    private void openWifiSettings(View v) {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * While still offline the tap does nothing and the screen stays.
     */
    private void onTryAgainClicked(View v) {
        if (Utils.isNetworkAvailable(this)) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_net);
        secondaryTitleView  = findViewById(R.id.activityNoData_tv_secondaryTitle);
        secondaryTitleView.setOnClickListener(v-> openWifiSettings(v));
        tryAgainButton = findViewById(R.id.activityNoData_b_tryAgain);
        tryAgainButton.setOnClickListener(v-> onTryAgainClicked(v));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Utils.isNetworkAvailable(this)) {
            finish();
        }
    }
}
