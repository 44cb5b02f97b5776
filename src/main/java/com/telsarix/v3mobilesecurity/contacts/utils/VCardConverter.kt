/*
 * Converts contacts in both directions between the contact library's ContactData and ezvcard VCard
 * objects. toVCardString writes a ContactData as a vCard 2.1 string; the add...Property helpers
 * turn each item's label id and label name into vCard types, X- properties or Android custom
 * lines. importVCard reads a VCard back. If contacts already carry the card's formatted name,
 * fillContacts merges new values into each of them through ContactBatchWriter. Otherwise it fills
 * an empty ContactData using the to... converters and saves it as a new contact. Custom labels
 * travel as X-CUSTOM(...) strings, encoded and decoded by the shared snapshot codec, and the
 * isNew... and merge... helpers keep merges from duplicating stored values.
 */
package com.telsarix.v3mobilesecurity.contacts.utils

import android.content.ContentResolver
import android.content.Context
import android.provider.ContactsContract
import com.quadevan.androidcontacts.contactgetter.entity.Address as ContactAddress
import com.quadevan.androidcontacts.contactgetter.entity.ContactData
import com.quadevan.androidcontacts.contactgetter.entity.Email as ContactEmail
import com.quadevan.androidcontacts.contactgetter.entity.IMAddress
import com.quadevan.androidcontacts.contactgetter.entity.PhoneNumber
import com.quadevan.androidcontacts.contactgetter.entity.Relation
import com.quadevan.androidcontacts.contactgetter.entity.SpecialDate
import ezvcard.Ezvcard
import ezvcard.VCard
import ezvcard.VCardVersion
import ezvcard.parameter.AddressType
import ezvcard.parameter.EmailType
import ezvcard.parameter.RelatedType
import ezvcard.parameter.TelephoneType
import ezvcard.property.Address
import ezvcard.property.Email
import ezvcard.property.FormattedName
import ezvcard.property.RawProperty
import ezvcard.property.Related
import ezvcard.property.StructuredName
import ezvcard.property.Telephone
import java.io.IOException
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Holds no per-card state: the codec is its only field, and every conversion step is a private
 * helper called from toVCardString or importVCard.
 */
class VCardConverter {

    /**
     * Codec used by encodeUTF8 and decodeUTF8 to turn custom label text into the encoded piece
     * carried inside X-CUSTOM(...) strings, and to turn it back.
     */
    private val snapshot = QuotedPrintableCodec()

    /**
     * Writes one ADR whose street field holds the whole stored address text, because the contact
     * keeps the address as a single string. Label id 1 becomes TYPE=HOME, 2 becomes TYPE=WORK, 3
     * gets no type at all, and any other id gets a TYPE holding the encoded custom label.
     * toContactAddress reverses this, so an untyped ADR comes back with id 3.
     */
    private fun addAddressProperty(vCard: VCard, value: String, type: Int, label: String) {
        when (type) {
            1 -> vCard.addAddress(Address().apply {
                streetAddress = value
                types.add(AddressType.HOME)
                addParameter("ENCODING", "QUOTED-PRINTABLE")
            })
            2 -> vCard.addAddress(Address().apply {
                streetAddress = value
                types.add(AddressType.WORK)
                addParameter("ENCODING", "QUOTED-PRINTABLE")
            })
            3 -> vCard.addAddress(Address().apply {
                streetAddress = value
                addParameter("ENCODING", "QUOTED-PRINTABLE")
            })
            else -> vCard.addAddress(Address().apply {
                streetAddress = value
                addParameter("ENCODING", "QUOTED-PRINTABLE")
                // Example: label "Cabin" with an id outside 1–3 gives
                // TYPE=X-CUSTOM(CHARSET=UTF-8,ENCODING=QUOTED-PRINTABLE,<encoded Cabin>), which
                // customType turns back into "Cabin" on import.
                addParameter(
                    "TYPE",
                    label.toCustomTypeString
                )
            })
        }
    }

    /**
     * Events other than type 3 are written as an X-ANDROID-CUSTOM line. The line holds the event
     * MIME type, the date, the type code, a label field, empty fields, the date with dots instead
     * of hyphens, and a final 0. Example: value 2020-05-01 with type 1 gives
     * vnd.android.cursor.item/contact_event;2020-05-01;1;;…;2020.05.01;0. Both import paths read
     * only the date (first data field), the type (second) and, for types outside 1–3, the label
     * (third).
     */
    private fun addEventProperty(card: VCard, value: String, type: Int, label: String) {
        when (type) {
            1 -> {
                card.addExtendedProperty(
                    "X-ANDROID-CUSTOM",
                    "vnd.android.cursor.item/contact_event;" + value + ";1;;;;;;;;;;;;" +
                            value.replace("-", ".") + ";0"
                )
            }
            2 -> {
                card.addExtendedProperty(
                    "X-ANDROID-CUSTOM",
                    "vnd.android.cursor.item/contact_event;" + value + ";2;;;;;;;;;;;;" +
                            value.replace("-", ".") + ";0"
                )
            }
            3 -> {
                // Type 3 goes out as a plain BDAY line instead of an Android custom line; both
                // import paths store birthdays with type 3.
                card.addExtendedProperty("BDAY", value)
            }
            else -> {
                // Custom events carry type 0 with the raw label in the third field. This label is
                // not wrapped in X-CUSTOM(...), so the import paths take strValue[2] as the label
                // directly.
                card.addExtendedProperty(
                    "X-ANDROID-CUSTOM",
                    "vnd.android.cursor.item/contact_event;" + value + ";0;" + label + ";;;;;;;;;;;" +
                            value.replace("-", ".") + ";0"
                ).addParameter("ENCODING", "QUOTED-PRINTABLE")
            }
        }
    }

    /**
     * Ids 1 and 2 map to HOME and WORK. Ids 3 and 4 both become INTERNET, and toContactEmail maps
     * a lone INTERNET back to 4, so an email stored with id 3 returns with id 4. Other ids carry
     * the encoded custom label as TYPE.
     */
    private fun addEmailProperty(vCard: VCard, value: String, type: Int, label: String) {
        when (type) {
            1 -> vCard.addEmail(value, EmailType.HOME)
            2 -> vCard.addEmail(value, EmailType.WORK)
            3 -> vCard.addEmail(value, EmailType.INTERNET)
            4 -> vCard.addEmail(value, EmailType.INTERNET)
            else -> vCard.addEmail(Email(value).apply {
                addParameter("TYPE", label.toCustomTypeString)
            })
        }
    }

    /**
     * Each known IM label id gets its own X- property name. The same name-to-id pairs are read
     * back for 2.1 cards in fillContacts and importVCard, for example id 3 with X-SKYPE-USERNAME
     * and id 7 with X-JABBER. For any other id, the X-CUSTOM string of the label becomes the
     * property name. The X-CUSTOM( branch of both import paths turns that name back into a
     * labelled IM.
     */
    private fun addImProperty(card: VCard, value: String, type: Int, label: String) {
        when (type) {
            0 -> card.addExtendedProperty("X-AIM", value)
                .addParameter("ENCODING", "QUOTED-PRINTABLE")
            1 -> card.addExtendedProperty("X-MSN", value)
                .addParameter("ENCODING", "QUOTED-PRINTABLE")
            2 -> card.addExtendedProperty("X-YAHOO", value)
                .addParameter("ENCODING", "QUOTED-PRINTABLE")
            3 -> card.addExtendedProperty("X-SKYPE-USERNAME", value)
                .addParameter("ENCODING", "QUOTED-PRINTABLE")
            4 -> card.addExtendedProperty("X-QQ", value)
                .addParameter("ENCODING", "QUOTED-PRINTABLE")
            5 -> card.addExtendedProperty("X-GOOGLE-TALK", value)
                .addParameter("ENCODING", "QUOTED-PRINTABLE")
            6 -> card.addExtendedProperty("X-ICQ", value)
                .addParameter("ENCODING", "QUOTED-PRINTABLE")
            7 -> card.addExtendedProperty("X-JABBER", value)
                .addParameter("ENCODING", "QUOTED-PRINTABLE")
            8 -> card.addExtendedProperty("X-NETMEETING", value)
                .addParameter("ENCODING", "QUOTED-PRINTABLE")
            else -> card.addExtendedProperty(label.toCustomTypeString, value)
                .addParameter("ENCODING", "QUOTED-PRINTABLE")
        }
    }

    /**
     * Maps phone label ids to TEL types. Ids that combine two types write them in a fixed order
     * (FAX then WORK or HOME; WORK then CELL, PAGER or PREF), which the two-type branch of
     * toContactPhone matches. Ids with no branch, such as 9, fall to the custom-label case. Some
     * ids share types and cannot be told apart after import: 8, 16 and 20 all write MSG, which
     * reads back as 8, and 19 writes WORK, which reads back as 3.
     */
    private fun addPhoneProperty(card: VCard, value: String, type: Int, label: String) {
        when (type) {
            1 -> card.addTelephoneNumber(value, TelephoneType.HOME)
            2 -> card.addTelephoneNumber(value, TelephoneType.CELL)
            3 -> card.addTelephoneNumber(value, TelephoneType.WORK)
            4 -> card.addTelephoneNumber(value, TelephoneType.FAX, TelephoneType.WORK)
            5 -> card.addTelephoneNumber(value, TelephoneType.FAX, TelephoneType.HOME)
            6 -> card.addTelephoneNumber(value, TelephoneType.PAGER)
            7 -> card.addTelephoneNumber(value, TelephoneType.VOICE)
            8 -> card.addTelephoneNumber(value, TelephoneType.MSG)
            10 -> card.addTelephoneNumber(value, TelephoneType.WORK, TelephoneType.PREF)
            11 -> card.addTelephoneNumber(value, TelephoneType.ISDN)
            12 -> card.addTelephoneNumber(value, TelephoneType.PREF)
            13 -> card.addTelephoneNumber(value, TelephoneType.FAX)
            14 -> card.addTelephoneNumber(value, TelephoneType.CAR)
            15 -> card.addTelephoneNumber(value, TelephoneType.MODEM)
            16 -> card.addTelephoneNumber(value, TelephoneType.MSG)
            17 -> card.addTelephoneNumber(value, TelephoneType.WORK, TelephoneType.CELL)
            18 -> card.addTelephoneNumber(value, TelephoneType.WORK, TelephoneType.PAGER)
            19 -> card.addTelephoneNumber(value, TelephoneType.WORK)
            20 -> card.addTelephoneNumber(value, TelephoneType.MSG)
            else -> card.addTelephoneNumber(Telephone(value).apply {
                addParameter("TYPE", label.toCustomTypeString)
            })
        }
    }

    /**
     * Relation ids 1–14 are written as a number in the second field, followed by an empty label
     * field. Any other id gets type 0 with the raw label in the third field. Example: value Ann
     * with id 3 gives vnd.android.cursor.item/relation;Ann;3;;…, which the import paths read back
     * as Relation(context, "Ann", 3).
     */
    private fun addRelationProperty(card: VCard, value: String, type: Int, label: String) {
        when (type) {
            in 1..14 -> {
                card.addExtendedProperty(
                    "X-ANDROID-CUSTOM",
                    "vnd.android.cursor.item/relation;" + value + ";" + type + ";;;;;;;;;;;;;"
                ).addParameter("ENCODING", "QUOTED-PRINTABLE")
            }
            else -> {
                card.addExtendedProperty(
                    "X-ANDROID-CUSTOM",
                    "vnd.android.cursor.item/relation;" + value + ";0;" + label + ";;;;;;;;;;;;"
                ).addParameter("ENCODING", "QUOTED-PRINTABLE")
            }
        }
    }

    /**
     * Picks the label only when the ADR has exactly one type. HOME gives 1 and WORK gives 2. Any
     * other value goes through customType (an X-CUSTOM label, or the raw type text), and 3 is used
     * when that yields null. No types, a null type list or several types all give 3. The address
     * text always comes from formatAddress.
     */
    private fun Address.toContactAddress(context: Context): ContactAddress =
        when (types?.size) {
            1 -> {
                val type = types.elementAt(0)
                when {
                    type == AddressType.HOME ->
                        ContactAddress(context, formatAddress(), 1)
                    type == AddressType.WORK ->
                        ContactAddress(context, formatAddress(), 2)
                    else -> {
                        val customType = types.elementAt(0).value.customType
                        if (customType != null) {
                            ContactAddress(formatAddress(), customType)
                        } else {
                            ContactAddress(context, formatAddress(), 3)
                        }
                    }
                }
            }
            else ->
                ContactAddress(context, formatAddress(), 3)
        }

    /**
     * Uses the same one-type rule as toContactAddress: HOME gives 1, WORK gives 2 and INTERNET
     * gives 4. Other values become a custom label through customType, else 3; zero or several
     * types give 3. Example: TYPE=INTERNET,PREF has two types, so the email is stored with id 3.
     */
    private fun Email.toContactEmail(context: Context): ContactEmail =
        when (types?.size) {
            1 -> {
                val type = types.elementAt(0)
                when (type) {
                    EmailType.HOME ->
                        ContactEmail(context, value, 1)
                    EmailType.WORK ->
                        ContactEmail(context, value, 2)
                    EmailType.INTERNET ->
                        ContactEmail(context, value, 4)
                    else -> {
                        val customType = types.elementAt(0).value.customType
                        if (customType != null) {
                            ContactEmail(value, customType)
                        } else {
                            ContactEmail(context, value, 3)
                        }
                    }
                }
            }
            else ->
                ContactEmail(context, value, 3)
        }

    /**
     * The label depends on how many TYPE values the TEL has. None gives a PhoneNumber with an
     * empty label. One type goes through phoneTypeCode, and any code other than 7 is used
     * directly. A code of 7 means no direct mapping, so the type text is tried as a custom label,
     * and 7 is used only when that yields null. Three or more types always give 7.
     */
    private fun Telephone.toContactPhone(context: Context): PhoneNumber =
        when (types?.size) {
            null, 0 ->
                PhoneNumber(text, "")
            1 -> {
                val type = types.elementAt(0)
                val result = phoneTypeCode(type)
                if (result != 7) {
                    PhoneNumber(context, text, result)
                } else {
                    val customType = type.value.customType
                    if (customType != null) {
                        PhoneNumber(text, customType)
                    } else {
                        PhoneNumber(context, text, 7)
                    }
                }
            }
            // Two types are matched in order, and only the first type decides when the second is
            // not one of the pairs listed. FAX,WORK and WORK,FAX both give 4, WORK,CELL gives 17,
            // WORK,VOICE gives 3, and CELL,HOME gives 2.
            2 -> {
                when {
                    types.elementAt(0) == TelephoneType.FAX ->
                        when {
                            types.elementAt(1) == TelephoneType.WORK ->
                                PhoneNumber(context, text, 4)
                            types.elementAt(1) == TelephoneType.HOME ->
                                PhoneNumber(context, text, 5)
                            else -> PhoneNumber(context, text, 13)
                        }
                    types.elementAt(0) == TelephoneType.WORK ->
                        when {
                            types.elementAt(1) == TelephoneType.CELL ->
                                PhoneNumber(context, text, 17)
                            types.elementAt(1) == TelephoneType.PAGER ->
                                PhoneNumber(context, text, 18)
                            types.elementAt(1) == TelephoneType.FAX ->
                                PhoneNumber(context, text, 4)
                            types.elementAt(1) == TelephoneType.PREF ->
                                PhoneNumber(context, text, 10)
                            else -> PhoneNumber(context, text, 3)
                        }
                    types.elementAt(0) == TelephoneType.HOME ->
                        when {
                            types.elementAt(1) == TelephoneType.FAX ->
                                PhoneNumber(context, text, 5)
                            else -> PhoneNumber(context, text, 1)
                        }
                    types.elementAt(0) == TelephoneType.CELL ->
                        when {
                            types.elementAt(1) == TelephoneType.WORK ->
                                PhoneNumber(context, text, 17)
                            else -> PhoneNumber(context, text, 2)
                        }
                    types.elementAt(0) == TelephoneType.PAGER ->
                        when {
                            types.elementAt(1) == TelephoneType.WORK ->
                                PhoneNumber(context, text, 18)
                            else -> PhoneNumber(context, text, 6)
                        }
                    // PREF paired with anything but WORK gives 7, whereas a lone PREF gives 12
                    // through phoneTypeCode.
                    types.elementAt(0) == TelephoneType.PREF ->
                        when {
                            types.elementAt(1) == TelephoneType.WORK ->
                                PhoneNumber(context, text, 10)
                            else -> PhoneNumber(context, text, 7)
                        }
                    else ->
                        PhoneNumber(context, text, 7)
                }
            }
            else ->
                PhoneNumber(context, text, 7)
        }

    /**
     * Only CHILD, FRIEND, PARENT, SIBLING and SPOUSE get numeric relation ids. Any other single
     * type becomes a custom label through customType. No type or several types give a Relation
     * with an empty label rather than a numeric id.
     */
    private fun Related.toContactRelation(context: Context): Relation =
        when (types?.size) {
            1 -> {
                val type = types.elementAt(0)
                when (type) {
                    RelatedType.CHILD ->
                        Relation(context, text, 3)
                    RelatedType.FRIEND ->
                        Relation(context, text, 6)
                    RelatedType.PARENT ->
                        Relation(context, text, 9)
                    RelatedType.SIBLING ->
                        Relation(context, text, 12)
                    RelatedType.SPOUSE ->
                        Relation(context, text, 14)
                    else -> {
                        val customType = types.elementAt(0).value.customType
                        if (customType != null) {
                            Relation(text, customType)
                        } else {
                            Relation(text, "")
                        }
                    }
                }
            }
            else ->
                Relation(text, "")
        }

    /**
     * Treats the new IM as a duplicate when an existing entry has the same address and also shares
     * either its label id or its label name. A null list leaves nothing to compare, so the entry
     * counts as new. Example: existing (bob, id 3) and new (bob, id 3) returns false; the same
     * address with a different id and a different name returns true.
     */
    private fun isNewImValue(list: List<IMAddress>?, newIm: IMAddress): Boolean {
        list?.forEach {
            if (it.mainData == newIm.mainData)
                if (it.labelId == newIm.labelId || it.labelName == newIm.labelName)
                    return false
        }
        return true
    }


    /**
     * Applies the same duplicate rule as isNewImValue to relations; matching the name alone is not
     * enough unless a label also matches.
     */
    private fun isNewRelation(list: List<Relation>?, newRelation: Relation): Boolean {
        list?.forEach {
            if (it.mainData == newRelation.mainData)
                if (it.labelId == newRelation.labelId || it.labelName == newRelation.labelName)
                    return false
        }
        return true
    }

    /**
     * Applies the same rule to events. mainData holds the date text, so two events on one date
     * count as different only when both their id and their label name differ.
     */
    private fun isNewEvent(list: List<SpecialDate>?, newEvent: SpecialDate): Boolean {
        list?.forEach {
            if (it.mainData == newEvent.mainData)
                if (it.labelId == newEvent.labelId || it.labelName == newEvent.labelName)
                    return false
        }
        return true
    }

    /**
     * Single-type lookup for toContactPhone. Every type not listed here, including custom ones,
     * returns 7, and toContactPhone treats 7 as "try a custom label".
     */
    private fun phoneTypeCode(type: TelephoneType): Int =
        when (type) {
            TelephoneType.HOME -> 1
            TelephoneType.CELL -> 2
            TelephoneType.WORK -> 3
            TelephoneType.PAGER -> 6
            TelephoneType.MSG -> 8
            TelephoneType.CAR -> 14
            TelephoneType.ISDN -> 11
            TelephoneType.PREF -> 12
            TelephoneType.FAX -> 13
            TelephoneType.MODEM -> 15
            TelephoneType.TEXTPHONE -> 16
            TelephoneType.TEXT -> 20
            else -> 7
        }

    /**
     * Merges stored text with the card's property values using the same rules as mergeStrings.
     * When the stored text is empty, all values are joined with ", ". Otherwise each value that is
     * not exactly equal (case-sensitive) to the whole stored text is appended after ", ". Returns
     * null when the list is null or nothing new was found. Example: "Anna" with [Anna, Ann] gives
     * "Anna, Ann".
     */
    private fun mergePhonetic(value: String?, list: List<RawProperty>?): String? {
        return if (list != null) {
            if (value.isNullOrEmpty())
                list.joinToString { it.value }
            else {
                val builder = StringBuilder()
                list.forEach {
                    if (!value.equals(it.value, false))
                        builder.append(", ${it.value}")
                }
                // trim only strips whitespace, so the leading ", " stays and joins the new values
                // onto the stored text.
                builder.toString().trim().let { txt ->
                    if (txt.isNotEmpty()) {
                        "$value$txt"
                    } else
                        null
                }
            }
        } else
            null
    }

    /**
     * Applies the same merge to plain strings, for nickname, organization, title and notes.
     * Example: stored note "Call later" with card notes [Call later] leaves nothing new, so null
     * is returned.
     */
    private fun mergeStrings(value: String?, list: List<String>?): String? {
        return if (list != null) {
            if (value.isNullOrEmpty())
                list.joinToString()
            else {
                val builder = StringBuilder()
                list.forEach {
                    if (!value.equals(it, false))
                        builder.append(", $it")
                }
                builder.toString().trim().let { txt ->
                    if (txt.isNotEmpty()) {
                        "$value$txt"
                    } else
                        null
                }
            }
        } else
            null
    }

    /**
     * Merges one incoming value into stored text. A null value gives null. An empty or null prefix
     * gives the value itself. Different text gives "prefix, value". Equal text gives null; the
     * comparison is case-sensitive, since every caller here passes false. Example: ("a@x", "b@x")
     * gives "a@x, b@x".
     */
    private fun mergeWithPrefix(
        prefix: String?,
        value: String?,
        ignoreCase: Boolean
    ): String? {
        return if (value != null) {
            if (prefix.isNullOrEmpty())
                value
            else {
                if (!prefix.equals(value, ignoreCase))
                    "$prefix, $value"
                else
                    null
            }
        } else
            null
    }

    /**
     * Flattens an ADR into one line in this order: PO box, extended, street, locality, region,
     * postal code, country. Values within one component are joined with ", ", and each component
     * is followed by a space. An empty component still adds its space, so only gaps at the ends
     * vanish when the result is trimmed. Example: street "1 Main St", locality "Springfield",
     * region "IL", postal code "62701" gives "1 Main St Springfield IL 62701". fillContacts
     * compares this exact text with stored addresses.
     */
    private fun Address.formatAddress(): String =
        StringBuilder().let { builder ->
            poBoxes?.filterNotNull()?.joinToString()?.let {
                builder.append(it)
                builder.append(" ")
            }
            extendedAddresses?.filterNotNull()?.joinToString()?.let {
                builder.append(it)
                builder.append(" ")
            }
            streetAddresses?.filterNotNull()?.joinToString()?.let {
                builder.append(it)
                builder.append(" ")
            }
            localities?.filterNotNull()?.joinToString()?.let {
                builder.append(it)
                builder.append(" ")
            }
            regions?.filterNotNull()?.joinToString()?.let {
                builder.append(it)
                builder.append(" ")
            }
            postalCodes?.filterNotNull()?.joinToString()?.let {
                builder.append(it)
                builder.append(" ")
            }
            countries?.filterNotNull()?.joinToString()?.let {
                builder.append(it)
            }
            builder.toString().trim()
        }

    // Decodes the label of an "X-CUSTOM(...)" type; other non-empty types are returned as they are
    private val String.customType: String?
        get() =
            if (startsWith("x-custom(", true) and endsWith(")", true))
                /**
                 * Example: "X-CUSTOM(CHARSET=UTF-8,ENCODING=QUOTED-PRINTABLE,<encoded label>)"
                 * keeps only the piece after the last comma inside the parentheses and decodes it.
                 * This relies on toCustomTypeString putting the encoded label last. The prefix
                 * test ignores case, so a lower-cased type value still matches.
                 */
                substringAfter("(")
                    .substringBefore(")")
                    .split(",")
                    .last()
                    .decodeUTF8
            else if (isNotEmpty())
                this
            else
                null

    /**
     * Inverse of customType: wraps the label, encoded with the shared codec, as the last item of
     * an X-CUSTOM(...) string. The string is used as a TYPE value or, for IMs, as a property name.
     */
    private val String.toCustomTypeString: String
        get() = "X-CUSTOM(CHARSET=UTF-8,ENCODING=QUOTED-PRINTABLE," + encodeUTF8() + ")"

    /**
     * The getter is nullable, so a label that decodes to null reaches customType and the X-CUSTOM
     * IM branches as null.
     */
    private val String.decodeUTF8: String?
        get() = snapshot.decode(this, "UTF-8")

    private fun String.encodeUTF8(): String =
        snapshot.encode(this)

    // Merges the card's data into each of the existing contacts with the given ids
    private fun fillContacts(card: VCard, list: List<Int>, context: Context) {

        // Each id is handled on its own. The contact is loaded with all fields, and ids that no
        // longer resolve are skipped. A fresh ContactBatchWriter for that id receives every add
        // and update call, then gets a single commit() at the end.
        list.forEach {

            val id = it
            val contact = com.quadevan.androidcontacts.contactgetter.main.contactsGetter.ContactsGetterBuilder(context).allFields().getById(id)
                ?: return@forEach
            val contentResolver = context.contentResolver

            ContactBatchWriter(id, contentResolver).apply {

                // A card without a version is treated as 2.1. The version decides which branches
                // below run: NICKNAME for any version except 2.1; X- IM properties and X-SIP for
                // 2.1; IMPP otherwise; RELATED and ANNIVERSARY only for 4.0.
                val version = card.version ?: VCardVersion.V2_1

                // Set phonetic name
                updatePhoneticGivenName(
                    contact.nameData?.phoneticFirst?.let { name ->
                        mergePhonetic(name, card.getExtendedProperties("X-PHONETIC-FIRST-NAME"))
                    }
                )
                // All three phonetic parts follow one rule. A null stored value passes null to the
                // writer. An empty stored value takes all card values joined. Otherwise only card
                // values that differ from the stored text are appended, giving null when none
                // differ.
                updatePhoneticMiddleName(
                    contact.nameData?.phoneticMiddle?.let { name ->
                        mergePhonetic(name, card.getExtendedProperties("X-PHONETIC-MIDDLE-NAME"))
                    }
                )
                updatePhoneticFamilyName(
                    contact.nameData?.phoneticLast?.let { name ->
                        mergePhonetic(name, card.getExtendedProperties("X-PHONETIC-LAST-NAME"))
                    }
                )

                // Set contact NICKNAME
                if (version != VCardVersion.V2_1) {
                    // Version 2.1 cards carry the nickname only in the X-ANDROID-CUSTOM line
                    // handled further down. With no stored nickname, all NICKNAME values are
                    // added, joined with ", ". Otherwise they are merged, e.g. stored "Bob" with
                    // [Bob, Rob] gives "Bob, Rob".
                    if (contact.nickName.isNullOrEmpty()) {
                        addNickname(
                            card.nickname?.values?.joinToString()
                        )
                    } else {
                        updateNickname(
                            contact.nickName?.let { nickname ->
                                mergeStrings(nickname, card.nickname?.values)
                            }
                        )
                    }
                }

                // Set Organization (COMPANY / TITLE)
                val company = contact.organization?.name
                val department = contact.organization?.title
                // The values of each ORG (name, then units) are joined first, e.g. ORG:Acme;Sales
                // becomes "Acme, Sales", and the result is then merged with the stored name. A
                // null stored name or title stays null, because the merge runs only inside let.
                val organization = contact.organization?.name?.let { name ->
                    mergeStrings(
                        name,
                        card.organizations?.mapNotNull { org -> org.values?.filterNotNull()?.joinToString() }
                    )
                }
                val title = contact.organization.title?.let { name ->
                    mergeStrings(name, card.titles?.mapNotNull { t -> t.value })
                }
                // The stored name and title decide the call. When both are null or empty, the
                // merged values go in as a new organization; otherwise the existing one is
                // updated.
                if (company.isNullOrEmpty() and department.isNullOrEmpty()) {
                    addOrganization(organization, title)
                } else {
                    updateOrganization(organization, title)
                }

                // Setting Phone
                card.telephoneNumbers?.forEach { phone ->
                    phone.text?.replace("-", "")?.let { phoneText ->
                        if (contact.phoneList?.map { p -> p.mainData.replace("-", "") }?.contains(phoneText) != true)
                            // Numbers are compared with hyphens removed on both sides, so card
                            // 555-1234 matches stored 5551234 and is skipped. A null phone list on
                            // the contact lets every number through.
                            addPhone(phone.toContactPhone(context))
                    }
                }

                // Setting Email
                card.emails?.forEach { email ->
                    email.value?.let { emailText ->
                        if (contact.emailList?.map { e -> e.mainData }?.contains(emailText) != true)
                            // An email is skipped only when it exactly matches a stored address,
                            // including case.
                            addEmail(email.toContactEmail(context))
                    }
                }

                // Setting Address
                card.addresses?.forEach { address ->
                    if (contact.addressesList?.map { a -> a.mainData }?.contains(address.formatAddress()) != true)
                        // The card address is flattened with formatAddress and compared with each
                        // stored address text; only an exact match is skipped.
                        addPostalAddress(address.toContactAddress(context))
                }
                // Setting Website
                card.urls?.forEach { url ->
                    if (contact.websitesList == null || !contact.websitesList!!.contains(url.value))
                        // A URL is added unless the stored website list already contains the same
                        // text.
                        addWebsite(url.value)
                }

                // Setting IM
                if (version == VCardVersion.V2_1) {

                    // Each 2.1 IM property name maps to a fixed IM label id, the same pairs that
                    // addImProperty writes. An IM is added only when the contact's IM list is not
                    // null and isNewImValue finds no entry with the same address and label.
                    card.getExtendedProperties("X-SKYPE-USERNAME")?.forEach {
                        IMAddress(context, it.value, 3).let { newIm ->
                            if (contact.imAddressesList != null && isNewImValue(contact.imAddressesList, newIm))
                                addIm(newIm)
                        }
                    }
                    card.getExtendedProperties("X-QQ")?.forEach {
                        IMAddress(context, it.value, 4).let { newIm ->
                            if (contact.imAddressesList != null && isNewImValue(contact.imAddressesList, newIm))
                                addIm(newIm)
                        }
                    }
                    card.getExtendedProperties("X-AIM")?.forEach {
                        IMAddress(context, it.value, 0).let { newIm ->
                            if (contact.imAddressesList != null && isNewImValue(contact.imAddressesList, newIm))
                                addIm(newIm)
                        }
                    }
                    card.getExtendedProperties("X-MSN")?.forEach {
                        IMAddress(context, it.value, 1).let { newIm ->
                            if (contact.imAddressesList != null && isNewImValue(contact.imAddressesList, newIm))
                                addIm(newIm)
                        }
                    }
                    card.getExtendedProperties("X-YAHOO")?.forEach {
                        IMAddress(context, it.value, 2).let { newIm ->
                            if (contact.imAddressesList != null && isNewImValue(contact.imAddressesList, newIm))
                                addIm(newIm)
                        }
                    }
                    card.getExtendedProperties("X-GOOGLE-TALK")?.forEach {
                        IMAddress(context, it.value, 5).let { newIm ->
                            if (contact.imAddressesList != null && isNewImValue(contact.imAddressesList, newIm))
                                addIm(newIm)
                        }
                    }
                    card.getExtendedProperties("X-ICQ")?.forEach {
                        IMAddress(context, it.value, 6).let { newIm ->
                            if (contact.imAddressesList != null && isNewImValue(contact.imAddressesList, newIm))
                                addIm(newIm)
                        }
                    }
                    card.getExtendedProperties("X-JABBER")?.forEach {
                        IMAddress(context, it.value, 7).let { newIm ->
                            if (contact.imAddressesList != null && isNewImValue(contact.imAddressesList, newIm))
                                addIm(newIm)
                        }
                    }
                    card.getExtendedProperties("X-NETMEETING")?.forEach {
                        IMAddress(context, it.value, 8).let { newIm ->
                            if (contact.imAddressesList != null && isNewImValue(contact.imAddressesList, newIm))
                                addIm(newIm)
                        }
                    }

                    // Setting SIP
                    if (contact.sipAddress.isNullOrEmpty()) {
                        // With no stored SIP address, all X-SIP values are joined into one string
                        // and added. Otherwise they are merged like the phonetic names, which
                        // gives null when no value differs from the stored text.
                        addSipAddress(
                            card.getExtendedProperties("X-SIP")?.let { list ->
                                list.mapNotNull { it?.value }
                                    .joinToString()
                            }
                        )
                    } else {
                        updateSipAddress(contact.sipAddress?.let { sip ->
                            mergePhonetic(sip, card.getExtendedProperties("X-SIP"))
                        })
                    }
                } else {
                    // Only the first recognized IMPP entry is taken
                    card.impps?.let { impps ->
                        for (impp in impps) {
                            // IMPP entries that none of these checks recognise are skipped, and
                            // the loop moves on. The break runs after the first recognised entry
                            // even when isNewImValue rejected it, so later IMPP entries are never
                            // looked at.
                            when {
                                impp.isAim -> {
                                    IMAddress(context, impp.handle, 0).let { newIm ->
                                        if (contact.imAddressesList != null && isNewImValue(contact.imAddressesList, newIm))
                                            addIm(newIm)
                                    }
                                    break
                                }
                                impp.isIcq -> {
                                    IMAddress(context, impp.handle, 6).let { newIm ->
                                        if (contact.imAddressesList != null && isNewImValue(contact.imAddressesList, newIm))
                                            addIm(newIm)
                                    }
                                    break
                                }
                                impp.isMsn -> {
                                    IMAddress(context, impp.handle, 1).let { newIm ->
                                        if (contact.imAddressesList != null && isNewImValue(contact.imAddressesList, newIm))
                                            addIm(newIm)
                                    }
                                    break
                                }
                                impp.isSip -> {
                                    // A SIP handle is added when none is stored; otherwise it is
                                    // merged through mergeWithPrefix. For example, stored "a@x"
                                    // and handle "b@x" give "a@x, b@x", and an equal handle gives
                                    // null.
                                    if (contact.sipAddress.isNullOrEmpty()) {
                                        addSipAddress(impp.handle)
                                    } else {
                                        updateSipAddress(contact.sipAddress?.let { sip ->
                                            mergeWithPrefix(sip, impp.handle, false)
                                        })
                                    }
                                    break
                                }
                                impp.isSkype -> {
                                    IMAddress(context, impp.handle, 3).let { newIm ->
                                        if (contact.imAddressesList != null && isNewImValue(contact.imAddressesList, newIm))
                                            addIm(newIm)
                                    }
                                    break
                                }
                                impp.isXmpp -> {
                                    IMAddress(context, impp.handle, 7).let { newIm ->
                                        if (contact.imAddressesList != null && isNewImValue(contact.imAddressesList, newIm))
                                            addIm(newIm)
                                    }
                                    break
                                }
                                impp.isYahoo -> {
                                    IMAddress(context, impp.handle, 2).let { newIm ->
                                        if (contact.imAddressesList != null && isNewImValue(contact.imAddressesList, newIm))
                                            addIm(newIm)
                                    }
                                    break
                                }
                            }
                        }
                    }
                }

                // Setting Note
                if (contact.note.isNullOrEmpty()) {
                    // With no stored note, all card notes are joined. Otherwise they are merged,
                    // so only notes that differ from the whole stored text are appended.
                    addNote(
                        card.notes?.mapNotNull { it?.value }?.joinToString()
                    )
                } else {
                    updateNote(
                        contact.note?.let { note ->
                            mergeStrings(
                                note,
                                card.notes?.mapNotNull { it?.value }
                            )
                        }
                    )
                }

                // Setting Relation
                if (version == VCardVersion.V4_0) {
                    // RELATED properties are read only from 4.0 cards; relations in other versions
                    // arrive through the X-ANDROID-CUSTOM lines below. Duplicates are skipped as
                    // with IMs, and nothing is added when the contact's relation list is null.
                    card.relations?.forEach {
                        it.toContactRelation(context).let { newRelation ->
                            if (contact.relationsList != null && isNewRelation(contact.relationsList, newRelation))
                                addRelation(newRelation)
                        }
                    }
                }

                // Setting Date (Event)
                val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.getDefault())

                // Birthdays whose date is null are dropped. The rest are formatted as yyyy-MM-dd,
                // the same text layout the custom event lines carry, and stored with event type 3.
                card.birthdays?.mapNotNull { it.date }?.forEach {
                    dateFormat.format(it).let { d ->
                        SpecialDate(context, d, 3).let { newEvent ->
                            if (contact.specialDatesList != null && isNewEvent(contact.specialDatesList, newEvent))
                                addEvent(newEvent)
                        }
                    }
                }

                if (version == VCardVersion.V4_0) {
                    // The card exposes a single anniversary. From 4.0 cards it is stored with
                    // event type 1, matching the type 1 that addEventProperty writes.
                    card.anniversary?.date?.let {
                        dateFormat.format(it).let { d ->
                            SpecialDate(context, d, 1).let { newEvent ->
                                if (contact.specialDatesList != null && isNewEvent(contact.specialDatesList, newEvent))
                                    addEvent(newEvent)
                            }
                        }
                    }
                }

                // X-ANDROID-CUSTOM lines are told apart by their MIME prefix. substringAfter(";")
                // plus split leaves only the data fields, e.g. nickname;Bobby;1;;… gives [Bobby,
                // 1, …]. Lines with any other prefix are ignored.
                card.extendedProperties?.forEach {
                    if (it.propertyName.equals("X-ANDROID-CUSTOM", true)) {
                        when {
                            it.value.startsWith("vnd.android.cursor.item/nickname;") -> {
                                if (contact.nickName.isNullOrEmpty()) {
                                    addNickname(it.value.substringAfter(";").split(";").first())
                                } else {
                                    // mergeWithPrefix appends the card nickname after a comma.
                                    // When the card nickname exactly equals the stored one, it
                                    // yields null, which is what updateNickname receives.
                                    updateNickname(
                                        contact.nickName?.let { nickname ->
                                            mergeWithPrefix(
                                                nickname,
                                                it.value.substringAfter(";").split(";").first(),
                                                false
                                            )
                                        }
                                    )
                                }
                            }

                            it.value.startsWith("vnd.android.cursor.item/relation;") -> {
                                val strValue = it.value.substringAfter(";").split(";")
                                // The second data field must be an integer. Otherwise toInt throws
                                // NumberFormatException, which ends fillContacts before this
                                // contact is committed. Lines written by addRelationProperty
                                // always supply the type and label fields.
                                val relationType = strValue[1].toInt()
                                if (relationType in 1..14) {
                                    Relation(
                                        context, strValue.first(), relationType
                                    ).let { newRelation ->
                                        if (contact.relationsList != null && isNewRelation(
                                                contact.relationsList,
                                                newRelation
                                            )
                                        )
                                            addRelation(newRelation)
                                    }
                                } else {
                                    // Custom relations (type 0, or any number outside 1–14) use
                                    // the third field as the label text.
                                    Relation(strValue.first(), strValue[2]).let { newRelation ->
                                        if (contact.relationsList != null && isNewRelation(
                                                contact.relationsList,
                                                newRelation
                                            )
                                        )
                                            addRelation(newRelation)
                                    }
                                }
                            }

                            it.value.startsWith("vnd.android.cursor.item/contact_event;") -> {
                                val strValue = it.value.substringAfter(";").split(";")
                                val eventType = strValue[1].toInt()
                                // 1 until 4 covers types 1–3. Other types, including the 0 written
                                // for custom events, take the third field as the label. Example:
                                // contact_event;2020-05-01;0;Graduation;… gives
                                // SpecialDate("2020-05-01", "Graduation").
                                if (eventType in 1 until 4) {
                                    SpecialDate(context, strValue.first(), strValue[1].toInt())
                                        .let { newEvent ->
                                            if (contact.specialDatesList != null && isNewEvent(
                                                    contact.specialDatesList,
                                                    newEvent
                                                )
                                            )
                                                addEvent(newEvent)
                                        }
                                } else {
                                    SpecialDate(strValue.first(), strValue[2]).let { newEvent ->
                                        if (contact.specialDatesList != null && isNewEvent(
                                                contact.specialDatesList,
                                                newEvent
                                            )
                                        )
                                            addEvent(newEvent)
                                    }
                                }
                            }
                        }
                    } else if (it.propertyName.startsWith("X-CUSTOM(", true) and it.propertyName.endsWith(
                            ")",
                            true
                        )
                    ) {
                        // IMs with a custom label are recognised by the property name alone. The
                        // label is the decoded last comma-separated piece inside the parentheses,
                        // as in customType, and the property value is the IM address.
                        val label = it.propertyName.substringAfter("(")
                            .substringBefore(")")
                            .split(",")
                            .last()
                            .decodeUTF8
                        IMAddress(it.value, label).let { newIm ->
                            if (contact.imAddressesList != null && isNewImValue(contact.imAddressesList, newIm))
                                addIm(newIm)
                        }
                    }
                }

                commit()
            }
        }
    }

    /**
     * Finds contacts that have a structured-name row with exactly this display name. DATA1 of a
     * StructuredName row is its display name, and the MIME type test keeps other data rows out.
     * One contact can appear once per matching raw contact, so callers remove duplicates. A null
     * cursor or no rows gives an empty list.
     */
    private fun findContactIds(displayName: String, contentResolver: ContentResolver): List<Int> {

        val selectionArgs = arrayOf(
            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
            displayName
        )
        val projection = arrayOf(ContactsContract.Data.CONTACT_ID)
        val list = mutableListOf<Int>()

        contentResolver.query(
            ContactsContract.Data.CONTENT_URI, projection,
            "${ContactsContract.Data.MIMETYPE} = ? AND ${ContactsContract.Data.DATA1} = ?",
            selectionArgs, null
        )?.run {
            // moveToFirst is needed because a new cursor starts before the first row; the loop
            // then reads CONTACT_ID from each row. The cursor is closed whether or not any rows
            // were found.
            if (count > 0) {
                moveToFirst()
                while (!isAfterLast) {
                    list.add(getInt(getColumnIndex(ContactsContract.Data.CONTACT_ID)))
                    moveToNext()
                }
            }
            close()
        }

        return list
    }

    /**
     * Builds a vCard from every part of the contact and writes it as 2.1, declaring IOException.
     * Android-specific data uses the X- forms that the 2.1 import branches read back: the nickname
     * as an X-ANDROID-CUSTOM line, IMs as X- properties, SIP as X-SIP, and relations and most
     * events as X-ANDROID-CUSTOM lines. Most text properties carry ENCODING=QUOTED-PRINTABLE.
     */
    @Throws(IOException::class)
    fun toVCardString(contact: ContactData): String =
        Ezvcard.write(VCard().let { vCard ->

            vCard.structuredName = StructuredName().apply {
                // All name parts go into one N property; the prefix, suffix and middle name each
                // become a one-item list.
                family = contact.nameData.surname
                given = contact.nameData.firstName
                prefixes.add(contact.nameData.namePrefix)
                suffixes.add(contact.nameData.nameSuffix)
                additionalNames.add(contact.nameData.middleName)
                addParameter("ENCODING", "QUOTED-PRINTABLE")
            }

            vCard.addFormattedName(
                FormattedName(contact.nameData.fullName).apply {
                    addParameter("ENCODING", "QUOTED-PRINTABLE")
                }
            )

            // Phonetic parts are written as separate X- properties, which importVCard and
            // fillContacts read back under the same names.
            vCard.addExtendedProperty("X-PHONETIC-FIRST-NAME", contact.nameData.phoneticFirst)
                .addParameter("ENCODING", "QUOTED-PRINTABLE")
            vCard.addExtendedProperty("X-PHONETIC-MIDDLE-NAME", contact.nameData.phoneticMiddle)
                .addParameter("ENCODING", "QUOTED-PRINTABLE")
            vCard.addExtendedProperty("X-PHONETIC-LAST-NAME", contact.nameData.phoneticLast)
                .addParameter("ENCODING", "QUOTED-PRINTABLE")

            // The nickname goes out as an Android custom line with type 1, because NICKNAME is not
            // read back from 2.1 cards; the import paths take its first data field.
            vCard.addExtendedProperty(
                "X-ANDROID-CUSTOM",
                "vnd.android.cursor.item/nickname;" + contact.nickName + ";1;;;;;;;;;;;;;"
            ).addParameter("ENCODING", "QUOTED-PRINTABLE")

            // Only the organization name goes into ORG; the title is written as a separate TITLE.
            vCard.setOrganization(contact.organization.name)
                .addParameter("ENCODING", "QUOTED-PRINTABLE")

            vCard.addTitle(contact.organization.title)
                .addParameter("ENCODING", "QUOTED-PRINTABLE")

            // Each item is passed as its text, label id and label name. The add...Property helpers
            // pick a vCard type from the id and fall back to the name as a custom label.
            contact.phoneList?.forEach {
                addPhoneProperty(vCard, it.mainData, it.labelId, it.labelName)
            }

            contact.emailList?.forEach {
                addEmailProperty(vCard, it.mainData, it.labelId, it.labelName)
            }

            contact.addressesList?.forEach {
                addAddressProperty(vCard, it.mainData, it.labelId, it.labelName)
            }

            contact.websitesList?.forEach {
                vCard.addUrl(it)
            }

            contact.imAddressesList?.forEach {
                addImProperty(vCard, it.mainData, it.labelId, it.labelName)
            }

            vCard.addNote(contact.note)
                .addParameter("ENCODING", "QUOTED-PRINTABLE")

            vCard.addExtendedProperty("X-SIP", contact.sipAddress)
                .addParameter("ENCODING", "QUOTED-PRINTABLE")

            contact.relationsList?.forEach {
                addRelationProperty(vCard, it.mainData, it.labelId, it.labelName)
            }

            // The birthday (type 3) becomes BDAY; every other event becomes an X-ANDROID-CUSTOM
            // contact_event line.
            contact.specialDatesList?.forEach {
                addEventProperty(vCard, it.mainData, it.labelId, it.labelName)
            }

            // includeTrailingSemicolons(true) keeps empty fields of structured values such as N,
            // and foldLines(false) keeps each property on a single line.
            vCard
        }).version(VCardVersion.V2_1).includeTrailingSemicolons(true).foldLines(false).go()

    /**
     * Returns true when contacts with the card's formatted name already exist and were merged into
     * through fillContacts. Otherwise (no FN, or no matching contact) it builds a new ContactData
     * from the card, saves it and returns false.
     */
    fun importVCard(vcard: VCard, ctx: Context): Boolean {

        val contact = com.quadevan.androidcontacts.contactgetter.main.ContactDataFactory.createEmpty()
        vcard.formattedName?.let {

            // distinct() collapses contact ids repeated across several matching name rows, so each
            // contact is merged only once.
            val contactIds = findContactIds(it.value, ctx.contentResolver).distinct()
            if (contactIds.isNotEmpty()) {
                fillContacts(vcard, contactIds, ctx)
                return true
            }
        }

        vcard.let { root ->
            val version = root.version
            // Several phonetic properties of one kind are joined with ", ", and missing ones
            // become empty strings rather than null.
            val phoneticGiven = root.getExtendedProperties("X-PHONETIC-FIRST-NAME")
            val phoneticMiddle = root.getExtendedProperties("X-PHONETIC-MIDDLE-NAME")
            val phoneticLast = root.getExtendedProperties("X-PHONETIC-LAST-NAME")
            val structuredName = root.structuredName

            // Setting NAMES
            contact.nameData.let { nameInfo ->
                nameInfo.setFirstName(structuredName?.given ?: "")
                nameInfo.setSurname(structuredName?.family ?: "")
                nameInfo.setNamePrefix(structuredName?.prefixes?.filterNotNull()?.joinToString() ?: "")
                nameInfo.setNameSuffix(structuredName?.suffixes?.filterNotNull()?.joinToString() ?: "")
                nameInfo.setMiddleName(structuredName?.additionalNames?.filterNotNull()?.joinToString() ?: "")
                nameInfo.setFullName(root.formattedName?.value ?: "")
                nameInfo.setPhoneticFirst(phoneticGiven?.mapNotNull { it.value }?.joinToString() ?: "")
                nameInfo.setPhoneticMiddle(phoneticMiddle?.mapNotNull { it.value }?.joinToString() ?: "")
                nameInfo.setPhoneticLast(phoneticLast?.mapNotNull { it.value }?.joinToString() ?: "")
            }

            // Setting NICKNAME
            if (version != VCardVersion.V2_1)
                // Set only for cards other than 2.1; an X-ANDROID-CUSTOM nickname line processed
                // later overrides this value.
                contact.setNickName(
                    root.nickname?.values?.filterNotNull()?.joinToString()
                )

            // Setting ORGANIZATION
            contact.organization.let { organizationInfo ->
                organizationInfo.setName(
                    root.organizations?.let {
                        // The values of each ORG are joined with ", ", and then all ORGs are
                        // joined again. Example: two ORGs, Acme;Sales and Beta, give "Acme, Sales,
                        // Beta".
                        it.mapNotNull { org -> org.values?.filterNotNull()?.joinToString() }
                            .joinToString()
                    } ?: ""
                )
                organizationInfo.setTitle(
                    root.titles?.mapNotNull { it.value }?.joinToString() ?: ""
                )
            }

            // Setting PHONE
            root.telephoneNumbers?.forEach {
                // Unlike fillContacts, the new-contact path adds every phone, email, address and
                // URL as found, with no duplicate check.
                contact.phoneList.add(it.toContactPhone(ctx))
            }

            // Setting EMAIL
            root.emails?.forEach {
                contact.emailList.add(it.toContactEmail(ctx))
            }

            // Setting ADDRESS
            root.addresses?.forEach {
                contact.addressesList.add(it.toContactAddress(ctx))
            }

            // Setting WEBSITE
            root.urls?.forEach {
                contact.websitesList.add(it.value)
            }

            // Setting IM
            if (version == VCardVersion.V2_1) {
                // Uses the same name-to-id pairs as fillContacts and addImProperty. IMs are
                // grouped by property name in this order, not in card order.
                root.getExtendedProperties("X-SKYPE-USERNAME")?.forEach {
                    contact.imAddressesList.add(IMAddress(ctx, it.value, 3))
                }
                root.getExtendedProperties("X-QQ")?.forEach {
                    contact.imAddressesList.add(IMAddress(ctx, it.value, 4))
                }
                root.getExtendedProperties("X-AIM")?.forEach {
                    contact.imAddressesList.add(IMAddress(ctx, it.value, 0))
                }
                root.getExtendedProperties("X-MSN")?.forEach {
                    contact.imAddressesList.add(IMAddress(ctx, it.value, 1))
                }
                root.getExtendedProperties("X-YAHOO")?.forEach {
                    contact.imAddressesList.add(IMAddress(ctx, it.value, 2))
                }
                root.getExtendedProperties("X-GOOGLE-TALK")?.forEach {
                    contact.imAddressesList.add(IMAddress(ctx, it.value, 5))
                }
                root.getExtendedProperties("X-ICQ")?.forEach {
                    contact.imAddressesList.add(IMAddress(ctx, it.value, 6))
                }
                root.getExtendedProperties("X-JABBER")?.forEach {
                    contact.imAddressesList.add(IMAddress(ctx, it.value, 7))
                }
                root.getExtendedProperties("X-NETMEETING")?.forEach {
                    contact.imAddressesList.add(IMAddress(ctx, it.value, 8))
                }
                // All X-SIP values are joined into one SIP address, which is empty when the card
                // has none.
                contact.setSipAddress(root.getExtendedProperties("X-SIP")?.mapNotNull { it.value }?.joinToString() ?: "")
            } else {
                // Only the first recognized IMPP entry is taken
                root.impps?.let { impps ->
                    for (impp in impps) {
                        // As in fillContacts, unrecognised IMPP entries are skipped and the first
                        // recognised one ends the loop. A SIP entry sets the SIP address instead
                        // of adding an IM.
                        when {
                            impp.isAim -> {
                                contact.imAddressesList.add(IMAddress(ctx, impp.handle, 0))
                                break
                            }
                            impp.isIcq -> {
                                contact.imAddressesList.add(IMAddress(ctx, impp.handle, 6))
                                break
                            }
                            impp.isMsn -> {
                                contact.imAddressesList.add(IMAddress(ctx, impp.handle, 1))
                                break
                            }
                            impp.isSip -> {
                                contact.setSipAddress(impp.handle ?: "")
                                break
                            }
                            impp.isSkype -> {
                                contact.imAddressesList.add(IMAddress(ctx, impp.handle, 3))
                                break
                            }
                            impp.isXmpp -> {
                                contact.imAddressesList.add(IMAddress(ctx, impp.handle, 7))
                                break
                            }
                            impp.isYahoo -> {
                                contact.imAddressesList.add(IMAddress(ctx, impp.handle, 2))
                                break
                            }
                        }
                    }
                }
            }

            // Setting NOTE
            contact.setNote(root.notes?.mapNotNull { it.value }?.joinToString())

            // Setting RELATION
            if (version == VCardVersion.V4_0) {
                // RELATED is read only from 4.0 cards; other versions rely on the X-ANDROID-CUSTOM
                // relation lines below.
                root.relations?.forEach { related ->
                    contact.relationsList.add(related.toContactRelation(ctx))
                }
            }

            // Setting DATE (EVENT)
            val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.getDefault())
            // Birthdays with a null date are dropped; the rest become yyyy-MM-dd events with type
            // 3.
            root.birthdays?.mapNotNull { it.date }?.forEach {
                contact.specialDatesList.add(
                    SpecialDate(ctx, dateFormat.format(it), 3)
                )
            }

            // The anniversary is taken only from 4.0 cards and stored with event type 1.
            if (version == VCardVersion.V4_0)
                root.anniversary?.date?.let {
                    contact.specialDatesList.add(SpecialDate(ctx, dateFormat.format(it), 1))
                }

            // These custom lines run after the standard properties. Their nickname therefore
            // replaces any NICKNAME set above, while relations and events are appended to the ones
            // already added.
            root.extendedProperties?.forEach {
                if (it.propertyName.equals("X-ANDROID-CUSTOM", true)) {
                    when {
                        it.value.startsWith("vnd.android.cursor.item/nickname;") ->
                            contact.setNickName(it.value.substringAfter(";").split(";").first())

                        it.value.startsWith("vnd.android.cursor.item/relation;") -> {
                            val strValue = it.value.substringAfter(";").split(";")
                            // Uses the same field layout as fillContacts: [value, type, label, …].
                            // A non-integer type throws and ends the import before the contact is
                            // saved.
                            val relationType = strValue[1].toInt()
                            if (relationType in 1..14)
                                contact.relationsList.add(
                                    Relation(ctx, strValue.first(), strValue[1].toInt())
                                )
                            else
                                contact.relationsList.add(
                                    Relation(strValue.first(), strValue[2])
                                )
                        }
                        it.value.startsWith("vnd.android.cursor.item/contact_event;") -> {
                            val strValue = it.value.substringAfter(";").split(";")
                            val eventType = strValue[1].toInt()
                            // Types 1–3 keep their numeric id; all others take the label from the
                            // third field.
                            if (eventType in 1..3)
                                contact.specialDatesList.add(
                                    SpecialDate(ctx, strValue.first(), strValue[1].toInt())
                                )
                            else
                                contact.specialDatesList.add(
                                    SpecialDate(strValue.first(), strValue[2])
                                )
                        }
                    }
                } else if (it.propertyName.startsWith("X-CUSTOM(", true) and it.propertyName.endsWith(
                        ")",
                        true
                    )
                ) {
                    // decodeUTF8 is nullable, so a label that decodes to null is stored as the
                    // IM's label name unchanged.
                    val label = it.propertyName.substringAfter("(").substringBefore(")").split(",").last()
                    contact.imAddressesList.add(
                        IMAddress(it.value, label.decodeUTF8)
                    )
                }
            }
        }

        // Saves the newly built contact; the false result means a new contact was created rather
        // than merged into existing ones.
        com.quadevan.androidcontacts.contactgetter.main.contactsSaver.ContactsSaverBuilder(ctx).saveContact(contact)
        return false
    }
}
