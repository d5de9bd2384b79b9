/*
 * Declares the Room queries on three tables; Room generates the implementation. The list and
 * search queries return LiveData, which Room runs off the main thread and emits again whenever the
 * table changes. The single-row reads, counts and writes are plain methods that run on the
 * caller's thread. Searches are substring LIKE matches, which SQLite compares without case for
 * ASCII letters.
 */
package app.flash.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import model.AlertConfig;
import model.AppRule;
import model.CallFlashPattern;

/**
 * Queries on the three tables of RoomDatabaseHelper: call patterns, notification patterns and the
 * pattern chosen per app.
 */
@Dao
public interface VelviNexDao {
    @Query("SELECT * FROM CallVelviNexData")
    LiveData<List<CallFlashPattern>> getCallPatterns();

    /**
     * An empty query becomes '%%' and returns every row; a % or _ inside the query acts as a
     * wildcard.
     */
    @Query("SELECT * FROM CallVelviNexData WHERE callVelviNexName LIKE '%' || :query || '%'")
    LiveData<List<CallFlashPattern>> searchCallPatterns(String query);

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM CallVelviNexData WHERE callVelviNexId = :id")
    CallFlashPattern getCallPattern(int id);

    /**
     * An exact comparison with =, which SQLite makes case-sensitive by default, unlike the LIKE
     * search.
     */
    @Query("SELECT COUNT(*) FROM CallVelviNexData WHERE callVelviNexName = :name")
    int countCallPatternsByName(String name);

    /**
     * Uses the default ABORT strategy: an id of 0 gets a new generated id, while an id that
     * already exists makes the insert throw.
     */
    @Insert
    void insertCallPattern(CallFlashPattern pattern);

    /**
     * Matches on the primary key; when no row has that key, nothing changes.
     */
    @Update
    void updateCallPattern(CallFlashPattern pattern);

    @Query("DELETE FROM CallVelviNexData WHERE callVelviNexId = :id")
    void deleteCallPattern(int id);

    @Query("SELECT * FROM NotificationVelviNexData")
    LiveData<List<AlertConfig>> getNotificationPatterns();

    @Query("SELECT * FROM NotificationVelviNexData WHERE notificationVelviNexName LIKE '%' || :query || '%'")
    LiveData<List<AlertConfig>> searchNotificationPatterns(String query);

    @Query("SELECT * FROM NotificationVelviNexData WHERE notificationVelviNexId = :id")
    AlertConfig getPattern(int id);

    @Query("SELECT COUNT(*) FROM NotificationVelviNexData WHERE notificationVelviNexName = :name")
    int countByName(String name);

    @Insert
    void insertPattern(AlertConfig pattern);

    @Update
    void updatePattern(AlertConfig pattern);

    /** The apps that used the pattern go back to pattern 1 (ON DELETE SET DEFAULT). */
    @Query("DELETE FROM NotificationVelviNexData WHERE notificationVelviNexId = :id")
    void deletePattern(int id);

    /**
     * Synchronous rather than LiveData, because PatternRepository's constructor needs the rows at
     * once.
     */
    @Query("SELECT * FROM ApplicationPatternData")
    List<AppRule> getRules();

    @Query("SELECT * FROM ApplicationPatternData WHERE applicationPackageName = :packageName")
    AppRule findRule(String packageName);

    /**
     * REPLACE removes any row with the same package name before inserting, so each package keeps
     * one rule.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRule(AppRule rule);

    @Update
    void updateRule(AppRule rule);
}
