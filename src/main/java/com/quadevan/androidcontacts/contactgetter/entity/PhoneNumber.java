package com.quadevan.androidcontacts.contactgetter.entity;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/** One phone number of a contact, as stored in the contacts provider. */
public class PhoneNumber extends WithLabel {
    public PhoneNumber(Context ctx, String mainData, int labelId) {
        super(mainData, labelId, Phone.getTypeLabel(ctx.getResources(), labelId, "").toString());
    }

    /** A phone number with a custom label. */
    public PhoneNumber(String mainData, String labelName) {
        super(mainData, Phone.TYPE_CUSTOM, labelName);
    }
}
