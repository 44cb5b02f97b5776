/*
 * Builds ScanCallback filters over contacts, groups, phones and a contact book's own phone number.
 * Each factory returns a new anonymous ListFilter or SingleFilter that captures the caller's
 * string and supplies the overrides. The ListFilter variants also name which list of the
 * ContactBook supplies items, while the SingleFilter variants read the value straight off the
 * book. Matching is either case-insensitive equality or a lowercase substring test, except the
 * digits filter, which strips the stored number before a plain contains check.
 */
package com.quadevan.androidcontacts.contactgetter.utils;

import com.quadevan.androidcontacts.contactgetter.entity.Contact;
import com.quadevan.androidcontacts.contactgetter.entity.ContactBook;
import com.quadevan.androidcontacts.contactgetter.entity.Group;
import com.quadevan.androidcontacts.contactgetter.entity.Phone;
import com.quadevan.androidcontacts.contactgetter.interfaces.ListFilter;
import com.quadevan.androidcontacts.contactgetter.interfaces.ScanCallback;
import com.quadevan.androidcontacts.contactgetter.interfaces.SingleFilter;

import java.util.List;

public class ContactFilters {
    /**
     * Equality ignores case, so filter "anna" matches a contact named "Anna". A null filter
     * matches nothing because equalsIgnoreCase(null) returns false, while a null contact name
     * throws NullPointerException inside matches.
     */
    public static ScanCallback<Contact, String> contactNameEqualsFilter(final String name) {
        return new ListFilter<Contact, String>() {
            @Override
            protected List<Contact> getItems(ContactBook book) {
                return book.getContacts();
            }

            @Override
            protected boolean matches(String value, String filter) {
                return value.equalsIgnoreCase(filter);
            }

            @Override
            protected String getValue(Contact item) {
                return item.getName();
            }

            @Override
            protected String getFilterValue() {
                return name;
            }
        };
    }

    /**
     * Both sides are lowercased with the default locale before the substring test: name "Anna
     * Smith" with filter "SM" becomes "anna smith" containing "sm", a match. An empty filter
     * matches every non-null name, and a null filter throws NullPointerException.
     */
    public static ScanCallback<Contact, String> contactNameContainsFilter(final String name) {
        return new ListFilter<Contact, String>() {
            @Override
            protected List<Contact> getItems(ContactBook book) {
                return book.getContacts();
            }

            @Override
            protected boolean matches(String value, String filter) {
                return value.toLowerCase().contains(filter.toLowerCase());
            }

            @Override
            protected String getValue(Contact item) {
                return item.getName();
            }

            @Override
            protected String getFilterValue() {
                return name;
            }
        };
    }

    /**
     * Group counterpart of contactNameEqualsFilter, reading names from the book's group list.
     */
    public static ScanCallback<Group, String> groupNameEqualsFilter(final String name) {
        return new ListFilter<Group, String>() {
            @Override
            protected List<Group> getItems(ContactBook book) {
                return book.getGroups();
            }

            @Override
            protected boolean matches(String value, String filter) {
                return value.equalsIgnoreCase(filter);
            }

            @Override
            protected String getValue(Group item) {
                return item.getName();
            }

            @Override
            protected String getFilterValue() {
                return name;
            }
        };
    }

    /**
     * Group counterpart of contactNameContainsFilter, with the same lowercase substring rule.
     */
    public static ScanCallback<Group, String> groupNameContainsFilter(final String name) {
        return new ListFilter<Group, String>() {
            @Override
            protected List<Group> getItems(ContactBook book) {
                return book.getGroups();
            }

            @Override
            protected boolean matches(String value, String filter) {
                return value.toLowerCase().contains(filter.toLowerCase());
            }

            @Override
            protected String getValue(Group item) {
                return item.getName();
            }

            @Override
            protected String getFilterValue() {
                return name;
            }
        };
    }

    /**
     * There is no getItems override here: the value comes from the ContactBook itself via
     * getPhoneNumber. Case folding leaves digits unchanged, so "555 0100" and "5550100" do not
     * match.
     */
    public static ScanCallback<ContactBook, String> phoneNumberEqualsFilter(final String name) {
        return new SingleFilter<ContactBook, String>() {
            @Override
            protected boolean matches(String value, String filter) {
                return value.equalsIgnoreCase(filter);
            }

            @Override
            protected String getValue(ContactBook item) {
                return item.getPhoneNumber();
            }

            @Override
            protected String getFilterValue() {
                return name;
            }
        };
    }

    /**
     * Compares the strings as written, so filter "0100" matches a book number "555-0100".
     */
    public static ScanCallback<ContactBook, String> phoneNumberContainsFilter(final String name) {
        return new SingleFilter<ContactBook, String>() {
            @Override
            protected boolean matches(String value, String filter) {
                return value.toLowerCase().contains(filter.toLowerCase());
            }

            @Override
            protected String getValue(ContactBook item) {
                return item.getPhoneNumber();
            }

            @Override
            protected String getFilterValue() {
                return name;
            }
        };
    }

    public static ScanCallback<Phone, String> phoneEqualsFilter(final String name) {
        return new ListFilter<Phone, String>() {
            @Override
            protected List<Phone> getItems(ContactBook book) {
                return book.getPhones();
            }

            @Override
            protected boolean matches(String value, String filter) {
                return value.equalsIgnoreCase(filter);
            }

            @Override
            protected String getValue(Phone item) {
                return item.getNumber();
            }

            @Override
            protected String getFilterValue() {
                return name;
            }
        };
    }

    /**
     * Only the stored number is normalized; the filter is used as given. A stored "+1 (555)
     * 010-2000" becomes "+15550102000", so filter "5550102" matches, but "555-010" does not
     * because its hyphen never survives the stripping.
     */
    public static ScanCallback<Phone, String> phoneDigitsContainsFilter(final String name) {
        return new ListFilter<Phone, String>() {
            // Keeps only digits and '+' of the number
            private String normalizeNumber(String number) {
                return number.replaceAll("[^0-9+]", "");
            }

            @Override
            protected List<Phone> getItems(ContactBook book) {
                return book.getPhones();
            }

            @Override
            protected boolean matches(String value, String filter) {
                String digits = normalizeNumber(value);
                // An empty filter is contained in any string, so it matches every phone.
                return digits.contains(filter);
            }

            @Override
            protected String getValue(Phone item) {
                return item.getNumber();
            }

            @Override
            protected String getFilterValue() {
                return name;
            }
        };
    }
}
