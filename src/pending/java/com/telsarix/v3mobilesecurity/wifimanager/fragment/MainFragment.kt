/*
 * Shows nearby Wi-Fi networks in a list whose first row is the current connection, whose second
 * row is a header with the network count, and whose remaining rows hold one entry per distinct
 * SSID from the latest scan. Scan results arrive through onResume and refreshViews,
 * applyScanResults turns them into WifiData rows, and each pass starts a coroutine timer that
 * re-enables scanning and requests the next scan. Tapping a row navigates to the connect or
 * password screen, opens the system Wi-Fi UI, or, below Android Q, connects directly through
 * WifiManager. Networks added here are remembered in connectingSsid, so checkConnectedSsid can
 * remove them if the device joins a different SSID.
 */
package com.telsarix.v3mobilesecurity.wifimanager.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import android.net.wifi.SupplicantState
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.soda.R
import com.telsarix.v3mobilesecurity.wifimanager.WifiManagerActivity
import com.telsarix.v3mobilesecurity.wifimanager.WifiSecurityHelper
import com.telsarix.v3mobilesecurity.wifimanager.WifiConnectDialog
import com.telsarix.v3mobilesecurity.wifimanager.adapter.WifiListAdapter
import com.telsarix.v3mobilesecurity.wifimanager.data.WifiData
import base.ui.common.listener.ItemClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.ArrayList
import kotlin.coroutines.CoroutineContext

/** Wi-Fi 관리 메인 화면 — 스캔 결과를 RecyclerView로 표시. */
class MainFragment : Fragment(), CoroutineScope, ItemClickListener {
    /**
     * Created in onCreateView and cancelled in onDestroyView, so every coroutine launched from
     * this scope (timers, refreshes, loading rows) stops when the view goes away. Reading
     * coroutineContext before onCreateView throws, because this lateinit is still unset.
     */
    private lateinit var job: Job
    /**
     * Lives as long as the fragment rather than its view, so its rows outlast a view rebuild until
     * the next applyScanResults clears them.
     */
    private val adapter: WifiListAdapter = WifiListAdapter()
    private val securityHelper = WifiSecurityHelper()

    /**
     * Read by startScan. Each applyScanResults sets it to false, and only the timer coroutine sets
     * it to true, so a scan request is issued only after a timer's delay has passed.
     */
    private var scanEnabled: Boolean = false
    // 연결을 요청한 SSID. 다른 SSID로 연결되면 checkConnectedSsid()에서 해당 설정을 제거한다.
    private var connectingSsid: String ?= null
    /**
     * Captured in onCreateView so timer coroutines and onResume can reach the system Wi-Fi service
     * without requireContext.
     */
    private var fragmentContext: Context ?= null

    /**
     * The main dispatcher plus the view-scoped job: launch calls here run on the UI thread and are
     * cancelled together.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Recreated on each view creation, because the previous job was cancelled in onDestroyView
        // and a cancelled Job cannot start new children.
        job = Job()
        adapter.setListener(this)
        fragmentContext = context
        return inflater.inflate(R.layout.fragment_wifi_manager_main, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        job.cancel()
    }

    /**
     * Row positions follow the order applyScanResults builds: 0 is the current connection, 1 is
     * the header (ignored here), and 2 onward are scan entries. For row 0, an enterprise network
     * only shows a toast, an open network goes to the connect screen with an empty password and
     * "nopass", and any other security goes to the password screen as "WPA". A null SSID does
     * nothing.
     */
    override fun onItemClick(view: View, position: Int) {

        val item = adapter.getItem(position) as WifiData

        // 현재 연결된 항목
        if (position == 0) {
            val security = WifiSecurityHelper()
            val ssid = item.ssid
            val autoJoin = item.autoJoin
            val itemSecurity = item.security
            // Enterprise 네트워크는 안내 토스트만 표시
            if (itemSecurity != null && security.isEnterprise(itemSecurity)) {
                Toast.makeText(context, R.string.WIFI_TOAST01, Toast.LENGTH_SHORT).show()
            } else {
                if (ssid != null) {
                    // 오픈 네트워크는 비밀번호 없이 연결 화면으로 이동한다.
                    if (item.security.equals(security.getOpenSecurity())) {
                        val action = WifiNavDirections
                            .actionToConnect(
                                ssid = ssid,
                                password = "",
                                security = "nopass",
                                autoJoin = autoJoin
                            )
                        findNavController().navigate(action)
                    } else {
                         // 그 외에는 보안을 WPA로 하여 비밀번호 입력 화면으로 이동한다.
                        val action = WifiNavDirections
                            .actionToPassword(
                                ssid = ssid,
                                security = "WPA",
                                autoJoin = autoJoin
                            )
                        findNavController().navigate(action)
                    }
                }
            }
        } else if (position > 1) {
            // applyScanResults marks this row connected, so it duplicates row 0 and only a toast
            // is shown.
            if (item.connected) {
                // 현재 연결된 항목으로 이미 추가되어 있는 경우
                Toast.makeText(context, R.string.WIFI_TOAST02, Toast.LENGTH_SHORT).show()
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Android 10 (Q) 이상: Panel UI 사용
                    val panelIntent = Intent(Settings.Panel.ACTION_WIFI)
                    startActivity(panelIntent)
                } else {
                    // Android 10 미만: 직접 연결
                    val wifiManager = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    // 클릭한 항목의 wifi 설정이 이미 기기내 존재하는지 여부를 체크
                    var isSetWifi = false
                    // Request location permissions for connected.
                    val currentContext = context
                    // Without fine location permission the method returns before reading
                    // configuredNetworks, so nothing connects and connectingSsid stays unchanged.
                    if (currentContext == null || ContextCompat.checkSelfPermission(currentContext, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                        return
                    }
                    for (i in 0 until wifiManager.configuredNetworks.size) {
                        val tempConfig = wifiManager.configuredNetworks[i]
                        // item의 ssid가 저장된 설정의 ssid와 같으면 해당 설정으로 연결
                        if (item.ssid.equals(tempConfig.SSID.replace("\"", ""))) {
                            val tempConfiguration = wifiManager.configuredNetworks[i]
                            wifiManager.disconnect()
                            wifiManager.enableNetwork(tempConfiguration.networkId, true)
                            wifiManager.reconnect()
                            // A network that was already saved is not recorded in connectingSsid,
                            // so it is never removed. Networks added below with addNetwork are.
                            isSetWifi = true
                            break
                        }
                    }
                    if (!isSetWifi) {
                        if (item.security == securityHelper.getOpenSecurity()) { // 리스트의 Wi-Fi가 오픈이면
                            val conf = WifiConfiguration()
                            // A plain-text SSID is given to WifiConfiguration in double quotes.
                            // KeyMgmt.NONE with a null pre-shared key makes this an open network.
                            conf.SSID = "\"" + item.ssid + "\""
                            conf.preSharedKey = null
                            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)

                            val netId = wifiManager.addNetwork(conf)
                            wifiManager.disconnect()
                            wifiManager.enableNetwork(netId, true)
                            wifiManager.reconnect()
                            // Recorded only for a configuration added here, so checkConnectedSsid
                            // can remove it if the device ends up on another SSID.
                            connectingSsid = item.ssid
                        } else {
                            val helper = WifiSecurityHelper()
                            val itemSecurity = item.security
                            // Enterprise 네트워크는 Android 설정으로 이동
                            if (itemSecurity != null && helper.isEnterprise(itemSecurity)) {
                                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                            } else {
                                // OPEN이 아닌 경우, 연결에 필요한 암호를 입력 받는다.
                                val connectDialog = context?.let { WifiConnectDialog(it) }
                                item.ssid?.let { connectDialog?.show(it) }
                                connectDialog?.setOnPasswordEntered { password ->
                                    PasswordConnector(item, wifiManager)(password)
                                    connectingSsid = item.ssid
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the list from the cached scan results right away, without waiting for a new scan, then
     * refreshes the activity's scan state. When Wi-Fi is disabled, showEmptyIfNotScanning puts the
     * status 3 placeholder in row 0.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as WifiManagerActivity).prepareScan()

        if ((requireActivity() as WifiManagerActivity).canReadScanResults()) {
            var wifiManager: WifiManager ?= null
            val manager = fragmentContext?.applicationContext?.getSystemService(Context.WIFI_SERVICE)
            if (manager is WifiManager) {
                wifiManager = manager
            }
            if (wifiManager != null) {
                applyScanResults(wifiManager.scanResults, wifiManager)
                fragmentContext?.let { startScan(it)  }
            }
        }
        (requireActivity() as WifiManagerActivity).updateScanState()
        showEmptyIfNotScanning()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val wifiItemsView: RecyclerView = view.findViewById(R.id.wifiRecyclerView)
        wifiItemsView.layoutManager = LinearLayoutManager(context)
        wifiItemsView.adapter = adapter
    }

    /**
     * 스캔 결과에 따라 리스트를 업데이트하고
     * WifiManagerActivity.updateConnectedData()로 현재 연결 정보를 전달한다.
     */
    private fun applyScanResults(scanResults: MutableList<ScanResult>, wifiManager: WifiManager) {
        // adapter의 데이터셋을 초기화
        adapter.clear()

        // An empty scan schedules the next scan after 1.5 s and shows the placeholder row with
        // status 2. A non-empty scan waits 30 s instead. Every call launches a new timer
        // coroutine, and scanEnabled is reset to false at the end, so startScan stays idle until
        // that timer fires.
        if (scanResults.isEmpty()) {
            // Wi-Fi Scan 결과가 없는 경우
            startTimer(1500)
            showLoadingViews(2)
        } else {
            startTimer(30000)
            // Wi-Fi Strength를 기준으로 내림 차순 정렬
            if (scanResults.size > 1) {
                // Sorting strongest first means the duplicate check below keeps the strongest
                // result for each SSID. Example: A at -70, B at -50 and A at -40 sort to A -40, B
                // -50, A -70, which gives rows A (from -40) and B and a header count of 2.
                scanResults.sortWith(ScanLevelComparator())
            }

            // 최종 표시할 SSID 리스트 생성
            val mainList = ArrayList<WifiData>()
            for (item in scanResults) {
                val ssid = item.SSID
                if (ssid == "" || ssid.isEmpty()) {
                    // 비어 있는 SSID 무시
                } else if (!mainList.all { ssid != it.ssid }) {
                    // 이미 기록에 추가된 SSID 무시
                } else {
                    val wifiData = WifiData()
                    wifiData.ssid = ssid
                    wifiData.security = securityHelper.getSecurityFromCapabilities(item.capabilities)
                    wifiData.signalLevel = securityHelper.getSignalLevel(item.level)

                    wifiData.bssid = item.BSSID
                    wifiData.type = 2
                    mainList.add(wifiData)
                }
            }

            // 현재 연결된 SSID와 같은 항목을 connected로 표시한다.
            val currentSsid = wifiManager.connectionInfo?.ssid?.replace("\"", "")
            // Only the first row whose SSID equals the unquoted current SSID is marked, matching
            // the single connection row at position 0.
            for (item in mainList) {
                val connected = item.ssid == currentSsid
                if (connected) {
                    item.connected = true
                    break
                }
            }

            // The adapter is filled in position order (connection row at 0, header at 1, then scan
            // rows), which is the layout onItemClick relies on.
            adapter.add(createConnectedData(wifiManager))
            // 헤더 항목 추가
            adapter.add(createHeaderData(mainList))
            adapter.setItems(mainList)
            adapter.notifyDataSetChanged()
            // A second connection row is built so it can carry the matching scan row's security
            // and the hidden-SSID check. It then replaces row 0 and is passed to the activity. If
            // no scan row is marked connected, neither field is assigned here.
            val connectedData = createConnectedData(wifiManager)
            for (wifidata in mainList) {
                if (wifidata.connected) {
                    connectedData.security = wifidata.security
                    // 현재 연결한 BSSID에 SSID가 빈 스캔 결과가 있는지 검사
                    connectedData.hasEmptySsid = hasEmptySsidForBssid(scanResults, wifiManager)
                    break
                }
            }
            // 리스트의 첫 번째 항목은 현재 접속 상태를 표시하기 위해 재 활용
            adapter.setItem(connectedData, 0)
            (requireActivity() as WifiManagerActivity).updateConnectedData(connectedData)
        }
        scanEnabled = false
    }

    /**
     * Sorts by level in descending order: compareValues(b, a) reverses the natural order, so -40
     * comes before -70.
     */
    private class ScanLevelComparator : Comparator<ScanResult> {
        override fun compare(a: ScanResult, b: ScanResult): Int {
            return compareValues(b.level, a.level)
        }
    }

    /**
     * Used as the password dialog callback below Android Q. The password is wrapped in quotes as a
     * passphrase, and the network is added, enabled with attemptConnect set to true, and
     * reconnected. No key-management type is set here.
     */
    private class PasswordConnector(
        private val data: WifiData,
        private val wifiManager: WifiManager
    ) : (String) -> Unit {
        // 입력받은 암호로 네트워크를 추가하고 연결한다.
        override fun invoke(password: String) {
            val configuration = WifiConfiguration()
            configuration.SSID = "\"" + data.ssid + "\""
            configuration.preSharedKey = "\"" + password + "\""
            val netId = wifiManager.addNetwork(configuration)
            wifiManager.disconnect()
            wifiManager.enableNetwork(netId, true)
            wifiManager.reconnect()
        }
    }

    /** 지정한 시간 후 스캔을 허용하고 스캔을 시작한다. */
    private fun startTimer(countDown: Long) {
        // Runs in the fragment scope, so cancelling the job in onDestroyView also drops pending
        // timers.
        launch(Dispatchers.Main) {
            delay(countDown)
            scanEnabled = true
            fragmentContext?.let { startScan(it) }
        }
    }

    /**
     * Row 0 is filled from connectionInfo only when the supplicant state is COMPLETED. In any
     * other state it is an empty row with connected set to false. Type 0 is set in both branches.
     */
    private fun createConnectedData(wifiManager: WifiManager): WifiData {
        val connectedData = WifiData()
        // Connected Data
        if (wifiManager.connectionInfo?.supplicantState == SupplicantState.COMPLETED) {
            val wifiInfo = wifiManager.connectionInfo as WifiInfo
            connectedData.ssid = wifiInfo.ssid?.replace("\"", "")
            connectedData.signalLevel = securityHelper.getSignalLevel(wifiInfo.rssi)
            connectedData.linkSpeed = wifiInfo.linkSpeed
            connectedData.connected = true
            connectedData.type = 0
            connectedData.bssid = wifiInfo.bssid
        } else {
            connectedData.connected = false
            connectedData.type = 0
        }
        return connectedData
    }

    private fun createHeaderData(mainList: List<WifiData>): WifiData {
        // Type 1 marks the header row, and count is the number of distinct, non-empty SSIDs listed
        // below it.
        val headerData = WifiData()
        headerData.count = mainList.size
        headerData.type = 1
        return headerData
    }

    private fun startScan(context: Context) {
        // Does nothing while scanEnabled is false. A missing Wi-Fi service is ignored through the
        // safe cast.
        if (scanEnabled) {
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            wifiManager?.startScan()
        }
    }

    /** 연결하려던 SSID가 아닌 다른 SSID로 연결된 경우, 연결하려던 네트워크 설정을 제거한다. */
    fun checkConnectedSsid(currentConnectSsid: String) {
        // Cleanup runs only when a connection was requested from this screen and the reported SSID
        // differs; the first saved configuration whose unquoted SSID matches is removed.
        // connectingSsid is cleared afterwards, except when fine location permission is missing:
        // then the method returns early and the request stays pending for a later call.
        val requestedSsid = connectingSsid
        if (requestedSsid != null && currentConnectSsid != requestedSsid) {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
                return
            }
            val wifiManager = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager
            for (i in 0 until wifiManager.configuredNetworks.size) {
                if (connectingSsid == wifiManager.configuredNetworks[i].SSID.replace("\"", "")) {
                    wifiManager.removeNetwork(wifiManager.configuredNetworks[i].networkId)
                    break
                }
            }
        }
        connectingSsid = null
    }

    /**
     * Posts applyScanResults to the main thread only while the activity reports Wi-Fi enabled. The
     * disconnect toast is shown regardless of that check.
     */
    fun refreshViews(aContext: Context, disconnected: Boolean) {
        if ((requireActivity() as WifiManagerActivity).isWifiEnabled() == true) {
            val wifiManager: WifiManager? = aContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            launch(Dispatchers.Main) {
                if (wifiManager != null) {
                    val scanResults = wifiManager.scanResults
                    applyScanResults(scanResults, wifiManager)
                }
            }
        }
        // 연결이 해제된 경우 안내 토스트 표시
        if (disconnected) {
            Toast.makeText(context, getString(R.string.WIFI_DISCNT_TOAST01),
                Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Builds a placeholder row 0 with the given status. If the list already has rows, it replaces
     * row 0 and forces status 1 while the supplicant is scanning; on an empty list it becomes the
     * only row. Callers here pass 2 after an empty scan and 3 when Wi-Fi is disabled.
     */
    fun showLoadingViews(status: Int) {
        val wifiManager = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        launch(Dispatchers.Main) {
            val connectedData = WifiData()
            connectedData.connected = false
            connectedData.type = 0
            connectedData.status = status
            if (adapter.itemCount > 0) {
                if (wifiManager != null) {
                    if (wifiManager.connectionInfo?.supplicantState == SupplicantState.SCANNING) {
                        connectedData.status = 1
                    }
                }
                adapter.setItem(connectedData, 0)
            } else {
                adapter.add(connectedData)
            }
            adapter.notifyDataSetChanged()
        }
    }

    /** 현재 접속 중인 BSSID와 같은 BSSID를 가진 스캔 결과 중 SSID가 빈 항목이 있는지 확인. */
    private fun hasEmptySsidForBssid(scanResults: List<ScanResult>, wifiManager: WifiManager): Boolean {
        var hasEmpty = false
        // When the supplicant state is not COMPLETED, the BSSID is taken as an empty string, so
        // only scan results with an empty BSSID could match. A match with an empty SSID is how a
        // hidden network appears in scan results.
        val currentBssid = if (wifiManager.connectionInfo?.supplicantState == SupplicantState.COMPLETED) {
            val wifiInfo = wifiManager.connectionInfo as WifiInfo
            wifiInfo.bssid
        } else {
            ""
        }
        val scanItems = ArrayList<String?>()
        for (scanResult in scanResults) {
            if (currentBssid == scanResult.BSSID) {
                val ssid = scanResult.SSID
                if (ssid.isEmpty()) {
                    scanItems.add(scanResult.SSID)
                    hasEmpty = true
                }
            }
        }
        return hasEmpty
    }

    /**
     * Shows the status 3 placeholder row only when the activity reports Wi-Fi disabled. The
     * supplicant's scanning state is not checked here.
     */
    private fun showEmptyIfNotScanning() {
        if ((requireActivity() as WifiManagerActivity).isWifiEnabled() == false) {
            showLoadingViews(3)
        }
    }
}
