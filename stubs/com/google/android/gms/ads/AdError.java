// Stand-in for Google Mobile Ads' AdError (the ads SDK is not served here): the error type that
// full-screen callbacks receive. The stand-in ads never fail, so none is created.
package com.google.android.gms.ads;

public class AdError {
}
