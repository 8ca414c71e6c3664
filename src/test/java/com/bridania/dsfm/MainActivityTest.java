/*
 * Checks the dsfm MainActivity's Unity-facing methods on a freshly set-up activity, reading every
 * answer from the AndroidManager messages that sent() gathers from ShadowLog. Calls that open
 * screens are followed by startNext, so the WebView activities build their views; their
 * WebViewClient and buttons are then driven through Robolectric's shadows. Billing runs against
 * the IabHelper under stubs, which answers every purchase flow as not paid and lets a test place
 * owned purchases. Device values are set beforehand on the shadowed TelephonyManager,
 * Settings.Secure and AccountManager.
 */
package com.bridania.dsfm;

import static com.bridania.UnityHost.sent;
import static com.bridania.UnityHost.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.Purchase;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;

    /**
     * Builds a new, resumed activity for every test. The assertions on sent() expect this setup to
     * send no message.
     */
    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void buyGPAnswersUnpaid() {
        // launchPurchaseFlow answers BILLING_RESPONSE_RESULT_USER_CANCELED (1) with a null
        // purchase, and the single message BuyGP sends carries 1.
        main.BuyGP("gem_100", "payload");
        assertEquals(Arrays.asList("AndroidManager.PurchaseIabHelperInfo: 1"), sent());
    }

    @Test
    public void buyGPRepairConsumesEachOwnedPurchase() throws Exception {
        // Two purchases whose JSON has orderId "GPA.<sku>", productId <sku> and payload "p". The
        // helper keys owned purchases by productId, so each sku is one entry.
        for (String sku : new String[] {"gem_100", "gem_500"})
            IabHelper.addOwnedPurchase(new Purchase(IabHelper.ITEM_TYPE_INAPP,
                    "{\"orderId\":\"GPA." + sku + "\",\"productId\":\"" + sku + "\",\"developerPayload\":\"p\"}", "sig"));
        main.BuyGPRepair();
        List<String> sent = sent();
        // Three messages: one PurchaseResultInfo for each consumed purchase, gem_100 first as it
        // was added first, then PurchaseRepairList with the count 2.
        assertEquals(3, sent.size());
        for (int i = 0; i < 2; i++) {
            String sku = i == 0 ? "gem_100" : "gem_500";
            // The text after the prefix is a JSON object. Its purchaseData field holds the
            // purchase's original JSON as a string, hence the second parse.
            JSONObject json = new JSONObject(sent.get(i).substring("AndroidManager.PurchaseResultInfo: ".length()));
            assertEquals(0, json.getInt("Result"));
            assertEquals(1, json.getInt("Repair"));
            assertEquals("GPA." + sku, json.getString("OrderId"));
            assertEquals(sku, json.getString("Sku"));
            assertEquals("p", json.getString("DeveloperPayload"));
            assertEquals(sku, new JSONObject(json.getString("purchaseData")).getString("productId"));
            assertEquals("sig", json.getString("signature"));
            assertEquals(0, json.getInt("check"));
        }
        assertEquals("AndroidManager.PurchaseRepairList: 2", sent.get(2));
        // Consuming removed both skus from the owned map, so a second repair finds nothing and
        // reports 0.
        ShadowLog.clear();
        main.BuyGPRepair();
        assertEquals(Arrays.asList("AndroidManager.PurchaseRepairList: 0"), sent());
    }

    @Test
    public void openWebViewShowsTheUrlAndSendsDSEventLinksOut() {
        main.OpenWebView("https://example.com/notice");
        WebViewActivity web = (WebViewActivity) startNext(main);
        // R.id.kwebview is the WebView in WebViewActivity's layout; its parent also holds the row
        // of buttons used below.
        WebView view = web.findViewById(R.id.kwebview);
        ShadowWebView shadow = shadowOf(view);
        assertEquals("https://example.com/notice", shadow.getLastLoadedUrl());
        // A DSEvent URL is taken over by the client, which returns true and sends it out as an
        // ACTION_VIEW intent. Other URLs load in place, as the page2 check shows.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "https://example.com/DSEvent?id=1"));
        Intent out = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://example.com/DSEvent?id=1", out.getDataString());
        shadow.getWebViewClient().shouldOverrideUrlLoading(view, "https://example.com/page2");
        assertEquals("https://example.com/page2", shadow.getLastLoadedUrl());
        // Two history entries give the WebView a page to go back to. The shadow counts goBack and
        // goForward invocations for the asserts below.
        shadow.pushEntryToHistory("https://example.com/notice");
        shadow.pushEntryToHistory("https://example.com/page2");
        // The first child of the WebView's parent is the button row: index 0 closes, 1 goes back
        // and 2 goes forward.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) view.getParent()).getChildAt(0);
        buttons.getChildAt(1).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        buttons.getChildAt(2).performClick();
        assertEquals(1, shadow.getGoForwardInvocations());
        buttons.getChildAt(0).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void openCheckWebViewSendsTheCheckBoxState() {
        main.OpenCheckWebView("https://example.com/event");
        CheckWebViewActivity web = (CheckWebViewActivity) startNext(main);
        WebView view = web.findViewById(R.id.kcheckwebview);
        assertEquals("https://example.com/event", shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.com/DSEvent"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(web).getNextStartedActivity().getAction());
        CheckBox check = web.findViewById(R.id.kcheckwebviewcheck);
        // Two clicks check the box and then clear it, and each change is sent at once: 1, then 0.
        check.performClick();
        check.performClick();
        assertEquals(Arrays.asList("AndroidManager.CheckWebViewCheck: 1", "AndroidManager.CheckWebViewCheck: 0"), sent());
        ((ViewGroup) check.getParent()).getChildAt(0).performClick();
        assertTrue(web.isFinishing());

        // Built with no URL in its intent, CheckWebViewActivity finishes straight away.
        assertTrue(Robolectric.buildActivity(CheckWebViewActivity.class).setup().get().isFinishing());
    }

    @Test
    public void deviceInfoCallsAnswerWithThePhonesValues() throws Exception {
        // Called before any line number is set, so the first answer is the "PhoneNumber Error" log
        // line instead of a number.
        main.PhoneNumber();
        TelephonyManager tm = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number("01012345678");
        shadowOf(tm).setDeviceId("356938035643809");
        shadowOf(tm).setSimSerialNumber("8982");
        shadowOf(tm).setDeviceSoftwareVersion("01");
        shadowOf(tm).setNetworkCountryIso("kr");
        shadowOf(tm).setNetworkOperator("45005");
        // ANDROID_ID, together with the device id and SIM serial above, feeds the UUID expected
        // below.
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "9a7f");
        main.PhoneNumber();
        main.UUID();
        ShadowAccountManager accounts = shadowOf(android.accounts.AccountManager.get(main));
        accounts.addAccount(new Account("a@gmail.com", "com.google"));
        accounts.addAccount(new Account("other", "com.example"));
        // Only the two com.google accounts are sent, comma-joined in the order they were added;
        // the com.example account is left out.
        accounts.addAccount(new Account("b@gmail.com", "com.google"));
        main.AccountInfo();
        main.PhoneInfo();
        // The expected UUID: the most significant bits are the ANDROID_ID's String hashCode; the
        // least significant bits put the device id's hashCode in the upper 32 bits, ORed with the
        // SIM serial's hashCode.
        String uuid = new UUID("9a7f".hashCode(), ((long) "356938035643809".hashCode() << 32) | "8982".hashCode()).toString();
        // Compared as one exact string, so the PhoneInfo JSON keys must stay in this order.
        assertEquals(Arrays.asList("AndroidManager.AndroidLog: PhoneNumber Error", "AndroidManager.MyPhoneNumber: 01012345678",
                "AndroidManager.AndroidUUID: " + uuid, "AndroidManager.AndroidAccountInfo: a@gmail.com,b@gmail.com",
                "AndroidManager.AndroidPhoneInfo: {\"DeviceID\":\"356938035643809\",\"SWVersion\":\"01\",\"PhoneNumber\":\"01012345678\","
                        + "\"NetworkCountry\":\"kr\",\"NetworkOperator\":\"45005\"}"), sent());
    }

    @Test
    public void localIpAddressIsAnAddressOfThisMachine() throws Exception {
        main.LocalIpAddress();
        String sent = sent().get(0);
        // Where the machine offers no usable address, the activity logs an error, and the test
        // accepts that and stops.
        if (sent.equals("AndroidManager.AndroidLog: LocalIpAddress Error")) return;
        InetAddress address = InetAddress.getByName(sent.substring("AndroidManager.MyPhoneLocalIpAddress: ".length()));
        // Otherwise the reported address must not be loopback and must belong to one of this
        // machine's interfaces; getByInetAddress gives null for an address on none.
        assertFalse(address.isLoopbackAddress());
        assertNotNull(NetworkInterface.getByInetAddress(address));
    }

    @Test
    public void fcmNotificationShowsOnTheDSFMChannel() {
        // Exactly one notification is posted, on channel DSFM. Its title and text are read back
        // from the notification's extras, and its small icon is the app icon.
        main.FCMNotification("Match", "Your squad is ready");
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("DSFM", notification.getChannelId());
        assertEquals("Match", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your squad is ready", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.app_icon, notification.getSmallIcon().getResId());
    }
}
