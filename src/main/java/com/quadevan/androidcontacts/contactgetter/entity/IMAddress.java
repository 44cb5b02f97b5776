package com.quadevan.androidcontacts.contactgetter.entity;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Im;

/** An instant messenger handle of a contact; the label id is the messenger protocol. */
public class IMAddress extends WithLabel {
    public IMAddress(Context ctx, String mainData, int labelId) {
        super(mainData, labelId, Im.getProtocolLabel(ctx.getResources(), labelId, "").toString());
    }

    /** A handle with a custom label. */
    public IMAddress(String mainData, String labelName) {
        super(mainData, Im.PROTOCOL_CUSTOM, labelName);
    }
}
