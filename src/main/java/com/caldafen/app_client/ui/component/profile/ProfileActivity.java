/*
 * Screen for viewing and editing the locally stored user's profile, acting as the view half of a
 * presenter pair. onCreate asks ProfilePresenter to load the stored user and the server rating,
 * and both come back through the two setProfile methods. Tapping the picture or the image button
 * opens a dialog whose ring button sends the presenter to its permission checks; once they pass,
 * the presenter calls startGallery or startCamera here. The picked or captured image then goes
 * through the cropper by way of onActivityResult, and the cropped URI is kept in profileImageUri.
 * The update button checks the form and hands a new User, with or without that picture, to the
 * presenter.
 */
package com.caldafen.app_client.ui.component.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caldafen.app_client.R;
import com.caldafen.app_client.bus.InternetEvent;
import com.caldafen.app_client.data.entity.User;
import com.caldafen.app_client.ui.base.BaseActivity;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.Snacker;
import com.caldafen.app_client.utils.Utils;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.victor.ringbutton.RingButton;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public class ProfileActivity extends BaseActivity<ProfileView, ProfilePresenter> implements ProfileView {

    private static final String logTag = ProfileActivity.class.getSimpleName();
    @BindView(R.id.iv_profile_image)
    ImageView ivProfileImage;
    @BindView(R.id.et_first_name)
    EditText etFirstName;
    @BindView(R.id.et_last_name)
    EditText etLastName;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_Phone)
    EditText etPhone;
    @BindView(R.id.update_btn)
    FloatingActionButton btnUpdate;
    @BindView(R.id.progress)
    AVLoadingIndicatorView progress;

    @BindView(R.id.radioM)
    RadioButton radioM;
    @BindView(R.id.radioF)
    RadioButton radioF;
    @BindView(R.id.gender)
    RadioGroup gender;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.ratingFeedback)
    AppCompatRatingBar rating;

    /**
     * Content URI the camera app writes its photo to; set by startCamera and read again when
     * request 113 returns, so the returned intent is not needed to find the photo.
     */
    private Uri cameraImageUri;
    /**
     * Starts as Uri.EMPTY, which update() reads as "no new picture"; only a successful crop
     * replaces it through setProfileImage.
     */
    private Uri profileImageUri = Uri.EMPTY;

    /**
     * Runs for each InternetEvent posted on the Otto bus; it checks connectivity itself rather
     * than reading the event, then shows or removes the internet dialog.
     */
    @Subscribe
    public void connectionChanged(InternetEvent connectivityEvent) {
        Logger.d(logTag, "connectionChanged");
        if (!Utils.isNetworkAvailable(this))
            ShowInternetDialog();
        else
            RemoveInternetDialog();
    }

    @Override
    public void startGallery() {

        // Request code 200 sends this chooser's result to the picked-image branch of
        // onActivityResult.
        Intent chooserIntent = CropImage.getPickImageChooserIntent(this, getString(R.string.select), false, false);
        startActivityForResult(chooserIntent, 200);
    }

    @Override
    public void setProfileImage(Uri uri) {
        Logger.d(logTag, "setProfileImage");
        // A null URI changes nothing, so the previous picture and profileImageUri both stay.
        if (uri != null) {
            Picasso.get().load(uri).into(ivProfileImage);
            profileImageUri = uri;
        }
    }

    @Override
    public void dismiss() {
        finish();
    }

    @Override
    public void startCrop(Uri imageUri) {
        Logger.d(logTag, "startCrop");

        // The crop output goes to a new file in external storage named by the current time in
        // milliseconds, e.g. 123456789.jpg, and the cropper is asked for a square image sized 500
        // by 500.
        Uri destination = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), Calendar.getInstance().getTimeInMillis() + ".jpg"));
        CropImage.activity(imageUri)
                .setRequestedSize(500, 500)
                .setAspectRatio(1, 1)
                .setAllowFlipping(false)
                .setOutputUri(destination)
                .setActivityMenuIconColor(Color.WHITE)
                .setCropMenuCropButtonTitle(getString(R.string.crop))
                .start(this);
    }

    @Override
    public void startCamera() {
        Logger.d(logTag, "start Camera");

        // If the presenter cannot create the file, the camera is not started and the failure is
        // only logged.
        try {
            cameraImageUri = FileProvider.getUriForFile(this,
                    "com.caldafen.app_client.provider",
                    getPresenter().createImageFile());
        } catch (IOException e) {
            Logger.e(logTag, e.getMessage());
            return;
        }
        Intent intentCamera = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        // Every app that can handle the capture intent gets read and write access to the content
        // URI, because whichever one the user picks must write the photo into it.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intentCamera, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, cameraImageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        // Request code 113 sends the result to the camera branch of onActivityResult.
        startActivityForResult(intentCamera, 113);
    }

    @OnClick({R.id.image_btn, R.id.iv_profile_image})
    public void newImageProfile() {
        Logger.d(logTag, "newImageProfile");
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_picture);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Each half of the ring button closes the dialog first, then asks the presenter, which
        // requests the needed permissions before calling startGallery or startCamera back on this
        // activity.
        RingButton mRingButton = dialog.findViewById(R.id.ringButton);
        mRingButton.setOnClickListener(new RingButton.OnClickListener() {
            @Override
            public void clickDown() {
                Logger.d(logTag, "clickDown");
                dialog.dismiss();
                getPresenter().startGallery();
            }

            @Override
            public void clickUp() {
                Logger.d(logTag, "clickUp");
                dialog.dismiss();
                getPresenter().startCamera();
            }
        });
        dialog.show();
    }

    @Override
    public void setProfile(User user) {
        Logger.d(logTag, "set user info");

        // The picture is loaded only when the URL is set and does not contain "no-profile";
        // otherwise the layout's own image stays.
        if (!TextUtils.isEmpty(user.getPicture()) && !user.getPicture().contains("no-profile"))
            Picasso.get().load(user.getPicture()).into(ivProfileImage);
        // Both names must be present before either is shown; the toolbar title then reads "First
        // Last".
        if (!TextUtils.isEmpty(user.getF_name()) && !TextUtils.isEmpty(user.getL_name())) {
            etFirstName.setText(user.getF_name());
            etLastName.setText(user.getL_name());
            collapsingToolbar.setTitle(String.format("%s %s", user.getF_name(), user.getL_name()));
        }
        if (!TextUtils.isEmpty(user.getEmail())) {
            etEmail.setText(user.getEmail());
        }

        if (!TextUtils.isEmpty(user.getPhone())) {
            etPhone.setText(user.getPhone());
        }

        // Both radio buttons are set each time, so the gender shown always matches isMale.
        if (user.isMale()) {
            radioM.setChecked(true);
            radioF.setChecked(false);
        } else {
            radioM.setChecked(false);
            radioF.setChecked(true);
        }

    }

    @Override
    public void setProfile(String rate) {
        // A null or empty rate leaves the rating bar as it was. Otherwise it must parse as a float.
        if (!TextUtils.isEmpty(rate)) {
            rating.setVisibility(View.VISIBLE);
            rating.setRating(Float.parseFloat(rate));
        }

    }

    @Override
    public void showMessage(String text, int type) {
        Snacker.show(this, text, type);
    }

    /**
     * Disabling the update button keeps a second request from starting while one is running.
     */
    @Override
    public void showWaiting() {
        progress.setVisibility(View.VISIBLE);
        btnUpdate.setEnabled(false);

    }

    @Override
    public void hideWaiting() {
        progress.setVisibility(View.INVISIBLE);
        btnUpdate.setEnabled(true);
    }

    @Override
    public boolean actionBarIsHidden() {
        return false;
    }


    @Override
    protected Activity getFontActivity() {
        return this;
    }

    @NonNull
    @Override
    public ProfilePresenter createPresenter() {
        return new ProfilePresenter();
    }

    /**
     * Routes by request code: 113 is the camera, 200 is the image chooser, and the cropper's own
     * code carries the crop result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Logger.d(logTag, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 113:
                // The camera's result intent is ignored; the photo is read from the URI stored in
                // startCamera.
                if (resultCode == RESULT_OK && null != cameraImageUri)
                    startCrop(cameraImageUri);
                break;

            case 200:
                // The chooser returns the picked image's URI in the result intent.
                if (resultCode == RESULT_OK && data != null)
                    startCrop(data.getData());
                break;

            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // On success the cropped URI becomes the profile picture; on the cropper's error
                // code its message is shown, and a cancel does nothing.
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    setProfileImage(result.getUri());
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    showMessage(result.getError().getMessage(), Snacker.ERROR);
                }
                break;
        }

    }

    /**
     * Checks first name, last name, then email, in that order; the first empty or bad field gets a
     * "*" error and nothing is sent.
     */
    @OnClick(R.id.update_btn)
    public void update() {
        Logger.d(logTag, "update button clicked");
        if (TextUtils.isEmpty(etFirstName.getText())) {
            etFirstName.setError("*");
            return;
        }
        if (TextUtils.isEmpty(etLastName.getText())) {
            etLastName.setError("*");
            return;
        }
        if (TextUtils.isEmpty(etEmail.getText()) || !android.util.Patterns.EMAIL_ADDRESS.matcher(etEmail.getText()).matches()) {
            etEmail.setError("*");
            return;
        }
        // Values are trimmed before they are sent, so " Ann " goes out as "Ann".
        User user = new User();
        user.setF_name(etFirstName.getText().toString().trim());
        user.setL_name(etLastName.getText().toString().trim());
        user.setEmail(etEmail.getText().toString().trim());
        user.setMale(radioM.isChecked());

        // profileImageUri still holds the Uri.EMPTY it started with unless a crop succeeded, which
        // selects the plain update or the multipart one with the picture.
        if (profileImageUri != Uri.EMPTY)
            getPresenter().update(user, profileImageUri);
        else
            getPresenter().update(user);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_login_to_app_white_48dp);
        // The presenter keeps this activity for the permission requests made later by startCamera
        // and startGallery.
        getPresenter().init(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.profile_activity;
    }

    /**
     * The presenter owns the disposables for its network calls; this exposes that same
     * CompositeDisposable.
     */
    @Override
    @Nullable
    public CompositeDisposable getDisposable() {
        return getPresenter().getDisposable();
    }
}
