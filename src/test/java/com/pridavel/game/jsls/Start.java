/*
 * Provides the helpers the other test classes share, plus a runnable entry that replays game
 * calls. launch walks the path Android would take: it takes the splash's started intent from the
 * application's shadow, builds the Unity screen with it, then answers that screen's single
 * permission request. start matches each text call by reflection to a public method of the screen.
 * logs reads back what the code wrote to Android's log, which is how every assertion in these
 * tests sees results.
 */
package com.pridavel.game.jsls;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test: runs the app as Android does (MyApplication, the launcher SplashActivity,
 * the UnityPlayerActivity it opens), then makes the Unity game's calls given in -Dcalls, such as
 * "ShowVideoAD rv1; hbCoin 30 1": each a public method's name and its arguments.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Launches the Unity screen from the splash, the user answering the permission request. */
    static UnityPlayerActivity launch(boolean grant) {
        // Robolectric only queues the splash's start on the application rather than opening it.
        // The next two lines open the screen by hand with that intent and its extras.
        Robolectric.setupActivity(SplashActivity.class);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup().get();
        // Precondition: the screen must have asked for permissions, so none may be held
        // beforehand. Otherwise this is null and the next line throws a NullPointerException.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A new int array is all zeros and PERMISSION_GRANTED is 0, so the grant path needs no
        // fill. Granting on the application as well makes later permission checks agree with the
        // answer.
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            // Every requested permission gets PERMISSION_DENIED, which is -1.
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // Delivers the answer as the system would after its dialog, with the request code the
        // screen chose.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return activity;
    }

    @Test
    public void start() throws Exception {
        UnityPlayerActivity activity = launch(true);
        // With no -Dcalls the only call is empty: it splits to one empty word, matches no method
        // and, by the isEmpty check below, prints nothing. For "ShowVideoAD rv1; hbCoin 30 1", the
        // second call " hbCoin 30 1" is trimmed and split into hbCoin plus two argument words.
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] words = call.trim().split("\\s+");
            boolean found = false;
            // getMethods includes inherited public methods, and the loop has no break. Every
            // overload with the same name and argument count is invoked in turn.
            for (Method method : UnityPlayerActivity.class.getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (method.getName().equals(words[0]) && types.length == words.length - 1) {
                    Object[] args = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        String word = words[i + 1];
                        // Only int and long are parsed; any other parameter gets the word as a
                        // String. A boolean or Integer parameter therefore fails inside invoke,
                        // and a non-numeric word for an int throws NumberFormatException.
                        args[i] = types[i] == int.class ? Integer.valueOf(word)
                                : types[i] == long.class ? Long.valueOf(word) : word;
                    }
                    System.out.println("Unity calls " + call.trim());
                    method.invoke(activity, args);
                    found = true;
                }
            }
            if (!found && !words[0].isEmpty()) {
                System.out.println("No public method " + words[0] + " takes " + (words.length - 1) + " arguments");
            }
        }
        // Runs whatever the calls posted to the main looper before the test returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages logged under a tag, oldest first. */
    static List<String> logs(String tag) {
        // Returns the messages in logging order since the last ShadowLog.clear, without level or
        // throwable. Tests compare these lists whole, so a changed or added log line fails them.
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
