/*
 * Calls the presenter makes on the profile screen: starting the gallery, camera and crop steps,
 * setting the picture, filling the fields and rating, showing messages, toggling a waiting state,
 * and closing.
 */
package com.caldafen.app_client.ui.component.profile;

import android.net.Uri;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.caldafen.app_client.data.entity.User;

public interface ProfileView extends MvpView {

    void startGallery();

    void setProfileImage(Uri uri);

    void dismiss();

    void startCrop(Uri imageUri);

    void startCamera();

    void setProfile(User user);

    void setProfile(String rate);

    void showMessage(String text, int type);

    void showWaiting();

    void hideWaiting();
}
