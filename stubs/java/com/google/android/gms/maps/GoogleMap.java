/*
 * Stand-in for the Google Maps SDK (README: stand-ins): keeps the markers and the camera it is
 * given and shows each marker as a line of text, through the info window adapter when one is set,
 * on a background tinted with the marker's hue.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    final ScrollView view;
    private final LinearLayout markerList;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private InfoWindowAdapter infoWindowAdapter;
    private CameraUpdate camera;
    private boolean myLocationEnabled;

    GoogleMap(Context context) {
        markerList = new LinearLayout(context);
        markerList.setOrientation(LinearLayout.VERTICAL);
        view = new ScrollView(context);
        view.setBackgroundColor(Color.rgb(232, 228, 216));
        view.addView(markerList);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        View row = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoContents(marker);
        if (row == null) {
            TextView text = new TextView(view.getContext());
            text.setText(marker.getTitle() == null ? marker.getSnippet() : marker.getTitle() + "\n" + marker.getSnippet());
            row = text;
        }
        float hue = options.getIcon() == null ? BitmapDescriptorFactory.HUE_RED : options.getIcon().hue;
        row.setBackgroundColor(Color.HSVToColor(0x50, new float[]{hue, 1, 1}));
        row.setPadding(16, 8, 16, 8);
        markerList.addView(row);
        return marker;
    }

    /** The markers added so far, in order. */
    public List<Marker> getMarkers() {
        return markers;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public void animateCamera(CameraUpdate update) {
        camera = update;
    }

    /** The last camera move asked for, or null. */
    public CameraUpdate getLastCameraUpdate() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** There is no location source here, so the listeners are never called. */
    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
    }
}
