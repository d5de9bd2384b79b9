/*
 * Concrete Room database that gives Room its schema hooks. It registers an invalidation tracker
 * over three tables and supplies an open delegate. It declares no auto-migrations or migration
 * specs, and it builds the pattern DAO lazily.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.model.room;

import K1.f_2;

import androidx.room.InvalidationTracker;

import dao.DatabaseOpenDelegate;
import dao.PatternDao;

import initializers.DaoInitializer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Reflection;

public final class RoomDatabaseHelper_Impl extends RoomDatabaseHelper {
  public static final int $stable;
  /**
   * DaoInitializer runs with this database on the first patternDao() call only; every later call
   * returns the same DAO from the Lazy.
   */
  public final Lazy _patternDao = LazyKt.lazy(new DaoInitializer(3, this));

  static {
    $stable = 0;
  }

  @Override
  public final List createAutoMigrations(LinkedHashMap autoMigrationSpecsMap) {
    // No auto-migrations are declared, so Room gets an empty list whatever specs are passed in.
    final List _autoMigrations = new ArrayList<>();
    return _autoMigrations;
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final LinkedHashMap _shadowTablesMap = new LinkedHashMap<>();
    final LinkedHashMap _viewTables = new LinkedHashMap<>();
    // There are no shadow tables or views, so both maps stay empty. Only these three table names
    // are observed for change notifications.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CallVelviNexData","NotificationVelviNexData","ApplicationPatternData");
  }

  @Override
  public final f_2 createOpenDelegate() {
    final DatabaseOpenDelegate _openDelegate = new DatabaseOpenDelegate(this);
    return _openDelegate;
  }

  @Override
  public final Set getRequiredAutoMigrationSpecClasses() {
    // Always empty, matching the empty migration list returned by createAutoMigrations().
    final LinkedHashSet _autoMigrationSpecsSet = new LinkedHashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final LinkedHashMap getRequiredTypeConverterClasses() {
    final LinkedHashMap _typeConvertersMap = new LinkedHashMap<>();
    // Maps the PatternDao class to an empty list, meaning the DAO declares no type converters.
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(PatternDao.class), EmptyList.INSTANCE);
    return _typeConvertersMap;
  }

  @Override
  public final PatternDao patternDao() {
    return (PatternDao) _patternDao.getValue();
  }
}
