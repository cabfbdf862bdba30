/*
 * Supplies Room with what it needs to open the articles database: an open delegate that creates,
 * drops and checks the articles table, an invalidation tracker over that table, and a lazily built
 * ArticleDao_Impl. Room calls createAllTables on a new file and onValidateSchema when it opens an
 * existing one. The CREATE statement, the expected TableInfo and the identity hash must therefore
 * describe the same table, or opening fails. The DAO keeps a reference to this database and runs
 * every query through it.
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

/**
 * Room database wiring for the single articles table (the local article queue), written by hand
 * in the style of QuoteDb_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile, so a DAO that one thread publishes inside articleDao is seen fully built by threads
  // that read it outside the lock.
  private volatile ArticleDao _articleDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The first hash is the schema identity, stored in room_master_table and checked on open; it
    // must change with the CREATE statement.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "21eebf387c773bcce415d1d808108aad", "8c9e3bd4cab8916de317f92067d3a1fe") {
      // Runs only for a new database file. Besides the table, it writes the identity row that Room
      // compares with the constructor's first hash on later opens, so the two strings must stay
      // equal.
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // date is epoch milliseconds, tags a JSON list (AppDatabase.Converters).
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `articles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `content` TEXT, `author` TEXT, `tags` TEXT, `thumbnailUrl` TEXT, `date` INTEGER)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the single identity row rather than adding a second one.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '21eebf387c773bcce415d1d808108aad')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Drops only articles; room_master_table is left in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `articles`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Registers the articles table with the invalidation tracker on this connection; without
        // it, observers of the table are not told about changes.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Removes any FTS sync triggers before a migration; this schema has no FTS tables, so
        // there is nothing to drop.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public @NonNull RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // One entry per column of the CREATE statement: name, SQLite type, not-null flag and
        // primary-key position. Only id is NOT NULL, with position 1; the other six columns are
        // nullable, with position 0.
        final Map<String, TableInfo.Column> _columnsArticles = new HashMap<String, TableInfo.Column>(7);
        _columnsArticles.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticles.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticles.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticles.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticles.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticles.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticles.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty because the table declares no foreign keys or indices; TableInfo.equals compares
        // these sets too, so an index added to the table must also be added here.
        final Set<TableInfo.ForeignKey> _foreignKeysArticles = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesArticles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArticles = new TableInfo("articles", _columnsArticles, _foreignKeysArticles, _indicesArticles);
        // Reads the actual definition of the table from the open file.
        final TableInfo _existingArticles = TableInfo.read(connection, "articles");
        if (!_infoArticles.equals(_existingArticles)) {
          // The message carries both definitions, so a mismatch such as a column changed from
          // INTEGER to TEXT shows up side by side; Room then refuses to open the database.
          return new RoomOpenDelegate.ValidationResult(false, "articles(com.talvatia.PocketWelderHelper.Article).\n"
                  + " Expected:\n" + _infoArticles + "\n"
                  + " Found:\n" + _existingArticles);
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
    // Tracks only articles; there are no shadow tables or views, hence the empty maps.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "articles");
  }

  @Override
  public void clearAllTables() {
    // false because there are no foreign keys, so Room need not turn foreign-key checks off and on
    // around the delete.
    super.performClear(false, "articles");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // ArticleDao_Impl calls AppDatabase.Converters statically, so it asks Room for no converter
    // instances.
    _typeConvertersMap.put(ArticleDao.class, ArticleDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    // No auto-migration specs or auto-migrations: the schema has a single version.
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
  public ArticleDao articleDao() {
    if (_articleDao != null) {
      return _articleDao;
    } else {
      synchronized(this) {
        if(_articleDao == null) {
          // Built at most once per database; every later call returns this same DAO.
          _articleDao = new ArticleDao_Impl(this);
        }
        return _articleDao;
      }
    }
  }
}
