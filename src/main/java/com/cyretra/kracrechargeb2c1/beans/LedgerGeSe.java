package com.cyretra.kracrechargeb2c1.beans;

/**
 * A POJO class. It holds one ledger row: date, particulars, credit, debit and balance, all as
 * the strings the server sends.
 */
public class LedgerGeSe {

    private String trndate;

    private String particulars;

    private String credit;

    private String debit;

    private String balance;

    // sets value to variable
    public void setTrndate(String trndate) {
        this.trndate = trndate;
    }

    // gets value from variable
    public String getTrndate() {
        return trndate;
    }

    // sets value to variable
    public void setParticulars(String particulars) {
        this.particulars = particulars;
    }

    // gets value from variable
    public String getParticulars() {
        return particulars;
    }

    // sets value to variable
    public void setCredit(String credit) {
        this.credit = credit;
    }

    // gets value from variable
    public String getCredit() {
        return credit;
    }

    // sets value to variable
    public void setDebit(String debit) {
        this.debit = debit;
    }

    // gets value from variable
    public String getDebit() {
        return debit;
    }

    // sets value to variable
    public void setBalance(String balance) {
        this.balance = balance;
    }

    // gets value from variable
    public String getBalance() {
        return balance;
    }
}
