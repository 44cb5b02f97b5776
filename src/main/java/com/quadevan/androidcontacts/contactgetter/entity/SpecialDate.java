package com.quadevan.androidcontacts.contactgetter.entity;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Event;

/** A date of a contact (birthday, anniversary, ...), as yyyy-MM-dd. */
public class SpecialDate extends WithLabel {
    public SpecialDate(Context ctx, String mainData, int labelId) {
        super(mainData, labelId, ctx.getString(Event.getTypeResource(labelId)));
    }

    /** A date with a custom label. */
    public SpecialDate(String mainData, String labelName) {
        super(mainData, Event.TYPE_CUSTOM, labelName);
    }
}
