/*
 * Walks the subscribe flow from main's button and More's row to the subscribe screen and through
 * purchases. Each screen is started from the intent its predecessor fired, and the main looper is
 * idled 5 s after every start. Two tests use the default billing client: prices come from the
 * catalogue and purchases leave the user unsubscribed with ads. The third installs
 * PaidBillingClient as a shadow so that every billing flow ends with a bought subscription, then
 * checks main and More after a simulated restart.
 */
package com.ralretia.cooler.billing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.ralretia.cooler.R;
import com.ralretia.cooler.ui.MoreActivity;
import com.ralretia.cooler.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Main's subscribe button, More's subscribe row and the subscribe screen on the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Main as the splash starts it, after billing has answered. */
    private static MainActivity startMain() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("backtemperature", "35.0")).setup().get();
        // Five seconds of looper time let billing answer before the caller reads the screen, so
        // button visibility reflects the subscription state.
        idle();
        return main;
    }

    /** Clicks the view and starts the screen it opens. */
    private static <T extends Activity> T open(Activity from, int viewId, Class<T> expected) {
        // open fails unless the click started exactly the expected screen. It then builds that
        // screen from the same intent, so its extras are carried over.
        from.findViewById(viewId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(expected, next).setup().get();
        idle();
        return screen;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void mainSubscribeButtonOpensThePlansWithTheCataloguePrices() {
        MainActivity main = startMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_billing_btn).getVisibility());

        SubscribeActivity sub = open(main, R.id.main_billing_btn, SubscribeActivity.class);
        assertEquals("$2.99", text(sub, R.id.tv_price_one));
        assertEquals("$6.99", text(sub, R.id.tv_price_three));
        assertEquals("$19.99", text(sub, R.id.tv_price_one_year));
        assertEquals("Free trial, then $2.99 per month", text(sub, R.id.tv_one_month));
        assertEquals("Free trial, then $6.99 every 3 months", text(sub, R.id.tv_three_month));
        assertEquals("Free trial, then $19.99 per year", text(sub, R.id.tv_one_year));
        // The original prices equal the monthly price times the period: 2.99 × 3 = 8.97 and 2.99 ×
        // 12 = 35.88.
        assertEquals("$8.97", text(sub, R.id.tv_original_three));
        assertEquals("$35.88", text(sub, R.id.tv_original_year));

        TextView manage = sub.findViewById(R.id.sub_manager);
        Spanned spanned = (Spanned) manage.getText();
        // The first clickable span must cover exactly "Subscription management", and clicking it
        // must fire a VIEW intent for the store's subscriptions page.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals("Subscription management", spanned.subSequence(
                spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        links[0].onClick(manage);
        Intent view = shadowOf(sub).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions", view.getDataString());

        sub.findViewById(R.id.actionbar_layout_close).performClick();
        assertTrue(sub.isFinishing());
    }

    @Test
    public void purchaseFromMoreLeavesTheUserUnpaidWithAds() {
        MainActivity main = startMain();
        MoreActivity more = open(main, R.id.main_old_layout_btmore, MoreActivity.class);
        assertEquals(View.VISIBLE, more.findViewById(R.id.iab_more_btn).getVisibility());

        SubscribeActivity sub = open(more, R.id.iab_more_btn, SubscribeActivity.class);
        // Each plan is clicked in turn with an idle after each click. Under the default client no
        // purchase completes, so the user stays unsubscribed, the screen stays open and nothing is
        // started.
        for (int plan : new int[]{R.id.one_month_btn, R.id.three_month_btn, R.id.one_year_btn}) {
            sub.findViewById(plan).performClick();
            idle();
        }
        assertFalse(BillingManager2.isSubscribed());
        assertFalse(sub.isFinishing());
        assertNull(shadowOf(sub).getNextStartedActivity());

        MoreActivity moreAgain = open(main, R.id.main_old_layout_btmore, MoreActivity.class);
        // A fresh More screen still fills its ad container, because the user did not pay.
        assertTrue(((ViewGroup) moreAgain.findViewById(R.id.ad_container)).getChildCount() > 0);
    }

    /** The store owns one subscription: every purchase flow ends with it bought. */
    @Implements(value = BillingClient.class, isInAndroidSdk = false)
    public static class PaidBillingClient {

        /**
         * Robolectric injects the client being shadowed here, and this is how the test reaches the
         * listener it was built with.
         */
        @RealObject
        private BillingClient real;

        @Implementation
        protected BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) throws Exception {
            // A purchase JSON for the yearly product with purchaseState 0 and an empty signature
            // is what the listener receives.
            final Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"subs_cooler_one_yearly\","
                    + "\"purchaseState\":0,\"purchaseToken\":\"t\"}", "");
            final PurchasesUpdatedListener listener = ReflectionHelpers.getField(real, "purchasesUpdatedListener");
            // Response code 0 is OK in the billing library, and the constructor is called by
            // reflection.
            final BillingResult ok = ReflectionHelpers.callConstructor(BillingResult.class,
                    ClassParameter.from(int.class, 0), ClassParameter.from(String.class, ""));
            // The update is posted rather than called directly, so it arrives after
            // launchBillingFlow has returned and is delivered by the test's next idle.
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onPurchasesUpdated(ok, Collections.singletonList(purchase)));
            return ok;
        }
    }

    /**
     * instrumentedPackages lets Robolectric apply the PaidBillingClient shadow to the billing
     * library's classes, which are not part of the Android SDK.
     */
    @Test
    @Config(shadows = PaidBillingClient.class, instrumentedPackages = "com.android.billingclient.api")
    public void paidPurchaseHidesTheSubscribeButtonsAndTheAdsAcrossARestart() {
        MainActivity main = startMain();
        SubscribeActivity sub = open(main, R.id.main_billing_btn, SubscribeActivity.class);
        sub.findViewById(R.id.one_year_btn).performClick();
        idle();
        // A completed purchase finishes the subscribe screen and starts main. The new main hides
        // both the subscribe button and the trigger button.
        assertTrue(sub.isFinishing());
        Intent toMain = shadowOf(sub).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity paidMain = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        idle();
        assertEquals(View.GONE, paidMain.findViewById(R.id.main_billing_btn).getVisibility());
        assertEquals(View.GONE, paidMain.findViewById(R.id.trigger_button).getVisibility());

        // a restart: the preferences are read again from storage
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "android.app.ContextImpl"), "sSharedPrefsCache", null);
        // The shared preferences cache was cleared just above, so this value must come from what
        // the purchase persisted.
        assertTrue(BillingManager2.isSubscribed());
        MoreActivity more = open(paidMain, R.id.main_old_layout_btmore, MoreActivity.class);
        // For a subscriber, More shows no ads and no subscribe row.
        assertEquals(0, ((ViewGroup) more.findViewById(R.id.ad_container)).getChildCount());
        assertEquals(View.GONE, more.findViewById(R.id.iab_more_btn).getVisibility());
    }
}
