package notifier

import android.content.Context
import com.telsarix.mobileurldetection.TalvoBexManager
import com.telsarix.mobileurldetection.whitelist.WhitelistType
import session.Session
import session.Verdict

/**
 * Decides, once a session's host is known, whether its traffic is inspected: sessions of apps or
 * hosts on the VPN whitelist, and hosts the detector was told to let through, pass untouched
 * (DISALLOWED); all others go through the interceptor chain (ALLOWED).
 */
object HostNotifier {
    @JvmStatic
    fun notifyHost(context: Context, session: Session) {
        val host = session.host
        val whitelist = TalvoBexManager.obtain().whitelist
        val passThrough = (host != null && session.config.allowedHosts.contains(host)) ||
            whitelist.exist(context, session.packageName, WhitelistType.VPN) ||
            (host != null && whitelist.exist(context, host, WhitelistType.VPN))
        session.verdict = if (passThrough) Verdict.DISALLOWED else Verdict.ALLOWED
    }
}
