/* Stand-in for the Google Maps SDK (README: stand-ins). */
package com.google.android.gms.maps.model;

public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    /** The stand-in's own: the marker's icon, or null for the default one. */
    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }
}
