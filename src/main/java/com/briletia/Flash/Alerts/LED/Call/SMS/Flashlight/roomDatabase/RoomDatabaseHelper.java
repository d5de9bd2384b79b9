/*
 * Builds the single Room database for call patterns, notification patterns and per-app rules, and
 * fills the pattern tables with defaults whenever one is found empty. getInstance lazily creates
 * the database; Room then runs the 1-to-2 migration when an older file exists, and the onOpen
 * callback seeds on every open. The migration copies the version-1 tables into the new schema in a
 * fixed order: plain patterns, the first default call pattern, then app rows. It then seeds and
 * drops the old tables. seedDefaultPatterns is shared by the migration and the open callback, and
 * only inserts into tables that have no rows.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.roomDatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.flash.SettingsStore;

import app.flash.dao.VelviNexDao;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import model.AlertConfig;
import model.AppRule;
import model.CallFlashPattern;

/**
 * The version here must match the migration's end version (1 to 2), or Room would not use that
 * migration.
 */
@Database(entities = {CallFlashPattern.class, AlertConfig.class, AppRule.class}, version = 2, exportSchema = false)
public abstract class RoomDatabaseHelper extends RoomDatabase {
    // A fixed pool of four threads, created once when the class loads and shared through this
    // public field.
    public static final ExecutorService executor = Executors.newFixedThreadPool(4);
    // Lazily built singleton; it is only read or assigned inside the synchronized getInstance.
    private static RoomDatabaseHelper instance;
    public abstract VelviNexDao patternDao();

    // Each table is counted first and gets its two default rows only when the count is 0, so
    // repeated calls add nothing once a table holds any row. If a user deletes every call pattern,
    // the next open inserts both call defaults again. Each insert has its own try so one failure
    // does not stop the other. The outer try means a failing count query skips only that table's
    // seeding.
    public static void seedDefaultPatterns(SupportSQLiteDatabase db) {
        try {
            android.database.Cursor cursor = db.query("SELECT COUNT(*) FROM CallVelviNexData");
            if (cursor.moveToFirst() && cursor.getInt(0) == 0) {
                try {
                    android.content.ContentValues cv = new android.content.ContentValues();
                    cv.put("callVelviNexName", "Call Pattern 1");
                    // Pattern 1 is continuous, so its count of 1 is not what
                    // CallReceiver.startPattern uses; it passes 100 flashes instead.
                    cv.put("isCallVelviNexContinuous", 1);
                    cv.put("countOfFlash", 1);
                    cv.put("onDurationOfFlash", 100);
                    cv.put("offDurationOfFlash", 400);
                    // No id is put, so the AUTOINCREMENT key assigns it.
                    db.insert("CallVelviNexData", SQLiteDatabase.CONFLICT_NONE, cv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    android.content.ContentValues cv = new android.content.ContentValues();
                    cv.put("callVelviNexName", "Call Pattern 2");
                    cv.put("isCallVelviNexContinuous", 0);
                    cv.put("countOfFlash", 5);
                    cv.put("onDurationOfFlash", 200);
                    cv.put("offDurationOfFlash", 200);
                    db.insert("CallVelviNexData", SQLiteDatabase.CONFLICT_NONE, cv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
            // Notification rows have no continuous column, so only count and on/off durations are
            // seeded.
            android.database.Cursor cursor = db.query("SELECT COUNT(*) FROM NotificationVelviNexData");
            if (cursor.moveToFirst() && cursor.getInt(0) == 0) {
                try {
                    android.content.ContentValues cv = new android.content.ContentValues();
                    cv.put("notificationVelviNexName", "Notification Pattern 1");
                    cv.put("countOfFlash", 2);
                    cv.put("onDurationOfFlash", 100);
                    cv.put("offDurationOfFlash", 100);
                    db.insert("NotificationVelviNexData", SQLiteDatabase.CONFLICT_NONE, cv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    android.content.ContentValues cv = new android.content.ContentValues();
                    cv.put("notificationVelviNexName", "Notification Pattern 2");
                    cv.put("countOfFlash", 4);
                    cv.put("onDurationOfFlash", 200);
                    cv.put("offDurationOfFlash", 200);
                    db.insert("NotificationVelviNexData", SQLiteDatabase.CONFLICT_NONE, cv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Synchronized so concurrent first calls build exactly one instance. The application context
    // keeps the singleton from holding a receiver's or activity's context. Destructive fallback
    // recreates the database when no migration covers the versions, and main-thread queries are
    // permitted.
    public static synchronized RoomDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), RoomDatabaseHelper.class, "flashalerts_db")
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .setJournalMode(RoomDatabase.JournalMode.AUTOMATIC)
                    .addMigrations(new Migration(1, 2) {
                        @Override
                        public void migrate(SupportSQLiteDatabase db) {
                            // Everything below runs in one transaction, so the old tables are
                            // dropped only after all their rows have been read.
                            db.beginTransaction();
                            
                            // The old tables are created if absent, so the SELECT and DROP
                            // statements below still succeed on a version-1 file that lacks one of
                            // them.
                            db.execSQL("CREATE TABLE IF NOT EXISTS `contactsdata` (`_id` INTEGER PRIMARY KEY,`name` TEXT,`phone_number` TEXT,`blink_state` TEXT,`pattern_name_call` TEXT,`pattern_name_sms` TEXT,`flash_on_call` TEXT,`flash_on_sms` TEXT)");
                            db.execSQL("CREATE TABLE IF NOT EXISTS `patterndata` (`_id` INTEGER PRIMARY KEY,`pattern_name` TEXT,`pattern_type` TEXT,`pattern_no_flash` TEXT,`pattern_on_interval` INTEGER,`pattern_off_interval` INTEGER,`pattern_type2` TEXT)");
                            db.execSQL("CREATE TABLE IF NOT EXISTS `defultdata` (`_id` INTEGER PRIMARY KEY,`pattern_name` TEXT,`pattern_type` TEXT,`pattern_no_flash` TEXT,`pattern_on_interval` INTEGER,`pattern_off_interval` INTEGER,`pattern_type2` TEXT)");
                            db.execSQL("CREATE TABLE IF NOT EXISTS `applicationdata` (`_id` INTEGER PRIMARY KEY,`apps_name` TEXT,`apps_package_name` TEXT,`apps_blink_state` TEXT,`apps_pattern_name` TEXT,`apps_flash_on` TEXT)");
                            // The new tables must match the schemas Room derives from the entity
                            // classes, because Room checks the tables after a migration.
                            db.execSQL("CREATE TABLE IF NOT EXISTS `CallVelviNexData` (`callVelviNexId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `callVelviNexName` TEXT, `isCallVelviNexContinuous` INTEGER NOT NULL DEFAULT 1, `countOfFlash` INTEGER NOT NULL DEFAULT 2, `onDurationOfFlash` INTEGER NOT NULL DEFAULT 200, `offDurationOfFlash` INTEGER NOT NULL DEFAULT 200)");
                            db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationVelviNexData` (`notificationVelviNexId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notificationVelviNexName` TEXT, `countOfFlash` INTEGER NOT NULL DEFAULT 2, `onDurationOfFlash` INTEGER NOT NULL DEFAULT 200, `offDurationOfFlash` INTEGER NOT NULL DEFAULT 200)");
                            // If a referenced notification pattern is deleted, ON DELETE SET
                            // DEFAULT resets the row's pattern id to 1.
                            db.execSQL("CREATE TABLE IF NOT EXISTS `ApplicationPatternData` (`applicationPackageName` TEXT NOT NULL, `notificationVelviNexId` INTEGER NOT NULL DEFAULT 1, `isApplicationFlashOn` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`applicationPackageName`), FOREIGN KEY(`notificationVelviNexId`) REFERENCES `NotificationVelviNexData`(`notificationVelviNexId`) ON UPDATE NO ACTION ON DELETE SET DEFAULT )");
                            
                            // Columns are read by position: 1 name, 2 type, 3 flash count, 4 on
                            // interval, 5 off interval, 6 call-or-other. The count is stored as
                            // TEXT, and SQLite converts a value like "5" to 5 for getInt. Each row
                            // has its own try, so one bad row only skips itself. For example, a
                            // null in column 6 throws on equalsIgnoreCase and that row is lost.
                            android.database.Cursor cursor = db.query("SELECT * FROM patterndata");
                            try {
                                if (cursor.moveToFirst()) {
                                    do {
                                        try {
                                            String pName = cursor.getString(1);
                                            String pType = cursor.getString(2);
                                            int pFlash = cursor.getInt(3);
                                            int pOnInterval = cursor.getInt(4);
                                            int pOffInterval = cursor.getInt(5);
                                            String pTypeCall = cursor.getString(6);
                                            
                                            android.content.ContentValues cv = new android.content.ContentValues();
                                            // Any row not tagged "call" (in any letter case)
                                            // becomes a notification pattern.
                                            if (pTypeCall.equalsIgnoreCase("call")) {
                                                cv.put("callVelviNexName", pName);
                                                // "Continuous" in any case gives 1; any other type
                                                // gives 0.
                                                cv.put("isCallVelviNexContinuous", pType.equalsIgnoreCase("Continuous") ? 1 : 0);
                                                cv.put("countOfFlash", pFlash);
                                                cv.put("onDurationOfFlash", pOnInterval);
                                                cv.put("offDurationOfFlash", pOffInterval);
                                                db.insert("CallVelviNexData", SQLiteDatabase.CONFLICT_NONE, cv);
                                            } else {
                                                cv.put("notificationVelviNexName", pName);
                                                cv.put("countOfFlash", pFlash);
                                                cv.put("onDurationOfFlash", pOnInterval);
                                                cv.put("offDurationOfFlash", pOffInterval);
                                                db.insert("NotificationVelviNexData", SQLiteDatabase.CONFLICT_NONE, cv);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } while (cursor.moveToNext());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            cursor.close();

                            // Migrating default pattern data
                            android.database.Cursor defultCursor = db.query("SELECT * FROM defultdata");
                            // Only default rows tagged "call" whose name is not "Defult_call" are
                            // copied. The break after the first such row means any later default
                            // rows are never copied.
                            try {
                                if (defultCursor.moveToFirst()) {
                                    do {
                                        try {
                                            String pName = defultCursor.getString(1);
                                            String pType = defultCursor.getString(2);
                                            int pFlash = defultCursor.getInt(3);
                                            int pOnInterval = defultCursor.getInt(4);
                                            int pOffInterval = defultCursor.getInt(5);
                                            String pTypeCall = defultCursor.getString(6);
                                            
                                            if (pTypeCall.equalsIgnoreCase("call") && !pName.equalsIgnoreCase("Defult_call")) {
                                                android.content.ContentValues cv = new android.content.ContentValues();
                                                cv.put("callVelviNexName", pName);
                                                cv.put("isCallVelviNexContinuous", pType.equalsIgnoreCase("Continuous") ? 1 : 0);
                                                cv.put("countOfFlash", pFlash);
                                                cv.put("onDurationOfFlash", pOnInterval);
                                                cv.put("offDurationOfFlash", pOffInterval);
                                                db.insert("CallVelviNexData", SQLiteDatabase.CONFLICT_NONE, cv);

                                                // The copied row is read back by name to get its
                                                // generated id; doubling quotes keeps a name like
                                                // O'Neil valid SQL. If an earlier-copied pattern has
                                                // the same name, moveToFirst returns that earlier
                                                // row.
                                                android.database.Cursor savedCursor = db.query("SELECT * FROM CallVelviNexData WHERE callVelviNexName =  '"+pName.replace("'", "''")+"'");
                                                if (savedCursor.moveToFirst()) {
                                                    try {
                                                        CallFlashPattern callVelviNex = new CallFlashPattern();
                                                        // Column positions follow the CallVelviNexData
                                                        // definition above: id, name, continuous, count, on,
                                                        // off.
                                                        callVelviNex.setId(savedCursor.getInt(0));
                                                        callVelviNex.setName(savedCursor.getString(1));
                                                        callVelviNex.setContinuous(savedCursor.getInt(2));
                                                        callVelviNex.setCount(savedCursor.getInt(3));
                                                        callVelviNex.setOnDuration(savedCursor.getInt(4));
                                                        callVelviNex.setOffDuration(savedCursor.getInt(5));
                                                        // The context here is the one passed to getInstance,
                                                        // captured by this anonymous class.
                                                        SettingsStore.getInstance().saveCallVelviNex(context, callVelviNex);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                savedCursor.close();
                                                // Only the first migrated default call pattern is handled
                                                break;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } while (defultCursor.moveToNext());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            defultCursor.close();

                            // Migrating app data
                            android.database.Cursor appCursor = db.query("SELECT * FROM applicationdata");
                            // Columns used: 2 package, 4 pattern name, 5 on flag. Each app is
                            // linked to the notification pattern with the same name, found among
                            // rows already copied.
                            try {
                                if (appCursor.moveToFirst()) {
                                    do {
                                        try {
                                            String packageName = appCursor.getString(2);
                                            String patternName = appCursor.getString(4);
                                            String isOn = appCursor.getString(5);
                                            // Id 1 is kept when no name matches. In a fresh table,
                                            // AUTOINCREMENT gives id 1 to the first notification
                                            // row stored: either a copied row or, if none were
                                            // copied, Notification Pattern 1 seeded below.
                                            int notificationVelviNexId = 1;
                                            try {
                                                // String.valueOf turns a null name into the text
                                                // "null", so the lookup just misses instead of
                                                // throwing.
                                                android.database.Cursor getIdCursor = db.query("SELECT notificationVelviNexId FROM NotificationVelviNexData WHERE notificationVelviNexName = '"+ String.valueOf(patternName).replace("'", "''") +"'");
                                                if (getIdCursor.moveToFirst()) {
                                                    notificationVelviNexId = getIdCursor.getInt(0);
                                                }
                                                getIdCursor.close();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            android.content.ContentValues cv = new android.content.ContentValues();
                                            cv.put("applicationPackageName", packageName);
                                            cv.put("notificationVelviNexId", notificationVelviNexId);
                                            // "true" in any case gives 1, anything else 0. A null
                                            // flag throws and skips the row.
                                            cv.put("isApplicationFlashOn", isOn.equalsIgnoreCase("true") ? 1 : 0);
                                            // A package already inserted violates the primary key,
                                            // and the per-row catch means that duplicate is not
                                            // stored.
                                            db.insert("ApplicationPatternData", SQLiteDatabase.CONFLICT_NONE, cv);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } while (appCursor.moveToNext());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            appCursor.close();

                            // Seeding after the copies means defaults appear only in tables that
                            // received no migrated rows. For example, with three old call patterns
                            // and no others, the call table keeps those three and the notification
                            // table gets the two defaults.
                            seedDefaultPatterns(db);

                            // The drops come after all reads, since each copy step above queries
                            // these tables.
                            db.execSQL("DROP TABLE contactsdata");
                            db.execSQL("DROP TABLE patterndata");
                            db.execSQL("DROP TABLE defultdata");
                            db.execSQL("DROP TABLE applicationdata");

                            // Marking success before endTransaction makes the copies, seeding and
                            // drops commit together.
                            db.setTransactionSuccessful();
                            db.endTransaction();
                        }
                    })
                    .addCallback(new RoomDatabase.Callback() {
                        // Only onOpen is overridden, so a newly created database is seeded on its
                        // first open. Databases whose pattern tables were emptied are also
                        // refilled here.
                        @Override
                        public void onOpen(SupportSQLiteDatabase db) {
                            super.onOpen(db);
                            seedDefaultPatterns(db);
                        }
                    })
                    .build();
        }
        // Every caller gets the same instance after the first build.
        return instance;
    }
}
