/*
 * Holds a contact's name and phone number as strings; the number can be set, but with no getter
 * here it cannot be read back.
 */
package com.cyretra.kracrechargeb2c.model;

public class ContactBean {
    private String Name;
    private String PhoneNo;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }
}
