/*
 * Holds one bank account's details, plus an autono, a UPI ID and a ua value, in plain fields set
 * and read through accessors. Unlike SelfBankGese, it does not override toString, so it prints as
 * the default Object text.
 */
package com.cyretra.kracrechargeb2c1.beans;

import java.util.ArrayList;

public class SelfBankListGeSe {

    Long bankid;
    String bankName, branchname, accoutnno, ifsccode, accoutntype, accountHoldNm, autono, upiid, ua;

    public void setBankId(Long bankid){this.bankid = bankid;}
    /**
     * Unboxes the Long field, so calling this while bankid is still null throws
     * NullPointerException.
     */
    public long getBankId() {return bankid;}

    public void setBankName(String bankName) { this.bankName = bankName; }
    public void setBranchName(String branchname) { this.branchname = branchname; }
    public void setAccountNo(String accoutnno) { this.accoutnno = accoutnno; }
    public void setIFSCode(String ifsccode) { this.ifsccode = ifsccode; }
    public void setAccoutType(String accoutntype) { this.accoutntype = accoutntype; }
    public void setAccoutHoldName(String accountHoldNm) { this.accountHoldNm = accountHoldNm; }

    public String getBankName() { return this.bankName; }
    public String getBranchName() { return this.branchname; }
    public String getAccountNo() { return this.accoutnno; }
    public String getIFSCCode() { return this.ifsccode; }
    public String getAccountType() { return this.accoutntype; }
    public String getAccoutHoldName() { return this.accountHoldNm; }

    /**
     * Like every String here, autono starts null and is returned exactly as set.
     */
    public void setAutono(String autono) { this.autono = autono; }
    public String getAutono() { return this.autono; }



    public void setUpiid(String upiid){this.upiid = upiid;}
    public String getUpiid() { return this.upiid; }

    /**
     * ua has only this plain getter and setter pair; nothing else in the class reads it.
     */
    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    /**
     * This static list is typed to SelfBankGese, not to this class, and starts null.
     */
    static ArrayList<SelfBankGese> rgdsArray;

}
