package com.quadevan.androidcontacts.contactgetter.entity;

/** One phone number of a contact, as stored in the contacts provider. */
public class PhoneNumber {
    private final String mainData;

    public PhoneNumber(String mainData) {
        this.mainData = mainData;
    }

    public String getMainData() {
        return mainData;
    }
}
