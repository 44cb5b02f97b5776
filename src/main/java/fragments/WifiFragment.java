package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.WifiParsedResult;
import com.telsarix.v3mobilesecurity.R;

/**
 * Shows a Wi-Fi QR code: network name, security type and password. The result may be set before
 * the view exists; it is applied when the view is created.
 */
public class WifiFragment extends Fragment {
    private WifiParsedResult wifiResult;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qr_wifi, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bind();
    }

    public void setWifiResult(ParsedResult parsedResult) {
        if (parsedResult instanceof WifiParsedResult) {
            this.wifiResult = (WifiParsedResult) parsedResult;
        }
        bind();
    }

    private void bind() {
        View view = getView();
        if (view == null || wifiResult == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.qr_wifi_ssid)).setText(wifiResult.getSsid());
        ((TextView) view.findViewById(R.id.qr_wifi_security)).setText(wifiResult.getNetworkEncryption());
        ((TextView) view.findViewById(R.id.qr_wifi_password)).setText(wifiResult.getPassword());
    }
}
