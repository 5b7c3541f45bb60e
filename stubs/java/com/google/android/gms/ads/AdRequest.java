/* Stand-in for the Google Mobile Ads SDK (README: stand-ins): no ad network, plain placeholder ads. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
