/*
 * Hosts the camera capture screen that IntentIntegrator launches: a CaptureManager drives the
 * DecoratedBarcodeView, reads the scan options from the launching intent and starts decoding in
 * onCreate. Each lifecycle step is forwarded to the CaptureManager after the activity's own
 * handling, and a decoded code returns to the caller as an activity result. The close button
 * finishes without a result, which the caller treats as a cancelled scan.
 */
package com.telsarix.v3mobilesecurity.qrcode;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen;
import com.telsarix.v3mobilesecurity.view.common.BaseActivity;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

@TrackedScreen(name = "06_01_00 QR")
public class QRCodeScanActivity extends BaseActivity implements View.OnClickListener {
    private CaptureManager captureManager;
    private DecoratedBarcodeView barcodeView;

    /**
     * Only the close button registers this listener, so any click finishes.
     */
    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_qrcode_scan);
        setStatusBarColorRes(R.color.qr_scan_background);
        setNavigationBarColorRes(R.color.qr_scan_background);
        this.barcodeView = findViewById(R.id.barcode_scanner);
        ((TextView) findViewById(R.id.tv_scan_guide)).setText(getString(R.string.qr_scan_guide_first) + "\n" + getString(R.string.qr_scan_guide_second));
        ImageButton imageButton = findViewById(R.id.btn_close);
        if (imageButton != null) {
            imageButton.setOnClickListener(this);
        }
        // Must be built after setContentView and findViewById, since it needs the barcode view;
        // decode then waits for a single code.
        CaptureManager manager = new CaptureManager(this, this.barcodeView);
        this.captureManager = manager;
        manager.initializeFromIntent(getIntent(), bundle);
        this.captureManager.decode();
    }

    /**
     * captureManager is always set in onCreate, so the lifecycle forwards need no null check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.captureManager.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the key first; the activity handles it only if the view does not.
        return this.barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.captureManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.captureManager.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        this.captureManager.onSaveInstanceState(bundle);
    }
}
