/*
 * Stand-in for DiscreteScrollView's com.yarolegovich.discretescrollview.transform.ScaleTransformer
 * (the library is not served by the registry). Members as MainMapFragment calls them:
 * new ScaleTransformer.Builder().setMinScale(float).build().
 */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/**
 * Scales an item by its distance from the centre: full size in the centre, minScale one item
 * width or more away.
 */
public class ScaleTransformer {

    private final float minScale;

    private ScaleTransformer(float minScale) {
        this.minScale = minScale;
    }

    /**
     * Scales the item; position is its distance from the centre in item widths (0 = centred).
     */
    public void transformItem(View item, float position) {
        float closeness = 1f - Math.min(1f, Math.abs(position));
        float scale = minScale + (1f - minScale) * closeness;
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    /**
     * Builds a ScaleTransformer.
     */
    public static class Builder {
        private float minScale = 0.8f;

        public Builder setMinScale(float minScale) {
            this.minScale = minScale;
            return this;
        }

        public ScaleTransformer build() {
            return new ScaleTransformer(minScale);
        }
    }
}
