/*
 * Checks that a user who owns a subscription sees help cards on the cooling result page instead of
 * an ad. The OwnedSubscription shadow replaces BillingClient's purchase query, so the store
 * answers with exactly one owned subscription. The test launches the app through its launcher
 * intent, so the splash runs that query, and then it runs a scan with the CoolDownSteps helpers.
 */
package com.ralretia.cooler.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.ralretia.cooler.R;
import com.ralretia.cooler.billing.BillingManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;

import static com.ralretia.cooler.ui.CoolDownSteps.app;
import static com.ralretia.cooler.ui.CoolDownSteps.battery;
import static com.ralretia.cooler.ui.CoolDownSteps.grantUsageAccess;
import static com.ralretia.cooler.ui.CoolDownSteps.idle;
import static com.ralretia.cooler.ui.CoolDownSteps.nextOf;
import static com.ralretia.cooler.ui.CoolDownSteps.scanFromMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** For a subscriber, the result page shows help cards (HelpCardView) instead of its ad. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SubscriberResultTest.OwnedSubscription.class, instrumentedPackages = "com.android.billingclient.api")
public class SubscriberResultTest {

    /** The store holds one active subscription of this user. */
    @Implements(value = BillingClient.class, isInAndroidSdk = false)
    public static class OwnedSubscription {
        @Implementation
        protected void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener)
                throws Exception {
            // The purchase is built from a JSON string with an empty signature.
            Purchase owned = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"subs_cooler_one_yearly\","
                    + "\"purchaseState\":0,\"purchaseToken\":\"t\"}", "");
            // The response code 0 is the billing library's OK; the result is built by reflection
            // through its constructor.
            BillingResult ok = ReflectionHelpers.callConstructor(BillingResult.class,
                    ClassParameter.from(int.class, 0), ClassParameter.from(String.class, ""));
            // The answer is posted to the main looper, so it arrives later, like the real client's
            // callback, and runs only when the test idles.
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onQueryPurchasesResponse(ok, Collections.singletonList(owned)));
        }
    }

    @Test
    public void subscriberResultShowsHelpCards() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The splash starts the billing query; idling for 1000 ms delivers the posted answer,
        // after which isSubscribed must be true.
        Robolectric.buildActivity(com.ralretia.cooler.ui.splash.WelcomeActivity.class, launch).setup();
        idle(1000);
        assertTrue(BillingManager2.isSubscribed());

        grantUsageAccess();
        battery(450, true);
        CoolingActivity result = Robolectric.buildActivity(CoolingActivity.class, scanFromMain()).setup().get();
        // Runs the looper long enough for the scan to reach the result page and fill its
        // containers.
        idle(5000);
        assertEquals(0, ((ViewGroup) result.findViewById(R.id.first_ad_container)).getChildCount());
        // The help card sits as the first child of the first child of the second card container;
        // tapping it starts HelpWebView with a WebContent extra.
        ViewGroup help = (ViewGroup) ((ViewGroup) result.findViewById(R.id.second_card_container)).getChildAt(0);
        assertTrue(help.getChildAt(0) instanceof HelpCardView);
        help.getChildAt(0).performClick();
        assertTrue(nextOf(result, HelpWebView.class).hasExtra("WebContent"));
    }
}
