// Part of the Google Maps stand-in (Google Play services): the view a SupportMapFragment shows in
// place of the rendered map. It draws the style's base colour, the polylines and markers placed by
// Web Mercator around the camera, and a line of text telling the camera and what the map holds.
// Dragging it pans the camera as a user's gesture does.
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.Locale;

/**
 * Draws a GoogleMap plainly and turns drags into camera gestures.
 */
@SuppressLint("ViewConstructor")
final class MapSurface extends View {
    private static final int DEFAULT_COLOR = Color.rgb(232, 230, 222);

    private final GoogleMap map;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textBackground = new Paint();
    private final int touchSlop;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private boolean dragging;

    MapSurface(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textBackground.setColor(Color.argb(200, 255, 255, 255));
    }

    /**
     * Draws no tiles, roads or labels, unlike the library's rendered map: only the base colour,
     * the shapes, the markers and a line of text.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Integer styleColor = map.styleColor();
        canvas.drawColor(styleColor != null ? styleColor : DEFAULT_COLOR);
        for (Polyline polyline : map.polylines()) {
            polyline.draw(canvas, this::project);
        }
        for (Marker marker : map.markers()) {
            PointF p = project(marker.getPosition());
            marker.draw(canvas, p.x, p.y, getContext());
        }
        CameraPosition camera = map.getCameraPosition();
        StringBuilder text = new StringBuilder(String.format(Locale.US, "%.5f, %.5f z%.1f",
                camera.target.latitude, camera.target.longitude, camera.zoom))
                .append(" | markers ").append(map.markers().size())
                .append(" | lines ").append(map.polylines().size());
        if (map.isTrafficEnabled()) {
            text.append(" | traffic");
        }
        if (map.myLocationEnabled()) {
            text.append(" | my location");
        }
        if (map.styleName() != null) {
            text.append(" | ").append(map.styleName());
        }
        float lineHeight = textPaint.getTextSize() * 1.4f;
        canvas.drawRect(0, getHeight() - lineHeight, getWidth(), getHeight(), textBackground);
        canvas.drawText(text.toString(), textPaint.getTextSize() * 0.3f,
                getHeight() - lineHeight * 0.3f, textPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a one-finger drag that pans is handled; pinch, double-tap and rotate gestures,
        // which change the camera on the library's map, do nothing here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    map.gestureStarted();
                }
                if (dragging) {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    map.gestureMoved(unproject(getWidth() / 2f - dx, getHeight() / 2f - dy));
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.gestureEnded();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The width of the whole world in pixels at the camera's zoom (256 dp at zoom 0).
     */
    private double worldSize() {
        return 256 * getResources().getDisplayMetrics().density * Math.pow(2, map.getCameraPosition().zoom);
    }

    private static double mercatorX(LatLng p) {
        return (p.longitude + 180.0) / 360.0;
    }

    private static double mercatorY(LatLng p) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(p.latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private PointF project(LatLng p) {
        LatLng target = map.getCameraPosition().target;
        double size = worldSize();
        return new PointF((float) (getWidth() / 2.0 + (mercatorX(p) - mercatorX(target)) * size),
                (float) (getHeight() / 2.0 + (mercatorY(p) - mercatorY(target)) * size));
    }

    private LatLng unproject(float x, float y) {
        LatLng target = map.getCameraPosition().target;
        double size = worldSize();
        double mx = mercatorX(target) + (x - getWidth() / 2.0) / size;
        double my = mercatorY(target) + (y - getHeight() / 2.0) / size;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(latitude, mx * 360.0 - 180.0);
    }
}
