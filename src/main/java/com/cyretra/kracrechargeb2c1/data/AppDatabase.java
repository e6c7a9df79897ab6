/*
 * Declares the Room database over four entity classes at schema version 1 without schema export,
 * with one abstract accessor per DAO; AppDatabase_Impl in this package extends it and supplies the
 * tables and DAO instances.
 */
package com.cyretra.kracrechargeb2c1.data;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.cyretra.kracrechargeb2c1.beans.CircleListGeSe;
import com.cyretra.kracrechargeb2c1.beans.OperatorListGeSe;
import com.cyretra.kracrechargeb2c1.beans.PaymentModeListGeSe;
import com.cyretra.kracrechargeb2c1.beans.StateListGeSe;
import com.cyretra.kracrechargeb2c1.interfaceinb.CircleListDao;
import com.cyretra.kracrechargeb2c1.interfaceinb.PaymentModeListDao;
import com.cyretra.kracrechargeb2c1.interfaceinb.ServiceListDao;
import com.cyretra.kracrechargeb2c1.interfaceinb.StateListDao;

/**
 * Raising the version requires a migration when the database is built, because the stored schema
 * is checked against these entities on open.
 */
@Database(entities = {OperatorListGeSe.class, CircleListGeSe.class, PaymentModeListGeSe.class, StateListGeSe.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract ServiceListDao serviceListModel();
    public abstract CircleListDao circlelistModel();
    public abstract PaymentModeListDao paymentmodeModel();
    public abstract StateListDao statelistModel();
}
