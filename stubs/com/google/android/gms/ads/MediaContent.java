// Stand-in for Google Mobile Ads' MediaContent (the ads SDK is not served here): the type of a
// native ad's media. The stand-in native ad has none.
package com.google.android.gms.ads;

public interface MediaContent {
}
