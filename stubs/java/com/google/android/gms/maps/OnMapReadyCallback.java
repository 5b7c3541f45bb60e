/* Stand-in for the Google Maps SDK (README: stand-ins). */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
