package com.telsarix.v3mobilesecurity.ad

import com.telsarix.security.antivirus.ScanEventListener
import com.telsarix.security.antivirus.ScanEventListener.ClickAction
import com.telsarix.security.antivirus.ScanEventListener.ThreatCategory
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels

/**
 * The scan screen's analytics handler: a finished scan sends the time it took and a button on the
 * screen sends the button, each under the scan option (installed apps plus the enabled scopes).
 */
class SodaAvAnalyticsModuleImpl : ScanEventListener {

    override fun onFinished(categories: Set<ThreatCategory>, success: Boolean, durationMillis: Long) {
        // A stopped scan has no full duration to report.
        if (!success) return
        scanOption(AnalyticsLabels().scan.scan.scanTime, categories).sendWithDuration(null, durationMillis)
    }

    override fun onClicked(categories: Set<ThreatCategory>, action: ClickAction) {
        scanOption(AnalyticsLabels().scan.scan.withLabel(action.name), categories).send(null)
    }

    private fun scanOption(label: AnalyticsLabels.Label, categories: Set<ThreatCategory>): AnalyticsLabels.EventRecord {
        val file = ThreatCategory.FILE in categories
        val pua = ThreatCategory.PUA in categories
        val cloud = ThreatCategory.CLOUD in categories
        return when {
            pua && file && cloud -> label.optionInstalledFileAllPua
            pua && file -> label.optionInstalledPuaFile
            pua && cloud -> label.optionInstalledPuaCloud
            pua -> label.optionInstalledPua
            file && cloud -> label.optionInstalledFileCloud
            file -> label.optionInstalledFile
            cloud -> label.optionInstalledCloud
            else -> label.optionInstalled
        }
    }
}
