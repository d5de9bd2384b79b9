/*
 * Wraps the Room DAO for call patterns, notification patterns and per-app rules, and keeps a
 * static in-memory map of rules keyed by package name. The constructor fills that map from the
 * database only while the map is empty, so later instances reuse it. insertRule and updateRule
 * write the database first and then the map. Deleting a notification pattern is split in two:
 * deleteSmsPattern removes the row and lets the foreign key reset the rule rows, while
 * deleteGroupPattern does the same reset in the map. A caller needs both calls to keep the two in
 * step.
 */
package app.flash.dao;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.roomDatabase.RoomDatabaseHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import model.AlertConfig;
import model.AppRule;
import model.CallFlashPattern;

/**
 * The patterns and app rules of RoomDatabaseHelper's singleton database. Lists and searches are
 * LiveData; the other calls run at once on the calling thread (main or worker).
 */
public class PatternRepository {
    /** Each app's rule by package name, as in ApplicationPatternData. */
    public static final Map<String, AppRule> rules = new ConcurrentHashMap<>();

    /**
     * The application context, so a repository held longer than an activity does not keep that
     * activity alive.
     */
    private final Context context;
    private final VelviNexDao dao;

    public PatternRepository(Context context) {
        this.context = context.getApplicationContext();
        dao = RoomDatabaseHelper.getInstance(context).patternDao();
        // Only the first repository in the process reads the rules table, synchronously on the
        // calling thread. If the table has no rows, the map stays empty and each new repository
        // queries again.
        if (rules.isEmpty()) {
            for (AppRule rule : dao.getRules()) {
                rules.put(rule.getPackageName(), rule);
            }
        }
    }

    /** Opens the database; opening it seeds the default patterns into empty tables. */
    public void initDefaults() {
        // Asking for the writable database makes Room open, and if needed create, the file now
        // rather than at the first query.
        RoomDatabaseHelper.getInstance(context).getOpenHelper().getWritableDatabase();
    }

    public LiveData<List<CallFlashPattern>> getCallPatterns() {
        return dao.getCallPatterns();
    }

    /**
     * The DAO wraps the query in % on both sides, so an empty string matches every pattern.
     */
    public LiveData<List<CallFlashPattern>> searchCallPatterns(String query) {
        return dao.searchCallPatterns(query);
    }

    public CallFlashPattern getCallPattern(int id) {
        return dao.getCallPattern(id);
    }

    /**
     * Gives 0 when the name is unused, so a caller can test for a duplicate name before inserting.
     */
    public int countCallPatternsByName(String name) {
        return dao.countCallPatternsByName(name);
    }

    public void insertCallPattern(CallFlashPattern pattern) {
        dao.insertCallPattern(pattern);
    }

    public void updateCallPattern(CallFlashPattern pattern) {
        dao.updateCallPattern(pattern);
    }

    public void deleteCallPattern(int id) {
        dao.deleteCallPattern(id);
    }

    public LiveData<List<AlertConfig>> getNotificationPatterns() {
        return dao.getNotificationPatterns();
    }

    public LiveData<List<AlertConfig>> searchNotificationPatterns(String query) {
        return dao.searchNotificationPatterns(query);
    }

    /** Null when no pattern has this id. */
    public AlertConfig getPattern(int id) {
        return dao.getPattern(id);
    }

    public int countByName(String name) {
        return dao.countByName(name);
    }

    public void insertPattern(AlertConfig pattern) {
        dao.insertPattern(pattern);
    }

    public void updatePattern(AlertConfig pattern) {
        dao.updatePattern(pattern);
    }

    /** Deletes the pattern; the table sends the apps that used it back to pattern 1. */
    public void deleteSmsPattern(int id) {
        dao.deletePattern(id);
    }

    /** The same fall-back to pattern 1 in the rules map. */
    public void deleteGroupPattern(int id) {
        // Only the map changes here; deleteSmsPattern's foreign key handles the table rows.
        // Example: app a on pattern 3 and app b on pattern 5; deleteGroupPattern(3) moves a to 1
        // and leaves b on 5.
        for (AppRule rule : rules.values()) {
            if (rule.getPatternId() == id) {
                rule.setPatternId(1);
            }
        }
    }

    /** Null when the app has no rule. */
    public AppRule findRule(String packageName) {
        // Reads the database, not the rules map.
        return dao.findRule(packageName);
    }

    public void insertRule(AppRule rule) {
        // The DAO inserts with REPLACE, so a second rule for the same package overwrites the
        // first, just as the map's put does.
        dao.insertRule(rule);
        rules.put(rule.getPackageName(), rule);
    }

    public void updateRule(AppRule rule) {
        // @Update changes nothing in the table when no row has this package, yet the map still
        // receives the rule.
        dao.updateRule(rule);
        rules.put(rule.getPackageName(), rule);
    }
}
