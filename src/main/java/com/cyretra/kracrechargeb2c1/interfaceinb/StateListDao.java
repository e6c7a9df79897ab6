/*
 * Room DAO over the StateList table. It can list every row, insert a batch in which conflicting
 * rows replace existing ones, delete a single entity, or delete all rows.
 */
package com.cyretra.kracrechargeb2c1.interfaceinb;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.cyretra.kracrechargeb2c1.beans.StateListGeSe;

import java.util.List;

@Dao
public interface StateListDao {
    @Query("SELECT * FROM StateList")
    List<StateListGeSe> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<StateListGeSe> movies);

    @Delete
    void delete(StateListGeSe movie);

    @Query("DELETE FROM StateList")
    void deleteAll();
}
