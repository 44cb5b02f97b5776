package media

import android.net.Uri
import model3.DeliveryMethod

/** The media file a linear creative plays, as the ad player loads it. */
class AdMediaInfo(
    uri: String,
    linearBitrate: Int,
    linearWidth: Int,
    linearHeight: Int,
    mType: String,
    mDelivery: DeliveryMethod?,
    mCreativeIdentifier: Int,
) {
    val url: String = uri
    val type: String = mType
    val deliveryMethod: DeliveryMethod? = mDelivery
    val videoPath: Uri = Uri.parse(uri)
    val maxBitrateKbps: Int = linearBitrate
}
