/*
 * Shows a contact screen that loads contact details through its presenter and builds a tappable
 * row for each contact entry of the head office and of the branch. onCreate sets up the action
 * bar, shows the version text, starts the presenter's request and starts the logo animation. The
 * presenter then calls showWaiting, hideWaiting and either fillData or showMessage. fillData
 * rebuilds both row containers from a ContactResponse. Each row's click listener hands its entry
 * to onHeadMetaClick or onBranchMetaClick, which open a link, the dialer or an email chooser
 * depending on the entry's name.
 */
package com.caldafen.app_client.ui.component.contactUs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.github.florent37.viewanimator.ViewAnimator;
import com.caldafen.app_client.R;
import com.caldafen.app_client.ui.base.BaseActivity;
import com.caldafen.app_client.utils.Snacker;
import com.caldafen.app_client.widget.ExtendedTextView;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.disposables.CompositeDisposable;

import ir.rentevio.api.model.ContactResponse;

import java.util.Locale;

/**
 * Activity half of the contact screen's MVP pair: BaseActivity is parameterized with ContactUsView
 * and ContactUsPresenter, and createPresenter supplies the presenter whose init onCreate later
 * calls.
 */
public class ContactUsActivity extends BaseActivity<ContactUsView, ContactUsPresenter> implements ContactUsView {

    /**
     * Loading indicator shown while the contact request runs; showWaiting and hideWaiting toggle
     * it.
     */
    @BindView(R.id.progress)
    AVLoadingIndicatorView progress;
    @BindView(R.id.btn_send_msg)
    Button btnSendMessage;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.tv_address)
    TextView mAddress;
    @BindView(R.id.tv_branch_address)
    TextView mBranchAdd;
    @BindView(R.id.branch_name)
    TextView branch_name;
    @BindView(R.id.branch_meta)
    LinearLayout branch_meta;
    @BindView(R.id.head_meta)
    LinearLayout head_meta;
    @BindView(R.id.logo)
    ImageView logo;
    /**
     * Written as-is into the version text view by onCreate; it is not read from the package
     * metadata.
     */
    String appVersion = "2.2.3";

    /**
     * Chooses an action by an exact, case-sensitive match on the entry's name, and a name outside
     * the listed cases does nothing. The first three names open the value as a URI with
     * ACTION_VIEW. Mobile and Phone prefix the value with tel: and open the dialer without placing
     * a call. Email opens a chooser for a mailto: intent.
     */
    private void onHeadMetaClick(ContactResponse.Head_MetaData head_metaData, View view) {

        switch (head_metaData.getName()) {
            case "Telegram":
            case "Instagram":
            case "Aparat":
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(head_metaData.getValue()));
                startActivity(intent);
                break;
            case "Mobile":
            case "Phone":
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + head_metaData.getValue()));
                startActivity(callIntent);
                break;
            case "Email":
                // The Email case always uses this fixed address, and the entry's value is not read
                // here.
                final String email = "info@service.example";
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:" + email));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                // If starting the chooser throws ActivityNotFoundException, a warning snackbar is
                // shown instead of the exception propagating.
                try {
                    startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
                } catch (ActivityNotFoundException ex) {
                    Snacker.show(ContactUsActivity.this, getString(R.string.no_email_client), Snacker.WARNING);
                }
                break;
        }
    }

    /**
     * Same dispatch as onHeadMetaClick, for branch entries.
     */
    private void onBranchMetaClick(ContactResponse.Branch_MetaData branchMetaData, View view) {

        switch (branchMetaData.getName()) {
            case "Telegram":
            case "Instagram":
            case "Aparat":
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(branchMetaData.getValue()));
                startActivity(intent);
                break;
            case "Mobile":
            case "Phone":
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + branchMetaData.getValue()));
                startActivity(callIntent);
                break;
            case "Email":
                final String email = "info@service.example";
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:" + email));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                try {
                    startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
                } catch (ActivityNotFoundException ex) {
                    Snacker.show(ContactUsActivity.this, getString(R.string.no_email_client), Snacker.WARNING);
                }
                break;
        }
    }

    /**
     * Called only from the animation's start callback, so the logo becomes visible once the
     * animation begins.
     */
    private void showLogo() {
        logo.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean actionBarIsHidden() {
        // onCreate configures the action bar's up button, so the bar must stay shown.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.contact_us_activity;
    }

    @Override
    protected Activity getFontActivity() {
        return this;
    }

    @NonNull
    @Override
    public ContactUsPresenter createPresenter() {
        return new ContactUsPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the up arrow, with a custom drawable in place of the default indicator.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_login_to_app_white_48dp);
        version.setText(appVersion);
        // Starts the contact request; its results come back through the ContactUsView methods on
        // the main thread.
        getPresenter().init();
        animateLogo();

    }

    @Override
    public void showMessage(String message, int status) {
        Snacker.show(this, message, status);
    }

    @Override
    @Nullable
    public CompositeDisposable getDisposable() {
        // Hands back the presenter's container, to which the presenter adds the request's
        // subscription in onSubscribe.
        return getPresenter().getDisposable();
    }

    @Override
    public void showWaiting() {
        // The send button stays disabled while loading until hideWaiting re-enables it.
        btnSendMessage.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWaiting() {
        btnSendMessage.setEnabled(true);
        progress.setVisibility(View.GONE);
    }

    /**
     * Scales the logo from 1 up to 1.2 and back to 1 over 1500 ms with an accelerating curve, with
     * a repeat count of 5.
     */
    private void animateLogo() {
        ViewAnimator.animate(logo)
                .scale(1, 1.2f, 1)
                .accelerate().duration(1500)
                .repeatCount(5)
                .onStart(() -> showLogo())
                .start();
    }

    @Override
    public void fillData(ContactResponse response) {
        // Head and branch are handled independently, so a null part leaves its views showing
        // whatever they showed before.
        if (response.getHead() != null) {
            mAddress.setText(response.getHead().getAddress());
            // Clearing first means that a second fillData replaces the rows instead of appending
            // duplicates.
            head_meta.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Margins and padding here are raw pixel values, not dp, so their on-screen size
            // varies with screen density.
            params.setMargins(0, 10, 0, 0);
            // Both text views in a row get weight 1 against the row's weightSum of 2, so each
            // takes half the row. For example, in a 600 px row each child gets about 300 px before
            // margins.
            LinearLayout.LayoutParams params_text = new
                    LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f
            );
            params_text.setMargins(4, 0, 4, 0);
            // One row is built per entry, in list order, and an empty list leaves the container
            // empty. The same two LayoutParams objects are shared by every row.
            for (ContactResponse.Head_MetaData data : response.getHead().getMetaDatas()) {
                LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setBackground(getResources().getDrawable(R.drawable.white_rad_bck));
                layout.setLayoutParams(params);
                layout.setPadding(10, 10, 10, 10);
                layout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                layout.setWeightSum(2f);
                // The lambda captures this row's entry, so each row acts on its own value.
                layout.setOnClickListener(v -> ContactUsActivity.this.onHeadMetaClick(data, v));
                TextView tv_data = new ExtendedTextView(this);
                tv_data.setLayoutParams(params_text);
                tv_data.setTextColor(getResources().getColor(R.color.color_app_gray));
                tv_data.setText(data.getValue());
                tv_data.setPadding(10, 10, 10, 10);
                tv_data.setGravity(Gravity.LEFT);
                TextView key_data = new ExtendedTextView(this);
                key_data.setLayoutParams(params_text);
                key_data.setTextColor(getResources().getColor(R.color.color_app_gray));
                key_data.setText(data.getName());
                key_data.setPadding(10, 10, 10, 10);
                TextView key_data_fa = new ExtendedTextView(this);
                key_data_fa.setLayoutParams(params_text);
                key_data_fa.setTextColor(getResources().getColor(R.color.color_app_gray));
                key_data_fa.setText(data.getTranslatedName());
                key_data_fa.setPadding(10, 10, 10, 10);
                // Only the label depends on language: when the default locale's language is fa the
                // translated name is shown, otherwise the raw name. The value view is added
                // second, so the label comes first in the row.
                if (Locale.getDefault().getLanguage().equalsIgnoreCase("fa")) {
                    layout.addView(key_data_fa);
                } else {
                    layout.addView(key_data);
                }
                layout.addView(tv_data);
                head_meta.addView(layout);
            }

        }
        // Builds rows the same way as the head block, except that rows go into branch_meta, the
        // branch name is also shown, and clicks go to onBranchMetaClick.
        if (response.getBranch() != null) {
            mBranchAdd.setText(response.getBranch().getAddress());
            branch_name.setText(response.getBranch().getName());
            branch_meta.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(0, 10, 0, 0);
            LinearLayout.LayoutParams params_text = new
                    LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f
            );
            params_text.setMargins(4, 0, 4, 0);
            for (ContactResponse.Branch_MetaData data : response.getBranch().getMetaDatas()) {
                LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setBackground(getResources().getDrawable(R.drawable.white_rad_bck));
                layout.setLayoutParams(params);
                layout.setPadding(10, 10, 10, 10);
                layout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                layout.setWeightSum(2f);
                layout.setOnClickListener(v -> ContactUsActivity.this.onBranchMetaClick(data, v));
                TextView tv_data = new ExtendedTextView(this);
                tv_data.setLayoutParams(params_text);
                tv_data.setTextColor(getResources().getColor(R.color.color_app_gray));
                tv_data.setText(data.getValue());
                tv_data.setPadding(10, 10, 10, 10);
                tv_data.setGravity(Gravity.LEFT);
                TextView key_data = new ExtendedTextView(this);
                key_data.setLayoutParams(params_text);
                key_data.setTextColor(getResources().getColor(R.color.color_app_gray));
                key_data.setText(data.getName());
                key_data.setPadding(10, 10, 10, 10);
                TextView key_data_fa = new ExtendedTextView(this);
                key_data_fa.setLayoutParams(params_text);
                key_data_fa.setTextColor(getResources().getColor(R.color.color_app_gray));
                key_data_fa.setText(data.getTranslatedName());
                key_data_fa.setPadding(10, 10, 10, 10);
                if (Locale.getDefault().getLanguage().equalsIgnoreCase("fa")) {
                    layout.addView(key_data_fa);
                } else {
                    layout.addView(key_data);
                }
                layout.addView(tv_data);
                branch_meta.addView(layout);
            }
        }
    }
}
