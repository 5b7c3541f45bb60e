/* Stand-in for the Google Mobile Ads SDK (README: stand-ins): no ad network, plain placeholder ads. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
