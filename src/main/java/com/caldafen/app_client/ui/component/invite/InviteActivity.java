/*
 * Shows the client's invitation code and the counts of invited and registered invited users, and
 * lets the client share an invitation link through the system share sheet. onCreate sets up the
 * action bar and calls the presenter's init, which starts the request. The presenter then calls
 * showWaiting, then hideWaiting followed by either setData or showMessage. showWaiting disables
 * the share button and setData stores the link and re-enables it, so sharing is possible only
 * after a successful load. connectionChanged reacts to bus events by showing or removing the
 * internet dialog.
 */
package com.caldafen.app_client.ui.component.invite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldafen.app_client.R;
import com.caldafen.app_client.bus.InternetEvent;
import com.caldafen.app_client.ui.base.BaseActivity;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.Snacker;
import com.caldafen.app_client.utils.Utils;
import com.caldafen.app_client.widget.banner.BannerView;
import com.squareup.otto.Subscribe;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.disposables.CompositeDisposable;

import ir.rentevio.api.model.ClientInvitation;

public class InviteActivity extends BaseActivity<InviteView, InvitePresenter> implements InviteView {
    private static final String TAG = InviteActivity.class.getSimpleName();
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.registered_invited_users)
    TextView registered_invited_users;
    @BindView(R.id.invited_users)
    TextView invited_users;
    @BindView(R.id.invite_code)
    TextView invite_code;
    @BindView(R.id.progress)
    AVLoadingIndicatorView progress;
    @BindView(R.id.share_btn)
    Button share_btn;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.lay1)
    LinearLayout lay1;
    @BindView(R.id.lay2)
    LinearLayout lay2;
    @BindView(R.id.slogan)
    TextView slogan;
    @BindView(R.id.banner)
    BannerView banner;
    /**
     * Stays empty until setData stores the server's link, and share() treats the empty string as
     * "nothing loaded yet" and returns early.
     */
    private String invitationUrl = "";

    /**
     * Otto bus subscriber: the event's contents are not read, and each event re-checks
     * availability through Utils.isNetworkAvailable to decide whether the dialog is shown or
     * removed.
     */
    @Subscribe
    public void connectionChanged(InternetEvent internetEvent) {
        Logger.d(TAG, "connectionChanged");
        if (!Utils.isNetworkAvailable(this)) {
            ShowInternetDialog();
        } else {
            RemoveInternetDialog();
        }
    }

    @Override
    public void dismiss() {
        finish();
    }

    @Nullable
    @Override
    public CompositeDisposable getDisposable() {
        // Exposes the presenter's disposable container, so subscriptions started from this view
        // are tracked and disposed with the presenter's own request, such as the banner load in
        // setData.
        return getPresenter().getDisposable();
    }

    @Override
    public void hideWaiting() {
        progress.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_login_to_app_white_48dp);
        // Starts the load straight after layout and action bar setup; init does not use the
        // activity it receives.
        getPresenter().init(this);
    }

    @Override
    public void setData(ClientInvitation item) {
        invite_code.setText(item.getInvitation_code());
        invited_users.setText(String.valueOf(item.getInvited_users()));
        registered_invited_users.setText(String.valueOf(item.getRegistered_invited_users()));
        invitationUrl = item.getInvitation_url();
        // Reverses the disabling done in showWaiting, so the button only works once an invitation
        // has arrived.
        share_btn.setEnabled(true);
        // The banner's subscription joins the same container that holds the invitation request.
        banner.getData(getDisposable());
    }

    @Override
    public void showMessage(String message, int type) {
        Snacker.show(this, message, type);
    }

    @OnClick(R.id.share_btn)
    public void share() {
        Logger.d(TAG, "share");
        if (invitationUrl.equals("")) return;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The body is the localized share text, a space, a newline, a space and the URL; for
        // example, text "Join" and URL "u" give "Join \n u".
        intent.putExtra(Intent.EXTRA_TEXT, String.format("%s \n %s", getString(R.string.link_share), invitationUrl));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.free_ride));
        intent.setType("text/plain");

        // The chooser opens only if some installed activity can handle a text/plain ACTION_SEND,
        // which avoids an ActivityNotFoundException on devices with none.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, getString(R.string.invite)));
        }

    }

    @Override
    public void showWaiting() {
        progress.setVisibility(View.VISIBLE);
        // Disabled while loading, so a click can't fire before invitationUrl is set.
        share_btn.setEnabled(false);
    }

    @NonNull
    @Override
    public InvitePresenter createPresenter() {
        return new InvitePresenter();
    }


    @Override
    public boolean actionBarIsHidden() {
        // Keeps the action bar visible, because onCreate configures its home and up indicator.
        return false;
    }

    @Override
    protected Activity getFontActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.invite_activity;
    }
}
