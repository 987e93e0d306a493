// Stand-in for Facebook Audience Network SDK: initialisation; initialize() marks the SDK initialised and
// reports onInitialized (posted).
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    private static boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public interface InitListener {
        void onInitialized(InitResult initResult);
    }

    public interface InitResult {
        String getMessage();
    }

    public static class InitSettingsBuilder {
        private InitListener initListener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.initListener = listener;
            return this;
        }

        /**
         * Succeeds at once here; the real SDK initialises in the background and may report
         * failure.
         */
        public void initialize() {
            initialized = true;
            final InitListener listener = initListener;
            if (listener != null) {
                MainThread.post(() -> listener.onInitialized(() -> "Audience Network stand-in initialized"));
            }
        }
    }
}
