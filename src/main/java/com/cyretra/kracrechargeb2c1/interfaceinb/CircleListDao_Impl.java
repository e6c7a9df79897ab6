/*
 * Implements CircleListDao on a RoomDatabase and maps each CircleListGeSe to the single CircleName
 * column of CircleList. The constructor builds three reusable statement holders tied to the same
 * database: an insert-or-replace adapter, a delete adapter matching on CircleName, and a shared
 * delete-all statement. Each write runs in its own transaction, which is marked successful only
 * after the statement returns, so a throw rolls the work back. getAll reads through a pooled query
 * and frees both the cursor and the query in finally.
 */
package com.cyretra.kracrechargeb2c1.interfaceinb;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyretra.kracrechargeb2c1.beans.CircleListGeSe;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CircleListDao_Impl implements CircleListDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCircleListGeSe;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCircleListGeSe;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CircleListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCircleListGeSe = new EntityInsertionAdapter<CircleListGeSe>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CircleList`(`CircleName`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CircleListGeSe value) {
        // A null name is stored as SQL NULL, so an entity with no name still inserts a row.
        if (value.getCircleName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCircleName());
        }
      }
    };
    this.__deletionAdapterOfCircleListGeSe = new EntityDeletionOrUpdateAdapter<CircleListGeSe>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CircleList` WHERE `CircleName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CircleListGeSe value) {
        // A null name turns the match into CircleName = NULL, which is never true in SQL, so that
        // entity deletes nothing.
        if (value.getCircleName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCircleName());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CircleList";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<CircleListGeSe> movies) {
    // The whole batch is one transaction. If any row fails, setTransactionSuccessful is skipped
    // and endTransaction undoes the rows already written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCircleListGeSe.insert(movies);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CircleListGeSe movie) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfCircleListGeSe.handle(movie);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so the shared statement is handed back even when the delete throws.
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
  public List<CircleListGeSe> getAll() {
    final String _sql = "SELECT * FROM CircleList";
    // The query takes zero bind arguments, and release in finally returns the pooled query object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCircleName = _cursor.getColumnIndexOrThrow("CircleName");
      // Capacity is taken from the row count, so the list never regrows while rows are appended.
      final List<CircleListGeSe> _result = new ArrayList<CircleListGeSe>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CircleListGeSe _item;
        _item = new CircleListGeSe();
        final String _tmpCircleName;
        _tmpCircleName = _cursor.getString(_cursorIndexOfCircleName);
        _item.setCircleName(_tmpCircleName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
