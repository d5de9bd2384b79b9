/*
 * Wraps the User Messaging Platform consent information in one process-wide instance and offers
 * several flows that refresh consent status and may load or show a consent form. The four request
 * methods each call requestConsentInfoUpdate and route its success and error to static helpers
 * that update the shared fields requestAttempted, gatheringDone, loading and consentForm.
 * gatherConsent and requestConsentIfNeeded use loading to refuse an overlapping request.
 * requestConsentWithForm only loads a form into consentForm, which showConsentForm later displays.
 * Callers obtain the instance through Companion.getInstance with a Context.
 */
package app.ads;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import android.app.Activity;
import android.content.Context;

public final class ConsentManager {

    /**
     * Volatile, so a thread reading it outside the lock in Companion.getInstance sees a fully
     * constructed manager.
     */
    private static volatile ConsentManager instance;
    public static final Companion Companion = new Companion();
    /**
     * Set by every request flow once the consent update has returned, whether it succeeded or
     * failed.
     */
    private boolean requestAttempted;
    /**
     * Set when a flow reaches its end: update error, form loaded, form load failed, or form
     * dismissed.
     */
    private boolean gatheringDone;
    private final ConsentInformation consentInfo;
    /**
     * Filled only by the requestConsentWithForm path. It is null when no form is needed or the
     * load failed.
     */
    private ConsentForm consentForm;
    /**
     * Guard shared by gatherConsent and requestConsentIfNeeded. Only their final callbacks clear
     * it.
     */
    private boolean loading;



    /**
     * Returns null until Companion.getInstance has created the manager.
     */
    public static final ConsentManager getInstance() {
        return ConsentManager.instance;
    }

    public static final void setInstance(ConsentManager instance) {
        ConsentManager.instance = instance;
    }


    public final int getConsentStatus() {
        return this.consentInfo.getConsentStatus();
    }

    public final boolean isAttempted() {
        return this.requestAttempted;
    }

    public final boolean isGathered() {
        return this.gatheringDone;
    }

    /**
     * Reads the privacy options requirement status, not the consent status that
     * requestConsentIfNeeded checks.
     */
    public final boolean isConsentRequired() {
        return this.consentInfo.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public final boolean canRequestAds() {
        return this.consentInfo.canRequestAds();
    }

    public final ConsentForm getConsentForm() {
        return this.consentForm;
    }


    public static final class Companion {
        private Companion() {
        }

        /**
         * Double-checked locking. The second read inside the lock stops two racing threads from
         * each creating a manager. The context is used only on the first creation.
         */
        public final ConsentManager getInstance(Context context) {
            ConsentManager manager = ConsentManager.getInstance();
            if (manager == null) {
                synchronized (this) {
                    manager = ConsentManager.getInstance();
                    if (manager == null) {
                        manager = new ConsentManager(context);
                        ConsentManager.setInstance(manager);
                    }
                }
            }
            return manager;
        }
    }

    public interface ConsentGatheringListener {
        public void onComplete(FormError consentResult);
    }

    public final void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener onConsentFormDismissedListener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener);
    }

    private final ConsentRequestParameters buildRequestParams(Activity activity) {
        return new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
    }

    // region Consent requests
    public final void requestConsentInfo(Activity activity) {
        // Outcome is recorded only in the flags; no caller is notified.
        consentInfo.requestConsentInfoUpdate(
                activity,
                buildRequestParams(activity),
                () -> onRequestDone(this),
                result -> onRequestError(this, result)
        );
    }
    public final void gatherConsent(Activity activity, final ConsentGatheringListener onConsentGatheringCompleteListener) {
        // Returns without calling the listener when consentInfo.canRequestAds() is true or a
        // request is already running.
        if (consentInfo.canRequestAds() || loading) return;
        // Set before the asynchronous update starts, so a second call made before the callbacks
        // run returns at the guard above.
        loading = true;
        // Success leads through requestForm to onFormResult, and error leads to
        // onGatherRequestError; both end by calling the listener.
        consentInfo.requestConsentInfoUpdate(
                activity,
                buildRequestParams(activity),
                () -> requestForm(this, activity, onConsentGatheringCompleteListener),
                result -> onGatherRequestError(this, onConsentGatheringCompleteListener, result)
        );
    }
    public final void requestConsentIfNeeded(Activity activity) {
        // Returns without effect while loading or when consent is not required.
        if (loading || consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) return;
        // Cleared again only in onFormLoadResult or onRequestIfNeededError.
        loading = true;
        consentInfo.requestConsentInfoUpdate(
                activity,
                buildRequestParams(activity),
                () -> loadFormForActivity(this, activity),
                result -> onRequestIfNeededError(this, result)
        );
    }
    /**
     * The listener is called in every branch: with null when ads can already be requested or no
     * form was loaded, otherwise with the form's dismissal result.
     */
    public final void showConsentForm(final Activity activity, final ConsentGatheringListener onConsentGatheringCompleteListener) {
        if (consentInfo.canRequestAds())
            onConsentGatheringCompleteListener.onComplete(null);
        else if (consentForm != null) {
            consentForm.show(activity, result -> notifyListener(onConsentGatheringCompleteListener, result));
        } else {
            onConsentGatheringCompleteListener.onComplete(null);
        }
    }
    /**
     * Does not read or set loading, so it can run alongside the other flows.
     */
    public final void requestConsentWithForm(Activity activity) {
        consentInfo.requestConsentInfoUpdate(
                activity,
                buildRequestParams(activity),
                () -> loadFormIfRequired(this, activity),
                result -> onRequestWithFormError(this, result)
        );
    }
    // Callback helpers
    private static void onRequestDone(ConsentManager manager) {
        manager.requestAttempted = true;
        manager.gatheringDone = true;
    }
    private static void onRequestError(ConsentManager manager, FormError result) {
        manager.requestAttempted = true;
        manager.gatheringDone = true;
    }
    /**
     * Stores the form that showConsentForm will display.
     */
    private static void onFormLoaded(ConsentManager manager, ConsentForm form) {
        manager.consentForm = form;
        manager.gatheringDone = true;
    }
    private static void onFormLoadFailed(ConsentManager manager, FormError result) {
        manager.consentForm = null;
        manager.gatheringDone = true;
    }
    /**
     * Ends the requestConsentIfNeeded flow. requestAttempted was already set in
     * loadFormForActivity.
     */
    private static void onFormLoadResult(ConsentManager manager, FormError result) {
        manager.gatheringDone = true;
        manager.loading = false;
    }
    private static void onRequestIfNeededError(ConsentManager manager, FormError result) {
        manager.requestAttempted = true;
        manager.loading = false;
        manager.gatheringDone = true;
    }
    /**
     * The update succeeded, so the attempt is recorded before the form step. The library shows the
     * form only when it judges one required.
     */
    private static void loadFormForActivity(ConsentManager manager, Activity activity) {
        manager.requestAttempted = true;
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, result -> onFormLoadResult(manager, result));
    }
    private static void onGatherRequestError(ConsentManager manager, final ConsentGatheringListener listener, FormError result) {
        manager.loading = false;
        manager.requestAttempted = true;
        manager.gatheringDone = true;
        listener.onComplete(result);
    }
    /**
     * Same as loadFormForActivity, but the form outcome is forwarded to the gatherConsent
     * listener.
     */
    private static void requestForm(ConsentManager manager, Activity activity, final ConsentGatheringListener listener) {
        manager.requestAttempted = true;
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, result -> onFormResult(manager, listener, result));
    }
    /**
     * Success path of gatherConsent after the form step. loading is cleared only here or in
     * onGatherRequestError.
     */
    private static void onFormResult(ConsentManager manager, final ConsentGatheringListener listener, FormError result) {
        manager.gatheringDone = true;
        manager.loading = false;
        listener.onComplete(result);
    }
    private static void notifyListener(ConsentGatheringListener listener, FormError result) {
        listener.onComplete(result);
    }
    private static void loadFormIfRequired(ConsentManager manager, Activity activity) {
        manager.requestAttempted = true;
        // Skips loading a form when ads can be requested or consent is not required. consentForm
        // then stays null, so showConsentForm completes with a null result.
        if (manager.consentInfo.canRequestAds() || manager.consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
            manager.consentForm = null;
            manager.gatheringDone = true;
            return;
        }
        // Loads without showing. Display waits for a later showConsentForm call.
        UserMessagingPlatform.loadConsentForm(
                activity,
                form -> onFormLoaded(manager, form),
                result -> onFormLoadFailed(manager, result)
        );
    }
    private static void onRequestWithFormError(ConsentManager manager, FormError result) {
        manager.requestAttempted = true;
        manager.consentForm = null;
        manager.gatheringDone = true;
    }
    // endregion

    private ConsentManager(Context context) {
        // Private, so Companion.getInstance is the only way to build a manager.
        consentInfo = UserMessagingPlatform.getConsentInformation(context);
    }

}
