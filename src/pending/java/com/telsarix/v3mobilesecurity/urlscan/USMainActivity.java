/*
 * Drives the URL scan main screen, where a switch row mirrors the KEY_URL_SCAN preference and a
 * browser row is visible only while that preference is on. Turning the switch on runs
 * startScanSetup, which opens UrlScanSettingActivity unless UrlScanUtils reports scan state 2, in
 * which case the preference is set directly. Turning it off goes through a confirmation dialog
 * that clears the preference and releases the scan setting. Each onResume calls refreshScanState
 * to bring the switch back in line with the device's default-browser state and, for state 2,
 * re-arms the daily check through USChecker. The log menu item is enabled only when
 * ScanResultStore holds URL scan logs.
 */
package com.telsarix.v3mobilesecurity.urlscan;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.telsarix.v3mobilesecurity.database.ScanResultStore;
import com.telsarix.v3mobilesecurity.main.AppLabelResolver;
import com.telsarix.v3mobilesecurity.main.PreferenceHelper;
import com.telsarix.v3mobilesecurity.soda.R;
import com.telsarix.v3mobilesecurity.view.common.ListItemView;
import com.telsarix.v3mobilesecurity.view.TooltipHelper;

import lib.ui.tooltip.TipPopup;

/**
 * URL 검사 메인 화면
 */
public class USMainActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Switch row bound to KEY_URL_SCAN; onClick reads its checked state to choose between starting
     * setup and asking to disable.
     */
    private ListItemView scanSettingView;
    private ListItemView browserSettingView;
    /**
     * Guide tooltip pointing at the switch; it is only created when initViews finds the switch
     * off, so onClick null-checks it before dismissing.
     */
    private TipPopup tooltip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enter transition; finish plays the mirrored pair so the screen slides back out the way
        // it came.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

        setContentView(R.layout.activity_us_main);
        // initViews runs before checkLaunchSource because startScanSetup, reachable from both,
        // writes to scanSettingView, which initViews looks up.
        initViews();
        initToolbar();
        Intent in = getIntent();
        checkLaunchSource(in);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_us_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int titleBarBtn = item.getItemId();
        // The home arrow goes back and the log entry opens USLogActivity with log type 51; both
        // cases still fall through to the superclass call and return its value.
        switch (titleBarBtn) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_log:
                Intent intent = new Intent(this, USLogActivity.class);
                intent.putExtra("KEY_EXTRA_LOG_TYPE", 51);
                startActivity(intent);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        /* 로그 유무에 따라 로그 메뉴 활성/비활성 */
        ScanResultStore store = new ScanResultStore();
        MenuItem logMenuItem = menu.findItem(R.id.action_log);
        // Queried every time the menu is prepared, which onStart forces through
        // invalidateOptionsMenu, so the item follows logs added while the screen was away. Both
        // branches swap the icon as well as the enabled flag so the disabled state is visible.
        if(store.getUrlScanLogCount() > 0) {
            if(logMenuItem != null) {
                logMenuItem.setEnabled(true);
                logMenuItem.setIcon(R.drawable.btn_topbar_log);
            }
        } else {
            if(logMenuItem != null) {
                logMenuItem.setEnabled(false);
                logMenuItem.setIcon(R.drawable.btn_topbar_log_dis);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * 항상 검사 상태가 아니면 URL 검사 설정 화면으로 이동하고,
     * 항상 검사 상태이면 URL 검사 설정을 켭니다.
     * @param isChanged 설정 화면에 설정 변경 안내 문구를 보여줄지 여부
     */
    private void startScanSetup(boolean isChanged) {
        // prepareScanSetting runs before the state check so the check sees its effect. For any
        // state other than 2 the setup screen opens and the switch and preference are left to that
        // screen; for state 2 the feature is turned on here without it.
        UrlScanUtils.prepareScanSetting(this);
        if (UrlScanUtils.getScanState(this) != 2) {
            Intent intent = new Intent(this, UrlScanSettingActivity.class);
            if (isChanged) {
                intent.putExtra(UrlScanSettingActivity.EXTRA_IS_CHANGED, true);
            }
            startActivity(intent);
        } else {
            scanSettingView.setChecked(true);
            // The preference is written before updateBrowserSettingVisibility, which reads it to
            // show the browser row.
            PreferenceHelper.setBoolean(this, "KEY_URL_SCAN", true);
            updateBrowserSettingVisibility();// 기본 브라우저설정 영역 보이게 처리
        }
    }

    // Initialize toolbar
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(com.zenvitec.buzzad.benefit.R.id.toolbar);
        // Installs the layout's toolbar as the action bar so the home arrow and the log menu
        // appear in it.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.MENU_URL);
        }
    }

    // Show guide tooltip
    private void showTooltip() {
        String tipStr = getString(R.string.URL_TIP01);
        ViewGroup anchor = (ViewGroup) findViewById(R.id.layout_sm_main);
        // Anchored to the switch widget inside layout_sm_main so the tip points at the control it
        // describes.
        tooltip = TooltipHelper.show(this, tipStr, anchor, this.scanSettingView.getSwitchWidget(), null);
    }

    // Show alert
    private void showConfirmDialog() {
        // The callback handed to the dialog runs disableUrlScan; until it runs, the switch stays
        // checked as onClick left it.
        UrlScanUtils.showDisableDialog(this, (dialog, which) -> USMainActivity.this.disableUrlScan(dialog, which));
    }

    private void disableUrlScan(DialogInterface dialog, int which){
        // Order matters: the preference is cleared before updateBrowserSettingVisibility reads it
        // to hide the browser row, and releaseScanSetting runs last.
        scanSettingView.setChecked(false);
        PreferenceHelper.setBoolean(getBaseContext(), "KEY_URL_SCAN", false);
        // 기본 브라우저설정 영역 표시 갱신
        updateBrowserSettingVisibility();

        UrlScanUtils.releaseScanSetting(this);
    }


    private void checkLaunchSource(Intent in) {
        // Only a "from" extra of 7 starts setup at creation, with the changed notice; a missing
        // extra reads as -1 and does nothing.
        if (in.getIntExtra("from", -1) == 7) {
            startScanSetup(true);
        }
    }

    // 기기의 검사 상태에 맞춰 스위치 값을 맞춤
    private void refreshScanState(boolean startSetting) {
        if (PreferenceHelper.getBoolean(this, "KEY_URL_SCAN", false)) {
            int scanState = UrlScanUtils.getScanState(this);
            // Being the default browser overrides whatever getScanState returned: if the default
            // package equals this app's own package, scanState becomes 2.
            String defaultBrowserPackage = UrlScanUtils.getDefaultBrowserPackage(this);

            if(defaultBrowserPackage!=null && defaultBrowserPackage.equals(getPackageName()) && PreferenceHelper.getBoolean(this,"KEY_URL_SCAN",false)){
                scanState = 2;
            }
            //스마트폰 간편설정 해지
            if (scanState == 0 || scanState == 1) {
                // States 0 and 1 turn the feature off in both switch and preference. startSetting
                // is true only from initViews, so setup is relaunched with the changed notice at
                // creation, while onResume passes false and returning from setup cannot loop back
                // into it.
                scanSettingView.setChecked(false);
                PreferenceHelper.setBoolean(this, "KEY_URL_SCAN", false);
                if(startSetting) {
                    startScanSetup(true);
                }
            //스마트폰 간편설정 적용함
            } else if (scanState == 2) {
                // State 2 keeps the feature on and pushes the next USChecker alarm a day ahead on
                // each refresh; any other state leaves switch and preference as they were.
                USChecker.scheduleNextCheck(this);
                scanSettingView.setChecked(true);
            }
        } else {
            // With the preference off the switch is forced off without consulting the device.
            scanSettingView.setChecked(false);
        }
    }

    // URL 검사 설정 상태에 따라 기본 브라우저 설정 리스트를 보여주거나 가림
    private void updateBrowserSettingVisibility() {
        // Visibility follows the stored preference rather than the switch, so callers write the
        // preference first.
        if (PreferenceHelper.getBoolean(this, "KEY_URL_SCAN", false)) {
            browserSettingView.setVisibility(View.VISIBLE);
        } else {
            browserSettingView.setVisibility(View.GONE);
        }
    }

    // initialize
    private void initViews() {
        this.scanSettingView = (ListItemView)findViewById(R.id.view_scan_setting);
        if(scanSettingView!=null) {
        scanSettingView.setItemClickListener(this);
        }
        browserSettingView = (ListItemView)findViewById(R.id.view_browser_setting);
        if(browserSettingView!=null) {
        browserSettingView.setItemClickListener(this);
        }
        // 브라우저 설정 변경하고 다시 들어왔을 때 스위치 값 변경해줌
        refreshScanState(true);

        // After refreshScanState has synced it, an unchecked switch means the feature is off, so
        // the tip invites turning it on.
        if (scanSettingView.isChecked() == false) {
            showTooltip();
        }
        updateBrowserInfo();
        updateBrowserSettingVisibility();
    }

    //Show browser profile information
    private void updateBrowserInfo() {
        String defaultBrowserPackage = UrlScanUtils.getSelectedBrowserPackage(this);
        // With no selected browser package the row keeps its layout text and icon.
        if (defaultBrowserPackage == null) {
            return;
        }
        AppLabelResolver appLabelResolver = new AppLabelResolver();
        String appName =appLabelResolver.getAppName(this, defaultBrowserPackage);
        Drawable icon = appLabelResolver.getAppIcon(this, defaultBrowserPackage);
        browserSettingView.setTitleText(getString(R.string.URL_TXT02));
        browserSettingView.setSubText(appName);
        browserSettingView.setSubTitleIcon(icon);
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the reverse of the onCreate transition on every exit that goes through finish.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    // dismiss browser profile popup
    private void onSettingDismissed(DialogInterface dialog) {
        // Refreshes the browser row after the profile dialog closes, since the selection may have
        // changed there.
        updateBrowserInfo();
    }

    // Handles click event
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_scan_setting:
                // A switch that reads checked at click time starts setup without the changed
                // notice, closing any open tooltip first.
                if(scanSettingView.isChecked()) {
                    if(tooltip!=null){
                        tooltip.dismiss();
                    }
                    startScanSetup(false); // starting URL scan setup activity
                }else {
                    scanSettingView.setChecked(true);// 실제 설정값은 없을 수 있어 버튼은 켜주고 alert를 보여줌
                    showConfirmDialog();//disable
                }
                break;
            case R.id.view_browser_setting:
                //브라우저 프로필 다이얼로그 팝업
                ViewGroup viewGroup= (ViewGroup)findViewById(R.id.layout_sm_main);
                String defaultBrowserPackage = UrlScanUtils.getSelectedBrowserPackage(this);
                // The profile dialog opens only when a browser package is selected; its dismiss
                // callback refreshes the row.
                if (defaultBrowserPackage != null) {
                    UrlScanUtils.showBrowserDialog(this, viewGroup, dialog -> USMainActivity.this.onSettingDismissed(dialog), defaultBrowserPackage);
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onPrepareOptionsMenu method를 유발한다 - 로그 등록여부에 따라 icon enable을 위해 필요함
        invalidateOptionsMenu();
    }

    @Override
    protected void onResume() {
        // On return from setup or the browser dialog, the switch is re-synced without relaunching
        // setup, then the browser row is refreshed and shown or hidden from the preference.
        super.onResume();
        // 브라우저 설정 변경하고 다시 들어왔을 때 스위치 값 변경해줌
        refreshScanState(false);
        updateBrowserInfo();

        updateBrowserSettingVisibility();
    }
}
