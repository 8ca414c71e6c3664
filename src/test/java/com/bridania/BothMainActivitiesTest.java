/*
 * Runs the same checks against both MainActivity classes, the dsfm launcher and the Kakao-based
 * plugin one, using UnityHost's helpers. Each test builds an activity with start and invokes its
 * public methods by name with call, as Unity's scripts do. Answers are read from the intents the
 * activity started or from the messages that sent() gathers out of ShadowLog. Activities that a
 * call starts are run with startNext, so their own lifecycle code executes. Where a loop compares
 * sent() for each activity, ShadowLog is cleared by hand, because within one test the log keeps
 * growing across iterations.
 */
package com.bridania;

import static com.bridania.UnityHost.call;
import static com.bridania.UnityHost.sent;
import static com.bridania.UnityHost.startNext;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bridania.plugin.GlobalApplication;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The calls that both MainActivities answer alike. */
@RunWith(RobolectricTestRunner.class)
public class BothMainActivitiesTest {
    /**
     * Index 0 is the launcher and index 1 the Kakao one. permissionsAreAskedAndADenialFinishes
     * pairs each index with its row of asked permissions, so this order matters.
     */
    private static final Class<?>[] MAINS = {com.bridania.dsfm.MainActivity.class, com.bridania.plugin.MainActivity.class};

    /**
     * setup() runs create, start, postCreate, resume and visible, so the returned activity is
     * already resumed; resumedActivityIsTheCurrentOneUntilPaused relies on this.
     */
    private static ActivityController<? extends Activity> start(Class<?> main) {
        return Robolectric.buildActivity(main.asSubclass(Activity.class)).setup();
    }

    @Test
    public void permissionsAreAskedAndADenialFinishes() throws Exception {
        String storage = Manifest.permission.READ_EXTERNAL_STORAGE, location = Manifest.permission.ACCESS_COARSE_LOCATION;
        // The launcher asks four permissions and the Kakao one three, without READ_PHONE_STATE.
        // assertArrayEquals checks order too, so each row must list them exactly as requested.
        String[][] asked = {{storage, Manifest.permission.READ_PHONE_STATE, location, Manifest.permission.GET_ACCOUNTS},
                {storage, location, Manifest.permission.GET_ACCOUNTS}};
        for (int m = 0; m < MAINS.length; m++) {
            // Denies each position in turn, each time on a fresh activity: four activities for the
            // launcher and three for the Kakao one.
            for (int denied = 0; denied < asked[m].length; denied++) {
                // The launcher asks in onCreate; the Kakao one when the game calls CheckPermission.
                Activity activity = start(MAINS[m]).get();
                if (m == 1) call(activity, "CheckPermission");
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                // Both activities request with code 1, and the answers below are sent back under
                // that same code.
                assertEquals(1, request.requestCode);
                assertArrayEquals(asked[m], request.requestedPermissions);
                // A new int array is all zeros, which equals PERMISSION_GRANTED, so this first
                // answer grants everything and must not finish the activity.
                int[] results = new int[asked[m].length];
                activity.onRequestPermissionsResult(1, request.requestedPermissions, results);
                assertFalse(activity.isFinishing());
                // Turning one entry into PERMISSION_DENIED (-1) is enough to show the permission
                // toast and finish the activity.
                results[denied] = PackageManager.PERMISSION_DENIED;
                activity.onRequestPermissionsResult(1, request.requestedPermissions, results);
                assertEquals("게임 실행에 권한이 필요합니다.", ShadowToast.getTextOfLatestToast());
                assertTrue(activity.isFinishing());
            }
        }
        // With only the phone state still denied, the launcher asks again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage, location, Manifest.permission.GET_ACCOUNTS);
        assertNotNull(shadowOf(start(MAINS[0]).get()).getLastRequestedPermission());
    }

    /** The intent that the call started. */
    private static Intent started(Activity activity, String method, String... args) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so successive calls
        // each read only the intent their own call started.
        call(activity, method, args);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void openCallsStartTheIntentsTheyBuild() throws Exception {
        for (Class<?> main : MAINS) {
            Activity activity = start(main).get();
            Intent view = started(activity, "OpenWepSite", "https://example.com");
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://example.com", view.getDataString());
            // The second argument becomes the intent's package, so the view goes to that app
            // rather than to a chooser.
            Intent actionView = started(activity, "OpenActionView", "market://details?id=x", "com.android.vending");
            assertEquals(Intent.ACTION_VIEW, actionView.getAction());
            assertEquals("market://details?id=x", actionView.getDataString());
            assertEquals("com.android.vending", actionView.getPackage());
            Intent edit = started(activity, "OpenActionEdit", "content://notes/1", "com.example.notes");
            assertEquals(Intent.ACTION_EDIT, edit.getAction());
            assertEquals("content://notes/1", edit.getDataString());
            assertEquals("com.example.notes", edit.getPackage());
            // The address goes in as a one-element EXTRA_EMAIL array on a SENDTO intent with data
            // "mailto:"; subject and text become plain string extras.
            Intent mail = started(activity, "OpenGMail", "help@example.com", "Subject", "Text");
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto:", mail.getDataString());
            assertArrayEquals(new String[] {"help@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
            assertEquals("Subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("Text", mail.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void loginActivitiesFinishAndGPGSLoginPassesItsResult() throws Exception {
        for (Class<?> main : MAINS) {
            Activity activity = start(main).get();
            // LoginActivity finishes during its own setup, and startNext then takes it through
            // pause, stop and destroy.
            call(activity, "Login");
            Activity login = startNext(activity);
            // The expected class is resolved in the same package as each MainActivity, so each
            // package needs its own LoginActivity and GPGSLoginActivity.
            assertEquals(main.getPackage().getName() + ".LoginActivity", login.getClass().getName());
            assertTrue(login.isFinishing());
            // The JSON argument reaches GPGSLoginActivity and is sent to Unity unchanged as
            // GPGSManager.GPGSLogin.
            call(activity, "GPGSLogin", "{\"id\":\"g1\"}");
            Activity gpgs = startNext(activity);
            assertEquals(main.getPackage().getName() + ".GPGSLoginActivity", gpgs.getClass().getName());
            assertTrue(gpgs.isFinishing());
            assertEquals(Collections.singletonList("GPGSManager.GPGSLogin: {\"id\":\"g1\"}"), sent());
            // Built with an empty intent, GPGSLoginActivity still finishes but sends nothing, so
            // the count stays at 1.
            Activity empty = Robolectric.buildActivity(gpgs.getClass(), new Intent()).setup().get();
            assertTrue(empty.isFinishing());
            assertEquals(1, sent().size());
            // Clears the log so the next activity's singleton check does not also see this
            // activity's message.
            ShadowLog.clear();
        }
    }

    @Test
    public void resumedActivityIsTheCurrentOneUntilPaused() {
        for (Class<?> main : MAINS) {
            ActivityController<? extends Activity> controller = start(main);
            // After resume, GlobalApplication reports this activity as current, and pausing resets
            // it to null. Because of that, no stale activity carries over into the next loop pass.
            assertSame(controller.get(), GlobalApplication.getCurrentActivity());
            controller.pause();
            assertNull(GlobalApplication.getCurrentActivity());
        }
    }
}
