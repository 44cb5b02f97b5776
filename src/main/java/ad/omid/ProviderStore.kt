package ad.omid

/**
 * Values the SDK adds to an ad request about the device's connection. Nothing here supplies them,
 * so the request leaves them out.
 */
class ProviderStore {
    fun getDeviceIp(): String? = null

    fun getTrackingType(): String? = null
}
