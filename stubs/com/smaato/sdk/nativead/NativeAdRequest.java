// Stand-in for Smaato SDK: native ad request (NativeAdRequest.builder()...build()).
package com.smaato.sdk.nativead;

public final class NativeAdRequest {

    private NativeAdRequest() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Its setters discard their arguments, unlike the Smaato builder, which keeps them for the
     * request.
     */
    public static final class Builder {
        public Builder adSpaceId(String adSpaceId) {
            return this;
        }

        public Builder shouldReturnUrlsForImageAssets(boolean returnUrls) {
            return this;
        }

        public NativeAdRequest build() {
            return new NativeAdRequest();
        }
    }
}
