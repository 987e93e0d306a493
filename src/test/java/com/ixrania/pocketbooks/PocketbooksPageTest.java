/*
 * Robolectric tests of the pay and crash-stat code that answers a web page through
 * onJsBridgeResult calls. A static WebView records every script instead of running it, and it is
 * set once as AppGlobals' page provider. Each test clears the recorded scripts, opens a fresh
 * GooglePayProvider and connects it. The tests then call pay, query, consume or crash-stat
 * methods. They use awaitSent or awaitEvent, which poll the recorded scripts while idling the main
 * looper, to find the JSON each call sent.
 */
package com.ixrania.pocketbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.ixrania.pocketbooks.pay.GooglePayProvider;
import com.ixrania.pocketbooks.stat.StatProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** The novel page's side of pocketbooks: pay requests, owned orders and crash stats reach onJsBridgeResult. */
@RunWith(RobolectricTestRunner.class)
public class PocketbooksPageTest {

    // AppCallJsHandler keeps the first page it is given for the whole process, so the page is made once.
    private static final List<String> pageScripts = new ArrayList<>();
    private static WebView page;

    private GooglePayProvider payProvider;

    @Before
    public void openPageAndConnect() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        if (page == null) {
            // evaluateJavascript is overridden to only record the script, so sent messages can be
            // parsed back without running any JavaScript.
            page = new WebView(activity) {
                @Override
                public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
                    pageScripts.add(script);
                }
            };
            AppGlobals.INSTANCE.setWebViewProvider(() -> page);
        }
        // The scripts are cleared per test, so an earlier test's messages cannot satisfy a later
        // search.
        pageScripts.clear();
        payProvider = new GooglePayProvider(activity);
        payProvider.startConnection();
        // Runs whatever the connection posted to the main looper before the test starts paying or
        // querying.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void disconnect() {
        payProvider.destroy();
    }

    @Test
    public void payRequestIsAnsweredUnpaidToThePage() throws Exception {
        payProvider.launchPay(new JSONObject().put("productId", "novel_coins_100").put("selfTradeNo", "T100"));

        JSONObject result = awaitSent(sent -> sent.optString("action").equals("pay.onPayResult"), null);
        // Under Robolectric the purchase ends unpaid, and the result's purchaseState field carries
        // the USER_CANCELED response code.
        assertEquals(BillingClient.BillingResponseCode.USER_CANCELED,
                result.getJSONObject("data").getInt("purchaseState"));
        // The app_pay event's TradeNo echoes the selfTradeNo "T100" given to launchPay.
        assertEquals("T100", awaitEvent("app_pay", null).getString("TradeNo"));
        assertEquals(BillingClient.BillingResponseCode.USER_CANCELED,
                awaitEvent("app_pay_result", null).getInt("ReturnCode"));
    }

    @Test
    public void ownedOrdersAreQueriedEmptyAndNoneIsConsumed() throws Exception {
        payProvider.queryOwnedPurchases();
        JSONObject owned = awaitSent(sent -> sent.optString("action").equals("pay.queryUnconsumedResult"), null);
        assertEquals(0, owned.getJSONArray("data").length());
        awaitEvent("app_query_unconsumed", null);

        // Consuming is handled off the test thread, so the loop polls for the log line naming
        // selfId T100, for up to 5 s, to know the request was handled.
        payProvider.consumeServerOrders("T100");
        long deadline = System.currentTimeMillis() + 5000;
        while (ShadowLog.getLogsForTag("GooglePayProvider").stream()
                .noneMatch(log -> log.msg.endsWith("h5 notify consume, selfId = T100"))) {
            assertTrue("consume request not handled", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
        // A short wait and a looper idle let anything sent after that log line arrive before the
        // check that no app_consume event went out, in line with the empty owned list above.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pageScripts.toString().contains("app_consume"));
    }

    @Test
    public void threadCrashIsWrittenAndSentToThePage() throws Exception {
        StatProvider stats = StatProvider.Companion.getInstance();
        stats.recordThreadCrash("worker-1", new IllegalStateException("boom"));

        // Sending finds the record once the writer has finished.
        JSONObject crash = awaitEvent("app_crash", stats::sendAppCrashStats);
        assertEquals("worker-1", crash.getString("thread"));
        assertTrue(crash.getString("stack_trace").contains("boom"));
    }

    /** The params of the first app event of this name that reached the page. */
    private static JSONObject awaitEvent(String event, Runnable retry) throws Exception {
        // An app event is an ana.trackAppEvent action whose data.event names it; its params object
        // is returned.
        return awaitSent(sent -> sent.optString("action").equals("ana.trackAppEvent")
                && sent.optJSONObject("data").optString("event").equals(event), retry)
                .getJSONObject("data").getJSONObject("params");
    }

    /** The first onJsBridgeResult argument that matches, waiting for background work up to 5 s. */
    private static JSONObject awaitSent(Predicate<JSONObject> matches, Runnable retry) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        // Each round runs retry, sleeps 20 ms, idles the main looper, then scans all scripts from
        // the start, so the earliest matching message wins.
        while (System.currentTimeMillis() < deadline) {
            if (retry != null) {
                retry.run();
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (String script : pageScripts) {
                assertTrue(script.startsWith("onJsBridgeResult(") && script.endsWith(")"));
                // The script must be the single call onJsBridgeResult(...). Cutting the prefix and
                // the last ")" leaves its JSON argument, e.g.
                // onJsBridgeResult({"action":"pay.onPayResult"}) gives
                // {"action":"pay.onPayResult"}.
                JSONObject sent = new JSONObject(script.substring("onJsBridgeResult(".length(), script.length() - 1));
                if (matches.test(sent)) {
                    return sent;
                }
            }
        }
        fail("not sent to the page; sent: " + pageScripts);
        // fail throws, so this return is never reached; it is there because the method must return
        // a value on every path.
        return null;
    }
}
