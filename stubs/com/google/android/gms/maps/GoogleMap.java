/*
 * Stand-in for Google Play services' GoogleMap. Play services are not on any machine here, so
 * this map draws no tiles: its view holds each marker as a tappable icon placed after the camera.
 * A tap runs the marker-click listener and, unless that consumes it, shows the info window from
 * the adapter; a tap on the window runs the info-window-click listener. Camera changes apply at
 * once and are then reported to the camera-idle listener.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GoogleMap {

    private final FrameLayout view;
    private final UiSettings uiSettings = new UiSettings();
    private final Map<Marker, View> markers = new LinkedHashMap<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2f;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraIdleListener cameraIdleListener;
    private View infoWindow;

    GoogleMap(FrameLayout view) {
        this.view = view;
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                placeMarkers();
            }
        });
    }

    /** This map draws no location dot. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    /** Removes every marker and the info window. */
    public void clear() {
        for (View markerView : markers.values()) {
            view.removeView(markerView);
        }
        markers.clear();
        hideInfoWindow();
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options);
        ImageView markerView = new ImageView(view.getContext());
        // With no icon the view stays empty and shows nothing, where the real map draws its
        // default pin.
        if (marker.getIconResource() != 0) {
            markerView.setImageResource(marker.getIconResource());
        }
        markerView.setContentDescription(marker.getTitle());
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
    public Map<Marker, View> getMarkers() {
        // The real GoogleMap offers no way to list its markers.
        return markers;
    }

    /** This map draws no controls to keep clear of. */
    public void setPadding(int left, int top, int right, int bottom) {
    }

    public void moveCamera(CameraUpdate update) {
        moveTo(update);
    }

    /** Ends at once through onFinish. */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        // onCancel is never called, whereas the real map calls it when an animation is
        // interrupted.
        moveTo(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    /** The visible region follows target and zoom. */
    public Projection getProjection() {
        double half = spanDegrees() / 2;
        return new Projection(new VisibleRegion(
                new LatLng(target.latitude - half, target.longitude - half),
                new LatLng(target.latitude - half, target.longitude + half),
                new LatLng(target.latitude + half, target.longitude - half),
                new LatLng(target.latitude + half, target.longitude + half)));
    }

    /**
     * Unlike the real Mercator projection, the span in degrees is the same for latitude and
     * longitude whatever the view's size: zoom 2 gives 360/4 = 90°, so getProjection reaches 45°
     * either side of the target.
     */
    private double spanDegrees() {
        return 360 / Math.pow(2, zoom);
    }

    private void moveTo(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
        placeMarkers();
        // Runs synchronously inside the camera move, where the real map reports idle later, once
        // movement has stopped.
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    private void placeMarkers() {
        int width = view.getWidth();
        int height = view.getHeight();
        double span = spanDegrees();
        for (Map.Entry<Marker, View> entry : markers.entrySet()) {
            LatLng position = entry.getKey().getPosition();
            View markerView = entry.getValue();
            markerView.setTranslationX((float) (width / 2.0 + (position.longitude - target.longitude) / span * width
                    - markerView.getWidth() / 2.0));
            markerView.setTranslationY((float) (height / 2.0 - (position.latitude - target.latitude) / span * height
                    - markerView.getHeight()));
        }
    }

    private void onMarkerTapped(Marker marker) {
        // When the listener does not consume the tap, the real map also centres the camera on the
        // marker; this one leaves the camera where it is.
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
            return;
        }
        hideInfoWindow();
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window == null && infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            TextView title = new TextView(view.getContext());
            title.setText(marker.getTitle());
            window = title;
        }
        final Marker tapped = marker;
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(tapped);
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

    /** onMarkerClick returns true when it consumes the tap. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
