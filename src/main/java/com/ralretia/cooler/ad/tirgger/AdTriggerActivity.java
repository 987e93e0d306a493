/*
 * Shows a dialog-style screen where a gift box slides in, animates while an ad loads, and then
 * either reveals the ad or closes. onCreate sets the content, starts a preload and posts
 * loadAdRunnable on nativeLayout to run five seconds later; loadAd then fills adContainer, and its
 * callback chooses between showAdSlideIn, finish and closeActivity. The flags backEnabled, adReady
 * and refreshing are shared by the click handler, the animation listeners and the load callback.
 * They gate the back key, the start of the loading animation and repeated refresh taps. The
 * refresh button replays the same sequence: it clears the container, preloads, reschedules the
 * load and slides the gift box back in.
 */
package com.ralretia.cooler.ad.tirgger;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import analytics.AnalyticsEvents;

import com.ralretia.cooler.R;
import com.ralretia.cooler.ad.facebook.FacebookNativeMoreAdView;
import com.ralretia.cooler.ad.family.FamilyAdConfig;
import com.ralretia.cooler.ad.family.NqFamilyRequest;
import com.ralretia.cooler.ad.family.NqFamilyTriggerView;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.ui.DialogBaseActivity;
import com.ralretia.cooler.utils.AdEventTracker;
import com.library.ad.AdLoader;
import com.library.ad.core.AdCallbacks;
import com.library.ad.core.AdInfo;
import com.library.ad.core.AdListener2;
import com.library.ad.core.AdViewCheckable;

public class AdTriggerActivity extends DialogBaseActivity implements View.OnClickListener {

    private View closeButton;   // 关闭按钮
    private LinearLayout nativeLayout; // 广告页面整体

    /**
     * Stays false while the box animates and an ad loads; it becomes true after the ad finishes
     * sliding in or after a load failure, and a refresh turns it off again.
     */
    private boolean backEnabled = false; // 是否允许返回按钮
    /**
     * Set just before the gift box slides in and cleared by slideListener, so showLoading runs
     * once per slide-in.
     */
    private boolean adReady = false;
    /**
     * Blocks further refresh taps from the first tap until the hide animation of nativeLayout
     * ends.
     */
    private boolean refreshing = false;
    /**
     * Static reference to the currently created activity, set in onCreate and cleared in
     * onDestroy; getAppContext returns null outside that window.
     */
    private static Context appContext; // 弹窗的context

    private LinearLayout adContainer;      // 广告容器
    private ImageView refreshButton;       // 点击刷新广告
    private FrameLayout animationLayout;
    private ImageView giftBodyView;        // 礼物盒身
    private ImageView giftFaceView;        // 礼物盒面
    private Animation loadingAnim;         // 加载动画

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_trigger);

        initViews();

        appContext = this;

        // Preloading starts at once, while the actual loadAd call waits for the delayed runnable.
        preloadAd();
        scheduleTimeout();
    }

    private void scheduleTimeout() {
        // Removing any pending runnable first keeps one load per schedule, so a refresh during the
        // wait does not trigger two loads; 5 * 1000 is five seconds.
        nativeLayout.removeCallbacks(loadAdRunnable);
        nativeLayout.postDelayed(loadAdRunnable, 5 * 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen only when backEnabled is set; otherwise false is returned without
        // calling super.onKeyDown.
        if ((KeyEvent.KEYCODE_BACK == keyCode) && backEnabled) {
            closeActivity();
            return true;
        }
        return false;
    }

    // 初始化控件
    private void initViews() {
        nativeLayout = (LinearLayout) findViewById(R.id.native_layout);
        closeButton = findViewById(R.id.native_close);
        closeButton.setOnClickListener(this);

        refreshButton = (ImageView) findViewById(R.id.refresh_btn_pro);
        refreshButton.setOnClickListener(this);

        giftBodyView = (ImageView) findViewById(R.id.santa_gift_box_body);
        giftFaceView = (ImageView) findViewById(R.id.santa_gift_box_face);

        adContainer = (LinearLayout) findViewById(R.id.adview_parent_pro); // 广告容器
        animationLayout = (FrameLayout) findViewById(R.id.animation_layout); // 礼盒动画容器

        loadingAnim = AnimationUtils.loadAnimation(this, R.anim.santa_gift_loading_anim); // 礼盒加载动画

        // nativeLayout starts shifted down by the status bar height, and showAdSlideIn later
        // animates it to translation 0.
        applyStatusBarOffset();

        // 首次布局完成后，礼盒动画容器从上方滑入
        animationLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removing the listener first makes the slide-in run only on the first layout
                // pass.
                animationLayout.removeOnLayoutChangeListener(this);
                // Translating by -bottom puts the layout's bottom edge at the parent's top: with
                // top 200 and bottom 800, translation -800 places it at -600..0, just out of view,
                // before it animates down to 0 over 600 ms.
                animationLayout.setTranslationY(-bottom);
                // Set before the animation starts so that slideListener calls showLoading when
                // this slide-in ends.
                adReady = true;
                animationLayout.animate().translationY(0).setListener(slideListener).setDuration(600).start();
            }
        });
    }

    /**
     * Handed to the loader in loadAd. Only "FB" and "AM" get a named analytics event; any other
     * platform still reaches AdEventTracker.
     */
    public AdListener2 adListener = new AdListener2() {
        @Override
        public void onAdClosed(AdInfo adInfo, int position) {

        }

        @Override
        public void onAdShown(AdInfo adInfo, int position) {
            switch (adInfo.getPlatform()) {
                case "FB":
                    AnalyticsEvents.logAdEvent("CM_TriggeredAds_Native_FB_Show", adInfo);
                    break;
                case "AM":
                    AnalyticsEvents.logAdEvent("CM_TriggeredAds_Interstitial_AM_Show", adInfo);
                    break;
            }
            AdEventTracker.onAdShow(adInfo);
        }

        @Override
        public void onAdClicked(AdInfo adInfo, int position) {
            switch (adInfo.getPlatform()) {
                case "FB":
                    AnalyticsEvents.logAdEvent("CM_TriggeredAds_Native_FB_Click", adInfo);
                    break;
                case "AM":
                    AnalyticsEvents.logAdEvent("CM_TriggeredAds_Interstitial_AM_Click", adInfo);
                    break;
            }
            AdEventTracker.onAdClick(adInfo);
        }
    };

    // 预加载广告
    private void preloadAd() {
        // Uses id "2", the same id as loadAd; the preload is started without any callback.
        AdLoader loader = new AdLoader("2");
        loader.preload();
    }

    // 关闭弹窗
    private void closeActivity() {
        // Clears the gift box animations and cancels the view animations on both layouts before
        // finishing, so none keep running on the closing screen.
        giftBodyView.clearAnimation();
        giftFaceView.clearAnimation();
        animationLayout.animate().cancel();
        nativeLayout.animate().cancel();
        finish();
    }

    // 偏移状态栏高度
    private void applyStatusBarOffset() {
        // Reapplied after the refresh animation, which leaves nativeLayout translated off the top.
        nativeLayout.setTranslationY(CommonUtils.getStatusBarHeight(this));
    }

    // 加载广告内容，成功时展示广告内容，失败时直接关闭页面
    private void loadAd() {
        // When CommonUtils.isViewInvalid rejects adContainer, nothing is loaded and the gift box
        // keeps its loading animation.
        if (CommonUtils.isViewInvalid(adContainer)) {
            return;
        }

        AdCallbacks.AdLoadCallback callback = new AdCallbacks.AdLoadCallback() {
            @Override
            public void onLoadSuccess(AdInfo adInfo) {
                // The box switches to its success image at once, before the kind of loaded view is
                // checked.
                showSuccess();

                View child = adContainer.getChildAt(0);
                // The slide-in only happens when the loader put one of these two view types first
                // in adContainer; an empty container or any other view finishes the screen without
                // showing it.
                if (child != null && (child instanceof NqFamilyTriggerView || child instanceof FacebookNativeMoreAdView)) {
                    showAdSlideIn();
                } else {
                    finish();
                }
            }

            @Override
            public void onLoadFailed(AdInfo adInfo) {  // 失败时执行关闭动作
                // Back is enabled and the face switches to the failure image before closeActivity
                // finishes the screen.
                backEnabled = true;                // 允许返回按钮
                giftFaceView.setImageResource(R.drawable.christmas_gift_fail); // 修改礼盒贴图
                closeActivity();
            }
        };

        AdLoader loader = new AdLoader("2");
        String referrer = "&referrer=utm_source%3DCooler%26utm_medium%3DTrigger%26utm_content%3DBanner%26utm_campaign%3DNQself_ad"; // 统计参数
        // The loader gets the analytics listener, the result callback, a family request carrying
        // the referrer parameters and a family config keyed by "TRIGGER_SHOWN_AD_PACKAGE", and
        // places the ad view into adContainer.
        loader.setAdListener(adListener)
                .setLoadCallback(callback)
                .setFamilyRequest(new NqFamilyRequest(referrer))
                .setFamilyAdConfig(new FamilyAdConfig(NqFamilyRequest.SHOWN_PACKAGE_STORE, "TRIGGER_SHOWN_AD_PACKAGE"))
                .loadInto(adContainer);
    }

    // 礼盒转换到读取状态
    private void showLoading() {
        // Both gift parts share one Animation instance, which keeps running until showSuccess or
        // closeActivity clears it.
        giftFaceView.setImageResource(R.drawable.christmas_gift_loading);
        giftBodyView.startAnimation(loadingAnim);
        giftFaceView.startAnimation(loadingAnim);
    }

    // 显示加载成功的效果
    private void showSuccess() {
        // Stops the shared loading animation before switching images; hiding the face leaves only
        // the success body visible.
        giftBodyView.clearAnimation();
        giftFaceView.clearAnimation();
        giftBodyView.setImageResource(R.drawable.christmas_gift_success);
        giftFaceView.setVisibility(View.GONE);
    }

    // 滑动展示广告
    private void showAdSlideIn() {
        // The gift box leaves upward after 1000 ms over 300 ms, and the ad layout starts at 1400
        // ms, 100 ms after the box is gone. A view's ViewPropertyAnimator keeps its listener, so
        // slideListener also fires here, but it does nothing because adReady is already false.
        animationLayout.animate()
                .translationY(-animationLayout.getBottom())
                .setStartDelay(1000)
                .setDuration(300)
                .start();

        nativeLayout.animate()
                .translationY(0)                           // 到顶部位置
                .setStartDelay(1400)                       // 加载完成后等待
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The first child is cast to AdViewCheckable, so whatever view loadAd
                        // accepted must implement that interface.
                        if (adContainer.getChildCount() > 0) {
                            ((AdViewCheckable) adContainer.getChildAt(0)).checkIsShow();
                        }
                        backEnabled = true;               // 完成后允许响应返回键
                    }
                }).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.native_close: // 关闭按钮
                closeActivity();
                break;
            case R.id.refresh_btn_pro: // 刷新按钮
                // Taps during an ongoing refresh are ignored; the flag is cleared when the hide
                // animation ends.
                if (refreshing) {
                    return;
                }
                refreshing = true;
                // adReady is armed so slideListener starts the loading animation once the box
                // slides back in; back stays disabled until the new ad shows or fails.
                adReady = true;
                backEnabled = false;// 禁用返回键
                // Restores the face hidden by showSuccess and resets both images to the closed
                // gift.
                giftFaceView.setVisibility(View.VISIBLE);
                giftFaceView.setImageResource(R.drawable.christmas_gift_into);
                giftBodyView.setImageResource(R.drawable.christmas_gift_body);

                //重新加载并显示广告的动画里，隐藏nativeLayout上面部分礼盒的动画
                ValueAnimator animator = ValueAnimator.ofInt(0, -nativeLayout.getBottom());
                // Moves nativeLayout's translation from 0 to minus its bottom, e.g. 0 to -1200
                // when its bottom is at 1200, which puts it fully above the top; the ValueAnimator
                // default duration applies.
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentTop = (int) animation.getAnimatedValue();
                        nativeLayout.setTranslationY(currentTop);
                    }
                });

                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        refreshing = false;
                        // Returns nativeLayout to its starting offset, then slides the gift box
                        // back in after 300 ms over 600 ms; slideListener then starts the loading
                        // animation because adReady was armed.
                        applyStatusBarOffset();
                        animationLayout.animate()
                                .translationY(0)
                                .setStartDelay(300)
                                .setDuration(600)
                                .setListener(slideListener)
                                .start();
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // As soon as the hide starts, the old ad is removed and a new preload and
                        // five-second load are scheduled, so loading overlaps the animation.
                        refreshing = true;
                        if (adContainer != null)
                            adContainer.removeAllViews(); //加载新的广告之前先清除旧的广告
                        preloadAd();
                        scheduleTimeout();
                    }
                });
                animator.start();
                break;
        }
    }

    /**
     * Starts the loading animation only when adReady was set, and clears the flag so later
     * animations of animationLayout, which keep this listener, do not restart it.
     */
    private final Animator.AnimatorListener slideListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (adReady) {
                adReady = false;
                showLoading();
            }
        }
    };

    /**
     * Posted with a delay by scheduleTimeout, so loadAd runs on the main thread through
     * nativeLayout's handler.
     */
    private Runnable loadAdRunnable = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops any pending load so loadAd cannot run on a destroyed screen, then stops the
        // animations and clears the static reference.
        nativeLayout.removeCallbacks(loadAdRunnable);
        closeActivity();
        appContext = null;
    }
}
