// Stand-in for com.google.android.gms.maps.model.Marker of Google Play services (maps).
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * A marker on a GoogleMap: its position, icon, anchor and rotation, drawn by the stand-in map view.
 */
public final class Marker {

    /**
     * The map that holds the marker, told when it changes or is removed.
     */
    public interface Owner {
        void onMarkerChanged(Marker marker);

        void onMarkerRemoved(Marker marker);
    }

    private final Owner owner;
    private final LatLng position;
    private BitmapDescriptor icon;
    private final float rotation;
    private final float anchorU;
    private final float anchorV;

    public Marker(MarkerOptions options, Owner owner) {
        this.owner = owner;
        this.position = options.position;
        this.icon = options.icon;
        this.rotation = options.rotation;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        owner.onMarkerChanged(this);
    }

    public void remove() {
        owner.onMarkerRemoved(this);
    }

    /**
     * Draws the marker with its anchor at (x, y): its icon, or a red pin dot without one.
     */
    public void draw(Canvas canvas, float x, float y, Context context) {
        Drawable drawable = icon == null ? null : icon.toDrawable(context);
        canvas.save();
        canvas.rotate(rotation, x, y);
        if (drawable != null) {
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 48;
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 48;
            int left = Math.round(x - anchorU * w);
            int top = Math.round(y - anchorV * h);
            drawable.setBounds(left, top, left + w, top + h);
            drawable.draw(canvas);
        } else {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.RED);
            canvas.drawCircle(x, y - 12, 12, paint);
        }
        canvas.restore();
    }
}
