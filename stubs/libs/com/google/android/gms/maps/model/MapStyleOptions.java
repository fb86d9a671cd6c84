// Stand-in for com.google.android.gms.maps.model.MapStyleOptions of Google Play services (maps).
package com.google.android.gms.maps.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A map style: the JSON style array read from a raw resource, with the resource's name.
 */
public final class MapStyleOptions {
    private final String name;
    private final String json;

    private MapStyleOptions(String name, String json) {
        this.name = name;
        this.json = json;
    }

    /**
     * Reads the raw resource as UTF-8 text; a missing resource throws Resources.NotFoundException.
     */
    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        Resources resources = context.getResources();
        try (InputStream in = resources.openRawResource(resourceId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new MapStyleOptions(resources.getResourceEntryName(resourceId),
                    new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new Resources.NotFoundException("Failed to read resource " + resourceId + ": " + e);
        }
    }

    /**
     * The resource's name, e.g. "map_dark" (shown by the stand-in map view).
     */
    public String getName() {
        return name;
    }

    /**
     * The colour the style gives to all geometry (its first rule with no feature type and element
     * type "geometry" or none), or null when it sets none. Throws when the JSON is not a style
     * array.
     */
    public Integer getBaseColor() throws JSONException {
        JSONArray rules = new JSONArray(json);
        for (int i = 0; i < rules.length(); i++) {
            JSONObject rule = rules.getJSONObject(i);
            String elementType = rule.optString("elementType", "geometry");
            if (rule.has("featureType") || !elementType.equals("geometry")) {
                continue;
            }
            JSONArray stylers = rule.optJSONArray("stylers");
            for (int j = 0; stylers != null && j < stylers.length(); j++) {
                String color = stylers.getJSONObject(j).optString("color", null);
                if (color != null) {
                    try {
                        return Color.parseColor(color);
                    } catch (IllegalArgumentException e) {
                        throw new JSONException("Bad colour " + color);
                    }
                }
            }
        }
        return null;
    }
}
