// Stand-in for Pangle (PAG) SDK: native request.
package com.bytedance.sdk.openadsdk.api.nativeAd;

public class PAGNativeRequest {
}
