/*
 * Shows a dialog that lists nearby Wi-Fi network names and reports the chosen one to a
 * NetworkPickListener. The constructor gets the WifiManager and builds the views straight away. It
 * registers a receiver that refills the list each time scan results arrive, then starts a scan.
 * When Wi-Fi is off, a second receiver waits for a Wi-Fi connection and restarts the scan. Tapping
 * a row stores its name and enables confirm. Cancel and direct input always dismiss, confirm
 * dismisses when a listener is set, and dismiss unregisters the receivers.
 */
package com.telsarix.v3mobilesecurity.donotdisturb;

import android.annotation.SuppressLint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.view.common.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class WifiNetworkDialog extends BaseDialog implements AdapterView.OnItemClickListener, View.OnClickListener {
    private NetworkPickListener listener;
    /**
     * Backing list for the adapter, reused across scans. It is cleared and refilled on every
     * scan-results broadcast.
     */
    private ArrayList<String> ssids = new ArrayList<>();
    private ListView networkList;
    private WifiManager wifiManager;
    private Button connectButton;
    /**
     * Name taken from the last tapped row. It stays null until a row is tapped.
     */
    private String selectedSsid;
    /**
     * Each is non-null only once it has been registered, which is how dismiss knows what to
     * unregister.
     */
    private BroadcastReceiver scanReceiver = null, wifiStateReceiver = null;
    private ProgressBar progressBar = null;


    /**
     * Called from the constructor, so it depends on wifiManager already being assigned. It
     * inflates the layout, shows the progress bar, registers the scan receiver, starts a scan and
     * then wires up the buttons.
     */
    @SuppressLint("MissingPermission")
    private void initViews(Context context) {
        View view = View.inflate(context, R.layout.dialog_wifi_network, null);
        view.setClipToOutline(true);
        setContentView(view);
        networkList = view.findViewById(R.id.network_list);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);


        /***
         * Wi-Fi 스캔 결과 목록을 불러오기 위해 BroadcastReceiver 등록
         */
        scanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any scan broadcast ends the loading state, including after the Wi-Fi-off message
                // has been shown.
                progressBar.setVisibility(View.GONE);
                view.findViewById(R.id.empty_text).setVisibility(View.GONE);


                List<ScanResult> scanResults = wifiManager.getScanResults();
                ssids.clear();
                for (ScanResult scanResult : scanResults) {
                    // Networks with an empty SSID are skipped. A name that appears in several scan
                    // results gets one row per result.
                    if (!scanResult.SSID.isEmpty()) {
                        ssids.add(scanResult.SSID);
                    }
                }

                // A new adapter is set on each broadcast instead of notifying the old one.
                networkList.setAdapter(new NetworkListAdapter(context, R.layout.item_wifi_network, ssids));
                networkList.setOnItemClickListener(WifiNetworkDialog.this);
            }
        };
        IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

        ContextCompat.registerReceiver(context, scanReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);

        // The scan is requested only after the receiver is registered, so its results broadcast is
        // caught.
        wifiManager.startScan();
        view.findViewById(R.id.btn_direct_input).setOnClickListener(this);

        connectButton = view.findViewById(R.id.btn_confirm);

        // When Wi-Fi is off, the spinner is swapped for the off message and the list waits for
        // connectivity.
        if (!wifiManager.isWifiEnabled()) {
            progressBar.setVisibility(View.GONE);
            TextView tvEmpty = view.findViewById(R.id.empty_text);
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(context.getString(R.string.wifi_off_message));

            /***
             * Wifi Connectivity 확인
             */
            wifiStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    ConnectivityManager cm =
                            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    if (info != null) {
                        // Only an active Wi-Fi connection restarts the scan. Other network types,
                        // or no network at all, are ignored.
                        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                            progressBar.setVisibility(View.VISIBLE);
                            wifiManager.startScan();
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

            ContextCompat.registerReceiver(context, wifiStateReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
        }

        connectButton.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    /**
     * @param context  메소드를 호출할 context
     * @param listener    선택한 네트워크를 전달받을 콜백 listener
     */
    public WifiNetworkDialog(@NonNull Context context, NetworkPickListener listener) {
        super(context, R.style.CommonDialog);
        this.listener = listener;
        // Taken from the application context and assigned before initViews, which calls
        // isWifiEnabled and startScan on it.
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.wifiManager = manager;
        initViews(context);
    }

    @Override
    public void dismiss() {
        // Only receivers that were created are unregistered. wifiStateReceiver exists only when
        // Wi-Fi was off when the dialog was built.
        super.dismiss();
        if (scanReceiver != null) {
            getContext().unregisterReceiver(scanReceiver);
        }
        if (wifiStateReceiver != null) {
            getContext().unregisterReceiver(wifiStateReceiver);
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener, confirm does nothing and the dialog stays open. Otherwise the name
        // stored by onItemClick is passed on before dismissing.
        if (view.getId() == R.id.btn_confirm) {
            if (listener != null) {
                listener.onNetworkSelected(selectedSsid);
                dismiss();
            }
        }

        if (view.getId() == R.id.btn_cancel) {
            dismiss();
        }

        if (view.getId() == R.id.btn_direct_input) {
            // Passes the same listener to the manual-entry dialog, then closes this one.
            NetworkInputDialog inputDialog = new NetworkInputDialog(getContext(), 0, listener);
            inputDialog.show();
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // Reads the network name from the tapped row's text rather than looking it up in the list
        // by index.
        selectedSsid = ((TextView) view.findViewById(R.id.tv_ssid)).getText().toString();
        findViewById(R.id.btn_confirm).setEnabled(true);
    }


    /**
     * Inflates item_wifi_network rows, reusing convertView when one is given, and shows one SSID
     * per row.
     */
    private class NetworkListAdapter extends ArrayAdapter<String> {
        private NetworkListAdapter(@NonNull Context context, @androidx.annotation.LayoutRes int resource, @NonNull List<String> objects) {
            super(context, resource, objects);
        }

        @Override
        @NonNull
        public View getView(int position, @androidx.annotation.Nullable View convertView, @NonNull ViewGroup parent) {
            View view = convertView == null ? getLayoutInflater().inflate(R.layout.item_wifi_network, parent, false) : convertView;
            TextView textView = view.findViewById(R.id.tv_ssid);
            textView.setText(getItem(position));
            return view;
        }
    }

    /**
     * Receives the SSID passed on when confirm is pressed.
     */
    public interface NetworkPickListener {
        void onNetworkSelected(String ssid);
    }

    @Override
    public void show() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.6f;
        // Overwrites all window flags with FLAG_DIM_BEHIND so that the 0.6 dim is applied.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        super.show();
    }
}
