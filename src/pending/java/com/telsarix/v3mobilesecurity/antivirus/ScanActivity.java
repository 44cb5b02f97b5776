/*
 * Runs the scan screen: it shows scan options, plays ring and icon animations while a
 * PreInstallManager scan runs, then shows a results panel with issue counts and elapsed time.
 * Scan-manager callbacks arrive on this activity as a listener, store counts in fields and post
 * message codes to ScanHandler, which passes them to dispatchMessage on the main thread to update
 * the status text, progress ring and icon. The launch type from the intent decides whether the
 * scan starts at once or waits for the scan button. scanType is later reused as a state value
 * (finished or dismissed) that the back, menu and click handlers check. A scan ends either through
 * onScanFinished or through a one-second polling loop after the user cancels, and both paths
 * schedule the ring fade-out that leads to the results panel.
 */
package com.telsarix.v3mobilesecurity.antivirus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.a.a.a.b_2;
import com.a.a.a.n;
import com.telsarix.enginesdk.EngineCallback;
import com.telsarix.mobilecommon.Util.pref.PrefManager;
import com.telsarix.v3mobilesecurity.ad.AdActivity;
import com.telsarix.v3mobilesecurity.ad.AdUtils;
import com.telsarix.v3mobilesecurity.config.ConfigPrefs;
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLogger;
import com.telsarix.v3mobilesecurity.main.AppActivationChecker;
import com.telsarix.v3mobilesecurity.main.MainNavigator;
import com.telsarix.v3mobilesecurity.report.DetectionReporter;
import com.telsarix.v3mobilesecurity.service.StaticService;
import com.telsarix.v3mobilesecurity.soda.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 검사 화면
 *
 */
public class ScanActivity extends AdActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ScanCompletedView.ScanCompletedListener, PreInstallManager.ScanEventListener {

    /**
     * Intent extra read in onCreate; when it is absent the launch type falls back to TYPE_DEFAULT.
     */
    public static final String EXTRA_SCAN_TYPE = "scantype";

    /**
     * Result code set only when the screen was launched with TYPE_DEFAULT and the user leaves
     * after the scan has finished.
     */
    public static final int RESULT_SCAN_DONE = 1001;
    /**
     * scanType holds either a launch type or one of two states. The launch types are distinct
     * powers of two, while STATE_DISMISSED and STATE_FINISHED mark the screen after a scan and
     * match no launch case in the switches.
     */
    public static final int STATE_DISMISSED = -1;
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_GUARD = 2;
    public static final int TYPE_QUICK = 4;
    public static final int TYPE_CUSTOM = 8;
    public static final int TYPE_CLOUD = 16;
    public static final int STATE_FINISHED = 32;

    /**
     * Duration in milliseconds of the main ring's shrink-and-fade in animateRingOut.
     */
    private static final int RING_ANIM_DURATION = 250;
    /**
     * Base time unit in milliseconds; most timings are fractions or multiples of it, e.g.
     * DEFAULT_DELAY * 15 / 2 = 750 ms and DEFAULT_DELAY * 11 / 2 = 550 ms.
     */
    private static final int DEFAULT_DELAY = 100;

    /**
     * Posted by runScanTransition once the entry animation is under way. It has the same value
     * 1000 as MSG_SCAN_START, so dispatchMessage's single 1000 case serves both names and calls
     * startScan.
     */
    private static final int MSG_SCAN_TICK = 1000;
    private final ScanHandler handler = new ScanHandler(this);

    /**
     * Holds the activity only weakly, so delayed messages still queued do not keep a finished
     * activity in memory. A message that arrives after the activity has been collected is dropped.
     */
    private static class ScanHandler extends Handler{
        private final WeakReference<ScanActivity> activityRef;

        public ScanHandler(ScanActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ScanActivity activity = activityRef.get();
            if (activity != null) {
                activity.dispatchMessage(msg);
            }
        }
    }


    /**
     * Stage codes run upward in the order the scan reports them. onDeviceScanFinished compares
     * lastMessageId against MSG_DEVICE_RESULT, so the numeric order of these values matters.
     */
    private static final int MSG_SCAN_START = 1000;
    private static final int MSG_UPDATE_SCAN = 1001;
    private static final int MSG_UPDATE_RESULT = 1002;
    private static final int MSG_DEVICE_SCAN = 1003;
    private static final int MSG_DEVICE_RESULT = 1004;
    private static final int MSG_PRIVACY_SCAN = 1005;
    private static final int MSG_PRIVACY_RESULT = 1006;
    private static final int MSG_APPS_SCAN = 1007;
    private static final int MSG_APPS_RESULT = 1008;
    private static final int MSG_APPS_PROGRESS = 1009;
    private static final int MSG_PROGRESS_FULL = 1010;
    private static final int MSG_CHECK_COMPLETE = 1011;
    /**
     * Codes above 2000 sequence animations, not scan stages: the background ring loop, the result
     * fade and the rotating app icon.
     */
    private static final int MSG_RINGS_DONE = 2001;
    private static final int MSG_SHOW_RESULT = 2002;
    private static final int MSG_ROTATE_ICON = 2003;

    private ScanCompletedView completeView = null;
    private Button scanButton = null;
    /**
     * Starts as the launch type and changes to STATE_FINISHED when the scan ends, or to
     * STATE_DISMISSED when the completion view is tapped.
     */
    private int scanType = TYPE_DEFAULT;
    /**
     * Keeps the launch type after scanType has changed. It decides the result code and whether
     * quick-scan layout rules apply on the results panel.
     */
    private int initialScanType = TYPE_DEFAULT;
    private PrefManager prefs = null;

    /**
     * Total infected count from onAppScanFinished; it is added to issueCount when the results
     * panel is built.
     */
    private int infectedCount = 0;

    /**
     * Computed in showResultPanel and read later in onAnimationFinished, so the panel must be
     * built before the completion animation ends.
     */
    private int issueCount = 0;
    /**
     * Bit flags delivered by onDeviceScanFinished. Each of bits 1, 2 and 4 that is set adds one
     * device weakpoint to the result.
     */
    private int deviceIssueFlags = 0;

    /**
     * scanStarted guards against starting the manager's scan twice, and scanCancelled is set once
     * the user confirms cancellation.
     */
    private boolean scanStarted = false;
    private boolean scanCancelled = false;
    /**
     * True from onCreate until this screen starts its own scan. While it is set, every manager
     * callback except onScanFinished returns without effect.
     */
    private boolean isStarting = false;

    /**
     * Set by onUpdateFinished for a default scan when the update result is reported; it counts as
     * one weakpoint.
     */
    private boolean threatDetected = false;

    /**
     * Stays 0 until runScanTransition records the start. onBackPressed uses 0 to tell that nothing
     * has begun, and showResultPanel derives the elapsed time from it.
     */
    private long scanStartTime = 0;

    /**
     * Set when the update-result message is handled. It stops the rotating update icon from being
     * shown or restarted afterwards.
     */
    private boolean updateDone = false;
    /**
     * True from startScan until the scan ends. The background-ring loop and the app-icon rotation
     * re-post themselves only while it is set.
     */
    private boolean scanRunning = false;
    /**
     * User-installed package names whose icons are cycled during the app scan; null if the package
     * listing failed.
     */
    private ArrayList<String> installedPackages;
    /**
     * Next position in installedPackages to show. It wraps to 0 in rotateAppIcon when it passes
     * the end.
     */
    private int startIconIndex;

    private PreInstallManager scanManager;

    private ImageView iconView;
    private ImageView updateIconView;
    private RelativeLayout percentLayout;
    private TextView percentText;
    private TextView statusText;
    private TextView countText;
    private ProgressRingView progressRing;
    private ProgressRingView ringBackground1;
    private ProgressRingView ringBackground2;
    private ProgressRingView ringBackground3;

    /**
     * Captured from the ring views after the scan-button shrink ends, so they are read only after
     * the views have been laid out.
     */
    private float ringInitSize;
    private float bgRingInitSize;
    private int bgRingWidth;
    /**
     * Latched to true the first time progress exceeds 200; after that the scanned/total count
     * stays visible.
     */
    private boolean countVisible;
    /**
     * Updated by both the progress and finish callbacks and shown on the results panel.
     */
    private int scannedCount;

    /**
     * Code of the most recent stage message posted; onDeviceScanFinished uses it to avoid
     * overwriting a later stage's status text.
     */
    private int lastMessageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Chosen before super.onCreate so the banner spot is already set while the superclass's
        // onCreate runs.
        setBannerSpot(AdUtils.AD_SPOT_TYPE.SCAN_COMPLETE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_scan);

        prefs = new PrefManager(this);

        // Shared singleton; onDestroy and the cancel dialog fetch the same instance again to
        // detach this listener.
        scanManager = PreInstallManager.getInstance(this);
        isStarting = true;

        Toolbar bar = (Toolbar) findViewById(R.id.toolbar_scan);
        setSupportActionBar(bar);
        Intent intent = getIntent();
        scanType = intent.getIntExtra(EXTRA_SCAN_TYPE, TYPE_DEFAULT);
        initialScanType = scanType;
        ActionBar abar;
        abar = getSupportActionBar();

        // Each launch type configures the action bar differently: guard, cloud and quick all make
        // the same extra call, default and guard share one title string, and custom leaves the bar
        // as it is.
        switch (scanType) {
            case TYPE_DEFAULT:
            case TYPE_GUARD:
                if (abar != null && scanType == TYPE_GUARD) abar.c(true);
                if (abar != null) abar.e(R.string.MAIN_SAFE_BTN04);
                break;

            case TYPE_CLOUD:
            case TYPE_QUICK:
                if (abar != null) abar.c(true);
                if (abar != null) abar.e(R.string.SCAN_TTL01);
                break;

            case TYPE_CUSTOM:
                break;
        }

        // 옵션 비활성화하고 클릭할 수 없도록 함
        ConfigPrefs configPrefs = new ConfigPrefs(this);
        // Uses non-short-circuit | so all three survey checks run. If none is set, the
        // device-state row is hidden below for every type except quick, which hides it anyway.
        boolean haveSurveyPref = configPrefs.hasSurveyRooting() | configPrefs.hasSurveyRootApp() | configPrefs.hasSurveyDevice();

        // The toggle buttons themselves cannot be clicked; the enclosing rows handle taps in
        // onClick and flip the toggle, which then calls onCheckedChanged.
        findViewById(R.id.tbPUA).setClickable(false); ((ToggleButton) findViewById(R.id.tbPUA)).setOnCheckedChangeListener(this);
        findViewById(R.id.tbScope).setClickable(false); ((ToggleButton) findViewById(R.id.tbScope)).setOnCheckedChangeListener(this);
        findViewById(R.id.tbCloud).setClickable(false); ((ToggleButton) findViewById(R.id.tbCloud)).setOnCheckedChangeListener(this);

        // The checked-change listeners are attached before the saved values are applied below.
        // Because a toggle only reports a change, each toggle restored to on runs onCheckedChanged
        // and gets its on styling, while one left off keeps its layout styling.
        findViewById(R.id.rlScope).setOnClickListener(this);
        findViewById(R.id.rlPUA).setOnClickListener(this);
        findViewById(R.id.rlCloud).setOnClickListener(this);

        scanButton = (Button) findViewById(R.id.btnScan);
        scanButton.setOnClickListener(this);

        // 옵션의 현재 상태 설정
        (((ToggleButton) findViewById(R.id.tbScope))).setChecked(prefs.getBoolean("scandetail", false));
        (((ToggleButton) findViewById(R.id.tbPUA))).setChecked(prefs.getBoolean("scanpua", false));
        (((ToggleButton) findViewById(R.id.tbCloud))).setChecked(prefs.getBoolean("scancloud", false));

        ((ImageButton) findViewById(R.id.btCloud)).setOnClickListener(this);

        // The completion view stays unclickable until onAnimationFinished, so the tap that closes
        // the screen only works once the result animation is done.
        completeView = (ScanCompletedView) findViewById(R.id.completeView);
        completeView.setListener(this);
        completeView.setClickable(false);
        completeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanType = STATE_DISMISSED;
                // Only a default-type launch reports RESULT_SCAN_DONE to the caller. Other types
                // close without setting a result.
                if (initialScanType == TYPE_DEFAULT) {
                    setResult(RESULT_SCAN_DONE);
                }
                finish();
            }
        });

        // A stored value of 0 means no scan has been recorded; the label then ends in " -" instead
        // of a formatted date.
        long lastScanAt = prefs.getLong("lastscan",  0L);
        String lastMsg = getString(R.string.SCAN_MSG011);
        if (lastScanAt == 0) {
            lastMsg += " -";
            ((TextView) findViewById(R.id.tvLastScan)).setText(lastMsg);
        } else {
            lastMsg += " " + AppActivationChecker.formatDate(lastScanAt);
            ((TextView) findViewById(R.id.tvLastScan)).setText(lastMsg);
        }

        // Quick scans hide both the device and privacy rows. Other types hide only the device row,
        // and only when no survey preference exists.
        if (scanType == TYPE_QUICK) {
            findViewById(R.id.rlDeviceState).setVisibility(View.GONE);
            findViewById(R.id.rlPrivacyState).setVisibility(View.GONE);
        } else if (!haveSurveyPref) {
            findViewById(R.id.rlDeviceState).setVisibility(View.GONE);
        }

        RelativeLayout progressLayout = (RelativeLayout) findViewById(R.id.layout_scan_progress_scan);
        iconView = (ImageView) findViewById(R.id.image_scan_icon);
        updateIconView = (ImageView) findViewById(R.id.image_update_icon);
        percentLayout = (RelativeLayout) findViewById(R.id.layout_scan_percent);
        percentText = (TextView) findViewById(R.id.text_scan_percent);
        statusText = (TextView) findViewById(R.id.text_scan_status);
        countText = (TextView) findViewById(R.id.text_scan_cnt);

        // The main ring starts fully transparent and appears only when animateRingIn raises its
        // alpha.
        progressRing = new ProgressRingView.ProgressRingBuilder()
                .setRingWidth(getResources().getDimensionPixelSize(R.dimen.scan_progress_main_width))
                .setOutlineColor(ContextCompat.getColor(this, R.color.scan_progress_outline_color))
                .setRingColor(ContextCompat.getColor(this, R.color.scan_progress_main_color))
                .setOutlineWidth(getResources().getDimensionPixelSize(R.dimen.scan_progress_outline_width))
                .build();
        progressRing.setRingAlpha(0);
        setViewBackground(progressLayout, progressRing);

        // The three background rings are built with the same settings and no outline. They stay
        // invisible until animateBackgroundRings pulses them in a staggered loop.
        ringBackground1 = new ProgressRingView.ProgressRingBuilder()
                .setRingWidth(getResources().getDimensionPixelSize(R.dimen.scan_progress_background_width))
                .setOutlineColor(ContextCompat.getColor(this, android.R.color.transparent))
                .setRingColor(ContextCompat.getColor(this, R.color.scan_progress_main_color))
                .setOutlineWidth(0)
                .build();
        ringBackground1.setRingAlpha(0);
        View bgView1 = findViewById(R.id.view_scan_progress_bg_1);
        setViewBackground(bgView1, ringBackground1);

        ringBackground2 = new ProgressRingView.ProgressRingBuilder()
                .setRingWidth(getResources().getDimensionPixelSize(R.dimen.scan_progress_background_width))
                .setOutlineColor(ContextCompat.getColor(this, android.R.color.transparent))
                .setRingColor(ContextCompat.getColor(this, R.color.scan_progress_main_color))
                .setOutlineWidth(0)
                .build();
        ringBackground2.setRingAlpha(0);
        View bgView2 = findViewById(R.id.view_scan_progress_bg_2);
        setViewBackground(bgView2, ringBackground2);

        ringBackground3 = new ProgressRingView.ProgressRingBuilder()
                .setRingWidth(getResources().getDimensionPixelSize(R.dimen.scan_progress_background_width))
                .setOutlineColor(ContextCompat.getColor(this, android.R.color.transparent))
                .setRingColor(ContextCompat.getColor(this, R.color.scan_progress_main_color))
                .setOutlineWidth(0)
                .build();
        ringBackground3.setRingAlpha(0);
        View bgView3 = findViewById(R.id.view_scan_progress_bg_3);
        setViewBackground(bgView3, ringBackground3);

        // The package list must exist before pickStartIconIndex runs, because the start index is
        // taken modulo its size.
        installedPackages = listInstalledUserPackages();
        startIconIndex = pickStartIconIndex();

        // 바로 검사 시작
        if (scanType == TYPE_DEFAULT || scanType == TYPE_GUARD || scanType == TYPE_CLOUD) {
            // Default, guard and cloud launches start the transition at once with short delays.
            // Quick and custom launches wait for the scan button, which calls
            // runScanTransition(false).
            runScanTransition(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending scan, animation and polling messages are dropped, and this activity is detached
        // from the manager's listener list and engine callback, so no callback reaches a destroyed
        // screen.
        handler.removeCallbacksAndMessages(null);
        PreInstallManager.getInstance(this).removeListener(this);
        PreInstallManager.getInstance(this).setEngineCallback((EngineCallback) null);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only quick scans get the options menu with the scan-log entry.
        switch (scanType) {
            case TYPE_QUICK:
                getMenuInflater().inflate(R.menu.menu_scan, menu);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_scan_log:

                // Opens the history screen with argument 1 and slides it in from the right.
                MainNavigator.openHistory(this, 1);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

                // Analytics
                AnalyticsLogger.sendEvent("로그", "로그", "로그 진입", null);
                break;

            // The toolbar's up arrow follows the same rules as the back key, including the cancel
            // dialog during a scan.
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem logMenu = menu.findItem(R.id.action_scan_log);
        // The log entry is enabled only while the scan button is still clickable, i.e. before a
        // scan transition. runScanTransition disables the button and onClick then invalidates the
        // menu so this method runs again.
        if (scanButton.isClickable()){
            if(logMenu!=null)logMenu.setEnabled(true);
        } else {
            if(logMenu!=null)logMenu.setEnabled(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onAnimationFinished() {
        // issueCount was set by showResultPanel. When it is above zero, the pending intent from
        // AppActivationChecker is sent; if it has been cancelled, nothing happens. Either way the
        // completion view becomes tappable afterwards.
        if (issueCount > 0) {
            PendingIntent intent = AppActivationChecker.createPendingIntent(this, 0, 0);
            try {
                intent.send();
            } catch (PendingIntent.CanceledException e) {
                // Nothing to do...
            }
        }
        completeView.setClickable(true);
    }

    @Override
    public void onBackPressed() {
        // A finished scan closes, with a result for default launches, and a default scan in
        // progress ignores back. Other types close directly if nothing has started yet; otherwise
        // back asks for confirmation, at most until the user has confirmed cancelling.
        switch (scanType) {
            case STATE_FINISHED:
                if (initialScanType == TYPE_DEFAULT)
                    setResult(RESULT_SCAN_DONE);
                super.onBackPressed();
                break;
            case TYPE_DEFAULT:
                break;	// Do nothing while scanning.
            default:
                if (!scanStarted && scanStartTime == 0) {
                    scanType = STATE_FINISHED;
                    super.onBackPressed();
                    break;
                }
                if (!scanCancelled) {
                    showCancelDialog();
                }
                break;
        }
    }

    /**
     * Writes nothing into the bundle and does not call the superclass.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    private void scheduleResultFade() {
        // Delay is 100 * 3 / 2 = 150 ms before the main ring fades out and the results panel
        // follows.
        handler.sendEmptyMessageDelayed(MSG_SHOW_RESULT, DEFAULT_DELAY * 3 / 2);
    }

    /**
     * Shrinks the main ring from its captured size to 0 while fading its alpha from 255 to 0 over
     * 250 ms. Only when both finish does showResultPanel run, while the scan icon fades out over
     * 150 ms and stays hidden.
     */
    private void animateRingOut() {
        AnimatorSet animatorSet = new AnimatorSet();

        ValueAnimator animRingSize = ObjectAnimator.ofFloat(progressRing, "ringSize", ringInitSize, 0);
        animRingSize.setDuration(RING_ANIM_DURATION);

        ValueAnimator animRingAlpha = ObjectAnimator.ofInt(progressRing, "ringAlpha", 255, 0);
        animRingAlpha.setDuration(RING_ANIM_DURATION);

        animatorSet.playTogether(animRingSize, animRingAlpha);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The alpha is forced to 0 again so the ring stays hidden after the animators end.
                progressRing.setRingAlpha(0);
                showResultPanel();
            }
        });

        animatorSet.start();

        AlphaAnimation fadeout = new AlphaAnimation(1f, 0f);
        fadeout.setDuration(DEFAULT_DELAY * 3 / 2);
        fadeout.setFillAfter(true);
        iconView.startAnimation(fadeout);
    }

    private void showResultPanel() {
        View completeLayout = findViewById(R.id.rlComplete);
        completeLayout.setVisibility(View.VISIBLE);

        // 결과타이틀
        ImageView ivResult = (ImageView) findViewById(R.id.ivResult);
        TextView tvResult = (TextView) findViewById(R.id.tvResult);
        TextView tvDeviceWeakpointCnt = (TextView) findViewById(R.id.tvDeviceWeakpointCnt);
        TextView tvInfectedCnt = (TextView) findViewById(R.id.tvInfectedCnt);
        TextView tvScanedCnt = (TextView) findViewById(R.id.tvScanedCnt);
        TextView tvScanTime = (TextView) findViewById(R.id.tvScanTime);

        // Recomputed from scratch: one for an update-result detection, then one for each of device
        // flag bits 2, 4 and 1. For example, threatDetected true with flags 5 (bits 1 and 4) gives
        // 3 weakpoints.
        issueCount = 0;
        if (threatDetected) ++issueCount;
        if ((deviceIssueFlags & 2) > 0) ++issueCount;
        if ((deviceIssueFlags & 4) > 0) ++issueCount;
        if ((deviceIssueFlags & 1) > 0) ++issueCount;
        tvDeviceWeakpointCnt.setText(String.format(getResources().getString(R.string.SCAN_FIN_TXT01), issueCount));

        // Infected apps are then added. In the example above, 2 infected apps bring the total to
        // 5, and only a total of 0 counts as a clean result.
        issueCount += infectedCount;
        if (issueCount == 0) {
            // Only a clean result switches the background type and adds the ad view to the results
            // layout.
            setBackgroundType(1);
            addADView(completeLayout);
        }

        // 감염
        tvInfectedCnt.setText(String.format(getResources().getString(R.string.SCAN_FIN_TXT02), infectedCount));

        // 스캔 항목 갯수
        tvScanedCnt.setText(String.format(getResources().getString(R.string.SCAN_FIN_TXT03), scannedCount));

        // 스캔 시간
        long scanTime = getSeconds(scanStartTime);
        // Breaks whole seconds into hours, minutes and seconds by repeated subtraction. For
        // example, 3725 s gives 1 h, leaves 125 s for 2 min, then 5 s, shown as "01:02:05".
        int h = 0;
        int m = 0;
        int s;
        while (scanTime >= 3600)
        {
            ++h;
            scanTime -= 3600;
        }
        while (scanTime >= 60)
        {
            ++m;
            scanTime-=60;
        }
        s = (int) scanTime;

        String endtime= String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);
        tvScanTime.setText(String.format(getResources().getString(R.string.SCAN_FIN_TXT04), endtime));

        if (issueCount > 0) {
            ivResult.setImageResource(R.drawable.icon_warning_white);
            tvResult.setText(R.string.SCAN_FIN_DES02);

            // Quick scans never ran the device check, so their weakpoint line is hidden even when
            // issues were found.
            if (initialScanType == TYPE_QUICK) {
                tvDeviceWeakpointCnt.setVisibility(View.GONE);
            }
        } else {
            // On a clean result both count lines are hidden and only the scanned count and time
            // remain.
            tvDeviceWeakpointCnt.setVisibility(View.GONE);
            tvInfectedCnt.setVisibility(View.GONE);
        }

        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        ivResult.startAnimation(fadeIn);
        tvResult.startAnimation(fadeIn);
        tvScanedCnt.startAnimation(fadeIn);
        tvScanTime.startAnimation(fadeIn);
        // The fade-in is started only on the count lines that are visible, matching the visibility
        // rules above.
        if (issueCount > 0 ) {
            if (initialScanType != TYPE_QUICK) tvDeviceWeakpointCnt.startAnimation(fadeIn);
            tvInfectedCnt.startAnimation(fadeIn);
        }

        // The completion view animates out of the scan icon's centre. The y value is reduced by
        // getStatusBarHeight, which gives 0 if the system dimension cannot be found.
        Rect iconRect = new Rect();
        iconView.getGlobalVisibleRect(iconRect);
        int statusBarHeight = getStatusBarHeight();
        completeView.startAnimation(issueCount, iconRect.centerX(), iconRect.centerY() - statusBarHeight );

        // setStatusBarColor needs API 21. Devices below it keep their status bar colour, and the
        // colour otherwise depends on whether any issue was found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (issueCount > 0) window.setStatusBarColor(ContextCompat.getColor(this, R.color.O));
            else window.setStatusBarColor(ContextCompat.getColor(this, R.color.B));
        }
    }

    /**
     * Confirmation shown when back is pressed during a non-default scan. The dialog cannot be
     * dismissed by touching outside, and cancelling it another way does nothing.
     */
    private void showCancelDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.a(true)
                .a(R.string.COM_AMS_TTL_WARNING)
                .b(R.string.SCAN_PROG_DES01)
                .b(R.string.PATCH_POP_BTN01, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Marks the scan as cancelled first, so startScan and notifyScanStarted do
                        // nothing if their delayed message is still pending.
                        scanCancelled = true;

                        // If the manager is still scanning, its engine callback is cleared and
                        // MSG_CHECK_COMPLETE polls once per second until it stops, then the normal
                        // results path runs. If it is not scanning, the screen simply closes.
                        if (PreInstallManager.getInstance(ScanActivity.this).isScanning()) {
                            PreInstallManager.getInstance(ScanActivity.this).setEngineCallback((EngineCallback) null);
                            handler.sendEmptyMessageDelayed(MSG_CHECK_COMPLETE, 1000);
                        } else {
                            ScanActivity.this.finish();
                        }
                    }
                })
                .a(R.string.COM_BTN_CANCEL, new DialogInterface.OnClickListener() {
                    // Second button: closes the dialog and lets the scan continue.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        AlertDialog dialog = alert.b();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        });
        dialog.show();
    }

    /**
     * Information dialog for the cloud option, opened by the info button; a tap outside closes it.
     */
    private void showCloudInfoDialog() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.a(true).a(getResources().getText(R.string.CLOUD_SCAN_TTL01)).b(getResources().getText(R.string.CLOUD_SCAN_DES01)).a(com.telsarix.v3mobilesecurity.soda.R.string.COM_BTN_CLOSE, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = alert.b();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping a row flips its toggle. The change then reaches onCheckedChanged, which
            // saves the preference and restyles the row.
            case R.id.rlPUA: ((ToggleButton) findViewById(R.id.tbPUA)).setChecked( !((ToggleButton) findViewById(R.id.tbPUA)).isChecked()); break;
            case R.id.rlScope: ((ToggleButton) findViewById(R.id.tbScope)).setChecked( !((ToggleButton) findViewById(R.id.tbScope)).isChecked()); break;
            case R.id.rlCloud: ((ToggleButton) findViewById(R.id.tbCloud)).setChecked( !((ToggleButton) findViewById(R.id.tbCloud)).isChecked()); break;
            case R.id.btCloud: showCloudInfoDialog(); break;
            // The scan button runs the animated transition only while the scan has not finished.
            // The analytics label records the PUA and file-scope options; the cloud option is not
            // part of the label.
            case R.id.btnScan: {
                if (scanType != STATE_FINISHED) {
                    runScanTransition(false);
                    invalidateOptionsMenu();
                    // Analytics
                    AnalyticsLogger.sendEvent("검사", "검사", "수동 검사 실행",
                            (((ToggleButton)findViewById(R.id.tbPUA)).isChecked() && ((ToggleButton)findViewById(R.id.tbScope)).isChecked()) ? "옵션 : 설치된 어플리케이션 + PUA + File"
                                    : (((ToggleButton)findViewById(R.id.tbPUA)).isChecked()) ? "옵션 : 설치된 어플리케이션 + PUA"
                                    : (((ToggleButton)findViewById(R.id.tbScope)).isChecked()) ? "옵션 : 설치된 어플리케이션 + File" : "옵션 : 설치된 어플리케이션");

                }
                break;
            }
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; returns 0 when the identifier
     * is not found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Spins the update icon counter-clockwise about its centre, one turn per 1000 ms, repeating
     * until MSG_UPDATE_RESULT clears the animation. It is skipped if the update has already
     * reported.
     */
    private void startIconRotation() {
        if (!updateDone) {
            float fromDegree = 0f;
            float toDegree = -360f;
            RotateAnimation rotateAnim = new RotateAnimation(fromDegree, toDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnim.setDuration(DEFAULT_DELAY * 10);
            rotateAnim.setRepeatCount(Animation.INFINITE);
            rotateAnim.setInterpolator(new LinearInterpolator());
            updateIconView.startAnimation(rotateAnim);
        }
    }

    /**
     * Grows the main ring from 0 to its captured size over 750 ms while its alpha rises over 150
     * ms. The start is delayed 550 ms when the scan button animation is also playing.
     */
    private void animateRingIn(boolean immediately) {
        AnimatorSet animatorSet = new AnimatorSet();

        ValueAnimator animRingSize = ObjectAnimator.ofFloat(progressRing, "ringSize", 0, ringInitSize);
        animRingSize.setDuration(DEFAULT_DELAY * 15 / 2);

        ValueAnimator animRingAlpha = ObjectAnimator.ofInt(progressRing, "ringAlpha", 0, 255);
        animRingAlpha.setDuration(DEFAULT_DELAY * 3 / 2);

        animatorSet.playTogether(animRingSize, animRingAlpha);
        animatorSet.setStartDelay(immediately ? 0 : DEFAULT_DELAY * 11 / 2);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // The update icon appears only if no update result has arrived during the ring
                // animation. Its fade-in hands off to startIconRotation when it ends.
                if (!updateDone) {
                    updateIconView.setImageResource(R.drawable.icon_scan_upda);
                    AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
                    fadeIn.setDuration(DEFAULT_DELAY * 3 / 2);
                    fadeIn.setFillAfter(true);
                    fadeIn.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            startIconRotation();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    updateIconView.startAnimation(fadeIn);
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Slides the percent block and status line up from offset positions while fading them in over
     * 750 ms. The status line starts later: 300 ms after an immediate start, 850 ms otherwise.
     */
    private void animateResultTextIn(boolean immediately) {
        percentLayout.setTranslationY(getResources().getDimensionPixelOffset(R.dimen.height_2));
        percentLayout.setVisibility(View.VISIBLE);
        percentLayout.setAlpha(0);
        percentLayout.animate()
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .alpha(1)
                .setDuration(DEFAULT_DELAY * 15 / 2)
                .setStartDelay(immediately ? 0 : DEFAULT_DELAY * 11 / 2)
                .translationY(0);

        statusText.setTranslationY(getResources().getDimensionPixelOffset(R.dimen.height_3_12));
        statusText.setVisibility(View.VISIBLE);
        statusText.setAlpha(0);
        statusText.animate()
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .alpha(1)
                .setDuration(DEFAULT_DELAY * 15 / 2)
                .setStartDelay(immediately ? DEFAULT_DELAY * 3 : DEFAULT_DELAY * 17 / 2)
                .translationY(0);
    }

    /**
     * Records the scan start time and locks every option row and the scan button. That lock
     * disables the log menu entry and makes onBackPressed treat the scan as begun.
     */
    private void runScanTransition(final boolean immediately) {
        scanStartTime = System.currentTimeMillis();
        findViewById(R.id.rlScope).setClickable(false);
        findViewById(R.id.rlPUA).setClickable(false);
        findViewById(R.id.rlCloud).setClickable(false);
        findViewById(R.id.btCloud).setClickable(false);
        scanButton.setClickable(false);

        // A 200 ms animator from 1 to 0. On an immediate start it has no update listener and only
        // serves as a delay before the rings and text animate in.
        ValueAnimator scanScale = ValueAnimator.ofFloat(1f, 0f).setDuration(DEFAULT_DELAY * 2);
        scanScale.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Sizes are read here, after the delay, so the ring drawables have their laid-out
                // bounds; animateRingOut and animateBackgroundRings reuse these values.
                ringInitSize = progressRing.getInitSize();
                bgRingInitSize = ringBackground1.getInitSize();
                bgRingWidth = ringBackground1.getRingWidth();

                animateRingIn(immediately);
                animateResultTextIn(immediately);
            }
        });

        // On a manual start the button shrinks to nothing, the options fade, the rows slide right
        // by the option list's width with staggered delays, and the last-scan label drops 50 dp
        // while fading.
        if (!immediately) {
            scanScale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scale = (float) animation.getAnimatedValue();
                    scanButton.setScaleX(scale);
                    scanButton.setScaleY(scale);
                }
            });
            scanScale.start();

            LinearLayout optionList = (LinearLayout) findViewById(R.id.llScanOption);
            optionList.animate().alpha(0).setDuration(DEFAULT_DELAY * 5);
            findViewById(R.id.rlInstalledApp).animate().setDuration(DEFAULT_DELAY * 5).setStartDelay(DEFAULT_DELAY * 3).translationX(optionList.getWidth());
            findViewById(R.id.rlScope).animate().setDuration(DEFAULT_DELAY * 5).setStartDelay(DEFAULT_DELAY * 3/2).translationX(optionList.getWidth());
            findViewById(R.id.rlPUA).animate().setDuration(DEFAULT_DELAY * 5).translationX(optionList.getWidth());

            TextView lastScan = (TextView) findViewById(R.id.tvLastScan);
            lastScan.animate().setDuration(DEFAULT_DELAY * 5).translationY(AppActivationChecker.dpToPx(this, 50f)).alpha(0f);
        } else {
            // On an immediate start the options, button and last-scan label are hidden at once
            // through alpha, without motion.
            scanScale.start();
            findViewById(R.id.llScanOption).setAlpha(0);
            findViewById(R.id.btnScan).setAlpha(0);
            findViewById(R.id.tvLastScan).setAlpha(0);
        }
        findViewById(R.id.tvDesc).setVisibility(View.INVISIBLE);
        // The actual scan begins 1000 ms after an immediate start or 1500 ms after a manual one,
        // once the entry animations are mostly done.
        handler.sendEmptyMessageDelayed(MSG_SCAN_TICK, immediately ? DEFAULT_DELAY * 10 : DEFAULT_DELAY * 15);
    }

    /**
     * Does nothing once the user has cancelled. Otherwise the listener is registered before the
     * scanStarted check, and the first call alone clears isStarting and asks the manager to scan
     * with the current type.
     */
    private void notifyScanStarted() {
        if (scanCancelled) return;

        scanManager.addListener(this);
        if(scanStarted)return;
        isStarting=false;
        scanStarted = true;

        if (scanType == TYPE_DEFAULT || scanType == TYPE_GUARD) {
            scanManager.startScan(scanType);
            if (scanType == TYPE_GUARD) {
                // Guard scans record the time of the first run; each later run instead reports the
                // time since that stored first run. A stored value of -1 means nothing has been
                // recorded yet.
                long guardTerm = prefs.getLong("PREF_KEY_GUARDGUIDE_TERM", -1);
                long now = System.currentTimeMillis();
                if (guardTerm < 0) {
                    prefs.putLong("PREF_KEY_GUARDGUIDE_TERM", now);
                } else {
                    AnalyticsLogger.sendTiming("검사", "보안 점검", "보안점검을 다시 실행하는데 걸리는 기간", null, now - guardTerm );
                }
            }
        } else {
            // Quick, custom and cloud scans use the same start call and track the gap between runs
            // under a separate preference key.
            scanManager.startScan(scanType);

            long customScanTerm = prefs.getLong("PREF_KEY_MANUALSCAN_TERM", -1);
            long now = System.currentTimeMillis();
            if (customScanTerm < 0) {
                prefs.putLong("PREF_KEY_MANUALSCAN_TERM", now);
            } else {
                AnalyticsLogger.sendTiming("검사", "검사", "수동검사를 다시 실행하는데 걸리는 기간", null , now - customScanTerm);
            }
        }

    }

    /**
     * Pulses the three background rings outward, starting 0, 250 and 500 ms apart. Each one grows
     * to the captured size over 1000 ms while its progress sweeps, its alpha falls and its width
     * narrows to 1.
     */
    private void animateBackgroundRings() {
        AnimatorSet animatorSet1 = new AnimatorSet();
        ValueAnimator anim1Progress = ObjectAnimator.ofFloat(ringBackground1, "progress", 0, 1);
        ValueAnimator anim1Size = ObjectAnimator.ofFloat(ringBackground1, "ringSize", 0, bgRingInitSize);
        // Alpha starts at 510, twice the usual maximum of 255, and falls to 0 over the run.
        ValueAnimator anim1Alpha = ObjectAnimator.ofInt(ringBackground1, "ringAlpha", 510, 0);
        ValueAnimator anim1Width = ObjectAnimator.ofInt(ringBackground1, "ringWidth", bgRingWidth, 1);
        animatorSet1.playTogether(anim1Progress, anim1Size, anim1Alpha, anim1Width);
        animatorSet1.setDuration(DEFAULT_DELAY * 10);
        animatorSet1.start();

        AnimatorSet animatorSet2 = new AnimatorSet();
        // The second ring sweeps its progress from 1 to 0, opposite to the other two.
        ValueAnimator anim2Progress = ObjectAnimator.ofFloat(ringBackground2, "progress", 1, 0);
        ValueAnimator anim2Size = ObjectAnimator.ofFloat(ringBackground2, "ringSize", 0, bgRingInitSize);
        ValueAnimator anim2Alpha = ObjectAnimator.ofInt(ringBackground2, "ringAlpha", 510, 0);
        ValueAnimator anim2Width = ObjectAnimator.ofInt(ringBackground2, "ringWidth", bgRingWidth, 1);
        animatorSet2.playTogether(anim2Progress, anim2Size, anim2Alpha, anim2Width);
        animatorSet2.setStartDelay(DEFAULT_DELAY * 5 / 2);
        animatorSet2.setDuration(DEFAULT_DELAY * 10);
        animatorSet2.start();

        AnimatorSet animatorSet3 = new AnimatorSet();
        ValueAnimator anim3Progress = ObjectAnimator.ofFloat(ringBackground3, "progress", 0, 1);
        ValueAnimator anim3Size = ObjectAnimator.ofFloat(ringBackground3, "ringSize", 0, bgRingInitSize);
        ValueAnimator anim3Alpha = ObjectAnimator.ofInt(ringBackground3, "ringAlpha", 510, 0);
        ValueAnimator anim3Width = ObjectAnimator.ofInt(ringBackground3, "ringWidth", bgRingWidth, 1);
        animatorSet3.playTogether(anim3Progress, anim3Size, anim3Alpha, anim3Width);
        animatorSet3.setStartDelay(DEFAULT_DELAY * 5);
        animatorSet3.setDuration(DEFAULT_DELAY * 10);
        animatorSet3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // When the last ring ends while the scan is still running, the loop repeats 100 ms
                // later through MSG_RINGS_DONE. After scanRunning clears, the current pulse is the
                // last.
                if (scanRunning) {
                    handler.sendEmptyMessageDelayed(MSG_RINGS_DONE, DEFAULT_DELAY);
                }
            }
        });
        animatorSet3.start();
    }

    /* 검사 시작 */
    public void startScan() {
        // Reached from the delayed MSG_SCAN_TICK. The cancel check stops a scan from starting if
        // the user cancelled during the entry animation.
        if (scanCancelled) return;
        scanRunning = true;
        animateBackgroundRings();
        notifyScanStarted();
    }

    /**
     * Every finish from this screen, including the dialog and completion-view paths, plays the
     * slide-out-to-right transition.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * Each toggle writes its preference key and swaps its row's background, title colour and
     * description. The PUA description is hidden while PUA is on instead of having its text
     * changed.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch(buttonView.getId()) {
            // 검사 옵션 상태 변화에 따라서 설정값 변화
            case R.id.tbScope:
                prefs.putBoolean("scandetail", isChecked);
                if (isChecked) {
                    findViewById(R.id.rlScope).setBackgroundResource(R.drawable.scan_box_on);
                    ((TextView) findViewById(R.id.tvScope)).setTextColor(ContextCompat.getColor(this, R.color.B));
                    ((TextView) findViewById(R.id.tvScopeDesc)).setText(R.string.SURVEY_SCAN_DES03);
                } else {
                    findViewById(R.id.rlScope).setBackgroundResource(R.drawable.scan_box_off);
                    ((TextView) findViewById(R.id.tvScope)).setTextColor(ContextCompat.getColor(this, R.color.K));
                    ((TextView) findViewById(R.id.tvScopeDesc)).setText(R.string.SCAN_DES021);
                }
                break;
            case R.id.tbPUA:
                prefs.putBoolean("scanpua", isChecked);
                if (isChecked) {
                    findViewById(R.id.rlPUA).setBackgroundResource(R.drawable.scan_box_on);
                    ((TextView) findViewById(R.id.tvPUA)).setTextColor(ContextCompat.getColor(this, R.color.B));
                    findViewById(R.id.tvPUADesc).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.rlPUA).setBackgroundResource(R.drawable.scan_box_off);
                    ((TextView) findViewById(R.id.tvPUA)).setTextColor(ContextCompat.getColor(this, R.color.K));
                    findViewById(R.id.tvPUADesc).setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tbCloud:
                prefs.putBoolean("scancloud", isChecked);
                if (isChecked) {
                    findViewById(R.id.rlCloud).setBackgroundResource(R.drawable.scan_box_on);
                    ((TextView) findViewById(R.id.tvCloud)).setTextColor(ContextCompat.getColor(this, R.color.B));
                    ((TextView) findViewById(R.id.tvCloudDesc)).setText(getResources().getText(R.string.SURVEY_SCAN_DES04));
                } else {
                    findViewById(R.id.rlCloud).setBackgroundResource(R.drawable.scan_box_off);
                    ((TextView) findViewById(R.id.tvCloud)).setTextColor(ContextCompat.getColor(this, R.color.K));
                    ((TextView) findViewById(R.id.tvCloudDesc)).setText(getResources().getText(R.string.SCAN_DES021));
                }
            default:
                break;
        }
    }

    @Override
    public void onUpdateStarted() {
        // Each stage callback below records its code in lastMessageId and posts it to the handler,
        // so the view changes happen on the main thread.
        if(isStarting)return;
        lastMessageId = MSG_UPDATE_SCAN;
        handler.sendEmptyMessage(MSG_UPDATE_SCAN);

    }

    @Override
    public void onUpdateFinished(int result) {
        if(isStarting)return;
        lastMessageId = MSG_UPDATE_RESULT;
        handler.sendMessage(handler.obtainMessage(MSG_UPDATE_RESULT, result, 0));

        if (scanType == TYPE_DEFAULT) {
            // Only default scans act on the update result. Any value other than 1 or -6 is
            // reported through DetectionReporter and counts as one weakpoint on the results panel.
            if (result != 1 && result != -6) {
                DetectionReporter.getInstance().report(true, result, getApplicationContext());
                threatDetected = true;
            }
        }
    }

    @Override
    public void onAppScanStarted() {
        if(isStarting)return;
        handler.sendEmptyMessage(MSG_APPS_SCAN);
        lastMessageId = MSG_APPS_SCAN;
    }

    @Override
    public void onAppScanFinished(boolean needFull, int totalScanned, int totalSkipped, int totalInfected) {
        // The final scanned and infected totals replace any values left by progress callbacks,
        // before the results panel reads them.
        if(isStarting)return;
        scannedCount = totalScanned;
        infectedCount = totalInfected;
        handler.sendEmptyMessage(MSG_APPS_RESULT);
        handler.sendMessage(handler.obtainMessage(MSG_APPS_RESULT, totalInfected, 0));
        lastMessageId = MSG_APPS_RESULT;
    }

    @Override
    public void onDeviceScanStarted() {
        if(isStarting)return;
        handler.sendEmptyMessage(MSG_DEVICE_SCAN);
        lastMessageId = MSG_DEVICE_SCAN;
    }

    @Override
    public void onDeviceScanFinished(int state) {
        if(isStarting)return;
        deviceIssueFlags = state;
        // Because stage codes ascend, the device-result status is posted only if no later stage
        // such as privacy or apps has posted yet. For example, after MSG_APPS_SCAN (1007) the
        // flags are still stored, but the status text is left alone.
        if (lastMessageId < MSG_DEVICE_RESULT) {
            handler.sendEmptyMessage(MSG_DEVICE_RESULT);
            lastMessageId = MSG_DEVICE_RESULT;
        }
    }

    @Override
    public void onPrivacyScanStarted() {
        if(isStarting)return;
        handler.sendEmptyMessage(MSG_PRIVACY_SCAN);
        lastMessageId = MSG_PRIVACY_SCAN;
    }

    @Override
    public void onPrivacyScanFinished() {
        if(isStarting)return;
        handler.sendEmptyMessage(MSG_PRIVACY_RESULT);
        lastMessageId = MSG_PRIVACY_RESULT;
    }

    @Override
    public void onAppScanProgress(int percent, int scanned, int total) {
        // The callback's percent, scanned count and total travel in arg1, arg2 and obj.
        // dispatchMessage casts obj back to Integer.
        if(isStarting)return;
        scannedCount = scanned;
        handler.sendMessage(handler.obtainMessage(MSG_APPS_PROGRESS, percent, scanned, total));
    }

    @Override
    public void onScanFinished() {
        // While isStarting is set, the finish event only clears the flag and, if no scan has
        // started and none was cancelled, starts one with the current type. Otherwise it ends this
        // screen's scan.
        if(isStarting)
        {
            isStarting=false;
            if((!scanStarted)&&(!scanCancelled)){
                scanStarted=true;
                PreInstallManager.getInstance(ScanActivity.this).startScan(scanType);
            }
        }
        else
        {
            scanRunning = false;
            // Stops the cancel-polling loop so the results sequence is not scheduled a second time
            // from MSG_CHECK_COMPLETE.
            handler.removeMessages(MSG_CHECK_COMPLETE);
            // The STATE_FINISHED check lets only the first finish event fill the ring, schedule
            // the result fade and, for default scans, save the completion flag and start
            // StaticService.
            if (scanType != STATE_FINISHED) {
                PreInstallManager.getInstance(this).removeListener(this);
                handler.sendEmptyMessage(MSG_PROGRESS_FULL);
                scheduleResultFade();
                if (scanType == TYPE_DEFAULT) {
                    prefs.putBoolean("initscancompleted", true);
                    StaticService.start(this);
                }
                scanType = STATE_FINISHED;
            }
        }
    }

    /**
     * Returns null when the icon cannot be loaded for any reason; rotateAppIcon then keeps the
     * previous image.
     */
    private Drawable loadAppIcon(String packageName) {
        PackageManager packageManager = getPackageManager();
        Drawable appIcon = null;
        try {
            appIcon = packageManager.getApplicationIcon(packageName);
        } catch (Exception e){}
        return appIcon;
    }

    /**
     * Fallback package listing through the shell command for third-party packages. Each output
     * line has the form "package:<name>", and substring(8) drops the eight-character prefix. Any
     * exception makes the whole result null.
     */
    private ArrayList<String> listUserPackagesViaShell() {
        ArrayList<String> packages = new ArrayList<>();
        Runtime runtime = Runtime.getRuntime();
        try {
            Process process = runtime.exec("pm list package -3");
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String info;
            while ((info = br.readLine())!=null) {
                // Names containing the excluded package fragment are skipped here, as in
                // listInstalledUserPackages.
                if (info.startsWith("package:") && !info.contains("com.telsarix.")) packages.add(info.substring(8));
            }
        } catch (Exception e){
            packages = null;
        }
        return packages;
    }

    /**
     * Builds the icon list from installed apps. A null list from the package manager gives null,
     * and an exception falls back to the shell listing.
     */
    private ArrayList<String> listInstalledUserPackages() {
        ArrayList<String> packages = new ArrayList<>();

        PackageManager packageManager = getPackageManager();
        List<ApplicationInfo> apps;
        try {
            apps = packageManager.getInstalledApplications(PackageManager.GET_SIGNATURES);
            if (apps == null) { return null; }
        } catch (Exception e) {
            // The helper call receives a tag and the failure text before the shell fallback is
            // used.
            b_2.c().a(new n("AVScanAct").a("ScanActExcept", "package manager died"));
            return listUserPackagesViaShell();
        }
        for (ApplicationInfo applicationInfo : apps) {
            // Entries with no flags at all and system apps are skipped. An entry must have both a
            // source directory and a package name, outside the excluded name fragment, to be kept.
            if (applicationInfo.flags == 0) continue;
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) continue;
            if (applicationInfo.sourceDir != null && applicationInfo.packageName != null && !applicationInfo.packageName.contains("com.telsarix.") ) packages.add(applicationInfo.packageName);
        }
        return packages;
    }

    /**
     * Shows the next installed app's icon and re-posts itself every 1000 ms while the scan runs.
     * The new fade-in starts 110 ms in, just after the 100 ms fade-out time.
     */
    private void rotateAppIcon() {
        if (!scanRunning) return;

        AlphaAnimation fadeout = new AlphaAnimation(1f, 0f);
        fadeout.setFillAfter(true);
        fadeout.setDuration(DEFAULT_DELAY);
        iconView.startAnimation(fadeout);

        Drawable iconDrawable;
        if (installedPackages != null && installedPackages.size() > 0) {
            // An index past the end wraps to 0, e.g. index 10 on a 10-item list shows item 0. An
            // empty or null list falls back to the launcher icon.
            if (startIconIndex > (installedPackages.size() - 1)) startIconIndex = 0;
            iconDrawable = loadAppIcon(installedPackages.get(startIconIndex));
        } else {
            iconDrawable = ContextCompat.getDrawable(this, R.drawable.ic_launcher);
        }
        if (iconDrawable != null) {
            iconView.setImageDrawable(iconDrawable);
        }
        AlphaAnimation fadein = new AlphaAnimation(0f, 1f);
        fadein.setFillAfter(true);
        fadein.setDuration(DEFAULT_DELAY);
        fadein.setStartOffset(DEFAULT_DELAY + 10);
        iconView.startAnimation(fadein);

        startIconIndex++;

        if (scanRunning) handler.sendEmptyMessageDelayed(MSG_ROTATE_ICON, DEFAULT_DELAY * 10);
    }

    /**
     * Uses the current time modulo the app count as a cheap varying start point. For example, a
     * time ending in ...1234567 ms with 10 apps gives index 7; an empty or null list gives 0.
     */
    private int pickStartIconIndex() {
        int randomIndex = 0;

        if (installedPackages != null) {
            int appCount = installedPackages.size();
            if (appCount > 0) {
                randomIndex = (int) (System.currentTimeMillis() % (long)appCount);
            }
        }
        return randomIndex;
    }

    /**
     * Integer division truncates, so 2999 ms elapsed counts as 2 seconds.
     */
    private long getSeconds(long startTime){
        long milliseconds = System.currentTimeMillis() - startTime;
        return milliseconds/1000;
    }

    /**
     * Runs on the main thread for every message posted by the scan callbacks and the animation
     * steps.
     */
    private void dispatchMessage(Message msg) {
        switch(msg.what) {
            case MSG_SCAN_TICK: startScan(); break;
            case MSG_UPDATE_SCAN: statusText.setText(R.string.SCAN_UPDA_DES02); break;
            case MSG_UPDATE_RESULT:
                updateDone = true;
                updateIconView.clearAnimation();
                updateIconView.setVisibility(View.INVISIBLE);
                // Chooses the update status text by the update result: 1, -6, and every other
                // value each get their own string.
                if (msg.arg1 == 1) statusText.setText(R.string.SCAN_UPDA_DES03);
                else if (msg.arg1 == -6) statusText.setText(R.string.SCAN_UPDA_DES01);
                else statusText.setText(R.string.SCAN_UPDA_DES05); break;
            case MSG_DEVICE_SCAN:
                statusText.setText(R.string.SCAN_DEVI_DES01);
                iconView.setImageResource(R.drawable.icon_scan_devi);
                iconView.setVisibility(View.VISIBLE);
                break;
            case MSG_DEVICE_RESULT: statusText.setText(R.string.SCAN_DEVI_DES02); break;
            case MSG_PRIVACY_SCAN:
                statusText.setText(R.string.SCAN_PRIV_DES01);
                iconView.setImageResource(R.drawable.icon_scan_priv);
                break;
            case MSG_PRIVACY_RESULT: statusText.setText(R.string.SCAN_PRIV_DES02); break;
            case MSG_APPS_SCAN:
                statusText.setText(R.string.SCAN_APPS_DES01);
                rotateAppIcon();
                break;
            case MSG_APPS_RESULT: statusText.setText(R.string.SCAN_APPS_DES02); break;
            case MSG_APPS_PROGRESS:
                // A negative scanned count left over from earlier callbacks is clamped to 0 here.
                if (scannedCount < 0) scannedCount = 0;
                // Progress arrives in tenths of a percent, 0 to 1000. Once it has exceeded 200,
                // the scanned/total count stays visible.
                if (msg.arg1 > 200) {
                    countVisible = true;
                    countText.setVisibility(View.VISIBLE);
                }
                // Values above 1000 are skipped until the count line is visible; once visible they
                // are drawn as they are.
                if (!countVisible && msg.arg1 > 1000) break;

                // For example, arg1 = 457 sets the ring to 0.457 and shows "45" as the percent,
                // through integer division by 10.
                progressRing.setProgress((float)(msg.arg1) / 1000f);
                String countPattern = getResources().getText(R.string.SCAN_APPS_TXT03).toString();
                String countStr = String.format(countPattern, msg.arg2, ((Integer) msg.obj).intValue());
                countText.setText(countStr);
                percentText.setText(String.format(Locale.ROOT, "%d", msg.arg1 / 10));
                break;
            case MSG_PROGRESS_FULL:
                progressRing.setProgress(1f);
                break;
            case MSG_CHECK_COMPLETE:
                // Cancel-polling loop: rechecks each second while the manager is still scanning.
                // When it stops, this ends the screen like onScanFinished but does not start
                // StaticService.
                if (PreInstallManager.getInstance(this).isScanning()) {
                    handler.sendEmptyMessageDelayed(MSG_CHECK_COMPLETE, 1000);
                } else {
                    scanRunning = false;
                    PreInstallManager.getInstance(this).removeListener(this);
                    handler.sendEmptyMessage(MSG_PROGRESS_FULL);
                    scheduleResultFade();
                    if (scanType == TYPE_DEFAULT) {
                        prefs.putBoolean("initscancompleted", true);
                    }
                    scanType = STATE_FINISHED;
                }
                break;
            case MSG_RINGS_DONE:
                animateBackgroundRings();
                break;
            case MSG_SHOW_RESULT:
                animateRingOut();
                break;
            case MSG_ROTATE_ICON:
                rotateAppIcon();
                break;
        }
    }

    /**
     * setBackground needs API 16. Older devices use the older setBackgroundDrawable for the same
     * result.
     */
    private void setViewBackground(View v, Drawable background) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackgroundDrawable(background);
        } else {
            v.setBackground(background);
        }
    }
}
