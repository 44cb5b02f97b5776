package com.quadevan.androidcontacts.contactgetter.main.contactsSaver;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.Context;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.quadevan.androidcontacts.contactgetter.entity.ContactData;
import com.quadevan.androidcontacts.contactgetter.entity.IMAddress;
import com.quadevan.androidcontacts.contactgetter.entity.NameData;
import com.quadevan.androidcontacts.contactgetter.entity.WithLabel;

import java.util.ArrayList;
import java.util.List;

/** Writes a contact into the contacts provider as a new raw contact with all its data rows. */
public class ContactsSaverBuilder {
    private final Context context;

    public ContactsSaverBuilder(Context context) {
        this.context = context;
    }

    /** Saves the contact; returns the id of the new raw contact, or -1 when it could not be saved. */
    public int saveContact(ContactData contact) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .build());
        NameData name = contact.getNameData();
        ops.add(newRow(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(CommonDataKinds.StructuredName.DISPLAY_NAME, name.getFullName())
                .withValue(CommonDataKinds.StructuredName.GIVEN_NAME, name.getFirstName())
                .withValue(CommonDataKinds.StructuredName.FAMILY_NAME, name.getSurname())
                .withValue(CommonDataKinds.StructuredName.PREFIX, name.getNamePrefix())
                .withValue(CommonDataKinds.StructuredName.MIDDLE_NAME, name.getMiddleName())
                .withValue(CommonDataKinds.StructuredName.SUFFIX, name.getNameSuffix())
                .withValue(CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME, name.getPhoneticFirst())
                .withValue(CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME, name.getPhoneticMiddle())
                .withValue(CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME, name.getPhoneticLast())
                .build());
        addSingle(ops, CommonDataKinds.Nickname.CONTENT_ITEM_TYPE, CommonDataKinds.Nickname.NAME, contact.getNickName());
        if (!isEmpty(contact.getOrganization().getName()) || !isEmpty(contact.getOrganization().getTitle())) {
            ops.add(newRow(CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Organization.COMPANY, contact.getOrganization().getName())
                    .withValue(CommonDataKinds.Organization.TITLE, contact.getOrganization().getTitle())
                    .build());
        }
        addTyped(ops, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, contact.getPhoneList());
        addTyped(ops, CommonDataKinds.Email.CONTENT_ITEM_TYPE, contact.getEmailList());
        addTyped(ops, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, contact.getAddressesList());
        for (String url : contact.getWebsitesList()) {
            addSingle(ops, CommonDataKinds.Website.CONTENT_ITEM_TYPE, CommonDataKinds.Website.URL, url);
        }
        for (IMAddress im : contact.getImAddressesList()) {
            ops.add(newRow(CommonDataKinds.Im.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Im.DATA, im.getMainData())
                    .withValue(CommonDataKinds.Im.PROTOCOL, im.getLabelId())
                    .withValue(CommonDataKinds.Im.CUSTOM_PROTOCOL, im.getLabelName())
                    .build());
        }
        addSingle(ops, CommonDataKinds.Note.CONTENT_ITEM_TYPE, CommonDataKinds.Note.NOTE, contact.getNote());
        addSingle(ops, CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE, CommonDataKinds.SipAddress.SIP_ADDRESS,
                contact.getSipAddress());
        addTyped(ops, CommonDataKinds.Relation.CONTENT_ITEM_TYPE, contact.getRelationsList());
        addTyped(ops, CommonDataKinds.Event.CONTENT_ITEM_TYPE, contact.getSpecialDatesList());
        try {
            ContentProviderResult[] results = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            return results.length > 0 && results[0].uri != null ? (int) ContentUris.parseId(results[0].uri) : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    // A data row of the raw contact inserted first in the batch
    private static ContentProviderOperation.Builder newRow(String mimeType) {
        return ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, mimeType);
    }

    private static void addSingle(List<ContentProviderOperation> ops, String mimeType, String column, String value) {
        if (isEmpty(value)) return;
        ops.add(newRow(mimeType).withValue(column, value).build());
    }

    // Phone, email, postal, relation and event rows all keep the value in DATA1, the type in DATA2
    // and the custom label in DATA3.
    private static void addTyped(List<ContentProviderOperation> ops, String mimeType, List<? extends WithLabel> items) {
        for (WithLabel item : items) {
            ops.add(newRow(mimeType)
                    .withValue(Data.DATA1, item.getMainData())
                    .withValue(Data.DATA2, item.getLabelId())
                    .withValue(Data.DATA3, item.getLabelName())
                    .build());
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
