// Stand-in for Google Mobile Ads SDK: shared plumbing of the placeholder ads (posts every callback to the
// main looper; a full-screen "show" reports shown, impression, reward, dismissed without a real screen).
package com.google.android.gms.ads.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class FullScreenStandIn {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private FullScreenStandIn() {
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static <T> void deliver(final AdLoadCallback<T> callback, final T ad) {
        post(() -> callback.onAdLoaded(ad));
    }

    public static void show(final FullScreenContentCallback callback, final OnUserEarnedRewardListener reward) {
        post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (reward != null) {
                reward.onUserEarnedReward(new RewardItem() {
                });
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
