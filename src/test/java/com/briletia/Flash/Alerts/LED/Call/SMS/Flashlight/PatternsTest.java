/*
 * Drives the pattern screens and the installed-app list under Robolectric against a real seeded
 * database, checking both what each screen shows and what it writes back to PatternRepository and
 * SettingsStore. Every test begins in freshStart, which resets the database, the shared statics
 * and the torch, then seeds two call patterns and two notification patterns, so the first row a
 * test adds always gets id 3. List loading, flash runs and the app scan finish off the main
 * thread, so tests first poll with waitFor or waitForRows and only then read rows through the row,
 * text and icon helpers. Screen results, toasts and dialogs are read back from Robolectric's
 * shadows.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.ads.InstalledAppManager;
import app.flash.FlashControl;
import app.flash.SettingsStore;
import app.flash.dao.PatternRepository;

import com.google.android.material.slider.Slider;
import com.google.android.material.tabs.TabLayout;

import flash.adapter.VelviNexAdapter;

import java.util.function.BooleanSupplier;

import model.AlertConfig;
import model.AppRule;
import model.CallFlashPattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppFixture;

/** The pattern screens and the installed-app list, each from its own start. */
@RunWith(RobolectricTestRunner.class)
public class PatternsTest {
    /**
     * The Robolectric application, used for strings, settings calls and the package manager.
     */
    private Context ctx;
    /**
     * Built anew in every freshStart after the database file is deleted, so its reads see exactly
     * what the screens stored during the test.
     */
    private PatternRepository repo;
    /**
     * Looks the singleton up on every call because AppFixture.freshState clears its instance
     * field; a reference kept from an earlier test would point at a discarded instance.
     */
    private static SettingsStore settings() {
        return SettingsStore.getInstance();
    }

    /** A fresh seeded database, fresh settings and a phone with a torch, as after onboarding. */
    @Before
    public void freshStart() {
        // The application context is needed before the database file can be deleted and before the
        // repository is built.
        ctx = RuntimeEnvironment.getApplication();
        AppFixture.freshDatabase();
        // freshState clears FlashControl's camera and torch fields, so it has to run before the
        // two lines below that set them; in the other order the tests would get no camera.
        AppFixture.freshState();
        // The list activity keeps its adapter in a static field; without clearing it a test would
        // see the previous test's app rows.
        AllApplicationActivity.adapter = null;
        FlashControl.cameraManager = AppFixture.addBackCamera();
        FlashControl.torchOn = true;
        repo = new PatternRepository(ctx);
        // Seeds the default patterns (ids 1 and 2 of each kind); every insert a test makes
        // afterwards therefore lands on id 3.
        repo.initDefaults();
    }

    /** Lets background work (database, flash runs, app scan) and the main looper run until done. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a real 10 ms sleep, which lets background threads progress, and 20
        // ms of main-looper time, which runs the callbacks they post; that is about 5 s of wall
        // time and 10 s of looper time before giving up.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            AppFixture.idle(20);
        }
        // Checking once more after the loop turns a timeout into a test failure instead of letting
        // the test go on with a half-loaded screen.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Needs rows of at least 1, because it also waits until the last position has a bound view
     * holder; that is what lets row(list, rows - 1) be called right after it returns.
     */
    private static RecyclerView waitForRows(Activity activity, int listId, int rows) throws InterruptedException {
        waitFor(() -> {
            RecyclerView list = activity.findViewById(listId);
            // The item count has to be exactly rows, so a filter test also waits for the list to
            // shrink and not merely for it to exist.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                    && list.findViewHolderForAdapterPosition(rows - 1) != null;
        });
        // The list is looked up again after waiting because it may only have been created during
        // the wait, for example when a pager page is first shown.
        return activity.findViewById(listId);
    }

    /**
     * Throws NullPointerException when the position has no laid-out holder; callers avoid this by
     * going through waitForRows first.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int viewId) {
        return ((TextView) row(list, position).findViewById(viewId)).getText().toString();
    }

    private static int icon(View imageView) {
        // Reads back the resource id the shown drawable was created from, so play and pause states
        // can be compared with R.drawable ids.
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    private static View editor(AppCompatActivity activity) {
        // Idling first lets the pending fragment transaction commit; until it does,
        // fragmentContainerView holds no fragment and requireView cannot succeed.
        AppFixture.idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView).requireView();
    }

    private static TextView name(View editor) {
        return editor.findViewById(R.id.edt_paturn_name);
    }

    /**
     * Inserts a count-limited pattern whose on and off times are both onOff, then returns row 3,
     * which is only correct when it is the first insert after the seeded defaults.
     */
    private CallFlashPattern callPattern(String name, int count, int onOff) {
        CallFlashPattern pattern = new CallFlashPattern();
        pattern.setName(name);
        // Continuous 0 makes the count apply, so a test run of this pattern ends by itself.
        pattern.setContinuous(0);
        pattern.setCount(count);
        pattern.setOnDuration(onOff);
        pattern.setOffDuration(onOff);
        repo.insertCallPattern(pattern);
        return repo.getCallPattern(3);
    }

    // ---------------- AllPatternsActivity ----------------

    @Test
    public void allPatternsShowsBothTabsAndSearchFiltersTheCurrentOne() throws Exception {
        // setup() takes the activity through create, start and resume, and the call tab opens
        // first.
        AllPatternsActivity screen = Robolectric.buildActivity(AllPatternsActivity.class).setup().get();
        // The call tab lists only the two seeded call patterns.
        RecyclerView calls = waitForRows(screen, R.id.callVelviNexRecyclerView, 2);
        assertEquals("Call Pattern 1", text(calls, 0, R.id.velviNexNameTextView));

        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        ViewPager2 pager = screen.findViewById(R.id.tabViewPager);
        tabs.selectTab(tabs.getTabAt(1));
        assertEquals(1, pager.getCurrentItem());
        // The notification list may only be built once its page is shown, which is why this waits.
        RecyclerView notifications = waitForRows(screen, R.id.notificationVelviNexRecyclerView, 2);
        assertEquals("Notification Pattern 2", text(notifications, 1, R.id.velviNexNameTextView));
        // The reverse direction: moving the pager must also select the tab.
        pager.setCurrentItem(0, false);
        assertEquals(0, tabs.getSelectedTabPosition());
        // The call list is looked up again after the page change before it is filtered.
        calls = waitForRows(screen, R.id.callVelviNexRecyclerView, 2);

        SearchView search = screen.findViewById(R.id.searchView);
        // The query has spaces around the 2, yet still matches only Call Pattern 2, and it filters
        // the call tab because that tab is the current one.
        search.setQuery(" 2 ", false);
        waitForRows(screen, R.id.callVelviNexRecyclerView, 1);
        assertEquals("Call Pattern 2", text(calls, 0, R.id.velviNexNameTextView));
        // Clearing the query must bring back both rows.
        search.setQuery("", false);
        waitForRows(screen, R.id.callVelviNexRecyclerView, 2);
    }

    @Test
    public void allPatternsPlaysAndStopsAPatternOnTheTorch() throws Exception {
        AllPatternsActivity screen = Robolectric.buildActivity(AllPatternsActivity.class).setup().get();
        // Row 1 is the second seeded call pattern; freshStart gave FlashControl a camera with a
        // flash unit for it to run on.
        RecyclerView calls = waitForRows(screen, R.id.callVelviNexRecyclerView, 2);
        VelviNexAdapter adapter = (VelviNexAdapter) calls.getAdapter();
        View play = row(calls, 1).findViewById(R.id.velviNexPlayPauseImageView);

        // The first click starts the pattern: the adapter flag turns on and the icon switches to
        // pause.
        play.performClick();
        assertTrue(adapter.isPlaying);
        assertEquals(R.drawable.ic_flash_pause, icon(play));
        // A second click on the same row stops it and puts the play icon back.
        play.performClick();
        assertFalse(adapter.isPlaying);
        assertEquals(R.drawable.ic_flash_play, icon(play));
    }

    @Test
    public void allPatternsDeletesOwnPatternsOnlyAndFallsBackToPattern1() throws Exception {
        // Sets up a user call pattern "Mine" at id 3 and makes it the chosen call pattern.
        settings().saveCallVelviNex(ctx, callPattern("Mine", 3, 200));
        AlertConfig mine = new AlertConfig();
        mine.setName("Mine");
        repo.insertPattern(mine);
        // A user notification pattern at id 3 becomes the chosen SMS pattern, and the com.chat
        // rule below points at it too.
        settings().saveSmsVelviNex(ctx, repo.getPattern(3));
        AppRule chat = new AppRule("com.chat");
        chat.setPatternId(3);
        repo.insertRule(chat);

        AllPatternsActivity screen = Robolectric.buildActivity(AllPatternsActivity.class).setup().get();
        // Two seeded call rows plus the user's one.
        RecyclerView calls = waitForRows(screen, R.id.callVelviNexRecyclerView, 3);
        // Seeded patterns hide their delete button; only the user's row 2 shows one.
        assertEquals(View.GONE, row(calls, 1).findViewById(R.id.velviNexDeleteImageView).getVisibility());
        row(calls, 2).findViewById(R.id.velviNexDeleteImageView).performClick();
        // Deletion waits for the confirm dialog; clicking its positive button carries it out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting until the list has shrunk to two rows ensures the delete has finished before the
        // repository is checked.
        waitForRows(screen, R.id.callVelviNexRecyclerView, 2);
        assertNull(repo.getCallPattern(3));
        // The chosen call pattern was the deleted one, so it falls back to pattern 1.
        assertEquals(1, settings().getCallVelviNex(ctx).getId());

        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        tabs.selectTab(tabs.getTabAt(1));
        RecyclerView notifications = waitForRows(screen, R.id.notificationVelviNexRecyclerView, 3);
        // Seeded row 0 hides delete here as well.
        assertEquals(View.GONE, row(notifications, 0).findViewById(R.id.velviNexDeleteImageView).getVisibility());
        row(notifications, 2).findViewById(R.id.velviNexDeleteImageView).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForRows(screen, R.id.notificationVelviNexRecyclerView, 2);
        assertNull(repo.getPattern(3));
        // The chosen SMS pattern falls back to 1 in the same way as the call pattern.
        assertEquals(1, settings().getSmsVelviNex(ctx).getId());
        // The app rule that used notification pattern 3 is moved to pattern 1 as well, not left
        // pointing at a missing row.
        assertEquals(1, repo.findRule("com.chat").getPatternId());
    }

    @Test
    public void allPatternsBackReturnsItsResultUnlessOpenedFromHelp() {
        // With fromPatternHelpActivity set, back finishes the screen and starts MainActivity
        // instead of returning a result.
        AllPatternsActivity fromHelp = Robolectric.buildActivity(AllPatternsActivity.class,
                new Intent(ctx, AllPatternsActivity.class).putExtra("fromPatternHelpActivity", true)).setup().get();
        fromHelp.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(fromHelp.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(fromHelp).getNextStartedActivity().getComponent().getClassName());

        // Opened from MainActivity afterwards: the help screen's flag is not kept.
        AllPatternsActivity fromMain = Robolectric.buildActivity(AllPatternsActivity.class).setup().get();
        // Back now starts nothing and instead finishes with RESULT_OK and fromAllPattern set in
        // the result intent.
        fromMain.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(fromMain.isFinishing());
        assertNull(shadowOf(fromMain).getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(fromMain).getResultCode());
        assertTrue(shadowOf(fromMain).getResultIntent().getBooleanExtra("fromAllPattern", false));
    }

    // ---------------- AddPatternsActivity ----------------

    @Test
    public void addPatternsCreatesAndEditsACallPatternAndRefusesBadNames() {
        // selectedTab 0 opens the call-pattern editor, and with no id extra it creates a new
        // pattern.
        AddPatternsActivity add = Robolectric.buildActivity(AddPatternsActivity.class,
                new Intent(ctx, AddPatternsActivity.class).putExtra("selectedTab", 0)).setup().get();
        View editor = editor(add);
        // With two call patterns seeded, the proposed name is Call Pattern 3.
        assertEquals("Call Pattern 3", name(editor).getText().toString());
        ((Slider) editor.findViewById(R.id.seek_on_duration)).setValue(400);
        // The slider works in milliseconds and the label in seconds: 400 ms is shown as 0.4.
        assertEquals("0.4", ((TextView) editor.findViewById(R.id.txt_on_duration_count)).getText().toString());
        ((Slider) editor.findViewById(R.id.seek_numoftime)).setValue(4);

        // Menu item 1 saves; a name that a seeded pattern already has is refused with the p_exist
        // toast.
        name(editor).setText("Call Pattern 1");
        shadowOf(add).clickMenuItem(1);
        assertEquals(ctx.getString(R.string.p_exist), ShadowToast.getTextOfLatestToast());
        // A name of spaces only counts as empty and sets error_1 on the field, so names are
        // trimmed before this check.
        name(editor).setText("  ");
        shadowOf(add).clickMenuItem(1);
        assertEquals(ctx.getString(R.string.error_1), name(editor).getError().toString());
        // After both refusals the editor stays open, so nothing was saved.
        assertFalse(add.isFinishing());

        name(editor).setText("Strobe");
        // A valid name saves, finishes with RESULT_OK and stores the slider values as new row 3.
        shadowOf(add).clickMenuItem(1);
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        CallFlashPattern saved = repo.getCallPattern(3);
        assertEquals("Strobe", saved.getName());
        assertEquals(400, saved.getOnDuration());
        assertEquals(4, saved.getCount());
        // The continuous switch was never touched, so it stays 0.
        assertEquals(0, saved.getContinuous());

        // Editing the pattern chosen for calls keeps its own name and updates the chosen copy too.
        settings().saveCallVelviNex(ctx, saved);
        // callVelviNexID 3 opens the same screen in edit mode on row 3.
        AddPatternsActivity edit = Robolectric.buildActivity(AddPatternsActivity.class,
                new Intent(ctx, AddPatternsActivity.class).putExtra("selectedTab", 0).putExtra("callVelviNexID", 3)).setup().get();
        editor = editor(edit);
        // Edit mode loads the stored name instead of proposing a new one.
        assertEquals("Strobe", name(editor).getText().toString());
        // Toggles continuous from 0 to 1 before saving.
        editor.findViewById(R.id.switch_cont).performClick();
        shadowOf(edit).clickMenuItem(1);
        assertTrue(edit.isFinishing());
        // Both the stored row and the copy held in SettingsStore as the chosen call pattern carry
        // the change.
        assertEquals(1, repo.getCallPattern(3).getContinuous());
        assertEquals(1, settings().getCallVelviNex(ctx).getContinuous());
    }

    @Test
    public void addPatternsCreatesAndEditsANotificationPatternAndRefusesBadNames() {
        // selectedTab 1 opens the notification-pattern editor.
        AddPatternsActivity add = Robolectric.buildActivity(AddPatternsActivity.class,
                new Intent(ctx, AddPatternsActivity.class).putExtra("selectedTab", 1)).setup().get();
        View editor = editor(add);
        // The proposed name counts on from the two seeded notification patterns.
        assertEquals("Notification Pattern 3", name(editor).getText().toString());
        ((Slider) editor.findViewById(R.id.seek_numoftime)).setValue(5);

        // Duplicate names are refused on this tab as on the call tab.
        name(editor).setText("Notification Pattern 2");
        shadowOf(add).clickMenuItem(1);
        assertEquals(ctx.getString(R.string.p_exist), ShadowToast.getTextOfLatestToast());
        // A truly empty name gives the same field error as one of spaces.
        name(editor).setText("");
        shadowOf(add).clickMenuItem(1);
        assertEquals(ctx.getString(R.string.error_1), name(editor).getError().toString());
        assertFalse(add.isFinishing());

        name(editor).setText("Pulse");
        shadowOf(add).clickMenuItem(1);
        assertTrue(add.isFinishing());
        // The new notification pattern is stored as row 3 with the count 5 set on the slider.
        assertEquals("Pulse", repo.getPattern(3).getName());
        assertEquals(5, repo.getPattern(3).getCount());

        // Makes row 3 the chosen SMS pattern so the edit below has a chosen copy to update.
        settings().saveSmsVelviNex(ctx, repo.getPattern(3));
        // notificationVelviNexID 3 opens row 3 for editing.
        AddPatternsActivity edit = Robolectric.buildActivity(AddPatternsActivity.class,
                new Intent(ctx, AddPatternsActivity.class).putExtra("selectedTab", 1).putExtra("notificationVelviNexID", 3)).setup().get();
        editor = editor(edit);
        assertEquals("Pulse", name(editor).getText().toString());
        ((Slider) editor.findViewById(R.id.seek_off_duration)).setValue(600);
        shadowOf(edit).clickMenuItem(1);
        assertTrue(edit.isFinishing());
        // The new off duration reaches both the stored row and the SMS copy in SettingsStore.
        assertEquals(600, repo.getPattern(3).getOffDuration());
        assertEquals(600, settings().getSmsVelviNex(ctx).getOffDuration());
    }

    // ---------------- EditCallPatternActivity ----------------

    @Test
    public void editCallPatternTestsPicksAndSavesTheCallPattern() throws Exception {
        // A short pattern, on and off 50 ms each, three times, so its test run ends well within
        // waitFor's limit.
        callPattern("Quick", 3, 50);
        EditCallPatternActivity screen = Robolectric.buildActivity(EditCallPatternActivity.class).setup().get();
        // This screen lists call patterns: two seeded plus Quick.
        RecyclerView list = waitForRows(screen, R.id.editAppPatternRecyclerView, 3);
        // On fresh settings the chosen call pattern is 1, so the first row starts checked.
        assertTrue(((RadioButton) row(list, 0).findViewById(R.id.velviNexRadioButton)).isChecked());

        // A test runs the pattern's own count (3 flashes) and then ends by itself.
        VelviNexAdapter adapter = (VelviNexAdapter) list.getAdapter();
        // Starts a test run of Quick.
        row(list, 2).findViewById(R.id.velviNexPlayPauseImageView).performClick();
        assertTrue(adapter.isPlaying);
        // Passes only once the adapter has cleared its flag and the row shows the play icon again,
        // with no second click.
        waitFor(() -> !adapter.isPlaying
                && icon(row(list, 2).findViewById(R.id.velviNexPlayPauseImageView)) == R.drawable.ic_flash_play);

        // Picking row 2 and saving makes Quick, id 3, the chosen call pattern.
        row(list, 2).findViewById(R.id.velviNexRadioButton).performClick();
        shadowOf(screen).clickMenuItem(1);
        assertEquals(3, settings().getCallVelviNex(ctx).getId());
        assertTrue(screen.isFinishing());
        // The result carries both saveEditCallPattern and fromEditCallPattern.
        Intent result = shadowOf(screen).getResultIntent();
        assertTrue(result.getBooleanExtra("saveEditCallPattern", false));
        assertTrue(result.getBooleanExtra("fromEditCallPattern", false));
    }

    // ---------------- EditAppPatternActivity ----------------

    @Test
    public void editAppPatternSavesTheSmsPattern() throws Exception {
        // isForSMS true gives the screen the editSMSPattern title and a list of the two
        // notification patterns.
        EditAppPatternActivity screen = Robolectric.buildActivity(EditAppPatternActivity.class,
                new Intent(ctx, EditAppPatternActivity.class).putExtra("isForSMS", true)).setup().get();
        assertEquals(ctx.getString(R.string.editSMSPattern), ((TextView) screen.findViewById(R.id.AppNameTextView)).getText().toString());
        RecyclerView list = waitForRows(screen, R.id.editAppPatternRecyclerView, 2);
        // The chosen SMS pattern defaults to 1, so row 0 starts checked.
        assertTrue(((RadioButton) row(list, 0).findViewById(R.id.velviNexRadioButton)).isChecked());

        row(list, 1).findViewById(R.id.velviNexRadioButton).performClick();
        // Saving with row 1 picked stores pattern 2 as the SMS pattern and shows patternAssign
        // with "##" replaced by its name.
        shadowOf(screen).clickMenuItem(1);
        assertEquals(2, settings().getSmsVelviNex(ctx).getId());
        assertEquals(ctx.getString(R.string.patternAssign).replace("##", "Notification Pattern 2"), ShadowToast.getTextOfLatestToast());
        // The result carries saveEditSMSPattern and fromEditSMSPattern.
        Intent result = shadowOf(screen).getResultIntent();
        assertTrue(result.getBooleanExtra("saveEditSMSPattern", false));
        assertTrue(result.getBooleanExtra("fromEditSMSPattern", false));
    }

    @Test
    public void editAppPatternSetsAnAppsPatternAndTurnsItsFlashOn() throws Exception {
        // An existing rule with type 0 and no pattern id set.
        AppRule chat = new AppRule("com.chat");
        chat.setType(0);
        repo.insertRule(chat);
        // isForSMS false plus appPackage and appName make the screen edit that app's rule.
        EditAppPatternActivity screen = Robolectric.buildActivity(EditAppPatternActivity.class,
                new Intent(ctx, EditAppPatternActivity.class).putExtra("isForSMS", false)
                        .putExtra("appPackage", "com.chat").putExtra("appName", "Chat")).setup().get();
        // The title shows the app name from the extra.
        assertEquals("Chat", ((TextView) screen.findViewById(R.id.AppNameTextView)).getText().toString());
        RecyclerView list = waitForRows(screen, R.id.editAppPatternRecyclerView, 2);
        assertTrue(((RadioButton) row(list, 0).findViewById(R.id.velviNexRadioButton)).isChecked());

        // Saving row 1 sets the rule's pattern to 2 and changes its type from 0 to 1.
        row(list, 1).findViewById(R.id.velviNexRadioButton).performClick();
        shadowOf(screen).clickMenuItem(1);
        assertEquals(2, repo.findRule("com.chat").getPatternId());
        assertEquals(1, repo.findRule("com.chat").getType());
        // The result names the package and the chosen pattern for the caller's row.
        Intent result = shadowOf(screen).getResultIntent();
        assertTrue(result.getBooleanExtra("fromSetPattern", false));
        assertEquals("com.chat", result.getStringExtra("packageName"));
        assertEquals("Notification Pattern 2", result.getStringExtra("patternName"));

        // An app without a rule gets one.
        screen = Robolectric.buildActivity(EditAppPatternActivity.class,
                new Intent(ctx, EditAppPatternActivity.class).putExtra("appPackage", "com.mail")).setup().get();
        // This intent has no isForSMS extra and still lists the two notification patterns.
        list = waitForRows(screen, R.id.editAppPatternRecyclerView, 2);
        // Saving creates a rule for com.mail with type 1 and pattern 1.
        row(list, 0).findViewById(R.id.velviNexRadioButton).performClick();
        shadowOf(screen).clickMenuItem(1);
        assertEquals(1, repo.findRule("com.mail").getType());
        assertEquals(1, repo.findRule("com.mail").getPatternId());
    }

    // ---------------- AllApplicationActivity ----------------

    private void installApp(String packageName, String label) throws Exception {
        // Registers a package with a label and a launcher activity, so package-manager queries for
        // ACTION_MAIN with CATEGORY_LAUNCHER return it.
        PackageManager pm = ctx.getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel gives the app a label without needing resources.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(pm).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, launcher);
    }

    /** Seven apps, one of them a popular messenger; the scan starts as MainActivity starts it. */
    private RecyclerView openAppList(int rows) throws Exception {
        // Apps are installed out of alphabetical order, so the list's order must come from its own
        // sorting.
        installApp("com.whatsapp", "WhatsApp");
        for (String name : new String[]{"Foxtrot", "Alpha", "Echo", "Charlie", "Bravo", "Delta"}) {
            installApp("com.test." + name.toLowerCase(), name);
        }
        // The screen is set up before the scan is started, so its rows only appear once the scan
        // reports back.
        AllApplicationActivity screen = Robolectric.buildActivity(AllApplicationActivity.class).setup().get();
        InstalledAppManager.getInstance().registerReceiver(ctx);
        // rows counts ad rows as well as apps.
        return waitForRows(screen, R.id.applicationsRecyclerView, rows);
    }

    /**
     * The tall screen qualifier lets all eight rows lay out at once, which waitForRows needs for
     * the last position.
     */
    @Test
    @Config(qualifiers = "w400dp-h1200dp")
    public void appListPutsPopularAppsFirstWithAnAdRowEveryFiveAppsAndSeedsTheirRules() throws Exception {
        // Turns on the first-launch seeding of popular apps for this run.
        settings().setHaveToSetDefaultPatternAtFirstLaunchInPopularApps(ctx, true);
        // Online with ads still enabled, so ad rows are inserted.
        AppFixture.online();

        // Seven apps plus one ad row gives eight rows.
        RecyclerView list = openAppList(8);
        // The popular app comes first, then the rest alphabetically: Alpha, Bravo, Charlie, Delta
        // at positions 1 to 4.
        assertEquals("WhatsApp", text(list, 0, R.id.appNameTextView));
        assertEquals("Alpha", text(list, 1, R.id.appNameTextView));
        assertEquals("Delta", text(list, 4, R.id.appNameTextView));
        // After five apps (positions 0 to 4) position 5 is the ad row, so Echo moves to 6 and
        // Foxtrot to 7.
        assertTrue(row(list, 5).findViewById(R.id.liveBannerAdRelativeLayout) != null);
        assertEquals("Foxtrot", text(list, 7, R.id.appNameTextView));

        // First launch: the popular app flashes with pattern 1, the others have no rule.
        assertEquals(1, repo.findRule("com.whatsapp").getType());
        // Apps that are not popular get no rule.
        assertNull(repo.findRule("com.test.alpha"));
        // The flag is cleared after seeding, so it only happens once.
        assertFalse(settings().isHaveToSetDefaultPatternAtFirstLaunchInPopularApps(ctx));
        // The pattern column shows the rule's pattern name, and an empty string where there is no
        // rule.
        assertEquals("Notification Pattern 1", text(list, 0, R.id.appPatternTextView));
        assertEquals("", text(list, 1, R.id.appPatternTextView));
    }

    @Test
    @Config(qualifiers = "w400dp-h1200dp")
    public void appListFiltersWithoutAdRowsAndOpensAnAppsPattern() throws Exception {
        // With ads removed and no online network set, the list holds exactly the seven apps.
        settings().setRemoveAds(ctx, true);
        RecyclerView list = openAppList(7);
        // The list's context is the activity that hosts it.
        Activity screen = (Activity) list.getContext();

        SearchView search = screen.findViewById(R.id.searchView);
        // "arl" is matched inside a name, so only Charlie remains.
        search.setQuery("arl", false);
        waitForRows(screen, R.id.applicationsRecyclerView, 1);
        assertEquals("Charlie", text(list, 0, R.id.appNameTextView));
        search.setQuery("", false);
        waitForRows(screen, R.id.applicationsRecyclerView, 7);

        // Row 2 is Bravo: the popular app first, then Alpha, then Bravo.
        row(list, 2).performClick();
        // The row opens the editor for a result, which is read here without starting it.
        Intent opened = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(EditAppPatternActivity.class.getName(), opened.getComponent().getClassName());
        // The default of true makes this fail if the extra is missing, not only if it is true.
        assertFalse(opened.getBooleanExtra("isForSMS", true));
        assertEquals("com.test.bravo", opened.getStringExtra("appPackage"));
        assertEquals("Bravo", opened.getStringExtra("appName"));

        // The editor saved pattern 2 for the app: its row shows it on return.
        AppRule bravo = new AppRule("com.test.bravo");
        bravo.setPatternId(2);
        repo.insertRule(bravo);
        // Hands the list screen the editor's result with fromSetPattern, package and pattern name.
        shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, new Intent().putExtra("fromSetPattern", true)
                .putExtra("packageName", "com.test.bravo").putExtra("patternName", "Notification Pattern 2"));
        // Waits until Bravo's row shows its new pattern.
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null
                && "Notification Pattern 2".equals(text(list, 2, R.id.appPatternTextView)));
    }

    // ---------------- Pattern names and lists ----------------

    @Test
    public void editingKeepsTheOwnNameDespiteATrailingSpace() {
        // A user notification pattern named Mine at id 3.
        AlertConfig mine = new AlertConfig();
        mine.setName("Mine");
        repo.insertPattern(mine);
        AddPatternsActivity edit = Robolectric.buildActivity(AddPatternsActivity.class,
                new Intent(ctx, AddPatternsActivity.class).putExtra("selectedTab", 1).putExtra("notificationVelviNexID", 3)).setup().get();
        // The trailing space is trimmed, so the name matches the pattern's own name, which is not
        // refused as a duplicate.
        name(editor(edit)).setText("Mine ");
        shadowOf(edit).clickMenuItem(1);
        assertTrue(edit.isFinishing());
        // The name is stored trimmed.
        assertEquals("Mine", repo.getPattern(3).getName());
    }

    @Test
    public void returningToThePatternsKeepsOneNotificationDivider() throws Exception {
        // The controller is kept so the same activity can go through a stop and restart.
        ActivityController<AllPatternsActivity> controller =
                Robolectric.buildActivity(AllPatternsActivity.class).setup();
        TabLayout tabs = controller.get().findViewById(R.id.tabLayout);
        tabs.selectTab(tabs.getTabAt(1));
        RecyclerView notifications = waitForRows(controller.get(), R.id.notificationVelviNexRecyclerView, 2);
        // Leaving the screen and coming back must not add a second divider to the list.
        controller.pause().stop().restart().start().resume();
        assertEquals(1, notifications.getItemDecorationCount());
    }

    // ---------------- Recreated pattern screens ----------------

    @Test
    public void addPatternsKeepsUnsavedEditsWhenRecreated() {
        // Types a new name and then recreates the activity, as a configuration change would.
        ActivityController<AddPatternsActivity> controller = Robolectric.buildActivity(AddPatternsActivity.class,
                new Intent(ctx, AddPatternsActivity.class).putExtra("selectedTab", 0)).setup();
        name(editor(controller.get())).setText("Strobe");
        controller.recreate();
        // The typed name survives recreation, and saving after it stores the name as row 3.
        assertEquals("Strobe", name(editor(controller.get())).getText().toString());
        shadowOf(controller.get()).clickMenuItem(1);
        assertEquals("Strobe", repo.getCallPattern(3).getName());
    }

    @Test
    public void allPatternsSearchStillFiltersWhenRecreated() throws Exception {
        // The first instance loads its list before it is recreated.
        ActivityController<AllPatternsActivity> controller = Robolectric.buildActivity(AllPatternsActivity.class).setup();
        waitForRows(controller.get(), R.id.callVelviNexRecyclerView, 2);
        controller.recreate();
        AllPatternsActivity screen = controller.get();
        // The recreated activity builds its own list, and its search still filters it.
        waitForRows(screen, R.id.callVelviNexRecyclerView, 2);
        ((SearchView) screen.findViewById(R.id.searchView)).setQuery("2", false);
        waitForRows(screen, R.id.callVelviNexRecyclerView, 1);
        assertEquals("Call Pattern 2", text(screen.findViewById(R.id.callVelviNexRecyclerView), 0, R.id.velviNexNameTextView));
    }
}
