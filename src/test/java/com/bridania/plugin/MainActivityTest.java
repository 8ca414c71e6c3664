/*
 * Checks the Kakao-based plugin MainActivity: device-id and phone answers, then the Kakao login,
 * logout, sign-out, friends and link calls, each read back from KakaoManager or AndroidManager
 * messages in ShadowLog. The session is reached through Session.getCurrentSession() and the
 * friends sit in GameAPI's static lists. For that reason the setup logs in, signs out and empties
 * the lists, and each test then adds only what it needs. json checks a message's "Object.method: "
 * prefix and parses the rest.
 */
package com.bridania.plugin;

import static com.bridania.UnityHost.sent;
import static com.bridania.UnityHost.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.kakao.auth.AuthType;
import com.kakao.auth.ErrorCode;
import com.kakao.auth.Session;
import com.kakao.friends.response.model.FriendInfo;
import com.kakao.game.GameAPI;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;

    /** Each test begins signed out of Kakao, with no session and no friends. */
    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // startNext runs KakaoLoginActivity, so the login completes before the sign-out;
        // ShadowLog.clear then drops the messages this sends.
        main.KakaoClickLogin();
        startNext(main);
        main.KakaoSignOut();
        GameAPI.registeredFriends.clear();
        GameAPI.invitableFriends.clear();
        ShadowLog.clear();
    }

    private static JSONObject json(String sent, String prefix) throws Exception {
        // The full message is the failure text. prefix.length() + 2 also skips ": ", so for
        // "KakaoManager.KakaoLogin" (23 characters) parsing starts at index 25.
        assertTrue(sent, sent.startsWith(prefix + ": "));
        return new JSONObject(sent.substring(prefix.length() + 2));
    }

    /** Starts KakaoLoginActivity as the game's C# does, with LoginClick "0" for a silent login. */
    private Activity login(String loginClick) {
        Intent intent = new Intent(main, KakaoLoginActivity.class);
        // With null no extra is put, which lets a test start the activity with a bare intent.
        if (loginClick != null) intent.putExtra("LoginClick", loginClick);
        main.startActivity(intent);
        // Starting through main's own startActivity queues the intent on main's shadow, where
        // startNext picks it up.
        return startNext(main);
    }

    @Test
    public void uuidIsDerivedFromAndroidIdOnceThenCached() throws Exception {
        // The first UUID call works from this ANDROID_ID and stores the result; changing
        // ANDROID_ID afterwards must not change the answer.
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "9a7f3c");
        main.UUID();
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "other");
        main.UUID();
        // A name-based (version 3, MD5) UUID built from the id's UTF-8 bytes.
        String uuid = UUID.nameUUIDFromBytes("9a7f3c".getBytes("utf8")).toString();
        assertEquals(Arrays.asList("AndroidManager.AndroidUUID: " + uuid, "AndroidManager.AndroidUUID: " + uuid), sent());
        // The cached value sits under CacheDeviceID in the private (mode 0) preferences named
        // device_id.xml.
        assertEquals(uuid, main.getSharedPreferences("device_id.xml", 0).getString("CacheDeviceID", null));
    }

    @Test
    public void phoneInfoSendsOnlyTheNetwork() throws Exception {
        TelephonyManager tm = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        // The device id and line number are set, yet they come back empty, as does SWVersion; only
        // the two network fields carry values.
        shadowOf(tm).setDeviceId("356938035643809");
        shadowOf(tm).setLine1Number("01012345678");
        shadowOf(tm).setNetworkCountryIso("kr");
        shadowOf(tm).setNetworkOperator("45005");
        main.PhoneInfo();
        JSONObject info = json(sent().get(0), "AndroidManager.AndroidPhoneInfo");
        assertEquals("", info.getString("DeviceID"));
        assertEquals("", info.getString("SWVersion"));
        assertEquals("", info.getString("PhoneNumber"));
        assertEquals("kr", info.getString("NetworkCountry"));
        assertEquals("45005", info.getString("NetworkOperator"));
    }

    @Test
    public void kakaoClickLoginSignsUpAndSendsTheUser() throws Exception {
        main.KakaoClickLogin();
        // The activity started by KakaoClickLogin finishes by itself once the login is done.
        assertTrue(startNext(main).isFinishing());
        JSONObject user = json(sent().get(0), "KakaoManager.KakaoLogin");
        // Success is 0 here. The ids are checked only for consistency: a positive UserID equal to
        // ServiceUserID and a non-empty UserUUID.
        assertEquals(0, user.getInt("Success"));
        assertTrue(user.getLong("UserID") > 0);
        assertFalse(user.getString("UserUUID").isEmpty());
        assertEquals(user.getLong("UserID"), user.getLong("ServiceUserID"));

        ShadowLog.clear();
        // A later silent login with LoginClick "0" reuses the open session and sends the identical
        // user JSON.
        login("0");
        assertEquals(user.toString(), json(sent().get(0), "KakaoManager.KakaoLogin").toString());
    }

    @Test
    public void silentLoginWithoutSessionAsksToLogInAgainAndStopsListening() {
        // Without a session, both the silent login and the login with no extra finish at once.
        assertTrue(login("0").isFinishing());
        assertTrue(login(null).isFinishing());
        Session.getCurrentSession().open(AuthType.KAKAO_TALK, main);
        // Across both logins and the later open, exactly one KakaoRelogin 0 is sent, and the
        // session opened afterwards draws no KakaoLogin message.
        assertEquals(Collections.singletonList("KakaoManager.KakaoRelogin: 0"), sent());
    }

    @Test
    public void logoutSignOutAndClosedSessionsAnswerUnity() {
        main.KakaoSignOut();
        login("1");
        main.KakaoLogout();
        main.KakaoFriendsList("1", "0", "10");
        login("1");
        main.KakaoSignOut();
        // Expected trace: sign-out while signed out gives Relogin 0, then login gives KakaoLogin.
        // Logout gives KakaoLogout 0, and the friends list on the closed session gives Relogin 0.
        // The second login gives KakaoLogin again and the final sign-out gives KakaoSignOut 0.
        List<String> sent = sent();
        assertEquals("KakaoManager.KakaoRelogin: 0", sent.get(0));
        assertTrue(sent.get(1).startsWith("KakaoManager.KakaoLogin: "));
        assertEquals(Arrays.asList("KakaoManager.KakaoLogout: 0", "KakaoManager.KakaoRelogin: 0"), sent.subList(2, 4));
        assertTrue(sent.get(4).startsWith("KakaoManager.KakaoLogin: "));
        assertEquals("KakaoManager.KakaoSignOut: 0", sent.get(5));
    }

    @Test
    public void friendsListSendsThePageAndInviteMessageFindsTheFriend() throws Exception {
        // Three registered friends, where i != 3 gives the third false as its last argument, which
        // is sent as AllowedMsg; plus one invitable friend.
        for (int i = 1; i <= 3; i++)
            GameAPI.registeredFriends.add(new FriendInfo(i, "uuid-" + i, 100 + i, true, "Player " + i, "thumb" + i, "android", i != 3));
        GameAPI.invitableFriends.add(new FriendInfo(9, "uuid-9", 0, false, "Friend", "", "ios", true));
        login("1");
        ShadowLog.clear();
        main.KakaoFriendsList("1", "1", "2");
        // With "1", "1", "2" the answer is list type 1 (the registered list, total 3) and two
        // entries beginning at uuid-2, that is the slice from index 1 with length 2.
        JSONObject page = json(sent().get(0), "KakaoManager.KakaoFriendsList");
        assertEquals(0, page.getInt("Success"));
        assertEquals(1, page.getInt("FriendsListType"));
        assertEquals(3, page.getInt("FriendsTotalCount"));
        JSONArray friends = page.getJSONArray("FriendsList");
        assertEquals(2, friends.length());
        // Compared as an exact string, so the friend JSON keys must keep this order.
        assertEquals("{\"UserID\":2,\"UserUUID\":\"uuid-2\",\"ServiceUserID\":102,\"AppRegistered\":true,\"Nickname\":\"Player 2\","
                + "\"ThumbnailImage\":\"thumb2\",\"TalkOs\":\"android\",\"AllowedMsg\":true}", friends.getJSONObject(0).toString());
        // uuid-2 allows messages and gets 0; uuid-3 does not and gets MESSAGE_NOT_ALLOWED_CODE's
        // error code.
        main.KakaoInviteMessage("uuid-2", "Come and play");
        main.KakaoInviteMessage("uuid-3", "Come and play");
        assertEquals(Arrays.asList("KakaoManager.KakaoInviteMessage: 0",
                "KakaoManager.KakaoInviteMessage: " + ErrorCode.MESSAGE_NOT_ALLOWED_CODE.getErrorCode()), sent().subList(1, 3));

        main.KakaoFriendsList("0", "0", "10");
        // List type 0 reads the invitable list: total 1, with uuid-9 as its only entry.
        page = json(sent().get(3), "KakaoManager.KakaoFriendsList");
        assertEquals(0, page.getInt("FriendsListType"));
        assertEquals(1, page.getInt("FriendsTotalCount"));
        assertEquals("uuid-9", page.getJSONArray("FriendsList").getJSONObject(0).getString("UserUUID"));
    }

    @Test
    public void inviteKakaoLinkSendsTheResult() {
        main.InviteKakaoLink("Play with me", "Join", "12345");
        assertTrue(startNext(main).isFinishing());
        // With a non-empty third argument, the link activity logs it ahead of the message and
        // button under tag KakaoLink and answers 0; with "" it answers 1.
        assertEquals("12345 {Message=Play with me, Button=Join}", ShadowLog.getLogsForTag("KakaoLink").get(0).msg);
        main.InviteKakaoLink("Play with me", "Join", "");
        startNext(main);
        assertEquals(Arrays.asList("KakaoManager.KakaoLink: 0", "KakaoManager.KakaoLink: 1"), sent());
    }

    @Test
    public void androidMakesGlobalApplicationTheApp() {
        // Robolectric creates the application class the manifest names, so the app is a
        // GlobalApplication and its static context accessor returns that same object.
        GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
        assertSame(app, GlobalApplication.getGlobalApplicationContext());
        assertNotNull(app.getImageLoader());
    }
}
