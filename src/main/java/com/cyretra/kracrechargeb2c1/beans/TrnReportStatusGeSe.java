/*
 * Carries one transaction-report row as sixteen string fields and one int. Every field is read and
 * written through a plain getter and setter with no checks or conversion.
 */
package com.cyretra.kracrechargeb2c1.beans;

public class TrnReportStatusGeSe {

    /**
     * Amounts and discounts are strings as well, so numeric parsing is up to the caller. Every
     * field is null until its setter is called.
     */
    private String oprid,trndate,custmob,statustext,trnno,amount,discount_p,
            discount_R,service_type,statusMsg,opridimg,service ,serviceId,operatorid,offernm;

    /**
     * Defaults to 0 until setIcon runs, so a reader cannot tell an unset icon from a stored 0.
     */
    private int icon;
    private String imageOpr;

    public String getTrndate() {
        return trndate;
    }

    public void setTrndate(String trndate) {
        this.trndate = trndate;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }



    public String getCustmob() {
        return custmob;
    }

    public void setCustmob(String custmob) {
        this.custmob = custmob;
    }

    public String getOprid() {
        return oprid;
    }

    public void setOprid(String oprid) {
        this.oprid = oprid;
    }

    public String getStatustext() {
        return statustext;
    }

    public void setStatustext(String statustext) {
        this.statustext = statustext;
    }

    public String getTrnno() {
        return trnno;
    }

    public void setTrnno(String trnno) {
        this.trnno = trnno;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDiscount_p() {
        return discount_p;
    }

    public void setDiscount_p(String discount_p) {
        this.discount_p = discount_p;
    }

    public String getDiscount_R() {
        return discount_R;
    }

    public void setDiscount_R(String discount_R) {
        this.discount_R = discount_R;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public String getOpridimg() {
        return opridimg;
    }

    public void setOpridimg(String opridimg) {
        this.opridimg = opridimg;
    }
    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getImageOpr() {
        return imageOpr;
    }

    public void setImageOpr(String imageOpr) {
        this.imageOpr = imageOpr;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
    /**
     * setOPRID and getOPRID use operatorid, a separate field from the oprid behind setOprid and
     * getOprid. A value written through one pair is therefore not visible through the other.
     */
    public void setOPRID(String id) {
        this.operatorid = id;
    }

    public String getOPRID() {
        return operatorid;
    }
    public String getOffernm() {
        return offernm;
    }

    public void setOffernm(String offernm) {
        this.offernm = offernm;
    }
}
