/*
 * Saves Quote objects to the quotes table of a Room database and reads them back. The constructor
 * builds three statement adapters that share one column order, and insert, delete and update each
 * run their adapter inside a blocking write transaction on the shared database. getAll and getById
 * run read-only queries, look up every column index by name, then copy each row field by field
 * into a new Quote. The items value passes through QuoteConverters in both directions. The read
 * methods prepare and close their own statement on every call.
 */
package com.talvatia.PocketWelderHelper;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QuoteDao_Impl implements QuoteDao {
  // Database that every operation runs against; all five DAO methods pass it to
  // DBUtil.performBlocking.
  private final RoomDatabase __db;

  // Builds and binds the INSERT for one Quote; insert() is its only caller in this class.
  private final EntityInsertAdapter<Quote> __insertAdapterOfQuote;

  // Deletes by primary key alone, so only the id of the passed Quote matters.
  private final EntityDeleteOrUpdateAdapter<Quote> __deleteAdapterOfQuote;

  // Rewrites every column of the row whose id matches the Quote's id.
  private final EntityDeleteOrUpdateAdapter<Quote> __updateAdapterOfQuote;

  public QuoteDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Parameters 1 to 14 follow the column list in createQuery. bind must keep the same order, or
    // values land in the wrong columns.
    this.__insertAdapterOfQuote = new EntityInsertAdapter<Quote>() {
      @Override
      protected @NonNull String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a Quote whose id is still 0 gets a fresh key
        // from AUTOINCREMENT, while a nonzero id is stored as given. OR ABORT makes a duplicate id
        // fail the statement with a constraint error instead of replacing the row.
        return "INSERT OR ABORT INTO `quotes` (`id`,`clientName`,`clientEmail`,`projectName`,`projectDescription`,`consumables`,`markupPercent`,`taxPercent`,`discountAmount`,`deliveryCost`,`installationCost`,`createdAtUtc`,`updatedAtUtc`,`items`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Quote entity) {
        statement.bindLong(1, entity.id);
        // Text fields may be null and are bound as SQL NULL. The numeric fields below are
        // primitives and always get a value, matching their NOT NULL columns.
        if (entity.clientName == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.clientName);
        }
        if (entity.clientEmail == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.clientEmail);
        }
        if (entity.projectName == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.projectName);
        }
        if (entity.projectDescription == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.projectDescription);
        }
        statement.bindDouble(6, entity.consumables);
        statement.bindDouble(7, entity.markupPercent);
        statement.bindDouble(8, entity.taxPercent);
        statement.bindDouble(9, entity.discountAmount);
        statement.bindDouble(10, entity.deliveryCost);
        statement.bindDouble(11, entity.installationCost);
        statement.bindLong(12, entity.createdAtUtc);
        statement.bindLong(13, entity.updatedAtUtc);
        // The items value is stored as one text column; a null result from fromItems is bound as
        // NULL.
        final String _tmp = QuoteConverters.fromItems(entity.items);
        if (_tmp == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, _tmp);
        }
      }
    };
    this.__deleteAdapterOfQuote = new EntityDeleteOrUpdateAdapter<Quote>() {
      @Override
      protected @NonNull String createQuery() {
        // Only the id is bound, so a Quote whose id matches no row deletes nothing and raises no
        // error.
        return "DELETE FROM `quotes` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Quote entity) {
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfQuote = new EntityDeleteOrUpdateAdapter<Quote>() {
      @Override
      protected @NonNull String createQuery() {
        // The id appears twice, once to set it (parameter 1) and once to find the row (parameter
        // 15). Both take entity.id, so the key itself never changes. With OR ABORT, a constraint
        // failure stops the update.
        return "UPDATE OR ABORT `quotes` SET `id` = ?,`clientName` = ?,`clientEmail` = ?,`projectName` = ?,`projectDescription` = ?,`consumables` = ?,`markupPercent` = ?,`taxPercent` = ?,`discountAmount` = ?,`deliveryCost` = ?,`installationCost` = ?,`createdAtUtc` = ?,`updatedAtUtc` = ?,`items` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Quote entity) {
        statement.bindLong(1, entity.id);
        if (entity.clientName == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.clientName);
        }
        if (entity.clientEmail == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.clientEmail);
        }
        if (entity.projectName == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.projectName);
        }
        if (entity.projectDescription == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.projectDescription);
        }
        statement.bindDouble(6, entity.consumables);
        statement.bindDouble(7, entity.markupPercent);
        statement.bindDouble(8, entity.taxPercent);
        statement.bindDouble(9, entity.discountAmount);
        statement.bindDouble(10, entity.deliveryCost);
        statement.bindDouble(11, entity.installationCost);
        statement.bindLong(12, entity.createdAtUtc);
        statement.bindLong(13, entity.updatedAtUtc);
        final String _tmp = QuoteConverters.fromItems(entity.items);
        if (_tmp == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, _tmp);
        }
        // Binds the WHERE id; an id with no matching row updates nothing.
        statement.bindLong(15, entity.id);
      }
    };
  }

  @Override
  public long insert(final Quote q) {
    // The flags mean not read-only and inside a transaction. Returns the new row id: inserting a
    // Quote with id 0 into a table whose largest id ever used is 7 gives 8 under AUTOINCREMENT.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfQuote.insertAndReturnId(_connection, q);
    });
  }

  @Override
  public void delete(final Quote q) {
    // The block returns null only because it must yield a value; the count of deleted rows from
    // handle is discarded.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfQuote.handle(_connection, q);
      return null;
    });
  }

  @Override
  public void update(final Quote q) {
    // Same pattern as delete: the affected-row count is dropped, so callers cannot tell whether
    // any row matched.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfQuote.handle(_connection, q);
      return null;
    });
  }

  @Override
  public List<Quote> getAll() {
    // Newest quotes come first by createdAtUtc. Rows with equal timestamps have no defined order
    // among themselves.
    final String _sql = "SELECT * FROM quotes ORDER BY createdAtUtc DESC";
    // Read-only and without an explicit transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Indexes are resolved by name rather than position, so reordering the table's columns
        // does no harm. A missing expected column throws here before any row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfClientName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clientName");
        final int _columnIndexOfClientEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clientEmail");
        final int _columnIndexOfProjectName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectName");
        final int _columnIndexOfProjectDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectDescription");
        final int _columnIndexOfConsumables = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "consumables");
        final int _columnIndexOfMarkupPercent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "markupPercent");
        final int _columnIndexOfTaxPercent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taxPercent");
        final int _columnIndexOfDiscountAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "discountAmount");
        final int _columnIndexOfDeliveryCost = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deliveryCost");
        final int _columnIndexOfInstallationCost = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "installationCost");
        final int _columnIndexOfCreatedAtUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAtUtc");
        final int _columnIndexOfUpdatedAtUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAtUtc");
        final int _columnIndexOfItems = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "items");
        final List<Quote> _result = new ArrayList<Quote>();
        // Each step advances one row. An empty table skips the loop and yields an empty list,
        // never null.
        while (_stmt.step()) {
          final Quote _item;
          _item = new Quote();
          _item.id = _stmt.getLong(_columnIndexOfId);
          if (_stmt.isNull(_columnIndexOfClientName)) {
            _item.clientName = null;
          } else {
            _item.clientName = _stmt.getText(_columnIndexOfClientName);
          }
          if (_stmt.isNull(_columnIndexOfClientEmail)) {
            _item.clientEmail = null;
          } else {
            _item.clientEmail = _stmt.getText(_columnIndexOfClientEmail);
          }
          if (_stmt.isNull(_columnIndexOfProjectName)) {
            _item.projectName = null;
          } else {
            _item.projectName = _stmt.getText(_columnIndexOfProjectName);
          }
          if (_stmt.isNull(_columnIndexOfProjectDescription)) {
            _item.projectDescription = null;
          } else {
            _item.projectDescription = _stmt.getText(_columnIndexOfProjectDescription);
          }
          _item.consumables = _stmt.getDouble(_columnIndexOfConsumables);
          _item.markupPercent = _stmt.getDouble(_columnIndexOfMarkupPercent);
          _item.taxPercent = _stmt.getDouble(_columnIndexOfTaxPercent);
          _item.discountAmount = _stmt.getDouble(_columnIndexOfDiscountAmount);
          _item.deliveryCost = _stmt.getDouble(_columnIndexOfDeliveryCost);
          _item.installationCost = _stmt.getDouble(_columnIndexOfInstallationCost);
          _item.createdAtUtc = _stmt.getLong(_columnIndexOfCreatedAtUtc);
          _item.updatedAtUtc = _stmt.getLong(_columnIndexOfUpdatedAtUtc);
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfItems)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfItems);
          }
          // A NULL items column reaches toItems as null, so what the Quote gets there depends on
          // QuoteConverters.
          _item.items = QuoteConverters.toItems(_tmp);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a column lookup or conversion
        // throws.
        _stmt.close();
      }
    });
  }

  @Override
  public Quote getById(final long id) {
    // LIMIT 1 stops after the first match; id is the primary key, so at most one row can match
    // anyway.
    final String _sql = "SELECT * FROM quotes WHERE id = ? LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // SQLite parameters are 1-based, so the id goes to index 1.
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfClientName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clientName");
        final int _columnIndexOfClientEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clientEmail");
        final int _columnIndexOfProjectName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectName");
        final int _columnIndexOfProjectDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectDescription");
        final int _columnIndexOfConsumables = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "consumables");
        final int _columnIndexOfMarkupPercent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "markupPercent");
        final int _columnIndexOfTaxPercent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taxPercent");
        final int _columnIndexOfDiscountAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "discountAmount");
        final int _columnIndexOfDeliveryCost = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deliveryCost");
        final int _columnIndexOfInstallationCost = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "installationCost");
        final int _columnIndexOfCreatedAtUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAtUtc");
        final int _columnIndexOfUpdatedAtUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAtUtc");
        final int _columnIndexOfItems = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "items");
        final Quote _result;
        if (_stmt.step()) {
          _result = new Quote();
          _result.id = _stmt.getLong(_columnIndexOfId);
          if (_stmt.isNull(_columnIndexOfClientName)) {
            _result.clientName = null;
          } else {
            _result.clientName = _stmt.getText(_columnIndexOfClientName);
          }
          if (_stmt.isNull(_columnIndexOfClientEmail)) {
            _result.clientEmail = null;
          } else {
            _result.clientEmail = _stmt.getText(_columnIndexOfClientEmail);
          }
          if (_stmt.isNull(_columnIndexOfProjectName)) {
            _result.projectName = null;
          } else {
            _result.projectName = _stmt.getText(_columnIndexOfProjectName);
          }
          if (_stmt.isNull(_columnIndexOfProjectDescription)) {
            _result.projectDescription = null;
          } else {
            _result.projectDescription = _stmt.getText(_columnIndexOfProjectDescription);
          }
          _result.consumables = _stmt.getDouble(_columnIndexOfConsumables);
          _result.markupPercent = _stmt.getDouble(_columnIndexOfMarkupPercent);
          _result.taxPercent = _stmt.getDouble(_columnIndexOfTaxPercent);
          _result.discountAmount = _stmt.getDouble(_columnIndexOfDiscountAmount);
          _result.deliveryCost = _stmt.getDouble(_columnIndexOfDeliveryCost);
          _result.installationCost = _stmt.getDouble(_columnIndexOfInstallationCost);
          _result.createdAtUtc = _stmt.getLong(_columnIndexOfCreatedAtUtc);
          _result.updatedAtUtc = _stmt.getLong(_columnIndexOfUpdatedAtUtc);
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfItems)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfItems);
          }
          _result.items = QuoteConverters.toItems(_tmp);
        } else {
          // No row with that id yields null rather than an exception, so callers must check the
          // result.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Empty because QuoteConverters is called through static methods here, so no converter instance
  // has to be supplied for this DAO.
  public static @NonNull List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
