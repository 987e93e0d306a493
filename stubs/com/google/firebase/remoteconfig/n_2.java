// Stand-in for Firebase Remote Config settings (FirebaseRemoteConfigSettings under its obfuscated name "n_2",
// builder "n_2.b_2").
package com.google.firebase.remoteconfig;

public class n_2 {

    private final long minimumFetchIntervalInSeconds;

    private n_2(b_2 builder) {
        this.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    public long getMinimumFetchIntervalInSeconds() {
        return minimumFetchIntervalInSeconds;
    }

    public static class b_2 {

        private long minimumFetchIntervalInSeconds;

        /** Minimum fetch interval in seconds. */
        public b_2 g(long seconds) {
            this.minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        /** Builds the settings. */
        public n_2 c() {
            return new n_2(this);
        }
    }
}
