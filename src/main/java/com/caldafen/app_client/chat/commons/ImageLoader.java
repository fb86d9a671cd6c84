/*
 * Contract for loading an image from a URL into an ImageView.
 */
package com.caldafen.app_client.chat.commons;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String url);
}
