package com.cyretra.kracrechargeb2c1.beans;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A POJO class. It has variables to hold the value of the description of a
 * item.
 */
 @Entity( tableName = "CircleList")
public class CircleListGeSe {

     /**
      * The circle name is the primary key, so two circles cannot share a name, and Room rejects a
      * null name.
      */
     @ColumnInfo
     @PrimaryKey
     @NonNull
     private String CircleName;

     @NonNull
    public String getCircleName() {
        return CircleName;
    }
    public void setCircleName(@NonNull String CircleName) {
        this.CircleName = CircleName;
    }

    /**
     * Returns the name, so ArrayAdapter rows show the circle name directly.
     */
    @Override
    public String toString() {
        return CircleName;
    }
}
