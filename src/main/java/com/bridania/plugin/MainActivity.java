/*
 * Extends the Unity player activity with public methods that open URLs and mail, report a device
 * UUID and network data, start login activities, and drive Kakao game SDK logout, unlink,
 * friend-list and invite calls. Device and Kakao results go back to Unity through UnitySendMessage
 * to the AndroidManager or KakaoManager objects. KakaoFriendsList sets up a paging context and a
 * fresh FriendsInfo, and an asynchronous callback merges each response into it and sends the list
 * as JSON. KakaoInviteMessage searches that same FriendsInfo, so it needs KakaoFriendsList to have
 * run first. The activity registers itself with GlobalApplication while resumed and clears that on
 * pause or destroy.
 */
package com.bridania.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.kakao.auth.ApiResponseCallback;
import com.kakao.friends.response.FriendsResponse;
import com.kakao.friends.response.model.FriendInfo;
import com.kakao.game.GameAPI;
import com.kakao.game.InvitableFriendContext;
import com.kakao.game.RegisteredFriendContext;
import com.kakao.kakaotalk.callback.TalkResponseCallback;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.kakao.util.helper.log.Logger;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

    private static final String TAG = "Unity Plugin";
    static final int RC_REQUEST = 10001;

    /**
     * Paging context for registered friends, rebuilt by each KakaoFriendsList call with type "1"
     * and handed to the SDK in requestRegisteredFriendsInner.
     */
    private RegisteredFriendContext registeredFriendContext = null;
    /**
     * Paging context for invitable friends, rebuilt by each KakaoFriendsList call with any other
     * type and handed to the SDK in requestInvitableFriendsInner.
     */
    private InvitableFriendContext invitableFriendContext = null;
    /**
     * Friends merged for the current list request; replaced on each KakaoFriendsList call, filled
     * by the success callbacks and searched by KakaoInviteMessage.
     */
    private FriendsInfo friendsInfo = null;


    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent:" + intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.d(TAG, "onCreate:" + savedInstanceState);
        // Shuts down and drops any player still held in mUnityPlayer before the superclass
        // onCreate runs.
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }
        super.onCreate(savedInstanceState);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // RGBX_8888 gives the window 32-bit pixels with no alpha channel.
        this.getWindow().setFormat(PixelFormat.RGBX_8888);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // The keep-screen-on flag is added again on every resume, not only in onCreate.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Publishes this instance as the current activity; clearReferences undoes it on pause or
        // destroy.
        GlobalApplication.setCurrentActivity(this);

    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        clearReferences();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        clearReferences();
        super.onDestroy();
    }

    /**
     * Clears the shared current activity only while it still points to this instance, so an
     * activity that registered itself after this one's onResume is not wiped out.
     */
    private void clearReferences() {
        Activity currentActivity = GlobalApplication.getCurrentActivity();
        if (currentActivity != null && currentActivity.equals(this))
            GlobalApplication.setCurrentActivity(null);
    }

    /**
     * Any app that handles ACTION_VIEW for the URI may open it; startActivity throws
     * ActivityNotFoundException if none matches.
     */
    public void OpenWepSite(String Urladdress) {
        Log.d(TAG, "OpenWepSite Urladdress:" + Urladdress);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Urladdress));
        startActivity(intent);
    }

    public void OpenActionView(String Urladdress, String Package) {
        Log.d(TAG, "OpenActionView Urladdress:" + Urladdress + " Package:" + Package);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(Urladdress));
        // setPackage limits resolution to the named app, so the call throws
        // ActivityNotFoundException if that app is absent or cannot view the URI.
        intent.setPackage(Package);
        startActivity(intent);
    }

    public void OpenActionEdit(String Urladdress, String Package) {
        Log.d(TAG, "OpenActionEdit Urladdress:" + Urladdress + " Package:" + Package);

        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setData(Uri.parse(Urladdress));
        // As in OpenActionView, only the named package may handle the edit.
        intent.setPackage(Package);
        startActivity(intent);
    }

    public void OpenGMail(String EMail, String Subject, String Text) {
        Log.d(TAG, "OpenGMail EMail:" + EMail + " Subject:" + Subject + " Text:" + Text);

        String[] to = {EMail};

        // ACTION_SENDTO with a bare mailto: URI restricts matching apps to mail clients; the
        // recipient goes in EXTRA_EMAIL as a one-element array because that extra takes a String
        // array.
        Intent email = new Intent(android.content.Intent.ACTION_SENDTO);
        email.setData(Uri.parse("mailto:"));
        email.putExtra(Intent.EXTRA_EMAIL, to);
        email.putExtra(Intent.EXTRA_SUBJECT, Subject);
        email.putExtra(Intent.EXTRA_TEXT, Text);
        startActivity(email);

    }

    /**
     * Preferences file and key where the device UUID is kept once the first call has produced it.
     */
    private static final String CACHE_FILE = "device_id.xml";
    private static final String CACHE_DEVICE_ID = "CacheDeviceID";

    /**
     * A cached UUID wins; otherwise one is derived from ANDROID_ID with nameUUIDFromBytes, an MD5
     * name-based UUID, so the same ANDROID_ID always maps to the same UUID. Only the excluded
     * value gets a random UUID. The result is stored and sent to Unity on every call, including
     * when it came from the cache.
     */
    public void UUID() {
        UUID uuid = null;
        String idSource = "";
        SharedPreferences sharedPreferences = getSharedPreferences(CACHE_FILE, MODE_PRIVATE);
        final String cachedDeviceID = sharedPreferences.getString(CACHE_DEVICE_ID, null);
        if (cachedDeviceID != null) {
            idSource = "cachedDeviceID";
            // UUID.fromString throws IllegalArgumentException if the stored text is not a valid
            // UUID.
            uuid = UUID.fromString(cachedDeviceID);
        } else {
            final String ANDROID_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                // This ANDROID_ID value is shared by many devices, so it is not used as an identifier
                if (!"9774d56d682e549c".equals(ANDROID_ID)) {
                    idSource = "ANDROID_ID";
                    // getBytes with a charset name declares UnsupportedEncodingException, which
                    // the catch below rethrows as an unchecked exception.
                    uuid = UUID.nameUUIDFromBytes(ANDROID_ID.getBytes("utf8"));
                } else {
                    // A random UUID would change on each call; only the write below keeps it
                    // stable across later calls.
                    uuid = UUID.randomUUID();
                    idSource = "Random";
                }
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }
        // Write the value out to the cachedDeviceID file
        if (uuid != null) {
            // commit writes synchronously before the value is sent, and rewrites the same value
            // when it was read from the cache.
            sharedPreferences.edit().putString(CACHE_DEVICE_ID, uuid.toString()).commit();
            Log.d(TAG, idSource + ": UUID: " + uuid.toString());

            // Delivers the UUID string to the AndroidUUID method of the AndroidManager object in
            // Unity.
            UnityPlayer.UnitySendMessage("AndroidManager", "AndroidUUID", uuid.toString());
        }
    }

    /**
     * Sends a JSON object in which DeviceID, SWVersion and PhoneNumber are always empty and only
     * NetworkCountry and NetworkOperator carry values, for example
     * {"DeviceID":"","SWVersion":"","PhoneNumber":"","NetworkCountry":"us","NetworkOperator":"310260"}.
     * If the TelephonyManager is null, Unity receives "{}".
     */
    public void PhoneInfo() {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        JSONObject jsonObject = new JSONObject();
        if (tm != null) {
            try {
                jsonObject.put("DeviceID", "");
                jsonObject.put("SWVersion", "");
                jsonObject.put("PhoneNumber", "");
                final String NetworkCountry = tm.getNetworkCountryIso();
                // The null guards keep each key present, because org.json's put with a null value
                // removes the key instead of storing null.
                jsonObject.put("NetworkCountry", NetworkCountry != null ? NetworkCountry : "");
                final String NetworkOperator = tm.getNetworkOperator();
                jsonObject.put("NetworkOperator", NetworkOperator != null ? NetworkOperator : "");
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
        UnityPlayer.UnitySendMessage("AndroidManager", "AndroidPhoneInfo", jsonObject.toString());
    }

    /**
     * Hands login to LoginActivity; nothing is sent back to Unity from here.
     */
    public void Login() {
        Log.d(TAG, "LoginActivity");
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }
    public void GPGSLogin(String str) {
        Log.d(TAG, "GPGS LoginActivity");
        Intent intent = new Intent(this, GPGSLoginActivity.class);
        // The string from Unity is passed through unchanged as the Result extra.
        intent.putExtra("Result", str);
        startActivity(intent);
    }
    public void InviteKakaoLink(String message, String btn, String templateId) {
        Log.d(TAG, "Invite KakaoLink");
        // The three strings travel to KakaoLinkActivity as the extras Message, Button and
        // TemplateId.
        Intent intent = new Intent(this, KakaoLinkActivity.class);
        intent.putExtra("Message", message);
        intent.putExtra("Button", btn);
        intent.putExtra("TemplateId", templateId);
        startActivity(intent);
    }
    public void KakaoClickLogin() {
        Log.d(TAG, "Kakao ClickLogin");
        Intent intent = new Intent(this, KakaoLoginActivity.class);
        // LoginClick set to "1" is the only extra passed to KakaoLoginActivity.
        intent.putExtra("LoginClick", "1");
        startActivity(intent);
    }

    public void KakaoLogout() {
        Log.d(TAG, "Kakao Logout");

        // Unity gets "0" through KakaoLogout once the SDK calls onCompleteLogout, the only
        // callback overridden here.
        GameAPI.requestLogout(new LogoutResponseCallback() {
            @Override
            public void onCompleteLogout() {
                UnityPlayer.UnitySendMessage("KakaoManager", "KakaoLogout", "0");
            }
        });
    }

    public void KakaoSignOut() {
        Log.d(TAG, "Kakao SignOut");

        // Unlink outcomes map onto two Unity methods: KakaoSignOut gets "0" on success or the SDK
        // error code on failure, while a closed session or a user who never signed up both send
        // KakaoRelogin.
        GameAPI.requestUnlink(new UnLinkResponseCallback() {
            @Override
            public void onFailure(ErrorResult errorResult) {
                UnityPlayer.UnitySendMessage("KakaoManager", "KakaoSignOut", String.valueOf(errorResult.getErrorCode()));
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                UnityPlayer.UnitySendMessage("KakaoManager", "KakaoRelogin", "0");
            }

            @Override
            public void onNotSignedUp() {
                UnityPlayer.UnitySendMessage("KakaoManager", "KakaoRelogin", "0");
            }

            @Override
            public void onSuccess(Long result) {
                UnityPlayer.UnitySendMessage("KakaoManager", "KakaoSignOut", "0");
            }
        });
    }

    /**
     * Both counts go through Integer.parseInt, so non-numeric text throws NumberFormatException
     * before any request. Type "1" selects registered friends, reported as FriendsListType 1; any
     * other value, null included, selects invitable friends, reported as 0. For example ("1", "0",
     * "20") asks for 20 registered friends from offset 0.
     */
    public void KakaoFriendsList(String friendsListType, String friendsOffset, String friendsCnt) {
        Log.d(TAG, "Kakao FriendsList");
        int offset = Integer.parseInt(friendsOffset);
        int pageSize = Integer.parseInt(friendsCnt);

        if("1".equals(friendsListType))
        {
            registeredFriendContext = RegisteredFriendContext.createContext(offset, pageSize);
            friendsInfo = new FriendsInfo();
            requestRegisteredFriendsInner();
        }
        else {
            invitableFriendContext = InvitableFriendContext.createContext(offset, pageSize);
            friendsInfo = new FriendsInfo();
            requestInvitableFriendsInner();
        }
    }

    private void requestInvitableFriendsInner() {
            // onFailure and onSessionClosed come from FriendsResponseCallback; only onNotSignedUp
            // and onSuccess are defined here.
            GameAPI.requestInvitableFriends(new FriendsResponseCallback() {
                @Override
                public void onNotSignedUp() {
                    UnityPlayer.UnitySendMessage("KakaoManager", "KakaoRelogin", "0");
                }

                @Override
                public void onSuccess(FriendsResponse result) {
                    // A null result sends nothing to Unity.
                    if (result != null) {
                        Log.d(TAG, "Kakao InvitableFriends onSuccess");
                        // merge appends the response's friends and overwrites id and total, so the
                        // array built below holds every friend merged into the current
                        // FriendsInfo, not only this response.
                        friendsInfo.merge(result);

                        JSONArray jsonArray = new JSONArray();
                        List<FriendInfo> friends = friendsInfo.getFriendInfoList();

                        // Each friend becomes an object with eight keys; a JSONException during
                        // one friend is printed and the partial object is still added.
                        for (int i = 0; i < friends.size(); i++) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("UserID", friends.get(i).getId());
                                jsonObject.put("UserUUID", friends.get(i).getUUID());
                                jsonObject.put("ServiceUserID", friends.get(i).getServiceUserId());
                                jsonObject.put("AppRegistered", friends.get(i).isAppRegistered());
                                jsonObject.put("Nickname", friends.get(i).getProfileNickname());
                                jsonObject.put("ThumbnailImage", friends.get(i).getProfileThumbnailImage());

                                jsonObject.put("TalkOs", friends.get(i).getTalkOs());
                                jsonObject.put("AllowedMsg", friends.get(i).isAllowedMsg());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            jsonArray.put(jsonObject);
                        }

                        // Payload shape:
                        // {"Success":0,"FriendsListType":0,"FriendsTotalCount":57,"FriendsList":[...]},
                        // where the total comes from the latest response and may exceed the number
                        // of entries sent.
                        JSONObject returnJson = new JSONObject();
                        try {
                            returnJson.put("Success", 0);
                            returnJson.put("FriendsListType", 0);
                            returnJson.put("FriendsTotalCount", friendsInfo.getTotalCount());
                            returnJson.put("FriendsList", jsonArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        UnityPlayer.UnitySendMessage("KakaoManager", "KakaoFriendsList", returnJson.toString());
                    }
                }
            }, invitableFriendContext);
        }

    private void requestRegisteredFriendsInner() {
        // Mirror of requestInvitableFriendsInner for registered friends, sharing the same failure
        // handling and JSON layout.
        GameAPI.requestRegisteredFriends(new FriendsResponseCallback() {
            @Override
            public void onNotSignedUp() {
                UnityPlayer.UnitySendMessage("KakaoManager", "KakaoRelogin", "0");
            }

            @Override
            public void onSuccess(FriendsResponse result) {
                if (result != null) {
                    Log.d(TAG, "Kakao RegisteredFriends onSuccess");
                    friendsInfo.merge(result);

                    JSONArray jsonArray = new JSONArray();
                    List<FriendInfo> friends = friendsInfo.getFriendInfoList();

                    for (int i = 0; i < friends.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("UserID", friends.get(i).getId());
                            jsonObject.put("UserUUID", friends.get(i).getUUID());
                            jsonObject.put("ServiceUserID", friends.get(i).getServiceUserId());
                            jsonObject.put("AppRegistered", friends.get(i).isAppRegistered());
                            jsonObject.put("Nickname", friends.get(i).getProfileNickname());
                            jsonObject.put("ThumbnailImage", friends.get(i).getProfileThumbnailImage());

                            jsonObject.put("TalkOs", friends.get(i).getTalkOs());
                            jsonObject.put("AllowedMsg", friends.get(i).isAllowedMsg());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonArray.put(jsonObject);
                    }

                    JSONObject returnJson = new JSONObject();
                    try {
                        returnJson.put("Success", 0);
                        // FriendsListType 1 lets Unity tell this reply from the invitable list,
                        // which reports 0 to the same KakaoFriendsList method.
                        returnJson.put("FriendsListType", 1);
                        returnJson.put("FriendsTotalCount", friendsInfo.getTotalCount());
                        returnJson.put("FriendsList", jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    UnityPlayer.UnitySendMessage("KakaoManager", "KakaoFriendsList", returnJson.toString());
                }
            }
        }, registeredFriendContext);
    }

    /**
     * friendsInfo is assigned only in KakaoFriendsList, so that call must come first. Each
     * friend's target id is compared with targetUUID and a later match replaces an earlier one, so
     * the last match is used. With no match nothing is sent and Unity gets no reply.
     */
    public void KakaoInviteMessage(String targetUUID, String message) {
        Log.d(TAG, "Kakao InviteMessage" + targetUUID);
        List<FriendInfo> friends = friendsInfo.getFriendInfoList();
        FriendInfo findFriendInfo = null;

        for (int i = 0; i < friends.size(); i++)
            if(friends.get(i).getTargetId().equals(targetUUID))  {
                Log.d(TAG, "Kakao InviteMessageFindUUID:" + friends.get(i).getTargetId());
                findFriendInfo = friends.get(i);
            }

        if(findFriendInfo != null)
        {
            KakaoTalkMessageBuilder builder = new KakaoTalkMessageBuilder();

            builder.addParam("", "");

            // Sends the invite to the found friend with Unity's text and the template arguments;
            // failure reports the error code through KakaoInviteMessage via
            // KakaoTalkChatListResponseCallback.
            GameAPI.requestSendNewInviteMessage(new KakaoTalkChatListResponseCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    // Unity receives "0" whether result is true or false.
                    Logger.d("++ invite send message result : " + result);
                    UnityPlayer.UnitySendMessage("KakaoManager", "KakaoInviteMessage", "0");
                }
            }, findFriendInfo, message, builder.build());
        }
    }

    /**
     * Holds friends for one list request. id and totalCount reflect only the latest merge while
     * friendInfoList grows with each, and getFriendInfoList returns the live list rather than a
     * copy.
     */
    private static class FriendsInfo {
        private String id;
        private int totalCount;
        private final List<FriendInfo> friendInfoList = new ArrayList<FriendInfo>();

        public FriendsInfo() {
        }

        public void merge(FriendsResponse result) {
            id = result.getId();
            totalCount = result.getTotalCount();
            friendInfoList.addAll(result.getFriendInfoList());
        }

        public String getId() {
            return id;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public List<FriendInfo> getFriendInfoList() {
            return friendInfoList;
        }
    }

    /**
     * Shared failure handling for both friend-list requests. A failure sends KakaoFriendsList
     * {"Success":1,"ErrorCode":"-5"} for error code -5, the code turned into a string; a closed
     * session asks Unity to log in again.
     */
    private abstract class FriendsResponseCallback extends ApiResponseCallback<FriendsResponse> {
        @Override
        public void onFailure(ErrorResult errorResult) {
            Log.d(TAG, "Kakao Friends onFailure" + errorResult);
            String errorMessage = String.valueOf(errorResult.getErrorCode());

            JSONObject returnJson = new JSONObject();
            try {
                returnJson.put("Success", 1);
                returnJson.put("ErrorCode", errorMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            UnityPlayer.UnitySendMessage("KakaoManager", "KakaoFriendsList", returnJson.toString());
        }

        @Override
        public void onSessionClosed(ErrorResult errorResult) {
            UnityPlayer.UnitySendMessage("KakaoManager", "KakaoRelogin", "0");
        }

    }

    /**
     * Outcome handling for invite sends: failure reports the error code to KakaoInviteMessage, a
     * closed session or an unsigned user sends KakaoRelogin, and onNotKakaoTalkUser is empty, so
     * Unity gets no reply in that case.
     */
    public abstract class KakaoTalkChatListResponseCallback<T> extends TalkResponseCallback<T> {
        @Override
        public void onFailure(ErrorResult errorResult) {
            Log.d(TAG, "Kakao InviteMessage onFailure" + errorResult);
            UnityPlayer.UnitySendMessage("KakaoManager", "KakaoInviteMessage", String.valueOf(errorResult.getErrorCode()));
        }

        @Override
        public void onSessionClosed(ErrorResult errorResult) {
            UnityPlayer.UnitySendMessage("KakaoManager", "KakaoRelogin", "0");
        }

        @Override
        public void onNotSignedUp() {
            UnityPlayer.UnitySendMessage("KakaoManager", "KakaoRelogin", "0");
        }

        @Override
        public void onNotKakaoTalkUser() {

        }
    }

    /**
     * Collects template arguments for an invite. addParam wraps each key as ${key}, so
     * addParam("score", "10") stores "${score}" mapped to "10", and build returns the same map
     * rather than a copy.
     */
    public class KakaoTalkMessageBuilder {

        public Map<String, String> messageParams;

        public KakaoTalkMessageBuilder() {
            messageParams = new HashMap<String, String>();
        }

        public KakaoTalkMessageBuilder addParam(String key, String value) {
            messageParams.put("${" + key + "}", value);
            return this;
        }

        public Map<String, String> build() {
            return messageParams;
        }
    }

    /**
     * From API 23 on, does nothing when all three permissions are granted; otherwise it requests
     * them with request code 1, which onRequestPermissionsResult checks. Both branches of the
     * rationale check make the same request and differ only in their log line. Below API 23 these
     * permissions are granted at install, so it only logs.
     */
    public void CheckPermission()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if ( ContextCompat.checkSelfPermission( this,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE )
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission( this,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission( this,
                            android.Manifest.permission.GET_ACCOUNTS )
                            == PackageManager.PERMISSION_GRANTED )
            {
                // 이미 동의한 경우
                Log.d( "DSFMInApp", "Permission 이미 동의" );
            }
            else
            {
                // 거부한 적이 있는지 확인하는 함수
                if ( ActivityCompat.shouldShowRequestPermissionRationale(
                        this, android.Manifest.permission.READ_EXTERNAL_STORAGE) )
                {
                    // 거부한 적이 있다면 다시 요청
                    Log.d( "DSFMInApp", "Permission 재요청" );

                    ActivityCompat.requestPermissions( this,
                            new String[]{
                                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                    android.Manifest.permission.GET_ACCOUNTS
                            }, 1 );
                }
                else
                {
                    // 한번도 거부한적이 없다면 처음 요청
                    Log.d( "DSFMInApp", "Permission 요청" );

                    ActivityCompat.requestPermissions( this,
                            new String[]{
                                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                    android.Manifest.permission.GET_ACCOUNTS
                            }, 1 );
                }
            }
        }
        else
        {
            // Android 6.0 아래 버전
            Log.d( "DSFMInApp", "마시멜로우 아래 버전" );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if ( requestCode == 1 )
            {
                // 권한 수락
                if ( grantResults.length > 0
                        && grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED
                        && grantResults[ 1 ] == PackageManager.PERMISSION_GRANTED
                        && grantResults[ 2 ] == PackageManager.PERMISSION_GRANTED )
                {
                    Log.d( "DSFMInApp", "Permission 동의" );
                }
                // 권한 거부
                else
                {
                    // 권한 미동의시 넘길 동작 정의
                    Log.d( "DSFMInApp", "Permission 미동의" );
                    // Any permission left ungranted shows a long toast and finishes this activity.
                    Toast.makeText( this, "게임 실행에 권한이 필요합니다.", Toast.LENGTH_LONG ).show();
                    finish();
                }
            }
        }
        else
        {
            // Android 6.0 아래 버전
            Log.d( "DSFMInApp", "마시멜로우 아래 버전" );
        }
    }
}
