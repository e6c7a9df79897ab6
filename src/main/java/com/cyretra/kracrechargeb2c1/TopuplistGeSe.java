/*
 * Plain holder for one top-up order record: order and top-up dates and amounts, ids, firm, payment
 * mode, wallet name, reference number and status, each stored as a String with its own getter and
 * setter. No parsing or checking happens here, so values keep exactly what the caller set, and a
 * field never set reads as null.
 */
package com.cyretra.kracrechargeb2c1;

public class TopuplistGeSe {
    /**
     * The fields are package-private, so classes in this package can read or write them directly
     * without the accessors.
     */
    String Status;
    String OrderDate;
    String OrderID;
    String MemmberID;
    String topupDate;
    String FirmNm;
    String PaymentMode;
    /**
     * Amounts are kept as text, so callers must parse them before doing arithmetic or numeric
     * sorting.
     */
    String orderAmt;
    String walletname;
    String Refno;
    String topupAmt;

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getMemmberID() {
        return MemmberID;
    }

    public String getWalletname() {
        return walletname;
    }

    public void setWalletname(String walletname) {
        this.walletname = walletname;
    }

    public void setMemmberID(String memmberID) {
        MemmberID = memmberID;
    }

    public String getFirmNm() {
        return FirmNm;
    }

    public String getOrderAmt() {
        return orderAmt;
    }

    public void setOrderAmt(String orderAmt) {
        this.orderAmt = orderAmt;
    }

    public void setFirmNm(String firmNm) {
        FirmNm = firmNm;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }

    public String getTopupDate() {
        return topupDate;
    }

    public void setTopupDate(String topupDate) {
        this.topupDate = topupDate;
    }

    public String getRefno() {
        return Refno;
    }

    public void setRefno(String refno) {
        Refno = refno;
    }

    public String getStatus() {
        return Status;
    }

    public String getTopupAmt() {
        return topupAmt;
    }

    public void setTopupAmt(String topupAmt) {
        this.topupAmt = topupAmt;
    }

    public void setStatus(String status) {
        Status = status;
    }

}
