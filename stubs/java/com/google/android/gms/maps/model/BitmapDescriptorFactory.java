/* Stand-in for the Google Maps SDK (README: stand-ins). */
package com.google.android.gms.maps.model;

/**
 * Keeps only a hue, where the Maps SDK builds a marker image.
 */
public class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;
    public static final float HUE_ORANGE = 30.0f;
    public static final float HUE_YELLOW = 60.0f;
    public static final float HUE_GREEN = 120.0f;

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
