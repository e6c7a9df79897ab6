/*
 * Describes one operator or service as a row of the Room table ServiceList0. Each private field is
 * stored as a column through its getter and setter.
 */
package com.cyretra.kracrechargeb2c1.beans;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "ServiceList0")
public class OperatorListGeSe {

    @ColumnInfo
    private int OPERATORID;
    @ColumnInfo
    private String SMSCODE;
    @ColumnInfo
    private int SERVICEMODE;
    @ColumnInfo
    private int SERVICETYPE;
    /**
     * SERVICEID is the primary key, so it must be non-null and no two rows can share it.
     */
    @NonNull
    @ColumnInfo
    @PrimaryKey
    private String SERVICEID;
    @ColumnInfo
    private String SERVICENAME;
    @ColumnInfo
    private int UB;

    public int getUB() {
        return UB;
    }
    public void setUB(int UB) {
        this.UB = UB;
    }

    public String getSERVICENAME() {
        return SERVICENAME;
    }
    public void setSERVICENAME(String SERVICENAME) {
        this.SERVICENAME = SERVICENAME;
    }

    public String getSMSCODE() {
        return SMSCODE;
    }
    public void setSMSCODE(String SMSCODE) {
        this.SMSCODE = SMSCODE;
    }

    public int getSERVICETYPE() {
        return SERVICETYPE;
    }
    public void setSERVICETYPE(int SERVICETYPE) {
        this.SERVICETYPE = SERVICETYPE;
    }

    public int getSERVICEMODE() {
        return SERVICEMODE;
    }
    public void setSERVICEMODE(int SERVICEMODE) {
        this.SERVICEMODE = SERVICEMODE;
    }

    public int getOPERATORID() {
        return OPERATORID;
    }
    public void setOPERATORID(int OPERATORID) {
        this.OPERATORID = OPERATORID;
    }

    public String getSERVICEID() {
        return SERVICEID;
    }
    public void setSERVICEID(String SERVICEID) {
        this.SERVICEID = SERVICEID;
    }

    /**
     * LINK has no backing field or column. The getter always returns an empty string and the
     * setter ignores its argument.
     */
    public String getLINK() {
        return "";
    }
    public void setLINK(String link) {
    }
}
