/*
 * A plain holder for one beneficiary's bank details, all as strings. Every field has a getter and
 * a setter except Customer_number, which has only a getter.
 */
package com.cyretra.kracrechargeb2c.model;

public class BencbyBean {
    private String Account_number;
    private String Bank_name;
    private String BeneId;
    private String Name;
    private String Ifsc;
    /**
     * Nothing in this class assigns this field, so getCustomer_number() returns null on a new
     * bean.
     */
    private String Customer_number;

    public String getAccount_number() {
        return Account_number;
    }

    public void setAccount_number(String account_number) {
        Account_number = account_number;
    }

    public String getBank_name() {
        return Bank_name;
    }

    public void setBank_name(String bank_name) {
        Bank_name = bank_name;
    }

    public String getBeneId() {
        return BeneId;
    }

    public void setBeneId(String beneId) {
        BeneId = beneId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIfsc() {
        return Ifsc;
    }

    public void setIfsc(String ifsc) {
        Ifsc = ifsc;
    }

    public String getCustomer_number() {
        return Customer_number;
    }
}
