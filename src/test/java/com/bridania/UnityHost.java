/*
 * Serves as a runnable harness through run and as a helper library that the other tests import
 * statically (call, sent, startNext). run seeds two friends into each GameAPI list, builds the
 * chosen activity, then invokes each -Dcalls entry reflectively and reports after it. report and
 * startAll share one rule: each started intent leaves the shadow queue once, either run as an
 * activity when it names a component or printed when it does not. Messages come from ShadowLog
 * entries under UnityPlayer.TAG, so report carries forward how many it has printed and shows only
 * the new ones.
 */
package com.bridania;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.kakao.friends.response.model.FriendInfo;
import com.kakao.game.GameAPI;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the host's part. Android (Robolectric) starts a MainActivity (-Dactivity, the
 * launcher when not given); the calls of -Dcalls are made on it by name with string arguments, as
 * Unity's scripts make them (calls split by ';', a call's name and its arguments by '|'); each
 * activity that a call starts is started as Android would; each message that reaches
 * UnitySendMessage is printed. Kakao's stand-in holds two friends of each list.
 *
 * mvn -q test -Dtest=UnityHost -Dactivity=com.bridania.plugin.MainActivity -Dcalls="KakaoClickLogin;KakaoFriendsList|1|0|10"
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    @Test
    public void run() throws Exception {
        // With i = 1 and 2, the registered friends get ids 1 and 2 with 101 and 102 as third
        // argument, and the invitable ones get ids 11 and 12. Only invitable-1 gets true as the
        // last argument.
        for (int i = 1; i <= 2; i++) {
            GameAPI.registeredFriends.add(new FriendInfo(i, "registered-" + i, 100 + i, true, "Player " + i, "", "android", true));
            GameAPI.invitableFriends.add(new FriendInfo(10 + i, "invitable-" + i, 0, false, "Friend " + i, "", "ios", i == 1));
        }
        Class<?> main = Class.forName(System.getProperty("activity", "com.bridania.dsfm.MainActivity"));
        Activity activity = Robolectric.buildActivity(main.asSubclass(Activity.class)).setup().get();
        System.out.println("> start " + main.getName());
        // Reports once before any call, so messages and activities from onCreate show too; printed
        // carries the running count into each later report.
        int printed = report(activity, 0);
        for (String call : System.getProperty("calls", "").split(";")) {
            // Skips empty pieces, such as the default empty property or a trailing ';'.
            if (call.isEmpty()) continue;
            System.out.println("> " + call);
            // The -1 limit keeps trailing empty strings. "KakaoFriendsList|1|0|" gives four words,
            // the last one empty, so a method with three String parameters is still found.
            String[] words = call.split("\\|", -1);
            call(activity, words[0], Arrays.copyOfRange(words, 1, words.length));
            printed = report(activity, printed);
        }
    }

    /** Starts what the activity started, then prints the messages sent since the last report. */
    private static int report(Activity activity, int printed) {
        startAll(activity);
        List<String> sent = sent();
        for (; printed < sent.size(); printed++)
            System.out.println("  " + sent.get(printed));
        return printed;
    }

    /** Calls a method by name with string arguments, as Unity's AndroidJavaObject.Call does. */
    public static void call(Activity activity, String method, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        // getMethod finds only public methods with exactly this many String parameters, so a wrong
        // name or argument count throws NoSuchMethodException. An exception thrown inside the
        // method arrives wrapped in InvocationTargetException.
        activity.getClass().getMethod(method, types).invoke(activity, (Object[]) args);
    }

    /** Each message that reached UnitySendMessage, as "gameObject.method: message". */
    public static List<String> sent() {
        List<String> sent = new ArrayList<String>();
        // Entries come back in logging order, so indexes into this list follow the order in which
        // the messages were sent.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG))
            sent.add(item.msg);
        return sent;
    }

    /**
     * Starts, as Android would, the next activity that this one started, or returns null when it
     * started none of this app's; one that finishes at once is destroyed too.
     */
    public static Activity startNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // An intent with no component, such as an ACTION_VIEW, has still been removed from the
        // queue by the line above when null is returned.
        if (intent == null || intent.getComponent() == null) return null;
        try {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            // A finishing activity is taken on through pause, stop and destroy, so its teardown
            // code runs as it would after finish() on a device.
            if (controller.get().isFinishing()) controller.pause().stop().destroy();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void startAll(Activity from) {
        // peek leaves the intent queued, and startNext or getNextStartedActivity in the branches
        // then removes it; the loop ends once the queue is empty.
        for (Intent intent; (intent = shadowOf(from).peekNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null) {
                // Recurses so that whatever the started activity starts in turn is also run.
                // startNext cannot return null here because the intent has a component; a class
                // that is not found throws IllegalStateException instead.
                startAll(startNext(from));
            } else {
                System.out.println("  started " + shadowOf(from).getNextStartedActivity());
            }
        }
    }
}
