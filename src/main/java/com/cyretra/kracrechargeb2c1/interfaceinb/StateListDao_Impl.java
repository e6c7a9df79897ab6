/*
 * Stores and reads state records in the StateList table through Room. One RoomDatabase backs three
 * helpers that the constructor builds once: an insert adapter, a delete-by-StateID adapter and a
 * reusable delete-all statement. Each write runs in its own transaction, which commits only if
 * setTransactionSuccessful is reached before endTransaction. getAll maps every row of a plain
 * SELECT back into StateListGeSe objects.
 */
package com.cyretra.kracrechargeb2c1.interfaceinb;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyretra.kracrechargeb2c1.beans.StateListGeSe;

import java.util.ArrayList;
import java.util.List;

public final class StateListDao_Impl implements StateListDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfStateListGeSe;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfStateListGeSe;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StateListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStateListGeSe = new EntityInsertionAdapter<StateListGeSe>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row that conflicts with an existing key is replaced instead of
        // aborting the insert.
        return "INSERT OR REPLACE INTO `StateList`(`StateID`,`StateName`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StateListGeSe value) {
        stmt.bindLong(1, value.getStateID());
        // A null name is bound explicitly as SQL NULL rather than passed to bindString.
        if (value.getStateName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStateName());
        }
      }
    };
    this.__deletionAdapterOfStateListGeSe = new EntityDeletionOrUpdateAdapter<StateListGeSe>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on StateID alone, so the name in the passed object plays no part in
        // what gets deleted.
        return "DELETE FROM `StateList` WHERE `StateID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StateListGeSe value) {
        stmt.bindLong(1, value.getStateID());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM StateList";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<StateListGeSe> member) {
    __db.beginTransaction();
    try {
      // The whole list is inserted inside one transaction, so a failure partway through leaves
      // none of it committed.
      __insertionAdapterOfStateListGeSe.insert(member);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(StateListGeSe member) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfStateListGeSe.handle(member);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it goes back for reuse even if the delete throws.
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
  public List<StateListGeSe> getAll() {
    final String _sql = "SELECT * FROM StateList";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfStateID = _cursor.getColumnIndexOrThrow("StateID");
      final int _cursorIndexOfStateName = _cursor.getColumnIndexOrThrow("StateName");
      // The capacity comes from the row count. An empty table yields an empty list, not null.
      final List<StateListGeSe> _result = new ArrayList<StateListGeSe>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StateListGeSe _item;
        _item = new StateListGeSe();
        final int _tmpStateID;
        _tmpStateID = _cursor.getInt(_cursorIndexOfStateID);
        _item.setStateID(_tmpStateID);
        final String _tmpStateName;
        _tmpStateName = _cursor.getString(_cursorIndexOfStateName);
        _item.setStateName(_tmpStateName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released even if a column lookup above throws.
      _cursor.close();
      _statement.release();
    }
  }
}
