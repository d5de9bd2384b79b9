/*
 * Shows cross-promotion for a fixed set of companion apps, either as a native-style promo card
 * bound to caller-supplied views or as a house banner that stands in for a real banner ad, and can
 * also place real native and banner ads from singleton managers. Which promo appears is picked
 * from a comma-separated list in settings, indexed by the app's launch count, with a stored
 * default when the list is empty. Tapping a promo opens the target app if it is installed,
 * otherwise its store page, falling back through store and web intents. Every entry point returns
 * early when the remove-ads setting is on, and most swallow exceptions by printing them.
 */
package app.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import app.flash.AppManager;
import app.flash.SettingsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class CrossPromoView {
    /**
     * Source of the remove-ads flag, the promo lists and their defaults, and the launch count that
     * seeds promo selection.
     */
    private final SettingsStore prefs = new SettingsStore();
    /**
     * bigImage is assigned only by the nine-argument constructor, so after the other constructors
     * it stays null and the bind methods skip it.
     */
    private ImageView bigImage, spotImage;
    private TextView actionText, titleText, subtitleText;
    /**
     * Receives inflated native ad views in addNativeAdView; it is set only by the card
     * constructors and must be non-null before a native ad is added.
     */
    public FrameLayout nativeContainer;
    /**
     * Tapped to open the promoted app when bindInstallButton is asked to, and hidden by
     * addNativeAdView when AppManager.permissionsGranted is false.
     */
    public View hostView;
    /**
     * Static, so one flag is shared by every instance. It is set false when a native listener
     * reports a loaded ad, and true on load failure or when no native ad is requested.
     */
    public static boolean canShowAd = true;
    /**
     * Used only by the banner path: adContainer holds the real banner view and houseContainer
     * shows a house banner as its background, and the code keeps at most one of the two visible.
     */
    private RelativeLayout adContainer, houseContainer;

    private final Context context;
    private final Activity activity;


    /**
     * Each bind method fills the card with one app's artwork and title and subtitle strings,
     * null-checking every view so it works with any constructor; the install button is bound
     * separately by bindInstallButton.
     */
    private void bindSleepTimer() {
        if (bigImage != null)
            bigImage.setImageResource(R.drawable.big_sleeptimer);
        if (spotImage != null)
            spotImage.setImageResource(R.drawable.spotad_sleeptimer);
        if (titleText != null) titleText.setText(context.getResources().getString(R.string.sleep_string));
        if (subtitleText != null) subtitleText.setText(context.getResources().getString(R.string.static_str_sleep));
    }

    private void bindMirror() {
        if (bigImage != null)
            bigImage.setImageResource(R.drawable.big_mirror);
        if (spotImage != null)
            spotImage.setImageResource(R.drawable.spotad_mirror);
        if (titleText != null) titleText.setText(context.getResources().getString(R.string.mr_string));
        if (subtitleText != null) subtitleText.setText(context.getResources().getString(R.string.static_str_mr));
    }

    private void bindAppLock() {
        if (bigImage != null)
            bigImage.setImageResource(R.drawable.big_applock);
        if (spotImage != null)
            spotImage.setImageResource(R.drawable.spotad_applock);
        if (titleText != null) titleText.setText(context.getResources().getString(R.string.applock_string));
        if (subtitleText != null) subtitleText.setText(context.getResources().getString(R.string.static_str));
    }

    private void bindFlashlight() {
        if (bigImage != null)
            bigImage.setImageResource(R.drawable.big_flashlight);
        if (spotImage != null)
            spotImage.setImageResource(R.drawable.spotad_flashlight);
        if (titleText != null) titleText.setText(context.getResources().getString(R.string.fl_string));
        if (subtitleText != null) subtitleText.setText(context.getResources().getString(R.string.static_str_fl));
    }

    private void bindCalculator() {
        if (bigImage != null)
            bigImage.setImageResource(R.drawable.big_calculator);
        if (spotImage != null)
            spotImage.setImageResource(R.drawable.spotad_calculator);
        if (titleText != null) titleText.setText(context.getResources().getString(R.string.cal_string));
        if (subtitleText != null) subtitleText.setText(context.getResources().getString(R.string.static_str_cal));
    }

    /**
     * Unlike the other bind methods, this one sets no large image, so bigImage keeps whatever it
     * showed before.
     */
    private void bindStopwatch() {
        if (spotImage != null)
            spotImage.setImageResource(R.drawable.spotad_stopwatch);
        if (titleText != null) titleText.setText(context.getResources().getString(R.string.stopwatch_string));
        if (subtitleText != null) subtitleText.setText(context.getResources().getString(R.string.static_str_stopwatch));
    }

    private void bindAlarmClock() {
        if (bigImage != null)
            bigImage.setImageResource(R.drawable.big_alarmclock);
        if (spotImage != null)
            spotImage.setImageResource(R.drawable.spotad_alarmclock);
        if (titleText != null) titleText.setText(context.getResources().getString(R.string.alarm_string));
        if (subtitleText != null) subtitleText.setText(context.getResources().getString(R.string.static_str_alarm));
    }

    private void bindQrCode() {
        if (bigImage != null)
            bigImage.setImageResource(R.drawable.big_qrcode);
        if (spotImage != null)
            spotImage.setImageResource(R.drawable.qr_code_spotad);
        if (titleText != null) titleText.setText(context.getResources().getString(R.string.qr_string));
        if (subtitleText != null) subtitleText.setText(context.getResources().getString(R.string.static_str_qr));
    }

    private void bindMagnifier() {
        if (bigImage != null)
            bigImage.setImageResource(R.drawable.big_magnifyingglass);
        if (spotImage != null)
            spotImage.setImageResource(R.drawable.spotad_magnifying_glass);
        if (titleText != null) titleText.setText(context.getResources().getString(R.string.magnify_string));
        if (subtitleText != null) subtitleText.setText(context.getResources().getString(R.string.static_str_mgnify));
    }

    /**
     * Card constructor without a large image: bigImage, adContainer and houseContainer stay null,
     * so the banner methods do nothing here and the bind methods set only the small image.
     */
    public CrossPromoView(@NonNull Context context,
                          @NonNull Activity activity,
                          @NonNull View hostView,
                          @NonNull ImageView spotImage,
                          @NonNull TextView titleText,
                          @NonNull TextView subtitleText,
                          @NonNull TextView actionText, FrameLayout nativeContainer) {

        this.context = context;
        this.activity = activity;
        this.hostView = hostView;

        this.spotImage = spotImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionText = actionText;
        this.nativeContainer = nativeContainer;
    }

    /**
     * Banner-only constructor: no card views, hostView or nativeContainer are set, so only
     * showBannerAd and the house banner path are usable; bindInstallButton does nothing because
     * actionText is null.
     */
    public CrossPromoView(@NonNull Context context,
                          @NonNull Activity activity,
                          @NonNull RelativeLayout houseContainer,
                          @NonNull RelativeLayout adContainer) {

        this.context = context;
        this.activity = activity;
        this.houseContainer = houseContainer;
        this.adContainer = adContainer;
    }

    /**
     * Full card constructor; same as the seven-view form plus the large image.
     */
    public CrossPromoView(@NonNull Context context,
                          @NonNull Activity activity,
                          @NonNull View hostView,
                          @NonNull ImageView bigImage,
                          @NonNull ImageView spotImage,
                          @NonNull TextView titleText,
                          @NonNull TextView subtitleText,
                          @NonNull TextView actionText, FrameLayout nativeContainer) {

        this.context = context;
        this.activity = activity;
        this.hostView = hostView;
        this.bigImage = bigImage;
        this.spotImage = spotImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionText = actionText;
        this.nativeContainer = nativeContainer;
    }


    /**
     * Maps both short keys and full names to a store package name; any unrecognised key, including
     * the QR ones, falls to the default branch, so a typo in settings still yields a package
     * rather than an exception.
     */
    private String resolvePackageName(String key) {
        return switch (key) {
            case "sleeptimer", "st" ->
                    "com.briletia.sleep.timer.off.music.relax";

            case "alarmclock", "ac" ->
                    "com.briletia.alarm.clock.smart.sleep.timer.music";

            case "calculator", "cal" ->
                    "com.briletia.calculator.free.app";

            case "applock", "al" ->
                    "com.briletia.applock.protect.lock.app";

            case "flashlight", "fl" ->
                    "com.briletia.flashlight";

            case "magnifyingglass", "mg" ->
                    "com.briletia.magnifyingglass";

            case "mirror", "mi" ->
                    "com.briletia.mirror";

            case "stopwatch", "sw" ->
                    "com.briletia.timer.multiple.alarm.stopwatch";

            default -> // qrcode, qr
                    "com.briletia.qr.barcode.scanner.reader.generator";
        };
    }


    /**
     * The clicked view is ignored; the key alone decides what opens.
     */
    private void onInstallClick(String key, View view) {
        openAppOrStore(key);
    }

    private void onHostClick(String key, View view) {
        openAppOrStore(key);
    }

    /**
     * Scans the whole installed-application list for an exact package-name match, so cost grows
     * with the number of installed apps and it runs on each bind and each click; any exception
     * from the package manager is printed and reported as not installed.
     */
    private boolean isPackageInstalled(String packageName) {

        try {
            List<ApplicationInfo> packageList = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
            for (ApplicationInfo app : packageList) {
                if (app.packageName.equals(packageName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Labels the action text with the first entry of the open array when the target is installed,
     * otherwise with the install string; the label reflects install state only at bind time, while
     * the click handlers re-check it when tapped.
     */
    public void bindInstallButton(String key, boolean isSetOnClickListener) {
        if (actionText != null) {
            if (isPackageInstalled(resolvePackageName(key))) {
                actionText.setText(context.getResources().getStringArray(R.array.open)[0]);
            } else {
                actionText.setText(context.getResources().getString(R.string.install));
            }
            // Re-setting the listener replaces any earlier one, so rebinding with a new key moves
            // the click target too.
            actionText.setOnClickListener(v -> onInstallClick(key, v));
            if (isSetOnClickListener) {
                // hostView is dereferenced here without a null check; it is set by both card
                // constructors, which are also the only ones that set actionText.
                hostView.setOnClickListener(v -> onHostClick(key, v));
            }
        }
    }

    /**
     * Three outcomes: launch the installed app, open its store page in the store app, or open the
     * store web page; each start is wrapped so a failure never reaches the caller.
     */
    private void openAppOrStore(String key) {
        String packageName = resolvePackageName(key);
        if (isPackageInstalled(packageName)) {
            // An installed package can still return null here, for example when it has no launcher
            // activity, which is why the store intent below is the fallback.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);

            // NO_HISTORY keeps the launched activity out of the back stack, and NEW_TASK starts it
            // in its own task.
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                // The market scheme opens the store app directly; the referrer query tags the
                // visit as coming from this native promo.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName + "&referrer=utm_source%3DSANative%26utm_campaign%3DFlashAlert"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                // Started for a result with request code 190, so the hosting activity's
                // onActivityResult will see that code when the user returns.
                activity.startActivityForResult(intent, 190);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                // Only ActivityNotFoundException is caught at this level, meaning no app handles
                // the market scheme; the next attempt switches to the https store page.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName + "&referrer=utm_source%3DSANative%26utm_campaign%3DFlashAlert")));
            } catch (ActivityNotFoundException anfe) {
                anfe.printStackTrace();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + "&referrer=utm_source%3DSANative%26utm_campaign%3DFlashAlert")));

                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // Last resort through the plain context with NEW_TASK, which a
                        // non-activity context needs to start an activity, and without the
                        // referrer query.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                        context.startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

            }
        }
    }

    /**
     * Inflates one of three native layouts and populates it from the ad already cached on
     * NativeAdManager, so callers must make sure that ad is non-null first; the result is appended
     * to nativeContainer, so repeated calls stack views.
     */
    private void addNativeAdView(boolean showFaqAd, int versionType) {
        // When permissions are missing the host card is hidden, but the ad is still added to
        // nativeContainer below.
        if (!AppManager.permissionsGranted) {
            hostView.setVisibility(View.GONE);
        }
        NativeAdView adView;
        // The FAQ ad uses the big layout and is the only case where media content is bound.
        if (showFaqAd) {
            adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.live_big_native_ad, null);
            populateNativeAd(NativeAdManager.getInstance().faqNativeAd, adView, true);
        } else {
            // versionType 2 picks the alternate small layout; any other value, including 0, uses
            // the default one.
            if (versionType == 2) {
                adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.live_native_ad_2, null);
            } else {
                adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.live_native_ad, null);
            }
            populateNativeAd(NativeAdManager.getInstance().nativeAd, adView, false);
        }

        // The inflate calls pass a null parent, so the view has no layout params of its own until
        // the container applies its defaults here.
        nativeContainer.addView(adView);
    }

    /**
     * Registers the layout's asset views with the NativeAdView, fills each from the ad and hides
     * any asset the ad lacks; setNativeAd is called last, after all asset views are registered.
     */
    private void populateNativeAd(NativeAd nativeAd, NativeAdView adView, final boolean media) {
        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.adAppNameTextView));
        adView.setBodyView(adView.findViewById(R.id.adAppDescriptionTextView));
        adView.setCallToActionView(adView.findViewById(R.id.adInstallButton));
        adView.setIconView(adView.findViewById(R.id.adAppIconImageView));

        ((TextView) Objects.requireNonNull(adView.getHeadlineView())).setText(nativeAd.getHeadline());

        // Hide the assets the ad doesn't provide.
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the body's space in the layout so the card does not shrink, whereas
            // a missing icon below uses GONE and gives its space up.
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Media is bound only for the big layout; the small layouts are not asked for an
        // adMediaView.
        if (media) {
            if (nativeAd.getMediaContent() == null) {
                adView.findViewById(R.id.adMediaView).setVisibility(View.GONE);
            } else {
                try {
                    adView.setMediaView(adView.findViewById(R.id.adMediaView));
                    Objects.requireNonNull(adView.getMediaView()).setMediaContent(nativeAd.getMediaContent());
                } catch (Exception e) {
                    // If binding media throws, the media area is hidden and the rest of the ad
                    // still shows.
                    adView.findViewById(R.id.adMediaView).setVisibility(View.GONE);
                }
            }
        }
        // Handing the ad to the view after the assets are set lets the ads SDK attach impression
        // and click tracking to the registered asset views.
        adView.setNativeAd(nativeAd);

    }

    /**
     * Shows a real banner ad when one is available and otherwise a house banner; it needs the
     * banner-only constructor, because without adContainer it goes straight to the house banner.
     */
    public void showBannerAd() {
        if (!prefs.isRemoveAds(context)) {
            try {
                if (AppManager.isNetworkConnected(context) && adContainer != null) {
                    BannerAdManager bannerAd = BannerAdManager.getInstance();
                    // The listener handles a banner that finishes loading after this call: on
                    // success the real banner replaces the house banner, on failure the house
                    // banner stays up.
                    bannerAd.setBannerListener(new BannerAdManager.BannerListener() {

                        @Override
                        public void onBannerLoaded() {
                            // Clearing first avoids adding the banner view twice when this call
                            // already attached it below.
                            adContainer.removeAllViews();
                            adContainer.addView(bannerAd.adView);
                            adContainer.setVisibility(View.VISIBLE);
                            houseContainer.setVisibility(View.GONE);
                        }

                        @Override
                        public void onBannerFailed() {
                            showHouseBanner();
                        }
                    });
                    // Nothing loaded and no load finished: show the house banner right away so the
                    // slot is never empty, then request a banner and attach its view now so a
                    // later load appears in place.
                    if (bannerAd.isBannerNotLoaded() && !bannerAd.adLoaded) {
                        showHouseBanner();
                        bannerAd.loadBannerIfAllowed(activity);
                        adContainer.addView(bannerAd.adView);
                    } else if (bannerAd.isBannerLoaded()) {
                        // The container swap waits one second; Handler with no arguments posts to
                        // the calling thread's looper, so this must be called on a thread that has
                        // one, normally the UI thread.
                        new Handler().postDelayed(this::showAdLayout, 1000);
                        // A View may have only one parent and addView throws if it already has
                        // one, so the shared banner view is detached from the screen that showed
                        // it last.
                        if (bannerAd.adView.getParent() != null) {
                            ((ViewGroup) bannerAd.adView.getParent()).removeView(bannerAd.adView);
                        }
                        adContainer.removeAllViews();
                        adContainer.addView(bannerAd.adView);
                    }
                } else {
                    // No network connection or no adContainer: fall back to the house banner.
                    showHouseBanner();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * showSpotPromoAd fills the card with a seeded house promo; forceShowFaqAd, together with a
     * network connection, gates any real native ad; showFaqAd picks the FAQ ad over the regular
     * one; setNativeVersion picks the small layout.
     */
    public void loadAd(boolean showSpotPromoAd, boolean forceShowFaqAd, boolean showFaqAd, boolean addListenerToNativeContainer, int setNativeVersion) {
        if (!prefs.isRemoveAds(context)) {
            try {
                if (showSpotPromoAd) {
                    // Using the launch count as the seed rotates the promo once per app launch
                    // instead of on every screen.
                    long launchCount = prefs.getAddLaunchCount(context);
                    showSeededPromo(launchCount, addListenerToNativeContainer);
                }
                // When this gate is false no native ad is requested and canShowAd is set true in
                // the else branch.
                if (AppManager.isNetworkConnected(context) && forceShowFaqAd) {
                    NativeAdManager nativeAdManager = NativeAdManager.getInstance();
                    if (showFaqAd) {
                        // A cached ad is shown at once; otherwise a load is started and the
                        // listener adds the view when it arrives.
                        if (nativeAdManager.faqNativeAd != null) {
                            addNativeAdView(true, setNativeVersion);
                        } else {
                            nativeAdManager.loadFaqAd(activity);
                            // The listener goes on the shared singleton, so a later loadAd call
                            // from another screen replaces it.
                            nativeAdManager.setListener(new NativeAdManager.NativeAdListener() {
                                @Override
                                public void onAdLoaded() {
                                    // On a late load the view is added to this instance's
                                    // nativeContainer, so that container must still be attached to
                                    // a live screen.
                                    canShowAd = false;
                                    addNativeAdView(true, setNativeVersion);
                                }

                                @Override
                                public void onAdFailedToLoad() {
                                    canShowAd = true;
                                }

                                @Override
                                public void onAdClosed() {
                                }
                            });
                        }
                    } else {
                        if (nativeAdManager.nativeAd != null) {
                            addNativeAdView(false, setNativeVersion);
                        } else {
                            nativeAdManager.loadAdIfAllowed(activity);
                            nativeAdManager.setListener(new NativeAdManager.NativeAdListener() {
                                @Override
                                public void onAdLoaded() {
                                    canShowAd = false;
                                    addNativeAdView(false, setNativeVersion);
                                }

                                @Override
                                public void onAdFailedToLoad() {
                                    canShowAd = true;

                                }

                                @Override
                                public void onAdClosed() {
                                }
                            });
                        }
                    }
                } else {
                    canShowAd = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Chooses a key from the native-ads list using the seed and binds the matching app to the
     * card; only short keys are recognised here, so a full name such as "mirror" matches no case
     * and leaves the card unchanged.
     */
    public void showSeededPromo(long seed, boolean setOnClickListener) {
        if (prefs.isRemoveAds(context)) return;
        try {
            String adListStr = prefs.getNativeAdsList(context).trim();
            List<String> adList = new ArrayList<>(Arrays.asList(adListStr.split(",")));
            String key;
            // An empty setting still splits into one empty element, so the size check alone cannot
            // spot it and the isEmpty check is what routes it to the default.
            if (adList.size() != 0 && !adListStr.isEmpty()) {
                // The remainder is treated as a 1-based position with 0 wrapping to the last item:
                // for the list st,ac,cal and seed 7, 7 % 3 = 1 picks st; seed 6 gives 0, which
                // becomes 3 and picks cal.
                int index = (int) (seed % adList.size());
                if (index == 0) {
                    index = adList.size();
                }
                // Elements are not trimmed after the split, so a list written with spaces after
                // the commas produces keys that match no case below.
                key = adList.get(index - 1);
            } else {
                key = prefs.getNativeAdsDefault(context);
            }
            // Each case binds the artwork and text first and then the button, which looks up the
            // same key to choose the package to open.
            switch (key) {

                case "st":               // Sleep Timer
                    bindSleepTimer();
                    bindInstallButton(key, setOnClickListener);
                    break;

                case "ac":               // Alarm Clock
                    bindAlarmClock();
                    bindInstallButton(key, setOnClickListener);
                    break;

                case "cal":              // Calculator
                    bindCalculator();
                    bindInstallButton(key, setOnClickListener);
                    break;

                case "al":               // App Lock
                    bindAppLock();
                    bindInstallButton(key, setOnClickListener);
                    break;

                case "fl":               // Flashlight
                    bindFlashlight();
                    bindInstallButton(key, setOnClickListener);
                    break;

                case "mg":               // Magnifying Glass
                    bindMagnifier();
                    bindInstallButton(key, setOnClickListener);
                    break;

                case "mi":               // Mirror
                    bindMirror();
                    bindInstallButton(key, setOnClickListener);
                    break;

                case "sw":               // Stopwatch
                    bindStopwatch();
                    bindInstallButton(key, setOnClickListener);
                    break;

                case "qr":               // QR Code Scanner + Generator
                    bindQrCode();
                    bindInstallButton(key, setOnClickListener);
                    break;


                // Unknown keys bind nothing and set no click listeners, so the card keeps its
                // previous content.
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the slot to the house banner immediately, then picks and draws its artwork on the
     * UI thread, because this is also reached from banner load callbacks.
     */
    private void showHouseBanner() {
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
        if (houseContainer != null) {
            houseContainer.setVisibility(View.VISIBLE);
        }
        // runOnUiThread runs the action at once when already on the UI thread and posts it
        // otherwise.
        activity.runOnUiThread(this::showRandomPromo);
    }

    /**
     * Picks a banner promo with the same 1-based launch-count rotation as showSeededPromo but from
     * the banner list, then maps it to a house-ad drawable; both short keys and full names are
     * accepted here.
     */
    private void showRandomPromo() {

        int pickPromoId;
        String pickPromoName;
        String promoListStr = prefs.getBannerAdsList(context).trim();
        List<String> promoList = new ArrayList<>(Arrays.asList(promoListStr.split(",")));
        if (promoList.size() != 0 && !promoListStr.isEmpty()) {
            long launchCount = prefs.getAddLaunchCount(context);
            // For example, with four promos and a launch count of 9, 9 % 4 = 1, so the first promo
            // is shown.
            int index = (int) (launchCount % promoList.size());
            if (index == 0) {
                index = promoList.size();
            }
            pickPromoName = promoList.get(index - 1);
        } else {
            // The stored default is used as is, so a default that matches no case also ends up
            // with the QR banner.
            pickPromoName = prefs.getBannerAdsDefault(context);
        }

        // Short keys map to an even id, full names to the odd id after it.
        switch (pickPromoName) {
            case "st":
                pickPromoId = 0;
                break;
            case "sleeptimer":
                pickPromoId = 1;
                break;
            case "al":
                pickPromoId = 2;
                break;
            case "applock":
                pickPromoId = 3;
                break;
            case "fl":
                pickPromoId = 4;
                break;
            case "flashlight":
                pickPromoId = 5;
                break;
            case "mi":
                pickPromoId = 6;
                break;
            case "mirror":
                pickPromoId = 7;
                break;
            case "cal":
                pickPromoId = 8;
                break;
            case "calculator":
                pickPromoId = 9;
                break;
            case "mg":
                pickPromoId = 10;
                break;
            case "magnifyingglass":
                pickPromoId = 11;
                break;
            case "ac":
                pickPromoId = 12;
                break;
            case "alarmclock":
                pickPromoId = 13;
                break;
            case "sw":
                pickPromoId = 14;
                break;
            case "stopwatch":
                pickPromoId = 15;
                break;
            case "qr":
                pickPromoId = 16;
                break;
            case "qrcode":
                pickPromoId = 17;
                break;
            default:
                pickPromoId = -1;
                break;
        }

        // Each app's short and long ids share one drawable; 16, 17 and -1 all land in the default
        // branch, so an unrecognised name shows the QR banner, and tapping it opens the QR app
        // because resolvePackageName also defaults to it.
        switch (pickPromoId) {
            case 0:
            case 1:
                showBanner(pickPromoName, R.drawable.housead_sleeptimer);
                break;
            case 14:
            case 15:
                showBanner(pickPromoName, R.drawable.housead_stopwatch);
                break;
            case 2:
            case 3:
                showBanner(pickPromoName, R.drawable.housead_applock);
                break;
            case 4:
            case 5:
                showBanner(pickPromoName, R.drawable.housead_flashlight);
                break;
            case 6:
            case 7:
                showBanner(pickPromoName, R.drawable.housead_mirror);
                break;
            case 10:
            case 11:
                showBanner(pickPromoName, R.drawable.housead_magnifyingglass);
                break;
            case 8:
            case 9:
                showBanner(pickPromoName, R.drawable.housead_calculator);
                break;
            case 12:
            case 13:
                showBanner(pickPromoName, R.drawable.housead_alarmclock);
                break;
            default:
                showBanner(pickPromoName, R.drawable.qrcode_banner);
                break;
        }

    }

    /**
     * Draws the chosen promo as the house container's background and makes the container the click
     * target, keeping adContainer hidden so only one of the two is visible.
     */
    private void showBanner(String promoName, int drawableId) {
        try {
            if (houseContainer != null) {
                if (houseContainer.getVisibility() != View.VISIBLE) {
                    houseContainer.setVisibility(View.VISIBLE);
                }
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
                // The image is a background rather than a child view, so the container's own size
                // decides how it is scaled.
                houseContainer.setBackground(ContextCompat.getDrawable(context, drawableId));

                // The name is captured as shown, short or long; resolvePackageName accepts both
                // forms.
                houseContainer.setOnClickListener(view -> {
                    onBannerClick(promoName, view);

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The clicked view is ignored; only the promo name is used.
     */
    private void onBannerClick(String key, View view) {
        openAppBanner(key);
    }

    /**
     * Same flow and fallbacks as openAppOrStore, including request code 190, except that the
     * referrer marks the visit as coming from the banner rather than the native card.
     */
    private void openAppBanner(String key) {
        String packageName = resolvePackageName(key);
        if (isPackageInstalled(packageName)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);

            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                // Only the source tag in this referrer differs from the native-card version.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName + "&referrer=utm_source%3DSABanner%26utm_campaign%3DFlashAlert"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                activity.startActivityForResult(intent, 190);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName + "&referrer=utm_source%3DSABanner%26utm_campaign%3DFlashAlert")));
            } catch (ActivityNotFoundException anfe) {
                anfe.printStackTrace();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + "&referrer=utm_source%3DSABanner%26utm_campaign%3DFlashAlert")));

                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                        context.startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

            }
        }
    }

    /**
     * Runs one second after an already loaded banner was attached in showBannerAd, making the real
     * banner the visible one; if either container is null the exception is printed and nothing
     * changes.
     */
    private void showAdLayout() {
        try {
            adContainer.setVisibility(View.VISIBLE);
            houseContainer.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
