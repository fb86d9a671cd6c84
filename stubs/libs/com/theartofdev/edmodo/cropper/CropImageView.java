/*
 * Stand-in for Android-Image-Cropper's com.theartofdev.edmodo.cropper.CropImageView (the library
 * is not served by the registry). The app only uses its nested CropResult (getUri, getError), which
 * CropImage.getActivityResult returns; the crop view itself is not used by the app.
 */
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

/**
 * Holder of the crop result type.
 */
public final class CropImageView {

    /**
     * The outcome of a crop: the Uri of the cropped image, or the error that stopped it.
     */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
