/*
 * Holds one bank account's details in plain fields, set and read through accessors. toString gives
 * a short label joining the bank name and account number.
 */
package com.cyretra.kracrechargeb2c1.beans;

import java.util.ArrayList;

public class SelfBankGese {
    Long bankid;
    String bankName, branchname, accoutnno, ifsccode, accoutntype, accountHoldNm;

    public void setBankId(Long bankid){this.bankid = bankid;}
    /**
     * Unboxes the Long field, so calling this before setBankId has stored a non-null value throws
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

    @Override
    public String toString(){

        // With bankName "State" and accoutnno "123", this returns "State-123". An unset field
        // appears as the text "null".
        return bankName + "-" + accoutnno;

    }

    /**
     * A static list shared by every instance. It is package-private and starts null.
     */
    static ArrayList<SelfBankGese> rgdsArray;

}
