/*
 * Holds one commission slab as four strings: a minimum amount, a maximum amount and two discount
 * values. All four are stored and returned unchanged, with no numeric parsing.
 */
package com.cyretra.kracrechargeb2c1.beans;

public class SlabComissionGe {
/**
 * All four fields stay null until set, so callers that need numbers must parse them and handle
 * null themselves.
 */
private String minamount,mavamount,discoutp,discountr;
    public void setMinamount( String minamount){
        this.minamount=minamount;
    }
    public String getMinamount(){
        return minamount;
    }
    public void setMavamount(String mavamount){
        this.mavamount= mavamount;

    }
    public String getMavamount(){
        return mavamount;
    }

    public void setDiscoutp(String discoutp){
        this.discoutp = discoutp;
    }
    public String getDiscoutp(){
        return discoutp;
    }


    public void setDiscountr(String discountr){
        this.discountr = discountr;
    }
    public String getDiscountr(){
        return discountr;
    }
}
