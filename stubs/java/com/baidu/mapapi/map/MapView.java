// Stand-in for the Baidu Map SDK's MapView (not served by any registry; the real view renders tiles with native code).
// A plain FrameLayout: a flat land-coloured background with the BaiduMap's markers drawn as pictures at their Web
// Mercator position around the map's centre at its zoom level (anchored at the picture's bottom centre). Clicking a
// marker picture calls the map's marker-click listener. getMapLevel is the zoom level as a whole number.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapView extends FrameLayout {
    private final BaiduMap map;
    private boolean zoomControlsShown = true;
    private boolean scaleControlShown = true;
    private boolean customStyleEnabled;
    private String customStylePath;
    private boolean resumed;

    /**
     * The options argument is ignored here, whereas the real MapView applies it to the new map.
     */
    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        setBackgroundColor(Color.rgb(0xf2, 0xef, 0xe9));
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    public int getMapLevel() {
        return (int) map.getZoom();
    }

    /**
     * onResume and onPause only set a flag in this stub; the real view resumes and pauses its map
     * rendering.
     */
    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        map.destroy();
        removeAllViews();
    }

    /**
     * Zoom and scale switches are only stored; this stub draws no such controls, unlike the real
     * view, which shows or hides them.
     */
    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    /**
     * The custom style switch and path are only kept; nothing is restyled, unlike the real SDK,
     * which applies the style file.
     */
    public void setMapCustomStyleEnable(boolean enable) {
        customStyleEnabled = enable;
    }

    public void setMapCustomStylePath(String path) {
        customStylePath = path;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                drawMarkers();
            }
        });
    }

    /** The area shown around target at zoom; a view not laid out yet shows only the target. */
    LatLngBounds boundsOf(LatLng target, float zoom) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return new LatLngBounds(target, target);
        }
        double size = worldSize(zoom);
        double cx = x(target.longitude, size);
        double cy = y(target.latitude, size);
        LatLng ne = new LatLng(lat(cy - h / 2.0, size), lng(cx + w / 2.0, size));
        LatLng sw = new LatLng(lat(cy + h / 2.0, size), lng(cx - w / 2.0, size));
        return new LatLngBounds(ne, sw);
    }

    void drawMarkers() {
        removeAllViews();
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        double size = worldSize(map.getZoom());
        double cx = x(map.getTarget().longitude, size);
        double cy = y(map.getTarget().latitude, size);
        for (final Marker marker : map.markers) {
            if (marker.position == null || marker.icon == null) {
                continue;
            }
            int bw = marker.icon.bitmap.getWidth();
            int bh = marker.icon.bitmap.getHeight();
            int left = (int) Math.round(x(marker.position.longitude, size) - cx + w / 2.0 - bw / 2.0);
            int top = (int) Math.round(y(marker.position.latitude, size) - cy + h / 2.0 - bh);
            if (left + bw < 0 || left > w || top + bh < 0 || top > h) {
                continue;
            }
            ImageView view = new ImageView(getContext());
            view.setImageBitmap(marker.icon.bitmap);
            view.setTag(marker.title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    map.clickMarker(marker);
                }
            });
            LayoutParams lp = new LayoutParams(bw, bh, Gravity.TOP | Gravity.LEFT);
            lp.leftMargin = left;
            lp.topMargin = top;
            addView(view, lp);
        }
    }

    private double worldSize(float zoom) {
        return 256 * getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    private static double x(double lng, double size) {
        return (lng + 180) / 360 * size;
    }

    private static double y(double lat, double size) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size;
    }

    private static double lng(double x, double size) {
        return x / size * 360 - 180;
    }

    private static double lat(double y, double size) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
    }
}
