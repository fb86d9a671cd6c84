/*
 * Settings screen with two rows: map style and language. The style is stored in default
 * SharedPreferences as a fixed English key and mapped to an index in MAP_STYLES. That index picks
 * both the localized label from R.array.a_map_style_names and the preselected dialog item. The
 * base context is wrapped through LocaleChanger so this screen's resources follow the chosen
 * language.
 */
package com.caldafen.app_client.ui.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldafen.app_client.R;
import com.caldafen.app_client.utils.Logger;
import com.franmontiel.localechanger.LocaleChanger;

import java.util.Arrays;

/**
 * Settings: the map style stored under "pref_map" (read by the map screens) and the app's
 * language through LanguagesListDialogFragment.
 */
public class SettingActivity extends AppCompatActivity {
    /**
     * TAG also serves as the fragment tag for the language dialog.
     */
    private static final String TAG = SettingActivity.class.getSimpleName();

    /**
     * The values of "pref_map", in the order of R.array.a_map_style_names.
     */
    private static final String[] MAP_STYLES = {"Standard", "Silver", "Blue", "Cobalt", "Dark", "Green", "Night", "Retro"};

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private SharedPreferences prefs;
    private TextView mapStyleValue;

    @Override
    protected void attachBaseContext(Context base) {
        // The wrapping happens before resources are read, so every string on this screen uses
        // LocaleChanger's locale.
        super.attachBaseContext(LocaleChanger.configureBaseContext(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        // Binding must follow setContentView because it looks up the toolbar in the inflated
        // layout.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // The title is blanked and the up arrow shown; a tap on the arrow is handled in
        // onOptionsItemSelected.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        mapStyleValue = findViewById(R.id.setting_map_style_value);
        // Only runs after prefs and mapStyleValue are assigned, since showMapStyle reads both.
        showMapStyle();
        findViewById(R.id.setting_map_style).setOnClickListener(v -> chooseMapStyle());
        findViewById(R.id.setting_language).setOnClickListener(v ->
                new LanguagesListDialogFragment().show(getSupportFragmentManager(), TAG));
    }

    private int mapStyleIndex() {
        // A missing or unknown stored value falls back to index 0, "Standard". For example, "Dark"
        // gives 4.
        int index = Arrays.asList(MAP_STYLES).indexOf(prefs.getString("pref_map", "Standard"));
        return index == -1 ? 0 : index;
    }

    private void showMapStyle() {
        // The label comes from the localized resource array, while the stored value stays the
        // English key. Both rely on the two arrays sharing one order.
        mapStyleValue.setText(getResources().getStringArray(R.array.a_map_style_names)[mapStyleIndex()]);
    }

    private void chooseMapStyle() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.a_setting_map_style)
                .setSingleChoiceItems(R.array.a_map_style_names, mapStyleIndex(), (dialog, which) -> {
                    Logger.d(TAG, "pref_map: " + MAP_STYLES[which]);
                    // apply writes to disk in the background but updates the in-memory preferences
                    // at once, so the showMapStyle call below already sees the new value.
                    prefs.edit().putString("pref_map", MAP_STYLES[which]).apply();
                    showMapStyle();
                    // The dialog closes on the first pick, with no confirm button.
                    dialog.dismiss();
                })
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen; the superclass is still called and its result returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
