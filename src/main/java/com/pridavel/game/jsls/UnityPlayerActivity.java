/*
 * Hosts the Unity player view and relays lifecycle, input, memory and configuration events to it,
 * also passing pause and resume to MobclickAgent and QiLinTrans, and destroy to QiLinTrans.
 * onCreate builds the player, registers the activity with SdkInfo and SplashActivity, then starts
 * the SdkManager services either at once or after a runtime permission request. The public methods
 * are entry points for the game script: they show or hide ads, log analytics, vibrate, and run
 * WeChat login, hbCoin, Tixian and share requests. Several answer through
 * UnityPlayer.UnitySendMessage as plain strings such as "1"/"0" flags or '#'-joined fields. Static
 * IsShowAD gates ads, misGetReward ties a reward to its close event, and a static flag makes the
 * login count run once per process.
 */
package com.pridavel.game.jsls;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.iqiyi.qilin.trans.QiLinTrans;
import com.qmwan.merge.HbCoinCallback;
import com.qmwan.merge.InterstitialCallback;
import com.qmwan.merge.MessageCallback;
import com.qmwan.merge.NicknameCallback;
import com.qmwan.merge.RewardVideoCallback;
import com.qmwan.merge.SdkManager;
import com.qmwan.merge.TixianCallback;
import com.qmwan.merge.TixianHistoryCallback;
import com.qmwan.merge.agent.weixin.WeixinUtil;
import com.qmwan.merge.util.SdkInfo;
import com.reyun.tracking.sdk.Tracking;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing IUnityPlayerLifecycleEvents lets the UnityPlayer built with this as its listener
 * call onUnityPlayerUnloaded and onUnityPlayerQuitted.
 */
public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {
    /**
     * Created in onCreate; every forwarding method below dereferences it, so none of them may run
     * before onCreate.
     */
    protected UnityPlayer mUnityPlayer;

    /**
     * 游戏标识
     */
    public static String appId = "YOUR_APP_ID";
    /**
     * 游戏渠道
     */
    public static String channel = "csj";
    /**
     * 友盟appKey
     */
    public static String umengKey = "YOUR_UMENG_KEY";
    /**
     * 岐伶appId
     */
    public static String qilinAppid = "";
    /**
     * 热云key
     */
    public static String reyunKey = "YOUR_REYUN_KEY";
    /**
     * 头条appId
     */
    public static String toutiaoAppId = "YOUR_TOUTIAO_APP_ID";

    /**
     * Unity中接收回调的对象名
     */
    private static String CallbackUnityobjName = "AndroidHelper";
    // 是否显示广告
    public static boolean IsShowAD = true;

    Activity m_Instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The launch extra passes through the overridable hook and is written back, so the player
        // constructed next sees the hook's result.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));

        getIntent().putExtra("unity", cmdLine);

        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        m_Instance = this;

        // Registered before either branch below can reach InitSdk.
        SdkInfo.setActivity(this);

        // On API 23 and up the permission check decides when InitSdk runs: at once if nothing is
        // missing, otherwise from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {   //6.0初始化方式
            checkAndRequestPermission();
        }else{
            InitSdk();                       //非6.0直接初始化
        }
        // SplashActivity reads this static field and skips starting another player activity while
        // it is non-null.
        SplashActivity.mUnityActivity = UnityPlayerActivity.this;
    }

    public void onUnityPlayerUnloaded() {
        // When Unity unloads, the task goes to the background instead of the activity finishing.
        moveTaskToBack(true);
    }

    public void onUnityPlayerQuitted() {
        // Ends the whole process rather than finishing the activity.
        Process.killProcess(Process.myPid());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // To support deep linking, we need to make sure that the client can get access to
        // the last sent intent. The clients access this through a JNI api that allows them
        // to get the intent set on launch. To update that after launch we have to manually
        // replace the intent with the one caught here.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    // Quit Unity
    @Override
    protected void onDestroy() {
        // The player is torn down before the framework's own destroy step.
        mUnityPlayer.destroy();
        QiLinTrans.onDestroy();
        super.onDestroy();
    }

    // Pause Unity
    @Override
    protected void onPause() {
        super.onPause();
        // MobclickAgent.onPause here pairs with MobclickAgent.onResume in onResume to measure time
        // on this screen.
        mUnityPlayer.pause();
        //友盟
        MobclickAgent.onPause(this);    //友盟页面停留时长统计
        QiLinTrans.onPause(); //岐伶
    }

    // Resume Unity
    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        MobclickAgent.onResume(this);
        QiLinTrans.onResume();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level is passed on; lower trim levels reach just the
        // superclass.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events go straight to the player; single presses take normal
        // dispatch and then reach onKeyDown and onKeyUp, which inject them too.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning the player's result without calling super means Activity's default key
        // handling never runs for these events.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    // Android 6.0 动态权限申请方法
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Collects which of the four permissions are not yet granted; only those are requested.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(android.Manifest.permission.READ_PHONE_STATE);
        }
        if (!(checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!(checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!(checkSelfPermission(android.Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(android.Manifest.permission.WRITE_CALENDAR);
        }
        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            InitSdk();
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // Request code 1024 is the one onRequestPermissionsResult checks for.
            requestPermissions(requestPermissions, 1024);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array counts as all granted, since the loop in
        // hasAllPermissionsGranted finds no denial and returns true.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            InitSdk();
        } else {
            // 如果用户没有授权，那么应该说明意图，引导用户去设置里面授权。
            Toast.makeText(this,"应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",Toast.LENGTH_LONG).show();
            // This branch is reached on any denial and on any request code other than 1024; it
            // opens this package's settings page and still runs InitSdk, so InitSdk runs on every
            // result.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + this.getPackageName()));
            startActivity(intent);
            // 即使权限没有申请成功，也让程序走一遍。
            InitSdk();
        }
    }

    /**
     * Stops at the first PERMISSION_DENIED; for results [0, -1] it returns false at the second
     * entry.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /*******************************调用原生SDK不回调给unity部分*********************************/

    /**
     * 初始化聚合Sdk
     */
    public void InitSdk() {
        //聚合SDK 初始化
        SdkManager.init(this,appId, channel);
        //初始化友盟
        SdkManager.initUM(this,umengKey, channel);
        //初始化头条
        SdkManager.initToutiao(this,toutiaoAppId, channel);
        //初始化热云
        SdkManager.initReyun(this,reyunKey, channel);
    }

    // 聚合显示开屏广告
    public void ShowSplash(final String adId) {
        // Returns without calling the SDK when ads are turned off; unlike the banner, this call is
        // not posted to the UI thread.
        if (!IsShowAD)return;
        SdkManager.showSplash(adId);
    }

    public void ShowBanner(final String adId) {
        // IsShowAD is read inside the runnable, so its value when the UI thread runs it is what
        // counts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!IsShowAD)return;
                // The player view is passed to SdkManager.showBanner.
                SdkManager.showBanner(adId,mUnityPlayer);             //在Unity界面上展示Banner广告
            }
        });
    }

    public void HideBanner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.hideBanner();                               //隐藏Banner广告
            }
        });
    }

    /**
     * 获取广告的额外参数
     */
    public void GetInitADInfo(String id) {
        // The SDK's string goes to Unity unchanged.
        String extraParams = SdkManager.getExtraParams(id);
        Log.d("插页信息:"+id, "GetInitADInfo: "+extraParams);
        UnityPlayer.UnitySendMessage(CallbackUnityobjName, "MessageCallback", extraParams);
    }

    /**
     * 插页广告是否能显示
     */
    public void IsInterstitialReady() {
        // The readiness flag becomes "1" or "0" and goes to the same MessageCallback method as
        // GetInitADInfo and IsRewardVideoReady, so the Unity side must track which query it sent.
        String ready = SdkManager.isInterstitialReady()?"1":"0";
        UnityPlayer.UnitySendMessage(CallbackUnityobjName, "MessageCallback", ready);

    }
    /**
     * 显示插页广告
     */
    public void ShowInitAD(final String adId) {
        // Checked before posting, unlike ShowBanner, which checks on the UI thread.
        if (!IsShowAD)return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.showInterstitial(adId, new InterstitialCallback() {
                    @Override
                    public void onAdShow() {
                        UnityPlayer.UnitySendMessage("对象名", "函数", "参数");
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onFail(String message) {
                    }
                });
            }
        });
    }

    /**
     * 激励广告是否能显示
     */
    public void IsRewardVideoReady() {
        // Same "1"/"0" encoding and MessageCallback target as IsInterstitialReady.
        String ready = SdkManager.isRewardVideoReady()?"1":"0";
        UnityPlayer.UnitySendMessage(CallbackUnityobjName, "MessageCallback", ready);
    }

    /**
     * Shared between ShowVideoAD and its callback; reset before each show so a reward from an
     * earlier video cannot count for the next.
     */
    boolean misGetReward=false;
    public void ShowVideoAD(final String adId) {
        Log.d("AD", "ShowVideoAD: "+adId);
        // With ads off, completion is reported at once, so the game continues as if the video had
        // been watched.
        if (!IsShowAD){
            UnityPlayer.UnitySendMessage(CallbackUnityobjName, "AdCompleteCallback", "");
            return;
        }
        //满足条件显示激励广告
        misGetReward = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.showRewardVideo(adId,new RewardVideoCallback() {
                    @Override
                    public void onAdShow() {

                    }
                    @Override
                    public void onAdClick() {

                    }
                    @Override
                    public void onAdClose() {
                        // Completion is sent only when a reward came before the close: onReward
                        // then onAdClose gives one message, while a close without a reward, or a
                        // failure, sends nothing.
                        if(misGetReward){
                            UnityPlayer.UnitySendMessage(CallbackUnityobjName, "AdCompleteCallback", "");
                        }
                    }
                    @Override
                    public void onFail(String message) {


                    }

                    @Override
                    public void onReward( String transId, String userId, int reward) {
                        // Only sets the flag; Unity is told later, in onAdClose.
                        misGetReward=true;
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError(int code, String message) {

                    }
                });
            }
        });
    }



/**
 * 显示留言板
 * @param adid           留言板的别名
 */
    public void ShowMessageAD(final String adid){
        // Ads turned off means the board is never requested.
        if (!IsShowAD)return;
        runOnUiThread(new Runnable() {
        @Override
        public void run() {
            SdkManager.showMessageAdWithDPOnBottom(adid, new MessageCallback() {
                @Override
                public void onAdShow() {
                    //当留言板显示时被调用
                }

                @Override
                public void onAdClicked() {
                    //当留言板被点击时被调用
                }

                @Override
                public void onAdClosed() {
                    //当留言板被关闭时被调用
                }

                @Override
                public void onFail(String message) {
                    //显示过程出错时被调用
                }
            });
        }
    });

    }

    /**
     * 隐藏留言板
     */
    public void HideMessageAD(){
        // Hiding is posted to the UI thread and is not gated by IsShowAD, so it also runs with ads
        // off.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.hideMessageAd();
            }
        });
    }

    /**
     * 记录累计在线时长
     * @param sendtime    累计在线时长
     */
    public void CountOnLineTime(long sendtime){
        // The value is passed to Tracking.setAppDuration unchanged.
        Tracking.setAppDuration(sendtime);
    }

    /********************友盟事件传递******************************/
    /**
     * 单个友盟事件
     * @param eventid          友盟事件id
     */
    public void umengOnEvent(String eventid){
        Log.d("友盟", "umengOnEvent: "+eventid);
        // Sends an event with no label; the overload below adds one.
        MobclickAgent.onEvent(this, eventid);
    }

    /**
     * 带标签的友盟事件
     * @param eventid          友盟事件id
     * @param lable           事件标签
     */
    public void umengOnEvent(String eventid, String lable){
        Log.d("友盟", "umengOnEvent: "+eventid+"_"+lable);
        // The "_" join is only in the log line; the SDK receives id and label as separate
        // arguments.
        MobclickAgent.onEvent(this, eventid,lable);
    }


/***************震动********************/
public void Vibrate(long milliseconds) {
    // Vibrator.vibrate needs the VIBRATE permission to be granted.
    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    vibrator.vibrate(milliseconds);
}

/****  微信登陆 ****/

    //聚合是否登陆
    public void IsWXLogin() {
        // Sends "1" or "0" to OnCompleteCallback, the same Unity method the other WeChat calls
        // use, so the meaning depends on which call was made.
        if(SdkManager.isWeixinLogin())
            UnityPlayer.UnitySendMessage("WeChat_AndroidHelps", "OnCompleteCallback", 1+"");
        else
            UnityPlayer.UnitySendMessage("WeChat_AndroidHelps", "OnCompleteCallback", 0+"");
    }

    // 微信登陆
    public void wxLogin() {
        Log.d("微信_登陆微信", "wxLogin: ");
        WeixinUtil.weixinLogin(this, "YOUR_WEIXIN_APP_ID", new NicknameCallback() {
            @Override
            public void onSuccess(final String nickname, final String url, final int coin) {
                Log.d("登陆成功", "onSuccess: ");
                System.out.println("nick:" + nickname + " url:" + url + " coin:" + coin + "");
                // Fields are joined with '#': nickname A, url u and coin 12 give "A#u#12".
                UnityPlayer.UnitySendMessage("WeChat_AndroidHelps", "OnCompleteCallback", nickname + '#' + url + '#' + coin);
            }

            @Override
            public void onFail(String message) {
                Log.d("登陆失败", "onFail: ");
                System.out.println("wx login fail:" + message);
                UnityPlayer.UnitySendMessage("WeChat_AndroidHelps", "OnFaildCallback", message);
            }
        });
    }

    /**
     * 增加微信现金余额
     *
     * @param coin 增加的余额
     */
    public void hbCoin(final int coin, final int kind) {
        Log.d("微信_提交红包币", "hbCoin: " + coin);
        // The result arrives asynchronously through the callback.
        SdkManager.addHbCoin(coin, kind, new HbCoinCallback() {
            @Override
            public void onSuccess(int coin) {
                System.out.println("hb coin success:" + coin);
                // Here coin is the callback's own parameter, which shadows the hbCoin argument, so
                // Unity gets the amount the SDK reports.
                UnityPlayer.UnitySendMessage("WeChat_AndroidHelps", "OnCompleteCallback", coin + "");
            }

            @Override
            public void onFail(int code, String message) {
                // On failure only a line is printed; no message goes to Unity.
                System.out.println("hb coin fail:" + message);
            }
        });
    }

    /**
     * 提现
     *
     * @param amount 传递提现的大小
     */
    public void wxTixian(int amount) {
        Log.e("微信_提现", "wxTixian: "+amount);
        SdkManager.weixinTixian(amount, new TixianCallback() {
            @Override
            public void onSuccess() {
                System.out.println("wx tixian success:");
                // Success carries no data, only "1".
                UnityPlayer.UnitySendMessage("WeChat_AndroidHelps", "OnCompleteCallback", 1 + "");
            }

            @Override
            public void onFail(int code, String message) {
                System.out.println("wx tixian fail:" + code + message);
                // Code and message are joined with ':': code 3 and message x give "3:x".
                UnityPlayer.UnitySendMessage("WeChat_AndroidHelps", "OnFaildCallback", code + ":" + message);
            }
        });
    }

    /**
     * 获取提现历史
     */
    public void wxTixianHistory() {
        Log.d("微信_提现历史", "wxTixianHistory: ");
        SdkManager.getTixianHistory(new TixianHistoryCallback() {
            @Override
            public void onSuccess(String history) {
                System.out.println("tixian history success:" + history);
                try {
                    // The two keys are parsed only for logging; a parse error is printed and the
                    // raw history string is still sent below, because the send sits outside the
                    // try.
                    JSONObject jsObject = new JSONObject(history);
                    if (jsObject.has("0.3")) {
                        int ret = jsObject.optInt("0.3");
                        System.out.println("0.3:" + ret);
                    }
                    if (jsObject.has("0.5")) {
                        int ret = jsObject.optInt("0.5");
                        System.out.println("0.5:" + ret);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UnityPlayer.UnitySendMessage("WeChat_AndroidHelps", "OnCompleteCallback", history);
            }

            @Override
            public void onFail(String message) {
                System.out.println("tixian history fail:" + message);
                UnityPlayer.UnitySendMessage("WeChat_AndroidHelps", "OnFaildCallback", message);
            }
        });
    }

    /**
     * 清空微信余额
     */
    public void CleanHbCoin() {
        Log.d("清空红包币", "CleanHbCoin: ");
        SdkManager.clearHbCoin(new HbCoinCallback() {
            @Override
            public void onSuccess(int coin) {
                Log.d("清空红包币回调", "onSuccess: ");
                // Sends the coin value the SDK reports after clearing.
                UnityPlayer.UnitySendMessage("WeChat_AndroidHelps", "OnCompleteCallback", coin + "");
            }

            @Override
            public void onFail(int code, String message) {
                Log.d("清空红包币回调", "onFail: ");
                // Unlike hbCoin, a failure here is reported to Unity.
                UnityPlayer.UnitySendMessage("WeChat_AndroidHelps", "OnFaildCallback", message);
            }
        });
    }


    public void GetWexinName_Url() {
        Log.d("微信_获取name_url", "GetWexinName_Url: ");
        // Same '#' layout as wxLogin but with no coin after the last '#': nickname A and url u
        // give "A#u#".
        UnityPlayer.UnitySendMessage("WeChat_AndroidHelps", "OnCompleteCallback", SdkManager.getWeixinNickname() + "#" + SdkManager.getWeixinHeadUrl() + "#");
    }


    public void WeChatShare_text(String text, int transaction) {
        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // A fixed description, whatever text is passed.
        msg.description = "测试数据";

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // With buildTransaction the id is "text" plus the current millisecond count.
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;

        // Transaction 1 selects a chat session, anything else the timeline.
        if (transaction == 1)
            req.scene = SendMessageToWX.Req.WXSceneSession;
        else
            req.scene = SendMessageToWX.Req.WXSceneTimeline;

        // 调用api接口发送数据到微信
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
        // A new IWXAPI is created for every share call.
        api.sendReq(req);
    }

    public void WeChatShare_Web(String webUrl, String title, String des, int transaction) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webUrl;  //网页地址

        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;              //标题
        msg.description = des;          //描述

        // The app icon serves as the thumbnail; bmpToByteArray is told to recycle it after
        // compressing.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), com.unity3d.player.R.drawable.app_icon);
        msg.thumbData = bmpToByteArray(thumb, true);  //封面图象

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        // 1 picks a chat session; any other value picks the timeline.
        if (transaction == 1)
            req.scene = SendMessageToWX.Req.WXSceneSession;
        else
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        // 调用api接口发送数据到微信
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
        api.sendReq(req);
    }

    public void WeChatShare_Image(String url) {
        // The shared image is always the app icon, decoded from resources.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.unity3d.player.R.drawable.app_icon);
        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        //设置图片的缩略图，宽和高均为72
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 72, 72, true);
        // The source is recycled right after scaling, so nothing below may draw from bitmap again.
        bitmap.recycle();
        msg.thumbData = bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // Image shares always go to a chat session, unlike text and web shares.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
        api.sendReq(req);
    }


    /**
     * 从Bitmap对象获取图片数组
     *
     * @param bmp   源图片
     * @param needRecycle 是否要回收图片
     * @return 返回byte数组
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; when needRecycle is true the
        // caller must not use bmp after this returns.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        // The bytes are taken before close; closing a ByteArrayOutputStream has no effect on its
        // contents.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private String buildTransaction(final String type) {
        // Type "webpage" at millisecond count 12345 gives "webpage12345"; a null type gives just
        // "12345".
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }



    /*******************************原生SDK分析部分 **********************************************/
    private static boolean mLoginCompanyEventTool = false;

    /**
     * The static flag limits SdkManager.countLogin to once per process, however many times this is
     * called.
     */
    public void CompanyEvent_Login() {
        if (mLoginCompanyEventTool)
            return;
        SdkManager.countLogin();
        // The flag is set only after countLogin returns, so if that call throws, the next call
        // tries again.
        mLoginCompanyEventTool = true;
    }

    public void CompanyEvent_CountEvent(String eventid, String key, String value) {
        // Event and level counts log in first if no login was counted yet.
        if (!mLoginCompanyEventTool)
            CompanyEvent_Login();

        HashMap<String, String> map = new HashMap<String, String>();
        // Each event carries exactly one key-value pair.
        map.put(key, value);
        SdkManager.countEvent(eventid, map);

    }

    public void CompanyEvent_CountLevel(String levelid, int score, int status) {
        if (!mLoginCompanyEventTool)
            CompanyEvent_Login();

        // Same lazy login as CompanyEvent_CountEvent.
        SdkManager.countLevel(levelid, score, status);
    }

    /**
     * Callback for when the activity changes.
     *
     * @param cmdLine The current command line.
     * @return The updated command line.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        // Returns its input, so a missing "unity" extra, which getStringExtra gives as null, is
        // written back as null.
        return cmdLine;  // Do nothing
    }
}
