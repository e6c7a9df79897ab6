/*
 * Room DAO over ServiceList0, with rows mapped to OperatorListGeSe. It can read every row, filter
 * by a set of SERVICETYPE values, or apply that filter together with a SERVICENAME pattern. It can
 * also insert a batch, delete one entity, or clear the table.
 */
package com.cyretra.kracrechargeb2c1.interfaceinb;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.cyretra.kracrechargeb2c1.beans.OperatorListGeSe;

import java.util.List;

@Dao
public interface ServiceListDao {
    @Query("SELECT * FROM ServiceList0")
    List<OperatorListGeSe> getAll();

    @Query("SELECT * FROM ServiceList0 WHERE SERVICETYPE IN (:serviceType)")
    List<OperatorListGeSe> loadAllByType(int[] serviceType);

    /**
     * The pattern is bound exactly as passed, so the caller must supply any % or _ wildcards.
     */
    @Query("SELECT * FROM ServiceList0 WHERE SERVICENAME like  :serviceName AND SERVICETYPE IN (:serviceType) ")
    List<OperatorListGeSe> loadAllByType(String serviceName,int[] serviceType);

    @Insert
    void insertAll(List<OperatorListGeSe> movies);

    @Delete
    void delete(OperatorListGeSe movie);

    @Query("DELETE FROM ServiceList0")
    void deleteAll();
}
