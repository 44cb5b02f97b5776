/*
 * Turns antivirus engine callbacks into stored records, event logs, analytics events and UI
 * refresh broadcasts. In onCompleteModule, results are matched against stored records under key
 * 103: already-recorded items drop out and unmatched records may be deleted. The remaining new
 * items and the full list then go to saveScanResults, which classifies and logs every item but
 * records and reports only the new ones. onDeviceCheckResult and onUpdateResult maintain one
 * summary of type 1000 whose weakpoint field holds bit values.
 */
package com.telsarix.v3mobilesecurity.main

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.telsarix.enginesdk.av.ScanItem
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.security.antivirus.AntivirusScanListener
import com.telsarix.security.antivirus.ProgressInfo
import com.telsarix.security.antivirus.ScanResultInfo
import com.telsarix.security.antivirus.ScanType
import com.telsarix.v3mobilesecurity.bigbrother.MalwareReporter2
import com.telsarix.v3mobilesecurity.bigbrother.PackageInfoHelper
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.widget.WidgetUpdater
import model2.CardModel
import model2.LogModel
import records.RecordManager
import java.io.File

class ScanEventHandler : AntivirusScanListener {
    /**
     * rtsApkList holds only results with no stored record, and scanResultList is the full result
     * list. Both are built from the same result objects, so contains finds the new items even
     * without a value-based equals.
     */
    private fun saveScanResults(context: Context, rtsApkList: List<ScanItem>,
                                scanResultList: List<ScanItem>) {
        var virusType: Int
        var kind: Int
        var state: Int
        var resultType = 102

        val recordManager = RecordManager()
        val apkLocalList = arrayListOf<CardModel>()
        val scanEvents = arrayListOf<LogModel>()

        val engineInfo = AntiVirusModuleManager.getEngineVersionInfo() ?: "Not Loaded"
        val engineVersion = AntiVirusModuleManager.getEngineVersion() ?: "Not Loaded"

        for (scanItem in scanResultList) {
            // 앱 대상 여부 (항목마다 새로 판단)
            var isApp = false
            // Example: a result with targetType 1 and a package name for a non-system app without
            // an active device admin gives kind 100, state 102, virusType 12; the same app with an
            // active admin gives kind 101.
            if (scanItem.targetType == 1 && scanItem.pkgName != null) {
                isApp = true

                // 시스템 앱
                if (PackageInfoHelper.isSystemApp(scanItem.pkgName)) {
                    kind = 103
                    state = 104
                    virusType = 15
                } else {
                    val deviceInfo = DeviceInfo()
                    val componentName = deviceInfo.getActiveAdmin(context, scanItem.pkgName)

                    // 기기 관리자 앱
                    if (componentName != null) {
                        kind = 101
                        state = 102
                        virusType = 12
                    }
                    // 일반 앱
                    else {
                        kind = 100
                        state = 102
                        virusType = 12
                    }
                }
            } else {
                // 쓰기 불가 파일
                if (!File(scanItem.filePath).canWrite()) {
                    kind = 103
                    state = 104
                    virusType = 15
                }
                // 쓰기 가능 파일
                else {
                    kind = 100
                    state = 100
                    virusType = 10
                }
            }

            // The mapping is not in order, e.g. 5 gives 107 and 6 gives 104, and any unknown type
            // gives 110.
            when (scanItem.malwareType) {
                1 -> resultType = 100
                2 -> resultType = 101
                3 -> resultType = 102
                4 -> resultType = 103
                5 -> resultType = 107
                6 -> resultType = 104
                7 -> resultType = 105
                8 -> resultType = 106
                else -> resultType = 110
            }

            // 새로 탐지된 항목만 기록
            if (rtsApkList.contains(scanItem)) {
                // createRecord receives the classification kind, while the record's kind field
                // holds the mapped result type. lastTime carries the package name for apps, and
                // onCompleteModule later matches on it.
                val recordData = recordManager.createRecord(0, kind)
                recordData.result = scanItem.malwareName
                recordData.kind = resultType
                recordData.state = state
                recordData.path = scanItem.filePath
                recordData.lastTime = if (isApp) scanItem.pkgName else null

                apkLocalList.add(recordData)
            }

            // 에이전트 이벤트 로그에 악성코드 검출 정보 저장
            val kindMalware = if (scanItem.malwareType != 4 && scanItem.malwareType != 7) 10 else 11

            val targetPath = scanItem.filePath
            val targetPackage: String? = if (isApp) {
                scanItem.pkgName
            } else {
                null
            }

            scanEvents.add(
                EventLogger().createScanLog(virusType, scanItem.malwareName, kindMalware,
                    targetPath, engineInfo, targetPackage)
            )

            if (isApp) {
                // 앱
                val labels = AnalyticsLabels()
                    .scan
                    .scanResult
                    .installedMalware
                    .withValue(scanItem.malwareType.toString())
                labels.send(context)
            } else {
                // 파일
                val labels = AnalyticsLabels().scan.scanResult.uninstalledMalware.withValue(scanItem.malwareType.toString())
                labels.send(context)
            }
        }

        recordManager.saveAll(apkLocalList)

        EventLogger().saveLogs(scanEvents)

        // One event log is added per result item, so logging is enabled whenever the full result
        // list had items.
        if (scanEvents.size > 0) {
            val antiVirusModuleManager = AntiVirusModuleManager
            antiVirusModuleManager.enableLogging(context)
        }

        // 빅브라더
        MalwareReporter2.sendDetectedList(context, engineVersion, engineInfo, rtsApkList)
    }

    override fun onProgress(type: ScanType, progressData: ProgressInfo) {

    }

    /**
     * Realtime listeners stay registered so they keep receiving results; every other scan type
     * unregisters as soon as it completes.
     */
    override fun onCompleteModule(type: ScanType, resultCode: Int, info: ScanResultInfo?) {
        val app = V3MobileSecurityApp.getApp()

        if (type != ScanType.SCANTYPE_RTS_APK && type != ScanType.SCANTYPE_RTS) {
            val antiVirusModuleManager = AntiVirusModuleManager
            antiVirusModuleManager.removeScanListener(type)
        }

        when (type) {
            ScanType.SCANTYPE_INIT -> {
                PreferenceStore.putBoolean(app, "initscancompleted", true)
            }
            ScanType.SCANTYPE_DEVICE -> {
                val reportDbHandler = ReportDbHandler()
                reportDbHandler.updateLatestCount()
            }
            else -> {

            }
        }

        val recordManager = RecordManager()
        val saveList = recordManager.loadForKey(103)
        // A null result info or result list returns here, so reconciliation, the widget update and
        // the refresh broadcasts are skipped; the per-type state above has already been written.
        val retList = info?.scanResult ?: return
        // The mutable copy lets matched items be removed, while retList stays the full list for
        // saveScanResults and the realtime APK step.
        val scanList: MutableList<ScanItem> = mutableListOf()
        scanList.addAll(retList)

        val scanOptions = AntiVirusModuleManager.getScanOptions(app)
        if (saveList != null) {
            for (model in saveList) {
                // 상세 검사이거나 처리 상태가 102, 104, 101 인 기록만 확인합니다.
                if ((type != ScanType.SCANTYPE_RTS && scanOptions.detail) ||
                    model.state == 102 || model.state == 104 || model.state == 101) {
                    // Records with a lastTime are matched by package name and others by file path;
                    // only the first match is removed, so each record consumes at most one result.
                    val scanItem = if (model.lastTime != null) {
                        scanList.firstOrNull { it.pkgName != null && it.pkgName == model.lastTime }
                    } else {
                        scanList.firstOrNull { it.filePath == model.path }
                    }

                    // 이미 기록된 항목은 새 결과 목록에서 제외
                    if (scanItem != null) {
                        scanList.remove(scanItem)
                    } else {
                        // 검사 결과에 없는 기록은 DB 에서 삭제
                        val isRealTimeApkScan = (type == ScanType.SCANTYPE_RTS_APK)
                        // An unmatched record is kept when this is a realtime APK scan or
                        // resultCode is -100, and deleted otherwise.
                        if (!(isRealTimeApkScan || resultCode == -100)) {
                            recordManager.deleteRecord(model)
                        }
                    }
                }
            }
        }

        // Only the first result is used here: its file size, app label and path are inserted as an
        // installed app flagged true, with the current time.
        if (type == ScanType.SCANTYPE_RTS_APK && retList[0].pkgName != null) {
            // 실시간 검사로 탐지된 앱 정보를 설치 앱 목록에 기록
            val fileSize = File(retList[0].filePath).length()
            val deviceInfo = DeviceInfo()
            val app = V3MobileSecurityApp.getApp()
            val appName: String? = deviceInfo.getAppLabel(app, retList[0].pkgName)
            val report = ReportDbHandler()
            report.insertInstalledApp(-1L, retList[0].pkgName, appName, true, System.currentTimeMillis(), fileSize, retList[0].filePath)
        }

        // scanList now holds only results with no matching stored record; when it is empty,
        // nothing new is recorded, logged or reported.
        if (scanList.isNotEmpty()) {
            saveScanResults(app, scanList, retList)
        }

        StaticService.initialize(app)

        WidgetUpdater.updateScanWidgets(app)

        LocalBroadcastManager.getInstance(V3MobileSecurityApp.getApp()).sendBroadcast(Intent(MainValue.LOCAL_RECEIVER_ACTION).putExtra(MainValue.LOCAL_RECEIVER_DATA_TYPE_KEY, MainValue.ACTION_TYPE_REFRESH_STATUS))

        LocalBroadcastManager.getInstance(V3MobileSecurityApp.getApp()).sendBroadcast(Intent(MainValue.LOCAL_RECEIVER_ACTION).putExtra(MainValue.LOCAL_RECEIVER_DATA_TYPE_KEY, MainValue.ACTION_TYPE_REFRESH_SAFE))
    }

    private var deviceCheckResult : Int = 0

    override fun onDeviceCheckResult(weakPoint: Int, weakCount: Int) {
        // 기기 점검 결과가 바뀐 경우 DB에 기록합니다.
        val reportDbHandler = ReportDbHandler()
        val countValue = weakCount
        deviceCheckResult = countValue
        val extraData = reportDbHandler.listScanSummariesByType(1000) ?: emptyList()
        val tmpData = extraData.firstOrNull()
        val licenseStatus = AntiVirusModuleManager.getLastUpdateTime(V3MobileSecurityApp.getApp())
        // A summary is created when none exists, and otherwise rewritten with a fresh time only
        // when the weak point changed, so repeated identical results write nothing; a null list
        // counts as none.
        if (tmpData == null) {
            val recordManager = RecordManager()
            val savedData = recordManager.createRecord(0, 1000)
            savedData.weakpoint = weakPoint
            reportDbHandler.insertScanSummary(savedData)
            reportDbHandler.insertWeakPointEntry(savedData.timeMillis, weakPoint, licenseStatus, savedData.kind)
        } else if (tmpData.weakpoint != weakPoint) {
            tmpData.weakpoint = weakPoint
            tmpData.time = System.currentTimeMillis().toString()
            reportDbHandler.insertScanSummary(tmpData)
            reportDbHandler.updateWeakPointEntry(tmpData.timeMillis, weakPoint, licenseStatus, tmpData.kind)
        }

        // 취약 항목이 없으면 기기 점검 기록 삭제
        if (weakCount <= 0) {
            val recordManager = RecordManager()
            recordManager.deleteByKey(1000)
        }
    }

    override fun onUpdateResult(type: ScanType, updateResult: Int) {
        // 0, 2 이외의 값은 업데이트 실패입니다.
        if (type == ScanType.SCANTYPE_INIT && updateResult != 0 && updateResult != 2) {

            // 기기 점검 기록을 조회합니다.
            val reportDbHandler = ReportDbHandler()
            val resultValue = updateResult
            val extraData = reportDbHandler.listScanSummariesByType(1000) ?: emptyList()
            val tmpData = extraData.firstOrNull()
            val licenseStatus = AntiVirusModuleManager.getLastUpdateTime(V3MobileSecurityApp.getApp())

            // Value 4 marks a failed update. A new summary starts with weakpoint 4, and an
            // existing one has 4 ORed in with kind set to the failure code, e.g. 1 becomes 5. A
            // weakpoint of exactly 4 is left alone, while 7 is rewritten with the same bits and a
            // new time.
            if (tmpData == null) {
                val recordManager = RecordManager()
                val savedData = recordManager.createRecord(0, 1000)
                savedData.kind = resultValue
                val weakValue = 4
                savedData.weakpoint = weakValue
                reportDbHandler.insertScanSummary(savedData)
                reportDbHandler.insertWeakPointEntry(savedData.timeMillis, weakValue, licenseStatus, savedData.kind)
            } else if (tmpData.weakpoint != 4) {
                tmpData.kind = resultValue
                tmpData.weakpoint = ((tmpData.weakpoint) or 4)
                tmpData.time = System.currentTimeMillis().toString()
                reportDbHandler.insertScanSummary(tmpData)
                reportDbHandler.insertWeakPointEntry(tmpData.timeMillis, tmpData.weakpoint, licenseStatus, tmpData.kind)
            }

            // 업데이트 실패 코드를 저장합니다.
            AntiVirusModuleManager.setFirstUpdateFailedCode(V3MobileSecurityApp.getApp().applicationContext, resultValue)
        }
    }

}
