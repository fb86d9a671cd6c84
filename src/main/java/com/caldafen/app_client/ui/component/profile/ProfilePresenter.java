/*
 * Presenter behind the profile screen: it loads the stored user and the server rating, gates
 * camera and gallery access behind runtime permissions, builds the camera's output file, and sends
 * profile edits either as a UserBody or as a multipart form with a picture. Each network call runs
 * on the io scheduler, delivers on the main thread, adds its Disposable to getDisposable(), and
 * wraps the work in showWaiting and hideWaiting on the view. Every call to the view goes through
 * ifViewAttached. init must run before startCamera or startGallery, since both need the activity
 * it stores.
 */
package com.caldafen.app_client.ui.component.profile;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.Environment;

import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.data.entity.User;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.MvpPresenter;
import com.caldafen.app_client.utils.Snacker;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.rentevio.api.RetroClient;
import ir.rentevio.api.ServiceGenerator;
import ir.rentevio.api.model.Profile;
import ir.rentevio.api.model.Result;
import ir.rentevio.api.model.UserBody;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ProfilePresenter extends MvpPresenter<ProfileView> {

    private static final String logTag = "ProfilePresenter";
    /**
     * Built once in the constructor and shared by all three network calls.
     */
    private final RetroClient retroClient;
    /**
     * Set by init and used only for the RxPermissions requests.
     */
    private Activity activity;
    /**
     * Copy of the stored user read in init; null when nothing is stored.
     */
    private User user;


    public ProfilePresenter() {
        retroClient = ServiceGenerator.createService(RetroClient.class, "https://api.example/api/", false);
    }

    /**
     * RxPermissions emits true here only when every requested permission was granted; a refusal is
     * only logged.
     */
    private void onCameraPermissionResult(Boolean granted) throws Exception {

        if (granted) {
            Logger.d(logTag, "granted");
            ifViewAttached(ProfileView::startCamera);

        } else
            Logger.d(logTag, "denied");

    }

    private void onGalleryPermissionResult(Boolean granted) throws Exception {

        if (granted) {
            Logger.d(logTag, "granted");
            ifViewAttached(ProfileView::startGallery);

        } else
            Logger.d(logTag, "denied");

    }

    private void saveProfile(Profile profile) {
        DbHelper.saveUser(profile);
    }

    private void bindUserToView(ProfileView view) {
        view.setProfile(user);
    }

    /**
     * Builds a name from "JPEG_" plus the current time as yyyyMMdd_HHmmss and a trailing
     * underscore; createTempFile adds a unique part and ".jpg" and creates the empty file in
     * DCIM/Camera on public external storage.
     */
    public File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Camera");

        // The Camera folder is made, with any missing parents, when it does not exist yet.
        if (!storageDir.exists())
            storageDir.mkdirs();
        return File.createTempFile(imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir/* directory */
        );

    }

    /**
     * On success the first profile in the result gives the total rating passed to
     * setProfile(String); a failed result shows that profile's detail, and a transport error shows
     * the exception message.
     */
    public void getRate() {

        retroClient
                .c_requestProfile(getToken(), 223)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<Profile>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        ifViewAttached(ProfileView::showWaiting);
                        getDisposable().add(d);
                    }

                    @Override
                    public void onSuccess(Result<Profile> r) {
                        Logger.d(logTag, "Result: " + r.isSuccess());
                        ifViewAttached(ProfileView::hideWaiting);
                        if (r.isSuccess()) {
                            ifViewAttached((ProfileView view) -> view.setProfile(r.getData().get(0).getTotal_rating()));
                        } else {
                            ifViewAttached((ProfileView view) -> view.showMessage(r.getData().get(0).getDetail(), Snacker.ERROR));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(logTag, "onError" + e.getMessage());
                        ifViewAttached(ProfileView::hideWaiting);
                        ifViewAttached((ProfileView view) -> view.showMessage(e.getMessage(), Snacker.ERROR));

                    }
                });
    }

    /**
     * The view is filled and its waiting state cleared only when a stored user exists; the rating
     * is requested either way.
     */
    public void init(Activity activity) {
        user = DbHelper.getUser();
        if (user != null) {
            ifViewAttached(this::bindUserToView);
            ifViewAttached(ProfileView::hideWaiting);
        }
        getRate();
        this.activity = activity;
    }

    /**
     * The camera flow needs both CAMERA and WRITE_EXTERNAL_STORAGE, because the photo is written
     * to a file in public external storage.
     */
    public void startCamera() {
        Logger.d(logTag, "start Camera");
        new RxPermissions(activity)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(this::onCameraPermissionResult);
    }

    public void startGallery() {
        Logger.d(logTag, "start Gallery");
        new RxPermissions(activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(this::onGalleryPermissionResult);

    }

    /**
     * Gender goes out as "male" or "female" from isMale. On success the first returned profile is
     * saved through DbHelper, the result title is shown and the screen closes; otherwise the error
     * detail is shown.
     */
    public void update(User user) {

        Logger.d(logTag, "update");

        UserBody body = new UserBody();
        body.setEmail(user.getEmail());
        body.setFirst_name(user.getF_name());
        body.setLast_name(user.getL_name());
        body.setGender(user.isMale() ? "male" : "female");

        retroClient.c_updateProfile(getToken(), 223, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<Profile>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        ifViewAttached(ProfileView::showWaiting);
                        getDisposable().add(d);
                    }

                    @Override
                    public void onNext(Result<Profile> r) {
                        Logger.d(logTag, "updateProfile Result: " + r.isSuccess());
                        ifViewAttached(ProfileView::hideWaiting);
                        if (r.isSuccess()) {
                            saveProfile(r.getData().get(0));
                            ifViewAttached((ProfileView view) -> view.showMessage(r.getTitle(), Snacker.INFO));
                            ifViewAttached(ProfileView::dismiss);
                        } else {
                            ifViewAttached((ProfileView view) -> view.showMessage(r.getData().get(0).getDetail(), Snacker.ERROR));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(logTag, "onError" + e.getMessage());
                        ifViewAttached(ProfileView::hideWaiting);
                        ifViewAttached((ProfileView view) -> view.showMessage(e.getMessage(), Snacker.ERROR));
                    }

                    // hideWaiting also runs here, so the waiting state ends even when onNext was
                    // never called.
                    @Override
                    public void onComplete() {
                        ifViewAttached(ProfileView::hideWaiting);
                    }
                });

    }

    public void update(User user, Uri profileImageUri) {
        Logger.d(logTag, "update");

        // Reads the URI's path as a file path, so it needs a file URI such as the cropper output
        // that startCrop builds with Uri.fromFile.
        File file = new File(profileImageUri.getPath());
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The picture goes in a form part named "picture" under the file's own name, and the other
        // fields follow as plain-text parts.
        MultipartBody.Part picBody = MultipartBody.Part.createFormData("picture", file.getName(), requestFile);

        RequestBody first_name = RequestBody.create(MediaType.parse("text/plain"), user.getF_name());
        RequestBody last_name = RequestBody.create(MediaType.parse("text/plain"), user.getL_name());
        RequestBody email = RequestBody.create(MediaType.parse("text/plain"), user.getEmail());
        RequestBody gender = RequestBody.create(MediaType.parse("text/plain"), user.isMale() ? "male" : "female");

        // Arguments go in the order picture, email, gender, first name, last name, which must
        // match the RetroClient method's parameters.
        retroClient.c_editUser(getToken(), 223, picBody, email, gender, first_name, last_name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<Profile>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        ifViewAttached(ProfileView::showWaiting);
                        getDisposable().add(d);
                    }

                    @Override
                    public void onNext(Result<Profile> r) {
                        Logger.d(logTag, "updateProfile Result: " + r.isSuccess());
                        ifViewAttached(ProfileView::hideWaiting);
                        if (r.isSuccess()) {
                            saveProfile(r.getData().get(0));
                            ifViewAttached((ProfileView view) -> view.showMessage(r.getTitle(), Snacker.INFO));
                            ifViewAttached(ProfileView::dismiss);
                        } else {
                            ifViewAttached((ProfileView view) -> view.showMessage(r.getData().get(0).getDetail(), Snacker.ERROR));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(logTag, "onError" + e.getMessage());
                        ifViewAttached(ProfileView::hideWaiting);
                        ifViewAttached((ProfileView view) -> view.showMessage(e.getMessage(), Snacker.ERROR));
                    }

                    @Override
                    public void onComplete() {
                        ifViewAttached(ProfileView::hideWaiting);
                    }
                });

    }
}
