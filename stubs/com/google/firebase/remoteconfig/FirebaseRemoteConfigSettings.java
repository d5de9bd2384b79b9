// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (Firebase is not served
// here): the stand-in fetches nothing, so the settings are only carried.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {
        /**
         * The interval is dropped here, while Firebase keeps it in the built settings.
         */
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
