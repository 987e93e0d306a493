/*
 * Robolectric tests of AdLoader driven the way screens drive it. Each test registers request
 * classes with RequestRegistry and place configs with AdManager, then calls preload, show or
 * loadAndShow on a container. Two test request classes decide their outcome from the unit id. Load
 * order, timeouts and fallbacks are then watched through loads (load callbacks) and events
 * (listener events under each name). Time passes only when idle advances the main looper clock. A
 * local AdServer, whose URL goes out through the "ad.server" system property, receives the
 * statistics.
 */
package com.library.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.android.gms.ads.AdView;
import com.library.ad.core.AdCallbacks;
import com.library.ad.core.AdInfo;
import com.library.ad.core.AdListener2;
import com.library.ad.core.AdResultCodes;
import com.library.ad.core.BaseAdRequest;
import com.library.ad.data.bean.AdFormat;
import com.library.ad.data.bean.RequestConfig;
import com.library.ad.strategy.request.admob.AdMobBannerBaseRequest;
import com.library.ad.strategy.request.smaato.SmaatoNativeBaseRequest;
import com.library.ad.strategy.view.TTAdNativeBaseView;
import com.ralretia.cooler.R;
import com.ralretia.cooler.ad.admob.AdmobAdvanceMoreAdView;
import com.ralretia.cooler.ad.family.NqFamilyAdViewMorePage;
import com.ralretia.cooler.ad.family.NqFamilyRequest;
import com.ralretia.cooler.utils.BackgroundWorker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ad.device.AdPreferences;
import adserver.AdServer;
import registry.RequestRegistry;

/**
 * The placement API as the screens call it: loading strategies, fallback, timeouts, native views, events under
 * every name, statistics and the frequency key.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    /** An AdMob banner request that ends as its unit id says: "fail", "hang" (never answers), "slow" (1 s), else at once. */
    static class TestBanner extends AdMobBannerBaseRequest {
        TestBanner(String unitId) {
            super(unitId);
        }

        @Override
        public boolean performLoad(int adWidth) {
            // Every outcome is posted to the main looper, so nothing ends until the test idles it.
            Handler main = new Handler(Looper.getMainLooper());
            if (getUnitId().startsWith("fail")) {
                main.post(() -> reportFailure(AdResultCodes.NETWORK_FAILURE, "test"));
            } else if (getUnitId().startsWith("slow")) {
                // The real load starts after 1000 ms of looper time.
                main.postDelayed(() -> super.performLoad(adWidth), 1000);
            } else if (!getUnitId().startsWith("hang")) {
                super.performLoad(adWidth);
            }
            // Returns true in every branch, including when no load is started.
            return true;
        }
    }

    /** An AppLovin ad delivered as loaded: rewarded ("video") or interstitial ("stale") not ready, or "broken": ready, fails to display. */
    static class TestAppLovin extends BaseAdRequest<Object> {
        TestAppLovin(String unitId) {
            super("ALV", unitId);
        }

        @Override
        public boolean performLoad(int adWidth) {
            // "video" gets the rewarded ad. Any other unit gets an interstitial whose isReady is
            // true only for "broken" and whose showAd reports a display failure to the listener it
            // was given.
            Object ad = getUnitId().equals("video") ? MaxRewardedAd.getInstance(getUnitId(), context)
                    : new MaxInterstitialAd(getUnitId(), context) {
                        private MaxAdListener shown;
                        @Override public boolean isReady() { return getUnitId().equals("broken"); }
                        @Override public void setListener(MaxAdListener listener) { shown = listener; }
                        @Override public void showAd() { shown.onAdDisplayFailed(null, null); }
                    };
            // The ad is delivered as a success before performLoad returns, so readiness, not
            // loading, decides how the show goes.
            deliverResult(AdResultCodes.NETWORK_SUCCESS, wrapAds(new Object[]{ad}));
            return true;
        }
    }

    /**
     * Each list is what events must hold for one event: the main name first, then the other names
     * in the order AdListener2 calls them, since the assertions compare lists exactly.
     */
    private static final List<String> SHOWN = Arrays.asList("onAdShown", "onShown", "onAdShow", "onAdDisplayed");
    private static final List<String> CLICKED = Arrays.asList("onAdClicked", "onClick", "onAdClick", "onAdTapped", "onClicked");
    private static final List<String> CLOSED = Arrays.asList("onAdClosed", "onClose", "onAdClose", "onAdDismissed", "onClosed");
    private static final List<String> REWARDED = Arrays.asList("onAdRewarded", "onRewarded", "onAdReward", "onUserRewarded", "onUserEarnedReward");
    private static final List<String> FAILED = Arrays.asList("onAdFailed", "onShowFailed", "onAdError", "onAdDisplayFailed", "onAdFailedToShow");

    private final List<String> loads = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    /**
     * Successes record the ad id; failures record the AdInfo itself, which the tests expect to
     * print as "null".
     */
    private final AdCallbacks.AdLoadCallback callbacks = new AdCallbacks.AdLoadCallback() {
        @Override public void onStart() { loads.add("start"); }
        @Override public void onLoaded(AdInfo i) { loads.add("onLoaded " + i.getAdId()); }
        @Override public void onAdLoaded(AdInfo i) { loads.add("onAdLoaded " + i.getAdId()); }
        @Override public void onLoadSuccess(AdInfo i) { loads.add("onLoadSuccess " + i.getAdId()); }
        @Override public void onFailed(AdInfo i) { loads.add("onFailed " + i); }
        @Override public void onAdFailed(AdInfo i) { loads.add("onAdFailed " + i); }
        @Override public void onLoadFail(AdInfo i) { loads.add("onLoadFail " + i); }
        @Override public void onLoadFailed(AdInfo i) { loads.add("onLoadFailed " + i); }
    };
    /** Logs the main name of each event, then lets it call the other names. */
    private final AdListener2 listener = new AdListener2() {
        @Override public void onAdShown(AdInfo i, int p) { events.add("onAdShown"); super.onAdShown(i, p); }
        @Override public void onShown(AdInfo i, int p) { events.add("onShown"); }
        @Override public void onAdShow(AdInfo i, int p) { events.add("onAdShow"); }
        @Override public void onAdDisplayed(AdInfo i, int p) { events.add("onAdDisplayed"); }
        @Override public void onAdClicked(AdInfo i, int p) { events.add("onAdClicked"); super.onAdClicked(i, p); }
        @Override public void onClick(AdInfo i, int p) { events.add("onClick"); }
        @Override public void onAdClick(AdInfo i, int p) { events.add("onAdClick"); }
        @Override public void onAdTapped(AdInfo i, int p) { events.add("onAdTapped"); }
        @Override public void onClicked(AdInfo i, int p) { events.add("onClicked"); }
        @Override public void onAdClosed(AdInfo i, int p) { events.add("onAdClosed"); super.onAdClosed(i, p); }
        @Override public void onClose(AdInfo i, int p) { events.add("onClose"); }
        @Override public void onAdClose(AdInfo i, int p) { events.add("onAdClose"); }
        @Override public void onAdDismissed(AdInfo i, int p) { events.add("onAdDismissed"); }
        @Override public void onClosed(AdInfo i, int p) { events.add("onClosed"); }
        @Override public void onAdRewarded(AdInfo i, int p) { events.add("onAdRewarded"); super.onAdRewarded(i, p); }
        @Override public void onRewarded(AdInfo i, int p) { events.add("onRewarded"); }
        @Override public void onAdReward(AdInfo i, int p) { events.add("onAdReward"); }
        @Override public void onUserRewarded(AdInfo i, int p) { events.add("onUserRewarded"); }
        @Override public void onUserEarnedReward(AdInfo i, int p) { events.add("onUserEarnedReward"); }
        @Override public void onAdFailed(AdInfo i, int p) { events.add("onAdFailed"); super.onAdFailed(i, p); }
        @Override public void onShowFailed(AdInfo i, int p) { events.add("onShowFailed"); }
        @Override public void onAdError(AdInfo i, int p) { events.add("onAdError"); }
        @Override public void onAdDisplayFailed(AdInfo i, int p) { events.add("onAdDisplayFailed"); }
        @Override public void onAdFailedToShow(AdInfo i, int p) { events.add("onAdFailedToShow"); }
    };

    private Activity activity;
    private FrameLayout container;
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        server = new AdServer();
        server.start();
        // Statistics from the code under test go to this per-test server; the property is cleared
        // and the server stopped after each test.
        System.setProperty("ad.server", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("ad.server");
        server.stop();
    }

    @Test
    public void eachStrategyLetsTheFirstSuccessWinAfterFailuresAndTimeouts() {
        // serial, in priority order: the hanging request times out (1.5 s), the next wins, the last is never asked
        load(AdManager.STRATEGY_SERIAL, false, "fail1", "hang2", "ok3", "ok4");
        idle(1);
        assertEquals(Collections.singletonList("start"), loads);
        idle(10);
        assertEquals(won("ok3"), loads);
        assertTrue(container.getChildAt(0) instanceof AdView);
        // ok4 was never requested, so nothing is left cached for the place.
        assertFalse(AdLoader.hasCache("place-serial"));

        // parallel: all at once, the quickest wins at once, the slower one is kept for the next show
        load(AdManager.STRATEGY_PARALLEL, false, "hang1", "slow2", "ok3");
        // ok3 answers at once and wins. slow2 finishes at 1 s, yet loads stays the same and there
        // is a single child, so only the first success is reported and shown.
        idle(1);
        assertEquals(won("ok3"), loads);
        idle(10);
        assertEquals(won("ok3"), loads);
        assertEquals(1, container.getChildCount());
        // slow2's late ad is kept for the next show.
        assertTrue(AdLoader.hasCache("place-parallel"));

        // pair: the first two together; when both fail (one by timeout) the rest together
        load(AdManager.STRATEGY_PARALLEL_PAIR, false, "fail1", "hang2", "slow3", "ok4");
        // fail1 and hang2 form the first pair, and at 1 s hang2 has not yet timed out.
        idle(1);
        assertEquals(Collections.singletonList("start"), loads);
        idle(10);
        // Once hang2 times out, slow3 and ok4 start together; ok4 wins, and slow3 is cached when
        // it finishes.
        assertEquals(won("ok4"), loads);
        assertTrue(AdLoader.hasCache("place-parallel_pair"));

        // serial then parallel: the first alone, after it times out the rest together
        load(AdManager.STRATEGY_SERIAL_PARALLEL, false, "hang1", "slow2", "ok3");
        // hang1 runs alone for its 1.5 s timeout before slow2 and ok3 are started together.
        idle(1);
        assertEquals(Collections.singletonList("start"), loads);
        idle(10);
        assertEquals(won("ok3"), loads);
        assertTrue(AdLoader.hasCache("place-serial_parallel"));
    }

    @Test
    public void whenAllFailTheFamilyFallbackFillsTheContainerOrTheCallerHearsTheFailure() {
        // A total failure gives "start", then the four failure callbacks, each with a null AdInfo.
        List<String> failed = Arrays.asList("start", "onFailed null", "onAdFailed null", "onLoadFail null", "onLoadFailed null");
        for (String strategy : Arrays.asList(AdManager.STRATEGY_SERIAL, AdManager.STRATEGY_PARALLEL,
                AdManager.STRATEGY_PARALLEL_PAIR, AdManager.STRATEGY_SERIAL_PARALLEL)) {
            load(strategy, false, "fail1", "hang2", "fail3");
            idle(10);
            assertEquals(strategy, failed, loads);
            assertEquals(0, container.getChildCount());

            // The family view class is set for this place under the family platform, so the
            // fallback ad has a view to be shown in.
            AdManager.setAdViewClass("place-" + strategy, NqFamilyRequest.PLATFORM, NqFamilyAdViewMorePage.class, 0);
            load(strategy, true, "fail1", "hang2", "fail3");
            idle(10);
            // The fallback wins after all three fail. Its ad id is the "referrer" given to
            // NqFamilyRequest, so the last three entries are onLoaded, onAdLoaded and
            // onLoadSuccess with "referrer".
            assertEquals(strategy, won("referrer").subList(1, 4), loads.subList(loads.size() - 3, loads.size()));
            assertTrue(strategy, container.getChildAt(0) instanceof NqFamilyAdViewMorePage);
            // no request at all: the fallback still comes
            load(strategy, true);
            // One second is enough, as there is no request to wait on.
            idle(1);
            assertTrue(strategy, container.getChildAt(0) instanceof NqFamilyAdViewMorePage);
        }

        // a Smaato native load from the application context is never sent: it fails at once
        RequestRegistry.getInstance().register("place-sma", "SMA", AdFormat.NATIVE_TYPE, SmaatoNativeBaseRequest.class);
        AdManager.setPlaceConfigs("place-sma", AdManager.STRATEGY_SERIAL, 0, Collections.singletonList(
                new RequestConfig("SMA", "unit-sma", AdFormat.NATIVE_TYPE, 1, 0, 0, 1)));
        loads.clear();
        // The container's context is the application, not the activity, and with no idling the
        // four failure callbacks are expected to have come synchronously.
        new AdLoader("place-sma").setLoadCallback(callbacks).loadAndShow(new FrameLayout(activity.getApplicationContext()));
        assertEquals(failed, loads);
    }

    @Test
    public void appLovinShowsThatFailSaySoAndABannerShownAgainMovesAlone() {
        // not ready: the show fails; ready but not displayed: the listener hears the failure
        for (String unit : Arrays.asList("video", "stale", "broken")) {
            // "video" is a rewarded place; "stale" and "broken" are interstitial.
            int type = unit.equals("video") ? AdFormat.VIDEO_TYPE : AdFormat.INTERSTITIAL_TYPE;
            RequestRegistry.getInstance().register("place-" + unit, "ALV", type, TestAppLovin.class);
            AdManager.setPlaceConfigs("place-" + unit, AdManager.STRATEGY_SERIAL, 0, Collections.singletonList(
                    new RequestConfig("ALV", unit, type, 1, 0, 0, 1)));
            // Preloading and showing use separate AdLoader objects, and the show expects the ad
            // that the preload kept for the place.
            new AdLoader("place-" + unit).preload();
            loads.clear();
            events.clear();
            new AdLoader("place-" + unit).setLoadCallback(callbacks).setAdListener(listener).show(container);
            idle(1);
            // Only "broken" is ready, so only its loads begin with onLoaded; the others must still
            // have at least one entry, and it is not a load.
            assertEquals(unit, unit.equals("broken"), loads.get(0).startsWith("onLoaded"));
            // The ready but undisplayable "broken" ad reports every failure name, and the
            // not-ready ones report no listener event.
            assertEquals(unit, unit.equals("broken") ? FAILED : Collections.emptyList(), events);
        }

        // a banner kept for two shows, shown again elsewhere: the first show closes, the second is shown
        AdManager.setPlaceConfigs("place-alv-banner", AdManager.STRATEGY_SERIAL, 0, Collections.singletonList(
                new RequestConfig("ALV", "unit-alv", AdFormat.BANNER_TYPE, 1, 0, 0, 2)));
        // No test class is registered for this place, so the preload uses the factory's request
        // class for ALV banners.
        new AdLoader("place-alv-banner").preload();
        idle(1);
        new AdLoader("place-alv-banner").setAdListener(listener).show(container);
        // A neighbour is added after the ad so the move can be shown to take only the ad view.
        TextView neighbour = new TextView(activity);
        container.addView(neighbour);
        FrameLayout other = new FrameLayout(activity);
        ((ViewGroup) container.getParent()).addView(other);
        events.clear();
        new AdLoader("place-alv-banner").setAdListener(listener).show(other);
        // The kept banner moves: the first show reports closed, then the new container reports
        // shown.
        assertEquals(concat(CLOSED, SHOWN), events);
        // The ad view left container, and the neighbour slid to index 0.
        assertEquals(neighbour, container.getChildAt(0));
    }

    @Test
    public void showClassesReportEveryEventUnderEveryName() throws Exception {
        // AdMob banner: shown when attached, clicked, closed when removed
        load(AdManager.STRATEGY_SERIAL, false, "ok1");
        idle(1);
        // The banner reports shown, under every name, once it is attached.
        assertEquals(SHOWN, events);
        container.getChildAt(0).performClick();
        idle(1);
        // Removing the view reports closed at once, with no idle needed.
        container.removeAllViews();
        assertEquals(concat(SHOWN, CLICKED, CLOSED), events);

        // AppLovin interstitial (onAdDisplayed, onAdDismissed), AdMob rewarded interstitial (onShown, onRewarded, onClose)
        showPlace("place-alv", "ALV", AdFormat.INTERSTITIAL_TYPE);
        assertEquals(concat(SHOWN, CLOSED), events);
        showPlace("place-rewarded", "AM", AdFormat.REWARD_TYPE);
        assertEquals(concat(SHOWN, REWARDED, CLOSED), events);
        // a native ad with no view class for its platform cannot be shown
        showPlace("place-native", "AM", AdFormat.NATIVE_TYPE);
        assertEquals(FAILED, events);
    }

    @Test
    public void nativeAdsAreBoundIntoTheirViewsWhichReportShowAndClick() {
        // place "4" of the start's place table: AdMob first, in the app's AdMob view
        new AdLoader("4").setAdListener(listener).loadAndShow(container);
        idle(1);
        AdmobAdvanceMoreAdView admob = (AdmobAdvanceMoreAdView) container.getChildAt(0);
        // A non-empty title shows the native ad was bound into the view's title field.
        assertTrue(((TextView) admob.findViewById(R.id.native_more_title)).getText().length() > 0);
        // The click goes to the view's native_more_ad_view, and the events must then hold the
        // shown names followed by the clicked names.
        admob.findViewById(R.id.native_more_ad_view).performClick();
        idle(1);
        assertEquals(concat(SHOWN, CLICKED), events);

        // Pangle native in the library's own view
        AdManager.setPlaceConfigs("place-csj", AdManager.STRATEGY_SERIAL, 0, Collections.singletonList(
                new RequestConfig("CSJ", "unit-csj", AdFormat.NATIVE_TYPE, 1, 0, 0, 1)));
        // Maps CSJ natives at this place to the library's TTAdNativeBaseView, which loadAndShow
        // then puts in the container.
        AdManager.setAdViewClass("place-csj", "CSJ", TTAdNativeBaseView.class, 0);
        container.removeAllViews();
        new AdLoader("place-csj").loadAndShow(container);
        idle(1);
        TTAdNativeBaseView pangle = (TTAdNativeBaseView) container.getChildAt(0);
        // getTitleView gives the id of the title view, which is looked up and checked for bound
        // text.
        assertTrue(((TextView) pangle.findViewById(pangle.getTitleView())).getText().length() > 0);
    }

    @Test
    public void showsAreRecordedAs301AndClicksReportedAs302() throws Exception {
        // Facebook interstitial: 301 is queued at the show and sent with the next show
        showPlace("place-fb", "FB", AdFormat.INTERSTITIAL_TYPE);
        // Runs a latch task on BackgroundWorker and waits up to 5 s for it, so background work
        // queued by the first show has had a chance to run before the second show.
        awaitBackground();
        showPlace("place-fb", "FB", AdFormat.INTERSTITIAL_TYPE);
        // AdMob banner: a click is reported at once
        load(AdManager.STRATEGY_SERIAL, false, "ok1");
        idle(1);
        container.getChildAt(0).performClick();
        idle(1);

        String acts = "";
        // Polls up to 500 times at 10 ms, about 5 s, until both a 301 and a 302 act have arrived,
        // rebuilding acts from every received body each round.
        for (int wait = 0; !(acts.contains("301,") && acts.contains("302,")) && wait < 500; wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            acts = "";
            for (AdServer.Received received : server.getReceived()) {
                // Each act is prefixed with ";" so the assertions can match a whole act from its
                // start.
                acts += ";" + new JSONObject(received.body).getString("act");
            }
        }
        // The unit is the one showPlace builds, "unit-" + "FB" + "-" + the interstitial type,
        // which gives unit-FB-3.
        assertTrue(acts, acts.contains(";301,place-fb,FB,unit-FB-3,3,network_success,"));
        assertTrue(acts, acts.contains(";302,place-serial,AM,ok1,2,1,"));
    }

    @Test
    public void aPlaceIsNotShownAgainWithinItsIntervalFromTheLastShow() {
        // 30_000 ms is the place's interval between shows, and both banners load in parallel.
        AdManager.setPlaceConfigs("place-paced", AdManager.STRATEGY_PARALLEL, 30_000, Arrays.asList(
                new RequestConfig("AM", "paced1", AdFormat.BANNER_TYPE, 1, 0, 0, 1),
                new RequestConfig("AM", "paced2", AdFormat.BANNER_TYPE, 2, 0, 0, 1)));
        new AdLoader("place-paced").setLoadCallback(callbacks).loadAndShow(container);
        idle(1);
        // The frequency key holds the show time; after idle(1) the clock is 1000 ms past it, with
        // 50 ms allowed either way.
        assertEquals(SystemClock.elapsedRealtime() - 1000,
                AdPreferences.getDefaultInstance().getLong("key_place_frequency_place-paced", 0), 50);
        // the second banner is kept, but not ready within 30 s of the show; nor is a new load made
        assertFalse(AdLoader.hasCache("place-paced"));
        loads.clear();
        new AdLoader("place-paced").setLoadCallback(callbacks).loadAndShow(container);
        // Within the interval loadAndShow fails at once and reports no "start", so no load is
        // begun.
        assertEquals(Arrays.asList("onFailed null", "onAdFailed null", "onLoadFail null", "onLoadFailed null"), loads);
        // Thirty more seconds put the clock 31 s past the show, beyond the 30 s interval.
        idle(30);
        assertTrue(AdLoader.isReady("place-paced"));
        container.removeAllViews();
        // Shows the kept banner without a new load.
        new AdLoader("place-paced").show(container);
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    /** Loads banners of the test request class at "place-" + strategy into the container. */
    private void load(String strategy, boolean family, String... units) {
        String place = "place-" + strategy;
        // The test banner class is registered for AM banners at this place only.
        RequestRegistry.getInstance().register(place, "AM", AdFormat.BANNER_TYPE, TestBanner.class);
        List<RequestConfig> configs = new ArrayList<>();
        // Configs go in reverse, so the run order must come from the priority i + 1: units
        // "fail1","hang2","ok3" give ok3 (3), hang2 (2), fail1 (1), yet fail1 runs first.
        for (int i = units.length - 1; i >= 0; i--) {
            // 1500 is each request's timeout in ms, the 1.5 s that the strategy test counts on.
            configs.add(new RequestConfig("AM", units[i], AdFormat.BANNER_TYPE, i + 1, 1500, 0, 1));
        }
        AdManager.setPlaceConfigs(place, strategy, 0, configs);
        // Clears the shared records and the container so each call's results stand alone.
        loads.clear();
        events.clear();
        container.removeAllViews();
        AdLoader loader = new AdLoader(place).setLoadCallback(callbacks).setAdListener(listener);
        if (family) {
            loader.setFamilyRequest(new NqFamilyRequest("referrer"));
        }
        loader.loadAndShow(container);
    }

    /** Preloads one ad of the factory's request class for the source and type, then shows it as the screens do. */
    private void showPlace(String place, String source, int adType) {
        AdManager.setPlaceConfigs(place, AdManager.STRATEGY_SERIAL, 0, Collections.singletonList(
                new RequestConfig(source, "unit-" + source + "-" + adType, adType, 1, 0, 0, 1)));
        new AdLoader(place).preload();
        idle(1);
        // The preload must have left an ad for the place before show is called.
        assertTrue(place, AdLoader.hasCache(place));
        events.clear();
        new AdLoader(place).setAdListener(listener).show(container);
        idle(1);
    }

    private static List<String> won(String unit) {
        // The order a winning load reports in: start, then the three success names with the
        // winning unit as ad id.
        return Arrays.asList("start", "onLoaded " + unit, "onAdLoaded " + unit, "onLoadSuccess " + unit);
    }

    @SafeVarargs
    private static List<String> concat(List<String>... lists) {
        List<String> all = new ArrayList<>();
        for (List<String> list : lists) {
            all.addAll(list);
        }
        return all;
    }

    private static void idle(int seconds) {
        // Advances Robolectric's main looper clock by the given seconds and runs every task that
        // falls due; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void awaitBackground() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The latch counts down only when BackgroundWorker runs this task.
        BackgroundWorker.getInstance().execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
