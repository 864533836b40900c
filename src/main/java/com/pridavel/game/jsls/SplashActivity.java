/*
 * A launcher screen that shows a layout, starts UnityPlayerActivity only when the static
 * mUnityActivity is still null, and then finishes itself in either case.
 */
package com.pridavel.game.jsls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends Activity {

    public static Activity mUnityActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.unity3d.player.R.layout.activity_splash);
        // 仅在Unity界面尚未创建时启动它
        if (mUnityActivity == null) {
            Intent i = new Intent(SplashActivity.this, UnityPlayerActivity.class);
            startActivity(i);
        }
        finish();
    }
}
