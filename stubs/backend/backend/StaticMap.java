// Stand-in for the static map image service that StaticUrlGenerator names (Google's static maps
// API, which can't be had here): under the api.base.url setting the app asks the stand-in server
// for GET staticmap?... with the same query. Part of the stand-in server in stubs/backend.
package backend;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Draws the asked static map as a PNG: size=WxH (at most 640), the path (path=color:0xRRGGBB|
 * weight:N|lat,lng|...) as a line and each marker (markers=color:NAME|label:L|lat,lng) as a dot of
 * its colour with its label, all points fitted into the picture on a plain street grid.
 */
final class StaticMap {

    private StaticMap() {
    }

    /** One point to draw: its place, colour and label. */
    private static final class Mark {
        double lat;
        double lng;
        Color color = Color.RED;
        String label = "";
    }

    static byte[] draw(String rawQuery) throws IOException {
        int width = 300;
        int height = 300;
        List<Mark> marks = new ArrayList<>();
        List<double[]> path = new ArrayList<>();
        Color pathColor = Color.RED;
        float weight = 5;
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (key.equals("size")) {
                String[] wh = value.split("x");
                width = Math.max(1, Math.min(640, Integer.parseInt(wh[0].trim())));
                height = Math.max(1, Math.min(640, Integer.parseInt(wh[1].trim())));
            } else if (key.equals("markers")) {
                Mark m = new Mark();
                for (String f : value.split("\\|")) {
                    if (f.startsWith("color:")) {
                        m.color = color(f.substring(6));
                    } else if (f.startsWith("label:")) {
                        m.label = f.substring(6);
                    } else {
                        double[] p = point(f);
                        if (p != null) {
                            m.lat = p[0];
                            m.lng = p[1];
                            marks.add(m);
                        }
                    }
                }
            } else if (key.equals("path")) {
                for (String f : value.split("\\|")) {
                    if (f.startsWith("color:")) {
                        pathColor = color(f.substring(6));
                    } else if (f.startsWith("weight:")) {
                        weight = Float.parseFloat(f.substring(7));
                    } else {
                        double[] p = point(f);
                        if (p != null) {
                            path.add(p);
                        }
                    }
                }
            }
        }

        double minLat = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE;
        double maxLng = -Double.MAX_VALUE;
        List<double[]> all = new ArrayList<>(path);
        for (Mark m : marks) {
            all.add(new double[]{m.lat, m.lng});
        }
        for (double[] p : all) {
            minLat = Math.min(minLat, p[0]);
            maxLat = Math.max(maxLat, p[0]);
            minLng = Math.min(minLng, p[1]);
            maxLng = Math.max(maxLng, p[1]);
        }
        if (all.isEmpty()) {
            minLat = maxLat = 35.6892;
            minLng = maxLng = 51.3890;
        }
        // The view comes only from fitting the given points; center and zoom parameters, which
        // Google follows, are not read, and with no points a fixed point is drawn where Google
        // would need center and zoom.
        double span = Math.max(Math.max(maxLat - minLat, maxLng - minLng), 0.005);
        double centreLat = (minLat + maxLat) / 2;
        double centreLng = (minLng + maxLng) / 2;
        double scale = Math.min(width, height) * 0.4 / span;

        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF2EFE9));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        g.setStroke(new BasicStroke(3));
        for (int i = 1; i < 6; i++) {
            g.drawLine(0, height * i / 6, width, height * i / 6);
            g.drawLine(width * i / 6, 0, width * i / 6, height);
        }
        if (path.size() > 1) {
            g.setColor(pathColor);
            g.setStroke(new BasicStroke(weight, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            for (int i = 1; i < path.size(); i++) {
                g.drawLine(x(path.get(i - 1)[1], centreLng, scale, width), y(path.get(i - 1)[0], centreLat, scale, height),
                        x(path.get(i)[1], centreLng, scale, width), y(path.get(i)[0], centreLat, scale, height));
            }
        }
        int r = Math.max(6, Math.min(width, height) / 30);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, r + 2));
        for (Mark m : marks) {
            int cx = x(m.lng, centreLng, scale, width);
            int cy = y(m.lat, centreLat, scale, height);
            g.setColor(m.color);
            g.fillOval(cx - r, cy - r, 2 * r, 2 * r);
            g.setColor(Color.DARK_GRAY);
            g.drawOval(cx - r, cy - r, 2 * r, 2 * r);
            g.setColor(Color.BLACK);
            g.drawString(m.label, cx - g.getFontMetrics().stringWidth(m.label) / 2, cy + r / 2);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static int x(double lng, double centreLng, double scale, int width) {
        return (int) Math.round(width / 2.0 + (lng - centreLng) * scale);
    }

    private static int y(double lat, double centreLat, double scale, int height) {
        return (int) Math.round(height / 2.0 - (lat - centreLat) * scale);
    }

    /**
     * Only "lat,lng" pairs are read; addresses and enc: encoded polylines, which Google's API
     * accepts, give null and are left out of the map.
     */
    private static double[] point(String text) {
        String[] ll = text.split(",");
        if (ll.length != 2) {
            return null;
        }
        try {
            return new double[]{Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Only red, yellow, green and blue are known by name; Google's other named colours, such as
     * orange, purple or gray, fail Integer.decode and are drawn red.
     */
    private static Color color(String name) {
        switch (name) {
            case "red":
                return Color.RED;
            case "yellow":
                return Color.YELLOW;
            case "green":
                return Color.GREEN;
            case "blue":
                return Color.BLUE;
            default:
                try {
                    return new Color(Integer.decode(name.replace("0x", "#")) & 0xFFFFFF);
                } catch (NumberFormatException e) {
                    return Color.RED;
                }
        }
    }
}
