/*
 * Holds one remote and one local API client, both built once in init with the same product code,
 * app info and a client key taken from a SHA-1 hex digest of the ANDROID_ID, and forwards each
 * public suspend call to one of them. The token and key hash given to the constructor go only to
 * those two clients; the mutable token and keyHash fields, changed by setToken and setKeyHash, are
 * sent per call on the leakage and token requests. generateScanInfo is separate from the network
 * calls: it builds a ScanInfo locally, using the contacts provider to fill in a sender number and
 * a Y/N/U contact status.
 */
package com.telsarix.msgclient

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.PhoneNumberUtils
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.quadevan.androidcontacts.contactgetter.entity.PhoneNumber
import com.quadevan.androidcontacts.contactgetter.main.contactsGetter.ContactsGetterBuilder
import app.crypto.CryptoUtils
import app.report.AppInfo
import app.report.Language
import app.report.RequestInfo
import app.report.ScanInfo
import java.io.UnsupportedEncodingException
import java.security.NoSuchAlgorithmException

/**
 * Scan feature main client.
 */
@Suppress("unused")
class ScanClient(
    context: Context?,
    productCode: String,
    appKey: String,
    timeZone: Int? = 0,
    token: String? = null,
    keyHash: String? = null,
) {
    /**
     * Starts null whatever the constructor received, because init reads the constructor parameter
     * of the same name; only setToken changes it, and every localApi call passes it.
     */
    private var token: String? = null
    /**
     * Holds the SHA-1 hex of the last setKeyHash argument; only sendTokenRequest passes it on.
     */
    private var keyHash: String? = null
    private val clientKey: String
    private val appInfo: AppInfo
    private val remoteApi: MessageAnalyzeClient
    private val localApi: EmailAnalyzeClient

    init {
        var clientKeyVar: String? = null
        try {
            // Any exception while reading or hashing the ID leaves clientKeyVar null and is only
            // passed to ignore.
            val ating = Settings.Secure.getString(context?.contentResolver, Settings.Secure.ANDROID_ID)
            val hashBytes = CryptoUtils().sha1(ating)
            clientKeyVar = if (hashBytes != null) DeviceUtils().toHexString(hashBytes) else null
        } catch (e: Exception) {
            DeviceUtils.HELPER.ignore("getClientKey, exception: $e")
        }
        // A missing digest is replaced by a fixed 40-character string, so both clients always get
        // a non-null key.
        clientKey = clientKeyVar ?: "0000000000000000000000000000000000000000"
        val appVersion = DeviceUtils().getVersionName(context)
        // A null context gives an empty package name here; a null timeZone becomes 0 two lines
        // below.
        val package_name = context?.packageName ?: ""
        val buildVersion = DeviceUtils().getVersionCode(context).toString()
        val tz: Int = timeZone ?: 0
        appInfo = AppInfo(appKey, appVersion, package_name, buildVersion, tz)
        remoteApi = MessageAnalyzeClient(productCode, clientKey, appInfo, token, keyHash)
        localApi = EmailAnalyzeClient(productCode, clientKey, appInfo, token, keyHash)
    }

    fun getServerKey(): String {
        return remoteApi.baseUrl
    }

    fun setToken(token: String?) {
        this.token = token
    }

    @Throws(NoSuchAlgorithmException::class)
    fun setKeyHash(keyHash: String?) {
        // The argument is hashed before being stored, and a null result from sha1 clears the
        // field; NoSuchAlgorithmException reaches the caller.
        val hashBytes = CryptoUtils().sha1(keyHash)
        this.keyHash = if (hashBytes != null) DeviceUtils().toHexString(hashBytes) else null
    }

    /**
     * Build.VERSION.SECURITY_PATCH exists only from API 23, hence the annotation.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    suspend fun sendDeviceInfo(): UrlScanResults? {
        return remoteApi.requestSecurityPatch(Build.MANUFACTURER, DeviceUtils().getDeviceModel(false), Build.VERSION.SECURITY_PATCH)
    }

    suspend fun fetchLeakage(email: String, code: String, groupId: Long): LeakageResult? {
        return localApi.requestEmailScan(email, token, code, groupId)
    }

    /**
     * Builds the block request URL string from the given parameters.
     */
    @Throws(UnsupportedEncodingException::class)
    fun sendBlockRequest(blockUrl: String, projectCode: String, category: String, extra: String? = null, language: Language? = null): String {
        return remoteApi.buildVpnFilterUrl(blockUrl, projectCode, category, extra, language)
    }

    /**
     * Generates scan information; the number and the contact status are only filled in when [setting] is true.
     */
    fun generateScanInfo(context: Context, sender: String?, text: String, phoneNumber: String?, packageName: String, setting: Boolean): ScanInfo {
        val time = System.currentTimeMillis()
        DeviceUtils.HELPER.ignore("generateScanInfo, privacyStatus: $setting")
        // With setting false, no contact lookup happens and both number and contact status are
        // null.
        if (setting) {
            var number: String? = phoneNumber
            // "Y" when the number is found in the contacts, "N" when not, "U" when unknown
            var contactStatus = "N"
            // titleStatus becomes "Y" only when the sender matches a contact name; contactStatus
            // takes its value whenever no number check decides the result.
            var titleStatus = "U"
            if (phoneNumber == null) {
                val permissionStatus = context.let { ContextCompat.checkSelfPermission(it, Manifest.permission.READ_CONTACTS) }
                // This branch means no number was given, so any number must come from the contact
                // found by name or from the sender text itself.
                number = null
                if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                    if (sender != null) {
                        DeviceUtils.HELPER.ignore("generateScanInfo, PERMISSION_GRANTED, title: " + sender.trim())
                        var list = ContactsGetterBuilder(context).withName(sender.trim()).onlyWithPhones().buildList()
                        if (list.isNullOrEmpty()) {
                            // Retries with identifier-ignorable characters, such as invisible
                            // format marks, stripped from both ends of the trimmed sender.
                            val cont = sender.trim().trim { Character.isIdentifierIgnorable(it) }
                            DeviceUtils.HELPER.ignore("generateScanInfo, PERMISSION_GRANTED, list.isNullOrEmpty, isIdentifierIgnorable enable: $cont")
                            list = ContactsGetterBuilder(context).withName(cont).onlyWithPhones().buildList()
                        }
                        if (!list.isNullOrEmpty()) {
                            DeviceUtils.HELPER.ignore("generateScanInfo, PERMISSION_GRANTED, MSG_CONTACTS_YES")
                            try {
                                // Takes the first phone of the first matching contact; any error
                                // here is swallowed and the name match still sets titleStatus to
                                // "Y".
                                val phoneList = list[0].phoneList
                                if (phoneList != null && phoneList.size >= 1) {
                                    val num = phoneList[0].mainData
                                    if (num != null) {
                                        number = PhoneNumberUtil.normalizeDigitsOnly(num)
                                    }
                                }
                            } catch (e: Exception) {
                            }
                            titleStatus = "Y"
                        } else {
                            DeviceUtils.HELPER.ignore("generateScanInfo, PERMISSION_GRANTED, list.isNullOrEmpty")
                        }
                        if (titleStatus != "Y") {
                            // Collects sender characters that are neither dialable nor '-' or ' ';
                            // none means the sender reads as a phone number, e.g. "010-1234 5678"
                            // gives number "01012345678", while "Bank" leaves number null and the
                            // status "U".
                            val nonDialable = sender.toCharArray().filter { !PhoneNumberUtils.isDialable(it) && it != '-' && it != ' ' }
                            if (nonDialable.isEmpty()) {
                                number = PhoneNumberUtil.normalizeDigitsOnly(sender)
                                DeviceUtils.HELPER.ignore("generateScanInfo, PERMISSION_GRANTED, MSG_CONTACTS_NO")
                            } else {
                                contactStatus = titleStatus
                            }
                            // The status stays "N" unless a stored contact number equals number
                            // after both pass through PhoneNumberUtil.normalizeDigitsOnly.
                            if (number != null) {
                                DeviceUtils.HELPER.ignore("generateScanInfo, PERMISSION_GRANTED, number: $number")
                                val contactList = ContactsGetterBuilder(context).withPhone(number).buildList()
                                if (contactList != null) {
                                    val contactNumberList: MutableList<PhoneNumber> = mutableListOf()
                                    for (contact in contactList) {
                                        contactNumberList.addAll(contact.phoneList)
                                    }
                                    for (numInfo in contactNumberList) {
                                        val contactNumber = numInfo.mainData
                                        if (contactNumber != null) {
                                            val normalizedNumber = PhoneNumberUtil.normalizeDigitsOnly(contactNumber)
                                            DeviceUtils.HELPER.ignore("generateScanInfo, PERMISSION_GRANTED, normalNumber: $normalizedNumber")
                                            // Exact digit-string equality: the same number stored
                                            // with a country code prefix and without it does not
                                            // match.
                                            if (number == normalizedNumber) {
                                                contactStatus = "Y"
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // A name match gives "Y" without any number check.
                            contactStatus = titleStatus
                        }
                    } else {
                        DeviceUtils.HELPER.ignore("generateScanInfo, PERMISSION_GRANTED, number is null, title is null")
                        // No sender to search by, so number stays null and the status is "U".
                        contactStatus = titleStatus
                    }
                } else {
                    if (sender != null) {
                        DeviceUtils.HELPER.ignore("generateScanInfo, PERMISSION_NOT_GRANTED, title: $sender")
                        val nonDialable = sender.toCharArray().filter {
                            !PhoneNumberUtils.isDialable(it) && it != '-' && it != ' '
                        }
                        if (nonDialable.isEmpty()) {
                            // Without contacts permission the number can still come from a
                            // dial-like sender, but the status is always "U".
                            number = PhoneNumberUtil.normalizeDigitsOnly(sender)
                        }
                    }
                    DeviceUtils.HELPER.ignore("generateScanInfo, PERMISSION_NOT_GRANTED, MSG_CONTACTS_UNKNOWN")
                    contactStatus = titleStatus
                }
            } else if (context.let { ContextCompat.checkSelfPermission(it, Manifest.permission.READ_CONTACTS) } == PackageManager.PERMISSION_GRANTED) {
                // A number was supplied, so the lookup goes straight by number; the status stays
                // "N" unless a stored number's digits equal the supplied number's digits.
                val contactList = ContactsGetterBuilder(context).withPhone(phoneNumber).buildList()
                if (contactList != null) {
                    val contactNumberList: MutableList<PhoneNumber> = mutableListOf()
                    for (contact in contactList) {
                        contactNumberList.addAll(contact.phoneList)
                    }
                    for (numInfo in contactNumberList) {
                        val contactNumber = numInfo.mainData
                        if (contactNumber != null) {
                            val normalizedNumber = PhoneNumberUtil.normalizeDigitsOnly(contactNumber)
                            // phoneNumber is normalized only for this comparison; the ScanInfo
                            // keeps it as given.
                            if (PhoneNumberUtil.normalizeDigitsOnly(phoneNumber) == normalizedNumber) {
                                contactStatus = "Y"
                            }
                        }
                    }
                }
            } else {
                // Without permission the supplied number is still sent, with status "U".
                contactStatus = "U"
            }
            return ScanInfo(time, text, packageName, number, contactStatus)
        } else {
            return ScanInfo(time, text, packageName, null, null)
        }
    }

    /**
     * Generates RequestInfo with the network operator, the OS release and the device model.
     */
    fun createRequestInfo(context: Context, other: String? = null, nationalCode: String? = null): RequestInfo {
        // other and nationalCode are stored as given; ClientKeyUtil builds the same kind of
        // RequestInfo with nationalCode null.
        val requestInfo = RequestInfo(DeviceUtils().getNetworkOperator(context), Build.VERSION.RELEASE, DeviceUtils().getDeviceModel(false), other, nationalCode)
        return requestInfo
    }

    suspend fun fetchServerKey(): String? {
        return remoteApi.requestNoticeRevision()
    }

    /**
     * Passes the token field as it is at call time, which is null until setToken is called.
     */
    suspend fun checkLeakage(email: String): LeakageResult? {
        return localApi.requestEmailStatus(email, token)
    }

    suspend fun sendScanInfo(scanInfo: ScanInfo): UrlScanResults? {
        return remoteApi.requestRt8(scanInfo)
    }

    /**
     * page and count pass through unchanged, nulls included, together with the current token.
     */
    suspend fun fetchLeakageItems(email: String, groupId: Long, page: Long? = null, count: Int? = null): LeakageResult? {
        return localApi.fetchEmailList(email, token, groupId, page, count)
    }

    /**
     * The list goes to the remote client as is; no normalization happens here.
     */
    suspend fun sendPhoneNumbers(phoneNumbers: List<String>): UrlScanResults? {
        return remoteApi.submitMultipleUrls(phoneNumbers)
    }

    /**
     * The only remote call that carries the hashed keyHash field.
     */
    suspend fun sendTokenRequest(requestUri: String, identifier: String? = null, additionalInfo: String? = null): UrlScanResults? {
        return remoteApi.requestRt3(requestUri, identifier, additionalInfo, keyHash)
    }

    suspend fun sendRequestInfo(requestInfo: RequestInfo): UrlScanResults? {
        return remoteApi.requestRt4(requestInfo)
    }

    suspend fun sendPrivacyStatus(privacyStatus: Boolean): UrlScanResults? {
        return remoteApi.requestAgreement(privacyStatus)
    }

    /**
     * Like the other localApi calls, sends the current token field alongside query and groupId.
     */
    suspend fun queryLeakage(query: String, groupId: Long): LeakageResult? {
        return localApi.requestEmailCheck(query, token, groupId)
    }
}
