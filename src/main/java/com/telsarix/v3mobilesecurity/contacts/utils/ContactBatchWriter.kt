package com.telsarix.v3mobilesecurity.contacts.utils

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Nickname
import android.provider.ContactsContract.CommonDataKinds.Note
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.SipAddress
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import com.quadevan.androidcontacts.contactgetter.entity.Address
import com.quadevan.androidcontacts.contactgetter.entity.Email
import com.quadevan.androidcontacts.contactgetter.entity.IMAddress
import com.quadevan.androidcontacts.contactgetter.entity.PhoneNumber
import com.quadevan.androidcontacts.contactgetter.entity.Relation
import com.quadevan.androidcontacts.contactgetter.entity.SpecialDate

/**
 * Batches contact-field updates and writes them back in a single
 * ContentResolver operation.
 *
 * Perform the updates as follows:
 * 1. Initialize an instance of ContactBatchWriter, which requires the
 *    contact ID and a ContentResolver.
 * 2. Call any number of add/update methods. Each method adds
 *    a new entry to a ContentProviderOperation instance list.
 * 3. Call the `commit` method to write the batched updates.
 */
class ContactBatchWriter(contactId: Int, private val resolver: ContentResolver) {

    /**
     * Updates match data rows by aggregate contact ID and MIME type. They change every matching
     * row of that type in every raw contact of the contact.
     */
    private val contactSelection = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?"

    private val batch = ArrayList<ContentProviderOperation>()
    /**
     * Stays -1 when the lookup finds no raw contact. Inserts built after that carry -1 as
     * their raw contact ID.
     */
    private var rawContactId: Long = -1L

    /**
     * The selection arguments are built once, so one writer always targets the contact ID it was
     * created with.
     */
    private val nameArgs = arrayOf(contactId.toString(), StructuredName.CONTENT_ITEM_TYPE)
    private val nicknameArgs = arrayOf(contactId.toString(), Nickname.CONTENT_ITEM_TYPE)
    private val organizationArgs = arrayOf(contactId.toString(), Organization.CONTENT_ITEM_TYPE)
    private val sipArgs = arrayOf(contactId.toString(), SipAddress.CONTENT_ITEM_TYPE)
    private val noteArgs = arrayOf(contactId.toString(), Note.CONTENT_ITEM_TYPE)

    init {
        val contacts = ContactsContract.RawContacts.CONTENT_URI
        val projection = arrayOf(ContactsContract.RawContacts._ID)
        val args = arrayOf(contactId.toString())
        val where = ContactsContract.RawContacts.CONTACT_ID + " = ?"

        try {
            resolver.query(contacts, projection, where, args, null)?.use {
                // Only the first returned raw contact is used. No sort order is given, so with
                // several raw contacts the chosen one is not fixed.
                if (it.moveToFirst()) {
                    rawContactId = it.getLong(it.getColumnIndex(ContactsContract.RawContacts._ID))
                }
            }
        } catch (e: Exception) {
            // A failed lookup is passed to the caller instead of leaving the raw contact ID at -1.
            throw e
        }
    }

    /**
     * Adds a postal address entry to this batch.
     *
     * [addr]: The address entry to be batched
     */
    fun addPostalAddress(addr: Address) {
        // Inserted rows link to the raw contact ID, not the contact ID, because data rows belong
        // to raw contacts.
        val builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
        builder.apply {
            withValue(ContactsContract.CommonDataKinds.StructuredPostal.RAW_CONTACT_ID, rawContactId)
            withValue(ContactsContract.CommonDataKinds.StructuredPostal.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
            withValue(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, addr.mainData)
            withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, addr.labelId)
            // A null label is stored as an empty string, not as null.
            withValue(ContactsContract.CommonDataKinds.StructuredPostal.LABEL, addr.labelName ?: "")
            // Yield points let the provider commit part of the batch before the rest. A later
            // failure can therefore leave earlier operations applied.
            withYieldAllowed(true)
        }

        // Operations run in the order the add and update methods were called.
        batch.add(builder.build())
    }

    /**
     * Adds an email entry to this batch.
     *
     * [eml]: The email entry to be batched
     */
    fun addEmail(eml: Email) {
        val builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
        builder.apply {
            withValue(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, rawContactId)
            withValue(ContactsContract.CommonDataKinds.Email.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
            withValue(ContactsContract.CommonDataKinds.Email.DATA, eml.mainData)
            withValue(ContactsContract.CommonDataKinds.Email.TYPE, eml.labelId)
            withValue(ContactsContract.CommonDataKinds.Email.LABEL, eml.labelName ?: "")
            withYieldAllowed(true)
        }

        batch.add(builder.build())
    }

    /**
     * Adds an event entry to this batch.
     *
     * [evt]: The event entry to be batched
     */
    fun addEvent(evt: SpecialDate) {
        val builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
        builder.apply {
            withValue(ContactsContract.CommonDataKinds.Event.RAW_CONTACT_ID, rawContactId)
            withValue(ContactsContract.CommonDataKinds.Event.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
            withValue(ContactsContract.CommonDataKinds.Event.START_DATE, evt.mainData)
            withValue(ContactsContract.CommonDataKinds.Event.TYPE, evt.labelId)
            withValue(ContactsContract.CommonDataKinds.Event.LABEL, evt.labelName ?: "")
            withYieldAllowed(true)
        }

        batch.add(builder.build())
    }

    /**
     * Adds an instant messenger entry to this batch.
     *
     * [im]: The instant messenger entry to be batched
     */
    fun addIm(im: IMAddress) {
        val builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
        builder.apply {
            withValue(ContactsContract.CommonDataKinds.Im.RAW_CONTACT_ID, rawContactId)
            withValue(ContactsContract.CommonDataKinds.Im.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
            withValue(ContactsContract.CommonDataKinds.Im.DATA, im.mainData)
            // The protocol comes from d() and the custom protocol name from e().
            withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, im.labelId)
            withValue(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL, im.labelName ?: "")
            withYieldAllowed(true)
        }

        batch.add(builder.build())
    }

    /**
     * Adds a Nickname to this batch.
     *
     * [nColumn]: The value of the nickname to be batched
     */
    fun addNickname(nColumn: String?) {
        val builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
        builder.apply {
            withValue(ContactsContract.CommonDataKinds.Nickname.RAW_CONTACT_ID, rawContactId)
            withValue(ContactsContract.CommonDataKinds.Nickname.MIMETYPE, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)
            withValue(ContactsContract.CommonDataKinds.Nickname.NAME, nColumn ?: "")
            withYieldAllowed(true)
        }

        batch.add(builder.build())
    }

    /**
     * Adds a Note to this batch.
     *
     * [nColumn]: The Note text to be batched
     */
    fun addNote(nColumn: String?) {
        val newCell = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
        newCell.apply {
            withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
            withValue(ContactsContract.CommonDataKinds.Note.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
            withValue(ContactsContract.CommonDataKinds.Note.NOTE, nColumn ?: "")
            withYieldAllowed(true)
        }

        batch.add(newCell.build())
    }

    /**
     * Adds an Organization, including company name and job title, to this batch.
     *
     * [company]: The company name string to be batched
     * [title]: The job title string to be batched
     */
    fun addOrganization(company: String?, title: String?) {
        val newCell = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
        newCell.apply {
            withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
            withValue(ContactsContract.CommonDataKinds.Organization.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
            withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, company ?: "")
            withValue(ContactsContract.CommonDataKinds.Organization.TITLE, title ?: "")
            withYieldAllowed(true)
        }

        batch.add(newCell.build())
    }

    /**
     * Adds a phone number entry to this batch.
     *
     * [phn]: The phone number entry to be batched
     */
    fun addPhone(phn: PhoneNumber) {
        val builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
        builder.apply {
            withValue(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactId)
            withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
            withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phn.mainData)
            withValue(ContactsContract.CommonDataKinds.Phone.TYPE, phn.labelId)
            withValue(ContactsContract.CommonDataKinds.Phone.LABEL, phn.labelName ?: "")
            withYieldAllowed(true)
        }

        batch.add(builder.build())
    }

    /**
     * Adds a relation entry to this batch.
     *
     * [rel]: The relation entry to be batched
     */
    fun addRelation(rel: Relation) {
        val builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
        builder.apply {
            withValue(ContactsContract.CommonDataKinds.Relation.RAW_CONTACT_ID, rawContactId)
            withValue(ContactsContract.CommonDataKinds.Relation.MIMETYPE, ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE)
            withValue(ContactsContract.CommonDataKinds.Relation.NAME, rel.mainData)
            withValue(ContactsContract.CommonDataKinds.Relation.TYPE, rel.labelId)
            withValue(ContactsContract.CommonDataKinds.Relation.LABEL, rel.labelName ?: "")
            withYieldAllowed(true)
        }

        batch.add(builder.build())
    }

    /**
     * Adds a SIP address to this batch.
     *
     * [adr]: The string value of the SIP address
     */
    fun addSipAddress(adr: String?) {
        val builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
        builder.apply {
            withValue(ContactsContract.CommonDataKinds.SipAddress.RAW_CONTACT_ID, rawContactId)
            withValue(ContactsContract.CommonDataKinds.SipAddress.MIMETYPE, ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE)
            withValue(ContactsContract.CommonDataKinds.SipAddress.SIP_ADDRESS, adr ?: "")
            withYieldAllowed(true)
        }

        batch.add(builder.build())
    }

    /**
     * Adds a Web Page (URL) address to this batch.
     *
     * [url]: The string value for the web page address
     */
    fun addWebsite(url: String?) {
        val builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
        builder.apply {
            withValue(ContactsContract.CommonDataKinds.Website.RAW_CONTACT_ID, rawContactId)
            withValue(ContactsContract.CommonDataKinds.Website.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
            withValue(ContactsContract.CommonDataKinds.Website.URL, url ?: "")
            withYieldAllowed(true)
        }

        batch.add(builder.build())
    }

    /**
     * Add an update for the Nickname to this batch.
     *
     * [nColumn]: The value of the nickname to be batched
     */
    fun updateNickname(nColumn: String?) {
        // Null means leave the field unchanged. An empty string is still written and clears the
        // stored value.
        if (nColumn != null) {
            // An update only changes existing rows of this MIME type. If the contact has no such
            // row, the update matches nothing and no value is added.
            val newCell = ContentProviderOperation.newUpdate(
                ContactsContract.Data.CONTENT_URI)
            newCell.apply {
                withSelection(contactSelection, nicknameArgs)
                withValue(Nickname.NAME, nColumn)
                withYieldAllowed(true)
            }

            batch.add(newCell.build())
        }
    }

    /**
     * Adds an update for a Note to this batch.
     *
     * [nColumn]: The Note text to be batched
     */
    fun updateNote(nColumn: String?) {
        if (nColumn != null) {
            val newCell = ContentProviderOperation.newUpdate(
                ContactsContract.Data.CONTENT_URI)
            newCell.apply {
                withSelection(contactSelection, noteArgs)
                withValue(Note.NOTE, nColumn)
                withYieldAllowed(true)
            }

            batch.add(newCell.build())
        }
    }
    /**
     * Adds an update for an Organization, including company name and job title,
     * to this batch.
     *
     * [company]: The company name string to be batched
     * [title]: The job title string to be batched
     */
    fun updateOrganization(company: String?, title: String?) {
        // Skipped only when both values are null or empty. Otherwise any non-null value is
        // written, so company "" with title "Dev" sets COMPANY to "".
        if (company.isNullOrEmpty() && title.isNullOrEmpty()) return
        val newCell = ContentProviderOperation.newUpdate(
            ContactsContract.Data.CONTENT_URI)
        newCell.apply {
            withSelection(contactSelection, organizationArgs)
            if (company != null) {
                withValue(Organization.COMPANY, company)
            }
            if (title !=  null) {
                withValue(Organization.TITLE, title)
            }
            withYieldAllowed(true)
        }

        batch.add(newCell.build())
    }

    /**
     * Adds an update for the given name's pronunciation phonetic value of ContactsContract.Data.DATA7.
     *
     * [nColumn]: The given name's pronunciation
     */
    fun updatePhoneticGivenName(nColumn: String?) {
        if (nColumn != null) {
            val newCell = ContentProviderOperation.newUpdate(
                ContactsContract.Data.CONTENT_URI)
            newCell.apply {
                withSelection(contactSelection, nameArgs)
                withValue(StructuredName.PHONETIC_GIVEN_NAME, nColumn)
                withYieldAllowed(true)
            }

            batch.add(newCell.build())
        }
    }

    /**
     * Adds an update for the middle name's pronunciation phonetic value of ContactsContract.Data.DATA8.
     *
     * [nColumn]: The middle name's pronunciation
     */
    fun updatePhoneticMiddleName(nColumn: String?) {
        if (nColumn != null) {
            val newCell = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
            newCell.apply {
                withSelection(contactSelection, nameArgs)
                withValue(ContactsContract.Data.DATA8, nColumn)
                withYieldAllowed(true)
            }

            batch.add(newCell.build())
        }
    }

    /**
     * Adds an update for the family name's pronunciation phonetic value of ContactsContract.Data.DATA8.
     *
     * [nColumn]: The family name's pronunciation
     */
    fun updatePhoneticFamilyName(nColumn: String?) {
        if (nColumn != null) {
            val newCell = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
            newCell.apply {
                withSelection(contactSelection, nameArgs)
                withValue(ContactsContract.Data.DATA9, nColumn)
                withYieldAllowed(true)
            }

            batch.add(newCell.build())
        }
    }

    /**
     * Adds an update for the SIP address to this batch.
     *
     * [adr]: The string value of the SIP address
     */
    fun updateSipAddress(adr: String?) {
        if (adr != null) {
            val builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
            builder.apply {
                withSelection(contactSelection, sipArgs)
                withValue(SipAddress.SIP_ADDRESS, adr)
                withYieldAllowed(true)
            }

            batch.add(builder.build())
        }
    }

    /**
     * Executes all batched updates, which commits the changes to the
     * back-end provider.
     *
     */
    fun commit() {
        // The authority string is the contacts provider authority. The list is not cleared, so
        // calling commit again re-applies every operation. Errors from applyBatch propagate to the
        // caller.
        resolver.applyBatch("com.android.contacts", batch)
    }
}
