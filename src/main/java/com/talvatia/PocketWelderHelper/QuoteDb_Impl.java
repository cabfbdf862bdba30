/*
 * Supplies Room with what it needs to open, check and track the quotes database declared by
 * QuoteDb. The open delegate creates the quotes table and Room's metadata table on a fresh file,
 * drops quotes when tables must be rebuilt, and on each open compares the table found on disk with
 * the expected column set. The invalidation tracker watches the single quotes table. quoteDao()
 * lazily builds one QuoteDao_Impl bound to this database.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class QuoteDb_Impl extends QuoteDb {
  // Volatile so that the unlocked null check in quoteDao sees a fully set reference written by
  // another thread.
  private volatile QuoteDao _quoteDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Version 2 matches the @Database annotation. The first hash string is the one written into
    // room_master_table below.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(2, "43f7bb3d3f73bc3514f600dc74a2d9ca", "b52f761c43ace48b8ffb00b8ef1e0132") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Primitive fields map to NOT NULL columns, and the String and items fields to nullable
        // TEXT. This must stay in step with the column map in onValidateSchema and with the
        // statements in QuoteDao_Impl.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `quotes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `clientName` TEXT, `clientEmail` TEXT, `projectName` TEXT, `projectDescription` TEXT, `consumables` REAL NOT NULL, `markupPercent` REAL NOT NULL, `taxPercent` REAL NOT NULL, `discountAmount` REAL NOT NULL, `deliveryCost` REAL NOT NULL, `installationCost` REAL NOT NULL, `createdAtUtc` INTEGER NOT NULL, `updatedAtUtc` INTEGER NOT NULL, `items` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity in one fixed row; OR REPLACE keeps a single row across
        // re-creation.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '43f7bb3d3f73bc3514f600dc74a2d9ca')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Only the quotes table is dropped; room_master_table is left in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `quotes`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Registers the quotes table with the invalidation tracker on every open, so later writes
        // can notify observers.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Removes full-text-search sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public @NonNull RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        final Map<String, TableInfo.Column> _columnsQuotes = new HashMap<String, TableInfo.Column>(14);
        // Arguments are name, type, not-null flag and primary-key position. Only id has position
        // 1, and the null argument means no default value is expected.
        _columnsQuotes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuotes.put("clientName", new TableInfo.Column("clientName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuotes.put("clientEmail", new TableInfo.Column("clientEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuotes.put("projectName", new TableInfo.Column("projectName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuotes.put("projectDescription", new TableInfo.Column("projectDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuotes.put("consumables", new TableInfo.Column("consumables", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuotes.put("markupPercent", new TableInfo.Column("markupPercent", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuotes.put("taxPercent", new TableInfo.Column("taxPercent", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuotes.put("discountAmount", new TableInfo.Column("discountAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuotes.put("deliveryCost", new TableInfo.Column("deliveryCost", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuotes.put("installationCost", new TableInfo.Column("installationCost", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuotes.put("createdAtUtc", new TableInfo.Column("createdAtUtc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuotes.put("updatedAtUtc", new TableInfo.Column("updatedAtUtc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuotes.put("items", new TableInfo.Column("items", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysQuotes = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesQuotes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuotes = new TableInfo("quotes", _columnsQuotes, _foreignKeysQuotes, _indicesQuotes);
        // Reads the table as it exists on disk. Any difference in a column's name, type,
        // nullability or key position makes the open fail, with both layouts in the message.
        final TableInfo _existingQuotes = TableInfo.read(connection, "quotes");
        if (!_infoQuotes.equals(_existingQuotes)) {
          return new RoomOpenDelegate.ValidationResult(false, "quotes(com.talvatia.PocketWelderHelper.Quote).\n"
                  + " Expected:\n" + _infoQuotes + "\n"
                  + " Found:\n" + _existingQuotes);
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
    // No shadow or view tables, so only changes to quotes are reported.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "quotes");
  }

  @Override
  public void clearAllTables() {
    // false says there are no foreign keys to defer while clearing; only quotes is emptied.
    super.performClear(false, "quotes");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // QuoteDao gets the empty list from QuoteDao_Impl, so no converter instances need registering.
    _typeConvertersMap.put(QuoteDao.class, QuoteDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so this set and the list below stay empty. Version changes
    // then rely on the destructive fallback set in QuoteDb.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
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
  public QuoteDao quoteDao() {
    // Fast path without locking once the DAO exists. The synchronized block re-checks, so two
    // threads never build separate instances.
    if (_quoteDao != null) {
      return _quoteDao;
    } else {
      synchronized(this) {
        if(_quoteDao == null) {
          _quoteDao = new QuoteDao_Impl(this);
        }
        return _quoteDao;
      }
    }
  }
}
