// Stand-in for Google Mobile Ads SDK: reward item (type only).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
