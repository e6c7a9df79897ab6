package com.cyretra.kracrechargeb2c1.beans;

/**
 * A POJO class. It holds one complaint of the complaint status list.
 */
public class ComplaintStatusGeSe {

    private String cid;

    private String cdate;

    private String ctype;

    private String description;

    private String cstatus;

    private String reply;

    // sets value to variable
    public void setCid(String cid) {
        this.cid = cid;
    }

    // gets value from variable
    public String getCid() {
        return cid;
    }

    // sets value to variable
    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    // gets value from variable
    public String getCdate() {
        return cdate;
    }

    // sets value to variable
    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    // gets value from variable
    public String getCtype() {
        return ctype;
    }

    // sets value to variable
    public void setDescription(String description) {
        this.description = description;
    }

    // gets value from variable
    public String getDescription() {
        return description;
    }

    // sets value to variable
    public void setCstatus(String cstatus) {
        this.cstatus = cstatus;
    }

    // gets value from variable
    public String getCstatus() {
        return cstatus;
    }

    // sets value to variable
    public void setReply(String reply) {
        this.reply = reply;
    }

    // gets value from variable
    public String getReply() {
        return reply;
    }
}
