/*
 * Stand-in for Google Play services' GoogleMap, under the names the app calls. Play services are
 * not on any machine here, so this map draws no tiles: its view holds each marker as a tappable
 * icon placed after the camera. A tap runs the marker-click listener and, unless that consumes
 * it, shows the info window from the adapter; a tap on the window runs the info-window-click
 * listener. Camera changes apply at once and are then reported to the camera-idle listener.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.LinkedHashMap;
import java.util.Map;

public class c {

    private final FrameLayout view;
    private final UiSettings uiSettings = new UiSettings();
    private final Map<com.google.android.gms.maps.model.c, View> markers = new LinkedHashMap<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2f;
    private e markerClickListener;
    private c_2 infoWindowClickListener;
    private b infoWindowAdapter;
    private d cameraIdleListener;
    private View infoWindow;

    c(FrameLayout view) {
        this.view = view;
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                placeMarkers();
            }
        });
    }

    /** setMyLocationEnabled(boolean): this map draws no location dot. */
    public void a(boolean enabled) {
    }

    /** getUiSettings() */
    public UiSettings c() {
        return uiSettings;
    }

    /** setOnMarkerClickListener */
    public void a(e listener) {
        markerClickListener = listener;
    }

    /** setOnInfoWindowClickListener */
    public void a(c_2 listener) {
        infoWindowClickListener = listener;
    }

    /** setInfoWindowAdapter */
    public void a(b adapter) {
        infoWindowAdapter = adapter;
    }

    /** setOnCameraIdleListener */
    public void a(d listener) {
        cameraIdleListener = listener;
    }

    /** clear(): removes every marker and the info window. */
    public void b() {
        for (View markerView : markers.values()) {
            view.removeView(markerView);
        }
        markers.clear();
        hideInfoWindow();
    }

    /** addMarker(MarkerOptions) */
    public com.google.android.gms.maps.model.c a(com.google.android.gms.maps.model.d options) {
        final com.google.android.gms.maps.model.c marker = new com.google.android.gms.maps.model.c(options);
        ImageView markerView = new ImageView(view.getContext());
        if (marker.getIconResource() != 0) {
            markerView.setImageResource(marker.getIconResource());
        }
        markerView.setContentDescription(marker.b());
        markerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMarkerTapped(marker);
            }
        });
        markers.put(marker, markerView);
        view.addView(markerView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        placeMarkers();
        return marker;
    }

    /** The markers on the map, in the order they were added. */
    public Map<com.google.android.gms.maps.model.c, View> getMarkers() {
        return markers;
    }

    /** setPadding(left, top, right, bottom): this map draws no controls to keep clear of. */
    public void a(int left, int top, int right, int bottom) {
    }

    /** moveCamera(CameraUpdate) */
    public void a(CameraUpdate update) {
        moveTo(update);
    }

    /** animateCamera(CameraUpdate, CancelableCallback): ends at once through onFinish. */
    public void a(CameraUpdate update, CancelableCallback callback) {
        moveTo(update);
        if (callback != null) {
            callback.a();
        }
    }

    /** getCameraPosition() */
    public CameraPosition a() {
        return new CameraPosition(target, zoom);
    }

    /** getProjection(): the visible region follows target and zoom. */
    public Projection d() {
        double half = spanDegrees() / 2;
        return new Projection(new com.google.android.gms.maps.model.f(
                new LatLng(target.a + half, target.b + half),
                new LatLng(target.a + half, target.b - half),
                new LatLng(target.a - half, target.b + half),
                new LatLng(target.a - half, target.b - half)));
    }

    private double spanDegrees() {
        return 360 / Math.pow(2, zoom);
    }

    private void moveTo(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
        placeMarkers();
        if (cameraIdleListener != null) {
            cameraIdleListener.c();
        }
    }

    private void placeMarkers() {
        int width = view.getWidth();
        int height = view.getHeight();
        double span = spanDegrees();
        for (Map.Entry<com.google.android.gms.maps.model.c, View> entry : markers.entrySet()) {
            LatLng position = entry.getKey().a();
            View markerView = entry.getValue();
            markerView.setTranslationX((float) (width / 2.0 + (position.b - target.b) / span * width
                    - markerView.getWidth() / 2.0));
            markerView.setTranslationY((float) (height / 2.0 - (position.a - target.a) / span * height
                    - markerView.getHeight()));
        }
    }

    private void onMarkerTapped(com.google.android.gms.maps.model.c marker) {
        if (markerClickListener != null && markerClickListener.a(marker)) {
            return;
        }
        hideInfoWindow();
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.a(marker);
        if (window == null && infoWindowAdapter != null) {
            window = infoWindowAdapter.b(marker);
        }
        if (window == null) {
            TextView title = new TextView(view.getContext());
            title.setText(marker.b());
            window = title;
        }
        final com.google.android.gms.maps.model.c tapped = marker;
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.a(tapped);
                }
            }
        });
        View markerView = markers.get(marker);
        window.setTranslationX(markerView.getTranslationX());
        window.setTranslationY(markerView.getTranslationY() - markerView.getHeight());
        view.addView(window, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        infoWindow = window;
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow);
            infoWindow = null;
        }
    }

    /** The info window shown now, or null. */
    public View getInfoWindow() {
        return infoWindow;
    }

    /** OnMarkerClickListener: a(marker) is onMarkerClick; true consumes the tap. */
    public interface e {
        boolean a(com.google.android.gms.maps.model.c marker);
    }

    /** OnInfoWindowClickListener */
    public interface c_2 {
        void a(com.google.android.gms.maps.model.c marker);
    }

    /** InfoWindowAdapter: a(marker) is getInfoWindow, b(marker) getInfoContents. */
    public interface b {
        View a(com.google.android.gms.maps.model.c marker);

        View b(com.google.android.gms.maps.model.c marker);
    }

    /** OnCameraIdleListener */
    public interface d {
        void c();
    }

    /** CancelableCallback: a() is onFinish, b() onCancel. */
    public interface CancelableCallback {
        void a();

        void b();
    }
}
