/* Stand-in for Google's User Messaging Platform (README: stand-ins): no consent is required here. */
package com.google.android.ump;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
