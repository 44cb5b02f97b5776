package com.quadevan.androidcontacts.contactgetter.entity;

import java.util.ArrayList;
import java.util.List;

/** A contact of the contacts provider with its display name and phone numbers. */
public class ContactData {
    private final long contactId;
    private final String compositeName;
    private final List<PhoneNumber> phoneList = new ArrayList<>();

    public ContactData(long contactId, String compositeName) {
        this.contactId = contactId;
        this.compositeName = compositeName;
    }

    public long getContactId() {
        return contactId;
    }

    public String getCompositeName() {
        return compositeName;
    }

    public List<PhoneNumber> getPhoneList() {
        return phoneList;
    }
}
