package com.telsarix.v3mobilesecurity.contacts

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.work.testing.WorkManagerTestInitHelper
import com.quadevan.androidcontacts.contactgetter.main.contactsGetter.ContactsGetterBuilder
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.contacts.utils.VCardConverter
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.MainMenuItem
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import ezvcard.Ezvcard
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ContactsBackupTest {

    /** The device's contacts: raw contacts and their data rows; a contact is its raw contact. */
    class DeviceContacts : ContentProvider() {
        lateinit var db: SQLiteDatabase
        override fun onCreate(): Boolean {
            db = SQLiteDatabase.create(null)
            db.execSQL("CREATE TABLE raw_contacts(_id INTEGER PRIMARY KEY, contact_id INTEGER, account_type TEXT, account_name TEXT)")
            db.execSQL("CREATE TABLE data(_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, contact_id INTEGER, display_name TEXT, mimetype TEXT, " +
                (1..15).joinToString { "data$it" } + ")")
            return true
        }

        private fun table(uri: Uri) = when (uri.pathSegments[0]) {
            "contacts" -> "(SELECT DISTINCT contact_id AS _id, display_name FROM data)"
            else -> uri.pathSegments[0]
        }

        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
            db.query(table(uri), p, s, a, null, null, o)

        override fun insert(uri: Uri, values: ContentValues?): Uri {
            val id = db.insert(uri.pathSegments[0], "_id", values)
            if (uri.pathSegments[0] == "raw_contacts") db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = $id")
            else db.execSQL("UPDATE data SET contact_id = raw_contact_id, display_name = (SELECT n.data1 FROM data n WHERE " +
                "n.raw_contact_id = data.raw_contact_id AND n.mimetype = ?)", arrayOf(StructuredName.CONTENT_ITEM_TYPE))
            return Uri.withAppendedPath(uri, id.toString())
        }

        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = db.delete(uri.pathSegments[0], s, a)
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = db.update(uri.pathSegments[0], v, s, a)
    }

    private fun names(contacts: DeviceContacts) = contacts.db.rawQuery(
        "SELECT data1 FROM data WHERE mimetype = ? ORDER BY data1", arrayOf(StructuredName.CONTENT_ITEM_TYPE)).use { c ->
        generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
    }

    /** Waits for the screen's background task and the results it posts to the main thread. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(done())
    }

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Home menu -> ContactsActivity: the contacts go to a vCard file, and come back from it after they are gone. */
    @Test
    fun contactsBackedUpToVCardAndRestored() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        val contacts = Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
        for ((name, number) in listOf("Alice Kim" to "010-1234-5678", "Bob Lee" to "02-555-0100")) {
            val raw = app.contentResolver.insert(ContactsContract.RawContacts.CONTENT_URI, ContentValues())!!
            val rawId = raw.lastPathSegment!!.toLong()
            app.contentResolver.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
                put(ContactsContract.Data.RAW_CONTACT_ID, rawId); put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                put(StructuredName.DISPLAY_NAME, name)
            })
            app.contentResolver.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
                put(ContactsContract.Data.RAW_CONTACT_ID, rawId); put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                put(Phone.NUMBER, number); put(Phone.TYPE, Phone.TYPE_MOBILE)
            })
        }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.dispatchMenuAction(MainMenuItem.MENU_CONTACTS)
        var started = shadowOf(main).nextStartedActivity
        while (started.component?.className != ContactsActivity::class.java.name) started = shadowOf(main).nextStartedActivity
        val screen = Robolectric.buildActivity(ContactsActivity::class.java, started).setup().get()
        val count = screen.findViewById<android.widget.TextView>(R.id.contactCountText)
        waitFor { count.text.toString() == "2" }

        // The document the user creates in the system file picker.
        val document = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Abackup.vcf")
        val file = ByteArrayOutputStream()
        shadowOf(app.contentResolver).registerOutputStream(document, file)
        screen.findViewById<Button>(R.id.backupButton).performClick()
        confirm()
        val create = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.intent.action)
        shadowOf(screen).receiveResult(create.intent, Activity.RESULT_OK, Intent().setData(document))
        waitFor { PreferenceStore.impl.getLong(app, "pref_last_backup_date", -1) > 0 }
        val vcard = file.toString(Charsets.UTF_8.name())
        assertTrue(vcard, vcard.contains("Alice Kim") && vcard.contains("010-1234-5678") && vcard.contains("Bob Lee"))
        // The result page's confirm returns to the backup screen.
        screen.findViewById<View>(R.id.button_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        contacts.db.execSQL("DELETE FROM data"); contacts.db.execSQL("DELETE FROM raw_contacts")
        screen.findViewById<Button>(R.id.restoreButton).performClick()
        confirm()
        val open = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.intent.action)
        shadowOf(app.contentResolver).registerInputStream(document, ByteArrayInputStream(file.toByteArray()))
        shadowOf(screen).receiveResult(open.intent, Activity.RESULT_OK, Intent().setData(document))
        waitFor { PreferenceStore.impl.getLong(app, "pref_last_restore_date", -1) > 0 }
        assertEquals(listOf("Alice Kim", "Bob Lee"), names(contacts))
    }

    /** A card whose birthday has no year is restored with the rest of its data. */
    @Test
    fun cardWithBirthdayWithoutYearIsRestored() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        val contacts = Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
        val card = Ezvcard.parse("BEGIN:VCARD\r\nVERSION:4.0\r\nFN:Carol Park\r\nN:Park;Carol;;;\r\n" +
            "TEL:010-2222-3333\r\nBDAY:--0415\r\nEND:VCARD\r\n").first()
        VCardConverter().importVCard(card, app)
        assertEquals(listOf("Carol Park"), names(contacts))
    }

    /** A contact found by one of its two numbers keeps both numbers. */
    @Test
    fun contactFoundByOneNumberKeepsAllItsNumbers() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
        VCardConverter().importVCard(Ezvcard.parse("BEGIN:VCARD\r\nVERSION:4.0\r\nFN:Dan Choi\r\n" +
            "TEL:010-1111-2222\r\nTEL:010-3333-4444\r\nEND:VCARD\r\n").first(), app)
        val found = ContactsGetterBuilder(app).withPhone("01033334444").allFields().buildList()
        assertEquals(listOf("010-1111-2222", "010-3333-4444"), found.single().phoneList.map { it.mainData })
    }
}
