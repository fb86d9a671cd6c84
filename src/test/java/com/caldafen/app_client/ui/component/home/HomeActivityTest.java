/*
 * Exercises the home screen: the navigation drawer and the screen each entry starts, logout with
 * and without a trip in progress, the dialogs raised by top-up pushes, and the update check.
 * openHome signs in, starts a fresh app, begins logging requests and builds the activity, keeping
 * its controller in a field. closeHome tears that controller down after every test. The update
 * test builds controllers itself in a loop and leaves the last one in the same field. Addresses
 * come from the MapRun.Gazetteer shadow set on the class.
 */
package com.caldafen.app_client.ui.component.home;

import static com.caldafen.app_client.MapRun.sent;
import static com.caldafen.app_client.Screen.allText;
import static com.caldafen.app_client.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.caldafen.app_client.MapRun;
import com.caldafen.app_client.R;
import com.caldafen.app_client.Rides;
import com.caldafen.app_client.StandIn;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.data.entity.User;
import com.caldafen.app_client.ui.base.SettingActivity;
import com.caldafen.app_client.ui.component.achievement.MyAchievementActivity;
import com.caldafen.app_client.ui.component.contactUs.ContactUsActivity;
import com.caldafen.app_client.ui.component.credit.CreditActivity;
import com.caldafen.app_client.ui.component.credit.TransActionsActivity;
import com.caldafen.app_client.ui.component.favoriteLocations.FavoriteLocationsActivity;
import com.caldafen.app_client.ui.component.history.HistoryActivity;
import com.caldafen.app_client.ui.component.invite.InviteActivity;
import com.caldafen.app_client.ui.component.profile.ProfileActivity;
import com.caldafen.app_client.ui.component.promo.PromoCodesActivity;
import com.caldafen.app_client.ui.component.push.PushListActivity;
import com.caldafen.app_client.utils.Utils;

import ir.rentevio.api.model.RequestTripResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The home screen: its drawer, logout, the balance message after a top-up and the update check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapRun.Gazetteer.class)
public class HomeActivityTest {

    /**
     * The activity under test, set by openHome or the update test and closed in closeHome.
     */
    private ActivityController<HomeActivity> controller;

    private HomeActivity openHome(String phone) {
        StandIn.signIn(phone);
        StandIn.newApp();
        // Logging starts before the activity is built, so sent() later sees every request it makes
        // from startup.
        MapRun.logRequests();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        MapRun.settle(500);
        return controller.get();
    }

    @After
    public void closeHome() {
        // Skipped when no activity was built, so a test failing before openHome does not fail
        // again here.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void drawerShowsTheUserAndEachEntryOpensItsScreen() {
        HomeActivity home = openHome("09125000001");
        // As the profile screen stores the names it saved.
        User user = DbHelper.getUser();
        user.setF_name("Sara");
        user.setL_name("Rad");
        user.save();

        home.findViewById(R.id.toolbar_drawer).performClick();
        MapRun.frames(home, 1000);
        assertTrue(home.drawer_layout.isDrawerOpen(Gravity.START));
        assertTrue(allText(home).contains("Sara Rad"));
        assertTrue(allText(home).contains("09125000001"));

        // A LinkedHashMap keeps the entries in the order they are clicked below.
        Map<Integer, Class<? extends Activity>> screens = new LinkedHashMap<>();
        screens.put(R.id.nav_profile, ProfileActivity.class);
        screens.put(R.id.nav_Charge, CreditActivity.class);
        screens.put(R.id.nav_Trans, TransActionsActivity.class);
        screens.put(R.id.nav_promo, PromoCodesActivity.class);
        screens.put(R.id.nav_fav_add, FavoriteLocationsActivity.class);
        screens.put(R.id.nav_history, HistoryActivity.class);
        screens.put(R.id.nav_achievement, MyAchievementActivity.class);
        screens.put(R.id.nav_push, PushListActivity.class);
        screens.put(R.id.nav_share, InviteActivity.class);
        screens.put(R.id.nav_setting, SettingActivity.class);
        screens.put(R.id.nav_contact_us, ContactUsActivity.class);
        for (Map.Entry<Integer, Class<? extends Activity>> e : screens.entrySet()) {
            home.navigationView.getMenu().performIdentifierAction(e.getKey(), 0);
            // getNextStartedActivity removes the intent it returns, so each pass checks only the
            // screen started by its own click.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(e.getValue().getName(), started.getComponent().getClassName());
        }
        // The wallet entry tells the wallet's message it was opened from the menu.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("from_menu", false));

        home.navigationView.getMenu().performIdentifierAction(R.id.nav_help_doc_site, 0);
        Intent help = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        MapRun.frames(home, 1000);
        // Frames are run so the drawer's close has finished before its state is read.
        assertFalse(home.drawer_layout.isDrawerOpen(Gravity.START));
    }

    @Test
    public void logoutIsRefusedDuringATripElseRevokesAndClearsTheUser() {
        HomeActivity home = openHome("09125000002");
        // With a saved trip in state 5, logout is refused: the error text shows and the user stays
        // stored.
        DbHelper.saveTrip(5, new RequestTripResponse());

        home.navigationView.getMenu().performIdentifierAction(R.id.nav_exit, 0);
        MapRun.settle(100);
        assertTrue(allText(home).contains(home.getString(R.string.logout_err)));
        assertNotNull(DbHelper.getUser());

        // With the trip state changed to 7, the same entry asks for confirmation instead;
        // confirming clears the user, sends one revoke_device_token request and finishes the home.
        DbHelper.saveTripState(7);
        home.navigationView.getMenu().performIdentifierAction(R.id.nav_exit, 0);
        MapRun.settle(100);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(allText(home).contains(home.getString(R.string.logout_confirm_title)));
        ((Button) confirm.findViewById(R.id.btn1)).performClick();
        await(() -> DbHelper.getUser() == null);

        assertEquals(1, sent("v1/client/revoke_device_token").size());
        assertTrue(home.isFinishing());
    }

    @Test
    public void balanceMessageFollowsTheTopUpPushes() {
        String token = StandIn.signIn("09125000003");
        Rides.addPromo(token, "WELCOME");
        HomeActivity home = openHome("09125000003");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
        // As the wallet screen leaves them when the rider tops up from the menu.
        prefs.edit().putString("paid_am", "20000").putBoolean("from_menu", true).commit();

        // The preferences were written with commit, which is synchronous, so this push sees them.
        StandIn.push(home, "10", "", null);
        // Waits for a showing dialog, not merely a created one, before reading the screen text.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String message = allText(home);
        assertTrue(message.contains(home.getString(R.string.pay_done)));
        // The charged amount and the remaining credit both show 20000 formatted by
        // Utils.FormatNumber, and the amount is kept as cur_balance.
        assertTrue(message.contains(home.getString(R.string.charged_amount) + " " + Utils.FormatNumber(home, "20000")));
        assertTrue(message.contains(home.getString(R.string.remained_credit) + " " + Utils.FormatNumber(home, "20000")));
        assertEquals("20000", prefs.getString("cur_balance", ""));
        // Dismissed so the next isShowing wait cannot pass on this dialog.
        ShadowDialog.getLatestDialog().dismiss();

        StandIn.push(home, "11", "", null);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(allText(home).contains(home.getString(R.string.balance_failed_to_update)));
        ShadowDialog.getLatestDialog().dismiss();

        // With no amount stored (the flags were cleared after the first message) the message
        // still comes, with the payment line alone.
        StandIn.push(home, "10", "", null);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(allText(home).contains(home.getString(R.string.pay_done)));
        assertFalse(allText(home).contains(home.getString(R.string.remained_credit)));
    }

    @Test
    public void updateDialogComesFromTheServersJsonOnEveryThirdCheck() {
        StandIn.signIn("09125000004");
        StandIn.newApp();
        // Launches 1 and 2 send the update request but show no dialog, and launch 3 shows it;
        // requests are logged afresh on each launch so the wait sees that launch's call.
        for (int launch = 1; launch <= 3; launch++) {
            MapRun.logRequests();
            controller = Robolectric.buildActivity(HomeActivity.class).setup();
            await(() -> !sent("v1/client/app/update").isEmpty());
            if (launch < 3) {
                MapRun.runFor(1000);
                assertNull(ShadowDialog.getLatestDialog());
                // Destroyed before the next launch; the third launch's controller stays in the
                // field for closeHome.
                controller.pause().stop().destroy();
            } else {
                await(() -> ShadowDialog.getLatestDialog() != null);
                assertTrue(allText(controller.get()).contains(controller.get().getString(R.string.update_available)));
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                MapRun.settle(0);
                Intent page = shadowOf(controller.get()).getNextStartedActivity();
                // The positive button's page is read from the started intent's data.
                assertTrue(page.getDataString().endsWith("pages/app-download"));
            }
        }
    }

}
