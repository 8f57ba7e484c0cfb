// Stand-in for Firebase Remote Config (not served, and its server can't be had): its fetch settings.
// Nothing is fetched here, so the minimum fetch interval has nothing to pace and is not kept.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    public static class Builder {
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
