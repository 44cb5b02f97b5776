/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package com.quadevan.androidcontacts.contactgetter.main.contactsUpdater;

class ContactsUpdater {
}
