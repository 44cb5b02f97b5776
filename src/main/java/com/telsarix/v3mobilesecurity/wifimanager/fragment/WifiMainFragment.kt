/*
 * Shows nearby Wi-Fi networks in a list and lets the user share the current network as a QR code
 * or connect to another one. Row 0 holds the current connection or a status, row 1 is a title with
 * the network count, and later rows are deduplicated scan results. onResume and notifyWifiEnabled
 * render the cached scan results through handleScanResults, which then calls scheduleScan to queue
 * the next scan after 1.5 s if the list is empty, or after 30 s otherwise. A network added here is
 * remembered in connectedSsid so that removePreviousNetwork can delete its saved configuration
 * later.
 */
package com.telsarix.v3mobilesecurity.wifimanager.fragment

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import android.net.wifi.SupplicantState
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.ad.SodaAdModuleImpl
import com.telsarix.v3mobilesecurity.ad.challenge.SecurityChallengeType
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.wifimanager.PasswordDialog
import com.telsarix.v3mobilesecurity.wifimanager.WifiManagerActivity
import com.telsarix.v3mobilesecurity.wifimanager.WifiSecurityClassifier
import com.telsarix.v3mobilesecurity.wifimanager.adapter.WifiAdapter
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import listener.ItemClickListener
import request.RequestParams

@TrackedScreen(name = "26_01_00 WIFI")
class WifiMainFragment : WifiBaseFragment(), ItemClickListener {
    /**
     * Rows are positional: index 0 is the connection or status row, index 1 the title (viewType
     * 1), and index 2 onward the networks (viewType 2). onItemClick depends on this order.
     */
    private val adapter = WifiAdapter()
    /**
     * Set true only inside scheduleScan after its delay, and cleared at the end of
     * handleScanResults. requestWifiScan starts a scan only while this is true.
     */
    private var scanPending = false
    /**
     * SSID of the last network this fragment added with addNetwork, kept without quotes.
     * removePreviousNetwork reads it and then resets it to null.
     */
    private var connectedSsid : String? = null
    private var adModule: SodaAdModuleImpl? = null
    private val securityUtils = WifiSecurityClassifier()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The listener is attached before the view exists, so every row click reaches onItemClick.
        adapter.setListener(this)
        return inflater.inflate(R.layout.fragment_wifi_main, container, false)
    }

    override fun onItemClick(view: View, position: Int) {
        // Every row, including the status and title rows, is a RequestParams, so this cast holds
        // for any position.
        val item = adapter.getItem(position) as RequestParams

        when {
            // Row 0 is the current connection. EAP networks cannot be shared. An open network
            // (ess) goes straight to the QR display with an empty password and "nopass". Any other
            // type goes to QR creation marked "WPA". Nothing happens if the SSID is null.
            position == 0 -> {
                val securityUtils = WifiSecurityClassifier()
                val networkName = item.ssid
                val hidden = item.isHidden
                val securityType = item.securityType

                when {
                    securityType != null && securityUtils.isEapSecurity(securityType) -> {
                        Toast.makeText(requireContext(), R.string.wifi_eap_share_not_supported, Toast.LENGTH_SHORT).show()
                    }
                    networkName != null -> {
                        if (item.securityType == securityUtils.ess) {
                            findNavController().navigate(MainFragmentDirections.actionToQrShow(networkName, "", "nopass", hidden))
                        } else {
                            findNavController().navigate(MainFragmentDirections.actionToQrMake(networkName, "WPA", hidden))
                        }
                    }
                }
            }
            // Position 1 is the title row and falls through both branches, so clicking it does
            // nothing.
            position > 1 -> {
                if (item.isConnected) {
                    Toast.makeText(requireContext(), R.string.wifi_already_connected, Toast.LENGTH_SHORT).show()
                } else {
                    // On Android Q and later, the system Wi-Fi panel opens instead of the network
                    // being configured through WifiManager.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        startActivity(Intent(Settings.Panel.ACTION_WIFI))
                    } else {
                        val mgr = requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

                        // Reading configuredNetworks needs fine location permission. Without it
                        // the click silently does nothing.
                        if (ContextCompat.checkSelfPermission(requireContext(),
                                        android.Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            return
                        } else {
                            // Reuse an already saved configuration for this network
                            for (i in mgr.configuredNetworks.indices) {
                                // Saved SSIDs carry surrounding quotes, so "\"Home\"" becomes Home
                                // before it is compared with the scan SSID.
                                if (item.ssid == mgr.configuredNetworks[i].SSID.replace("\"", "")) {
                                    val conf = mgr.configuredNetworks[i]
                                    mgr.disconnect()
                                    mgr.enableNetwork(conf.networkId, true)
                                    mgr.reconnect()
                                    // A network that was already saved is not remembered, so
                                    // removePreviousNetwork never deletes it.
                                    return
                                }
                            }
                        }

                        // For an open network, no key management is set. The new id goes to
                        // enableNetwork with true, which disables other networks, and reconnect
                        // then joins it.
                        if (item.securityType == securityUtils.ess) {
                            val wifiConfig = WifiConfiguration().apply {
                                // WifiConfiguration expects a plain SSID wrapped in quotes, e.g.
                                // Cafe becomes "Cafe".
                                SSID = String.format("\"%s\"", item.ssid)
                                preSharedKey = null
                                allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                            }
                            val netId = mgr.addNetwork(wifiConfig)
                            mgr.disconnect()
                            mgr.enableNetwork(netId, true)
                            mgr.reconnect()
                            connectedSsid = item.ssid
                        } else {
                            val securityUtils = WifiSecurityClassifier()
                            val securityType = item.securityType
                            // EAP networks need credentials that this screen cannot collect, so
                            // the system Wi-Fi settings open instead.
                            if (securityType != null && securityUtils.isEapSecurity(securityType)) {
                                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                            } else {
                                val dialog = PasswordDialog(requireContext())
                                val networkName = item.ssid
                                if (networkName != null) {
                                    dialog.showForNetwork(networkName)
                                }

                                // The callback receives the typed password. It is quoted for
                                // preSharedKey, which marks it as a passphrase, and the network is
                                // added and joined the same way as an open one.
                                dialog.setListener {
                                    val wifiConfig = WifiConfiguration().apply {
                                        SSID = String.format("\"%s\"", item.ssid)
                                        preSharedKey = String.format("\"%s\"", it)
                                    }
                                    val netId = mgr.addNetwork(wifiConfig)
                                    mgr.disconnect()
                                    mgr.enableNetwork(netId, true)
                                    mgr.reconnect()
                                    connectedSsid = item.ssid
                                }
                            }

                        }
                    }
                }

            }
        }
    }
    /**
     * Rebuilds every row from one scan, schedules the next scan, and passes the resulting
     * connection row to the activity.
     */
    private fun handleScanResults(
        targetList: MutableList<ScanResult>,
        mgr: WifiManager
    ) {

        // Clearing first means an empty scan leaves only the status row that setStatusItem adds.
        adapter.clear()

        // With no results, another scan is tried in 1.5 s and row 0 shows status 2.
        if (targetList.isEmpty()) {
            scheduleScan(1500)
            setStatusItem(2)
        } else {

            scheduleScan(30000)

            if (targetList.size > 1) {
                // Strongest signal first
                Collections.sort(
                    targetList
                ) { r1, r2 -> r2.level.compareTo(r1.level) }
            }

            val tempList: MutableList<RequestParams> = ArrayList()
            for (i in targetList.indices) {
                val data = RequestParams()

                // Entries with an empty SSID are hidden networks and get no row of their own.
                if (targetList[i].SSID != "" && !targetList[i].SSID.isEmpty()) {
                    // Because the list is sorted strongest first, only the strongest BSSID per
                    // SSID is kept. For example, "Office" at -45 dBm and at -70 dBm leaves only
                    // the -45 row.
                    var isDup = false
                    for (inside in tempList) {
                        if (inside.ssid.equals(targetList[i].SSID)) {
                            isDup = true
                        }
                    }
                    if (!isDup) {
                        // Networks classified as "UNDER_NINE_WPA3" are left out of the list.
                        if (securityUtils.getSecurityType(targetList[i].capabilities) != "UNDER_NINE_WPA3") {

                            data.ssid = targetList[i].SSID
                            data.securityType = securityUtils.getSecurityType(
                                targetList[i].capabilities
                            )

                            // The row keeps the signal level and the BSSID.
                            data.signalLevel =
                                securityUtils.toSignalLevel(
                                    targetList[i].level
                                )
                            data.bssid = targetList[i].BSSID
                            data.viewType = 2
                            tempList.add(data)

                        }

                    }
                }
            }

            // Only the first row whose SSID equals the connected SSID (quotes removed) is marked
            // connected.
            if (mgr.connectionInfo != null) {
                for (i in tempList.indices) {
                    if (tempList[i].ssid.equals(
                            mgr.connectionInfo?.ssid?.replace("\"", "")
                        )
                    ) {
                        tempList[i].isConnected = true
                        break
                    }
                }
            }
            // Rows are added in the order onItemClick expects: connection row, title, then
            // networks.
            adapter.addItem(currentConnectionInfo(mgr))
            adapter.addItem(getSearchedWifiTitle(tempList))
            adapter.addItems(tempList)
            adapter.notifyDataSetChanged()

            // A fresh connection row is built so it can also carry the security type and the
            // hidden flag of the connected network before replacing row 0.
            val reqInfo = currentConnectionInfo(mgr)

            for (i in tempList.indices) {
                if (tempList[i].isConnected) {
                    reqInfo.securityType = tempList[i].securityType
                    reqInfo.isHidden = isHiddenNetwork(targetList, mgr)
                    break
                }
            }

            // Row 0 is replaced with the richer row, and the activity receives the same object.
            adapter.replaceItem(reqInfo, 0)
            (requireActivity() as WifiManagerActivity).connectToNetwork(reqInfo)
        }

        // Reset in both branches, so any requestWifiScan call before the next scheduled delay ends
        // does not scan.
        scanPending = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.wifi_recycler_view).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@WifiMainFragment.adapter
        }

        // The ad view and the security challenge view are set up in their containers, and the
        // module is kept in adModule for the check below.
        SodaAdModuleImpl(
            AdUtils.SodaAdSpotType.WIFI_MANAGER,
            SecurityChallengeType.WIFI_MANAGER
        ).apply {
            initAdView(requireContext(), view.findViewById<FrameLayout>(R.id.ad_container), true)

            initSecurityChallengeView(
                activity,
                view.findViewById<FrameLayout>(R.id.security_challenge_container),
                null
            )

            adModule = this
        }

        // The security challenge appears only once per activity, controlled by its
        // permission-dialog flag.
        activity.let {
            if (activity is WifiManagerActivity) {
                (activity as WifiManagerActivity).let {
                    if (!it.isPermissionDialogShown()) {
                        it.setPermissionDialogShown(true)
                        adModule?.showSecurityChallengeView(null)
                    }
                }
            }
        }


    }

    private fun checkWifiState() {
        if ((requireActivity() as WifiManagerActivity).hasWifiPermission() == false) {
            // Status 3 overwrites row 0 whenever the activity reports no Wi-Fi permission.
            setStatusItem(3)
        }
    }

    /**
     * Order matters here. The cached results are drawn first, the permission request follows, and
     * checkWifiState runs last so its status 3 can replace the connection row.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as WifiManagerActivity).updateWifiOffView()
        if ((requireActivity() as WifiManagerActivity).isWifiEnabled() == true) {

            val mgr = requireContext().applicationContext.getSystemService(
                Context.WIFI_SERVICE
            ) as? WifiManager

            mgr?.let {
                handleScanResults(it.scanResults, it)
                // This call scans only if a scheduled delay has already expired and set
                // scanPending.
                requestWifiScan(context)
            }
        }

        (requireActivity() as WifiManagerActivity).requestWifiPermission()

        checkWifiState()
    }

    /**
     * Deletes the saved configuration this fragment added once a different SSID is reported. For
     * example, connectedSsid Cafe with currentConnectSsid Home removes Cafe, while Cafe with Cafe
     * removes nothing. connectedSsid is cleared in every case, including a missing permission.
     */
    fun removePreviousNetwork(currentConnectSsid: String) {
        if (connectedSsid != null && currentConnectSsid != connectedSsid) {

            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                return
            } else {
                val mgr = requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                // Only the first saved configuration with that SSID is removed.
                for (i in mgr.configuredNetworks.indices) {
                    if (connectedSsid == mgr.configuredNetworks[i].SSID.replace("\"", "")) {
                        mgr.removeNetwork(mgr.configuredNetworks[i].networkId)
                        break
                    }
                }
            }
        }
        connectedSsid = null
    }

    /**
     * The list is rebuilt on the main dispatcher only when the activity reports Wi-Fi permission.
     * The toast depends only on showWifiOnToast.
     */
    fun notifyWifiEnabled(aContext: Context, showWifiOnToast: Boolean) {
        if ((requireActivity() as WifiManagerActivity).hasWifiPermission() == true) {
            val mgr = aContext.applicationContext.getSystemService(
                Context.WIFI_SERVICE
            ) as? WifiManager

            launch(Dispatchers.Main) {
                if (mgr != null) {
                    handleScanResults(mgr.scanResults, mgr)
                }
            }

        }

        if (showWifiOnToast) {
            Toast.makeText(requireContext(), getString(R.string.wifi_turned_on), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Puts a status row at position 0. It replaces the existing row when the adapter has items,
     * and otherwise becomes the first item.
     */
    fun setStatusItem(status: Int) {
        val mgr = requireContext().applicationContext.getSystemService(
            Context.WIFI_SERVICE
        ) as? WifiManager

        launch(Dispatchers.Main) {
            val reqInfo = RequestParams().apply {
                isConnected = false
                viewType = 0
                this.status = status
            }

            if (adapter.itemCount > 0) {
                // While the supplicant is scanning, the status is forced to 1, whatever value was
                // passed in.
                if (mgr?.connectionInfo?.supplicantState == SupplicantState.SCANNING)
                    reqInfo.status = 1

                adapter.replaceItem(reqInfo, 0)
            } else {
                adapter.addItem(reqInfo)
            }

            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Does nothing unless scanPending is set. The result of startScan is not checked, and new
     * results arrive only when a later caller reads scanResults.
     */
    private fun requestWifiScan(context: Context?) {
        if (scanPending) {
            val mgr = context?.applicationContext?.getSystemService(
                Context.WIFI_SERVICE
            ) as? WifiManager

            mgr?.startScan()
        }
    }

    /**
     * Each handleScanResults call schedules one of these. After the delay, scanPending is set and
     * a scan is requested.
     */
    private fun scheduleScan(timeMills: Long) {
        launch(Dispatchers.Main) {
            delay(timeMills)
            scanPending = true
            requestWifiScan(context)
        }
    }

    /**
     * Builds the title row at viewType 1.
     */
    private fun getSearchedWifiTitle(list: List<RequestParams>): RequestParams {
        return RequestParams().apply {
            // networkCount is the number of listed networks, e.g. 5 after removing hidden and
            // duplicate SSIDs.
            networkCount = list.size
            viewType = 1
        }
    }

    // True when the connected access point is also seen with an empty (hidden) SSID
    private fun isHiddenNetwork(scanResults: List<ScanResult>, mgr: WifiManager): Boolean {
        // The BSSID is taken only from a COMPLETED connection, and an empty string is used
        // otherwise.
        val currentBSSID = if (mgr.connectionInfo != null && mgr.connectionInfo.supplicantState != null && mgr.connectionInfo.supplicantState == SupplicantState.COMPLETED) {
            mgr.connectionInfo.bssid
        } else {
            ""
        }

        val ssids = ArrayList<String>()
        var hidden = false
        for (i in scanResults.indices) {
            if (currentBSSID == scanResults[i].BSSID) {
                // A hidden access point appears in the scan with the same BSSID as the connection
                // but an empty SSID, e.g. 11:22:33:44:55:66 with SSID "".
                if (scanResults[i].SSID.isEmpty()) {
                    ssids.add(scanResults[i].SSID)
                    hidden = true
                }
            }
        }

        return hidden

    }

    /**
     * Only a COMPLETED connection fills the row; otherwise it is a disabled placeholder at
     * viewType 0.
     */
    private fun currentConnectionInfo(mgr: WifiManager): RequestParams {
        // The SSID has its quotes removed, and the RSSI is converted with the same toSignalLevel
        // used for scan rows, so both kinds of row compare on one scale.
        return RequestParams().apply {
            if (mgr.connectionInfo != null) {
                if (mgr.connectionInfo.supplicantState != null && mgr.connectionInfo.supplicantState == SupplicantState.COMPLETED) {

                    ssid = mgr.connectionInfo.ssid?.replace("\"", "")
                    signalLevel = securityUtils.toSignalLevel(mgr.connectionInfo.rssi)
                    // The link speed as WifiInfo reports it.
                    linkSpeed = mgr.connectionInfo.linkSpeed
                    isConnected = true
                    viewType = 0
                    bssid = mgr.connectionInfo.bssid


                } else {
                    isConnected = false
                    viewType = 0
                }

            } else {
                isConnected = false
                viewType = 0
            }
        }
    }
}
