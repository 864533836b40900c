// Stand-in for the QiLin tracking SDK: writes what it is given to the log.
package com.iqiyi.qilin.trans;

import android.content.Context;
import android.util.Log;

public class QiLinTrans {
    private static final String TAG = "QiLinTrans";

    public static void init(Context context, String appId, String channel) {
        Log.i(TAG, "init " + appId + " " + channel);
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    public static void onDestroy() {
        Log.i(TAG, "onDestroy");
    }
}
