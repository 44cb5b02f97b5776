package scanengine.url.core.callback

import com.telsarix.msgclient.UrlScanResults

/** Receives, on the main thread, the check of the URLs a page window opened (UrlScanUtils.scan). */
abstract class ScanCallback {
    abstract fun onResult(result: UrlScanResults)
}
