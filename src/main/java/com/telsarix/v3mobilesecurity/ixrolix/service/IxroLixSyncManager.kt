/*
 * Runs at most one leak scan at a time for the stored target email, then opens the leak screen
 * with the outcome. The background coroutine fetches leaks since the last search time. On success
 * it merges them into the stored list and saves them. It then pads the run to at least two
 * seconds, clears the running flag and launches the activity on the main thread.
 */
package com.telsarix.v3mobilesecurity.ixrolix.service

import android.content.Context
import com.telsarix.v3mobilesecurity.ixrolix.data.IxroLixLeak
import com.telsarix.v3mobilesecurity.ixrolix.data.IxroLixStore
import com.telsarix.v3mobilesecurity.ixrolix.data.LeakageInspectionSetting
import com.telsarix.v3mobilesecurity.ixrolix.network.IxroLixClient
import com.telsarix.v3mobilesecurity.ixrolix.ui.IxroLixActivity
import com.telsarix.v3mobilesecurity.utils.VmdLogger.Logger
import ixrolix.dto.ResultCode
import ixrolix.dto.ScanResultDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object IxroLixSyncManager {

    /**
     * A new scan starts only when this is null or no longer active.
     */
    private var syncJob: Job? = null
    private var lastRunTime = -1L
    private var appContext: Context? = null

    /** 두 리스트의 Difference Merge */
    private fun computeMerge(
        remoteLeaks: List<IxroLixLeak>,
        localLeaks: List<IxroLixLeak>
    ): List<IxroLixLeak> {
        // Sets compare with equals, so duplicates in either list collapse. For a first list [A, B]
        // and a second list [B, C], the result is [A, C, B]. That B is the first list's object,
        // carrying the second list's firstSeen and lastSeen.
        val remoteSet = remoteLeaks.toSet()
        val localSet = localLeaks.toSet()

        val newRemote = remoteSet.filterNot { it in localSet };
        val newLocal = localSet.filterNot { it in remoteSet };
        // 양쪽에 모두 있는 항목은 두 번째 리스트의 firstSeen/lastSeen 값으로 갱신
        val sameLeaks = remoteSet.filter {
            val localLeak = localSet.firstOrNull { local -> local == it };
            if (localLeak != null) {
                it.firstSeen = localLeak.firstSeen
                it.lastSeen = localLeak.lastSeen
                true
            } else false
        }
        return newRemote + newLocal + sameLeaks
    }

    private fun getNoEmailMessage(): String {
        return "이메일이 없습니다"
    }

    private fun describeResult(result: ScanResultDto): String {
        return "[IXROLIX] scan result result: ${result.result}, code: ${result.serverErrorCode}";
    }

    fun startSync(
        context: Context,
        client: IxroLixClient,
        pref: IxroLixStore,
        remoteConfig: LeakageInspectionSetting,
    ): Boolean {
        // The coroutine uses this later to launch the activity, so it holds the application
        // context rather than the caller's.
        appContext = context.applicationContext // applicationContext 이용바람
        if (pref.getTargetEmail().email.isEmpty()) {
            Logger.d { getNoEmailMessage() }
            return false
        }

        //Job 시작
        if (syncJob?.isActive != true) {
            syncJob = CoroutineScope(Dispatchers.Default).launch {
                val startTime = System.currentTimeMillis()
                lastRunTime = startTime
                val scanResult = client.fetchLeaks(pref.getTargetEmail(), pref.getLastSearchMillis())
                Logger.d { describeResult(scanResult) }
                val newItems: List<IxroLixLeak> = if (scanResult.result == ResultCode.SUCCEED) {
                    // The stored leaks go in as the first argument and the fetched ones as the
                    // second, so the fetched firstSeen and lastSeen win for leaks found in both.
                    scanResult.toItemList(startTime).also {
                        val mergeResult = computeMerge(pref.leaks, it)
                        pref.leaks = mergeResult;
                        pref.saveLeaks()
                        // The next fetch window starts 100 ms before this run began, overlapping
                        // it.
                        pref.setLastSearchMillis(startTime - 100)
                    }
                } else mutableListOf()

                val diffTime = System.currentTimeMillis() - lastRunTime
                // Keeps each scan visible for at least two seconds: a run that took 500 ms waits
                // another 1500 ms.
                if (diffTime < 2 * 1000) delay(2 * 1000 - diffTime)
                pref.setIsScanRunning(false);
                // Counts distinct sites among the fetched items only, not the merged list, so a
                // failed fetch gives 0.
                val siteCount = newItems.distinctBy{ leak -> leak.site }.size
                withContext(Dispatchers.Main) {
                    appContext?.let { ctx ->
                        IxroLixActivity.LAUNCHER.launch(
                            ctx,
                            scanResult.result,
                            siteCount,
                            scanResult.serverErrorCode
                        )
                    }

                }

                syncJob = null
            }
            return true
        }

        // A job is already running, so nothing is started.
        return false;
    }

    fun reset() {
    }

}
