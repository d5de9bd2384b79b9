// Stand-in for Google Mobile Ads' LoadAdError (the ads SDK is not served here): the error type
// that load callbacks receive. The stand-in ads never fail to load, so none is created.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
