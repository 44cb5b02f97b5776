package com.quadevan.androidcontacts.contactgetter.entity;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds;

/** A related person of a contact (spouse, child, ...). */
public class Relation extends WithLabel {
    public Relation(Context ctx, String mainData, int labelId) {
        super(mainData, labelId, CommonDataKinds.Relation.getTypeLabel(ctx.getResources(), labelId, "").toString());
    }

    /** A relation with a custom label. */
    public Relation(String mainData, String labelName) {
        super(mainData, CommonDataKinds.Relation.TYPE_CUSTOM, labelName);
    }
}
