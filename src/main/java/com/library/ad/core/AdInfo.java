/*
 * Describes one ad request. The instance is created by AdRequest and read through it by its
 * results and listeners.
 */
package com.library.ad.core;

import com.library.ad.data.bean.AdFormat;

/**
 * 广告信息：广告位、广告id、类型、平台。
 */
public class AdInfo {
    /**
     * placeId, type and tag are package-private and filled in by AdRequest's setPlaceId, setAdType
     * and setTestType.
     */
    String placeId;
    final String adId;
    int type;
    final String platform;
    String tag;
    int[] clickViews;

    public AdInfo(String platform, String adId) {
        this.platform = platform;
        this.adId = adId;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getAdId() {
        return adId;
    }

    /**
     * @return 广告类型代码（见 AdFormat）
     */
    public int getType() {
        return type;
    }

    /**
     * @return 广告类型名称（见 AdFormat.AdFormatNames）
     */
    public String getAdType() {
        return AdFormat.AdFormatNames.getFormatName(type);
    }

    /**
     * @return 广告平台（"AM"、"FB"、"ALV"、"CSJ"、"ADC"、"XP"…）
     */
    public String getPlatform() {
        return platform;
    }

    public String getSource() {
        return getPlatform();
    }

    public String getTag() {
        return tag;
    }

    /**
     * @return 可点击的子控件 id，可为 null
     */
    public int[] getClickViews() {
        return clickViews;
    }

    @Override
    public String toString() {
        // For example AdInfo{home,AM,2,unitX}; a null place id prints as null.
        return "AdInfo{" + placeId + "," + platform + "," + type + "," + adId + "}";
    }
}
