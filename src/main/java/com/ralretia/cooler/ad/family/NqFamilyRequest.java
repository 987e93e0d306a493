/*
 * Backfill request that needs no network: it picks the next uninstalled promoted app through
 * FamilyAdConfig and delivers the package name as the ad. performLoad finishes synchronously,
 * succeeding with one package or failing with a condition error when every app is installed. Views
 * registered for the XP platform then render the package.
 */
package com.ralretia.cooler.ad.family;

import com.library.ad.core.AdResultCodes;
import com.library.ad.core.BaseAdRequest;
import com.ralretia.cooler.ad.family.family.FamilyCardView;

/**
 * family 推广广告（自家应用推广，用作补余广告）：按 FamilyAdConfig 选出一个未安装的应用，交给 family 视图展示。
 * unitId 即打开应用商店时带的 referrer。
 */
public class NqFamilyRequest extends BaseAdRequest<String> {
    public static final String PLATFORM = "XP";

    /** 推广的应用，与家族卡片同一组 */
    public static final String[] adPackages = FamilyCardView.getCardPackages();
    /**
     * Refers to the same array as adPackages rather than a copy.
     */
    public static final String[] SHOWN_PACKAGE_STORE = adPackages;

    /**
     * Stays null unless setFamilyAdConfig is called before performLoad; otherwise performLoad
     * creates it once.
     */
    private FamilyAdConfig familyAdConfig;

    public NqFamilyRequest(String referrerQuery) {
        super(PLATFORM, referrerQuery);
    }

    public void setFamilyAdConfig(FamilyAdConfig familyAdConfig) {
        this.familyAdConfig = familyAdConfig;
    }

    @Override
    public boolean performLoad(int adWidth) {
        if (familyAdConfig == null) {
            // 经广告位配置创建的请求：按广告位记住展示过的应用
            familyAdConfig = new FamilyAdConfig(adPackages, getAdInfo().getPlaceId() + "_SHOWN_AD_PACKAGE");
        }
        String pkg = familyAdConfig.nextPackage(context);
        if (pkg == null) {
            reportFailure(AdResultCodes.CONDITION_FAILURE, "all family apps installed");
            // Returns false after reporting the failure, unlike the success path, which delivers
            // the result and then returns true.
            return false;
        }
        deliverResult(AdResultCodes.NETWORK_SUCCESS, wrapAds(new String[]{pkg}));
        return true;
    }
}
