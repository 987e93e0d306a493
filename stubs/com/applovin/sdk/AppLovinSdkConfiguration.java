// Stand-in for AppLovin MAX SDK: SDK configuration (type only).
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
