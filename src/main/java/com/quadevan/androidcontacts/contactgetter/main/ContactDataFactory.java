package com.quadevan.androidcontacts.contactgetter.main;

import com.quadevan.androidcontacts.contactgetter.entity.ContactData;

/** Creates contacts that are not in the contacts provider yet. */
public class ContactDataFactory {
    /** A contact without id, with empty name parts and no data rows, to be filled and saved. */
    public static ContactData createEmpty() {
        return new ContactData(0, "");
    }
}
