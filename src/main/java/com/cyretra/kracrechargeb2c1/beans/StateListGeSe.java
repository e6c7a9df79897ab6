/*
 * Defines the Room table StateList, with one row per state keyed by StateID and StateName as a
 * second column. Room reaches the private fields through the getters and setters.
 */
package com.cyretra.kracrechargeb2c1.beans;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "StateList")
public class StateListGeSe {

    /**
     * The key is a primitive int, so an object whose setter was never called has StateID 0, and
     * two objects with the same StateID map to the same row.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo
    private int StateID;

    @ColumnInfo
    private String StateName;

    public int getStateID() {
        return StateID;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateID(int StateID) {
        this.StateID = StateID;
    }

    public void setStateName(String StateName) {
        this.StateName = StateName;
    }
}
