// Stand-in for Pangle (PAG) SDK: interstitial interaction listener under the obfuscated names the app
// implements: a() clicked, b() dismissed, c() shown.
package com.bytedance.sdk.openadsdk.api.interstitial;

public interface PAGInterstitialAdInteractionListener {
    void a();

    void b();

    void c();
}
