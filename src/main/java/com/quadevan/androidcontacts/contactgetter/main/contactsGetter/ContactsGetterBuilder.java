package com.quadevan.androidcontacts.contactgetter.main.contactsGetter;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;

import com.quadevan.androidcontacts.contactgetter.entity.ContactData;
import com.quadevan.androidcontacts.contactgetter.entity.PhoneNumber;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads contacts with their phone numbers from the contacts provider, narrowed by a display name
 * or a phone number.
 */
public class ContactsGetterBuilder {
    private final Context context;
    private String name;
    private String phone;
    private boolean onlyWithPhones;

    public ContactsGetterBuilder(Context context) {
        this.context = context;
    }

    /** Keeps the contacts whose display name equals the given one. */
    public ContactsGetterBuilder withName(String name) {
        this.name = name;
        return this;
    }

    /** Keeps the contacts that hold the given phone number. */
    public ContactsGetterBuilder withPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public ContactsGetterBuilder onlyWithPhones() {
        onlyWithPhones = true;
        return this;
    }

    public List<ContactData> buildList() {
        Map<Long, ContactData> contacts = new LinkedHashMap<>();
        StringBuilder selection = new StringBuilder();
        List<String> args = new ArrayList<>();
        if (name != null) {
            selection.append(Phone.DISPLAY_NAME).append(" = ?");
            args.add(name);
        }
        String[] projection = {Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER};
        try (Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, projection,
                selection.length() == 0 ? null : selection.toString(), args.toArray(new String[0]), null)) {
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(2);
                // Numbers are compared as the dialer does, so "010-1234-5678" matches "01012345678".
                if (phone != null && !PhoneNumberUtils.compare(phone, number)) continue;
                long id = cursor.getLong(0);
                ContactData contact = contacts.get(id);
                if (contact == null) {
                    contact = new ContactData(id, cursor.getString(1));
                    contacts.put(id, contact);
                }
                if (number != null) contact.getPhoneList().add(new PhoneNumber(number));
            }
        }
        List<ContactData> result = new ArrayList<>();
        for (ContactData contact : contacts.values()) {
            if (!onlyWithPhones || !contact.getPhoneList().isEmpty()) result.add(contact);
        }
        return result;
    }
}
