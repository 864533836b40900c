/*
 * Drives the app's screens through Robolectric and checks them by what lands in Android's log and
 * in the shadows' records. It covers the splash handing off to a single Unity screen, the
 * permission request with its three outcomes, and how lifecycle, memory and input calls reach the
 * Unity player and the tracking SDKs. Each test reads the log through Start.logs, so it asserts
 * the exact text and order written under each tag. The static Unity screen reference is cleared
 * before every test, because whether the splash opens a screen depends on it.
 */
package com.pridavel.game.jsls;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;

import com.qmwan.merge.util.SdkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The exact toast text the refusal path must show. ShadowToast.showedToast compares the whole
     * string, so a change to the shown message must be copied here.
     */
    private static final String REFUSED = "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。";

    /**
     * SplashActivity.mUnityActivity is static, and the Unity screen sets it to itself, as
     * unityScreenShowsThePlayerAndWaitsForPermissions asserts. A static field can keep its value
     * from an earlier test in the same run, and with it set, a splash finishes without opening a
     * screen.
     */
    @Before
    public void noUnityScreenYet() {
        SplashActivity.mUnityActivity = null;
    }

    /**
     * This test needs no setup, because the runner creates the application before each test, so
     * these entries come from its start-up alone. QiLinTrans logs "init", the app id and the
     * channel joined by spaces, so the doubled space pins an empty app id and the channel csj.
     */
    @Test
    public void applicationStartInitialisesUmengAndQilin() {
        // Umeng's init is reached, and says that its native library is missing.
        assertEquals(1, Start.logs("UMConfigure").size());
        assertEquals(asList("init  csj"), Start.logs("QiLinTrans"));
    }

    @Test
    public void splashOpensOneUnityScreenAndFinishes() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Started intents are recorded on the application's shadow, and this call takes the one
        // the splash's own start produced.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building the Unity screen from that intent registers it as mUnityActivity. Clearing the
        // application's queue next means only what the second splash starts is checked.
        Robolectric.buildActivity(UnityPlayerActivity.class, next).setup();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // With a Unity screen already registered, the second splash starts nothing but still
        // finishes.
        splash = Robolectric.setupActivity(SplashActivity.class);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void unityScreenShowsThePlayerAndWaitsForPermissions() {
        // The "unity" extra is set here only to check, below, that the screen keeps the intent it
        // was started with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnityPlayerActivity.class).putExtra("unity", "-batchmode");
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The player is the first child of the content frame. UnityCallsTest counts banners inside
        // the player and message ads in this same frame.
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertEquals("-batchmode", activity.getIntent().getStringExtra("unity"));
        assertSame(activity, SdkInfo.getActivity());
        assertSame(activity, SplashActivity.mUnityActivity);
        // All four permissions are asked for in one request. The absence of any SdkManager line
        // shows that the SDKs wait for the user's answer.
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        assertTrue(Start.logs("SdkManager").isEmpty());
    }

    @Test
    public void heldPermissionsStartTheSdksAtOnce() {
        // Holding these four before the screen exists makes it skip the request (null below) and
        // start the SDKs during setup. SdkManager.init logs "init", the app id and the channel, so
        // the first line pins both.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.WRITE_CALENDAR);
        UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("init YOUR_APP_ID csj", Start.logs("SdkManager").get(0));
    }

    @Test
    public void grantedPermissionsStartTheSdks() {
        // launch(true) answers the request with every permission granted, so no refusal toast may
        // appear.
        Start.launch(true);
        assertFalse(ShadowToast.showedToast(REFUSED));
        assertEquals("init YOUR_APP_ID csj", Start.logs("SdkManager").get(0));
    }

    @Test
    public void refusedPermissionsOpenTheSettingsAndStillStartTheSdks() {
        // A denial shows the toast and opens this app's details page in system settings, given as
        // a package: URI, yet the SDKs are started all the same.
        UnityPlayerActivity activity = Start.launch(false);
        assertTrue(ShadowToast.showedToast(REFUSED));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.pridavel.game.jsls", settings.getDataString());
        assertEquals("init YOUR_APP_ID csj", Start.logs("SdkManager").get(0));
    }

    @Test
    public void lifecycleReachesThePlayerAndTrackers() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        // Clearing drops what setup logged, so the lists below hold only the calls that follow.
        ShadowLog.clear();
        controller.pause().resume();
        activity.onLowMemory();
        // TRIM_MEMORY_RUNNING_LOW adds no line while RUNNING_CRITICAL does. Of the three memory
        // calls, only onLowMemory and the critical trim give "lowMemory", which is why the list
        // has two.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onConfigurationChanged(new Configuration());
        activity.onWindowFocusChanged(false);
        Intent intent = new Intent("deep.link");
        activity.onNewIntent(intent);
        // onNewIntent also replaces the activity's intent, so getIntent now returns the deep link.
        assertSame(intent, activity.getIntent());
        controller.pause().stop().destroy();
        // stop adds no line to either list. QiLinTrans gets only pause, resume and destroy, while
        // the player gets the other calls in the order made.
        assertEquals(asList("pause", "resume", "lowMemory", "lowMemory", "configurationChanged",
                "windowFocusChanged false", "newIntent", "pause", "destroy"), Start.logs("Unity"));
        assertEquals(asList("onPause", "onResume", "onPause", "onDestroy"), Start.logs("QiLinTrans"));
    }

    @Test
    public void inputReachesThePlayer() {
        UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        ShadowLog.clear();
        long now = SystemClock.uptimeMillis();
        // Five events give five "injectEvent" lines: back down, back up, a multi-character "ab"
        // event, and the same touch sent once as a touch and once as a generic motion. Each event
        // is answered true.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0)));
        MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        assertTrue(activity.onTouchEvent(touch));
        assertTrue(activity.onGenericMotionEvent(touch));
        assertEquals(5, Start.logs("Unity").size());
    }

    @Test
    public void unloadMovesTheTaskBackAndQuitEndsTheProcess() {
        UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        // An unload moves the whole task to the background. A quit kills this app's own process,
        // which ShadowProcess records.
        activity.onUnityPlayerUnloaded();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        activity.onUnityPlayerQuitted();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
