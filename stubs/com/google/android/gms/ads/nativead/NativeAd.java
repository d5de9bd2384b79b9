// Stand-in for Google Mobile Ads' NativeAd (the ads SDK is not served here): a placeholder native
// ad with a headline, a body and a call to action, and no icon or media.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public class NativeAd {

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "An ad would show here.";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return null;
    }

    public MediaContent getMediaContent() {
        return null;
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
