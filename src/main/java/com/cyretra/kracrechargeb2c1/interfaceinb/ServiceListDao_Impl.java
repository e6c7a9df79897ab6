/*
 * Implements ServiceListDao on a RoomDatabase and maps OperatorListGeSe to the seven columns of
 * ServiceList0: SERVICEID, SERVICENAME and SMSCODE as text, plus four integer columns. The
 * constructor wires an INSERT OR ABORT adapter, a delete adapter keyed on SERVICEID, and a shared
 * clear-table statement. Each write method wraps its statement in a transaction that commits only
 * after the statement returns. The two loadAllByType overloads build their SQL at call time, with
 * one placeholder per requested SERVICETYPE, and bind arguments in placeholder order. They then
 * read rows with the same column-by-column mapping that getAll uses.
 */
package com.cyretra.kracrechargeb2c1.interfaceinb;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyretra.kracrechargeb2c1.beans.OperatorListGeSe;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ServiceListDao_Impl implements ServiceListDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfOperatorListGeSe;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfOperatorListGeSe;

  // Holds one compiled DELETE-all statement that deleteAll acquires and releases, so repeated
  // calls reuse it instead of compiling it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ServiceListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOperatorListGeSe = new EntityInsertionAdapter<OperatorListGeSe>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind positions used below, running from SERVICEID at 1
        // to UB at 7.
        return "INSERT OR ABORT INTO `ServiceList0`(`SERVICEID`,`SERVICENAME`,`SMSCODE`,`SERVICETYPE`,`SERVICEMODE`,`OPERATORID`,`UB`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OperatorListGeSe value) {
        // The three text fields may be null and are then stored as SQL NULL.
        if (value.getSERVICEID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSERVICEID());
        }
        if (value.getSERVICENAME() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSERVICENAME());
        }
        if (value.getSMSCODE() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSMSCODE());
        }
        // The four integer columns are bound unconditionally at positions 4 to 7, and the readers
        // below read them back with getInt.
        stmt.bindLong(4, value.getSERVICETYPE());
        stmt.bindLong(5, value.getSERVICEMODE());
        stmt.bindLong(6, value.getOPERATORID());
        stmt.bindLong(7, value.getUB());
      }
    };
    this.__deletionAdapterOfOperatorListGeSe = new EntityDeletionOrUpdateAdapter<OperatorListGeSe>(__db) {
      @Override
      public String createQuery() {
        // Matching is on SERVICEID only. A null SERVICEID binds NULL, and since = NULL is never
        // true in SQL, that entity deletes nothing.
        return "DELETE FROM `ServiceList0` WHERE `SERVICEID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OperatorListGeSe value) {
        if (value.getSERVICEID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSERVICEID());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ServiceList0";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<OperatorListGeSe> movies) {
    // Each batch is one transaction. A constraint violation under INSERT OR ABORT throws,
    // setTransactionSuccessful is skipped, and endTransaction rolls back rows already inserted, so
    // the list is stored entirely or not at all.
    __db.beginTransaction();
    try {
      __insertionAdapterOfOperatorListGeSe.insert(movies);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(OperatorListGeSe movie) {
    // handle runs the keyed DELETE for this one entity, and the transaction commits only if handle
    // returns normally.
    __db.beginTransaction();
    try {
      __deletionAdapterOfOperatorListGeSe.handle(movie);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so the shared statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<OperatorListGeSe> getAll() {
    final String _sql = "SELECT * FROM ServiceList0";
    // The query takes no bind arguments, and release in finally returns the pooled query object
    // whether mapping succeeds or throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up once by name, so the loop does not depend on column order. A missing
      // column makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfSERVICEID = _cursor.getColumnIndexOrThrow("SERVICEID");
      final int _cursorIndexOfSERVICENAME = _cursor.getColumnIndexOrThrow("SERVICENAME");
      final int _cursorIndexOfSMSCODE = _cursor.getColumnIndexOrThrow("SMSCODE");
      final int _cursorIndexOfSERVICETYPE = _cursor.getColumnIndexOrThrow("SERVICETYPE");
      final int _cursorIndexOfSERVICEMODE = _cursor.getColumnIndexOrThrow("SERVICEMODE");
      final int _cursorIndexOfOPERATORID = _cursor.getColumnIndexOrThrow("OPERATORID");
      final int _cursorIndexOfUB = _cursor.getColumnIndexOrThrow("UB");
      // The list is presized to the cursor's row count, so appends never regrow it.
      final List<OperatorListGeSe> _result = new ArrayList<OperatorListGeSe>(_cursor.getCount());
      // Each cursor row becomes a new entity, with every one of the seven columns copied through
      // its setter.
      while(_cursor.moveToNext()) {
        final OperatorListGeSe _item;
        _item = new OperatorListGeSe();
        final String _tmpSERVICEID;
        _tmpSERVICEID = _cursor.getString(_cursorIndexOfSERVICEID);
        _item.setSERVICEID(_tmpSERVICEID);
        final String _tmpSERVICENAME;
        _tmpSERVICENAME = _cursor.getString(_cursorIndexOfSERVICENAME);
        _item.setSERVICENAME(_tmpSERVICENAME);
        final String _tmpSMSCODE;
        _tmpSMSCODE = _cursor.getString(_cursorIndexOfSMSCODE);
        _item.setSMSCODE(_tmpSMSCODE);
        final int _tmpSERVICETYPE;
        _tmpSERVICETYPE = _cursor.getInt(_cursorIndexOfSERVICETYPE);
        _item.setSERVICETYPE(_tmpSERVICETYPE);
        final int _tmpSERVICEMODE;
        _tmpSERVICEMODE = _cursor.getInt(_cursorIndexOfSERVICEMODE);
        _item.setSERVICEMODE(_tmpSERVICEMODE);
        final int _tmpOPERATORID;
        _tmpOPERATORID = _cursor.getInt(_cursorIndexOfOPERATORID);
        _item.setOPERATORID(_tmpOPERATORID);
        final int _tmpUB;
        _tmpUB = _cursor.getInt(_cursorIndexOfUB);
        _item.setUB(_tmpUB);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OperatorListGeSe> loadAllByType(String serviceName, int[] serviceType) {
    // The SQL is assembled on each call because the length of the IN list depends on the array
    // passed in.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM ServiceList0 WHERE SERVICENAME like  ");
    // SERVICENAME is compared with LIKE against the bound value as given, so a caller wanting a
    // substring match must pass a pattern such as "%Air%".
    _stringBuilder.append("?");
    _stringBuilder.append(" AND SERVICETYPE IN (");
    // A null array throws NullPointerException here, before any statement is acquired.
    final int _inputSize = serviceType.length;
    // This appends one ? per type, separated by commas. For example, serviceType {1, 3} yields
    // "... AND SERVICETYPE IN (?,?) ".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    final String _sql = _stringBuilder.toString();
    // The count is one slot for the name pattern plus one per type, so {1, 3} gives 3. It must
    // equal the number of placeholders or the binds below would not line up.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null pattern binds NULL. LIKE NULL is never true, so the query then returns no rows.
    if (serviceName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serviceName);
    }
    // Types start at index 2 because index 1 holds the name. With {1, 3}, the value 1 goes to
    // index 2 and 3 goes to index 3.
    _argIndex = 2;
    for (int _item : serviceType) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // The read runs without an explicit transaction, and the cursor and pooled statement are
    // released in finally.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSERVICEID = _cursor.getColumnIndexOrThrow("SERVICEID");
      final int _cursorIndexOfSERVICENAME = _cursor.getColumnIndexOrThrow("SERVICENAME");
      final int _cursorIndexOfSMSCODE = _cursor.getColumnIndexOrThrow("SMSCODE");
      final int _cursorIndexOfSERVICETYPE = _cursor.getColumnIndexOrThrow("SERVICETYPE");
      final int _cursorIndexOfSERVICEMODE = _cursor.getColumnIndexOrThrow("SERVICEMODE");
      final int _cursorIndexOfOPERATORID = _cursor.getColumnIndexOrThrow("OPERATORID");
      final int _cursorIndexOfUB = _cursor.getColumnIndexOrThrow("UB");
      final List<OperatorListGeSe> _result = new ArrayList<OperatorListGeSe>(_cursor.getCount());
      // The row mapping repeats getAll exactly, so any column change must be made in all three
      // readers.
      while(_cursor.moveToNext()) {
        final OperatorListGeSe _item_1;
        _item_1 = new OperatorListGeSe();
        final String _tmpSERVICEID;
        _tmpSERVICEID = _cursor.getString(_cursorIndexOfSERVICEID);
        _item_1.setSERVICEID(_tmpSERVICEID);
        final String _tmpSERVICENAME;
        _tmpSERVICENAME = _cursor.getString(_cursorIndexOfSERVICENAME);
        _item_1.setSERVICENAME(_tmpSERVICENAME);
        final String _tmpSMSCODE;
        _tmpSMSCODE = _cursor.getString(_cursorIndexOfSMSCODE);
        _item_1.setSMSCODE(_tmpSMSCODE);
        final int _tmpSERVICETYPE;
        _tmpSERVICETYPE = _cursor.getInt(_cursorIndexOfSERVICETYPE);
        _item_1.setSERVICETYPE(_tmpSERVICETYPE);
        final int _tmpSERVICEMODE;
        _tmpSERVICEMODE = _cursor.getInt(_cursorIndexOfSERVICEMODE);
        _item_1.setSERVICEMODE(_tmpSERVICEMODE);
        final int _tmpOPERATORID;
        _tmpOPERATORID = _cursor.getInt(_cursorIndexOfOPERATORID);
        _item_1.setOPERATORID(_tmpOPERATORID);
        final int _tmpUB;
        _tmpUB = _cursor.getInt(_cursorIndexOfUB);
        _item_1.setUB(_tmpUB);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OperatorListGeSe> loadAllByType(int[] serviceType) {
    // Construction matches the two-argument overload minus the LIKE clause, so type placeholders
    // start at index 1 instead of 2.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM ServiceList0 WHERE SERVICETYPE IN (");
    final int _inputSize = serviceType.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the array length. For example, {2, 5, 7} yields IN (?,?,?) with
    // binds at indexes 1 to 3.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item : serviceType) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // The cursor and the pooled statement are released in finally whether mapping succeeds or
    // throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSERVICEID = _cursor.getColumnIndexOrThrow("SERVICEID");
      final int _cursorIndexOfSERVICENAME = _cursor.getColumnIndexOrThrow("SERVICENAME");
      final int _cursorIndexOfSMSCODE = _cursor.getColumnIndexOrThrow("SMSCODE");
      final int _cursorIndexOfSERVICETYPE = _cursor.getColumnIndexOrThrow("SERVICETYPE");
      final int _cursorIndexOfSERVICEMODE = _cursor.getColumnIndexOrThrow("SERVICEMODE");
      final int _cursorIndexOfOPERATORID = _cursor.getColumnIndexOrThrow("OPERATORID");
      final int _cursorIndexOfUB = _cursor.getColumnIndexOrThrow("UB");
      final List<OperatorListGeSe> _result = new ArrayList<OperatorListGeSe>(_cursor.getCount());
      // Each row becomes one OperatorListGeSe, with the same seven setters used in the other two
      // readers.
      while(_cursor.moveToNext()) {
        final OperatorListGeSe _item_1;
        _item_1 = new OperatorListGeSe();
        final String _tmpSERVICEID;
        _tmpSERVICEID = _cursor.getString(_cursorIndexOfSERVICEID);
        _item_1.setSERVICEID(_tmpSERVICEID);
        final String _tmpSERVICENAME;
        _tmpSERVICENAME = _cursor.getString(_cursorIndexOfSERVICENAME);
        _item_1.setSERVICENAME(_tmpSERVICENAME);
        final String _tmpSMSCODE;
        _tmpSMSCODE = _cursor.getString(_cursorIndexOfSMSCODE);
        _item_1.setSMSCODE(_tmpSMSCODE);
        final int _tmpSERVICETYPE;
        _tmpSERVICETYPE = _cursor.getInt(_cursorIndexOfSERVICETYPE);
        _item_1.setSERVICETYPE(_tmpSERVICETYPE);
        final int _tmpSERVICEMODE;
        _tmpSERVICEMODE = _cursor.getInt(_cursorIndexOfSERVICEMODE);
        _item_1.setSERVICEMODE(_tmpSERVICEMODE);
        final int _tmpOPERATORID;
        _tmpOPERATORID = _cursor.getInt(_cursorIndexOfOPERATORID);
        _item_1.setOPERATORID(_tmpOPERATORID);
        final int _tmpUB;
        _tmpUB = _cursor.getInt(_cursorIndexOfUB);
        _item_1.setUB(_tmpUB);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
