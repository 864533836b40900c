// Stand-in for the merged ad and account SDK: WeChat sign-in. With no WeChat app on this host it
// signs one local guest account in, which holds the coin balance and the withdrawals.
package com.qmwan.merge.agent.weixin;

import android.app.Activity;
import android.util.Log;

import com.qmwan.merge.NicknameCallback;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeixinUtil {
    /** The signed-in account; nickname is null until weixinLogin has run. */
    public static String nickname;
    public static String headUrl;
    /** Balance in fen. */
    public static int coin;
    /** How many times each amount, in yuan, was withdrawn. */
    public static final Map<String, Integer> tixianHistory = new LinkedHashMap<String, Integer>();

    public static void weixinLogin(Activity activity, String appId, NicknameCallback callback) {
        Log.i("WeixinUtil", "weixinLogin " + appId);
        nickname = "guest";
        headUrl = "android.resource://" + activity.getPackageName() + "/drawable/app_icon";
        callback.onSuccess(nickname, headUrl, coin);
    }
}
