/*
 * Binds ProfileActivity's views and click handlers. The constructor looks up each view by id in
 * the given tree, failing when a required view is missing or has the wrong type, and stores it in
 * the activity's field. Debouncing click listeners call newImageProfile from the profile image and
 * the image button, and update from the update button. unbind runs once: it clears the activity's
 * fields and the listeners, then the base binding's own views, and a second call throws.
 */
package com.caldafen.app_client.ui.component.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caldafen.app_client.R;
import com.caldafen.app_client.ui.base.BaseActivity_ViewBinding;
import com.wang.avi.AVLoadingIndicatorView;

public class ProfileActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ProfileActivity target;

    /**
     * Clickable views are kept here so unbind can remove their listeners after the activity's
     * fields are cleared.
     */
    private View profileImageView;
    private View updateButtonView;
    private View imageButtonView;

    @UiThread
    public ProfileActivity_ViewBinding(ProfileActivity target) {
        // Uses the window's decor view as the root, so every id is searched in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        ProfileActivity target = this.target;

        // target is null only after an earlier unbind, so a repeated call fails here before
        // touching any view.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.ivProfileImage = null;
        target.etFirstName = null;
        target.etLastName = null;
        target.etEmail = null;
        target.etPhone = null;
        target.btnUpdate = null;
        target.progress = null;

        target.radioM = null;
        target.radioF = null;
        target.gender = null;

        target.collapsingToolbar = null;
        target.rating = null;

        profileImageView.setOnClickListener(null);
        profileImageView = null;

        updateButtonView.setOnClickListener(null);
        updateButtonView = null;
        imageButtonView.setOnClickListener(null);
        imageButtonView = null;

        super.unbind();
    }

    @UiThread
    public ProfileActivity_ViewBinding(ProfileActivity target, View view) {
        // The base binding binds its own views before this class binds the profile ones.
        super(target, view);
        this.target = target;

        // One lookup serves both the ivProfileImage field and its click handler.
        View view1 = Utils.findRequiredView(view, R.id.iv_profile_image, "field 'ivProfileImage' and method 'newImageProfile'");
        target.ivProfileImage = Utils.castView(view1, R.id.iv_profile_image, "field 'ivProfileImage'", ImageView.class);
        profileImageView = view1;

        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.newImageProfile();
            }
        });

        target.etFirstName = Utils.findRequiredViewAsType(view, R.id.et_first_name, "field 'etFirstName'", EditText.class);
        target.etLastName = Utils.findRequiredViewAsType(view, R.id.et_last_name, "field 'etLastName'", EditText.class);
        target.etEmail = Utils.findRequiredViewAsType(view, R.id.et_email, "field 'etEmail'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(view, R.id.et_Phone, "field 'etPhone'", EditText.class);

        view1 = Utils.findRequiredView(view, R.id.update_btn, "field 'btnUpdate' and method 'update'");
        target.btnUpdate = Utils.castView(view1, R.id.update_btn, "field 'btnUpdate'", FloatingActionButton.class);
        updateButtonView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.update();
            }
        });
        target.progress = Utils.findRequiredViewAsType(view, R.id.progress, "field 'progress'", AVLoadingIndicatorView.class);

        target.radioM = Utils.findRequiredViewAsType(view, R.id.radioM, "field 'radioM'", RadioButton.class);
        target.radioF = Utils.findRequiredViewAsType(view, R.id.radioF, "field 'radioF'", RadioButton.class);
        target.gender = Utils.findRequiredViewAsType(view, R.id.gender, "field 'gender'", RadioGroup.class);

        target.collapsingToolbar = Utils.findRequiredViewAsType(view, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        target.rating = Utils.findRequiredViewAsType(view, R.id.ratingFeedback, "field 'rating'", AppCompatRatingBar.class);

        // The image button has no field in the activity; only its click listener is bound.
        view1 = Utils.findRequiredView(view, R.id.image_btn, "method 'newImageProfile'");
        imageButtonView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.newImageProfile();
            }
        });
    }
}
