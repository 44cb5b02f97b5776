package com.quadevan.androidcontacts.contactgetter.main.contactsGetter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.telephony.PhoneNumberUtils;

import com.quadevan.androidcontacts.contactgetter.entity.Address;
import com.quadevan.androidcontacts.contactgetter.entity.ContactData;
import com.quadevan.androidcontacts.contactgetter.entity.Email;
import com.quadevan.androidcontacts.contactgetter.entity.IMAddress;
import com.quadevan.androidcontacts.contactgetter.entity.NameData;
import com.quadevan.androidcontacts.contactgetter.entity.PhoneNumber;
import com.quadevan.androidcontacts.contactgetter.entity.Relation;
import com.quadevan.androidcontacts.contactgetter.entity.SpecialDate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads contacts with their phone numbers from the contacts provider, narrowed by a display name
 * or a phone number. With allFields() every other data row of the contact is read too.
 */
public class ContactsGetterBuilder {
    private final Context context;
    private String name;
    private String phone;
    private boolean onlyWithPhones;
    private boolean allFields;
    private Integer contactId;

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

    /** Reads names, organization, emails, addresses, websites, IMs, note, SIP, relations and dates too. */
    public ContactsGetterBuilder allFields() {
        allFields = true;
        return this;
    }

    /** The contact with the given id, or null when there is none. */
    public ContactData getById(int id) {
        contactId = id;
        List<ContactData> list = buildList();
        return list.isEmpty() ? null : list.get(0);
    }

    public List<ContactData> buildList() {
        Map<Long, ContactData> contacts = new LinkedHashMap<>();
        Set<Long> phoneMatches = new HashSet<>();
        StringBuilder selection = new StringBuilder();
        List<String> args = new ArrayList<>();
        if (name != null) {
            selection.append(Data.DISPLAY_NAME).append(" = ?");
            args.add(name);
        }
        if (contactId != null) {
            if (selection.length() > 0) selection.append(" AND ");
            selection.append(Data.CONTACT_ID).append(" = ?");
            args.add(String.valueOf(contactId));
        }
        Uri uri = allFields ? Data.CONTENT_URI : Phone.CONTENT_URI;
        String[] projection = {Data.CONTACT_ID, Data.DISPLAY_NAME, Data.MIMETYPE, Data.DATA1, Data.DATA2,
                Data.DATA3, Data.DATA4, Data.DATA5, Data.DATA6, Data.DATA7, Data.DATA8, Data.DATA9};
        try (Cursor cursor = context.getContentResolver().query(uri, projection,
                selection.length() == 0 ? null : selection.toString(), args.toArray(new String[0]), null)) {
            while (cursor != null && cursor.moveToNext()) {
                String mimeType = allFields ? cursor.getString(2) : Phone.CONTENT_ITEM_TYPE;
                boolean isPhone = Phone.CONTENT_ITEM_TYPE.equals(mimeType);
                String number = isPhone ? cursor.getString(3) : null;
                long id = cursor.getLong(0);
                ContactData contact = contacts.get(id);
                if (contact == null) {
                    contact = new ContactData(id, cursor.getString(1));
                    contacts.put(id, contact);
                }
                if (isPhone) {
                    // Numbers are compared as the dialer does, so "010-1234-5678" matches "01012345678".
                    if (phone == null || PhoneNumberUtils.compare(phone, number)) phoneMatches.add(id);
                    if (number != null) {
                        int type = cursor.getInt(4);
                        contact.getPhoneList().add(type == Phone.TYPE_CUSTOM
                                ? new PhoneNumber(number, cursor.getString(5))
                                : new PhoneNumber(context, number, type));
                    }
                } else {
                    readField(contact, mimeType, cursor);
                }
            }
        }
        List<ContactData> result = new ArrayList<>();
        for (ContactData contact : contacts.values()) {
            if (onlyWithPhones && contact.getPhoneList().isEmpty()) continue;
            if (phone != null && !phoneMatches.contains(contact.getContactId())) continue;
            result.add(contact);
        }
        return result;
    }

    // Columns: 3 = DATA1 ... 11 = DATA9
    private void readField(ContactData contact, String mimeType, Cursor cursor) {
        if (mimeType == null) return;
        String data = cursor.getString(3);
        int type = cursor.getInt(4);
        String label = cursor.getString(5);
        switch (mimeType) {
            case CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE:
                NameData nameData = contact.getNameData();
                nameData.setFullName(orEmpty(data));
                nameData.setFirstName(orEmpty(cursor.getString(4)));
                nameData.setSurname(orEmpty(cursor.getString(5)));
                nameData.setNamePrefix(orEmpty(cursor.getString(6)));
                nameData.setMiddleName(orEmpty(cursor.getString(7)));
                nameData.setNameSuffix(orEmpty(cursor.getString(8)));
                nameData.setPhoneticFirst(orEmpty(cursor.getString(9)));
                nameData.setPhoneticMiddle(orEmpty(cursor.getString(10)));
                nameData.setPhoneticLast(orEmpty(cursor.getString(11)));
                break;
            case CommonDataKinds.Nickname.CONTENT_ITEM_TYPE:
                contact.setNickName(orEmpty(data));
                break;
            case CommonDataKinds.Organization.CONTENT_ITEM_TYPE:
                contact.getOrganization().setName(orEmpty(data));
                contact.getOrganization().setTitle(orEmpty(cursor.getString(6)));
                break;
            case CommonDataKinds.Note.CONTENT_ITEM_TYPE:
                contact.setNote(orEmpty(data));
                break;
            case CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE:
                contact.setSipAddress(orEmpty(data));
                break;
            case CommonDataKinds.Website.CONTENT_ITEM_TYPE:
                if (data != null) contact.getWebsitesList().add(data);
                break;
            case CommonDataKinds.Email.CONTENT_ITEM_TYPE:
                if (data == null) break;
                contact.getEmailList().add(type == CommonDataKinds.Email.TYPE_CUSTOM
                        ? new Email(data, label) : new Email(context, data, type));
                break;
            case CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE:
                if (data == null) break;
                contact.getAddressesList().add(type == CommonDataKinds.StructuredPostal.TYPE_CUSTOM
                        ? new Address(data, label) : new Address(context, data, type));
                break;
            case CommonDataKinds.Im.CONTENT_ITEM_TYPE:
                if (data == null) break;
                // The messenger is PROTOCOL (DATA5), its custom name CUSTOM_PROTOCOL (DATA6).
                int protocol = cursor.isNull(7) ? CommonDataKinds.Im.PROTOCOL_CUSTOM : cursor.getInt(7);
                contact.getImAddressesList().add(protocol == CommonDataKinds.Im.PROTOCOL_CUSTOM
                        ? new IMAddress(data, cursor.getString(8)) : new IMAddress(context, data, protocol));
                break;
            case CommonDataKinds.Relation.CONTENT_ITEM_TYPE:
                if (data == null) break;
                contact.getRelationsList().add(type == CommonDataKinds.Relation.TYPE_CUSTOM
                        ? new Relation(data, label) : new Relation(context, data, type));
                break;
            case CommonDataKinds.Event.CONTENT_ITEM_TYPE:
                if (data == null) break;
                contact.getSpecialDatesList().add(type == CommonDataKinds.Event.TYPE_CUSTOM
                        ? new SpecialDate(data, label) : new SpecialDate(context, data, type));
                break;
            default:
                break;
        }
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
