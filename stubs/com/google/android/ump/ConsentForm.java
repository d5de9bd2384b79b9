// Stand-in for the UMP consent SDK's ConsentForm (the SDK is not served here): showing the form
// counts as the user having made a choice (status OBTAINED), then reports it dismissed without
// error, on the main thread. Nothing is drawn.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentForm {

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            UserMessagingPlatform.info.formShown();
            listener.onConsentFormDismissed(null);
        });
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
