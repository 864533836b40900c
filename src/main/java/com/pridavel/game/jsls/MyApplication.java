/*
 * Runs at process start, before any activity, and initializes two SDKs through SdkManager using
 * the static keys and channel held on UnityPlayerActivity.
 */
package com.pridavel.game.jsls;

import android.app.Application;

import com.qmwan.merge.SdkManager;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化友盟
        SdkManager.initUM(this,UnityPlayerActivity.umengKey, UnityPlayerActivity.channel);
        // 初始化岐伶
        SdkManager.initQilin(this,UnityPlayerActivity.qilinAppid,UnityPlayerActivity.channel);
    }
}
