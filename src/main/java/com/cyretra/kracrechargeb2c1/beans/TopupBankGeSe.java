/*
 * Describes one top-up bank through accessor pairs. toString joins its code, name and UPI ID into
 * a label.
 */
package com.cyretra.kracrechargeb2c1.beans;

import java.util.ArrayList;

public class TopupBankGeSe {
    /**
     * Only upiid starts empty; bankid, bankcode and bankname start null. The ints default to 0 and
     * isverifyneed to false.
     */
    String bankid, bankcode, bankname, upiid = "";
    int ifsc_status, channels;
    boolean isverifyneed;
    public void setBankId(String bankid){this.bankid = bankid;}
    public String getBankId() {return bankid;}

    public void setBankcode(String bankcode){this.bankcode = bankcode;}
    public String getBankcode() {return bankcode;}

    public void setBankName(String bankname){this.bankname = bankname;}
    public String getBankName() {return bankname;}

    public void setIFSCStatus(int ifsc_status){this.ifsc_status = ifsc_status;}
    public int getIFSCStatus() {return ifsc_status;}

    public void setChannels(int channels){this.channels = channels;}
    public int getChannels() {return channels;}

    /**
     * The setter is named setVerification but the getter is isVerifyNeed; both use isverifyneed.
     */
    public void setVerification(boolean isverifyneed){this.isverifyneed = isverifyneed;}
    public boolean isVerifyNeed() {return isverifyneed;}

    public void setUpiid(String upiid){this.upiid = upiid;}
    public String getUpiid() {return this.upiid;}

    @Override
    public String toString(){
        // With bankcode "SB", bankname "State" and upiid "x@y", this returns "SB - State - x@y".
        // An unset code or name appears as "null".
        return bankcode + " - " + bankname + " - " + upiid;
    }

    /**
     * A static list of this type shared by all instances. It starts null.
     */
    static ArrayList<TopupBankGeSe> rgdsArray;
}
