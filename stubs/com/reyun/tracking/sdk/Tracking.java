// Stand-in for the Reyun tracking SDK: writes what it is given to the log.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

public class Tracking {
    private static final String TAG = "Tracking";

    public static void init(Context context, String appKey, String channel) {
        Log.i(TAG, "init " + appKey + " " + channel);
    }

    public static void setAppDuration(long duration) {
        Log.i(TAG, "setAppDuration " + duration);
    }
}
