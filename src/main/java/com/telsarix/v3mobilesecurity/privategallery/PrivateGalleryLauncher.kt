/*
 * Builds an explicit intent for PGMultiViewActivity from bucket data and starts it for a result
 * with request code 1. Bucket type 7 sends show type 3, the first bucket name and origin, and the
 * full name, origin and count lists. Type 8 sends show type 4 with the privacy-scan bucket name
 * string as both origin and name. Any other type starts nothing.
 */
package com.telsarix.v3mobilesecurity.privategallery

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.pincode.PinCodeRequestType

/**
 * Opens PGMultiViewActivity for the given bucket type.
 */
object PrivateGalleryLauncher {

    /**
     * context must be an Activity, because each started branch casts it; otherwise the cast throws
     * ClassCastException.
     */
    fun openMultiView(
        context: Context,
        bucketType: Int,
        bucketCount: Int,
        bucketNames: MutableList<String>?,
        originBuckets: MutableList<String>?,
        bucketCounts: MutableList<Int>?
    ) {


        when(bucketType) {
            7 -> {

                val mugShotType = PinCodeRequestType.EnterPrivacyScan
                val resultIntent = Intent(context, PGMultiViewActivity::class.java)

                resultIntent.putExtra("ACTIVITY_SEND_SHOW_TYPE", 3)
                // getOrNull(0) puts a null extra when the list is null or empty.
                resultIntent.putExtra(
                    "ACTIVITY_SEND_ORIGIN_BUCKET",
                    originBuckets?.getOrNull(0)
                )
                resultIntent.putExtra(
                    "ACTIVITY_SEND_BUCKET_NAME",
                    bucketNames?.getOrNull(0)
                )
                resultIntent.putExtra(
                    "ACTIVITY_SEND_MUGSHOT_TYPE",
                    mugShotType.code
                )
                resultIntent.putExtra("ACTIVITY_SEND_BUCKET_COUNT", bucketCount)

                // Null lists are sent as empty ArrayLists, so the three list keys are always
                // present for type 7.
                resultIntent.putStringArrayListExtra("ACTIVITY_SEND_BUCKET_NAME_LIST", ArrayList(bucketNames ?: emptyList()))
                resultIntent.putStringArrayListExtra("ACTIVITY_SEND_ORIGIN_BUCKET_LIST", ArrayList(originBuckets ?: emptyList()))
                resultIntent.putIntegerArrayListExtra("ACTIVITY_SEND_BUCKET_COUNT_LIST", ArrayList(bucketCounts ?: emptyList()))
                // setPackage limits resolution of the intent to this app's own package.
                resultIntent.setPackage(context.packageName)
                (context as Activity).startActivityForResult(resultIntent, 1)
            }
            8 -> {

                val mugShotType = PinCodeRequestType.EnterPrivacyScan
                val resultIntent = Intent(context, PGMultiViewActivity::class.java)

                // This branch sends no list extras, so reading those keys on the receiving side
                // yields null.
                resultIntent.putExtra("ACTIVITY_SEND_SHOW_TYPE", 4)
                resultIntent.putExtra(
                    "ACTIVITY_SEND_ORIGIN_BUCKET",
                    context.getString(R.string.privacyScanBucketName)
                )
                resultIntent.putExtra(
                    "ACTIVITY_SEND_BUCKET_NAME",
                    context.getString(R.string.privacyScanBucketName)
                )
                resultIntent.putExtra(
                    "ACTIVITY_SEND_MUGSHOT_TYPE",
                    mugShotType.code
                )
                resultIntent.putExtra("ACTIVITY_SEND_BUCKET_COUNT", bucketCount)
                resultIntent.setPackage(context.packageName)
                (context as Activity).startActivityForResult(resultIntent, 1)
            }
        }

    }
}
