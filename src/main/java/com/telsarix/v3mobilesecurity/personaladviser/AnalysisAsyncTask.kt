package com.telsarix.v3mobilesecurity.personaladviser

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Runs the privacy rules over the installed apps with AppAnalysis and reports progress and the
 * result to the callback on the main thread.
 */
class AnalysisAsyncTask {

    suspend fun startRuleAnalysis(context: Context, scope: CoroutineScope, callback: OnAnalysisCallback) {
        val appAnalysis = AppAnalysis.getInstance(context)

        val parseResult = appAnalysis.parseRule(context)
        if (parseResult != 0) {
            withContext(Dispatchers.Main) { callback.onAnalysisFinished(parseResult, 0) }
            return
        }

        appAnalysis.clearResult()
        val apps = context.packageManager.getInstalledApplications(0)
        apps.forEachIndexed { index, info ->
            if (!scope.isActive) return
            appAnalysis.analysis(context, info)
            val progress = (index + 1) * 100 / apps.size
            withContext(Dispatchers.Main) { callback.onAnalysisProgress(progress, apps.size) }
        }
        withContext(Dispatchers.Main) { callback.onAnalysisFinished(0, apps.size) }
    }
}
