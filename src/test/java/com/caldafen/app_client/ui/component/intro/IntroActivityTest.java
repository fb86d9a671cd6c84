/*
 * Checks that the first-run intro offers four slider pages, and that its register button starts
 * the register screen and finishes the intro.
 */
package com.caldafen.app_client.ui.component.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.caldafen.app_client.R;
import com.caldafen.app_client.StandIn;
import com.caldafen.app_client.ui.component.register.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The first-run intro: four pages, and the register button that replaces it with the register screen.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void registerButtonOpensRegistration() {
        StandIn.newApp();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(4, ((ViewPager) intro.findViewById(R.id.slider)).getAdapter().getCount());

        intro.findViewById(R.id.btnFirstRegister).performClick();
        // The main looper is idled so work posted by the click has run before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(RegisterActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // Finishing shows the intro is replaced, not kept beneath the register screen.
        assertTrue(intro.isFinishing());
    }
}
