/*
 * Room's concrete form of AppDatabaseWS. A RoomOpenDelegate creates, drops and checks the
 * custom_weld_settings table and tracks its changes. Room runs createAllTables on a new file and
 * onValidateSchema on open; onValidateSchema compares the live table with the expected columns
 * and, on a mismatch, returns a failure that prints both. customWeldSettingDao builds one
 * CustomWeldSettingDao_Impl per database the first time it is called.
 */
package com.talvatia.PocketWelderHelper;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDatabaseWS_Impl extends AppDatabaseWS {
  private volatile CustomWeldSettingDao _customWeldSettingDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Version 4 must match the @Database annotation on AppDatabaseWS, and the first string is the
    // same one written into room_master_table by createAllTables.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(4, "e7173398db904d4d23afb0155a04e7ff", "9acfdb26b60194dd160b75e6dafd1608") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Column names and types here must stay in step with the column map in onValidateSchema;
        // only id is NOT NULL, and every other column is nullable TEXT.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `custom_weld_settings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `weldType` TEXT, `materialOrElectrodeType` TEXT, `thickness` TEXT, `wireSize` TEXT, `speeds` TEXT, `gas` TEXT, `voltage` TEXT, `amperage` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed id, so running this again
        // overwrites that row rather than adding one.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e7173398db904d4d23afb0155a04e7ff')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Only the data table is dropped; room_master_table is left in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `custom_weld_settings`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Starts change tracking on each open, so observers of custom_weld_settings are told about
        // writes.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Removes any FTS sync triggers before migrations change the schema.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // The capacity of 10 matches the ten columns listed below.
        final Map<String, TableInfo.Column> _columnsCustomWeldSettings = new HashMap<String, TableInfo.Column>(10);
        // id is the only not-null column and sits at primary-key position 1; the others use 0,
        // which keeps them out of the key.
        _columnsCustomWeldSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomWeldSettings.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomWeldSettings.put("weldType", new TableInfo.Column("weldType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomWeldSettings.put("materialOrElectrodeType", new TableInfo.Column("materialOrElectrodeType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomWeldSettings.put("thickness", new TableInfo.Column("thickness", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomWeldSettings.put("wireSize", new TableInfo.Column("wireSize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomWeldSettings.put("speeds", new TableInfo.Column("speeds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomWeldSettings.put("gas", new TableInfo.Column("gas", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomWeldSettings.put("voltage", new TableInfo.Column("voltage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomWeldSettings.put("amperage", new TableInfo.Column("amperage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysCustomWeldSettings = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesCustomWeldSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomWeldSettings = new TableInfo("custom_weld_settings", _columnsCustomWeldSettings, _foreignKeysCustomWeldSettings, _indicesCustomWeldSettings);
        final TableInfo _existingCustomWeldSettings = TableInfo.read(connection, "custom_weld_settings");
        // The comparison covers columns, foreign keys and indices, so a field added to
        // CustomWeldSetting but missing from the map above makes this check fail.
        if (!_infoCustomWeldSettings.equals(_existingCustomWeldSettings)) {
          return new RoomOpenDelegate.ValidationResult(false, "custom_weld_settings(com.talvatia.PocketWelderHelper.CustomWeldSetting).\n"
                  + " Expected:\n" + _infoCustomWeldSettings + "\n"
                  + " Found:\n" + _existingCustomWeldSettings);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only custom_weld_settings is watched, with no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "custom_weld_settings");
  }

  @Override
  public void clearAllTables() {
    super.performClear(false, "custom_weld_settings");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Supplies whatever converters the DAO declares, keyed by the DAO class.
    _typeConvertersMap.put(CustomWeldSettingDao.class, CustomWeldSettingDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    // No auto-migration specs or auto-migrations exist, so version changes fall to the destructive
    // fallback set in AppDatabaseWS.
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public CustomWeldSettingDao customWeldSettingDao() {
    // The volatile field lets callers skip the lock once the DAO exists; the second null check
    // inside the lock stops two threads from both building one.
    if (_customWeldSettingDao != null) {
      return _customWeldSettingDao;
    } else {
      synchronized(this) {
        if(_customWeldSettingDao == null) {
          _customWeldSettingDao = new CustomWeldSettingDao_Impl(this);
        }
        return _customWeldSettingDao;
      }
    }
  }
}
