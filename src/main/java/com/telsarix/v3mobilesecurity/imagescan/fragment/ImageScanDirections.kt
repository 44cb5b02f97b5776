package com.telsarix.v3mobilesecurity.imagescan.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.R

/**
 * Directions of the image scan guide: straight to the result when there is no image, otherwise to
 * the progress screen.
 */
class ImageScanDirections private constructor() {
    companion object {
        fun actionNoMedia(totalCount: String, scanCount: String, detected: Boolean, resultType: Int): NavDirections =
            ScanResultDirection(R.id.action_imagescan_no_media, ScanResultArgs(totalCount, scanCount, detected, resultType))

        fun actionScanMedia(): NavDirections = ActionOnlyNavDirections(R.id.action_imagescan_scan_media)
    }
}

class ImageScanProgressFragmentDirections private constructor() {
    companion object {
        fun actionImageScanProgressFragmentToImageScanResultFragment(
            totalCount: String,
            scanCount: String,
            detected: Boolean,
            resultType: Int
        ): NavDirections =
            ScanResultDirection(R.id.action_imagescan_progress_to_result, ScanResultArgs(totalCount, scanCount, detected, resultType))
    }
}

private data class ScanResultDirection(override val actionId: Int, val args: ScanResultArgs) : NavDirections {
    override val arguments: Bundle
        get() = args.toBundle()
}

/**
 * Arguments of the image scan result screen.
 */
data class ScanResultArgs(
    val totalCount: String,
    val scanCount: String,
    val detected: Boolean,
    val resultType: Int
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("totalCount", totalCount)
        result.putString("scanCount", scanCount)
        result.putBoolean("detected", detected)
        result.putInt("resultType", resultType)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ScanResultArgs {
            bundle.classLoader = ScanResultArgs::class.java.classLoader
            return ScanResultArgs(
                bundle.getString("totalCount") ?: "0",
                bundle.getString("scanCount") ?: "0",
                bundle.getBoolean("detected", false),
                bundle.getInt("resultType", 0)
            )
        }
    }
}
