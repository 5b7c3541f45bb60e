/* Stand-in for the Facebook Audience Network SDK's settings (README: stand-ins). */
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
