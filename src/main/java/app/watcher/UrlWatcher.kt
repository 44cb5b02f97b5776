package app.watcher

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.telsarix.mobileurldetection.vpn.data.model.UrlPackageEntry

/**
 * Gathers the URL entries the VPN detector reports and hands them over in one batch once
 * [delayMillis] has passed since the first entry of the batch, so a page's burst of requests is
 * checked together.
 */
class UrlWatcher(
    private val delayMillis: Long,
    private val onBatch: (Context, List<UrlPackageEntry>) -> Unit
) {
    private val handler = Handler(Looper.getMainLooper())
    private val pending = ArrayList<UrlPackageEntry>()
    private val lock = Any()

    fun onReceiveUnSafeUrl(context: Context, entry: UrlPackageEntry) {
        val first: Boolean
        synchronized(lock) {
            first = pending.isEmpty()
            pending.add(entry)
        }
        if (first) {
            handler.postDelayed({ flush(context) }, delayMillis)
        }
    }

    private fun flush(context: Context) {
        val batch: List<UrlPackageEntry>
        synchronized(lock) {
            batch = ArrayList(pending)
            pending.clear()
        }
        if (batch.isNotEmpty()) onBatch(context, batch)
    }
}
