/* Stand-in for Play Core's in-app updates (README: stand-ins): no newer version is published unless a test says so. */
package com.google.android.play.core.appupdate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AppUpdateManager {
    private static int publishedVersionCode = 0;

    /** For tests only: the version code the store reports as published. */
    public static void setPublishedVersionCode(int versionCode) {
        publishedVersionCode = versionCode;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Tasks.forResult(new AppUpdateInfo(publishedVersionCode));
    }
}
