/* Stand-in for Play Core's in-app updates (README: stand-ins). */
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final int availableVersionCode;

    AppUpdateInfo(int availableVersionCode) {
        this.availableVersionCode = availableVersionCode;
    }

    public int availableVersionCode() {
        return availableVersionCode;
    }
}
