// Stand-in for the merged ad and account SDK: holds the activity that ads are shown on.
package com.qmwan.merge.util;

import android.app.Activity;

public class SdkInfo {
    private static Activity activity;

    public static void setActivity(Activity activity) {
        SdkInfo.activity = activity;
    }

    public static Activity getActivity() {
        return activity;
    }
}
