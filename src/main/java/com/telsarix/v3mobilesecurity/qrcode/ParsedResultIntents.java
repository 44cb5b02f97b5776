/*
 * Turns a decoded ZXing barcode result into something the app can act on. createPayload switches
 * on the ParsedResultType and calls a builder that returns a WifiConfiguration, an Android Intent
 * (view, dial, compose, or insert into contacts or the calendar), or null for types with no
 * action. Other static helpers map the same type to display string resources, to a screen
 * ResultMode and to an analytics label sent through AnalyticsLabels. Callers must pass a type that
 * matches the result, because each builder casts the result to the subclass that type names. No
 * state is kept between calls.
 */
package com.telsarix.v3mobilesecurity.qrcode;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;

import java.util.Locale;

public class ParsedResultIntents {

    public static final String LAUNCHED_FROM_MENU_EXTRA = "EXTRA_LAUNCHED_FROM_MENU";

    /**
     * Maps a result type to the string resource for its type label. WIFI, TEXT, PRODUCT, ISBN, VIN
     * and any other unlisted type fall to the plain-text label.
     */
    static int getResultTypeRes(ParsedResultType type) {
        switch (type) {
            case URI:
                return R.string.qr_type_url;
            case ADDRESSBOOK:
                return R.string.qr_type_contact;
            case EMAIL_ADDRESS:
                return R.string.qr_type_email;
            case GEO:
                return R.string.qr_type_location;
            case TEL:
                return R.string.qr_type_phone;
            case SMS:
                return R.string.qr_type_sms;
            case CALENDAR:
                return R.string.qr_type_calendar;
            default:
                return R.string.qr_type_text;
        }
    }

    /**
     * Picks the caption for the action button. The six intent-producing types share one generic
     * caption, URI gets its own, and unlisted types reuse the plain-text type label.
     */
    static int getResultTitleRes(ParsedResultType type) {
        switch (type) {
            case ADDRESSBOOK:
            case EMAIL_ADDRESS:
            case TEL:
            case SMS:
            case GEO:
            case CALENDAR:
                return R.string.qr_button_execute;
            case URI:
                return R.string.qr_button_open_url;
            case WIFI:
                // API level 29 is Android 10; any build below it gets the legacy Wi-Fi caption.
                if (Build.VERSION.SDK_INT < 29)
                    return R.string.qr_button_wifi_legacy;
                else
                    return R.string.qr_button_wifi;
            default:
                return R.string.qr_type_text;
        }
    }

    /**
     * Returns the raw URI string of a URI result. A null result passes the cast and gives null.
     * Any other ParsedResult subclass throws ClassCastException at the cast, so callers pass only
     * URI results.
     */
    static String getUri(ParsedResult result)
    {
        URIParsedResult urlResult = (URIParsedResult)result;
        if (urlResult != null)
            return urlResult.getURI();

        return null;
    }

    /**
     * Returns a WifiConfiguration for WIFI, an Intent for the seven intent types, and null for a
     * null result or any other type such as TEXT or PRODUCT. Callers therefore check the runtime
     * class of the returned object.
     */
    static Object createPayload(ParsedResultType type, ParsedResult result) {
        if (result == null)
            return null;

        // The cast in each case assumes the result is the subclass matching the type; a mismatched
        // pair throws ClassCastException.
        switch (type) {
            case WIFI:
                return buildWifiConfiguration((WifiParsedResult) result);
            case URI:
                return buildUriIntent((URIParsedResult) result);
            case ADDRESSBOOK:
                return buildContactIntent((AddressBookParsedResult) result);
            case EMAIL_ADDRESS:
                return buildEmailIntent((EmailAddressParsedResult) result);
            case GEO:
                return buildGeoIntent((GeoParsedResult) result);
            case TEL:
                return buildDialIntent((TelParsedResult) result);
            case SMS:
                return buildSmsIntent((SMSParsedResult) result);
            case CALENDAR:
                return buildCalendarIntent((CalendarParsedResult) result);
            default:
                return null;
        }
    }

    /**
     * WifiConfiguration is a deprecated platform class, so the warning is suppressed for the whole
     * builder.
     */
    @SuppressWarnings("deprecation")
    private static WifiConfiguration buildWifiConfiguration(WifiParsedResult result) {
        // Without an SSID there is nothing to join, and the null goes back out through
        // createPayload.
        if (result.getSsid() == null) {
            return null;
        }
        WifiConfiguration wifiConfig = new WifiConfiguration();
        // WifiConfiguration takes an ASCII SSID wrapped in double quotes, so an SSID of Home is
        // stored as "Home" with the quotes included.
        wifiConfig.SSID = String.format(Locale.getDefault(), "\"%s\"", result.getSsid());

        // The encryption name is matched case-insensitively, so "wpa2" takes the WPA branch.
        String type = result.getNetworkEncryption();
        if (type.equalsIgnoreCase("WPA") || type.equalsIgnoreCase("WPA2")) {
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            // The passphrase is quoted the same way as the SSID. A null password leaves
            // preSharedKey unset.
            if (result.getPassword() != null)
                wifiConfig.preSharedKey = String.format(Locale.getDefault(), "\"%s\"", result.getPassword());
        } else if (type.equalsIgnoreCase("WEP")) {
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            if (result.getPassword() != null) {
                // The WEP key is placed in slot 0, and slot 0 is then marked as the key used for
                // sending.
                wifiConfig.wepKeys[0] = String.format(Locale.getDefault(), "\"%s\"", result.getPassword());
                wifiConfig.wepTxKeyIndex = 0;
            }
        } else if (type.equalsIgnoreCase("EAP")) {
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
            wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.LEAP);
            if (result.getPassword() != null)
                wifiConfig.preSharedKey = String.format(Locale.getDefault(), "\"%s\"", result.getPassword());
        } else {
            // Any other encryption name, such as "nopass", is set up as an open network with no
            // key management.
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        wifiConfig.status = WifiConfiguration.Status.ENABLED;
        // Hidden networks need this flag so the device probes for an SSID that is not broadcast.
        wifiConfig.hiddenSSID = result.isHidden();

        return wifiConfig;
    }

    /**
     * Uri.parse does no validation; the system chooses the app that handles the scheme.
     */
    private static Intent buildUriIntent(URIParsedResult result) {
        Uri uri = Uri.parse(result.getURI());
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * Builds an insert intent for a raw contact, so the contacts app opens a prefilled editor.
     * Each extra is added only when the parser supplied that field.
     */
    private static Intent buildContactIntent(AddressBookParsedResult result) {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);

        if (result.getNames() != null) {
            // Each name part is followed by a space, so ["Ann", "Lee"] becomes "Ann Lee ".
            StringBuilder nameValue = new StringBuilder();
            String[] names = result.getNames();
            for (String name : names) {
                nameValue.append(name).append(" ");
            }
            intent.putExtra(ContactsContract.Intents.Insert.NAME, nameValue.toString());
        }
        if (result.getOrg() != null) {
            intent.putExtra(ContactsContract.Intents.Insert.COMPANY, result.getOrg());
        }
        if (result.getTitle() != null) {
            intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE,
                    result.getTitle());
        }
        // The note and every URL go into the single NOTES extra, each ending with a newline. A
        // note "hi" and one URL u give "hi\nu\n".
        if (result.getNote() != null || result.getURLs() != null) {
            StringBuilder noteValue = new StringBuilder();
            if (result.getNote() != null)
                noteValue.append(result.getNote()).append("\n");
            if (result.getURLs() != null) {
                String[] urls = result.getURLs();
                for (String url : urls) {
                    noteValue.append(url).append("\n");
                }
            }
            intent.putExtra(ContactsContract.Intents.Insert.NOTES, noteValue.toString());
        }
        if (result.getPhoneNumbers() != null) {
            // The insert extras offer only three phone slots, so with five numbers count is capped
            // at 3 and the last two are dropped.
            int count = result.getPhoneNumbers().length;
            if (count > 3)
                count = 3;
            // The type array may be shorter than the number array. With three numbers and one
            // type, typeCount is 1, so only the first slot gets a PHONE_TYPE extra.
            int typeCount = 0;
            if (result.getPhoneTypes() != null) {
                typeCount = result.getPhoneTypes().length;
            }

            // These two arrays run in parallel with the number index i: slot 0 is the primary,
            // slot 1 the secondary and slot 2 the tertiary.
            String[] phoneType = {
                    ContactsContract.Intents.Insert.PHONE,
                    ContactsContract.Intents.Insert.SECONDARY_PHONE,
                    ContactsContract.Intents.Insert.TERTIARY_PHONE};
            String[] phoneTypeType = {
                    ContactsContract.Intents.Insert.PHONE_TYPE,
                    ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE,
                    ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE};

            for (int i = 0; i < count; i++) {
                intent.putExtra(phoneType[i], result.getPhoneNumbers()[i]);
                if (typeCount > i)
                    intent.putExtra(phoneTypeType[i], toPhoneTypeCode(result.getPhoneTypes()[i]));
            }
        }
        // Emails follow the same rules as phones: at most three slots, and a type extra only where
        // a type exists at that index.
        if (result.getEmails() != null) {
            int count = result.getEmails().length;
            if (count > 3)
                count = 3;
            int typeCount = 0;
            if (result.getEmailTypes() != null) {
                typeCount = result.getEmailTypes().length;
            }

            String[] emailType = {
                    ContactsContract.Intents.Insert.EMAIL,
                    ContactsContract.Intents.Insert.SECONDARY_EMAIL,
                    ContactsContract.Intents.Insert.TERTIARY_EMAIL};
            String[] emailTypeType = {
                    ContactsContract.Intents.Insert.EMAIL_TYPE,
                    ContactsContract.Intents.Insert.SECONDARY_EMAIL_TYPE,
                    ContactsContract.Intents.Insert.TERTIARY_EMAIL_TYPE};

            for (int i = 0; i < count; i++) {
                intent.putExtra(emailType[i], result.getEmails()[i]);
                if (typeCount > i)
                    intent.putExtra(emailTypeType[i], toEmailTypeCode(result.getEmailTypes()[i]));
            }
        }
        // Only the first address is used. Its newlines become spaces so the postal value is a
        // single line.
        if ((result.getAddresses() != null) && (result.getAddresses().length > 0)) {
            if ((result.getAddresses()[0] != null)) {
                String addressValue = result.getAddresses()[0].replaceAll("\n", " ");
                // A first address type of home or work maps to that postal type, any other type
                // maps to TYPE_OTHER, and a missing type adds the address with no POSTAL_TYPE
                // extra.
                if ((result.getAddressTypes() != null) && (result.getAddressTypes().length > 0) && (result.getAddressTypes()[0] != null)) {
                    if (result.getAddressTypes()[0].equalsIgnoreCase("home")) {
                        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, addressValue);
                        intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME);
                    } else if (result.getAddressTypes()[0].equalsIgnoreCase("work")) {
                        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, addressValue);
                        intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
                    } else {
                        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, addressValue);
                        intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER);
                    }
                } else
                    intent.putExtra(ContactsContract.Intents.Insert.POSTAL, addressValue);
            }
        }
        return intent;
    }

    private static int toPhoneTypeCode(String typeString) {
        // vCard entries without a TYPE parameter come through as null
        if (typeString == null)
            return CommonDataKinds.Phone.TYPE_OTHER;
        // Matching is case-insensitive. cell and pcs give mobile, fax gives work fax, modem gives
        // telex, msg and text give MMS, voice and video give home, and any unknown string gives
        // TYPE_OTHER.
        if (typeString.equalsIgnoreCase("car"))
            return CommonDataKinds.Phone.TYPE_CAR;
        else if (typeString.equalsIgnoreCase("cell") || typeString.equalsIgnoreCase("pcs"))
            return CommonDataKinds.Phone.TYPE_MOBILE;
        else if (typeString.equalsIgnoreCase("fax"))
            return CommonDataKinds.Phone.TYPE_FAX_WORK;
        else if (typeString.equalsIgnoreCase("home"))
            return CommonDataKinds.Phone.TYPE_HOME;
        else if (typeString.equalsIgnoreCase("isdn"))
            return CommonDataKinds.Phone.TYPE_ISDN;
        else if (typeString.equalsIgnoreCase("modem"))
            return CommonDataKinds.Phone.TYPE_TELEX;
        else if (typeString.equalsIgnoreCase("msg") || typeString.equalsIgnoreCase("text"))
            return CommonDataKinds.Phone.TYPE_MMS;
        else if (typeString.equalsIgnoreCase("pager"))
            return CommonDataKinds.Phone.TYPE_PAGER;
        else if (typeString.equalsIgnoreCase("voice") || typeString.equalsIgnoreCase("video"))
            return CommonDataKinds.Phone.TYPE_HOME;
        else if (typeString.equalsIgnoreCase("work"))
            return CommonDataKinds.Phone.TYPE_WORK;
        else
            return CommonDataKinds.Phone.TYPE_OTHER;
    }

    /**
     * Maps an email TYPE parameter case-insensitively: internet gives TYPE_MOBILE, home and work
     * give their own codes, and null or anything else gives TYPE_OTHER.
     */
    private static int toEmailTypeCode(String typeString) {
        if (typeString == null) {
            return CommonDataKinds.Email.TYPE_OTHER;
        } else if (typeString.equalsIgnoreCase("internet")) {
            return CommonDataKinds.Email.TYPE_MOBILE;
        } else if (typeString.equalsIgnoreCase("home")) {
            return CommonDataKinds.Email.TYPE_HOME;
        } else if (typeString.equalsIgnoreCase("work")) {
            return CommonDataKinds.Email.TYPE_WORK;
        } else {
            return CommonDataKinds.Email.TYPE_OTHER;
        }
    }

    private static Intent buildEmailIntent(EmailAddressParsedResult result) {
        // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps. The recipients
        // travel as string arrays in the extras, not in the URI.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        if (result.getTos() != null)
            intent.putExtra(Intent.EXTRA_EMAIL, result.getTos());
        if (result.getCCs() != null)
            intent.putExtra(Intent.EXTRA_CC, result.getCCs());
        if (result.getBCCs() != null)
            intent.putExtra(Intent.EXTRA_BCC, result.getBCCs());
        if (result.getSubject() != null)
            intent.putExtra(Intent.EXTRA_SUBJECT, result.getSubject());
        if (result.getBody() != null)
            intent.putExtra(Intent.EXTRA_TEXT, result.getBody());
        return intent;
    }

    /**
     * The coordinates are formatted with %f in Locale.US, which gives six decimals with a point
     * separator, so 37.5 and 127.0 give "geo:37.500000,127.000000".
     */
    private static Intent buildGeoIntent(GeoParsedResult result) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        StringBuilder uri = new StringBuilder();
        uri.append("geo:");
        uri.append(String.format(Locale.US, "%f,%f", result.getLatitude(), result.getLongitude()));
        intent.setData(Uri.parse(uri.toString()));
        return intent;
    }

    private static Intent buildDialIntent(TelParsedResult result) {
        // ACTION_DIAL only fills in the dialer and places no call. The number is appended to tel:
        // as the parser returned it.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        StringBuilder uri = new StringBuilder();
        uri.append("tel:");
        uri.append(result.getNumber());
        intent.setData(Uri.parse(uri.toString()));
        return intent;
    }

    private static Intent buildSmsIntent(SMSParsedResult result) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        StringBuilder smsUri = new StringBuilder();
        // Numbers are joined with a trailing comma, so ["111", "222"] gives "111,222,". A null or
        // empty list leaves the recipient part empty, giving "smsto:".
        String numbers = "";
        String[] numberList = result.getNumbers();
        if (numberList != null && numberList.length > 0) {
            StringBuilder numbersString = new StringBuilder();
            for (String number : numberList) {
                numbersString.append(number).append(",");
            }
            numbers = numbersString.toString();
        }
        String subject = result.getSubject();
        // The scheme depends on the subject: a subject selects the mmsto: scheme, and no subject
        // selects smsto:.
        if (subject != null) {
            smsUri.append("mmsto:");
            smsUri.append(numbers);
            intent.setData(Uri.parse(smsUri.toString()));
        } else {
            smsUri.append("smsto:");
            smsUri.append(numbers);
            intent.setData(Uri.parse(smsUri.toString()));
        }
        // Messaging apps read the extras "subject" and "sms_body"; each one is added only when
        // present.
        if (subject != null)
            intent.putExtra("subject", subject);
        if (result.getBody() != null)
            intent.putExtra("sms_body", result.getBody());
        return intent;
    }

    private static Intent buildCalendarIntent(CalendarParsedResult result) {
        // Opens the calendar's new-event editor. Each event field is added only when the parsed
        // result has it.
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setData(CalendarContract.Events.CONTENT_URI);

        if (result.getSummary() != null) {
            intent.putExtra(CalendarContract.Events.TITLE, result.getSummary());
        }
        if (result.getLocation() != null) {
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, result.getLocation());
        }
        if (result.getDescription() != null) {
            intent.putExtra(CalendarContract.Events.DESCRIPTION, result.getDescription());
        }
        String[] attendees = result.getAttendees();
        // Attendees are joined into one comma-separated string with a trailing comma, so ["a@x",
        // "b@y"] becomes "a@x,b@y,".
        if (attendees != null && attendees.length > 0) {
            StringBuilder attendeesValue = new StringBuilder();
            for (String attendee : attendees) {
                attendeesValue.append(attendee).append(",");
            }
            intent.putExtra(Intent.EXTRA_EMAIL, attendeesValue.toString());
        }
        if (result.getOrganizer() != null) {
            intent.putExtra(CalendarContract.Events.ORGANIZER, result.getOrganizer());
        }

        // ALL_DAY is only ever set to true; a timed event leaves the extra absent.
        if (result.isStartAllDay()) {
            intent.putExtra(CalendarContract.Events.ALL_DAY, true);
        }

        long startTimestamp = result.getStartTimestamp();
        long endTimestamp = result.getEndTimestamp();
        // Timestamps are in milliseconds since the epoch. A value of zero or below is left out, so
        // the editor uses its own default for that end of the event.
        if (startTimestamp > 0L) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTimestamp);
        }
        if (endTimestamp > 0L) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTimestamp);
        }
        return intent;
    }

    /**
     * Reports the scanned type as an analytics label. A null context returns without sending
     * anything.
     */
    static void sendTypeAnalytics(Context context, ParsedResultType type) {
        if (context == null)
            return;

        String sendParam;
        // Each listed type sends its enum constant name, and any other type sends "UNKNOWN".
        switch (type) {
            case WIFI:
                sendParam = "WIFI";
                break;
            case URI:
                sendParam = "URI";
                break;
            case ADDRESSBOOK:
                sendParam = "ADDRESSBOOK";
                break;
            case EMAIL_ADDRESS:
                sendParam = "EMAIL_ADDRESS";
                break;
            case GEO:
                sendParam = "GEO";
                break;
            case TEL:
                sendParam = "TEL";
                break;
            case SMS:
                sendParam = "SMS";
                break;
            case CALENDAR:
                sendParam = "CALENDAR";
                break;
            case PRODUCT:
                sendParam = "PRODUCT";
                break;
            case ISBN:
                sendParam = "ISBN";
                break;
            case VIN:
                sendParam = "VIN";
                break;
            case TEXT:
                sendParam = "TEXT";
                break;
            default:
                sendParam = "UNKNOWN";
                break;
        }
        // The AnalyticsLabels chain selects the scan-type label under the QR scanner's scan
        // result, attaches the value, and sends it with the given context.
        new AnalyticsLabels().getQrScanner().getScanResult().getScanType().withValue(sendParam).send(context);
    }

    /**
     * Chooses the result screen mode: WIFI gives WIFI, URI gives SCANNING and every other type
     * gives RESULT. This method never returns WARNING.
     */
    static ResultMode toResultMode(ParsedResultType type) {
        switch (type) {
            case WIFI:
                return ResultMode.WIFI;
            case URI:
                return ResultMode.SCANNING;
            default:
                return ResultMode.RESULT;
        }
    }

    /**
     * Finds the enum constant whose name equals typeName exactly, including case, so "QR_CODE"
     * gives BarcodeFormat.QR_CODE. An unknown name or null falls through the loop and returns
     * null.
     */
    static BarcodeFormat findBarcodeFormat(String typeName) {
        for (BarcodeFormat format : BarcodeFormat.values())
        {
            if (format.toString().equals(typeName))
                return format;
        }
        return null;
    }

    /**
     * Screen modes chosen by toResultMode; WARNING is declared here but not produced by that
     * method.
     */
    enum ResultMode {
        RESULT, SCANNING, WARNING, WIFI
    }
}
