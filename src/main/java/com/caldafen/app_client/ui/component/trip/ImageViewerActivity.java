/*
 * Full-screen viewer for the image whose address arrives as the "url" extra. Picasso loads it into
 * the image view while a progress bar shows.
 */
package com.caldafen.app_client.ui.component.trip;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.caldafen.app_client.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ImageViewerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_viewer_activity);
        ImageView imageView = findViewById(R.id.iv);
        ProgressBar progressBar = findViewById(R.id.progress);
        String url = getIntent().getStringExtra("url");
        Picasso.get().load(url).into(imageView, new Callback() {
            // The bar is hidden whether the load succeeds or fails, so the spinner never runs on
            // after the outcome is known.
            @Override
            public void onSuccess() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onError(Exception e) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
