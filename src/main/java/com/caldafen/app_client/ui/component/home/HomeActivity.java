/*
 * Home screen with a navigation drawer. Menu taps go to the presenter, which calls back the
 * navigate methods here to start other screens. Otto subscribers react to balance, network, GPS,
 * discount, profile and logout events. Payment results live in default shared preferences:
 * onResume asks for a balance update after a finished payment, showCreditMSG builds a summary from
 * those keys, and resetPaymentPrefs clears them. The drawer header is filled from the stored user
 * after the first layout and again whenever a profile update arrives.
 */
package com.caldafen.app_client.ui.component.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.navigation.NavigationView;
import com.caldafen.app_client.R;
import com.caldafen.app_client.bus.AppBus;
import com.caldafen.app_client.bus.BalanceFailed;
import com.caldafen.app_client.bus.BalanceUpdated;
import com.caldafen.app_client.bus.GpsEvent;
import com.caldafen.app_client.bus.InternetEvent;
import com.caldafen.app_client.bus.LogOut;
import com.caldafen.app_client.bus.ProfileUpdated;
import com.caldafen.app_client.bus.UsableDiscount;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.data.entity.User;
import com.caldafen.app_client.data.model.TripState;
import com.caldafen.app_client.fcm.FcmListenerService;
import com.caldafen.app_client.fcm.InstanceIDListenerService;
import com.caldafen.app_client.ui.base.BaseActivity;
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
import com.caldafen.app_client.utils.AppConstants;
import com.caldafen.app_client.utils.CustomTypefaceSpan;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.Snacker;
import com.caldafen.app_client.utils.Utils;
import com.caldafen.app_client.widget.OkCancelDialog;
import com.caldafen.app_client.widget.OkCancelListener;
import com.caldafen.app_client.widget.OkDialog;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import flip.ir.voip.VoipService;

import io.reactivex.disposables.CompositeDisposable;

public class HomeActivity
        extends BaseActivity<HomeView, HomePresenter>
        implements HomeView, NavigationView.OnNavigationItemSelectedListener, View.OnLayoutChangeListener {

    private static final String TAG = HomeActivity.class.getSimpleName();
    public static boolean NAV_STATE = true;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer_layout;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    private void styleMenuItem(MenuItem menuItem) {
        // Wraps every character of the title in a span using the bundled font asset. A new
        // Typeface is loaded for each item styled.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/IRANSansMobile.ttf");
        SpannableString mNewTitle = new SpannableString(menuItem.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0,
                mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(mNewTitle);
    }

    /**
     * Puts each payment key back to its empty or false default and commits synchronously. Until a
     * new payment writes BALANCE and PAID_DONE again, the onResume check stays false.
     */
    private void resetPaymentPrefs() {
        preferencesEditor.putString(AppConstants.CREDIT_MSG, "");
        preferencesEditor.putBoolean(AppConstants.PAID_DONE, false);
        preferencesEditor.putString(AppConstants.PAID_AM, "");
        preferencesEditor.putString(AppConstants.BALANCE, "");
        preferencesEditor.putBoolean(AppConstants.FROM_MENU, false);
        preferencesEditor.putInt(AppConstants.PAYABLE, 0);
        preferencesEditor.commit();
    }

    private void openProfile(View view) {
        // The whole drawer header is the tap target for opening the profile screen.
        view.setOnClickListener(v -> {
            navigateToProfile();
        });
    }

    private void showDiscount(UsableDiscount newDiscount) {
        showMessage(newDiscount.getText(), Snacker.INFO);
    }

    /**
     * Styles each top-level item and, one level down, every item of its submenu. Deeper submenus
     * are not walked.
     */
    private void styleMenu(NavigationView navigationView) {
        Menu mi = navigationView.getMenu();
        for (int i = 0; i < mi.size(); i++) {
            MenuItem mmi = mi.getItem(i);
            SubMenu subMenu = mmi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    styleMenuItem(subMenuItem);
                }
            }
            styleMenuItem(mmi);
        }
    }

    @Subscribe
    public void balanceUpdated(BalanceUpdated event) {
        // Requests a fresh balance from the presenter. The log line also includes the stored
        // credit message.
        presenter.updateBalance();
        Logger.d(TAG + " BalanceUpdated", event.toString() + preferences.getString(AppConstants.CREDIT_MSG, ""));
    }

    @Subscribe
    public void connectionChanged(InternetEvent event) {
        Logger.d(TAG, "connectionChanged");
        // Re-checks actual connectivity rather than reading the event. It hides the no-internet
        // dialog when online and shows it otherwise.
        if (Utils.isNetworkAvailable(this))
            RemoveInternetDialog();
        else
            ShowInternetDialog();
    }

    @Override
    public void deleteMe() {
        DbHelper.logOutUser();
        finish();
    }

    @Override
    public boolean actionBarIsHidden() {
        return false;
    }

    @Override
    protected Activity getFontActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    public CompositeDisposable getDisposable() {
        // The activity shares the presenter's disposable set instead of keeping its own.
        return getPresenter().getDisposable();
    }

    @Subscribe
    public void locationChanged(GpsEvent event) {
        Logger.d(TAG, "locationChanged");
        LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Reads the GPS provider state directly, so the dialog matches the current setting
        // whatever the event carried.
        boolean isGpsOn = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isGpsOn) {
            ShowGpsDialog();
        } else {
            RemoveGpsDialog();
        }
    }

    @Override
    public void logOut() {
        // Logout is refused while a trip is in progress. Otherwise the user must confirm, and only
        // the first button calls revokeMe. The second button just closes the dialog.
        if (TripState.isOnTrip(DbHelper.getTripState())) {
            Snacker.show(this, getString(R.string.logout_err), Snacker.ERROR);
            return;
        }
        new OkCancelDialog.Builder(this)
            .message(getString(R.string.logout_confirm_title) + "\n" + getString(R.string.aus))
            .onClick(new OkCancelListener() {
                @Override
                public void onBtn1Click() {
                    getPresenter().revokeMe();
                }

                @Override
                public void onBtn2Click() {

                }
            })
            .btn1(getString(R.string.yes))
            .btn2(getString(R.string.no))
            .build()
            .show();
    }

    @Override
    public void navigateToContactUs() {
        Intent intent = new Intent(this, ContactUsActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateToCredit() {
        // Marks the visit as coming from the menu. showCreditMSG then reports a charged amount
        // instead of a trip payment.
        preferencesEditor.putBoolean(AppConstants.FROM_MENU, true);
        preferencesEditor.commit();
        Intent intent = new Intent(this, CreditActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateToDocSite() {
        // If no app can open the link, startActivity throws. The exception is swallowed, so the
        // tap does nothing.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://blog.app-server.example/%d8%b1%d8%a7%d9%87%d9%86%d9%85%d8%a7%db%8c-%d9%86%d8%b3%d8%ae%d9%87-%d9%85%d8%b3%d8%a7%d9%81%d8%b1/"));
            startActivity(i);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void navigateToFavoriteLocations() {
        Intent intent = new Intent(this, FavoriteLocationsActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateToHistory() {
        Intent intent = new Intent(this, HistoryActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateToProfile() {
        Intent intent = new Intent(this, ProfileActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateToPromoCode() {
        Intent intent = new Intent(this, PromoCodesActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateToPushList() {
        Intent intent = new Intent(this, PushListActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateToTrans() {
        Intent intent = new Intent(this, TransActionsActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPresenter().init(this);
        // The preference fields are set here. Methods that use preferences or preferencesEditor
        // depend on onCreate having reached this point.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor = preferences.edit();
        // Both FCM services are started each time the home screen is created.
        startService(new Intent(this, InstanceIDListenerService.class));
        startService(new Intent(this, FcmListenerService.class));
        navigationView.setNavigationItemSelectedListener(HomeActivity.this);
        // Lets the header be filled once the navigation view has been laid out and its header
        // views exist; see onLayoutChange.
        navigationView.addOnLayoutChangeListener(this);
        View headerView = navigationView.getHeaderView(0);
        openProfile(headerView);
        styleMenu(navigationView);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Payment keys are cleared and the VoIP service is stopped whenever the home screen is
        // destroyed.
        resetPaymentPrefs();
        Intent stopVoipService = new Intent(this, VoipService.class);
        stopService(stopVoipService);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removes itself first, so the header is filled after the first layout only and not on
        // every later layout pass.
        navigationView.removeOnLayoutChangeListener(this);
        try {
            updateHeader();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The presenter maps the item id to an action. The drawer then closes, and returning true
        // marks the item as handled so it is shown as selected.
        getPresenter().onNavigationItemClicked(item.getItemId());
        drawer_layout.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A balance refresh is requested only when a payment left a non-empty BALANCE and
        // PAID_DONE set to true.
        if (!"".equals(preferences.getString(AppConstants.BALANCE, "")) && preferences.getBoolean(AppConstants.PAID_DONE, false)) {
            presenter.updateBalance();
        }
        // The Google API client is started on every resume and stopped in onStop.
        getPresenter().startGoogleApi();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getPresenter().stopGoogleApi();
    }

    @OnClick(R.id.toolbar_drawer)
    public void openDrawer() {
        drawer_layout.openDrawer(Gravity.START);
        // Posting ProfileUpdated reaches profileUpdated below, which refreshes the header text and
        // picture.
        AppBus.getInstance().postQueue(new ProfileUpdated());
    }

    @Subscribe
    public void profileUpdated(ProfileUpdated update) {
        Logger.d(TAG, update.toString());
        try {
            updateHeader();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    @Override
    public void shareApp() {
        Intent intent = new Intent(this, InviteActivity.class);
        startActivity(intent);
    }

    @Override
    public void showAchievement() {
        Logger.d(TAG, "showAchievement");
        Intent intent = new Intent(this, MyAchievementActivity.class);
        startActivity(intent);
    }

    @Override
    public void showCreditMSG(String balance) {
        // The lines shown depend on the stored keys. With PAID_AM empty, only the payment-done
        // line appears. For a trip payment (FROM_MENU false), PAYABLE is shown when it is zero or
        // more; a missing key reads as 0. For example, PAYABLE 12000 shows 12000, and only a
        // negative PAYABLE falls back to parsing PAID_AM, which throws if that string is not an
        // integer. From the menu, PAID_AM is shown as the charged amount. Each case adds the
        // remaining balance.
        String message = "";
        message += this.getString(R.string.pay_done) + " \r\n";
        if (!"".equals(preferences.getString(AppConstants.PAID_AM, ""))) {
            if (!preferences.getBoolean(AppConstants.FROM_MENU, false)) {
                String payable = preferences.getInt(AppConstants.PAYABLE, 0) >= 0 ? String.valueOf(preferences.getInt(AppConstants.PAYABLE, 0)) : String.valueOf(Integer.parseInt(preferences.getString(AppConstants.PAID_AM, "")));
                payable = Utils.FormatNumber(this, payable);
                message += this.getString(R.string.paidd_amount) + " " + payable + " " + this.getString(R.string.cash_unit) + " \r\n";
                balance = Utils.FormatNumber(this, balance);
                message += this.getString(R.string.remained_credit) + " " + balance + " " + this.getString(R.string.cash_unit) + " \r\n";
            } else {
                String paid_am_transform = Utils.FormatNumber(this, preferences.getString(AppConstants.PAID_AM, "0"));
                balance = Utils.FormatNumber(this, balance);
                message += this.getString(R.string.charged_amount) + " " + paid_am_transform + " " + this.getString(R.string.cash_unit) + " \r\n";
                message += this.getString(R.string.remained_credit) + " " + balance + " " + this.getString(R.string.cash_unit) + " \r\n";
            }
        }
        new OkDialog.Builder(this)
            .message(message)
            .onClick(() -> {

            })
            .cancelable(true)
            .btnText(getString(R.string.ok))
            .build()
            .show();
        // The keys are cleared right after the dialog is shown, so a repeated call would show only
        // the payment-done line.
        resetPaymentPrefs();
    }

    @Override
    public void showMessage(@NonNull String message, int level) {
        Snacker.show(this, message, level);
    }

    @Override
    public void showSetting() {
        Logger.d(TAG, "showSetting");
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

    /**
     * Returns without changes when no user is stored. The name text is set only when the first
     * name is non-empty. Picasso loads the picture only when its URL is non-empty and does not
     * contain "no-profile"; otherwise the layout's image stays.
     */
    protected void updateHeader() throws Exception {
        User user = DbHelper.getUser();
        if (user == null) return;
        TextView phone_tv = navigationView.findViewById(R.id.drawer_layout_user_phone);
        TextView user_full_name_tv = navigationView.findViewById(R.id.drawer_layout_user_name);
        ImageView drawer_layout_user_picture = navigationView.findViewById(R.id.imageView);
        phone_tv.setText(user.getPhone());
        if (!TextUtils.isEmpty(user.getF_name()))
            user_full_name_tv.setText(String.format("%s %s", user.getF_name(), user.getL_name()));
        if (!TextUtils.isEmpty(user.getPicture()) && !user.getPicture().contains("no-profile"))
            Picasso.get().load(user.getPicture()).into(drawer_layout_user_picture);
    }

    @Subscribe
    public void usableDiscount(UsableDiscount usableDiscount) {
        Logger.d(TAG, usableDiscount.toString());
        try {
            // The Handler is bound to the calling thread's looper and shows the discount message
            // 2000 ms later.
            new Handler().postDelayed(() -> {
                showDiscount(usableDiscount);
            }, 2000);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    @NonNull
    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Subscribe
    public void balanceFailed(BalanceFailed event) {
        Logger.d(TAG, event.toString());
        // Tells the user the balance update failed, using a cancelable dialog whose OK button only
        // closes it.
        new OkDialog.Builder(this)
            .message(this.getString(R.string.balance_failed_to_update))
            .onClick(() -> {

            })
            .cancelable(true)
            .btnText(getString(R.string.ok))
            .build()
            .show();
    }

    @Subscribe
    public void logOut(LogOut logOut) {
        Logger.d(TAG, logOut.toString());
        // Same steps as deleteMe: clears the stored user and finishes the home screen.
        DbHelper.logOutUser();
        finish();
    }
}
