/*
 * Maps a result's platform code to a concrete show strategy of one of five kinds: group, hiding,
 * conditional, simple and data. Each method reads result.getPlatform(), switches on the code and
 * returns a new instance bound to that result, or null when the code has no strategy of that kind.
 * Callers choose the kind by the method they call and must handle null. A null result or null
 * platform throws NullPointerException, because switching on a null String does.
 */
package com.library.ad.strategy.show;

import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.admob.AppOpenShow;
import com.library.ad.strategy.show.admob.BannerShow;
import com.library.ad.strategy.show.admob.InterstitialShow;
import com.library.ad.strategy.show.admob.RewardedInterstitialShow;
import com.library.ad.strategy.show.admob.RewardedShow;
import com.library.ad.strategy.show.applovin.AppLovinAppOpenAd;
import com.library.ad.strategy.show.applovin.AppLovinBannerAd;
import com.library.ad.strategy.show.applovin.AppLovinInterstitialAd;
import com.library.ad.strategy.show.applovin.AppLovinRewardedAd;
import com.library.ad.strategy.show.batmobi.BatmobiBannerAd;
import com.library.ad.strategy.show.batmobi.BatmobiInterstitialAd;
import com.library.ad.strategy.show.facebook.FacebookBannerAd;
import com.library.ad.strategy.show.facebook.FacebookInterstitialAd;
import com.library.ad.strategy.show.smaato.SmaatoBannerAd;
import com.library.ad.strategy.show.smaato.SmaatoInterstitialAd;
import com.library.ad.strategy.show.ttad.TtadBannerAd;
import com.library.ad.strategy.show.ttad.TtadInterstitialAd;
import com.library.ad.strategy.show.ttad.TtadRewardedAd;

import adc.AdcBannerAd;
import adc.AdcInterstitialAd;

/**
 * <p>
 * 描述：根据广告平台创建对应的展示策略
 * </p>
 */
public class ShowStrategyFactory {

    /**
     * Seven codes are supported: AM, FB, CSJ, SMA, BM, ADC and ALV; for example, AM yields a
     * BannerShow. Matching is exact and case-sensitive, so am returns null.
     */
    public static GroupShowStrategy createGroupStrategy(BaseAdResult result) {
        String platformName = result.getPlatform();
        GroupShowStrategy strategy = null;
        switch (platformName) {
            case "AM":
                strategy = new BannerShow(result);
                break;
            case "FB":
                strategy = new FacebookBannerAd(result);
                break;
            case "CSJ":
                strategy = new TtadBannerAd(result);
                break;
            case "SMA":
                strategy = new SmaatoBannerAd(result);
                break;
            case "BM":
                strategy = new BatmobiBannerAd(result);
                break;
            case "ADC":
                strategy = new AdcBannerAd(result);
                break;
            case "ALV":
                strategy = new AppLovinBannerAd(result);
                break;
            // An unknown code leaves strategy null, and that null is returned.
            default:
                break;
        }
        return strategy;
    }

    /**
     * Accepts the same seven codes as createGroupStrategy, each mapped to its interstitial class;
     * any other code returns null.
     */
    public static HidingShowStrategy createHidingStrategy(BaseAdResult result) {
        String platformName = result.getPlatform();
        HidingShowStrategy strategy = null;
        switch (platformName) {
            case "AM":
                strategy = new InterstitialShow(result);
                break;
            case "FB":
                strategy = new FacebookInterstitialAd(result);
                break;
            case "CSJ":
                strategy = new TtadInterstitialAd(result);
                break;
            case "SMA":
                strategy = new SmaatoInterstitialAd(result);
                break;
            case "BM":
                strategy = new BatmobiInterstitialAd(result);
                break;
            case "ADC":
                strategy = new AdcInterstitialAd(result);
                break;
            case "ALV":
                strategy = new AppLovinInterstitialAd(result);
                break;
            default:
                break;
        }
        return strategy;
    }

    /**
     * Only AM and ALV have a conditional strategy; any other code returns null, including FB,
     * which the group and hiding methods accept.
     */
    public static ConditionalShowStrategy createConditionalStrategy(BaseAdResult result) {
        String platformName = result.getPlatform();
        ConditionalShowStrategy strategy = null;
        switch (platformName) {
            case "AM":
                strategy = new AppOpenShow(result);
                break;
            case "ALV":
                strategy = new AppLovinAppOpenAd(result);
                break;
            default:
                break;
        }
        return strategy;
    }

    /**
     * Only AM is supported, mapped to RewardedInterstitialShow; every other code returns null.
     */
    public static SimpleShowStrategy createSimpleStrategy(BaseAdResult result) {
        String platformName = result.getPlatform();
        SimpleShowStrategy strategy = null;
        switch (platformName) {
            case "AM":
                strategy = new RewardedInterstitialShow(result);
                break;
            default:
                break;
        }
        return strategy;
    }

    /**
     * AM, CSJ and ALV each map to a rewarded class; for example, SMA returns null here even though
     * createGroupStrategy accepts it.
     */
    public static DataShowStrategy createDataStrategy(BaseAdResult result) {
        String platformName = result.getPlatform();
        DataShowStrategy strategy = null;
        switch (platformName) {
            case "AM":
                strategy = new RewardedShow(result);
                break;
            case "CSJ":
                strategy = new TtadRewardedAd(result);
                break;
            case "ALV":
                strategy = new AppLovinRewardedAd(result);
                break;
            default:
                break;
        }
        return strategy;
    }
}
