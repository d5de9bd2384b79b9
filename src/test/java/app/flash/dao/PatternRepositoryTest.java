/*
 * Tests PatternRepository against a fresh database for each test: the default pattern seeding,
 * saving, editing and deleting patterns, name search, and the per-app rules. The rules are kept
 * both in the table and in the static PatternRepository.rules map, and constructing a repository
 * after closeDatabase is expected to rebuild that map from the table. The selected call and SMS
 * patterns round-trip through SettingsStore. A hand-built version-1 SQLite file checks the
 * migration of the old tables into the current schema. LiveData queries are read through valueOf,
 * which polls until a value arrives.
 */
package app.flash.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.flash.SettingsStore;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.roomDatabase.RoomDatabaseHelper;

import java.util.List;

import model.AlertConfig;
import model.AppRule;
import model.CallFlashPattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppFixture;

/** The storage layer as the screens, receivers and services call it. */
@RunWith(RobolectricTestRunner.class)
public class PatternRepositoryTest {
    private Context ctx;

    @Before
    public void freshDatabase() {
        ctx = RuntimeEnvironment.getApplication();
        AppFixture.freshState();
        AppFixture.freshDatabase();
    }

    /**
     * Observing forever makes the LiveData active so its query runs. The loop then polls up to 300
     * times at 10 ms, about 3 s, idling each time until a value appears; an empty list is non-null
     * and ends the loop. If nothing arrives it returns null, and the observer is always removed.
     */
    private static <T> T valueOf(LiveData<T> data) throws InterruptedException {
        Observer<T> observer = value -> { };
        data.observeForever(observer);
        for (int i = 0; i < 300 && data.getValue() == null; i++) {
            Thread.sleep(10);
            AppFixture.idle();
        }
        data.removeObserver(observer);
        return data.getValue();
    }

    @Test
    public void initDefaultsSeedsTwoPatternsOfEachKindOnce() throws Exception {
        // Seeding twice, with the database closed in between, must still leave only ids 1 and 2 of
        // each kind, so a repeated call adds nothing.
        new PatternRepository(ctx).initDefaults();
        AppFixture.closeDatabase();
        PatternRepository repo = new PatternRepository(ctx);
        repo.initDefaults();

        CallFlashPattern call1 = repo.getCallPattern(1);
        assertEquals("Call Pattern 1", call1.getName());
        // Default call pattern 1 is continuous with a 400 ms off time; pattern 2 has 5 flashes,
        // and id 3 does not exist.
        assertEquals(1, call1.getContinuous());
        assertEquals(400, call1.getOffDuration());
        assertEquals(5, repo.getCallPattern(2).getCount());
        assertNull(repo.getCallPattern(3));
        assertEquals("Notification Pattern 1", repo.getPattern(1).getName());
        assertEquals(4, repo.getPattern(2).getCount());
        assertNull(repo.getPattern(3));
    }

    @Test
    public void callPatternIsSavedEditedAndDeleted() {
        PatternRepository repo = new PatternRepository(ctx);
        CallFlashPattern pattern = new CallFlashPattern();
        pattern.setName("Mine");
        pattern.setContinuous(0);
        pattern.setCount(7);
        repo.insertCallPattern(pattern);
        assertEquals(1, repo.countCallPatternsByName("Mine"));

        // The new pattern gets id 3 because the fresh database already holds the two seeded call
        // patterns.
        CallFlashPattern edited = repo.getCallPattern(3);
        edited.setCount(9);
        repo.updateCallPattern(edited);
        assertEquals(9, repo.getCallPattern(3).getCount());

        repo.deleteCallPattern(3);
        assertNull(repo.getCallPattern(3));
    }

    @Test
    public void deletingANotificationPatternSendsItsAppsBackToPattern1() {
        PatternRepository repo = new PatternRepository(ctx);
        AlertConfig pattern = new AlertConfig();
        pattern.setName("Mine");
        pattern.setCount(3);
        repo.insertPattern(pattern);
        assertEquals(1, repo.countByName("Mine"));
        AlertConfig edited = repo.getPattern(3);
        edited.setCount(6);
        repo.updatePattern(edited);
        assertEquals(6, repo.getPattern(3).getCount());

        // A rule pointing at pattern 3 is what the delete must reassign.
        AppRule rule = new AppRule("com.chat");
        rule.setPatternId(3);
        repo.insertRule(rule);
        repo.deleteSmsPattern(3);
        repo.deleteGroupPattern(3);

        assertNull(repo.getPattern(3));
        // After the delete, the rule points at pattern 1 both in the table and in the static rules
        // map.
        assertEquals(1, repo.findRule("com.chat").getPatternId());
        assertEquals(1, PatternRepository.rules.get("com.chat").getPatternId());
    }

    @Test
    public void searchFindsPatternsByPartOfTheirName() throws Exception {
        PatternRepository repo = new PatternRepository(ctx);
        // Search matches any part of the name: "rn 2" falls inside "Call Pattern 2" and in no
        // other name, giving one result.
        List<CallFlashPattern> calls = valueOf(repo.searchCallPatterns("rn 2"));
        assertEquals(1, calls.size());
        assertEquals("Call Pattern 2", calls.get(0).getName());
        assertEquals(2, valueOf(repo.getCallPatterns()).size());
        assertEquals(2, valueOf(repo.searchNotificationPatterns("Notification")).size());
        // "Call" appears in no notification pattern name, so the result is empty rather than null.
        assertEquals(0, valueOf(repo.searchNotificationPatterns("Call")).size());
        assertEquals(2, valueOf(repo.getNotificationPatterns()).size());
    }

    @Test
    public void eachAppKeepsItsRuleAcrossRestarts() throws Exception {
        PatternRepository repo = new PatternRepository(ctx);
        AppRule rule = new AppRule("com.chat");
        repo.insertRule(rule);
        rule.setPatternId(2);
        rule.setType(0);
        repo.updateRule(rule);
        // A package with no rule gives null.
        assertNull(repo.findRule("com.other"));

        // A new process: the rules map is rebuilt from the table.
        AppFixture.closeDatabase();
        // Only the constructor runs here; the rule is then read from the static map, which must
        // have been refilled from the table.
        new PatternRepository(ctx);
        AppRule loaded = PatternRepository.rules.get("com.chat");
        assertEquals(2, loaded.getPatternId());
        assertEquals(0, loaded.getType());
    }

    @Test
    public void selectedCallAndSmsPatternsAreStoredInSettings() {
        PatternRepository repo = new PatternRepository(ctx);
        SettingsStore settings = SettingsStore.getInstance();
        // Stores default patterns 2 as the selections; reading them back must return the same id
        // and fields (continuous 0 and 5 flashes for the call pattern, 4 flashes at 200 ms on for
        // the SMS pattern).
        settings.saveCallVelviNex(ctx, repo.getCallPattern(2));
        settings.saveSmsVelviNex(ctx, repo.getPattern(2));

        CallFlashPattern call = settings.getCallVelviNex(ctx);
        assertEquals(2, call.getId());
        assertEquals("Call Pattern 2", call.getName());
        assertEquals(0, call.getContinuous());
        assertEquals(5, call.getCount());
        AlertConfig sms = settings.getSmsVelviNex(ctx);
        assertEquals(2, sms.getId());
        assertEquals(4, sms.getCount());
        assertEquals(200, sms.getOnDuration());
    }

    @Test
    public void version1TablesAreMigrated() throws Exception {
        // Builds the version-1 layout by hand under the repository's database file name and marks
        // it as version 1, so the next open has to migrate it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath("flashalerts_db"), null);
        old.execSQL("CREATE TABLE contactsdata (_id INTEGER PRIMARY KEY, name TEXT, phone_number TEXT, blink_state TEXT, pattern_name_call TEXT, pattern_name_sms TEXT, flash_on_call TEXT, flash_on_sms TEXT)");
        old.execSQL("CREATE TABLE patterndata (_id INTEGER PRIMARY KEY, pattern_name TEXT, pattern_type TEXT, pattern_no_flash TEXT, pattern_on_interval INTEGER, pattern_off_interval INTEGER, pattern_type2 TEXT)");
        old.execSQL("CREATE TABLE defultdata (_id INTEGER PRIMARY KEY, pattern_name TEXT, pattern_type TEXT, pattern_no_flash TEXT, pattern_on_interval INTEGER, pattern_off_interval INTEGER, pattern_type2 TEXT)");
        old.execSQL("CREATE TABLE applicationdata (_id INTEGER PRIMARY KEY, apps_name TEXT, apps_package_name TEXT, apps_blink_state TEXT, apps_pattern_name TEXT, apps_flash_on TEXT)");
        old.execSQL("INSERT INTO patterndata VALUES (1, 'Old call', 'Continuous', '3', 150, 250, 'call')");
        old.execSQL("INSERT INTO patterndata VALUES (2, 'Old sms', 'Custom', '4', 120, 220, 'sms')");
        old.execSQL("INSERT INTO patterndata VALUES (3, 'Other sms', 'Custom', '5', 120, 220, 'sms')");
        old.execSQL("INSERT INTO defultdata VALUES (1, 'Defult_call', 'Continuous', '1', 100, 100, 'call')");
        old.execSQL("INSERT INTO defultdata VALUES (2, 'Chosen', 'Custom', '6', 300, 300, 'call')");
        old.execSQL("INSERT INTO applicationdata VALUES (1, 'Chat', 'com.chat', 'true', 'Other sms', 'false')");
        old.setVersion(1);
        old.close();

        // Opening the repository is what triggers the migration of the old file.
        PatternRepository repo = new PatternRepository(ctx);

        CallFlashPattern call = repo.getCallPattern(1);
        assertEquals("Old call", call.getName());
        // The old text type "Continuous" becomes continuous 1, and the flash count stored as the
        // text '3' becomes the number 3.
        assertEquals(1, call.getContinuous());
        assertEquals(3, call.getCount());
        // The second default-table row, not the first, becomes call pattern 2 and also the stored
        // call selection.
        assertEquals("Chosen", repo.getCallPattern(2).getName());
        assertEquals("Chosen", SettingsStore.getInstance().getCallVelviNex(ctx).getName());
        assertEquals(220, repo.getPattern(1).getOffDuration());
        // The two SMS rows leave no pattern 3, and "Old sms" becomes pattern 1 with its 220 ms off
        // time.
        assertNull(repo.getPattern(3));
        // The app row named "Other sms" as its pattern; after migration its rule points at pattern
        // 2 with type 0.
        AppRule rule = repo.findRule("com.chat");
        assertEquals(2, rule.getPatternId());
        assertEquals(0, rule.getType());
        // The old patterndata table must no longer exist after migration.
        assertFalse(RoomDatabaseHelper.getInstance(ctx).getOpenHelper().getReadableDatabase()
                .query("SELECT name FROM sqlite_master WHERE name = 'patterndata'").moveToFirst());
    }
}
