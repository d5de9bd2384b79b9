/*
 * Abstract Room database that exposes the pattern DAO and holds shared static state: a companion
 * object, a fixed pool of four executor threads, and a volatile instance field.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.model.room;

import androidx.room.RoomDatabase;

import dao.PatternDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class RoomDatabaseHelper extends RoomDatabase {

    public abstract PatternDao patternDao();

    public static final database.Companion Companion = new database.Companion();

    public static final ExecutorService executor = Executors.newFixedThreadPool(4);

    public static volatile RoomDatabaseHelper instance;
}
