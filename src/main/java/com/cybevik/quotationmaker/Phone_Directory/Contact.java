/*
 * Plain holder for one contact's id, number, name, address and designation, passed between
 * DbHelper, the list adapter and the add and edit screens. Every field starts as an empty string,
 * so each getter returns "" rather than null until a setter stores something else.
 */
package com.cybevik.quotationmaker.Phone_Directory;

public class Contact {
    String contactID="",contactNO="",contactName="", contactAddress="", contactDesgn ="";

    public String getContactDesgn() {
        return contactDesgn;
    }

    public void setContactDesgn(String contactDesgn) {
        this.contactDesgn = contactDesgn;
    }

    public String getContactID() {
        return contactID;
    }

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public String getContactNO() {
        return contactNO;
    }

    public void setContactNO(String contactNO) {
        this.contactNO = contactNO;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }
}
