// Stand-in for Pangle (PAG) SDK: rewarded interaction listener under the obfuscated names the app implements:
// a() clicked, b() dismissed, c() shown, d(item) rewarded, e(code, message) reward failed.
package com.bytedance.sdk.openadsdk.api.reward;

public interface PAGRewardedAdInteractionListener {
    void a();

    void b();

    void c();

    void d(PAGRewardItem rewardItem);

    void e(int code, String message);
}
