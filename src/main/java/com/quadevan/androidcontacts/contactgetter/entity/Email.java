package com.quadevan.androidcontacts.contactgetter.entity;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds;

/** An email address of a contact. */
public class Email extends WithLabel {
    public Email(Context ctx, String mainData, int labelId) {
        super(mainData, labelId, CommonDataKinds.Email.getTypeLabel(ctx.getResources(), labelId, "").toString());
    }

    /** An email address with a custom label. */
    public Email(String mainData, String labelName) {
        super(mainData, CommonDataKinds.Email.TYPE_CUSTOM, labelName);
    }
}
