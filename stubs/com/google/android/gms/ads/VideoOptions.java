// Stand-in for Google Mobile Ads' VideoOptions (the ads SDK is not served here): the stand-in ads
// have no video, so the options are only carried.
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
