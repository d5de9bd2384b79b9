package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.model.room;

import K1.f_2;

import dao.DatabaseOpenDelegate;
import dao.PatternDao;

import g7.b_2;

import i2.k_2;

import i6.l_2;

import initializers.DaoInitializer;

import j6.t_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import x6.w_2;

public final class RoomDatabaseHelper_Impl extends RoomDatabaseHelper {
  public static final int $stable;
  public final l_2 _patternDao = b_2.x(new DaoInitializer(3, this));

  static {
    $stable = 0;
  }

  @Override
  public final List d(LinkedHashMap autoMigrationSpecsMap) {
    // Returns a new empty list on each call, and the specs map is never read.
    final List _autoMigrations = new ArrayList<>();
    return _autoMigrations;
  }

  @Override
  public final k_2 e() {
    final LinkedHashMap _shadowTablesMap = new LinkedHashMap<>();
    final LinkedHashMap _viewTables = new LinkedHashMap<>();
    // These three table names go along with the two empty maps, so no shadow or view tables are
    // declared.
    return new k_2(this, _shadowTablesMap, _viewTables, "CallVelviNexData","NotificationVelviNexData","ApplicationPatternData");
  }

  @Override
  public final f_2 f() {
    final DatabaseOpenDelegate _openDelegate = new DatabaseOpenDelegate(this);
    return _openDelegate;
  }

  @Override
  public final Set j() {
    // Always empty, matching the empty migration list returned by d().
    final LinkedHashSet _autoMigrationSpecsSet = new LinkedHashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final LinkedHashMap k() {
    final LinkedHashMap _typeConvertersMap = new LinkedHashMap<>();
    _typeConvertersMap.put(w_2.a(PatternDao.class), t_2.v);
    return _typeConvertersMap;
  }

  @Override
  public final PatternDao patternDao() {
    // The cast is unchecked; it fails only if the initializer produces something other than a
    // PatternDao.
    return (PatternDao) _patternDao.getValue();
  }
}
