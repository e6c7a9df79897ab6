/*
 * A mutable record of one transaction to a recipient; all fields are strings except a boolean
 * print flag. Every field has a setter, but Id, RecipientId and Printyesno have no getter, so
 * those three can be written yet not read through this class.
 */
package com.cyretra.kracrechargeb2c.model;

public class DMTTransBean {
    private String Id;
    private String RechargeId;
    private String MobileNo;
    /**
     * The only field with an initial value: on a new bean getFailreason() returns an empty string,
     * not null, while the other String getters return null until they are set.
     */
    private String Failreason = "";
    private String RecipientId;
    private String Recipient_mobile;
    private String Recipient_name;
    /**
     * Kept as a string, not a number, so the amount is stored exactly as given, with no parsing or
     * rounding.
     */
    private String Amount;
    private String CreatedDate;
    private String TransactionId;
    private String BankRefrenceNo;
    private String TransactionStatus;
    /**
     * A primitive boolean, so it is false until setPrintyesno is called.
     */
    private boolean Printyesno;

    public void setId(String id) {
        Id = id;
    }

    public String getRechargeId() {
        return RechargeId;
    }

    public void setRechargeId(String rechargeId) {
        RechargeId = rechargeId;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getFailreason() {
        return Failreason;
    }

    /**
     * Passing null replaces the empty default, after which getFailreason() returns null.
     */
    public void setFailreason(String failreason) {
        Failreason = failreason;
    }

    public void setRecipientId(String recipientId) {
        RecipientId = recipientId;
    }

    public String getRecipient_mobile() {
        return Recipient_mobile;
    }

    public void setRecipient_mobile(String recipient_mobile) {
        Recipient_mobile = recipient_mobile;
    }

    public String getRecipient_name() {
        return Recipient_name;
    }

    public void setRecipient_name(String recipient_name) {
        Recipient_name = recipient_name;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }

    public String getBankRefrenceNo() {
        return BankRefrenceNo;
    }

    public void setBankRefrenceNo(String bankRefrenceNo) {
        BankRefrenceNo = bankRefrenceNo;
    }

    public String getTransactionStatus() {
        return TransactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        TransactionStatus = transactionStatus;
    }

    public void setPrintyesno(boolean printyesno) {
        Printyesno = printyesno;
    }
}
