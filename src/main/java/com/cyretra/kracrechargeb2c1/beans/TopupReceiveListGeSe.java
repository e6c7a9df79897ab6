/*
 * Holds one row of a topup-receipt list as ten string fields. Each field has a plain getter and
 * setter that store and return the value unchanged, with no validation or conversion.
 */
package com.cyretra.kracrechargeb2c1.beans;

public class TopupReceiveListGeSe {
    /**
     * All fields are strings, including the ones holding amounts and dates, so any formatting or
     * arithmetic is left to the caller. Each field stays null until its setter runs.
     */
    private String odate,tdate,oamount,tamount,pmethod,tby,mcode,firm,wname,status;

    public String getOdate() {
        return odate;
    }

    public void setOdate(String odate) {
        this.odate = odate;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getOamount() {
        return oamount;
    }

    public void setOamount(String oamount) {
        this.oamount = oamount;
    }

    public String getTamount() {
        return tamount;
    }

    public void setTamount(String tamount) {
        this.tamount = tamount;
    }

    public String getPmethod() {
        return pmethod;
    }

    public void setPmethod(String pmethod) {
        this.pmethod = pmethod;
    }

    public String getTby() {
        return tby;
    }

    public void setTby(String tby) {
        this.tby = tby;
    }

    public String getMcode() {
        return mcode;
    }

    public void setMcode(String mcode) {
        this.mcode = mcode;
    }

    public String getFirm() {
        return firm;
    }

    public void setFirm(String firm) {
        this.firm = firm;
    }

    public String getWname() {
        return wname;
    }

    public void setWname(String wname) {
        this.wname = wname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
