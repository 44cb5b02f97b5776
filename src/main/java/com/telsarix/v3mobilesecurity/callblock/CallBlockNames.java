package com.telsarix.v3mobilesecurity.callblock;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

/**
 * Contact names of phone numbers, looked up in the contacts provider. Each lookup gives null when
 * the number is empty, matches no contact, or the contacts cannot be read.
 */
public class CallBlockNames {

    public static String getDisplayName(Context ctx, String phoneNumber) {
        if (ctx == null || TextUtils.isEmpty(phoneNumber)) return null;
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        try (Cursor cursor = ctx.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (Exception e) {
            // Without READ_CONTACTS the lookup throws SecurityException: no name.
        }
        return null;
    }

    public static String resolveName(Context ctx, String phoneNumber) {
        return getDisplayName(ctx, phoneNumber);
    }

    public static String findName(Context ctx, String phoneNumber) {
        return getDisplayName(ctx, phoneNumber);
    }

    public static boolean isInContacts(Context ctx, String phoneNumber) {
        return getDisplayName(ctx, phoneNumber) != null;
    }
}
