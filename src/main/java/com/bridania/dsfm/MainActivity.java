/*
 * Bridges a Unity game to Android services: Unity-side code calls the public methods of this
 * activity, and each one answers through UnityPlayer.UnitySendMessage to a GameObject named
 * AndroidManager. In-app billing runs through mHelper, which onCreate sets up asynchronously. A
 * purchase flow or an inventory query always ends in consumeAsync, and SendConsumeResult turns
 * every consume callback into one JSON message. The shared bRepair flag tells a new purchase (0)
 * from a restored one (1). Other methods open pages, mail or apps, read device, network and
 * account details, and post a local notification, while the lifecycle methods keep
 * GlobalApplication's current-activity reference and dispose the helper.
 */
package com.bridania.dsfm;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.bridania.plugin.GlobalApplication;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity
{
    /**
     * Created in onCreate and set to null in onDestroy; the inventory listener tests it for null
     * so that a callback arriving after disposal does nothing.
     */
    private IabHelper mHelper = null;
    /**
     * Set by BuyGPRepair and cleared by BuyGP; SendConsumeResult reads it only when a consume
     * callback fires, so the value is whatever the last of those two calls left.
     */
    private boolean bRepair = false;

    /**
     * Only logs; setIntent is not called, so a relaunch through the notification's
     * FLAG_ACTIVITY_SINGLE_TOP intent lands here and leaves getIntent unchanged.
     */
    protected void onNewIntent(Intent intent)
    {
        Log.d("DSFMInApp", "onNewIntent:" + intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Any existing Unity player is quit and dropped before super.onCreate runs.
        if (mUnityPlayer != null )
        {
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }
        // A window feature must be requested before content is added, which is why this comes
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        Log.d("DSFMInApp", "onCreate");

        // Keeps the screen on while the game is shown; onResume adds the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFormat(PixelFormat.RGBX_8888);

        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            // Only logs the outcome; no field records it, so later billing calls do not check
            // whether setup succeeded.
            public void onIabSetupFinished(IabResult result) {
                Log.d("DSFMInApp", "IAB Init " + result.isSuccess() + result.getMessage());
            }
        });

        // Runs once at startup; the user's answer arrives later in onRequestPermissionsResult.
        CheckPermission();
    }

    /**
     * On API 23 and above, requests four runtime permissions together (storage read, phone state,
     * coarse location, accounts) when any one of them is missing, using request code 1, which
     * onRequestPermissionsResult matches. Both branches make the same request and differ only in
     * the log line; the rationale test looks at the storage permission alone. Below API 23 only a
     * log line is written.
     */
    public void CheckPermission()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            //현재 권한 설정 여부 확인
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    )
            {
                //사용자가 임의로 권한을 취소시킨 경우
                //권한 재요청
                if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))
                {
                    Log.d("DSFMInApp", "Permission 재요청");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.GET_ACCOUNTS}, 1);
                }
                else
                {
                    //최초 권한 요청 또는 사용자가 거절한 경우
                    Log.d("DSFMInApp", "Permission 요청");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.GET_ACCOUNTS}, 1);
                }
            }
            else
            {
                //권한 허용중
                Log.d("DSFMInApp", "Permission 이미 동의");
            }
        }
        else
        {
            //마시멜로우 아래 버전
            Log.d("DSFMInApp", "마시멜로우 아래 버전");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            //권한 확인 결과
            if (requestCode == 1)
            {
                // Indexes follow the array order in CheckPermission: 0 storage, 1 phone state, 2
                // coarse location, 3 accounts. All four must be granted; otherwise a long toast
                // saying the game needs the permissions is shown and the activity finishes.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED
                        && grantResults[3] == PackageManager.PERMISSION_GRANTED)
                {
                    Log.d("DSFMInApp", "Permission 동의");
                }
                else
                {
                    Log.d("DSFMInApp", "Permission 미동의");
                    Toast.makeText(this,"게임 실행에 권한이 필요합니다.", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
        else
        {
            Log.d("DSFMInApp", "마시멜로우 아래 버전");
        }
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
    {
        // Receives the result of BuyGPRepair's query. Every owned in-app SKU is consumed again
        // through mConsumeFinishedListener, so each one later yields its own PurchaseResultInfo
        // message. Subscriptions are not looked at. Example: two owned SKUs give two consumeAsync
        // calls, and "2" is sent at once, before either consumption finishes.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure())
            {
                Log.d("DSFMInApp", "Failed to query inventory: " + result);
                // No inventory exists on failure, so one result with a null purchase is sent,
                // which SendConsumeResult marks with check 100.
                SendConsumeResult(null, result);
                return;
            }

            int ListCount = 0;
            List<String> skuList = inventory.getAllOwnedSkus(IabHelper.ITEM_TYPE_INAPP);
            for (String sku : skuList)
            {
                Purchase purchase = inventory.getPurchase(sku);

                Log.d("DSFMInApp", "Consumeing ... " + sku);
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                ++ListCount;
            }

            // Sent once all consumeAsync calls have been started, not when they finish; with
            // nothing owned, "0" is sent and no PurchaseResultInfo follows.
            UnityPlayer.UnitySendMessage("AndroidManager", "PurchaseRepairList", String.valueOf(ListCount));

            Log.d("DSFMInApp", "Query inventory was successful. ListCount: " + ListCount);
        }
    };

    /**
     * Restores items that are owned but not yet consumed. It marks the flow as a repair, so
     * consume results carry Repair 1, and then starts an asynchronous query that
     * mGotInventoryListener continues. Unlike BuyGP, it is not posted to the UI thread.
     */
    public void BuyGPRepair()
    {
        Log.d("DSFMInApp", "BuyGPRepair: Querying inventory.");
        bRepair = true;
        mHelper.queryInventoryAsync(mGotInventoryListener);
    }

    /**
     * Only activity results with this code are forwarded to the helper in onActivityResult.
     */
    static final int RC_REQUEST = 10001; // arbitrary request code for the purchase dialog
    /**
     * Starts a purchase of strItemId with strPayload as the developer payload. The work is posted
     * with runOnUiThread. It clears bRepair so the result is reported as a new purchase and passes
     * UnityPlayer.currentActivity to the helper as the activity that launches the dialog. The
     * answer returns through onActivityResult and then mPurchaseFinishedListener.
     */
    public void BuyGP(final String strItemId, final String strPayload)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run () {

                bRepair = false;
                mHelper.launchPurchaseFlow(UnityPlayer.currentActivity, strItemId, RC_REQUEST, mPurchaseFinishedListener, strPayload);
                Log.d("DSFMInApp", "BuyGP " + strItemId);
            }
        });
    }

    // Listener that's called when we finish a purchase
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
    {
        // When a purchase comes back, it is consumed at once, and the outcome reaches Unity
        // through mConsumeFinishedListener. The payload check only affects the log, so consumption
        // happens either way. With no purchase (cancelled or failed), only the numeric response
        // code is sent as PurchaseIabHelperInfo.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

            Log.d("DSFMInApp", "Purchase finished: " + result + ", purchase: " + purchase);

            if(purchase != null)
            {
                if (!verifyDeveloperPayload(purchase))
                {
                    Log.d("DSFMInApp", "Error purchasing. Authenticity verification failed.");
                }

                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
            else
            {
                UnityPlayer.UnitySendMessage("AndroidManager", "PurchaseIabHelperInfo", String.valueOf(result.getResponse()));
            }
        }
    };

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
    {
        // Shared by the purchase path and the repair path; each callback, whether it succeeded or
        // failed, becomes exactly one PurchaseResultInfo message.
        public void onConsumeFinished(Purchase purchase, IabResult result)
        {
            Log.d("DSFMInApp", "Consumption finished. Purchase: " + purchase + ", result: " + result);
            SendConsumeResult(purchase, result);
        }
    };

    /**
     * Builds the JSON sent as PurchaseResultInfo. "Result" always holds the helper's response
     * code. With a purchase, it adds Repair, order id, SKU, payload, the raw purchase JSON and the
     * signature, and check becomes 0. Without a purchase, check is 100. A JSONException while
     * filling sets 200 but keeps the fields already added. Example: a restored item gives Repair
     * 1, its receipt fields and check 0.
     */
    protected void SendConsumeResult(Purchase purchase, IabResult result)
    {
        int check;
        JSONObject json = new JSONObject();

        try
        {
            json.put("Result", result.getResponse());
            if(purchase != null)
            {
                Log.d("DSFMInApp", "SendConsumeResult Repair: " + bRepair);
                json.put("Repair", bRepair == false ? 0 : 1);    // 구매(0), 복원구매(1)
                json.put("OrderId", purchase.getOrderId());
                json.put("Sku", purchase.getSku());
                json.put("DeveloperPayload", purchase.getDeveloperPayload());
                json.put("purchaseData", purchase.getOriginalJson());
                json.put("signature", purchase.getSignature());
                check = 0;
            }
            else
            {
                check = 100;
            }
        }
        catch (JSONException e)
        {
            check = 200;
            e.printStackTrace();
        }

        // Kept in its own try so that check is still added after the first block has failed.
        try
        {
            json.put("check", check);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        /**
         * check == 0 : 영수증 있음
         * check == 100 : 영수증 없음
         * check == 200 : json 생성 실패
         **/

        UnityPlayer.UnitySendMessage("AndroidManager", "PurchaseResultInfo", json.toString());
    }

    /**
     * WebViewActivity reads the URL from the "WebViewUrlAddress" extra, so both keys must match.
     * startActivity returns before any page loads, so the second log only means the activity was
     * launched.
     */
    public void OpenWebView(final String strUrlAddress)
    {
        Log.d("DSFMInApp", "OpenWebView Urladdress:" + strUrlAddress);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("WebViewUrlAddress", strUrlAddress);
        startActivity(intent);
        Log.d("DSFMWebView", "OpenWebView Success.");
    }

    /**
     * Same as OpenWebView, but it targets CheckWebViewActivity under the key
     * "CheckWebViewUrlAddress".
     */
    public void OpenCheckWebView(final String strUrlAddress)
    {
        Log.d("DSFMInApp", "OpenCheckWebView Urladdress:" + strUrlAddress);
        Intent intent = new Intent(this, CheckWebViewActivity.class);
        intent.putExtra("CheckWebViewUrlAddress", strUrlAddress);
        startActivity(intent);
        Log.d("DSFMWebView", "OpenCheckWebView Success.");
    }

    /**
     * Lets the system pick any app that can view the URI; if none can, startActivity throws
     * ActivityNotFoundException, which is not caught here.
     */
    public void OpenWepSite(final String strUrlAddress)
    {
        Log.d("DSFMInApp", "OpenWepSite Urladdress:" + strUrlAddress);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrlAddress));
        startActivity(intent);
    }

    /**
     * setPackage limits the intent to that one app, so startActivity throws
     * ActivityNotFoundException when that app is missing or cannot handle the URI.
     */
    public void OpenActionView(final String strUrlAddress, final String strPackage)
    {
        Log.d("DSFMInApp", "OpenActionView Urladdress:" + strUrlAddress + " Package:" + strPackage);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(strUrlAddress));
        intent.setPackage(strPackage);
        startActivity(intent);
    }

    /**
     * Same as OpenActionView, but with ACTION_EDIT.
     */
    public void OpenActionEdit(final String strUrlAddress, final String strPackage)
    {
        Log.d("DSFMInApp", "OpenActionEdit Urladdress:" + strUrlAddress + " Package:" + strPackage);
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setData(Uri.parse(strUrlAddress));
        intent.setPackage(strPackage);
        startActivity(intent);
    }

    /**
     * ACTION_SENDTO with a bare mailto: URI offers only mail apps; EXTRA_EMAIL must be a String
     * array, hence the one-element receiver array.
     */
    public void OpenGMail(final String strEmail, final String strSubject, final String strText)
    {
        Log.d("DSFMInApp", "OpenGMail EMail:" + strEmail + " Subject:" + strSubject + " Text:" + strText);
        String[] receiver = { strEmail };

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, receiver);
        intent.putExtra(Intent.EXTRA_SUBJECT, strSubject);
        intent.putExtra(Intent.EXTRA_TEXT, strText);
        startActivity(intent);
    }

    /**
     * Sends the line-1 number as MyPhoneNumber, or an AndroidLog error text when the platform
     * returns null; it relies on the phone-state permission requested in CheckPermission.
     */
    public void PhoneNumber()
    {
        TelephonyManager mTelephonyMgr;
        mTelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);

        String strPhoneNumber = mTelephonyMgr.getLine1Number();
        if(strPhoneNumber != null)
            UnityPlayer.UnitySendMessage("AndroidManager", "MyPhoneNumber", strPhoneNumber);
        else
            UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "PhoneNumber Error");
    }

    /**
     * Walks every interface and each of its addresses and returns the first non-loopback one as
     * text, which can be IPv4 or IPv6 depending on enumeration order. It returns null when there
     * is no such address or when listing the interfaces throws.
     */
    public static String getLocalIpAddress()
    {
        try
        {
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
            {
                NetworkInterface intf = (NetworkInterface) en.nextElement();
                for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();)
                {
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress())
                    {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        }
        catch (SocketException ex)
        {
            Log.d("DSFMLocalIpAddress exception", ex.toString());
        }
        return null;
    }

    /**
     * Reports the address as MyPhoneLocalIpAddress, or an AndroidLog error text when
     * getLocalIpAddress finds none.
     */
    public void LocalIpAddress()
    {
        String strLocalIpAddress = getLocalIpAddress();
        if(strLocalIpAddress != null)
            UnityPlayer.UnitySendMessage("AndroidManager", "MyPhoneLocalIpAddress", strLocalIpAddress);
        else
            UnityPlayer.UnitySendMessage("AndroidManager", "AndroidLog", "LocalIpAddress Error");
    }

    /**
     * Derives a device identifier from the Android ID, the telephony device ID and the SIM serial.
     * Prefixing each with "" turns a null into the text "null" before hashing. The UUID's high 64
     * bits are the Android ID hash widened to long. The low 64 bits are the device-ID hash shifted
     * into the upper 32 bits, ORed with the SIM hash. Example: hashes 1 and 2 give a low half of
     * 0x0000000100000002.
     */
    public void UUID()
    {
        final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();

        UnityPlayer.UnitySendMessage("AndroidManager", "AndroidUUID", deviceId);
    }

    /**
     * Joins the names of accounts of type "com.google" with commas, so two accounts a and b give
     * "a,b". With no accounts, an empty string is sent. The comma is skipped on the first pass
     * because strNames still holds its starting literal.
     */
    public void AccountInfo()
    {
        AccountManager accountManager = AccountManager.get(this);
        Account[] accounts = accountManager.getAccountsByType("com.google");
        String strNames = "";
        for (Account account : accounts)
        {
            Log.d("DSFM", "type:"+ account.type +" name:"+ account.name);
            if(strNames != "")
                strNames += ",";

            strNames += account.name;
        }

        UnityPlayer.UnitySendMessage("AndroidManager", "AndroidAccountInfo", strNames);
    }

    // PhoneInfo
    public void PhoneInfo()
    {
        // Sends a JSON object with five telephony fields, each replaced by an empty string when
        // null; each getter is called twice, once to test and once to store. Without the telephony
        // service, "{}" is sent, and a JSONException keeps the fields added so far.
        TelephonyManager phoneInfo= (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        JSONObject json = new JSONObject();

        if(phoneInfo != null)
        {
            try
            {
                json.put("DeviceID", phoneInfo.getDeviceId() != null ? phoneInfo.getDeviceId() : "");
                json.put("SWVersion", phoneInfo.getDeviceSoftwareVersion() != null ? phoneInfo.getDeviceSoftwareVersion(): "");
                json.put("PhoneNumber", phoneInfo.getLine1Number() != null ? phoneInfo.getLine1Number() : "");
                json.put("NetworkCountry", phoneInfo.getNetworkCountryIso() != null ? phoneInfo.getNetworkCountryIso() : "");
                json.put("NetworkOperator", phoneInfo.getNetworkOperator() != null ? phoneInfo.getNetworkOperator() : "");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        UnityPlayer.UnitySendMessage("AndroidManager", "AndroidPhoneInfo", json.toString());
    }

    /**
     * Only starts LoginActivity; no result is returned here, and the log means only that it was
     * launched.
     */
    public void Login()
    {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        Log.d("DSFMInApp", "LoginActivity Success.");
    }

    /**
     * The Guid travels to GPGSLoginActivity under the extra key "Result".
     */
    public void GPGSLogin(String Guid)
    {
        Intent intent = new Intent(this, GPGSLoginActivity.class);
        intent.putExtra("Result", Guid);
        startActivity(intent);
        Log.d("DSFMInApp", "GPGSLoginActivity Success.");
    }

    /**
     * Unity's entry point for a local notification; all the work is in sendNotification.
     */
    public void FCMNotification(String strTitle, String strMessage)
    {
        Log.d("DSFMFCM", "FCMNotification");
        sendNotification(strTitle, strMessage);
    }

    /**
     * Posts with id 0, so each call replaces the previous notification rather than stacking.
     * Tapping it brings back the running MainActivity through CLEAR_TOP|SINGLE_TOP, and request
     * code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent. The icon is looked up by name, and
     * getIdentifier gives 0 when it is not found. On API 26 and above, the "DSFM" channel is
     * created before posting, because a channel is required there, and creating it again is
     * harmless; older versions use NotificationCompat without a channel.
     */
    private void sendNotification(String strTitle, String strMessage)
    {
        Log.d("DSFMFCM", "sendNotification");

        int nIcons = getResources().getIdentifier("com.BridaNia.DSFM:drawable/app_icon", null, null);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String channelId = "DSFM";

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            final Notification.Builder notificationBuilder = new Notification.Builder(this, channelId);
            notificationBuilder.setSmallIcon(nIcons);
            notificationBuilder.setTicker("DreamSquadFootballManager");
            notificationBuilder.setContentTitle(strTitle);
            notificationBuilder.setContentText(strMessage);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            notificationBuilder.setPriority(Notification.PRIORITY_DEFAULT);
            notificationBuilder.setAutoCancel(true);

            // Constructing the style with the builder attaches it, so build() shows the full
            // message when expanded.
            Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle(notificationBuilder);
            bigTextStyle.setBigContentTitle(strTitle);
            bigTextStyle.bigText(strMessage);

            NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(channelId, "NOTIFICATION", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            notificationManager.notify(0, notificationBuilder.build());
        }
        else
        {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder.setSmallIcon(nIcons);
            notificationBuilder.setTicker("DreamSquadFootballManager");
            notificationBuilder.setContentTitle(strTitle);
            notificationBuilder.setContentText(strMessage);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            notificationBuilder.setPriority(Notification.PRIORITY_DEFAULT);
            notificationBuilder.setAutoCancel(true);

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(notificationBuilder);
            bigTextStyle.setBigContentTitle(strTitle);
            bigTextStyle.bigText(strMessage);

            NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(0, notificationBuilder.build());
        }
    }

    /**
     * Developer payload check; every purchase is accepted.
     */
    boolean verifyDeveloperPayload(Purchase p)
    {
        return true;
    }
    /**
     * Only RC_REQUEST results are passed to the helper, whose handling ends in
     * mPurchaseFinishedListener; results with any other code reach neither the helper nor super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d("DSFMInApp", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Pass on the activity result to the helper for handling
        if (requestCode == RC_REQUEST) {
            if (!mHelper.handleActivityResult(requestCode, resultCode, data))
            {
                // not handled, so handle it ourselves (here's where you'd
                // perform any handling of activity results not related to in-app
                // billing...
                super.onActivityResult(requestCode, resultCode, data);
            }
            else {
                Log.d("DSFMInApp", "onActivityResult handled by IABUtil.");
            }
        }
    }


    /**
     * Clears GlobalApplication's reference only while it still points at this activity, so an
     * activity that registered itself since then is left in place.
     */
    private void clearReferences() {
        Activity currActivity = GlobalApplication.getCurrentActivity();
        if (currActivity != null && currActivity.equals(this))
            GlobalApplication.setCurrentActivity(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d("DSFMInApp", "onResume");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registers on every resume; clearReferences undoes this in onPause and onDestroy.
        GlobalApplication.setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        Log.d("DSFMInApp", "onPause");
        clearReferences();
        super.onPause();
    }
    @Override
    public void onDestroy()
    {
        Log.d("DSFMInApp", "onDestroy");
        clearReferences();
        super.onDestroy();

        Log.d("DSFMInApp", "Destroying helper.");
        // Setting the field to null afterwards is what the null check in mGotInventoryListener
        // relies on.
        if (mHelper != null) {
            mHelper.dispose();
        }
        mHelper = null;
    }
}
