/* Stand-in for the Google Mobile Ads SDK (README: stand-ins): no ad network, plain placeholder ads. */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
