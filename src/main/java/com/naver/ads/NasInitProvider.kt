package com.naver.ads

import ads.internal.support.SdkManager
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/**
 * Starts the ads SDK when the app's process starts: the system creates this provider before the
 * Application's onCreate. Its meta-data names the SDK modules to create (see AdsInitializer). It
 * serves no data.
 */
class NasInitProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        val context = context ?: return false
        SdkManager.initialize(context.applicationContext ?: context)
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
