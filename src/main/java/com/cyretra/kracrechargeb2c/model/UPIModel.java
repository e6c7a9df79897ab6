/*
 * Holds one saved UPI entry as strings: its Autono, the UPI id and the user name. The user name
 * can be set but has no getter here.
 */
package com.cyretra.kracrechargeb2c.model;

public class UPIModel {
    private String Autono;
    private String UpiId;
    private String User_Name;

    public String getAutono() {
        return Autono;
    }

    public void setAutono(String autono) {
        Autono = autono;
    }

    public String getUpiId() {
        return UpiId;
    }

    public void setUpiId(String upiId) {
        UpiId = upiId;
    }

    public void setUser_Name(String user_Name) {
        User_Name = user_Name;
    }
}
