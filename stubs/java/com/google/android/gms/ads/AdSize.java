/* Stand-in for the Google Mobile Ads SDK (README: stand-ins): no ad network, plain placeholder ads. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    final int widthDp, heightDp;

    AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** An anchored banner as tall as the SDK's smallest one, 50 dp, or an eighth of a wide screen. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp, Math.max(50, Math.min(90, widthDp / 8)));
    }
}
