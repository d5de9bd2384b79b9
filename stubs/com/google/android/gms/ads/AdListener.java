// Stand-in for Google Mobile Ads' AdListener (the ads SDK is not served here): the callbacks of
// a banner or native ad load, empty unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdClosed() {
    }
}
