// Stand-in for Pangle (PAG) SDK: banner interaction listener under the obfuscated names the app implements:
// a() clicked, b() dismissed, c() shown.
package com.bytedance.sdk.openadsdk.api.banner;

public interface PAGBannerAdInteractionListener {
    void a();

    void b();

    void c();
}
