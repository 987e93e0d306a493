// Stand-in for AppLovin MAX SDK: ad passed to the listeners (type only).
package com.applovin.mediation;

public interface MaxAd {
}
