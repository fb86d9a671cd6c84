// Stand-in for com.google.android.gms.maps.model.Polyline of Google Play services (maps).
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * A line through points on a GoogleMap, drawn by the stand-in map view.
 */
public final class Polyline {

    /**
     * The map that holds the line, told when it is removed.
     */
    public interface Owner {
        void onPolylineRemoved(Polyline polyline);
    }

    private final Owner owner;
    private final List<LatLng> points;
    private final int color;
    private final float width;

    public Polyline(PolylineOptions options, Owner owner) {
        this.owner = owner;
        this.points = new ArrayList<>(options.points);
        this.color = options.color;
        this.width = options.width;
    }

    public void remove() {
        owner.onPolylineRemoved(this);
    }

    /**
     * Draws the line, placing each point on the screen with the given projection.
     */
    public void draw(Canvas canvas, Function<LatLng, PointF> projection) {
        if (points.size() < 2) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF p = projection.apply(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        canvas.drawPath(path, paint);
    }
}
