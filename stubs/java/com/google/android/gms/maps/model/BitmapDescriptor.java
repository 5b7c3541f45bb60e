/* Stand-in for the Google Maps SDK (README: stand-ins). */
package com.google.android.gms.maps.model;

/** A default marker in one hue. */
public class BitmapDescriptor {
    public final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
