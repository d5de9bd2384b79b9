/*
 * Shows a fixed grid of promoted apps with a banner ad below it. Each onStart rebuilds the
 * nine-item list and sets a new MoreAppsAdapter on the grid with the host context and activity. It
 * then reloads the banner unless ads are removed. The toolbar's navigation icon simply dismisses
 * the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import app.ads.CrossPromoView;

import app.flash.AppLogger;
import app.flash.AppManager;
import app.flash.SettingsStore;

import flash.adapter.MoreAppsAdapter;

import java.util.ArrayList;
import java.util.List;

import model.AppItem;

public class MoreAppsDialog extends Dialog {
    private final Context hostContext;
    private final Activity hostActivity;
    private final SettingsStore prefs = SettingsStore.getInstance();
    /**
     * Replaced with a fresh list on every onStart; null until the first one.
     */
    private List<AppItem> appItems;

    public MoreAppsDialog(Context hostContext, Activity hostActivity, int theme) {
        super(hostContext, theme);
        this.hostContext = hostContext;
        this.hostActivity = hostActivity;
    }

    /**
     * Dismisses at once, with no tryAcquire gate.
     */
    private void onBackClicked(View view) {
        dismiss();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this::onBackClicked);
    }

    /**
     * Each entry pairs a drawable, a display label and a short code, all passed to the grid's
     * adapter.
     */
    private void loadItems() {
        appItems = new ArrayList<>();
        appItems.add(new AppItem(R.drawable.spotad_flashlight, "FlashLight", "fl"));
        appItems.add(new AppItem(R.drawable.spotad_alarmclock, "Alarm Clock", "ac"));
        appItems.add(new AppItem(R.drawable.spotad_applock, "App Lock", "al"));
        appItems.add(new AppItem(R.drawable.spotad_calculator, "Calculator", "cl"));
        appItems.add(new AppItem(R.drawable.spotad_magnifying_glass, "Magnifying Glass", "mg"));
        appItems.add(new AppItem(R.drawable.spotad_sleeptimer, "Sleep Timer", "st"));
        appItems.add(new AppItem(R.drawable.spotad_mirror, "Mirror", "mi"));
        appItems.add(new AppItem(R.drawable.spotad_stopwatch, "Stopwatch", "sw"));
        appItems.add(new AppItem(R.drawable.qr_code_spotad, "QR Scanner and Generator", "qr"));
    }

    /**
     * Must run after loadItems, so the adapter gets the newly built list rather than null or the
     * previous one.
     */
    private void setupGrid() {
        GridView gridView = findViewById(R.id.moreAppsGridView);
        gridView.setAdapter(new MoreAppsAdapter(hostContext, hostActivity, appItems));
    }

    /**
     * The banner is shown through a CrossPromoView unless isRemoveAds is true; any exception is
     * printed and swallowed so the grid stays usable.
     */
    private void loadBannerAd() {
        try {
            ConstraintLayout bannerAdConstraintLayout = findViewById(R.id.bannerAdConstraintLayout);
            if (prefs.isRemoveAds(hostContext)) {
                bannerAdConstraintLayout.setVisibility(View.GONE);
            } else {
                bannerAdConstraintLayout.setVisibility(View.VISIBLE);
                RelativeLayout staticBannerAdRelativeLayout = findViewById(R.id.staticBannerAdRelativeLayout);
                RelativeLayout liveBannerAdRelativeLayout = findViewById(R.id.liveBannerAdRelativeLayout);
                CrossPromoView crossPromo = new CrossPromoView(hostContext, hostActivity, staticBannerAdRelativeLayout, liveBannerAdRelativeLayout);
                crossPromo.showBannerAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.applyLocale(hostContext);
        setContentView(R.layout.dialog_more_apps);
        setupToolbar();
        AppLogger.logScreenName("MoreAppsDialog");
    }

    /**
     * With no guard flag, every show of the dialog repeats the list build, the adapter creation
     * and the banner setup.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadItems();
        setupGrid();
        loadBannerAd();
    }
}
