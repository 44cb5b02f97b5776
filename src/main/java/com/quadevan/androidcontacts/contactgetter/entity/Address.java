package com.quadevan.androidcontacts.contactgetter.entity;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

/** A postal address of a contact, as one formatted line. */
public class Address extends WithLabel {
    public Address(Context ctx, String mainData, int labelId) {
        super(mainData, labelId, StructuredPostal.getTypeLabel(ctx.getResources(), labelId, "").toString());
    }

    /** A postal address with a custom label. */
    public Address(String mainData, String labelName) {
        super(mainData, StructuredPostal.TYPE_CUSTOM, labelName);
    }
}
