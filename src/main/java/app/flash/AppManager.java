/*
 * Holds app-wide state and helpers: permission and network checks, a call-rate gate, font-scale
 * and locale setup, simple alert dialogs, and a repeating timer that decides when to offer a
 * like-us dialog or the Play in-app review. The singleton's context and activity fields must be
 * set before the timer or checkAndFetch run, since both read them. isNetworkConnected refreshes
 * the static hasInternet flag that the timer tests. The review path is asynchronous: checkAndFetch
 * requests review info, onReviewInfo launches the flow, and the completion callbacks clear the
 * stored review flag.
 */
package app.flash;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import app.ads.AutoStartPermissionHelper;

import app.dialog.LikeUsDialog;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.Locale;

public class AppManager {

    public static boolean permissionsRequested = false;
    public static boolean permissionsGranted = false;
    /**
     * Cached result of the last isNetworkConnected call; the timer tick reads it without querying
     * the network again.
     */
    public static boolean hasInternet = false;
    private static AppManager instance;
    /**
     * Bound to the looper of the thread that first loads this class; resetGate runs there after
     * each cooldown.
     */
    private static final Handler mainHandler = new Handler(Looper.myLooper());
    /**
     * Closed by tryAcquire and reopened only by the delayed resetGate.
     */
    private static boolean gateOpen = true;

    public Context context = null;
    public Activity activity = null;
    public int state = 1;
    public boolean adsEnabled = true;
    public boolean rateUsEnabled = true;
    public boolean likeUsEnabled = true;
    public boolean bannerEnabled = true;
    public boolean dialogShown = false;
    public boolean networkAvailable = true;
    public boolean checkEnabled = true;
    public boolean pending = false;
    public boolean firstRun = true;
    public boolean paused = false;
    private final SettingsStore prefs = SettingsStore.getInstance();
    /**
     * POST_NOTIFICATIONS needs a runtime grant only from API 33, matching the version split in
     * hasRequiredPermissions.
     */
    public static final String[] permissionsAll = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.POST_NOTIFICATIONS
    };

    public static final String[] permissionsPhone = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };

    // -------------------- Singleton Instance --------------------
    public static AppManager getInstance() {
        // Created lazily on the first call; every later call returns the same object, whose public
        // fields act as shared state.
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * Lets one caller through per cooldown window: with cooldownMs 1000, a call at 0 ms returns
     * true, one at 500 ms returns false, and after the posted reset at 1000 ms the next call
     * returns true again.
     */
    public static boolean tryAcquire(long cooldownMs) {
        if (gateOpen) {
            gateOpen = false;
            mainHandler.postDelayed(AppManager::resetGate, cooldownMs);
            return true;
        } else {
            return false;
        }
    }

    private static void resetGate() {
        gateOpen = true;
    }

    public static boolean hasRequiredPermissions(Context context) {
        // Below API 33 notifications need no runtime grant, so only READ_PHONE_STATE is checked
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Capabilities are null when there is no active network, which counts as offline.
        NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());

        // Requires a validated connection on the active network
        hasInternet = nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The answer is also cached in hasInternet as a side effect.
        return hasInternet;
    }

    /**
     * Ticks every 3000 ms for up to 50,000,000 ms (about 13.9 hours); it acts only once start() is
     * called on it, and showLikeUsDialog cancels it after the first dialog.
     */
    public final CountDownTimer popupTimer = new CountDownTimer(50000000, 3000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Every gate must hold: more than one launch, cached online state, a rate-us count of
            // at least 4, ads not removed, no happy click, and no dialog on screen. If any fails,
            // only the review-flag branch below is tried.
            if (prefs.getLaunchCount(context) > 1 && hasInternet && (prefs.getCountToShowRateUs(context)) >= 4 && !prefs.isRemoveAds(context) && !prefs.isHappyClick(context) && !instance.dialogShown && !AutoStartPermissionHelper.dialogShowing) {
                // Queries the network again so a stale hasInternet cannot lead to a prompt while
                // offline.
                if (isNetworkConnected(context)) {
                    // The unhappy count staggers prompts: counts up to 1 show the dialog at once,
                    // 2 or 3 also need a rate-us launch count of at least 3, and 4 needs at least
                    // 12. At 5 or more no branch matches and the tick does nothing.
                    if (prefs.getUnhappyCount(context) < 1) {
                        scheduleDialog();
                    } else if (prefs.getUnhappyCount(context) == 1) {
                        scheduleDialog();
                    } else if (prefs.getUnhappyCount(context) == 2 && prefs.getRateUsLaunchCount(context) >= 3) {
                        scheduleDialog();
                    } else if (prefs.getUnhappyCount(context) == 3 && prefs.getRateUsLaunchCount(context) >= 3) {
                        scheduleDialog();
                    } else if (prefs.getUnhappyCount(context) == 4 && prefs.getRateUsLaunchCount(context) >= 12) {
                        // Raised to 5 before the review starts so later ticks skip this branch and
                        // the review is not requested twice.
                        prefs.setUnhappyCount(context, 5);

                        // run the review flow after 100 ms
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(this::launchReview, 100);
                    }
                }
            } else if (prefs.isInAppReviewShow(context) && hasInternet && !instance.dialogShown && !AutoStartPermissionHelper.dialogShowing) {
                // Reached only when the main gate fails; checkAndFetch still re-checks the network
                // and the flag.
                checkAndFetch(context);
            }
        }

        @Override
        public void onFinish() {

        }

        private void launchReview() {
            instance.checkAndFetch(context);
        }

        // The 200 ms delay is shorter than the 3000 ms tick, so dialogShown is set before the next
        // tick could schedule a second dialog.
        public void scheduleDialog() {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(this::showLikeUsDialog, 200);
        }

        private void showLikeUsDialog() {
            // Sets the enclosing manager's flag, while the tick's guard reads the singleton's;
            // both are the same when this timer belongs to getInstance().
            dialogShown = true;
            LikeUsDialog likeUsDialog = new LikeUsDialog(context, R.style.dialogCustom);
            likeUsDialog.show();
            popupTimer.cancel(); // Stop after showing once
        }
    };

    /**
     * Forces font scale 1 and sets scaledDensity equal to density, so sp text renders like dp
     * regardless of the system font-size setting; for density 2.75, scaledDensity also becomes
     * 2.75.
     */
    public static void applyFontScale(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Configuration cfg = context.getResources().getConfiguration();
        cfg.fontScale = 1; //0.85 small size, 1 normal size, 1,15 big etc
        DisplayMetrics dm = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        dm.scaledDensity = cfg.fontScale * dm.density;
        context.getResources().updateConfiguration(cfg, dm);
    }

    public static void applyLocale(Context context) {
        // Retrieve preference settings
        SettingsStore pref = SettingsStore.getInstance();

        Locale local = new Locale(pref.getLanguage(context));
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = local;
        // Taking the layout direction from the locale flips layouts to right-to-left for languages
        // written that way.
        conf.setLayoutDirection(local);
        res.updateConfiguration(conf, dm);

        Resources resources = context.getResources();
        Configuration cfg = resources.getConfiguration();
        // Applies the same stored language through setLocale, which also keeps the configuration's
        // locale list in step.
        cfg.setLocale(new Locale(pref.getLanguage(context)));
        resources.updateConfiguration(cfg, resources.getDisplayMetrics());
    }

    /**
     * One-time migration: when the stored flag is set, lock screen is switched on and the flag
     * cleared, so later calls change nothing.
     */
    public void updateFlagsIfNeeded(Context context) {
        SettingsStore pref = SettingsStore.getInstance();
        if (pref.isLockScreenValueChangeForOldUser(context)) {
            pref.setLockScreen(context, true);
            pref.setLockScreenValueChangeForOldUser(context, false);
        }
    }

    public void showAlert(Context context, String title, String message) {
        // Wrapping the context applies the custom alert theme without changing the caller's own
        // theme.
        ContextThemeWrapper themedContext = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
        AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
        builder.setTitle(title);
        builder.setCancelable(true);
        builder.setMessage(message);
        // OK only dismisses; since the dialog is cancelable, back also closes it.
        builder.setPositiveButton(context.getString(R.string.ok), AppManager::dismissDialog);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public void showInterstitial(Context context) {
        showAlert(context, context.getString(R.string.alert), context.getString(R.string.int_msg));
    }

    /**
     * Does nothing offline or when the stored review flag is off; otherwise asks Play for review
     * info asynchronously and continues in onReviewInfo.
     */
    public void checkAndFetch(Context context) {
        if (isNetworkConnected(context)) {
            SettingsStore pref = SettingsStore.getInstance();
            if (pref.isInAppReviewShow(context)) {
                ReviewManager reviewManager = ReviewManagerFactory.create(context);
                reviewManager.requestReviewFlow().addOnCompleteListener(t -> onReviewInfo(reviewManager, context, t));
            }
        }
    }

    private void onReviewInfo(ReviewManager reviewManager, Context context, Task<ReviewInfo> t) {
        // A failed request is ignored and the flag stays set, so a later tick or call can try
        // again.
        if (t.isSuccessful()) {
            ReviewInfo reviewInfo = t.getResult();
            // Uses the activity field, which must be assigned before this runs because the review
            // flow is launched from an Activity.
            Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
            // The complete listener runs after success and after failure alike, so a finished flow
            // clears the review flag either way.
            flow.addOnCompleteListener(task -> onReviewComplete(context, task));
            flow.addOnFailureListener(AppManager::onReviewFailure);
            flow.addOnSuccessListener(result -> onReviewSuccess(context, result));
        }
    }

    /**
     * onReviewComplete and onReviewSuccess both clear the review flag, while onReviewFailure
     * leaves it set.
     */
    private static void onReviewComplete(Context context, Task<Void> task) {
        SettingsStore pref = SettingsStore.getInstance();
        pref.setInAppReviewShow(context, false);
    }

    private static void onReviewFailure(Exception e) {

    }

    private static void onReviewSuccess(Context context, Void result) {
        SettingsStore pref = SettingsStore.getInstance();
        pref.setInAppReviewShow(context, false);
    }

    /**
     * Builds a new Locale from the stored language code on each call.
     */
    public static Locale getLocale(Context context) {
        return new Locale(SettingsStore.getInstance().getLanguage(context));
    }
}
