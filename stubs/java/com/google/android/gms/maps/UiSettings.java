/* Stand-in for the Google Maps SDK (README: stand-ins). */
package com.google.android.gms.maps;

/** The stand-in draws no map controls, so these settings change nothing. */
public class UiSettings {
    public void setCompassEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
