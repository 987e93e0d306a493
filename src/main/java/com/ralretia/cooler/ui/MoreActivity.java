/*
 * Builds the "more" menu screen and routes each row tap to another screen, a share sheet, an email
 * draft or the app market. initViews stores the progress view, ad container and subscribe button
 * in fields and registers the activity as the click handler for every row; onClick then switches
 * on the tapped view's id. For users without a subscription, onCreate next loads a native ad into
 * the container, and the load callbacks hide the progress view and show or hide the subscribe
 * button depending on billing availability. initViews must run before loadNativeAd, because those
 * callbacks read the fields it fills.
 */
package com.ralretia.cooler.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import analytics.AnalyticsEvents;
import com.appsflyer.AppsFlyerLib;
import com.ralretia.cooler.R;
import com.ralretia.cooler.ad.family.FamilyAdConfig;
import com.ralretia.cooler.ad.family.NqFamilyRequest;
import com.ralretia.cooler.ad.family.family.FamilyActivity;
import com.ralretia.cooler.billing.BillingManager2;
import com.ralretia.cooler.billing.SubscribeActivity;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.ui.main.MainActivity;
import com.ralretia.cooler.utils.AdEventTracker;
import com.ralretia.cooler.utils.AppPreferences;
import com.ralretia.cooler.utils.AppUtils;
import com.ralretia.view.ripple.RippleView;
import com.library.ad.AdLoader;
import com.library.ad.AdManager;
import com.library.ad.core.AdCallbacks;
import com.library.ad.core.AdInfo;
import com.library.ad.core.AdListener2;

import java.util.HashMap;
import java.util.Map;

public class MoreActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in initViews and only read by the ad load callbacks, which toggle it while an ad is
     * fetched.
     */
    private View progressView;
    private LinearLayout adContainer;
    /**
     * Its visibility is changed only by updateSubscribeButton after an ad load ends, so for
     * subscribers it keeps whatever visibility the layout declares.
     */
    private View subscribeButton;


    /**
     * Returns true only when the package manager finds com.android.vending and returns non-null
     * info; a NameNotFoundException is swallowed, so an absent package yields false.
     */
    private boolean isPlayStoreInstalled() {
        boolean isInstalled = false;

        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.android.vending", 0);

            if (info == null) { return isInstalled; }

            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return isInstalled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A translucent window pixel format is set before the layout is inflated.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        setContentView(R.layout.more_activity);

        initViews();
        // Subscribers skip the ad request entirely, so no ad callback runs and the progress view
        // and subscribe button are left untouched.
        if (!BillingManager2.isSubscribed()) {
            loadNativeAd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each clickable row is bound to this activity's onClick, and the three views needed later by
     * the ad code are kept in fields.
     */
    public void initViews() {

        TextView textView = (TextView) findViewById(R.id.actionbar_textView_title);

        RippleView mActionBarBack = (RippleView) findViewById(R.id.actionbar_layout_back);
        mActionBarBack.setOnClickListener(this);

        textView.setText(getResources().getString(R.string.more_title));

        RippleView mMoreSetting = (RippleView) findViewById(R.id.more_layout_setting);
        mMoreSetting.setOnClickListener(this);

        RippleView mMoreFamily = (RippleView) findViewById(R.id.more_layout_family);
        mMoreFamily.setOnClickListener(this);

        RippleView mMoreLogHistory = (RippleView) findViewById(R.id.more_layout_log);
        mMoreLogHistory.setOnClickListener(this);

        RippleView mMoreShare = (RippleView) findViewById(R.id.more_layout_share);
        mMoreShare.setOnClickListener(this);

        View mMoreHelp = findViewById(R.id.more_layout_help);
        mMoreHelp.setOnClickListener(this);

        View mMoreFeedback = findViewById(R.id.more_layout_feedback);
        mMoreFeedback.setOnClickListener(this);

        View mMoreUpdata = findViewById(R.id.more_layout_updata);
        mMoreUpdata.setOnClickListener(this);

        View mMoreAbout = findViewById(R.id.more_layout_about);
        mMoreAbout.setOnClickListener(this);

        subscribeButton = findViewById(R.id.iab_more_btn);
        subscribeButton.setOnClickListener(this);

        progressView = findViewById(R.id.faceboock_progress);

        adContainer = (LinearLayout) findViewById(R.id.ad_container);
    }

    private void loadNativeAd() {
        // The ad SDK is initialised here when it has no context or config yet, so this screen can
        // load an ad even if nothing set the SDK up earlier.
        if (AdManager.getContext() == null || AdManager.getConfig() == null){
            AppUtils.initAdSdk();
        }
        // Reports show and click events to analytics, with an event name chosen per ad platform.
        AdListener2 adListener = new AdListener2() {
            @Override
            public void onAdClick(AdInfo info, int ratio) {
                // Only the platform codes "FB", "AM" and "XP" produce a named analytics event; any
                // other code logs nothing there but is still passed to AdEventTracker below.
                switch (info.getPlatform()) {
                    case "FB":
                        AnalyticsEvents.logAdEvent("CM_MorePage_Native_FB_Click", info);
                        break;
                    case "AM":
                        AnalyticsEvents.logAdEvent("CM_MorePage_Native_AM_Click", info);
                        break;
                    case "XP":
                        AnalyticsEvents.logAdEvent("CM_MorePage_Native_NQXP_Click", info);
                        break;
                    default:
                        break;
                }
                AdEventTracker.trackClick(info);
            }

            @Override
            public void onAdClose(AdInfo info, int ratio) {
                // Closing the ad clears the container so no empty ad frame remains on the page.
                adContainer.removeAllViews();
            }

            @Override
            public void onAdShow(AdInfo info, int ratio) {
                switch (info.getPlatform()) {
                    case "FB":
                        AnalyticsEvents.logAdEvent("CM_MorePage_Native_FB_Show", info);
                        break;
                    case "AM":
                        AnalyticsEvents.logAdEvent("CM_MorePage_Native_AM_Show", info);
                        break;
                    case "XP":
                        AnalyticsEvents.logAdEvent("CM_MorePage_Native_NQXP_Show", info);
                        break;
                    default:
                        break;
                }
                AdEventTracker.trackShow(info);
            }
        };

        // Success and failure are handled the same way, so the subscribe button is re-evaluated
        // whether or not an ad arrived.
        AdCallbacks callbacks = new AdCallbacks() {
            @Override
            public void onLoadSuccess(AdInfo info) {
                progressView.setVisibility(View.GONE);
                updateSubscribeButton();
            }

            @Override
            public void onLoadFail(AdInfo info) {
                progressView.setVisibility(View.GONE);
                updateSubscribeButton();
            }

            @Override
            public void onStart() {
                // onStart shows the progress view, which is hidden again by whichever load result
                // arrives.
                progressView.setVisibility(View.VISIBLE);
            }
        };
        // Slot "5" is requested, with a family request carrying a fixed referrer query and a
        // family ad config whose preference key records shown packages for this page.
        AdLoader adLoader = new AdLoader("5")
                .setAdListener(adListener)
                .setLoadCallbacks(callbacks)
                .setFamilyRequest(new NqFamilyRequest("&referrer=utm_source%3DCooler%26utm_medium%3DMore%26utm_content%3DBanner%26utm_campaign%3DNQself_ad"))
                .setFamilyAdConfig(new FamilyAdConfig(NqFamilyRequest.adPackages, "MORE_PAGE_SHOWN_AD_PACKAGE"));
        // Show a cached ad right away if one exists, otherwise load a new one
        if (AdLoader.isCached("5")){
            adLoader.show(adContainer);
        }else {
            adLoader.load(adContainer);
        }
    }

    /**
     * The button is shown only while billing is reported available and hidden otherwise.
     */
    private void updateSubscribeButton() {
        if (BillingManager2.isBillingAvailable()) {
            subscribeButton.setVisibility(View.VISIBLE);
        } else {
            subscribeButton.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {

        Intent launchIntent;

        // Views whose ids match no case fall through to default and do nothing.
        switch (v.getId()) {

            case R.id.actionbar_layout_back:
                // The back row simply closes this screen and returns to whatever started it.
                finish();
                break;

            case R.id.more_layout_setting:

                launchIntent = new Intent(this, SettingActivity.class);

                startActivity(launchIntent);

                // A system fade replaces the default transition for this launch; several other
                // rows do the same.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                break;

            case R.id.more_layout_family:

                launchIntent = new Intent(this, FamilyActivity.class);

                startActivity(launchIntent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                break;

            case R.id.more_layout_log:

                Intent i = new Intent(this, DailyActivity.class);
                startActivity(i);

                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                break;

            case R.id.more_layout_share:

                // The share text embeds the last temperature held statically by MainActivity, in
                // the unit chosen in preferences.
                String valueOfTemperature;

                // In Celsius mode the value is formatted directly, with no infinity or NaN check;
                // only the Fahrenheit path substitutes a fixed string for those values.
                if (AppPreferences.isCentigrade()) {

                    valueOfTemperature = CommonUtils.formatCelsius(MainActivity.currentTemperature) + "℃";

                } else if (Double.isInfinite(MainActivity.currentTemperature) || Double.isNaN(MainActivity.currentTemperature)) {

                    valueOfTemperature = "86.3℉";

                } else {

                    // A finite Celsius reading is converted with CommonUtils.toFahrenheit, passing
                    // 1 as its second argument, before the degree sign is appended.
                    String mTemp = String.valueOf(CommonUtils.toFahrenheit(MainActivity.currentTemperature, 1));

                    valueOfTemperature = mTemp + "℉";
                }


                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("af_description", "cooler_share");

                // The share event is sent before the chooser opens, so it is counted on every tap
                // even if the user then cancels the chooser.
                AppsFlyerLib.getInstance().trackEvent(this, "af_share", eventValue);

                launchIntent = new Intent();
                launchIntent.setAction(Intent.ACTION_SEND);
                launchIntent.setType("text/plain");
                launchIntent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.share_app_content, valueOfTemperature));
                launchIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.action_bar_menu_share));
                // Wrapping the send intent in a chooser makes the user pick a target app each time
                // instead of using a remembered default.
                startActivity(Intent.createChooser(launchIntent, getString(R.string.action_bar_menu_share)));

                break;

            case R.id.more_layout_feedback:

                // startActivity throws when no app can handle a mailto SENDTO intent; the catch
                // below turns that, or any other failure in this block, into a long toast.
                try {

                    // The subject resource is filled with the app version name, the Android
                    // release string and the device model, in that order.
                    String subject = getResources().getString(R.string.feedback_title,
                            CommonUtils.getVersionName(getApplicationContext()), Build.VERSION.RELEASE, Build.MODEL);

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:support@feedback.example")); // only email apps should
                    // handle this
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.feednack_body));
                    startActivity(intent);

                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                } catch (Exception e) {
                    Toast.makeText(this.getApplicationContext(),
                            "Your mobile Email is unavailable. Please install an Email client.", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.more_layout_help:

                // HelpWebView receives the fixed string "which" under the extra key "WebContent",
                // and this is the only launch here with a slide transition.
                Intent intent = new Intent();
                String webContent = "which";

                intent.setClass(this, HelpWebView.class);
                intent.putExtra("WebContent", webContent);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                break;

            case R.id.more_layout_updata:

                // The market is opened only when the package check succeeds; otherwise a long
                // toast with the no-market message is shown.
                boolean isPlaystoreInstall = isPlayStoreInstalled();

                if (isPlaystoreInstall) {
                    CommonUtils.openMarket();
                } else {
                    Toast.makeText(this, R.string.no_market_tips, Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.more_layout_about:

                launchIntent = new Intent(this, AboutActivity.class);

                startActivity(launchIntent);

                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                break;

            case R.id.iab_more_btn:
                // Opens the subscription screen from the button whose visibility
                // updateSubscribeButton controls.
                startActivity(new Intent(this, SubscribeActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;

            default:
                break;
        }
    }

}
