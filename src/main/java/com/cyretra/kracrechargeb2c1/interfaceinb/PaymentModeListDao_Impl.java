/*
 * Implements PaymentModeListDao on a RoomDatabase and maps PaymentModeListGeSe to the ID and NAME
 * columns of PayModeList. The constructor prepares an INSERT OR ABORT adapter, a delete adapter
 * that matches on ID alone, and a shared DELETE statement for clearing the table. Each write runs
 * in its own transaction and commits only after the statement returns. getAll walks a cursor,
 * builds one entity per row, and closes both the cursor and the pooled query in finally.
 */
package com.cyretra.kracrechargeb2c1.interfaceinb;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyretra.kracrechargeb2c1.beans.PaymentModeListGeSe;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PaymentModeListDao_Impl implements PaymentModeListDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPaymentModeListGeSe;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPaymentModeListGeSe;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PaymentModeListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPaymentModeListGeSe = new EntityInsertionAdapter<PaymentModeListGeSe>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `PayModeList`(`ID`,`NAME`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PaymentModeListGeSe value) {
        // ID is bound with no null check at position 1, while NAME at position 2 may be stored as
        // NULL.
        stmt.bindLong(1, value.getID());
        if (value.getNAME() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNAME());
        }
      }
    };
    this.__deletionAdapterOfPaymentModeListGeSe = new EntityDeletionOrUpdateAdapter<PaymentModeListGeSe>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PayModeList` WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PaymentModeListGeSe value) {
        // Only ID is bound, so any row with that ID is removed whatever its NAME.
        stmt.bindLong(1, value.getID());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PayModeList";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<PaymentModeListGeSe> movies) {
    // Under INSERT OR ABORT, a row that breaks a table constraint makes insert throw. The skipped
    // setTransactionSuccessful then lets endTransaction undo the earlier rows. For example, a
    // three-item list whose third item conflicts leaves the table unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPaymentModeListGeSe.insert(movies);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PaymentModeListGeSe movie) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfPaymentModeListGeSe.handle(movie);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so the shared statement is returned on both success and failure.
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
  public List<PaymentModeListGeSe> getAll() {
    final String _sql = "SELECT * FROM PayModeList";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved once by name before the loop, so column order does not matter.
      // A missing column makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfID = _cursor.getColumnIndexOrThrow("ID");
      final int _cursorIndexOfNAME = _cursor.getColumnIndexOrThrow("NAME");
      // The list is presized to the cursor's row count so that appends do not regrow it.
      final List<PaymentModeListGeSe> _result = new ArrayList<PaymentModeListGeSe>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PaymentModeListGeSe _item;
        _item = new PaymentModeListGeSe();
        final long _tmpID;
        _tmpID = _cursor.getLong(_cursorIndexOfID);
        _item.setID(_tmpID);
        final String _tmpNAME;
        _tmpNAME = _cursor.getString(_cursorIndexOfNAME);
        _item.setNAME(_tmpNAME);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
