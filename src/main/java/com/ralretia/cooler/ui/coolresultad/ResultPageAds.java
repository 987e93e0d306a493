/*
 * Static helpers that run the ads on the cooling result page through AdLoader, using slot "1" for
 * interstitials and slot "4" for native ads. Subscribers, per BillingManager2, get help cards from
 * HelpCardView instead of native ads, and get no interstitials. showResultNativeAd picks one of
 * two native layouts. showInterstitialAd only shows an interstitial that is already cached, which
 * preloadInterstitialDelayed can fetch beforehand. Listeners log shows and clicks by ad source,
 * and some of them count a new user's first three showings in AppPreferences, each time bucketing
 * the gap since the previous milestone.
 */
package com.ralretia.cooler.ui.coolresultad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ralretia.cooler.R;
import com.ralretia.cooler.ad.admob.AdmobAdvanceMoreAdView;
import com.ralretia.cooler.ad.facebook.FacebookNativeMoreAdView;
import com.ralretia.cooler.ad.family.NqFamilyAdViewMorePage;
import com.ralretia.cooler.ad.family.NqFamilyResultHasCardAdView;
import com.ralretia.cooler.app.CoolerMasterApplication;
import com.ralretia.cooler.billing.BillingManager2;
import com.ralretia.cooler.common.Logger2;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.ui.HelpCardView;
import com.ralretia.cooler.utils.AdEventTracker;
import com.ralretia.cooler.utils.AppPreferences;
import com.ralretia.cooler.utils.AppUtils;
import com.ralretia.cooler.utils.MainThreadHandler;
import com.library.ad.AdLoader;
import com.library.ad.AdManager;
import com.library.ad.core.AdCallbacks;
import com.library.ad.core.AdInfo;
import com.library.ad.core.AdListener2;
import ad.device.AnalyticsLogger;
import analytics.AnalyticsEvents;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 管理降温结果页面广告
 */
public class ResultPageAds {

  /**
   * Static, so there is one value for the whole process; in this class it is only written by
   * setLastAdShownTime and read by its getter.
   */
  private static long lastAdShownTime;

  public static long getLastAdShownTime() {
    return lastAdShownTime;
  }

  /**
   * 记录新用户原生广告的显示次数
   *
   * @param scene 场景
   */
  private static void recordAdShow(String scene) {
    // The stored count stops changing at 3, so only the first three calls do any work.
    int times = AppPreferences.getNewUserNativeAdTimes();
    // 如果次数小于3次也就是说前三次展示，加入特殊逻辑
    if (times < 3) {
      long duration;
      // Each showing measures from the previous milestone and stores the next one: the first
      // measures from install time, the second from the first showing, the third from the second
      // showing.
      switch (times) {
        case 0:
          duration = System.currentTimeMillis() - AppPreferences.getFirstInstallTime();
          describeUsageDuration(duration);
          AppPreferences.refreshNewUserFbFirstShowTime();
          break;
        case 1:
          duration = System.currentTimeMillis() - AppPreferences.getNewUserFbFirstShowTime();
          describeUsageDuration(duration);
          AppPreferences.refreshNewUserFbSecondShowTime();
          break;
        case 2:
          duration = System.currentTimeMillis() - AppPreferences.getNewUserFbSecondShowTime();
          describeUsageDuration(duration);
          break;
        default:
          break;
      }
      // Count goes 0 to 1, 1 to 2, 2 to 3; at 3 the outer test fails for every later call.
      times++;
      Logger2.logVerbose("new user native Ad 第 " + times + " 次显示");
      AppPreferences.setNewUserNativeAdTimes(times);
    }
  }

	/**
	 * Both checks happen at call time, so a cache filled during the delay does not cancel the
	 * queued preload.
	 */
	public static void preloadInterstitialDelayed(long delayMillis) {
		if (BillingManager2.isSubscribed()) {
			Logger2.logVerbose("已是订购用户，插屏广告不预加载");
			return;
		}
		// An already cached slot "1" ad is what showInterstitialAd needs, so no new request is
		// made.
		if (AdLoader.hasCache("1")) {
			AnalyticsLogger.log("广告位:1 已存在缓存,不再发起插屏预请求");
			return;
		}
		MainThreadHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				AnalyticsLogger.log("广告位:1 发起真实插屏预请求");
				new AdLoader("1").preload();
			}
		}, delayMillis);
	}

	public static void preloadNativeAd() {
		// The ad SDK is set up first if its context or config is still missing.
		if (AdManager.getAppContext() == null || AdManager.getAdConfig() == null) {
			AppUtils.initAdSdk();
		}
		new AdLoader("4").preload();
	}

	private static void setReturnIcon(ImageView view) {
    // A null icon view is ignored.
    if (view == null) {
      return;
    }
    view.setImageDrawable(ContextCompat.getDrawable(
        CoolerMasterApplication.getInstance(),
        R.drawable.icon_white_return
    ));
  }

  public static void setLastAdShownTime(long milliseconds) {
    lastAdShownTime = milliseconds;
  }

  public static void showResultNativeAd(
      FrameLayout adContainer, FrameLayout leftCard, FrameLayout rightCard,
      FrameLayout bottomBanner, boolean showIcon, ImageView returnIcon) {

    // Nothing is shown into a container that CommonUtils.isViewInvalid rejects.
    if (CommonUtils.isViewInvalid(adContainer)) {
      return;
    }

    // With showIcon, the return icon waits for the ad result. Without it, the icon is set at once,
    // and the side cards and bottom banner also get filled.
    if (showIcon) {
      showNativeAdWithIcon(adContainer, returnIcon);
    } else {
      setReturnIcon(returnIcon);
      loadNativeAd(adContainer, leftCard, rightCard, bottomBanner);
    }
  }

  private static void loadNativeAd(
      FrameLayout adContainer, FrameLayout leftCard,
      FrameLayout rightCard, FrameLayout bottomBanner) {

    // Each pick may return null, leaving that side card empty; the null checks below and the
    // choice of help list depend on it.
    LinearLayout leftAttachView = LongLastCoolingCard.pickCard(leftCard.getContext());
    LinearLayout rightAttachView = ResultFunctionCard.pickCard(rightCard.getContext());

    if (leftAttachView != null) {
      leftCard.addView(leftAttachView);
    }

    if (rightAttachView != null) {
      rightCard.addView(rightAttachView);
    }

    // Unknown sources fall through every case and are not logged.
    AdListener2 adListener = new AdListener2() {
      @Override
      public void onAdClose(AdInfo adInfo, int position) {
      }

      @Override
      public void onAdClick(AdInfo adInfo, int position) {
        switch (adInfo.getSource()) {
          case "AM":
            AnalyticsEvents.logAdEvent("result_page_native_click", adInfo);
            break;
          case "FB":
            AnalyticsEvents.logAdEvent("result_page_native_fb_click", adInfo);
            break;
          case "XP":
            AnalyticsEvents.logAdEvent("result_page_native_xp_click", adInfo);
            break;
        }
      }

      @Override
      public void onAdShow(AdInfo adInfo, int position) {
        switch (adInfo.getSource()) {

          case "AM":
            AnalyticsEvents.logAdEvent("result_page_native_show", adInfo);
            break;
          case "FB":
            AnalyticsEvents.logAdEvent("result_page_native_fb_show", adInfo);
            break;
          case "XP":
            AnalyticsEvents.logAdEvent("result_page_native_xp_show", adInfo);
            break;
        }
      }
    };
    // Subscribers get no ad: a two-entry help list goes in the main area when no side card was
    // picked, otherwise a one-entry list goes in the bottom banner.
    if (BillingManager2.isSubscribed()) {
      if (leftAttachView == null && rightAttachView == null) {
        LinearLayout view = HelpCardView.createHelpList(
            adContainer.getContext(), 2);
        adContainer.addView(view);
      } else {
        LinearLayout view = HelpCardView.createHelpList(
            bottomBanner.getContext(), 1);
        bottomBanner.addView(view);
      }
    } else {
			if (AdManager.getAppContext() == null || AdManager.getAdConfig() == null) {
				AppUtils.initAdSdk();
			}
      AdLoader adLoader = new AdLoader("4");
      adLoader.setAdListener(adListener);
      adLoader.setLoadCallback(new AdCallbacks.AdLoadCallback() {
        @Override
        public void onAdLoaded(AdInfo adInfo) {
          // Once an ad loads, if the container's first child is one of the three large ad views
          // and no side card exists, a one-entry help list goes into the bottom banner.
          View largeAd = adContainer.getChildAt(0);
          if (largeAd != null) {
            if (largeAd instanceof FacebookNativeMoreAdView
                || largeAd instanceof AdmobAdvanceMoreAdView
                || largeAd instanceof NqFamilyResultHasCardAdView) {
              if (leftAttachView == null && rightAttachView == null) {
                LinearLayout view =
                    HelpCardView.createHelpList(
                        bottomBanner.getContext(),
                        1);
                bottomBanner.addView(view);
              }
            }
          }
        }

        @Override
        public void onAdFailed(AdInfo adInfo) {}
      });
      adLoader.show(adContainer);
    }

    // Any of the four containers holding exactly one child at this point gets an 8 dp top margin,
    // set on its existing layout params; empty or fuller containers are left alone.
    FrameLayout[] layouts = {adContainer, leftCard, rightCard, bottomBanner};
    FrameLayout frameLayout;
    for (int i = 0; i < layouts.length; i++) {
      frameLayout = layouts[i];
      if (frameLayout.getChildCount() == 1) {
        FrameLayout.LayoutParams lp =
            (FrameLayout.LayoutParams) frameLayout.getChildAt(0).getLayoutParams();
        lp.topMargin = CommonUtils.dp2px(8.0F);
      }
    }
    // Posted to run after the current pass, so the parent relays out the views and margins set
    // above.
    adContainer.post(new Runnable() {
      @Override
      public void run() {
        adContainer.getParent().requestLayout();
      }
    });
  }

  /**
   * 展示结果页插屏广告，广告关闭后执行回调
   *
   * @return 是否发起了插屏广告展示
   */
  public static boolean showInterstitialAd(final ViewGroup container, final Runnable onAdClosed) {
    // Returns false with nothing shown when the user is subscribed or offline.
    if (BillingManager2.isSubscribed()
        || !CommonUtils.isNetworkAvailable(
            CoolerMasterApplication.getInstance())) {
      Logger2.logVerbose("已是订购用户或者没有网络，插屏广告不显示");
      return false;
    }

    // Read once before showing; the show listener updates the stored count from this captured
    // value.
    final int showTimes = AppPreferences.getNewUserInterstitialTimes();


    // Nothing is loaded here: without a cached slot "1" ad the method returns false, and true only
    // means a show was started.
    if (AdLoader.hasCache("1")) {
      AdListener2 adListener = new AdListener2() {
        @Override
        public void onAdClose(AdInfo adInfo, int position) {
          // The caller's continuation runs only through this close callback.
          onAdClosed.run();
        }

        @Override
        public void onAdClick(AdInfo adInfo, int position) {
          AdEventTracker.trackClick(adInfo);
          switch (adInfo.getSource()) {
            case "AM":
              AnalyticsEvents.logAdEvent("result_page_interstitia_click", adInfo);
              break;
            case "FB":
              AnalyticsEvents.logAdEvent("result_page_interstitial_fb_click", adInfo);
              break;
						default:
							break;
          }
        }

        @Override
        public void onAdShow(AdInfo adInfo, int position) {
          // Same three-step milestone logic as recordAdShow, but with the interstitial keys; for
          // showTimes 1 the gap runs from the first interstitial showing, and the second showing
          // time is stored.
          if (showTimes < 3) {
            long duration;
            switch (showTimes) {
              case 0:
                duration = System.currentTimeMillis() - AppPreferences.getFirstInstallTime();
                describeUsageDuration(duration);
                AppPreferences.refreshNewUserInterstitialFirstShowTime();
                break;
              case 1:
                duration =
                    System.currentTimeMillis() - AppPreferences.getNewUserInterstitialFirstShowTime();
                describeUsageDuration(duration);
                AppPreferences.refreshNewUserInterstitialSecondShowTime();
                break;
              case 2:
                duration = System.currentTimeMillis() - AppPreferences.getNewUserInterstitialSecondShowTime();
                describeUsageDuration(duration);
                break;
              default:
                break;
            }
            Logger2.logVerbose("new user Interstitial Ad 第 " + (showTimes + 1) + " 次显示");
            AppPreferences.setNewUserInterstitialTimes(showTimes + 1);
          }

          switch (adInfo.getSource()) {
            case "AM":
              AnalyticsEvents.logAdEvent("result_page_interstitial_show", adInfo);
              break;
            case "FB":
              AnalyticsEvents.logAdEvent("result_page_interstitial_fb_show", adInfo);
              break;
						default:
							break;
          }

          AdEventTracker.trackShow(adInfo);
        }
      };

      AdLoader adLoader = new AdLoader("1");
      adLoader.setAdListener(adListener);
      adLoader.show(container);

      return true;

    } else {
      return false;
    }
  }


  /**
   * Shows a native ad into adContainer only, without side cards or help lists, and swaps the
   * return icon once the load resolves.
   */
  private static void showNativeAdWithIcon(final FrameLayout adContainer,
      final ImageView returnIcon) {

    AdListener2 adListener = new AdListener2() {
      @Override
      public void onAdClick(AdInfo adInfo, int position) {
        switch (adInfo.getSource()) {
          case "AM":
            AnalyticsEvents.logAdEvent("result_page_native_click", adInfo);
            break;
          case "FB":
            AnalyticsEvents.logAdEvent("result_page_native_fb_click", adInfo);
            break;
          case "XP":
            AnalyticsEvents.logAdEvent("result_page_native_xp_click", adInfo);
            break;
        }
        AdEventTracker.trackClick(adInfo);
      }

      @Override
      public void onAdClose(AdInfo adInfo, int position) {
      }

      @Override
      public void onAdShow(AdInfo adInfo, int position) {

        switch (adInfo.getSource()) {
          case "AM":
            // Only the three known sources advance the new-user native count.
            recordShowTime("result_native_show_time");
            AnalyticsEvents.logAdEvent("result_page_native_show", adInfo);
            break;
          case "FB":
            recordShowTime("result_native_show_time");
            AnalyticsEvents.logAdEvent("result_page_native_fb_show", adInfo);
            break;
          case "XP":
            recordShowTime("result_native_show_time");
            AnalyticsEvents.logAdEvent("result_page_native_xp_show", adInfo);
            break;
        }
        AdEventTracker.trackShow(adInfo);
        // Recorded for every showing, whatever the source.
        AppPreferences.recordResultAdShown();
      }
    };

    AdLoader adLoader = new AdLoader("4");
    adLoader.setAdListener(adListener);

    adLoader.setLoadCallback(new AdCallbacks.AdLoadCallback() {

      @Override
      public void onAdLoaded(AdInfo adInfo) {

        // 有广告加载则更换顶部的返回图标
        View largeAd = adContainer.getChildAt(0);
        if (largeAd != null) {
          resetReturnIcon(returnIcon);

          // The daily first-time mark is refreshed only for ads other than NqFamilyAdViewMorePage,
          // and only after the new-user count has reached 3.
          if (!(largeAd instanceof NqFamilyAdViewMorePage)) {
            if (AppPreferences.getNewUserNativeAdTimes() >= 3) {
              AppPreferences.refreshResultPageEverydayFirstTime();
            }
          }
        }
      }

      @Override
      public void onAdFailed(AdInfo adInfo) {
        // Setting the icon on failure too means it is applied whether or not an ad arrives.
        resetReturnIcon(returnIcon);
      }
    });
    adLoader.show(adContainer);


    // Checked right after show; a single child gets a 4 dp top margin, against 8 dp in the other
    // layout.
    if (adContainer.getChildCount() == 1) {
      FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) adContainer.getChildAt(0)
          .getLayoutParams();
      lp.topMargin = CommonUtils.dp2px(4.0F);
    }
    adContainer.post(new Runnable() {
      @Override
      public void run() {
        adContainer.getParent().requestLayout();
      }
    });
  }

  /**
   * Public entry to the new-user native counter; scene is passed on to recordAdShow.
   */
  public static void recordShowTime(String scene) {
    recordAdShow(scene);
  }

  public static void resetReturnIcon(ImageView view) {
    setReturnIcon(view);
  }

  /**
   * Sorts a gap in milliseconds into hour ranges whose upper bounds are inclusive, except at
   * exactly 7 days, which falls into the last range; negative gaps give null. For 45 minutes,
   * 2,700,000 ms is above 1,800,000 and at most 3,600,000, so "0:31-1:00小时" is returned.
   */
  public static String describeUsageDuration(long duration) {
    if (duration < 0) {
      return null;
    } else if (duration <= 1 * 30 * 60 * 1000) {
      return "0:00-0:30小时";
    } else if (duration <= 2 * 30 * 60 * 1000) {
      return "0:31-1:00小时";
    } else if (duration <= 24 * 30 * 60 * 1000) {
      // This range ends at 24 * 30 minutes, which is 12 hours or 43,200,000 ms; every product here
      // fits in an int.
      return "1:01-12:00小时";
    } else if (duration <= 24 * 60 * 60 * 1000) {
      return "12:01-24::00小时";
    } else if (duration <= 2 * 24 * 60 * 60 * 1000) {
      return "24:01-48:00小时";
    } else if (duration <= 3 * 24 * 60 * 60 * 1000) {
      return "48:01-72:00小时";
    } else if (duration < 7 * 24 * 60 * 60 * 1000) {
      return "72:01-168:00小时";
    } else {
      return "168:00小时以上";
    }
  }

  /**
   * Source retention drops the annotation at compile time, so it only serves source-level checking
   * of the stage values 1 to 5.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface AdStage {

    int STAGE_FIRST = 1;
    int STAGE_SECOND = 2;
    int STAGE_THIRD = 3;
    int STAGE_FOURTH = 4;
    int STAGE_FIFTH = 5;
  }

}
