/*
 * Holds one voucher record as seven string fields, with one-line accessors that store and return
 * the values exactly as given.
 */
package com.cyretra.kracrechargeb2c1.beans;

public class VoucherGeSe {

    private String firm,amount,remarks,refno,vno,mcode,vdate;

    /**
     * Accessor names differ from the field names; for example, setVoucheNo writes vno and setmcode
     * writes mcode. Trace values by accessor name rather than field name.
     */
    public void setFirmName(String firm) {       this.firm = firm;   }
    public String getFirmName() {  return firm; }
    public void setAmount(String amount) {     this.amount = amount;  }
    public String getAmount() { return amount;  }
    public void setRemarks(String remarks) {   this.remarks = remarks; }
    public String getRemarks() { return remarks; }
    public void setVoucheNo(String vno) {  this.vno = vno;}
    public String getVoucheNo() {  return vno;}
    public void setRefno(String refno) { this.refno = refno; }
    public String getRefno() { return refno;}
    public void setmcode(String mcode) { this.mcode = mcode;  }
    public String getmcode() {   return mcode;  }
    public void setVoucherDate(String vdate) { this.vdate = vdate; }
    public String getVoucherDate() { return vdate;}
}
