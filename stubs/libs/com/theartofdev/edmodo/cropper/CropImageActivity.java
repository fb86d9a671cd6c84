/*
 * Stand-in for Android-Image-Cropper's com.theartofdev.edmodo.cropper.CropImageActivity (the
 * library is not served by the registry); started by CropImage.ActivityBuilder.start. The
 * manifest must declare it.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the given image to the largest centred area of the asked aspect ratio, scales it to the
 * asked size and shows it; the crop button writes it as JPEG to the output Uri (or a cache file)
 * and returns that Uri. A failure returns CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error;
 * back returns RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {

    private static final String TAG = CropImageActivity.class.getSimpleName();

    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            // Here the image is always cut to a fixed centred area with no way to change it,
            // whereas the library's activity shows a crop window that the user moves and resizes
            // before pressing crop.
            cropped = crop(intent.getParcelableExtra(CropImage.EXTRA_SOURCE),
                    intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0),
                    intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0),
                    intent.getIntExtra(CropImage.EXTRA_REQUESTED_WIDTH, 0),
                    intent.getIntExtra(CropImage.EXTRA_REQUESTED_HEIGHT, 0));
        } catch (Exception e) {
            finishWithError(e);
            return;
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.BLACK);

        ImageView preview = new ImageView(this);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        preview.setImageBitmap(cropped);
        layout.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        Button cropButton = new Button(this);
        CharSequence title = intent.getCharSequenceExtra(CropImage.EXTRA_CROP_BUTTON_TITLE);
        cropButton.setText(title != null ? title : "Crop");
        // Here this colour only tints the crop button's text, while the library uses it to tint
        // the icons of its toolbar menu.
        int color = intent.getIntExtra(CropImage.EXTRA_MENU_ICON_COLOR, 0);
        cropButton.setBackgroundColor(Color.DKGRAY);
        cropButton.setTextColor(color != 0 ? color : Color.WHITE);
        cropButton.setOnClickListener(v -> saveAndFinish());
        layout.addView(cropButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(layout);
    }

    private Bitmap crop(Uri source, int aspectX, int aspectY, int requestedWidth, int requestedHeight) throws IOException {
        if (source == null) {
            throw new IOException("No image to crop");
        }
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Can't read the image " + source);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                cropWidth = Math.max(1, Math.round(height * (float) aspectX / aspectY));
            } else {
                cropHeight = Math.max(1, Math.round(width * (float) aspectY / aspectX));
            }
        }
        Bitmap result = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        if (requestedWidth > 0 && requestedHeight > 0) {
            result = Bitmap.createScaledBitmap(result, requestedWidth, requestedHeight, true);
        }
        Log.d(TAG, "cropped " + width + "x" + height + " to " + result.getWidth() + "x" + result.getHeight());
        return result;
    }

    private void saveAndFinish() {
        Uri output = getIntent().getParcelableExtra(CropImage.EXTRA_OUTPUT_URI);
        if (output == null) {
            output = Uri.fromFile(new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg"));
        }
        try (OutputStream out = "file".equals(output.getScheme())
                ? new FileOutputStream(output.getPath())
                : getContentResolver().openOutputStream(output)) {
            if (out == null || !cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("Can't write the image to " + output);
            }
        } catch (Exception e) {
            finishWithError(e);
            return;
        }
        Intent data = new Intent();
        data.putExtra(CropImage.EXTRA_RESULT_URI, output);
        setResult(RESULT_OK, data);
        finish();
    }

    private void finishWithError(Exception error) {
        Log.e(TAG, "crop failed", error);
        Intent data = new Intent();
        data.putExtra(CropImage.EXTRA_RESULT_ERROR, error);
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
        finish();
    }
}
