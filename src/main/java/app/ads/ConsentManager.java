package app.ads;

import a6.b_2;
import a6.c_2;
import a6.d_2;
import a6.e_2;
import a6.f_2;

import android.app.Activity;
import android.content.Context;

/**
 * Process-wide holder for consentInfo. The flags record whether a request was attempted and
 * whether gathering finished.
 */
public final class ConsentManager {

    /**
     * volatile so the double-checked locking in Companion.getInstance sees a fully built instance.
     */
    private static volatile ConsentManager instance;
    public static final Companion companion = new Companion();
    private boolean requestAttempted;
    private boolean gatheringDone;
    private final c_2 consentInfo;
    private b_2 consentForm;
    /**
     * Set by gatherConsent and requestConsentIfNeeded while their request is running, to block
     * re-entry. requestConsentInfo and requestConsentWithForm ignore it.
     */
    private boolean loading;



    /**
     * Null until Companion.getInstance has run.
     */
    public static final ConsentManager getInstance() {
        return ConsentManager.instance;
    }

    public static final void setInstance(ConsentManager itemInstance) {
        ConsentManager.instance = itemInstance;
    }


    public final int getConsentStatus() {
        return this.consentInfo.d();
    }

    public final boolean isAttempted() {
        return this.requestAttempted;
    }

    public final boolean isGathered() {
        return this.gatheringDone;
    }

    public final boolean isConsentRequired() {
        return this.consentInfo.a() == c_2.c_3.REQUIRED;
    }

    public final boolean canRequestAds() {
        return this.consentInfo.b();
    }

    public final b_2 getConsentForm() {
        return this.consentForm;
    }


    public static final class Companion {
        private Companion() {
        }

        /**
         * Only the first caller's context is used. Later contexts are ignored.
         */
        public final ConsentManager getInstance(Context context) {
            ConsentManager instanceVar = ConsentManager.getInstance();
            if (instanceVar == null) {
                synchronized (this) {
                    instanceVar = ConsentManager.getInstance();
                    if (instanceVar == null) {
                        instanceVar = new ConsentManager(context);
                        ConsentManager.setInstance(instanceVar);
                    }
                }
            }
            return instanceVar;
        }
    }

    public interface ConsentGatheringListener {
        public void onComplete(e_2 consentResult);
    }

    public final void showPrivacyOptionsForm(Activity activity, b_2.a_2 onConsentFormDismissedListener) {
        f_2.d(activity, onConsentFormDismissedListener);
    }

    private final d_2 buildRequestParams(Activity activity) {
        d_2 params = new d_2.a_2()
                .b(false)
                .a();
        return params;
    }

    // region Consent requests
    public final void requestConsentInfo(Activity activity) {
        consentInfo.c(
                activity,
                buildRequestParams(activity),
                () -> onRequestDone(this),
                result -> onRequestError(this, result)
        );
    }
    public final void gatherConsent(Activity activity, final ConsentGatheringListener onConsentGatheringCompleteListener) {
        // Returns without calling the listener when consentInfo.b() is true or a request is
        // already running.
        if (consentInfo.b() || loading) return;
        loading = true;
        consentInfo.c(
                activity,
                buildRequestParams(activity),
                () -> requestForm(this, activity, onConsentGatheringCompleteListener),
                result -> onRequestResult(this, onConsentGatheringCompleteListener, result)
        );
    }
    public final void requestConsentIfNeeded(Activity activity) {
        // Returns without effect while loading or when consentInfo.d() is 1.
        if (loading || consentInfo.d() == 1) return;
        loading = true;
        consentInfo.c(
                activity,
                buildRequestParams(activity),
                () -> loadFormForActivity(this, activity),
                result -> onFormLoadError(this, result)
        );
    }
    public final void showConsentForm(final Activity activity, final ConsentGatheringListener onConsentGatheringCompleteListener) {
        if (consentInfo.b())
            onConsentGatheringCompleteListener.onComplete(null);
        if (consentForm != null) {
            b_2 form = consentForm;
            form.a(activity, result -> notifyListener(onConsentGatheringCompleteListener, result));
        } else {
            onConsentGatheringCompleteListener.onComplete(null);
        }
    }
    public final void requestConsentWithForm(Activity activity) {
        consentInfo.c(
                activity,
                buildRequestParams(activity),
                () -> loadFormIfRequired(this, activity),
                result -> onFormError(this, result)
        );
    }
    // Callback helpers
    private static void onRequestDone(ConsentManager manager) {
        // Success and error both count as attempted and gathered. Neither touches loading, because
        // requestConsentInfo never sets it.
        manager.requestAttempted = true;
        manager.gatheringDone = true;
    }
    private static void onRequestError(ConsentManager manager, e_2 result) {
        manager.requestAttempted = true;
        manager.gatheringDone = true;
    }
    private static void onFormLoaded(ConsentManager manager, b_2 form) {
        manager.consentForm = form;
        manager.gatheringDone = true;
    }
    private static void onFormLoadFailed(ConsentManager manager, e_2 result) {
        manager.consentForm = null;
        manager.gatheringDone = true;
    }
    /**
     * Ends requestConsentIfNeeded after the form step and clears the loading flag it set.
     */
    private static void onFormLoadResult(ConsentManager manager, e_2 result) {
        manager.gatheringDone = true;
        manager.loading = false;
    }
    private static void onFormLoadError(ConsentManager manager, e_2 result) {
        manager.requestAttempted = true;
        manager.loading = false;
        manager.gatheringDone = true;
    }
    private static void loadFormForActivity(ConsentManager manager, Activity activity) {
        manager.requestAttempted = true;
        f_2.b(activity, result -> onFormLoadResult(manager, result));
    }
    /**
     * Error path of gatherConsent. The listener receives the error result.
     */
    private static void onRequestResult(ConsentManager manager, final ConsentGatheringListener listener, e_2 result) {
        manager.loading = false;
        manager.requestAttempted = true;
        manager.gatheringDone = true;
        listener.onComplete(result);
    }
    private static void requestForm(ConsentManager manager, Activity activity, final ConsentGatheringListener listener) {
        manager.requestAttempted = true;
        f_2.b(activity, result -> onFormResult(manager, listener, result));
    }
    /**
     * Success path of gatherConsent after the form step. loading is cleared only here or in
     * onRequestResult.
     */
    private static void onFormResult(ConsentManager manager, final ConsentGatheringListener listener, e_2 result) {
        manager.gatheringDone = true;
        manager.loading = false;
        listener.onComplete(result);
    }
    private static void notifyListener(ConsentGatheringListener listener, e_2 result) {
        listener.onComplete(result);
    }
    private static void loadFormIfRequired(ConsentManager manager, Activity activity) {
        manager.requestAttempted = true;
        // Skips loading a form when consentInfo.b() is true or d() is 1. consentForm then stays
        // null, so showConsentForm completes with a null result.
        if (manager.consentInfo.b() || manager.consentInfo.d() == 1) {
            manager.consentForm = null;
            manager.gatheringDone = true;
            return;
        }
        f_2.c(
                activity,
                form -> onFormLoaded(manager, form),
                result -> onFormLoadFailed(manager, result)
        );
    }
    private static void onFormError(ConsentManager manager, e_2 result) {
        manager.requestAttempted = true;
        manager.consentForm = null;
        manager.gatheringDone = true;
    }
    // endregion

    private ConsentManager(Context context) {
        // consentInfo is fixed for the life of the instance.
        c_2 info = f_2.a(context);
        consentInfo = info;
    }

}
