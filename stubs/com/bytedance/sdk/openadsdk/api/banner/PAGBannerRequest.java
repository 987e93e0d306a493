// Stand-in for Pangle (PAG) SDK: banner request.
package com.bytedance.sdk.openadsdk.api.banner;

public class PAGBannerRequest {

    public PAGBannerRequest(PAGBannerSize bannerSize) {
    }
}
