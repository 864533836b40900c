/*
 * Checks the activity's game-facing methods one group at a time and reads the answers back from
 * the log. UnitySendMessage lines show what the game receives, while the SdkManager, Tracking and
 * other tags show what reached the SDKs. Statics in the activity and the SDK classes survive
 * between tests in a run, so the @Before puts them back to their starting values and the @After
 * turns ads back on. Most tests launch with permissions granted and then clear the log, so each
 * list holds only the calls under test.
 */
package com.pridavel.game.jsls;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Vibrator;
import android.view.ViewGroup;

import com.qmwan.merge.SdkManager;
import com.qmwan.merge.agent.weixin.WeixinUtil;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;

/** The Unity game's calls, read back from what UnitySendMessage receives. */
@RunWith(RobolectricTestRunner.class)
public class UnityCallsTest {
    /**
     * Prefixes of each WeChat answer: the object WeChat_AndroidHelps, then OnCompleteCallback or
     * OnFaildCallback, spelled as sent.
     */
    private static final String OK = "WeChat_AndroidHelps.OnCompleteCallback: ";
    private static final String FAILED = "WeChat_AndroidHelps.OnFaildCallback: ";
    private UnityPlayerActivity activity;

    /** The process-wide state that a new process would start with. */
    @Before
    public void newProcess() throws Exception {
        // A null mUnityActivity lets launch open a fresh Unity screen. tixianHistory is final, so
        // it is emptied rather than replaced.
        SplashActivity.mUnityActivity = null;
        WeixinUtil.nickname = null;
        WeixinUtil.coin = 0;
        WeixinUtil.tixianHistory.clear();
        // A null appId makes the ads not ready again, and false lets the company login be counted
        // again; both fields are written by reflection.
        reset(SdkManager.class, "appId", null);
        reset(UnityPlayerActivity.class, "mLoginCompanyEventTool", false);
    }

    /**
     * Writes a static field declared on owner itself, whatever its access. Setting with a null
     * target works only for static fields, and getDeclaredField does not search superclasses.
     */
    private static void reset(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * IsShowAD is static. Without this reset, a test that turns ads off would leave them off for
     * every test after it.
     */
    @After
    public void adsOn() {
        UnityPlayerActivity.IsShowAD = true;
    }

    /**
     * Clears what launch logged, such as the SDK init lines, so sent() and the SdkManager list
     * begin empty.
     */
    private void launch() {
        activity = Start.launch(true);
        ShadowLog.clear();
    }

    /**
     * Each entry reads "object.method: text", as UnityPlayer.UnitySendMessage logs it.
     */
    private static List<String> sent() {
        return Start.logs("UnitySendMessage");
    }

    @Test
    public void adsAreReadyOnlyAfterInitSdk() {
        // Built with no permissions held and no answer given, so SdkManager has no app id yet.
        // Both readiness checks answer 0, and ShowVideoAD sends nothing. After InitSdk the same
        // checks answer 1, which gives the four messages below; InitSdk also logs both SdkManager
        // init lines and the Tracking init.
        activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        activity.IsInterstitialReady();
        activity.IsRewardVideoReady();
        activity.ShowVideoAD("rv1");
        activity.InitSdk();
        activity.IsInterstitialReady();
        activity.IsRewardVideoReady();
        assertEquals(asList("AndroidHelper.MessageCallback: 0", "AndroidHelper.MessageCallback: 0",
                "AndroidHelper.MessageCallback: 1", "AndroidHelper.MessageCallback: 1"), sent());
        assertEquals(asList("init YOUR_APP_ID csj", "initToutiao YOUR_TOUTIAO_APP_ID csj"), Start.logs("SdkManager"));
        assertEquals(asList("init YOUR_REYUN_KEY csj"), Start.logs("Tracking"));
    }

    @Test
    public void rewardVideoCompletesAfterItsReward() {
        launch();
        // The video's show, complete, reward and close events reach the game as a single
        // AdCompleteCallback with empty text.
        activity.ShowVideoAD("rv1");
        assertEquals(asList("showRewardVideo rv1"), Start.logs("SdkManager"));
        assertEquals(asList("AndroidHelper.AdCompleteCallback: "), sent());
    }

    @Test
    public void adsShowAndHide() throws Exception {
        launch();
        activity.GetInitADInfo("i1");
        // The answer is the JSON of the ad id, app id and channel. Cutting off the prefix leaves
        // text that JSONObject can parse.
        JSONObject params = new JSONObject(sent().get(0).substring("AndroidHelper.MessageCallback: ".length()));
        assertEquals("i1", params.getString("adId"));
        assertEquals("YOUR_APP_ID", params.getString("appId"));
        activity.ShowInitAD("i1");
        assertEquals("对象名.函数: 参数", sent().get(1));
        activity.ShowSplash("s1");
        // The banner goes inside the Unity player, and the message ad goes into the content frame
        // beside it. Each is counted where it was added, and hiding removes it again; the splash
        // only logs.
        activity.ShowBanner("b1");
        assertEquals(1, activity.mUnityPlayer.getChildCount());
        activity.HideBanner();
        assertEquals(0, activity.mUnityPlayer.getChildCount());
        ViewGroup content = activity.findViewById(android.R.id.content);
        activity.ShowMessageAD("m1");
        assertEquals(2, content.getChildCount());
        activity.HideMessageAD();
        assertEquals(1, content.getChildCount());
        assertEquals(asList("showInterstitial i1", "showSplash s1", "showBanner b1", "showMessageAd m1"), Start.logs("SdkManager"));
    }

    @Test
    public void withAdsOffNothingShowsAndTheRewardComesAtOnce() {
        launch();
        // With ads off no SdkManager call is made and nothing is added to the player, but the
        // reward video still answers AdCompleteCallback at once.
        UnityPlayerActivity.IsShowAD = false;
        activity.ShowSplash("s1");
        activity.ShowBanner("b1");
        activity.ShowInitAD("i1");
        activity.ShowMessageAD("m1");
        activity.ShowVideoAD("rv1");
        assertEquals(0, activity.mUnityPlayer.getChildCount());
        assertTrue(Start.logs("SdkManager").isEmpty());
        assertEquals(asList("AndroidHelper.AdCompleteCallback: "), sent());
    }

    @Test
    public void companyEventsCountTheLoginOnce() {
        launch();
        // countLogin is logged before countEvent even though CompanyEvent_Login is called second,
        // and the login appears only once. The map prints as {k=v}.
        activity.CompanyEvent_CountEvent("e1", "k", "v");
        activity.CompanyEvent_Login();
        activity.CompanyEvent_CountLevel("l1", 90, 1);
        assertEquals(asList("countLogin", "countEvent e1 {k=v}", "countLevel l1 score 90 status 1"), Start.logs("SdkManager"));
    }

    @Test
    public void wechatAnswersFailWhenNotSignedIn() {
        launch();
        // Five calls give four answers: IsWXLogin answers 0, and the list fixes the order of the
        // failures, one of which carries code 1 before its message.
        activity.IsWXLogin();
        activity.hbCoin(30, 1);
        activity.wxTixian(30);
        activity.wxTixianHistory();
        activity.CleanHbCoin();
        assertEquals(asList(OK + "0", FAILED + "1:not logged in", FAILED + "not logged in", FAILED + "not logged in"), sent());
    }

    @Test
    public void signedInAccountEarnsWithdrawsAndClearsCoins() {
        launch();
        String head = "android.resource://com.pridavel.game.jsls/drawable/app_icon";
        // Trace: sign-in answers name#url#coin with 0 coins, and hbCoin(80) answers the balance
        // 80. The two withdrawals of 30 answer 1 each and leave 20, so 50 fails with code 2. The
        // history key is 30 read with two decimals, 0.30, stripped to 0.3 and counted twice. The
        // name and head answer ends with an empty field, and clearing answers 0.
        activity.wxLogin();
        activity.IsWXLogin();
        activity.hbCoin(80, 1);
        activity.wxTixian(30);
        activity.wxTixian(30);
        activity.wxTixian(50);
        activity.wxTixianHistory();
        activity.GetWexinName_Url();
        activity.CleanHbCoin();
        assertEquals(asList(OK + "guest#" + head + "#0", OK + "1", OK + "80", OK + "1", OK + "1",
                FAILED + "2:balance too low", OK + "{\"0.3\":2}", OK + "guest#" + head + "#", OK + "0"), sent());
    }

    @Test
    public void trackingUmengAndVibration() {
        launch();
        // 120000 ms reaches Tracking.setAppDuration unchanged. An Umeng event with a value is sent
        // as name_value and logged under the tag 友盟.
        activity.CountOnLineTime(120000L);
        activity.umengOnEvent("level");
        activity.umengOnEvent("level", "5");
        activity.Vibrate(300);
        assertEquals(asList("setAppDuration 120000"), Start.logs("Tracking"));
        assertEquals(asList("umengOnEvent: level", "umengOnEvent: level_5"), Start.logs("友盟"));
        // The vibration goes through the system Vibrator service, whose shadow records that it is
        // running and its 300 ms length.
        ShadowVibrator vibrator = shadowOf(activity.getSystemService(Vibrator.class));
        assertTrue(vibrator.isVibrating());
        assertEquals(300, vibrator.getMilliseconds());
    }

    /**
     * Only sendReq failure lines are counted, one per share, so other lines under that tag do not
     * affect the count.
     */
    @Test
    public void sharesReachTheWechatApi() {
        launch();
        activity.WeChatShare_text("hi", 1);
        activity.WeChatShare_Web("http://localhost/", "title", "text", 2);
        activity.WeChatShare_Image("");
        // No WeChat app here: the real API refuses each request it is handed.
        assertEquals(3, Start.logs("MicroMsg.SDK.WXApiImplV10").stream().filter(m -> m.startsWith("sendReq failed")).count());
    }

    @Test
    public void bmpToByteArrayGivesPngAndRecyclesOnlyWhenAsked() {
        Bitmap bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        byte[] png = UnityPlayerActivity.bmpToByteArray(bmp, false);
        // A PNG file starts with the byte 0x89 followed by the letters PNG, so bytes 1 to 3 prove
        // the format.
        assertEquals("PNG", new String(png, 1, 3));
        assertFalse(bmp.isRecycled());
        // Passing true recycles the bitmap that was passed in, so it must not be drawn or
        // compressed after this call.
        UnityPlayerActivity.bmpToByteArray(bmp, true);
        assertTrue(bmp.isRecycled());
    }
}
