/*
 * Runs each ArticleDao query as a blocking call through the database: inserts and deletes inside a
 * write transaction, selects read-only. readArticle rebuilds each row into an Article and passes
 * tags and date through the converters, the reverse of what bind does on insert. Both selects
 * order by id, so the lowest remaining id is the head of the queue.
 */
package com.talvatia.PocketWelderHelper;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the articles table (the local queue), written by hand in the style of
 * QuoteDao_Impl. date and tags go through AppDatabase.Converters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ArticleDao_Impl implements ArticleDao {
  private final RoomDatabase __db;

  // Built once; its query and bind map every inserted Article onto the seven columns.
  private final EntityInsertAdapter<Article> __insertAdapterOfArticle;

  public ArticleDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfArticle = new EntityInsertAdapter<Article>() {
      // OR ABORT: inserting an Article whose non-zero id already exists fails the statement and
      // throws instead of replacing the row.
      @Override
      protected @NonNull String createQuery() {
        // nullif(?, 0) lets SQLite assign the key to a new Article with the default id.
        return "INSERT OR ABORT INTO `articles` (`id`,`title`,`content`,`author`,`tags`,`thumbnailUrl`,`date`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Article entity) {
        // Example: a new Article has id 0, which nullif turns into NULL so SQLite picks the key;
        // an Article read back with id 5 is inserted with 5.
        statement.bindLong(1, entity.getId());
        bindText(statement, 2, entity.getTitle());
        bindText(statement, 3, entity.getContent());
        bindText(statement, 4, entity.getAuthor());
        // Tags go in as a JSON string, or as SQL NULL when the list is null.
        bindText(statement, 5, AppDatabase.Converters.fromTags(entity.getTags()));
        bindText(statement, 6, entity.getThumbnailUrl());
        final Long _tmp = AppDatabase.Converters.fromDate(entity.getDate());
        // A null date stays SQL NULL rather than 0, so it reads back as null and not as the epoch.
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp);
        }
      }
    };
  }

  private static void bindText(final SQLiteStatement statement, final int index, final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindText(index, value);
    }
  }

  @Override
  public long insert(final Article article) {
    // Read-only false and in-transaction true, so the write is atomic; the result is the new row
    // id.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfArticle.insertAndReturnId(_connection, article);
    });
  }

  @Override
  public List<Article> getAllArticles() {
    final String _sql = "SELECT * FROM articles ORDER BY id ASC";
    // Read-only with no transaction; blocks the calling thread until every row has been read.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<Article> _result = new ArrayList<Article>();
        while (_stmt.step()) {
          _result.add(readArticle(_stmt));
        }
        return _result;
      } finally {
        // Closed in finally, so a failure in readArticle still releases the statement.
        _stmt.close();
      }
    });
  }

  // Returns null when the queue is empty.
  @Override
  public Article getNextArticle() {
    final String _sql = "SELECT * FROM articles ORDER BY id ASC LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Only the first row of the ordered result is read.
        return _stmt.step() ? readArticle(_stmt) : null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteArticleById(final int id) {
    final String _sql = "DELETE FROM articles WHERE id = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, id);
        // One step runs the delete; an id with no row deletes nothing and raises no error.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void clearTable() {
    final String _sql = "DELETE FROM articles";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Removes every row. With AUTOINCREMENT, ids are not reused, so new inserts continue above
        // the highest id used before.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Columns are looked up by name, so the order of SELECT * does not matter.
  private static Article readArticle(final SQLiteStatement _stmt) {
    final Article _item = new Article();
    // The key is stored as a 64-bit integer and narrowed to int here.
    _item.setId((int) _stmt.getLong(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id")));
    _item.setTitle(readText(_stmt, "title"));
    _item.setContent(readText(_stmt, "content"));
    _item.setAuthor(readText(_stmt, "author"));
    _item.setTags(AppDatabase.Converters.toTags(readText(_stmt, "tags")));
    _item.setThumbnailUrl(readText(_stmt, "thumbnailUrl"));
    final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
    // isNull is checked first because getLong on NULL returns 0, which would turn a missing date
    // into the epoch start.
    _item.setDate(AppDatabase.Converters.toDate(_stmt.isNull(_columnIndexOfDate) ? null : _stmt.getLong(_columnIndexOfDate)));
    return _item;
  }

  private static String readText(final SQLiteStatement _stmt, final String column) {
    final int _index = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, column);
    // The same null check as for date, so SQL NULL becomes a Java null rather than empty text.
    return _stmt.isNull(_index) ? null : _stmt.getText(_index);
  }

  public static @NonNull List<Class<?>> getRequiredConverters() {
    // Empty because the converters are static methods called directly, so Room need not supply
    // instances.
    return Collections.emptyList();
  }
}
