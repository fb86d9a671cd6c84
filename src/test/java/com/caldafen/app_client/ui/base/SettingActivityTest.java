/*
 * Exercises two settings dialogs. Picking the fifth map style must store "Dark" under pref_map and
 * show that entry's name from a_map_style_names as the current value. Picking the second language
 * and confirming must start the splash activity with a cleared task and finish settings, after
 * which a new settings screen shows its title in English instead of Persian. The main looper is
 * idled after each click so the dialog exists before it is fetched.
 */
package com.caldafen.app_client.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.caldafen.app_client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The settings screen: the map style the map screens read, and the language dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void chosenMapStyleIsStoredAsPrefMap() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.setting_map_style).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The map style dialog is the AndroidX AlertDialog, unlike the language dialog below,
        // which is the platform one; the cast has to match.
        ListView styles = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 4 and id 4 select the fifth entry; the stored value and the shown label are
        // both checked against that index.
        styles.performItemClick(null, 4, 4);

        assertEquals("Dark", PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_map", null));
        assertEquals(activity.getResources().getStringArray(R.array.a_map_style_names)[4],
                ((TextView) activity.findViewById(R.id.setting_map_style_value)).getText().toString());
    }

    @Test
    public void newLanguageRestartsTheAppInIt() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The default locale gives a Persian title; the same view is read again on a new screen
        // after the switch.
        assertEquals("تنظیمات", ((TextView) activity.findViewById(android.R.id.text1)).getText().toString());

        activity.findViewById(R.id.setting_language).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView languages = dialog.getListView();
        // The list order is fixed as Persian, English, Arabic, so the click on index 1 below picks
        // English.
        assertEquals(Arrays.asList("فارسی", "English", "العربية"), Arrays.asList(
                languages.getAdapter().getItem(0), languages.getAdapter().getItem(1), languages.getAdapter().getItem(2)));

        languages.performItemClick(null, 1, 1);
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.caldafen.app_client.ui.component.splash.SplashActivity", restart.getComponent().getClassName());
        // The clear-task flag is tested as one bit, so other flags on the restart intent do not
        // matter.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
        // A fresh instance is built because the restart itself is not run; its English title shows
        // the choice holds for new screens.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Settings", ((TextView) again.findViewById(android.R.id.text1)).getText().toString());
    }
}
