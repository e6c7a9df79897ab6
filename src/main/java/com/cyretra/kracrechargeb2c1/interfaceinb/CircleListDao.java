/*
 * Room DAO over the CircleList table. It can read every row, insert a batch in which conflicting
 * rows replace existing ones, delete a single entity, or clear the table.
 */
package com.cyretra.kracrechargeb2c1.interfaceinb;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.cyretra.kracrechargeb2c1.beans.CircleListGeSe;

import java.util.List;

@Dao
public interface CircleListDao {
    @Query("SELECT * FROM CircleList")
    List<CircleListGeSe> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<CircleListGeSe> movies);

    @Delete
    void delete(CircleListGeSe movie);

    @Query("DELETE FROM CircleList")
    void deleteAll();
}
