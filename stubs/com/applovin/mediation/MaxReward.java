// Stand-in for AppLovin MAX SDK: reward passed to onUserRewarded (type only).
package com.applovin.mediation;

public interface MaxReward {
}
