/*
 * Room DAO over the PayModeList table. It can list all rows, insert a batch using the default
 * abort-on-conflict strategy, delete one entity by key, or clear every row.
 */
package com.cyretra.kracrechargeb2c1.interfaceinb;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.cyretra.kracrechargeb2c1.beans.PaymentModeListGeSe;

import java.util.List;

@Dao
public interface PaymentModeListDao {
    @Query("SELECT * FROM PayModeList")
    List<PaymentModeListGeSe> getAll();

    @Insert
    void insertAll(List<PaymentModeListGeSe> movies);

    @Delete
    void delete(PaymentModeListGeSe movie);

    @Query("DELETE FROM PayModeList")
    void deleteAll();
}
