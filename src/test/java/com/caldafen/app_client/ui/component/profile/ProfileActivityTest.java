package com.caldafen.app_client.ui.component.profile;

import static com.caldafen.app_client.Screen.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.core.content.FileProvider;

import com.caldafen.app_client.R;
import com.caldafen.app_client.Rides;
import com.caldafen.app_client.StandIn;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.data.entity.User;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import ir.rentevio.api.model.Profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;

/**
 * The profile (drawer nav_profile): the stored rider and the server's rating, edits checked and
 * saved, a new picture from the camera or gallery cropped square and sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Before
    public void appStarts() {
        StandIn.newApp();
    }

    @Test
    public void editsAreCheckedSavedOnTheServerAndStored() {
        // signIn returns the token used for the server calls; ratedByDriver gives this rider a 4
        // rating, which the bar loads later, hence the wait.
        String token = StandIn.signIn("09120000121");
        Rides.ratedByDriver(token, 4f);

        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        EditText first = activity.findViewById(R.id.et_first_name);
        EditText last = activity.findViewById(R.id.et_last_name);
        EditText email = activity.findViewById(R.id.et_email);
        assertEquals("09120000121", ((EditText) activity.findViewById(R.id.et_Phone)).getText().toString());
        RatingBar rating = activity.findViewById(R.id.ratingFeedback);
        StandIn.await(() -> rating.getRating() > 0);
        assertEquals(4f, rating.getRating(), 0.01f);

        // With empty fields, update marks the first name with a "*" error.
        click(activity, R.id.update_btn);
        assertEquals("*", first.getError().toString());
        first.setText("Sara");
        last.setText("Rahimi");
        email.setText("sara.rahimi");
        // An email without a domain gets the "*" error, and the screen stays open.
        click(activity, R.id.update_btn);
        assertEquals("*", email.getError().toString());
        assertTrue(!activity.isFinishing());

        email.setText("sara@example.com");
        // Choosing radioM makes the stored user male and the server's gender "male".
        click(activity, R.id.radioM);
        click(activity, R.id.update_btn);
        // The activity finishing is what shows the save succeeded.
        StandIn.await(activity::isFinishing);

        User stored = DbHelper.getUser();
        assertEquals("Sara", stored.getF_name());
        assertEquals("Rahimi", stored.getL_name());
        assertEquals("sara@example.com", stored.getEmail());
        assertTrue(stored.isMale());
        // Reads the profile back from the server with the signed-in token; the 223 is passed as it
        // stands.
        Profile onServer = StandIn.api().c_requestProfile("Bearer " + token, 223).blockingGet().getData().get(0);
        assertEquals("Sara", onServer.getFirst_name());
        assertEquals("male", onServer.getGender());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newPictureIsCroppedSquareAndSent() throws Exception {
        StandIn.signIn("09120000122");
        // FileProvider keeps its roots in a static cache, which would still hold an earlier test's
        // storage folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is static, so get(null) reads it.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // As on a device, the public folders (DCIM) are inside the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ShadowActivity screen = shadowOf(activity);

        // Camera: the upper half of the ring; camera and storage permissions are asked first.
        tapRing(activity, true);
        // The camera path asks for CAMERA and WRITE_EXTERNAL_STORAGE together, in that order.
        grantAsked(activity, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI must use the app's FileProvider authority.
        assertEquals("com.caldafen.app_client.provider", shot.getAuthority());
        // The camera app writes an 800x600 photo to the given place.
        try (OutputStream out = activity.getContentResolver().openOutputStream(shot)) {
            // Plays the camera app: an 800x600 JPEG at quality 90 is written through the content
            // resolver to the URI the activity supplied.
            photo(800, 600).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        screen.receiveResult(camera.intent, Activity.RESULT_OK, null);

        // After the camera result, the activity must start the crop library's activity with its
        // request code.
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        LinearLayout cropLayout = (LinearLayout) ((android.view.ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        // The crop button is child 1 of the first LinearLayout under the content view; its click
        // sets RESULT_OK and a result intent, which is fed back to the profile.
        Button cropButton = (Button) cropLayout.getChildAt(1);
        assertEquals(activity.getString(R.string.crop), cropButton.getText().toString());
        cropButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        screen.receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        ((EditText) activity.findViewById(R.id.et_first_name)).setText("Ali");
        ((EditText) activity.findViewById(R.id.et_last_name)).setText("Karimi");
        ((EditText) activity.findViewById(R.id.et_email)).setText("ali@example.com");
        click(activity, R.id.update_btn);
        StandIn.await(activity::isFinishing);

        String picture = DbHelper.getUser().getPicture();
        // The saved picture URL lies under the server's "files/" path; downloaded, it is 500x500,
        // so the 800x600 shot was cropped square and scaled.
        assertTrue(picture, picture.startsWith(StandIn.server().baseUrl() + "files/"));
        try (InputStream in = new URL(picture).openStream()) {
            Bitmap sent = BitmapFactory.decodeStream(in);
            assertEquals(500, sent.getWidth());
            assertEquals(500, sent.getHeight());
        }

        // Gallery: the lower half; storage is allowed already, so the picker opens at once and its
        // image goes to the crop.
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Clears what this new activity has started so far, so the next read gets the picker.
        shadowOf(again).clearNextStartedActivities();
        tapRing(again, false);
        // Storage was granted to the application earlier in this test, so the gallery path asks
        // for nothing.
        assertNull(shadowOf(again).getLastRequestedPermission());
        ShadowActivity.IntentForResult picker = shadowOf(again).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        assertEquals(200, picker.requestCode);
        // The earlier shot's URI is returned as the picked image; the crop intent must carry it as
        // CROP_IMAGE_EXTRA_SOURCE.
        shadowOf(again).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(shot));
        assertEquals(shot, shadowOf(again).getNextStartedActivityForResult().intent.getParcelableExtra("CROP_IMAGE_EXTRA_SOURCE"));
    }

    /** Opens the picture dialog from the picture and taps one half of its ring button. */
    private static void tapRing(Activity activity, boolean upperHalf) {
        click(activity, R.id.iv_profile_image);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View ring = dialog.findViewById(R.id.ringButton);
        float x = ring.getWidth() / 2f;
        // x is the ring's center; y is a quarter of its height for the upper half and three
        // quarters for the lower, e.g. 50 or 150 for a 200 px ring.
        float y = upperHalf ? ring.getHeight() / 4f : ring.getHeight() * 3 / 4f;
        long now = SystemClock.uptimeMillis();
        ring.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ring.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work the tap posted to the main looper before the caller reads what was
        // started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks that exactly these permissions were asked, and the person allows them. */
    private static void grantAsked(Activity activity, String... permissions) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Drops the next started-for-result entry, so the caller's next read gets the activity
        // started after the grant.
        shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(java.util.Arrays.asList(permissions), java.util.Arrays.asList(asked.requestedPermissions));
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        // One PERMISSION_GRANTED per permission, delivered straight to onRequestPermissionsResult
        // under the request's own code.
        int[] granted = new int[permissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(asked.requestCode, permissions, granted);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap photo(int width, int height) {
        // A single-colour ARGB bitmap of the given size, enough to test the crop's output size.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        return bitmap;
    }
}
