// Stand-in for Pangle (PAG) SDK: reward passed to the rewarded listener (type only).
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardItem {
}
