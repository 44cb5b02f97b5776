/*
 * Builds orientation properties from MRAID parameters: allowOrientationChange is true when absent,
 * otherwise true only for case-insensitive "true"; forceOrientation falls back to NONE.
 */
package ads.mraid

internal data class MraidOrientationProperties(
    val allowOrientationChange: Boolean,
    val forceOrientation: ForceOrientation
) {
    companion object {
        @JvmStatic
        fun fromParams(params: Map<String, String>): MraidOrientationProperties {
            return MraidOrientationProperties(
                allowOrientationChange = params["allowOrientationChange"]?.toBoolean() ?: true,
                forceOrientation = ForceOrientation.fromString(params["forceOrientation"])
            )
        }
    }
}
