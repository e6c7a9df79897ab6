/*
 * Implements the abstract database by telling the SQLite open helper how to create, drop and
 * verify the four tables behind the entity classes, and by handing out one lazily built DAO per
 * table. createOpenHelper wraps a RoomOpenHelper delegate for schema version 1 in the factory's
 * helper. On first creation the tables and an identity-hash row are written. On open, the database
 * handle is stored and the invalidation tracker is started before builder callbacks run. The same
 * four table names appear in createAllTables, dropAllTables, the invalidation tracker and
 * clearAllTables, so a new table must be added to every one of them.
 */
package com.cyretra.kracrechargeb2c1.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.cyretra.kracrechargeb2c1.interfaceinb.CircleListDao;
import com.cyretra.kracrechargeb2c1.interfaceinb.CircleListDao_Impl;
import com.cyretra.kracrechargeb2c1.interfaceinb.PaymentModeListDao;
import com.cyretra.kracrechargeb2c1.interfaceinb.PaymentModeListDao_Impl;
import com.cyretra.kracrechargeb2c1.interfaceinb.ServiceListDao;
import com.cyretra.kracrechargeb2c1.interfaceinb.ServiceListDao_Impl;
import com.cyretra.kracrechargeb2c1.interfaceinb.StateListDao;
import com.cyretra.kracrechargeb2c1.interfaceinb.StateListDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field is volatile so that the unlocked null check in its accessor sees an instance
  // fully published by another thread inside the lock.
  private volatile ServiceListDao _serviceListDao;

  private volatile CircleListDao _circleListDao;

  private volatile PaymentModeListDao _paymentModeListDao;

  private volatile StateListDao _stateListDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 must match the @Database version; RoomOpenHelper compares the hash
    // stored in room_master_table with the two hashes passed after the delegate to decide whether
    // the file's schema matches.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // ServiceList0 holds OperatorListGeSe rows keyed by SERVICEID, as the validation message
        // below shows; the four INTEGER columns are NOT NULL, so each insert must supply them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ServiceList0` (`SERVICEID` TEXT NOT NULL, `SERVICENAME` TEXT, `SMSCODE` TEXT, `SERVICETYPE` INTEGER NOT NULL, `SERVICEMODE` INTEGER NOT NULL, `OPERATORID` INTEGER NOT NULL, `UB` INTEGER NOT NULL, PRIMARY KEY(`SERVICEID`))");
        // The circle name is both the only column and the primary key, so two circles with the
        // same name cannot coexist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CircleList` (`CircleName` TEXT NOT NULL, PRIMARY KEY(`CircleName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PayModeList` (`ID` INTEGER NOT NULL, `NAME` TEXT, PRIMARY KEY(`ID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StateList` (`StateID` INTEGER NOT NULL, `StateName` TEXT, PRIMARY KEY(`StateID`))");
        // INSERT OR REPLACE with the fixed id 42 keeps a single row holding the schema hash, which
        // later opens read to detect a changed schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"dff871c21004420a492a95a4447cb7cc\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the four entity tables are dropped here; room_master_table stays, and its row is
        // overwritten by the INSERT OR REPLACE in createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `ServiceList0`");
        _db.execSQL("DROP TABLE IF EXISTS `CircleList`");
        _db.execSQL("DROP TABLE IF EXISTS `PayModeList`");
        _db.execSQL("DROP TABLE IF EXISTS `StateList`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds callbacks added on the database builder and may be null when none were
        // added, hence the check; they run after the tables exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialized and before the callbacks run, so both
        // work on the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with what TableInfo.read finds
        // in the file; any difference throws IllegalStateException naming the table and its
        // entity, which stops the open. Column arguments are name, type, not-null and primary-key
        // position: for example, SERVICEID is TEXT, not null, at key position 1, while SERVICENAME
        // is nullable at position 0, meaning it is outside the key.
        final HashMap<String, TableInfo.Column> _columnsServiceList0 = new HashMap<String, TableInfo.Column>(7);
        _columnsServiceList0.put("SERVICEID", new TableInfo.Column("SERVICEID", "TEXT", true, 1));
        _columnsServiceList0.put("SERVICENAME", new TableInfo.Column("SERVICENAME", "TEXT", false, 0));
        _columnsServiceList0.put("SMSCODE", new TableInfo.Column("SMSCODE", "TEXT", false, 0));
        _columnsServiceList0.put("SERVICETYPE", new TableInfo.Column("SERVICETYPE", "INTEGER", true, 0));
        _columnsServiceList0.put("SERVICEMODE", new TableInfo.Column("SERVICEMODE", "INTEGER", true, 0));
        _columnsServiceList0.put("OPERATORID", new TableInfo.Column("OPERATORID", "INTEGER", true, 0));
        _columnsServiceList0.put("UB", new TableInfo.Column("UB", "INTEGER", true, 0));
        // No table declares foreign keys or indices, so both expected sets are empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysServiceList0 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServiceList0 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServiceList0 = new TableInfo("ServiceList0", _columnsServiceList0, _foreignKeysServiceList0, _indicesServiceList0);
        final TableInfo _existingServiceList0 = TableInfo.read(_db, "ServiceList0");
        if (! _infoServiceList0.equals(_existingServiceList0)) {
          throw new IllegalStateException("Migration didn't properly handle ServiceList0(com.cyretra.kracrechargeb2c1.beans.OperatorListGeSe).\n"
                  + " Expected:\n" + _infoServiceList0 + "\n"
                  + " Found:\n" + _existingServiceList0);
        }
        // CircleList expects exactly one non-null TEXT column at primary-key position 1.
        final HashMap<String, TableInfo.Column> _columnsCircleList = new HashMap<String, TableInfo.Column>(1);
        _columnsCircleList.put("CircleName", new TableInfo.Column("CircleName", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCircleList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCircleList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCircleList = new TableInfo("CircleList", _columnsCircleList, _foreignKeysCircleList, _indicesCircleList);
        final TableInfo _existingCircleList = TableInfo.read(_db, "CircleList");
        if (! _infoCircleList.equals(_existingCircleList)) {
          throw new IllegalStateException("Migration didn't properly handle CircleList(com.cyretra.kracrechargeb2c1.beans.CircleListGeSe).\n"
                  + " Expected:\n" + _infoCircleList + "\n"
                  + " Found:\n" + _existingCircleList);
        }
        // PayModeList expects an INTEGER key ID and a nullable NAME.
        final HashMap<String, TableInfo.Column> _columnsPayModeList = new HashMap<String, TableInfo.Column>(2);
        _columnsPayModeList.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1));
        _columnsPayModeList.put("NAME", new TableInfo.Column("NAME", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPayModeList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPayModeList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPayModeList = new TableInfo("PayModeList", _columnsPayModeList, _foreignKeysPayModeList, _indicesPayModeList);
        final TableInfo _existingPayModeList = TableInfo.read(_db, "PayModeList");
        if (! _infoPayModeList.equals(_existingPayModeList)) {
          throw new IllegalStateException("Migration didn't properly handle PayModeList(com.cyretra.kracrechargeb2c1.beans.PaymentModeListGeSe).\n"
                  + " Expected:\n" + _infoPayModeList + "\n"
                  + " Found:\n" + _existingPayModeList);
        }
        // StateList expects an INTEGER key StateID and a nullable StateName.
        final HashMap<String, TableInfo.Column> _columnsStateList = new HashMap<String, TableInfo.Column>(2);
        _columnsStateList.put("StateID", new TableInfo.Column("StateID", "INTEGER", true, 1));
        _columnsStateList.put("StateName", new TableInfo.Column("StateName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStateList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStateList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStateList = new TableInfo("StateList", _columnsStateList, _foreignKeysStateList, _indicesStateList);
        final TableInfo _existingStateList = TableInfo.read(_db, "StateList");
        if (! _infoStateList.equals(_existingStateList)) {
          throw new IllegalStateException("Migration didn't properly handle StateList(com.cyretra.kracrechargeb2c1.beans.StateListGeSe).\n"
                  + " Expected:\n" + _infoStateList + "\n"
                  + " Found:\n" + _existingStateList);
        }
      }
    }, "dff871c21004420a492a95a4447cb7cc", "46611ccd41fc76cb9a59adae48e367de");
    // The helper is named after the builder's database name; a null name gives an in-memory
    // database. It uses the callback above, so the creation and checks run when the helper first
    // opens the database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Writes to these tables notify observers, so the names must match the CREATE statements
    // exactly.
    return new InvalidationTracker(this, "ServiceList0","CircleList","PayModeList","StateList");
  }

  @Override
  public void clearAllTables() {
    // assertNotMainThread throws when this is called on the main thread, unless the builder
    // allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes commit together; if one throws, setTransactionSuccessful is skipped and
      // endTransaction rolls back every delete.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ServiceList0`");
      _db.execSQL("DELETE FROM `CircleList`");
      _db.execSQL("DELETE FROM `PayModeList`");
      _db.execSQL("DELETE FROM `StateList`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the deletions into the main file.
      // VACUUM then shrinks the file, but SQLite refuses it inside a transaction, so the
      // inTransaction guard skips it while an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ServiceListDao serviceListModel() {
    // Double-checked lazy creation: the fast path reads the volatile field without locking, and
    // the second check inside synchronized(this) stops two threads from each building a
    // ServiceListDao_Impl, so every caller gets the same instance.
    if (_serviceListDao != null) {
      return _serviceListDao;
    } else {
      synchronized(this) {
        if(_serviceListDao == null) {
          _serviceListDao = new ServiceListDao_Impl(this);
        }
        return _serviceListDao;
      }
    }
  }

  @Override
  public CircleListDao circlelistModel() {
    // Uses the same double-checked pattern, sharing the instance lock with the other DAO
    // accessors.
    if (_circleListDao != null) {
      return _circleListDao;
    } else {
      synchronized(this) {
        if(_circleListDao == null) {
          _circleListDao = new CircleListDao_Impl(this);
        }
        return _circleListDao;
      }
    }
  }

  @Override
  public PaymentModeListDao paymentmodeModel() {
    // Uses the same double-checked pattern; the first call constructs PaymentModeListDao_Impl with
    // this database.
    if (_paymentModeListDao != null) {
      return _paymentModeListDao;
    } else {
      synchronized(this) {
        if(_paymentModeListDao == null) {
          _paymentModeListDao = new PaymentModeListDao_Impl(this);
        }
        return _paymentModeListDao;
      }
    }
  }

  @Override
  public StateListDao statelistModel() {
    // Uses the same double-checked pattern; the first call constructs StateListDao_Impl with this
    // database.
    if (_stateListDao != null) {
      return _stateListDao;
    } else {
      synchronized(this) {
        if(_stateListDao == null) {
          _stateListDao = new StateListDao_Impl(this);
        }
        return _stateListDao;
      }
    }
  }
}
