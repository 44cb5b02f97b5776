package com.telsarix.v3mobilesecurity.donotdisturb;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.view.common.BaseDialog;

/**
 * Asks for a Wi-Fi network name typed by hand, under an optional message (0 shows none), and hands
 * the name to the listener on confirm.
 */
public class NetworkInputDialog extends BaseDialog implements View.OnClickListener {
    private final int messageResId;
    private final WifiNetworkDialog.NetworkPickListener listener;

    public NetworkInputDialog(@NonNull Context context, @StringRes int messageResId, WifiNetworkDialog.NetworkPickListener listener) {
        super(context, R.style.CommonDialog);
        this.messageResId = messageResId;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_network_input);
        TextView message = findViewById(R.id.tv_dialog_message);
        if (messageResId != 0) {
            message.setText(messageResId);
        } else {
            message.setVisibility(View.GONE);
        }
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_confirm && listener != null) {
            EditText name = findViewById(R.id.edit_ssid);
            listener.onNetworkSelected(name.getText().toString().trim());
        }
        dismiss();
    }
}
