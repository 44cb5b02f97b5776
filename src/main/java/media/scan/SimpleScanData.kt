/*
 * Holds the few fields needed to scan one media item, built either from a gallery model or from a
 * stored scan record by the two factory functions.
 */
package media.scan

import com.telsarix.v3mobilesecurity.privacyscan.PrivacyPrefs
import model2.ImageScanModel
import model2.PGalleryModel

data class SimpleScanData(
    val mediaId: Long,
    val displayName:String,
    val path: String,
    val orientation:Int,
    @PrivacyPrefs.Companion.ScanModeAnnotation
    val regType: Int,
){

    companion object Factory {
        /**
         * A null name or path becomes an empty string.
         */
        fun fromSource(data: PGalleryModel): SimpleScanData {
          return SimpleScanData(
               data.fileSize,
              data.name ?: "",
              data.oriPath ?: "",
              data.degree,
              data.imageScanRegex
          )
        }

        /**
         * Records carry no rotation, so orientation is set to -1, and the image URI fills the path
         * field.
         */
        fun fromRecord(data: ImageScanModel): SimpleScanData {
            return SimpleScanData(
                    data.mediaId,
                    data.displayName,
                    data.imageUri,
                    -1,
                    data.regexType
            )
        }
    }

}
