/*
 * Maps CustomWeldSetting objects to and from rows of the custom_weld_settings table through a Room
 * database. The constructor builds three write adapters once, each holding its SQL and a bind step
 * that copies an entity's fields into positional parameters; insert, delete and update hand an
 * entity to the matching adapter on a writable connection inside a transaction. The four queries
 * each prepare a SELECT, bind any filters, look up column positions by name, and then build one
 * entity per row from the nine text columns, setting its id afterwards. Every read and write
 * method blocks the calling thread until the database work finishes, and each query closes its
 * statement in a finally block.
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
public final class CustomWeldSettingDao_Impl implements CustomWeldSettingDao {
  // Database that all reads and writes run against; the adapters below never hold a connection of
  // their own and get one passed in for each call.
  private final RoomDatabase __db;

  // Built once and reused for every insert; its bind step must fill the ten parameters in the same
  // order as the column list in its SQL.
  private final EntityInsertAdapter<CustomWeldSetting> __insertAdapterOfCustomWeldSetting;

  // Delete and update share the adapter type but differ in SQL and binding: delete binds only the
  // id, while update binds every column plus the id again.
  private final EntityDeleteOrUpdateAdapter<CustomWeldSetting> __deleteAdapterOfCustomWeldSetting;

  private final EntityDeleteOrUpdateAdapter<CustomWeldSetting> __updateAdapterOfCustomWeldSetting;

  // Only builds the adapters; no SQL runs until one of the DAO methods is called.
  public CustomWeldSettingDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfCustomWeldSetting = new EntityInsertAdapter<CustomWeldSetting>() {
      @Override
      protected @NonNull String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so an entity whose id is still 0 lets
        // SQLite pick the key if id is an INTEGER PRIMARY KEY, while a non-zero id such as 7 is
        // stored as 7. OR ABORT makes a conflict such as a duplicate non-zero id fail the
        // statement with an error instead of replacing the row.
        return "INSERT OR ABORT INTO `custom_weld_settings` (`id`,`title`,`weldType`,`materialOrElectrodeType`,`thickness`,`wireSize`,`speeds`,`gas`,`voltage`,`amperage`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final CustomWeldSetting entity) {
        // Parameter numbers start at 1 and follow the column list: 1 is id, then title through
        // amperage fill 2 to 10.
        statement.bindLong(1, entity.getId());
        // Each text field is checked for null because bindText takes a non-null string; a null
        // Java field is stored as SQL NULL, and the queries below read it back as null.
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTitle());
        }
        if (entity.getWeldType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getWeldType());
        }
        if (entity.getMaterialOrElectrodeType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getMaterialOrElectrodeType());
        }
        if (entity.getThickness() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getThickness());
        }
        if (entity.getWireSize() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getWireSize());
        }
        if (entity.getSpeeds() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getSpeeds());
        }
        if (entity.getGas() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getGas());
        }
        if (entity.getVoltage() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getVoltage());
        }
        if (entity.getAmperage() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getAmperage());
        }
      }
    };
    this.__deleteAdapterOfCustomWeldSetting = new EntityDeleteOrUpdateAdapter<CustomWeldSetting>() {
      @Override
      protected @NonNull String createQuery() {
        // Matches on id alone, so the other fields of the passed entity have no effect on which
        // row is removed.
        return "DELETE FROM `custom_weld_settings` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final CustomWeldSetting entity) {
        // If no row has this id, the statement changes nothing and raises no error.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfCustomWeldSetting = new EntityDeleteOrUpdateAdapter<CustomWeldSetting>() {
      @Override
      protected @NonNull String createQuery() {
        // The id is both written back in SET and used in WHERE, and both take the same entity id,
        // so the key itself never changes. If no row has that id, nothing is updated and no error
        // follows.
        return "UPDATE OR ABORT `custom_weld_settings` SET `id` = ?,`title` = ?,`weldType` = ?,`materialOrElectrodeType` = ?,`thickness` = ?,`wireSize` = ?,`speeds` = ?,`gas` = ?,`voltage` = ?,`amperage` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final CustomWeldSetting entity) {
        // Parameters 1 to 10 fill the SET list in the same order as the insert binding; parameter
        // 11 is bound last for the WHERE clause.
        statement.bindLong(1, entity.getId());
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTitle());
        }
        if (entity.getWeldType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getWeldType());
        }
        if (entity.getMaterialOrElectrodeType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getMaterialOrElectrodeType());
        }
        if (entity.getThickness() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getThickness());
        }
        if (entity.getWireSize() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getWireSize());
        }
        if (entity.getSpeeds() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getSpeeds());
        }
        if (entity.getGas() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getGas());
        }
        if (entity.getVoltage() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getVoltage());
        }
        if (entity.getAmperage() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getAmperage());
        }
        // Binding the same id here as in parameter 1 keeps the update aimed at the row the entity
        // was loaded from.
        statement.bindLong(11, entity.getId());
      }
    };
  }

  @Override
  public void insert(final CustomWeldSetting customWeldSetting) {
    // The flags ask for a writable connection (read-only false) and a transaction (true), so a
    // failure inside the block rolls the write back. The lambda returns null only because the
    // block must return a value.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfCustomWeldSetting.insert(_connection, customWeldSetting);
      return null;
    });
  }

  @Override
  public void delete(final CustomWeldSetting customWeldSetting) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The number of rows deleted, reported by handle, is dropped, so callers cannot tell whether
      // the row existed.
      __deleteAdapterOfCustomWeldSetting.handle(_connection, customWeldSetting);
      return null;
    });
  }

  @Override
  public void update(final CustomWeldSetting customWeldSetting) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // As with delete, the count of changed rows is dropped; updating an entity whose id has no
      // row silently does nothing.
      __updateAdapterOfCustomWeldSetting.handle(_connection, customWeldSetting);
      return null;
    });
  }

  @Override
  public List<CustomWeldSetting> getSettings(final String weldType, final String materialOrElectrodeType,
      final String thickness) {
    // All three filters must match exactly. A null argument binds NULL, and because NULL = NULL is
    // not true in SQL, any null filter makes the query return an empty list rather than matching
    // rows whose column is NULL.
    final String _sql = "SELECT * FROM custom_weld_settings WHERE weldType = ? AND materialOrElectrodeType = ? AND thickness = ?";
    // The flags ask for a read-only connection without a transaction, as the block only reads.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Each filter is bound to its own parameter position: 1 is weldType, 2 is
        // materialOrElectrodeType, 3 is thickness.
        int _argIndex = 1;
        if (weldType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, weldType);
        }
        _argIndex = 2;
        if (materialOrElectrodeType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, materialOrElectrodeType);
        }
        _argIndex = 3;
        if (thickness == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, thickness);
        }
        // Column positions are resolved by name once, before stepping, because SELECT * gives no
        // fixed order in this code; a missing column throws here rather than returning wrong
        // values.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfWeldType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "weldType");
        final int _columnIndexOfMaterialOrElectrodeType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "materialOrElectrodeType");
        final int _columnIndexOfThickness = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thickness");
        final int _columnIndexOfWireSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wireSize");
        final int _columnIndexOfSpeeds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "speeds");
        final int _columnIndexOfGas = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gas");
        final int _columnIndexOfVoltage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "voltage");
        final int _columnIndexOfAmperage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "amperage");
        // Stays empty when no row matches, so callers get an empty list, never null.
        final List<CustomWeldSetting> _result = new ArrayList<CustomWeldSetting>();
        // step() moves to the next row and returns false once rows run out, which ends the loop.
        while (_stmt.step()) {
          final CustomWeldSetting _item;
          final String _tmpTitle;
          // A NULL column becomes a null String; getText is read only for non-NULL values.
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpWeldType;
          if (_stmt.isNull(_columnIndexOfWeldType)) {
            _tmpWeldType = null;
          } else {
            _tmpWeldType = _stmt.getText(_columnIndexOfWeldType);
          }
          final String _tmpMaterialOrElectrodeType;
          if (_stmt.isNull(_columnIndexOfMaterialOrElectrodeType)) {
            _tmpMaterialOrElectrodeType = null;
          } else {
            _tmpMaterialOrElectrodeType = _stmt.getText(_columnIndexOfMaterialOrElectrodeType);
          }
          final String _tmpThickness;
          if (_stmt.isNull(_columnIndexOfThickness)) {
            _tmpThickness = null;
          } else {
            _tmpThickness = _stmt.getText(_columnIndexOfThickness);
          }
          final String _tmpWireSize;
          if (_stmt.isNull(_columnIndexOfWireSize)) {
            _tmpWireSize = null;
          } else {
            _tmpWireSize = _stmt.getText(_columnIndexOfWireSize);
          }
          final String _tmpSpeeds;
          if (_stmt.isNull(_columnIndexOfSpeeds)) {
            _tmpSpeeds = null;
          } else {
            _tmpSpeeds = _stmt.getText(_columnIndexOfSpeeds);
          }
          final String _tmpGas;
          if (_stmt.isNull(_columnIndexOfGas)) {
            _tmpGas = null;
          } else {
            _tmpGas = _stmt.getText(_columnIndexOfGas);
          }
          final String _tmpVoltage;
          if (_stmt.isNull(_columnIndexOfVoltage)) {
            _tmpVoltage = null;
          } else {
            _tmpVoltage = _stmt.getText(_columnIndexOfVoltage);
          }
          final String _tmpAmperage;
          if (_stmt.isNull(_columnIndexOfAmperage)) {
            _tmpAmperage = null;
          } else {
            _tmpAmperage = _stmt.getText(_columnIndexOfAmperage);
          }
          // The constructor takes the nine text fields in this order but not the id, so the id is
          // read and set separately on the next lines.
          _item = new CustomWeldSetting(_tmpTitle,_tmpWeldType,_tmpMaterialOrElectrodeType,_tmpThickness,_tmpWireSize,_tmpSpeeds,_tmpGas,_tmpVoltage,_tmpAmperage);
          final int _tmpId;
          // The key is stored as a 64-bit integer and narrowed to int here to fit the entity's id
          // type.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the prepared statement even when binding, column lookup or
        // reading throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<CustomWeldSetting> getSettingsByType(final String weldType) {
    // Same row mapping as getSettings but filtered only by weldType; a null weldType matches no
    // rows for the same NULL-comparison reason.
    final String _sql = "SELECT * FROM custom_weld_settings WHERE weldType = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (weldType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, weldType);
        }
        // Column positions are resolved by name before reading rows, so the mapping does not
        // depend on the table's column order.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfWeldType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "weldType");
        final int _columnIndexOfMaterialOrElectrodeType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "materialOrElectrodeType");
        final int _columnIndexOfThickness = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thickness");
        final int _columnIndexOfWireSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wireSize");
        final int _columnIndexOfSpeeds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "speeds");
        final int _columnIndexOfGas = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gas");
        final int _columnIndexOfVoltage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "voltage");
        final int _columnIndexOfAmperage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "amperage");
        final List<CustomWeldSetting> _result = new ArrayList<CustomWeldSetting>();
        while (_stmt.step()) {
          final CustomWeldSetting _item;
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpWeldType;
          if (_stmt.isNull(_columnIndexOfWeldType)) {
            _tmpWeldType = null;
          } else {
            _tmpWeldType = _stmt.getText(_columnIndexOfWeldType);
          }
          final String _tmpMaterialOrElectrodeType;
          if (_stmt.isNull(_columnIndexOfMaterialOrElectrodeType)) {
            _tmpMaterialOrElectrodeType = null;
          } else {
            _tmpMaterialOrElectrodeType = _stmt.getText(_columnIndexOfMaterialOrElectrodeType);
          }
          final String _tmpThickness;
          if (_stmt.isNull(_columnIndexOfThickness)) {
            _tmpThickness = null;
          } else {
            _tmpThickness = _stmt.getText(_columnIndexOfThickness);
          }
          final String _tmpWireSize;
          if (_stmt.isNull(_columnIndexOfWireSize)) {
            _tmpWireSize = null;
          } else {
            _tmpWireSize = _stmt.getText(_columnIndexOfWireSize);
          }
          final String _tmpSpeeds;
          if (_stmt.isNull(_columnIndexOfSpeeds)) {
            _tmpSpeeds = null;
          } else {
            _tmpSpeeds = _stmt.getText(_columnIndexOfSpeeds);
          }
          final String _tmpGas;
          if (_stmt.isNull(_columnIndexOfGas)) {
            _tmpGas = null;
          } else {
            _tmpGas = _stmt.getText(_columnIndexOfGas);
          }
          final String _tmpVoltage;
          if (_stmt.isNull(_columnIndexOfVoltage)) {
            _tmpVoltage = null;
          } else {
            _tmpVoltage = _stmt.getText(_columnIndexOfVoltage);
          }
          final String _tmpAmperage;
          if (_stmt.isNull(_columnIndexOfAmperage)) {
            _tmpAmperage = null;
          } else {
            _tmpAmperage = _stmt.getText(_columnIndexOfAmperage);
          }
          _item = new CustomWeldSetting(_tmpTitle,_tmpWeldType,_tmpMaterialOrElectrodeType,_tmpThickness,_tmpWireSize,_tmpSpeeds,_tmpGas,_tmpVoltage,_tmpAmperage);
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public CustomWeldSetting getSettingById(final int id) {
    // The id is the key, so at most one row can match.
    final String _sql = "SELECT * FROM custom_weld_settings WHERE id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The int id is widened to a long for binding; no null case exists because the parameter
        // is primitive.
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfWeldType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "weldType");
        final int _columnIndexOfMaterialOrElectrodeType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "materialOrElectrodeType");
        final int _columnIndexOfThickness = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thickness");
        final int _columnIndexOfWireSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wireSize");
        final int _columnIndexOfSpeeds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "speeds");
        final int _columnIndexOfGas = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gas");
        final int _columnIndexOfVoltage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "voltage");
        final int _columnIndexOfAmperage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "amperage");
        final CustomWeldSetting _result;
        // Only the first row is read; if the id has no row, step() returns false and the method
        // returns null.
        if (_stmt.step()) {
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpWeldType;
          if (_stmt.isNull(_columnIndexOfWeldType)) {
            _tmpWeldType = null;
          } else {
            _tmpWeldType = _stmt.getText(_columnIndexOfWeldType);
          }
          final String _tmpMaterialOrElectrodeType;
          if (_stmt.isNull(_columnIndexOfMaterialOrElectrodeType)) {
            _tmpMaterialOrElectrodeType = null;
          } else {
            _tmpMaterialOrElectrodeType = _stmt.getText(_columnIndexOfMaterialOrElectrodeType);
          }
          final String _tmpThickness;
          if (_stmt.isNull(_columnIndexOfThickness)) {
            _tmpThickness = null;
          } else {
            _tmpThickness = _stmt.getText(_columnIndexOfThickness);
          }
          final String _tmpWireSize;
          if (_stmt.isNull(_columnIndexOfWireSize)) {
            _tmpWireSize = null;
          } else {
            _tmpWireSize = _stmt.getText(_columnIndexOfWireSize);
          }
          final String _tmpSpeeds;
          if (_stmt.isNull(_columnIndexOfSpeeds)) {
            _tmpSpeeds = null;
          } else {
            _tmpSpeeds = _stmt.getText(_columnIndexOfSpeeds);
          }
          final String _tmpGas;
          if (_stmt.isNull(_columnIndexOfGas)) {
            _tmpGas = null;
          } else {
            _tmpGas = _stmt.getText(_columnIndexOfGas);
          }
          final String _tmpVoltage;
          if (_stmt.isNull(_columnIndexOfVoltage)) {
            _tmpVoltage = null;
          } else {
            _tmpVoltage = _stmt.getText(_columnIndexOfVoltage);
          }
          final String _tmpAmperage;
          if (_stmt.isNull(_columnIndexOfAmperage)) {
            _tmpAmperage = null;
          } else {
            _tmpAmperage = _stmt.getText(_columnIndexOfAmperage);
          }
          _result = new CustomWeldSetting(_tmpTitle,_tmpWeldType,_tmpMaterialOrElectrodeType,_tmpThickness,_tmpWireSize,_tmpSpeeds,_tmpGas,_tmpVoltage,_tmpAmperage);
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _result.setId(_tmpId);
        } else {
          // Callers must handle null here, which means no setting has the given id.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<CustomWeldSetting> getAllSettings() {
    // No filter and no ORDER BY, so the list holds every row in whatever order SQLite returns
    // them.
    final String _sql = "SELECT * FROM custom_weld_settings";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfWeldType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "weldType");
        final int _columnIndexOfMaterialOrElectrodeType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "materialOrElectrodeType");
        final int _columnIndexOfThickness = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thickness");
        final int _columnIndexOfWireSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wireSize");
        final int _columnIndexOfSpeeds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "speeds");
        final int _columnIndexOfGas = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gas");
        final int _columnIndexOfVoltage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "voltage");
        final int _columnIndexOfAmperage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "amperage");
        // An empty table gives an empty list, not null.
        final List<CustomWeldSetting> _result = new ArrayList<CustomWeldSetting>();
        while (_stmt.step()) {
          final CustomWeldSetting _item;
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpWeldType;
          if (_stmt.isNull(_columnIndexOfWeldType)) {
            _tmpWeldType = null;
          } else {
            _tmpWeldType = _stmt.getText(_columnIndexOfWeldType);
          }
          final String _tmpMaterialOrElectrodeType;
          if (_stmt.isNull(_columnIndexOfMaterialOrElectrodeType)) {
            _tmpMaterialOrElectrodeType = null;
          } else {
            _tmpMaterialOrElectrodeType = _stmt.getText(_columnIndexOfMaterialOrElectrodeType);
          }
          final String _tmpThickness;
          if (_stmt.isNull(_columnIndexOfThickness)) {
            _tmpThickness = null;
          } else {
            _tmpThickness = _stmt.getText(_columnIndexOfThickness);
          }
          final String _tmpWireSize;
          if (_stmt.isNull(_columnIndexOfWireSize)) {
            _tmpWireSize = null;
          } else {
            _tmpWireSize = _stmt.getText(_columnIndexOfWireSize);
          }
          final String _tmpSpeeds;
          if (_stmt.isNull(_columnIndexOfSpeeds)) {
            _tmpSpeeds = null;
          } else {
            _tmpSpeeds = _stmt.getText(_columnIndexOfSpeeds);
          }
          final String _tmpGas;
          if (_stmt.isNull(_columnIndexOfGas)) {
            _tmpGas = null;
          } else {
            _tmpGas = _stmt.getText(_columnIndexOfGas);
          }
          final String _tmpVoltage;
          if (_stmt.isNull(_columnIndexOfVoltage)) {
            _tmpVoltage = null;
          } else {
            _tmpVoltage = _stmt.getText(_columnIndexOfVoltage);
          }
          final String _tmpAmperage;
          if (_stmt.isNull(_columnIndexOfAmperage)) {
            _tmpAmperage = null;
          } else {
            _tmpAmperage = _stmt.getText(_columnIndexOfAmperage);
          }
          _item = new CustomWeldSetting(_tmpTitle,_tmpWeldType,_tmpMaterialOrElectrodeType,_tmpThickness,_tmpWireSize,_tmpSpeeds,_tmpGas,_tmpVoltage,_tmpAmperage);
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No column needs a type converter because every column is bound and read as plain text or an
    // integer.
    return Collections.emptyList();
  }
}
