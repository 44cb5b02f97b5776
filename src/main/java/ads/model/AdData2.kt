package ads.model

import android.net.Uri

/**
 * Render URI and metadata of an ad.
 */
class AdData2(
    renderUri: Uri,
    metadata: String,
) {
    /** @return a [Uri] containing the ad render URI. */
    val renderUri: Uri

    /** @return a [String] containing the ad metadata. */
    val metadata: String

    /**
     * Two ads are equal only when both render URI and metadata match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is AdData2) {
            return renderUri == other.renderUri && metadata == other.metadata
        }
        return false
    }

    override fun hashCode(): Int {
        // Combines the same two fields as equals, so equal ads hash alike.
        return renderUri.hashCode() * 31 + metadata.hashCode()
    }

    override fun toString(): String {
        return "AdData: renderUri=$renderUri, metadata='$metadata'"
    }

    init {
        this.renderUri = renderUri
        this.metadata = metadata
    }
}
