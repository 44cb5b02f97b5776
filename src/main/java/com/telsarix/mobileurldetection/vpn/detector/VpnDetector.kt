/*
 * Runs a VPN-based URL detection session. start checks VPN permission, stores settings in config,
 * and builds a GatewayDetector whose two callbacks feed the notifier and reporter watchers. It
 * then asks VpnDetectionService to start. Each watcher groups received entries by package, keeps
 * only packages enabled in targetBrowser, and builds DetectData. notifier whitelist-filters the
 * URLs for urlCallback, while reporter sends URLs with payloads to unSafeListener. stop and
 * stopDetection reset state to NONE, and a non-paused stopDetection runs the queued stop callbacks
 * on the main thread.
 */
package com.telsarix.mobileurldetection.vpn.detector

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import app.detect.DetectData
import app.detect.DetectDataOption
import app.detect.DetectUrlData
import app.detect.KnownBrowser
import app.detect.LogCategory
import app.detect.PrefsEnabledCache
import app.detect.UnsafeUrlNotifier
import app.watcher.UrlWatcher
import app.whitelist.CertStore
import com.telsarix.mobileurldetection.vpn.VpnDetectionService
import com.telsarix.mobileurldetection.vpn.data.model.NotificationConfig
import com.telsarix.mobileurldetection.vpn.data.model.UrlPackageEntry
import com.telsarix.mobileurldetection.vpn.detector.gateway.GatewayDetector
import com.telsarix.mobileurldetection.vpn.options.VpnPermissionManager
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.calteria.NetUtils

class VpnDetector(
    // isEnabledForPackage() 를 이용하기 위한 참조.
    private val targetBrowser: PrefsEnabledCache,
    private val whiteList: CertStore,
    private val unSafeListener: UnsafeUrlNotifier,
    private val vpnPermission: VpnPermissionManager
    ) {
    
    /**
     * NONE while idle; start sets the requested type only when VPN permission exists, and stop or
     * stopDetection resets it.
     */
    var state: LogCategory = LogCategory.NONE
        private set
        
    // 비공개 속성으로 정의
    private var pendingState: LogCategory = state

    // 중지 콜백을 위한 변수
    private val stopCallbacks = mutableListOf<() -> Unit>()

    // 설정 정보를 담는 인스턴스
    val config = VpnSettings()

    // 콜백을 담는 인스턴스
    val callbacks = DetectorCallbacks(this)
    
    

    // 감지 재개
    fun resumeDetection() {
        // pendingState 값을 state 값으로 설정
        state = pendingState
        // 코루틴을 사용하여 콜백 함수를 실행
        with(CoroutineScope(Dispatchers.Main)) {
            // Runs asynchronously on the main thread after state is already restored.
            launch { callbacks.completeCallback?.invoke() }
        }
    }

    // 감지 중지
    fun stopDetection(paused: Boolean = false) {
        // state 값을 등록 해제 상태로 설정
        state = LogCategory.NONE
        // paused가 false일 경우에만 중지 콜백을 실행
        if (!paused) {
            with(CoroutineScope(Dispatchers.Main)) {
                launch {
                    // 중지 콜백을 모두 실행
                    for (stopCallback in stopCallbacks) {
                        // The list is cleared only by start, so completions added by repeated stop
                        // calls all run again on each later non-paused stopDetection.
                        stopCallback()
                    }
                }
            }
        }
    }

    /**
     * Grouping gives one DetectData per package: entries (pkgA,u1), (pkgB,u2), (pkgA,u3) become
     * pkgA→[u1,u3] and pkgB→[u2].
     */
    private val notifier = UrlWatcher(100) { context, urls ->
        val groupedMap = ConcurrentHashMap<String, MutableList<String>>()
        
        urls.forEach { item ->
            groupedMap.putIfAbsent(item.pkgName, mutableListOf())
            // The non-null assertion holds because putIfAbsent has just ensured a list for this
            // key.
            groupedMap[item.pkgName]!!.add(item.url)
        }
        
        groupedMap.forEach { (packageName, list) ->
            val enabled = targetBrowser.isEnabledForPackage(context, packageName)
            if (enabled) {
                val appModel = NetUtils.getAppLabel(context, packageName)
                val model = DetectDataOption(null, null, callbacks.defaultListener)
                // If the whitelist removes every URL, urlCallback still receives a DetectData with
                // an empty URL list.
                val filtered = whiteList.filter(context, list)
                val listUrl = filtered.map { DetectUrlData(it) }
                val detectData = DetectData(listUrl, packageName, appModel ?: "", model)
                callbacks.urlCallback?.invoke(context, detectData)
            }
        }
    }
    
    private val reporter = UrlWatcher(100) { context, urls ->
        val groupedMap = ConcurrentHashMap<String, MutableList<UrlPackageEntry>>()
        
        urls.forEach { item ->
            groupedMap.putIfAbsent(item.pkgName, mutableListOf())
            
            groupedMap[item.pkgName]!!.add(item)
        }
        
        groupedMap.forEach { (packageName, list) ->
            val browserPackage = KnownBrowser.fromPackageName(packageName)?.name ?: packageName
            if (targetBrowser.isEnabledForPackage(context, browserPackage)) {
                val appModel = NetUtils.getAppLabel(context, packageName)
                val model = DetectDataOption(null, null, callbacks.defaultListener)
                val listUrl = list.map { DetectUrlData(it.url, it.payload) }
                val detectData = DetectData(listUrl, packageName, appModel ?: "", model)
                unSafeListener.notifyUnsafe(context, detectData, true)
            }
        }
    }
    
    //감지 시작!
    fun start(context: Context, detectingType: LogCategory, notificationConfig: NotificationConfig, allowedApplications: List<String>) {
        // Runs before the permission check, so even a refused start replaces the queued stop
        // callbacks with the current stateCallback.
        stopCallbacks.clear()
        callbacks.stateCallback?.let { stopCallbacks.add(it)}
        // vpn 사용권한이 없는 경우 감지를 시작할 수 없습니다.
        if (vpnPermission.isVpnPrepared(context)) {
            // 필드 객체에 화면에 보여줄 필요정보를 등록
            config.session = notificationConfig
            
            // Replaces, rather than merges, the allowed applications from any earlier start.
            config.allowedApplications.clear()
            config.allowedApplications.addAll(allowedApplications)
            
            // The gateway callbacks capture the application context instead of the caller's
            // context, so they do not keep an Activity alive.
            val appContext = context.applicationContext
            // 감지 대상 업무 유형 전달 및 콘텐츠 타입을 검출했을 때 실행될 콜백함수 전달해서 구성함.
            config.gatewayFactory = GatewayDetector(detectingType,
                { appContext.apply { notifier.onReceiveUnSafeUrl(this, it) } },
                { appContext.apply { reporter.onReceiveUnSafeUrl(this, it) } })
            
            val intent = Intent(VpnDetectionService.getInstance().startAction).apply {
                setPackage(context.packageName)
            }
            
            ContextCompat.startForegroundService(context, intent)
            
            // Set only after the service start was requested; pendingState lets resumeDetection
            // restore this type later.
            this.pendingState = detectingType
            this.state = detectingType
        }
    }

    // 감지를 중지합니다.
    fun stop(context: Context, complete: () -> Unit) {
        // 중지 콜백을 리스트에 추가합니다.
        stopCallbacks.add(complete)
        // 감지 상태를 초기화합니다.
        state = LogCategory.NONE
        // 해당 VpnDetectionService를 호출하여 감지를 중지합니다.
        val intent = Intent(VpnDetectionService.getInstance().stopAction).apply {
            setPackage(context.packageName)
        }
        // Only the service is stopped here; complete runs later, when a non-paused stopDetection
        // drains stopCallbacks.
        context.startService(intent)
    }
}
