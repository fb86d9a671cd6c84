/*
 * Stand-in for Android-Image-Cropper's com.theartofdev.edmodo.cropper.CropImage (the library is
 * not served by the registry). Members as ProfileActivity calls them: getPickImageChooserIntent,
 * activity(Uri) with its builder (setRequestedSize, setAspectRatio, setAllowFlipping, setOutputUri,
 * setActivityMenuIconColor, setCropMenuCropButtonTitle, start(Activity)), getActivityResult,
 * CROP_IMAGE_ACTIVITY_REQUEST_CODE and CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE. The crop itself is
 * done by CropImageActivity, which the manifest must declare.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry to the cropper: pick an image, crop it in CropImageActivity, read the result.
 */
public final class CropImage {

    /**
     * The request code start(Activity) uses; the crop result comes back under it.
     */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    /**
     * The result code of a crop that failed; getActivityResult(data).getError() tells why.
     */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X";
    static final String EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y";
    static final String EXTRA_REQUESTED_WIDTH = "CROP_IMAGE_EXTRA_REQUESTED_WIDTH";
    static final String EXTRA_REQUESTED_HEIGHT = "CROP_IMAGE_EXTRA_REQUESTED_HEIGHT";
    static final String EXTRA_ALLOW_FLIPPING = "CROP_IMAGE_EXTRA_ALLOW_FLIPPING";
    static final String EXTRA_OUTPUT_URI = "CROP_IMAGE_EXTRA_OUTPUT_URI";
    static final String EXTRA_MENU_ICON_COLOR = "CROP_IMAGE_EXTRA_MENU_ICON_COLOR";
    static final String EXTRA_CROP_BUTTON_TITLE = "CROP_IMAGE_EXTRA_CROP_BUTTON_TITLE";
    static final String EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI";
    static final String EXTRA_RESULT_ERROR = "CROP_IMAGE_EXTRA_RESULT_ERROR";

    /**
     * A chooser of the apps that pick an image (ACTION_GET_CONTENT image/*), with document
     * pickers and the camera offered too when asked; the picked image is the result's data Uri.
     */
    public static Intent getPickImageChooserIntent(Context context, CharSequence title, boolean includeDocuments, boolean includeCamera) {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
        gallery.setType("image/*");
        List<Intent> others = new ArrayList<>();
        if (includeDocuments) {
            Intent documents = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            documents.addCategory(Intent.CATEGORY_OPENABLE);
            documents.setType("image/*");
            others.add(documents);
        }
        if (includeCamera) {
            others.add(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        }
        Intent chooser = Intent.createChooser(gallery, title);
        if (!others.isEmpty()) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, others.toArray(new Parcelable[0]));
        }
        return chooser;
    }

    /**
     * Starts building a crop of the image at uri.
     */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * The result that CropImageActivity returned in data; null when there is none (e.g. the
     * crop was cancelled with back).
     */
    public static CropImageView.CropResult getActivityResult(Intent data) {
        if (data == null || (!data.hasExtra(EXTRA_RESULT_URI) && !data.hasExtra(EXTRA_RESULT_ERROR))) {
            return null;
        }
        return new CropImageView.CropResult(
                data.getParcelableExtra(EXTRA_RESULT_URI),
                (Exception) data.getSerializableExtra(EXTRA_RESULT_ERROR));
    }

    /**
     * The options of one crop, started with start(Activity).
     */
    public static final class ActivityBuilder {
        private final Uri source;
        private int aspectX;
        private int aspectY;
        private int requestedWidth;
        private int requestedHeight;
        private boolean allowFlipping = true;
        private Uri outputUri;
        private int menuIconColor;
        private CharSequence cropButtonTitle;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        /**
         * The size in pixels the cropped image is scaled to.
         */
        public ActivityBuilder setRequestedSize(int width, int height) {
            requestedWidth = width;
            requestedHeight = height;
            return this;
        }

        /**
         * The shape of the crop: the largest centred area of this ratio is kept.
         */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            aspectX = aspectRatioX;
            aspectY = aspectRatioY;
            return this;
        }

        /**
         * Kept with the options; the stand-in's crop screen offers no flipping either way.
         */
        public ActivityBuilder setAllowFlipping(boolean allowFlipping) {
            this.allowFlipping = allowFlipping;
            return this;
        }

        /**
         * Where the cropped image is written; without it, to a file in the app's cache.
         */
        public ActivityBuilder setOutputUri(Uri outputUri) {
            this.outputUri = outputUri;
            return this;
        }

        /**
         * The colour of the crop screen's crop button text.
         */
        public ActivityBuilder setActivityMenuIconColor(int color) {
            menuIconColor = color;
            return this;
        }

        public ActivityBuilder setCropMenuCropButtonTitle(CharSequence title) {
            cropButtonTitle = title;
            return this;
        }

        public Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_ASPECT_X, aspectX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectY);
            intent.putExtra(EXTRA_REQUESTED_WIDTH, requestedWidth);
            intent.putExtra(EXTRA_REQUESTED_HEIGHT, requestedHeight);
            intent.putExtra(EXTRA_ALLOW_FLIPPING, allowFlipping);
            intent.putExtra(EXTRA_OUTPUT_URI, outputUri);
            intent.putExtra(EXTRA_MENU_ICON_COLOR, menuIconColor);
            intent.putExtra(EXTRA_CROP_BUTTON_TITLE, cropButtonTitle);
            return intent;
        }

        /**
         * Opens CropImageActivity for a result under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
         */
        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
