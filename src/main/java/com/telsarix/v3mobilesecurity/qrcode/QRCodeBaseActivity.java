/*
 * Runs the QR scan flow: it checks the camera permission, launches a capture screen for a result,
 * parses the returned text with the ZXing result parser and shows a fragment that matches the
 * parsed type. A single action button carries a tag and a payload that decide what a tap does.
 * When the camera permission is missing, PermissionHelper requests it; after a refusal it shows a
 * guide whose callbacks either finish the activity or set pendingPermissionCheck so that onStart
 * checks again. A result that toResultMode maps to SCANNING first goes to an asynchronous URL
 * check, and its callback onUrlCheckResult later shows either a warning or the normal result.
 * resultMode and currentFragment are shared state: every setter that casts currentFragment relies
 * on showResultFragment having just built the fragment class that matches resultMode.
 */
package com.telsarix.v3mobilesecurity.qrcode;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import permission.PermissionHelper;

import com.telsarix.msgclient.StatusCodes;
import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels;
import com.telsarix.v3mobilesecurity.google.analytics.ScreenTracker;
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen;
import com.telsarix.v3mobilesecurity.main.DeviceInfo;
import com.telsarix.v3mobilesecurity.main.EventLogger;
import com.telsarix.v3mobilesecurity.urlscan.UrlScanUtil;
import com.telsarix.v3mobilesecurity.utils.AndroidExtensionsKt;
import com.telsarix.v3mobilesecurity.utils.VibrationHelper;
import com.telsarix.v3mobilesecurity.utils.VmdLogger;
import com.telsarix.v3mobilesecurity.view.common.BaseActivity;
import com.google.android.material.button.MaterialButton;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import fragments.ResultFragment;
import fragments.ScanningFragment;
import fragments.WarningFragment;
import fragments.WifiFragment;

import app.permission.PermissionType2;
import app.permission.PermissionResult;
import app.permission.PermissionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import kotlinx.coroutines.Job;

/**
 * Implements View.OnClickListener so the close button and the action button share onClick, which
 * tells them apart by view id and then by the tag set in showParsedResult.
 */
@TrackedScreen(name = "_QR")
public class QRCodeBaseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Chooses which fragment showResultFragment builds; it starts as SCANNING in initViews and
     * changes in showParsedResult and onUrlCheckResult.
     */
    private ParsedResultIntents.ResultMode resultMode;
    /**
     * Built only by showResultFragment, and its class matches resultMode at that moment (RESULT
     * gives ResultFragment, WIFI gives WifiFragment, WARNING gives WarningFragment, anything else
     * gives ScanningFragment); the casts elsewhere depend on this.
     */
    private Fragment currentFragment;
    private MaterialButton actionButton;
    private ConstraintLayout topLayout;
    private View permissionView;
    /**
     * Set by createPayload in showParsedResult; onClick reads it as an Intent for contact, email,
     * URI, geo, phone, SMS and calendar results, and as a WifiConfiguration for Wi-Fi below API
     * 29; btn_clear resets it to null.
     */
    private Object actionPayload;
    /**
     * Created only in showPermissionChecking, so it stays null when the camera permission was
     * already granted at start.
     */
    private PermissionHelper permissionHelper;
    /**
     * Set in onActivityResult and read again later by onUrlCheckResult, after the asynchronous URL
     * check.
     */
    private ParsedResultType parsedResultType;
    /**
     * Stays false until the first onPostResume; until then onBackPressedCallback ignores back,
     * close and home presses.
     */
    private boolean postResumed = false;
    /**
     * Read from the launching intent in onCreate and forwarded to the capture screen; it also
     * selects the close transition in finish.
     */
    private boolean launchedFromMenu = false;
    /**
     * Set by the permission guide callbacks and consumed once by the next onStart; it can only
     * become true after permissionHelper exists, since only callbacks passed to it set the flag.
     */
    private boolean pendingPermissionCheck = false;
    private boolean isTablet = true;
    /**
     * Handle of the asynchronous URL check, cancelled in onDestroy.
     */
    private Job urlScanJob = null;

    /**
     * Opens the system Wi-Fi Easy Connect enrollee QR scanner and shows a short guide toast; it is
     * reached only from onClick on API 29 and above when the WifiManager reports Easy Connect
     * support.
     */
    @RequiresApi(api = 29)
    private void openWifiDppScanner() {
        startActivity(new Intent("android.settings.WIFI_DPP_ENROLLEE_QR_CODE_SCANNER"));
        Toast.makeText(this, R.string.qr_wifi_dpp_guide, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fallback on API 29 and above when Easy Connect is unsupported or the WifiManager is
     * unavailable.
     */
    @RequiresApi(api = 29)
    private void openWifiSettingsPanel() {
        startActivity(new Intent("android.settings.panel.action.WIFI"));
    }

    /**
     * Launches QRCodeScanActivity for a result through IntentIntegrator, with the beep and the
     * barcode image turned off; the scanned content comes back in onActivityResult.
     */
    private void startQrScan() {
        IntentIntegrator intentIntegrator = new IntentIntegrator(this);
        intentIntegrator.setCaptureActivity(QRCodeScanActivity.class);
        intentIntegrator.setBeepEnabled(false);
        intentIntegrator.setBarcodeImageEnabled(false);
        // Passes the launched-from-menu flag on under the same extra key that onCreate reads.
        intentIntegrator.addExtra("EXTRA_LAUNCHED_FROM_MENU", this.launchedFromMenu);
        intentIntegrator.initiateScan();
    }

    /**
     * Does nothing when the top layout was not found.
     */
    private void setContainerVisibility(int visibility) {
        if (this.topLayout != null) {
            this.topLayout.setVisibility(visibility);
        }
    }

    /**
     * Called once from onCreate: with the camera permission it goes straight to the capture
     * screen, otherwise it shows the permission panel and asks for the permission.
     */
    private void startScanOrRequestPermission() {
        if (hasCameraPermission()) {
            startQrScan();
        } else {
            showPermissionChecking();
            requestCameraPermission();
        }
    }

    /**
     * Used only below API 29. Disconnect, enable with disableOthers=true, then reconnect, so the
     * device moves to the new network. The toast shows only when addNetwork returns a valid id.
     */
    private void connectWifi(WifiConfiguration config) {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            int iAddNetwork = wifiManager.addNetwork(config);
            if (iAddNetwork != -1) {
                wifiManager.disconnect();
                wifiManager.enableNetwork(iAddNetwork, true);
                wifiManager.reconnect();
                Toast.makeText(this, R.string.qr_wifi_connected, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean hasCameraPermission() {
        // Compares against 0, the value of PackageManager.PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.CAMERA") == 0;
    }

    /**
     * Needs actionButton, so it must run after initViews; it also creates permissionHelper, which
     * every later permission path uses.
     */
    private void showPermissionChecking() {
        this.permissionHelper = new PermissionHelper(this);
        this.permissionView = findViewById(R.id.permission_layout);
        this.permissionView.setVisibility(View.VISIBLE);
        this.actionButton.setVisibility(View.INVISIBLE);
    }

    // Callbacks of the permission guide shown from handlePermissionResult
    private Unit markPermissionPendingOnGuide() {
        this.pendingPermissionCheck = true;
        return null;
    }

    private Unit finishOnGuideDenied(PermissionType2 requestType) {
        finish();
        return null;
    }

    /**
     * The three guide groups (here, from onRequestPermissionsResult and from onStart) behave
     * identically and differ only in which request they are passed to: pending sets the flag for
     * onStart, a denial finishes, and closing restores the scanning look before finishing.
     */
    private Unit onGuideClosed(HashMap map) {
        setContainerVisibility(View.VISIBLE);
        setStatusBarScanning(Boolean.TRUE);
        finish();
        return null;
    }

    // Callbacks of the permission guide shown from onRequestPermissionsResult
    private Unit markPermissionPendingOnResult() {
        this.pendingPermissionCheck = true;
        return null;
    }

    private Unit finishOnResultDenied(PermissionType2 requestType) {
        finish();
        return null;
    }

    private Unit onResultGuideClosed(HashMap map) {
        setContainerVisibility(View.VISIBLE);
        setStatusBarScanning(Boolean.TRUE);
        finish();
        return null;
    }

    // Callbacks of the permission guide shown from onStart
    private Unit markPermissionPendingOnStart() {
        this.pendingPermissionCheck = true;
        return null;
    }

    private Unit finishOnStartDenied(PermissionType2 requestType) {
        finish();
        return null;
    }

    private Unit onStartGuideClosed(HashMap map) {
        setContainerVisibility(View.VISIBLE);
        setStatusBarScanning(Boolean.TRUE);
        finish();
        return null;
    }

    /**
     * Must run before any method that touches actionButton or topLayout; it also sets resultMode
     * to SCANNING, which showResultFragment maps to ScanningFragment.
     */
    private void initViews() {
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
            supportActionBar.setTitle("");
        }
        this.resultMode = ParsedResultIntents.ResultMode.SCANNING;
        ((ImageButton) findViewById(R.id.btn_close)).setOnClickListener(this);
        MaterialButton materialButton = findViewById(R.id.btn_action);
        this.actionButton = materialButton;
        materialButton.setOnClickListener(this);
        this.topLayout = findViewById(R.id.scan_top_layout);
    }

    // Callbacks of the camera permission request
    private Unit finishOnRequestDenied(PermissionType2 requestType) {
        finish();
        return null;
    }

    /**
     * Routes the result map of the camera request into handlePermissionResult with the QRCODE
     * type.
     */
    private Unit onRequestResult(HashMap map) {
        handlePermissionResult(PermissionType2.QRCODE, map);
        return null;
    }

    private Unit markPermissionPendingOnRequest() {
        this.pendingPermissionCheck = true;
        return null;
    }

    /**
     * Adapter that forwards the URL check result to onUrlCheckResult.
     */
    private Unit onUrlScanned(Integer detectionCode, String url) {
        onUrlCheckResult(detectionCode, url);
        return null;
    }

    /**
     * combineResults folds the per-permission map into one outcome: Granted opens the capture
     * screen, DeniedNoShow shows the guide for the same permission keys, Denied finishes, and any
     * other outcome leaves the screen as it is.
     */
    private void handlePermissionResult(PermissionType2 requestType, Map<PermissionType, PermissionResult> resultMap) {
        switch (this.permissionHelper.combineResults(resultMap)) {
            case Granted:
                startQrScan();
                break;
            case DeniedNoShow:
                this.permissionHelper.requestPermissions(requestType, () -> markPermissionPendingOnGuide(),
                        type -> finishOnGuideDenied(type), new ArrayList<>(resultMap.keySet()),
                        map -> onGuideClosed(map));
                break;
            case Denied:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the QR scanner page-view label.
     */
    private void trackScreenView() {
        if (this.launchedFromMenu) {
            new AnalyticsLabels().getQrScanner().getQrScanner().getQrScannerRun().getV365Page().send(this);
        } else {
            new AnalyticsLabels().getQrScanner().getQrScanner().getQrScannerRun().getV365Page().send(this);
        }
    }

    /**
     * Asks for the camera permission under the QRCODE type; the result map goes to
     * onRequestResult, a denial finishes the activity, and the last callback ignores its argument.
     */
    private void requestCameraPermission() {
        this.permissionHelper.requestPermissions(PermissionType2.QRCODE, () -> markPermissionPendingOnRequest(),
                type -> finishOnRequestDenied(type), map -> onRequestResult(map), granted -> null);
    }

    /**
     * The result arrives later through onUrlScanned, so the ScanningFragment stays on screen until
     * then; the Job is kept so onDestroy can cancel it.
     */
    private void scanUrl(String url) {
        this.urlScanJob = new UrlScanUtil().scanUrlAsync(this, null, url, (detectionCode, scannedUrl) -> onUrlScanned(detectionCode, scannedUrl));
    }

    /**
     * Replaces the fragment container with a fresh fragment for resultMode and sets the action
     * button's visibility: shown for RESULT and WIFI, gone for WARNING and SCANNING.
     */
    private void showResultFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (this.resultMode) {
            case RESULT:
                this.currentFragment = new ResultFragment();
                this.actionButton.setVisibility(View.VISIBLE);
                break;
            case WIFI:
                this.currentFragment = new WifiFragment();
                this.actionButton.setVisibility(View.VISIBLE);
                break;
            case WARNING:
                this.currentFragment = new WarningFragment();
                this.actionButton.setVisibility(View.GONE);
                break;
            default:
                this.currentFragment = new ScanningFragment();
                this.actionButton.setVisibility(View.GONE);
                break;
        }
        ScreenTracker.INSTANCE.trackFragment(this.currentFragment);
        transaction.replace(R.id.fragment_container, this.currentFragment);
        // commitAllowingStateLoss lets the swap happen even after the state was saved, as can
        // occur when this runs from onActivityResult or from the asynchronous URL callback; a
        // plain commit would throw IllegalStateException then.
        transaction.commitAllowingStateLoss();
    }

    private void showResultTypeInfo(ParsedResultType parsedResultType) {
        // Acts only in RESULT mode, which guarantees that currentFragment is a ResultFragment for
        // the casts below.
        if (this.currentFragment == null || this.resultMode != ParsedResultIntents.ResultMode.RESULT) {
            return;
        }
        // Each listed type sets a title and an icon; only URI uses the URL title.
        switch (parsedResultType) {
            case ADDRESSBOOK:
                ((ResultFragment) this.currentFragment).setTitle(getString(R.string.qr_result_title));
                ((ResultFragment) this.currentFragment).setIconRes(R.drawable.ic_qr_contact);
                break;
            case EMAIL_ADDRESS:
                ((ResultFragment) this.currentFragment).setTitle(getString(R.string.qr_result_title));
                ((ResultFragment) this.currentFragment).setIconRes(R.drawable.ic_qr_email);
                break;
            case URI:
                ((ResultFragment) this.currentFragment).setTitle(getString(R.string.qr_result_url_title));
                ((ResultFragment) this.currentFragment).setIconRes(R.drawable.ic_qr_url);
                break;
            case GEO:
                ((ResultFragment) this.currentFragment).setTitle(getString(R.string.qr_result_title));
                ((ResultFragment) this.currentFragment).setIconRes(R.drawable.ic_qr_location);
                break;
            case TEL:
                ((ResultFragment) this.currentFragment).setTitle(getString(R.string.qr_result_title));
                ((ResultFragment) this.currentFragment).setIconRes(R.drawable.ic_qr_phone);
                break;
            case SMS:
                ((ResultFragment) this.currentFragment).setTitle(getString(R.string.qr_result_title));
                ((ResultFragment) this.currentFragment).setIconRes(R.drawable.ic_qr_sms);
                break;
            case CALENDAR:
                ((ResultFragment) this.currentFragment).setTitle(getString(R.string.qr_result_title));
                ((ResultFragment) this.currentFragment).setIconRes(R.drawable.ic_qr_calendar);
                break;
            // Product, ISBN, VIN and text results also hide the action button, so a plain text
            // code shows only its content.
            case PRODUCT:
            case ISBN:
            case VIN:
            case TEXT:
                this.actionButton.setVisibility(View.GONE);
                ((ResultFragment) this.currentFragment).setTitle(getString(R.string.qr_result_title));
                ((ResultFragment) this.currentFragment).setIconRes(R.drawable.ic_qr_text);
                break;
            default:
                break;
        }
    }

    /**
     * Hands the content to the fragment of the current mode: the raw text for RESULT and WARNING,
     * the parsed result for WIFI; SCANNING sets nothing.
     */
    private void setResultContent(String content, ParsedResult parsedResult) {
        switch (this.resultMode) {
            case RESULT:
                ((ResultFragment) this.currentFragment).setContent(content);
                break;
            case WIFI:
                ((WifiFragment) this.currentFragment).setWifiResult(parsedResult);
                break;
            case WARNING:
                ((WarningFragment) this.currentFragment).setContent(content);
                break;
            default:
                break;
        }
    }

    /**
     * Only a ResultFragment shows a heading; other modes ignore it.
     */
    private void setResultHeading(int headingRes) {
        switch (this.resultMode) {
            case RESULT:
                ((ResultFragment) this.currentFragment).setHeading(getString(headingRes));
                break;
            default:
                break;
        }
    }

    /**
     * TRUE picks the scanning color and FALSE the result color.
     */
    private void setStatusBarScanning(Boolean inProgress) {
        if (inProgress.booleanValue()) {
            setStatusBarColorRes(R.color.qr_status_scanning);
        } else {
            setStatusBarColorRes(R.color.qr_status_result);
        }
    }

    /**
     * Order matters: resultMode is updated before showResultFragment builds the fragment, and the
     * type info, heading and content are set only afterwards, because each of them casts the new
     * fragment.
     */
    private void showParsedResult(String url, ParsedResult parsed) {
        // permissionView is non-null only if the permission panel was shown; it is hidden so the
        // result replaces it.
        if (this.permissionView != null) {
            this.permissionView.setVisibility(View.GONE);
            this.actionButton.setVisibility(View.VISIBLE);
        }
        this.resultMode = ParsedResultIntents.toResultMode(this.parsedResultType);
        showResultFragment();
        showResultTypeInfo(this.parsedResultType);
        setResultHeading(ParsedResultIntents.getResultTypeRes(this.parsedResultType));
        setResultContent(url, parsed);
        this.actionButton.setText(ParsedResultIntents.getResultTitleRes(this.parsedResultType));
        // The tag is what onClick switches on, and the payload is what it acts on.
        this.actionButton.setTag(this.parsedResultType);
        this.actionPayload = ParsedResultIntents.createPayload(this.parsedResultType, parsed);
        ParsedResultIntents.sendTypeAnalytics(this, this.parsedResultType);
        // SCANNING means the result needs a URL check first: the scanning fragment stays up and
        // onUrlCheckResult replaces it later. Any other mode is final now, so the container is
        // hidden and the status bar turns to the result color.
        if (this.resultMode == ParsedResultIntents.ResultMode.SCANNING) {
            scanUrl(ParsedResultIntents.getUri(parsed));
        } else {
            setContainerVisibility(View.GONE);
            setStatusBarScanning(Boolean.FALSE);
        }
    }

    /**
     * Calls super first, then applies the close transition animations only when the screen was
     * launched from the menu.
     */
    @Override
    public void finish() {
        super.finish();
        if (this.launchedFromMenu) {
            AndroidExtensionsKt.overrideEnterTransition(this, R.anim.anim_close_enter, R.anim.anim_close_exit, null);
        }
    }

    /**
     * Resets the container and status bar to the scanning look, then parses the capture result; a
     * cancelled scan gives null contents and finishes the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setContainerVisibility(View.VISIBLE);
        setStatusBarScanning(Boolean.TRUE);
        IntentResult activityResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (activityResult == null || activityResult.getContents() == null) {
            finish();
            return;
        }
        // Rebuilds a ZXing Result from the returned text, raw bytes and format name, with no
        // result points, so ResultParser can classify it; for example, text in the WIFI: format
        // parses as WIFI, and the type is stored for later use.
        ParsedResult result = ResultParser.parseResult(new Result(activityResult.getContents(), activityResult.getRawBytes(), null, ParsedResultIntents.findBarcodeFormat(activityResult.getFormatName())));
        this.parsedResultType = result.getType();
        showParsedResult(activityResult.getContents(), result);
    }

    /**
     * Back, close and home all go through here and are ignored until postResumed is true.
     */
    @Override
    public void onBackPressedCallback() {
        if (this.postResumed) {
            super.onBackPressedCallback();
        }
    }

    /**
     * Checks the close and clear buttons by id first; every other click acts on the
     * ParsedResultType tag that showParsedResult placed on the action button, and an untagged view
     * does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_close) {
            onBackPressedCallback();
            return;
        }
        if (view.getId() == R.id.btn_clear) {
            this.actionPayload = null;
            this.actionButton.setText(R.string.qr_action_default);
            return;
        }
        Object tag = view.getTag();
        if (tag == null) {
            return;
        }
        switch ((ParsedResultType) tag) {
            case ADDRESSBOOK:
            case EMAIL_ADDRESS:
            case URI:
            case GEO:
            case TEL:
            case SMS:
            case CALENDAR:
                // In WARNING mode the button only leaves the screen, so the payload of a flagged
                // result is never opened.
                if (this.resultMode == ParsedResultIntents.ResultMode.WARNING) {
                    onBackPressedCallback();
                    return;
                }
                Intent intent = (Intent) this.actionPayload;
                // resolveActivity returns null when no installed app handles the intent; the toast
                // is shown instead of letting startActivity throw ActivityNotFoundException.
                if (intent == null || intent.resolveActivity(getPackageManager()) == null) {
                    Toast.makeText(this, R.string.qr_no_app_to_open, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    startActivity(intent);
                    return;
                }
            case WIFI:
                // A null payload, for example after btn_clear, makes the button leave the screen.
                if (this.actionPayload == null) {
                    onBackPressedCallback();
                    return;
                }
                // Below API 29 the app adds the network itself; the button is disabled first so it
                // cannot be tapped again.
                if (Build.VERSION.SDK_INT < 29) {
                    this.actionButton.setEnabled(false);
                    connectWifi((WifiConfiguration) this.actionPayload);
                    return;
                }
                // On API 29 and above the system handles the connection: the Easy Connect scanner
                // when supported, otherwise the Wi-Fi panel.
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager == null || !wifiManager.isEasyConnectSupported()) {
                    openWifiSettingsPanel();
                    return;
                } else {
                    openWifiDppScanner();
                    return;
                }
            // Any other type leaves the screen.
            default:
                onBackPressedCallback();
                return;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    /**
     * setTheme comes before super.onCreate so the theme applies when the layout is inflated;
     * initViews must come before startScanOrRequestPermission, since the permission path uses
     * actionButton.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_QRCode);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_base);
        boolean booleanExtra = getIntent().getBooleanExtra("EXTRA_LAUNCHED_FROM_MENU", false);
        this.launchedFromMenu = booleanExtra;
        // Vibrates for 50 ms only when not launched from the menu and on API 31 or higher.
        if (!booleanExtra && Build.VERSION.SDK_INT >= 31) {
            new VibrationHelper(this).vibrate(50L);
        }
        initViews();
        trackScreenView();
        startScanOrRequestPermission();
        this.isTablet = getResources().getBoolean(R.bool.is_tablet);
    }

    /**
     * Cancels the URL check, if one was started, before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (this.urlScanJob != null) {
            this.urlScanJob.cancel(null);
        }
        super.onDestroy();
    }

    /**
     * The home item goes through the guarded back handling; super still runs and supplies the
     * return value.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressedCallback();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // From here on, back presses are honored.
        this.postResumed = true;
    }

    /**
     * Handles a system permission result: DeniedNoShow shows the guide for the requested
     * permissions, Denied finishes, and any other outcome opens the capture screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        VmdLogger.INSTANCE.log("onRequestPermissionsResult, 사용하는 부분이 있음");
        PermissionResult result = this.permissionHelper.resolveGrantResults(permissions, grantResults);
        switch (result) {
            case DeniedNoShow: {
                ArrayList arrayList = new ArrayList();
                // Permission strings that fromString does not recognize are skipped; for example,
                // a result for the camera permission alone gives a one-item list.
                for (String str : permissions) {
                    PermissionType perm = PermissionType.Companion.fromString(str);
                    if (perm != null) {
                        arrayList.add(perm);
                    }
                }
                // The request code is mapped back to its PermissionType2 for the guide.
                this.permissionHelper.requestPermissions(PermissionType2.IconMapper.fromRequestCode(requestCode),
                        () -> markPermissionPendingOnResult(), type -> finishOnResultDenied(type), arrayList,
                        map -> onResultGuideClosed(map));
                return;
            }
            case Denied:
                finish();
                return;
            default:
                startQrScan();
                return;
        }
    }

    /**
     * Consumes pendingPermissionCheck once: the flag is cleared before the check, so a later
     * onStart does nothing unless a guide callback sets it again. With the permission the scan
     * starts; without it the guide is shown again for CAMERA.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (this.pendingPermissionCheck) {
            this.pendingPermissionCheck = false;
            if (hasCameraPermission()) {
                startQrScan();
            } else {
                ArrayList arrayList = new ArrayList();
                arrayList.add(PermissionType.CAMERA);
                this.permissionHelper.requestPermissions(PermissionType2.QRCODE, () -> markPermissionPendingOnStart(),
                        type -> finishOnStartDenied(type), arrayList, map -> onStartGuideClosed(map));
            }
        }
    }

    // Shows either the warning or the normal result depending on the URL check's detection code
    public void onUrlCheckResult(int detectionCode, String url) {
        setContainerVisibility(View.GONE);
        setStatusBarScanning(Boolean.FALSE);
        // Splits the code into a category and a sub-code; the sub-code picks the status message
        // shown in the warning.
        int detectionCategory = StatusCodes.CodeUtils.getCategory(detectionCode);
        int subCode = StatusCodes.CodeUtils.getSubCode(detectionCode);
        // Category 1 or 3 shows the warning; any other value, for example 0 or 2, shows the normal
        // result.
        if (detectionCategory == 1 || detectionCategory == 3) {
            this.resultMode = ParsedResultIntents.ResultMode.WARNING;
            showResultFragment();
            this.actionButton.setText(R.string.qr_action_warning);
            setResultContent(url, null);
            // Only category 3 also overrides the warning title.
            if (detectionCategory == 3) {
                ((WarningFragment) this.currentFragment).setTitle(getString(R.string.qr_warning_title));
            }
            ((WarningFragment) this.currentFragment).setMessage(new DeviceInfo().getStatusMessage(this, subCode));
            // Logs the detection with its code and URL.
            new EventLogger().addEventLog(detectionCode, url, 51);
            new AnalyticsLabels().getQrScanner().getQrScanner().getQrScannerRun().getV365Page().send(this);
            return;
        }
        // Normal result: RESULT mode, the type's title and icon if a type was stored, the safe
        // heading and the open-URL label.
        this.resultMode = ParsedResultIntents.ResultMode.RESULT;
        showResultFragment();
        ParsedResultType parsedResultType = this.parsedResultType;
        if (parsedResultType != null) {
            showResultTypeInfo(parsedResultType);
        }
        setResultHeading(R.string.qr_url_safe_heading);
        this.actionButton.setText(R.string.qr_action_open_url);
        setResultContent(url, null);
    }
}
