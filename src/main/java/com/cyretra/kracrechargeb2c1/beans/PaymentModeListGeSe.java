package com.cyretra.kracrechargeb2c1.beans;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A POJO class. It has variables to hold the value of the description of a
 * item.
 */
@Entity(tableName = "PayModeList")
public class PaymentModeListGeSe {

    /**
     * Rows are keyed by ID; NAME may be null.
     */
    @ColumnInfo
    private String NAME;

    @NonNull
    @ColumnInfo
    @PrimaryKey
    private long ID;

    public long getID() {
        return ID;
    }
    public void setID(long ID) {
        this.ID = ID;
    }

    public String getNAME() {
        return NAME;
    }
    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    /**
     * Returns NAME so list adapters show the mode name; a null NAME gives a null string here.
     */
    @Override
    public String toString() {
        return NAME;
    }


}
