package ad.omid

/** Hears how the loading of a ResourceRequest's images and VAST documents ended. */
interface AssetCallback {
    fun onAssetResponse(request: ResourceRequest, response: ResourceResponse)

    fun onAssetFailure(request: ResourceRequest, exception: Exception)
}
