// Stand-in for the merged ad and account SDK: no ad or account service is reached. Ads are plain
// placeholder views, ready once init has run; the coin balance and withdrawals belong to the
// account that WeixinUtil signs in, kept in memory; analytics are written to the log.
package com.qmwan.merge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iqiyi.qilin.trans.QiLinTrans;
import com.qmwan.merge.agent.weixin.WeixinUtil;
import com.qmwan.merge.util.SdkInfo;
import com.reyun.tracking.sdk.Tracking;
import com.umeng.commonsdk.UMConfigure;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SdkManager {
    private static final String TAG = "SdkManager";
    private static final int NOT_LOGGED_IN = 1;
    private static final int BALANCE_TOO_LOW = 2;
    private static String appId;
    private static String channel;
    private static View banner;
    private static View messageAd;

    public static void init(Context context, String appId, String channel) {
        Log.i(TAG, "init " + appId + " " + channel);
        SdkManager.appId = appId;
        SdkManager.channel = channel;
    }

    public static void initUM(Context context, String key, String channel) {
        UMConfigure.init(context, key, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static void initQilin(Context context, String appId, String channel) {
        QiLinTrans.init(context, appId, channel);
    }

    public static void initToutiao(Context context, String appId, String channel) {
        Log.i(TAG, "initToutiao " + appId + " " + channel);
    }

    public static void initReyun(Context context, String key, String channel) {
        Tracking.init(context, key, channel);
    }

    private static boolean isReady() {
        return appId != null;
    }

    public static boolean isInterstitialReady() {
        return isReady();
    }

    public static boolean isRewardVideoReady() {
        return isReady();
    }

    public static String getExtraParams(String adId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("adId", adId);
        params.put("appId", appId);
        params.put("channel", channel);
        return new JSONObject(params).toString();
    }

    public static void showSplash(String adId) {
        Log.i(TAG, "showSplash " + adId);
    }

    /** A solid block standing for the ad; the colour tells the kinds apart. */
    private static View placeholder(Context context, String adId, int color) {
        View view = new View(context);
        view.setBackgroundColor(color);
        view.setContentDescription(adId);
        return view;
    }

    private static void remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void showBanner(String adId, ViewGroup container) {
        Log.i(TAG, "showBanner " + adId);
        remove(banner);
        banner = placeholder(container.getContext(), adId, Color.BLUE);
        container.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150, Gravity.TOP));
    }

    public static void hideBanner() {
        remove(banner);
        banner = null;
    }

    public static void showMessageAdWithDPOnBottom(String adId, MessageCallback callback) {
        if (!isReady()) {
            callback.onFail("not initialised");
            return;
        }
        Log.i(TAG, "showMessageAd " + adId);
        Activity activity = SdkInfo.getActivity();
        remove(messageAd);
        messageAd = placeholder(activity, adId, Color.MAGENTA);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(messageAd, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300, Gravity.BOTTOM));
        callback.onAdShow();
    }

    public static void hideMessageAd() {
        remove(messageAd);
        messageAd = null;
    }

    public static void showInterstitial(String adId, InterstitialCallback callback) {
        if (!isReady()) {
            callback.onFail("not initialised");
            return;
        }
        Log.i(TAG, "showInterstitial " + adId);
        callback.onAdShow();
        callback.onAdClosed();
    }

    public static void showRewardVideo(String adId, RewardVideoCallback callback) {
        if (!isReady()) {
            callback.onFail("not initialised");
            return;
        }
        Log.i(TAG, "showRewardVideo " + adId);
        callback.onAdShow();
        callback.onVideoComplete();
        callback.onReward(UUID.randomUUID().toString(), String.valueOf(WeixinUtil.nickname), 1);
        callback.onAdClose();
    }

    public static boolean isWeixinLogin() {
        return WeixinUtil.nickname != null;
    }

    public static String getWeixinNickname() {
        return WeixinUtil.nickname;
    }

    public static String getWeixinHeadUrl() {
        return WeixinUtil.headUrl;
    }

    public static void addHbCoin(int coin, int kind, HbCoinCallback callback) {
        if (!isWeixinLogin()) {
            callback.onFail(NOT_LOGGED_IN, "not logged in");
            return;
        }
        Log.i(TAG, "addHbCoin " + coin + " kind " + kind);
        WeixinUtil.coin += coin;
        callback.onSuccess(WeixinUtil.coin);
    }

    public static void clearHbCoin(HbCoinCallback callback) {
        if (!isWeixinLogin()) {
            callback.onFail(NOT_LOGGED_IN, "not logged in");
            return;
        }
        WeixinUtil.coin = 0;
        callback.onSuccess(0);
    }

    public static void weixinTixian(int amount, TixianCallback callback) {
        if (!isWeixinLogin()) {
            callback.onFail(NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (amount > WeixinUtil.coin) {
            callback.onFail(BALANCE_TOO_LOW, "balance too low");
            return;
        }
        WeixinUtil.coin -= amount;
        String yuan = BigDecimal.valueOf(amount, 2).stripTrailingZeros().toPlainString();
        Integer times = WeixinUtil.tixianHistory.get(yuan);
        WeixinUtil.tixianHistory.put(yuan, times == null ? 1 : times + 1);
        callback.onSuccess();
    }

    public static void getTixianHistory(TixianHistoryCallback callback) {
        if (!isWeixinLogin()) {
            callback.onFail("not logged in");
            return;
        }
        callback.onSuccess(new JSONObject(WeixinUtil.tixianHistory).toString());
    }

    public static void countLogin() {
        Log.i(TAG, "countLogin");
    }

    public static void countEvent(String eventId, Map<String, String> values) {
        Log.i(TAG, "countEvent " + eventId + " " + values);
    }

    public static void countLevel(String levelId, int score, int status) {
        Log.i(TAG, "countLevel " + levelId + " score " + score + " status " + status);
    }
}
