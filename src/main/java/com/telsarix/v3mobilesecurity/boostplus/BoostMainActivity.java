/*
 * Shows how much device memory is in use and lists running apps that can be freed, then runs a
 * boost and shows a result screen with an ad banner. On Android O and later, `init` runs only once
 * usage access is granted; otherwise it runs directly from `onCreate`. `init` starts
 * `MemoryInfoLoader`, which fills the list through `onItemScanned` and ends with `onScanFinished`.
 * Each toggle of a row updates the checked flags, the exclusion string stored under
 * "exce_app_list", and the derived ratios (`selectedSize`, `optPercentage`, `optAngle`).
 * `startBoost` hands the adapter's items to `BoostTask`, which reports back through
 * `onCountChanged` and `onResultReady`. If nothing can be boosted, `updateSelection` jumps
 * straight to `showResult`.
 */
package com.telsarix.v3mobilesecurity.boostplus;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarix.v3mobilesecurity.ad.AdActivity;
import com.telsarix.v3mobilesecurity.ad.AdUtils;
import com.telsarix.v3mobilesecurity.ahnlabshop.TelsarixShopEventValue;
import com.telsarix.v3mobilesecurity.ahnlabshop.TelsarixShopEventMgr;
import com.telsarix.v3mobilesecurity.ahnlabshop.TelsarixShopFloating;
import com.telsarix.v3mobilesecurity.boostplus.adapter.ExceptionAppItem;
import com.telsarix.v3mobilesecurity.boostplus.adapter.ProcessAdapter;
import com.telsarix.v3mobilesecurity.boostplus.listener.BoostListener;
import com.telsarix.v3mobilesecurity.boostplus.task.BoostTask;
import com.telsarix.v3mobilesecurity.boostplus.task.MemoryInfoLoader;
import com.telsarix.v3mobilesecurity.boostplus.util.MemoryUtils;
import com.telsarix.v3mobilesecurity.database.ReportDbHandler;
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLogger;
import com.telsarix.v3mobilesecurity.main.DeviceInfo;
import com.telsarix.v3mobilesecurity.main.PreferenceStore;
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp;
import com.telsarix.v3mobilesecurity.permission.PermissionCallback;
import com.telsarix.v3mobilesecurity.permission.PermissionChecker;
import com.telsarix.v3mobilesecurity.permission.PermissionType;
import com.telsarix.v3mobilesecurity.setting.FeatureAlarmReceiver;
import com.telsarix.v3mobilesecurity.soda.R;
import com.telsarix.boostermodule.internal.ui.view.ArcProgressView;
import com.telsarix.v3mobilesecurity.view.TooltipHelper;
import com.telsarix.v3mobilesecurity.view.TooltipKt;
import com.fenchtose.tooltip.Tooltip;

import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import listener.ItemClickListener;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.Locale;

/**
 * Serves as the listener for the loader and boost task, for view and row clicks, and for the
 * permission checker, so all of these callbacks share the fields below.
 */
public class  BoostMainActivity extends AdActivity implements BoostListener, View.OnClickListener,
                                        ItemClickListener, PermissionCallback {

    private ProcessAdapter adapter = null;
    private ArcProgressView memArc = null;
    private ArcProgressView progressArc = null;
    private FrameLayout pinLayout = null;
    private TextView valueText = null;
    private ProgressBar progressBar = null;
    private TextView countText = null;
    private Dialog dialog = null;
    private Tooltip tipPopup = null;
    /**
     * Read once in `init` and used by `loadMemoryInfo` and `computeRatio`. `updateSelection` reads
     * its own fresh total instead.
     */
    private float totalMemory = 0.0f;
    private float availMemory = 0.0f;
    /**
     * Sum of `memorySize` over the checked items, set by `updateSelection` and written to the
     * report database once the boost finishes.
     */
    private long selectedSize = 0;
    /**
     * Whole percent of total memory taken by the checked items. It is raised to 1 when at least
     * one item is checked but the share rounds down to 0.
     */
    private int optPercentage = 0;
    /**
     * Comes from the `START_FROM` intent extra and stays -1 when it is absent. Only
     * `ACTIVITY_EVENT` makes `showShopEvent` display the promotion.
     */
    private int startSource = -1;

    /**
     * 정리비율
     */
    private float cleanedRatio = 0.0f;

    /**
     * 최적화
     */
    private float optAngle = 0.0f;

    /**
     * 백버튼 활성화
     */
    private boolean backEnabled = true;

    /**
     * 결과화면 출력 상태 여부
     */
    private boolean resultShown = false;

    /**
     * 퀵부스트 상태
     */
    private boolean autoRun = false;

    /**
     * 톱니 버튼 이미지 활성화 여부
     */
    private boolean settingIconReady = false;

    /**
     * 메모리 로드 태스크
     */
    private MemoryInfoLoader loadTask;

    /**
     * 애니메이션 시간 100 고정
     */
    private final long duration = 100;

    /**
     * 툴팁 표시 대기
     */
    private boolean tipPending = false;

    /**
     * 상태바 밝은 배경 여부
     */
    private boolean lightStatusBar = true;

    /**
     * Runs the promotion coroutine on the main thread and is cancelled in `onDestroy`, so a
     * pending floating event ends with the activity.
     */
    private final CoroutineScope shopScope = CoroutineScopeKt.MainScope();

    // BoostListener
    @Override
    public void onItemScanned(ExceptionAppItem item){
        // A null item stands for a scan step that adds no row, so only the progress advances.
        if(item == null){
            progressBar.setProgress(progressBar.getProgress() + 1);
            return;
        }

        // An item without a package name carries the expected `totalCount`, so it resets the bar's
        // maximum and progress instead of adding a row.
        if(item.packageName == null){
            progressBar.setMax(item.totalCount);
            progressBar.setProgress(0);
            return;
        }

        // Every real item both becomes a row and advances the bar by one step.
        adapter.addItem(item);
        progressBar.setProgress( progressBar.getProgress() + 1);
    }

    // BoostListener
    @Override
    public void onScanFinished(){
        // This may already switch to the result screen when the list is empty, or when quick boost
        // has nothing checked. The percent text is still set afterwards from the arc's current
        // value.
        updateSelection();
        int fromPercent = memArc.getPercent();

        String percentStr = String.format(Locale.getDefault(), "%d", fromPercent);
        valueText.setText(percentStr);

        adapter.completeLoading();
        adapter.refreshList();

        // Quick boost runs without user choice, so the hint toast, and the tooltip it queues,
        // appear only in a manual run.
        if(!autoRun) {
            showExcludeToast();
        }

        // Together with `invalidateOptionsMenu`, this makes `onPrepareOptionsMenu` swap in the
        // setting icon and possibly show the first-time tooltip.
        settingIconReady = true;
        invalidateOptionsMenu();
    }

    /**
     * The first report (pos 0) starts one ring animation sized for all `max` steps. Every report
     * then shows progress such as "3/12".
     */
    @Override
    public void onCountChanged(int pos, int max) {
        if (pos == 0) {
            startCountAnimation(max);
        }
        String countStr = String.format(Locale.getDefault(),"%d/%d", pos, max);

        countText.setText(countStr);
    }

    // ArcProgressView's completed listener
    public void onArcEvent(ArcProgressView.AnimationType evtype){
        // When the arc finishes its TYPE_SUB animation in quick-boost mode, the boost starts with
        // no button press. In a manual run, the same event does nothing.
        switch(evtype){

            case TYPE_SUB:
                if(autoRun)
                startBoost();
                break;

            default:
                break;
        }
    }

    /**
     * End of a real boost. It fades the result layout in and the progress layout out, and animates
     * the status bar from the boost color to the background color. It then logs the boost, shows
     * the banner, schedules the next boost alarm, and stores the outcome.
     */
    @Override
    public void onResultReady() {
        ConstraintLayout container = findViewById(R.id.layout_boostmain_result);
        container.setAlpha(0.0f);
        container.setVisibility(View.VISIBLE);
        container.animate().alpha(1).setDuration(duration).start();

        // Kept in a field so `onColorAnimated` can switch to this icon style only in the second
        // half of the color animation.
        lightStatusBar = getResources().getBoolean(R.bool.isLightStatusBarBackground);
        TooltipHelper.INSTANCE.setStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.Background_layer00), lightStatusBar);

        // Fades the status bar from `mainColorSafe` to `Background_layer00` over the fixed 100 ms
        // duration. `onColorAnimated` applies each step.
        ValueAnimator va = ValueAnimator.ofArgb(ContextCompat.getColor(this, R.color.mainColorSafe), ContextCompat.getColor(this, R.color.Background_layer00));
        va.setDuration(duration);
        va.addUpdateListener(valueAnimator -> onColorAnimated(valueAnimator));
        va.start();

        ConstraintLayout viewToFade = findViewById(R.id.layout_progress);
        viewToFade.animate().alpha(0).setDuration(duration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The progress layout is removed only after its fade ends, so it does not
                        // vanish abruptly.
                        findViewById(R.id.layout_progress).setVisibility(View.GONE);
                    }
                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }
                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                }).start();

        setResultTexts();
        // `resultShown` blocks later tooltips and any reprocessing of the exception list, and back
        // navigation is allowed again after the boost.
        resultShown = true;
        backEnabled = true;

        showShopEvent();

        AnalyticsLogger.INSTANCE.logSelectContent(this, "부스터",
                "광고",
                "부스터",
                "");

        addADView(container);
        setBannerSpot(AdUtils.AD_SPOT_TYPE.BOOSTER);

        V3MobileSecurityApp.Companion.getApp().setRestoreDb(false);

        FeatureAlarmReceiver.scheduleBoostAlarm(this);

        // `optAngle` is a fraction, stored as a whole percent; for example, 0.42 is written as 42,
        // together with the selected byte sum.
        new ReportDbHandler().updateLatestBoost(
                (int) (optAngle * 100),
                selectedSize
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1000 is the one `onClick` uses to open `BoostExceptionListActivity`. Its
        // result is applied only on `RESULT_OK` while the selection screen is still showing.
        if(1000 == requestCode){
            if(RESULT_OK != resultCode){
                return;
            }

            if(resultShown){
                return;
            }

            // Re-reads the stored exclusion list into each row's checked flag, then recomputes the
            // totals and arc.
            refreshExcludedApps();
            updateSelection();
            return;
        }

        // Returning from the usage-access request. On O and later, `init` runs only if access is
        // now granted; below O, it always runs.
        if(requestCode == PermissionType.BOOST.getRequestCode() || requestCode == PermissionType.BOOST_AUTO.getRequestCode())
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 권한 획득 시
                if (!needsUsageAccess()) {
                    init();
                }
            }else
            {
                init();
            }
        }
    }

    /**
     * 마지막 사용 상태 기록
     */
    private void saveBoostState() {
        // Saves the last optimization state and time. `showResult` later reads "optangle_memory"
        // back from here.
        SharedPreferences.Editor editor= PreferenceStore.getEditor(this);
        editor.putFloat("optangle_memory", optAngle);
        editor.putInt("opt_percentage", optPercentage);
        editor.putLong("boost_last_time", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * 링 애니메이션 갱신
     */
    private void onRingAnimated(ValueAnimator va) {
        // The animated value runs from 0 to 1. The pin sweeps 270 degrees starting at 225: 0 gives
        // 225, 0.5 gives 360, and 1 gives 495 (that is, 135).
        Object value = va.getAnimatedValue();
        if (value != null)
        {
            float angle = (float) value;
            progressArc.setMainProgress(angle); // 링
            pinLayout.setRotation(225 + 270 * angle); // 핀
        }
    }

    /**
     * 상태바 색상 변경 애니메이션
     */
    private void onColorAnimated(ValueAnimator va)
    {
        // During the first 50 ms of the 100 ms animation, the icons stay in the non-light style.
        // After that they follow `lightStatusBar`.
        long currentTime = va.getCurrentPlayTime();
        boolean light = currentTime < duration / 2 ? false : lightStatusBar;

        Object value = va.getAnimatedValue();
        if(value != null){
            // `ofArgb` produces `Integer` values, so the cast matches what the animator supplies.
            int color = (Integer) value;
            TooltipHelper.INSTANCE.setStatusBarColor(getWindow(), color, light);
        }
    }

    /**
     * 링 애니메이션
     */
    private void startCountAnimation(int max)
    {
        // Each step lasts the task's step delay plus 40 ms. For example, a 60 ms delay with 12
        // items gives 100 ms per step and a 1200 ms ring. When `max` is 0, the duration is 0.
        int stepDuration = (int) BoostTask.getStepDelay(max) + 40;// Calculate the duration of each step dynamically
        int totalDuration = stepDuration * max; // Calculate total animation duration

        ValueAnimator va = ValueAnimator.ofFloat(0, 1); // Valid Range: 0 to 1
        va.setDuration(totalDuration);
        va.setInterpolator(new LinearInterpolator());
        va.addUpdateListener(valueAnimator -> onRingAnimated(valueAnimator));
        va.start();
    }

    /**
     * 부스터 결과 리포트
     */
    private void setResultTexts()
    {
        // On O and later, a fixed title is shown. Below O, the title includes `cleanedRatio` as a
        // percent; for example, 0.18 shows 18.
        String title = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ?
                                getString(R.string.BOOSTER_RESULT_TTL02)
                                :  getString(
                                        R.string.BOOSTER_RESULT_TTL01,
                                        (int)(cleanedRatio * 100));

        ((TextView)findViewById(R.id.text_result)).setText(title);

        String subTitle = getString(R.string.BOOSTER_RESULT_DES01);

        ((TextView)findViewById(R.id.text_result_des)).setText(subTitle);
    }

    /**
     * 결과 화면
     */
    private void showResult(String description) {
        // This path skips `BoostTask`. The arc value is read back from the preference that
        // `updateSelection` saved just before calling this.
        optAngle = PreferenceStore.getFloat(this, "optangle_memory", 0.0f);

        ConstraintLayout container = findViewById(R.id.layout_boostmain_result);
        container.setAlpha(0.0f);
        container.setVisibility(View.VISIBLE);
        container.animate().alpha(1).setDuration(duration).start();

        // Unlike `onResultReady`, this fades out the selection layout, because the progress layout
        // was never shown on this path.
        ConstraintLayout viewToFade = findViewById(R.id.layout_boostmain_select);
        viewToFade.animate().alpha(0).setDuration(duration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        findViewById(R.id.layout_boostmain_select).setVisibility(View.GONE);
                    }
                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }
                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                }).start();

        ((TextView)findViewById(R.id.text_result_des)).setText(description);
        ((TextView)findViewById(R.id.text_result)).setText(R.string.BOOSTER_RESULT_TTL02);
        // This path leaves out the report database update and alarm scheduling that
        // `onResultReady` performs.
        resultShown = true;
        backEnabled = true;

        showShopEvent();

        AnalyticsLogger.INSTANCE.logSelectContent(this, "부스터",
                "광고",
                "부스터",
                "");

        addADView(container);
        setBannerSpot(AdUtils.AD_SPOT_TYPE.BOOSTER);
    }

    /**
     * 프로모션 이벤트 출현
     */
    private void showShopEvent(){
        // The promotion appears only when the activity was opened from the promotion event. The
        // floating view is attached to the window's root view.
        if(startSource == TelsarixShopEventValue.ACTIVITY_EVENT){
            final TelsarixShopFloating shopFloating = new TelsarixShopFloating();
            // `showFloatingEvent` is a suspend call, so it runs in `shopScope` with the
            // coroutine's continuation passed explicitly.
            BuildersKt.launch(shopScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> shopFloating.showFloatingEvent(this,
                            (ViewGroup) getWindow().getDecorView().getRootView(), TelsarixShopEventMgr.Companion.getImageUrl(), continuation));

            AnalyticsLogger.INSTANCE.logSelectContent(this, null,
                    "프로모션",
                    "프로모션 응모 발생",
                    "부스터");
        }
    }

    /**
     * 제외되지 않은 앱이 존재 시
     */
    private void showExcludeToast(){
        // The toast and the pending tooltip appear only when at least one app is listed.
        // `tipPending` is read in `onPrepareOptionsMenu`.
        if(adapter.getItemCount() > 0) {
            Toast.makeText(this, R.string.BOOSTER_TOAST01, Toast.LENGTH_SHORT).show();
            tipPending = true;
        }
    }

    /**
     * 툴팁 출력
     */
    private void showTip(View anchorView){
        // No tooltip is shown once the result screen is up.
        if(resultShown)
            return;

        // The dismiss callback clears `tipPopup`, so `dismissTip` does not dismiss a popup that is
        // already gone.
        tipPopup = TooltipKt.createTooltip(
                                this,
                                getString(R.string.BOOSTER_TIP01),
                                (ViewGroup) findViewById(R.id.layout_root),
                                anchorView,
                                () -> clearTip());
        // Marks the tip as seen, so `onPrepareOptionsMenu` will not show it again on later
        // launches.
        PreferenceStore.putBoolean(this, "PREF_SETTING_FIRST", true);
    }

    /**
     * 사용 제한 액세스 필요 창 출력
     */
    private void requestUsageAccess() {
        // The checker reports back to this activity. A type change finishes it, and a granted
        // permission arrives through `onActivityResult`. Callers catch any exception thrown here.
        PermissionChecker checker = new PermissionChecker(this);
        checker.setCallback(this);
        checker.checkPermission(PermissionType.BOOST, true);
    }

    /**
     * 부스터 실행
     */
    private void startBoost(){

        // Any open tooltip is closed first, and back navigation is blocked until a result screen
        // re-enables it.
        dismissTip();

        backEnabled = false;

        // Saved before the task starts, so the stored state matches the selection being boosted.
        saveBoostState();

        AnalyticsLogger.INSTANCE.logSelectContent(this,   "부스터",
                "부스터",
                "부스터 실행",
                null );

        TooltipHelper.INSTANCE.setStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.mainColorSafe), false);

        findViewById(R.id.layout_progress).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_boostmain_select).setVisibility(View.GONE);
        // The task receives the adapter's list, including unchecked items. Its progress comes back
        // through `onCountChanged` and it ends in `onResultReady`.
        BoostTask task = new BoostTask( this );
        task.setListener(this );
        task.setItems(adapter.getItems());
        task.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
    }

    /**
     * Sets each row's checked flag to the opposite of its presence in the stored exclusion string,
     * then redraws every row.
     */
    private void refreshExcludedApps(){
        List<ExceptionAppItem> items = adapter.getItems();

        for (ExceptionAppItem item : items) {
            item.checked = isExcluded(item.packageName) ? false : true;
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 뷰 초기화
     */
    private void init() {
        // Every listener callback relies on the views and adapter assigned here, so this must run
        // before the loader is started at the end.
        final Intent i = getIntent();
        autoRun = i.getBooleanExtra("boostautorun", false);
        startSource = i.getIntExtra(TelsarixShopEventValue.START_FROM, -1);

        initToolbar();

        memArc = findViewById(R.id.view_boost_meminfo);
        memArc.setArcWidth(getResources().getDimensionPixelOffset(R.dimen.arc_progress_boost_width));
        // Wraps `onArcEvent` in a Kotlin function type, which has to return `Unit`.
        memArc.setOnCompletedListener(type -> { onArcEvent(type); return Unit.INSTANCE; });
        progressBar = findViewById(R.id.progressinfo);
        countText = findViewById(R.id.text_count);
        progressArc = findViewById(R.id.view_boost_progress);
        progressArc.setArcWidth(getResources().getDimensionPixelOffset(R.dimen.arc_progress_boost_width));
        progressArc.setColors(ContextCompat.getColor(this, R.color.Tranparant_15p_W), ContextCompat.getColor(this, R.color.Text_White));

        pinLayout = findViewById(R.id.layout_pin);
        valueText = findViewById(R.id.text_value);
        memArc.setTextView(valueText);

        final RecyclerView recycler = findViewById(R.id.recycler);
        adapter = new ProcessAdapter();
        adapter.setListener(this);
        recycler.setAdapter(adapter);

        Button startBtn = (Button)findViewById(R.id.startboostbtn);
        startBtn.setOnClickListener(this);
        startBtn.setStateListAnimator(null);

        // Both readings are taken once per `init`. The arc's starting fill and `computeRatio` both
        // depend on them.
        totalMemory = MemoryUtils.getTotalMemory(this);

        availMemory = MemoryUtils.getAvailableMemory(this);

        PreferenceStore.putBoolean(this, "booster_inform", false);

        loadMemoryInfo();
    }

    /**
     * 타이틀 바 구성
     */
    private void initToolbar(){
        // Uses the layout's toolbar as the action bar with an up arrow. `onOptionsItemSelected`
        // routes that arrow through `onBackPressed`.
        final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setTitle(R.string.MENU_BOOSTER);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * 레이아웃 버튼 등록
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The start button runs the boost directly. Quick boost instead starts it from
            // `onArcEvent`.
            case R.id.startboostbtn:
                startBoost();
                break;

            // The setting view lives in the menu's action view. It opens the exclusion list for
            // result code 1000 and marks the first-time tip as seen, so refreshing the menu does
            // not show it.
            case R.id.setting:
                Intent i = new Intent(this, BoostExceptionListActivity.class);
                startActivityForResult(i, 1000);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                AnalyticsLogger.INSTANCE.logSelectContent(this, "부스터",
                        "부스터",
                        "부스터 예외 설정",
                        null);

                PreferenceStore.putBoolean(this, "PREF_SETTING_FIRST", true);
                invalidateOptionsMenu();
                break;

            default:
                break;
        }
    }

    /**
     * Goes through `onBackPressed`, so it is ignored while a boost is running.
     */
    public void onClickForFinish(View v){
        onBackPressed();
    }

    /**
     * 액티비티 시작
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setBannerSpot(AdUtils.AD_SPOT_TYPE.BOOSTER);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_boostmain);

        // On O and later, views are built only once usage access is granted. Otherwise the
        // permission flow starts, and `init` waits for `onActivityResult`.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
        {
            //--------------------------------------------------------
            // 8.0 이상에서는 usage access 얻어야 함.
            //--------------------------------------------------------
            if( !needsUsageAccess() )
            {
                init();
            }
            else
            {
                try{
                    requestUsageAccess();
                }catch(Exception e){
                    return;
                }
            }
        }else
        {
            init();
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        // Cancels the memory loader only while it is still running. Cancelling the scope then
        // stops any pending promotion.
        if(loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
        CoroutineScopeKt.cancel(shopScope, null);
    }

    /**
     * 액티비티 종료 애니메이션
     */
    @Override
    public void finish(){
        // Plays the reverse of the slide used when opening the exception list.
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * 메뉴 생성
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The setting button inside the menu's action view gets this activity as its click
        // handler, which `onClick` then handles.
        getMenuInflater().inflate(R.menu.menu_boost, menu);

        final MenuItem item = menu.findItem(R.id.action_setting);
        if(item != null){
            final View view = item.getActionView();
            view.findViewById(R.id.setting).setOnClickListener(this);
        }

        return true;
    }

    /**
     * 메뉴 생성 (이미지)
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The setting icon is swapped only after the scan finishes. The tooltip shows only when
        // queued by the toast and never seen before.
        final MenuItem item = menu.findItem(R.id.action_setting);
        if(item != null){
            final View view = item.getActionView();
            final View icon = view.findViewById(R.id.image);

            if(settingIconReady)
            {
                ((ImageView)icon).setImageResource(R.drawable.btn_topbar_setting);
            }

            if(tipPending && !PreferenceStore.getBoolean(this, "PREF_SETTING_FIRST", false)) {
                showTip(view.findViewById(R.id.image));
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * 뒤로 동작 처리
     */
    @Override
    public void onBackPressed(){
        // Back presses are dropped while `backEnabled` is false, which is from `startBoost` until
        // a result screen appears.
        if(backEnabled)
            super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow follows the same back rule. The call then still falls through to the
        // default handling.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 최적화 퍼센티지 계산
     */
    private void computeRatio()
    {
        // `optAngle` is the fraction of memory still used after freeing the checked apps. With
        // total 4000, available 1000 and checked 600, it is 1 - 0.25 - 0.15 = 0.60.
        int sum = 0;

        // 최적화 가능 메모리 조사
        for(ExceptionAppItem item : adapter.getItems())
        {
            if(item.checked) {
                sum += item.memorySize;
            }
        }
        float dividend = (float) sum;

        // The share of total memory the checked apps hold. The title on devices before O shows it
        // as a percent.
        cleanedRatio = dividend / totalMemory;

        optAngle = 1.0f - (availMemory / totalMemory) - (dividend / totalMemory);
        // When the checked sum exceeds the used memory, the value falls back to the available
        // share minus 0.01. For example, total 4000, available 3000 and checked 1200 gives -0.05,
        // which becomes 0.74.
        if(optAngle <= 0.0f)
            optAngle = (availMemory / totalMemory) - 0.01f;

    }

    /**
     * 사용자 선택 변경됨
     */
    @Override
    public void onItemClick(@NotNull final View view, final int position) {
        // The new checked state is returned. An unchecked row counts as an excluded app, which is
        // why only unchecking is logged.
        boolean isChecked = adapter.toggleItem(position);
        String targetApp = adapter.getPackageNameAt(position);

        if(!isChecked) {
            AnalyticsLogger.INSTANCE.logSelectContent(this, "부스터",
                    "부스터",
                    "부스터 예외 선택",
                    targetApp);
        }

        updateSelection();
        // The parameter named `isExcluded` receives the checked state, so true removes the app
        // from the stored list and false adds it.
        updateExcludeList(isChecked, targetApp);
    }

    /**
     * 제외 앱 선택 변경
     */
    private void updateSelection() {
        // 최적화 가능 메모리 조사
        long size = 0;
        // Counts the checked rows and sums their memory. The count decides the button state and
        // the early result screen.
        int num = 0;
        for(ExceptionAppItem item : adapter.getItems()){
            if(item.checked) {
                size += item.memorySize;
                num++;
            }
        }
        long totalMemory = MemoryUtils.getTotalMemory(this);
        if(totalMemory <= 0L)
        {
            // A non-positive total is replaced with 1024 so the percent division below never
            // divides by zero.
            totalMemory = 1024;
        }
        // Integer percent: a size of 30 against 4000 gives 0, which is then raised to 1 because an
        // item is checked.
        int percent =  (int)(100 * size / totalMemory);
        if(percent == 0 && num > 0){
            // 항목이 1개 이상 선택되었으나 비율이 1% 미만인 경우
            percent = 1;
        }

        selectedSize = size;
        optPercentage = percent;

        // 항목이 없거나 퀵부스트에서 선택된 항목이 없으면 결과 화면 보이기
        if ( adapter.getItemCount() == 0 || (num == 0 && autoRun) )
        {
            // When the list is empty, or quick boost has nothing checked, the state is saved and
            // the result is shown without running `BoostTask`.
            computeRatio();
            saveBoostState();
            showResult(getString(R.string.BOOSTER_RESULT_DES02));
            return;
        }

        computeRatio();
        // Shows the projected usage on the arc. In quick boost, the end of this animation triggers
        // `startBoost` through `onArcEvent`.
        memArc.setSubProgress(optAngle);

        String description = getString(R.string.BOOSTER_DES01);
        ((TextView)findViewById(R.id.progresstxt)).setText(description);

        // The button is enabled only when something is checked, and only outside quick boost.
        setBoostButtonEnabled(num > 0);
    }


    /**
     * 사용 접근 권한 재확인
     */
    @Override
    protected void onResume(){
        super.onResume();

        // On O and later, every resume asks again while usage access is missing. Exceptions from
        // the request are ignored here.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            if (needsUsageAccess() && dialog == null) {
                try{
                    requestUsageAccess();
                }catch(Exception e){
                }
            }
        }
    }

    /**
     * 툴팁 닫힘
     */
    private void clearTip(){
        // Called when the tooltip closes, so a later `dismissTip` skips it.
        tipPopup = null;
    }

    /**
     * 그래프 초기화
     */
    private void loadMemoryInfo(){
        // The loader fills the list in the background. Meanwhile the arc animates over 700 ms to
        // the used fraction, without text; for example, 1000 available of 4000 gives 0.75. The
        // text returns in `onScanFinished`.
        loadTask = new MemoryInfoLoader(this);
        loadTask.setListener( this);
        loadTask.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );

        float percent = 1.0f - (availMemory / totalMemory);
        memArc.setDuration(700);
        memArc.setTextVisible(false);
        memArc.animateMainTo(percent);
    }

    /**
     * 툴팁 해제
     */
    private void dismissTip(){
        // Dismisses and drops the current tooltip, if there is one.
        if(tipPopup != null){
            tipPopup.dismiss(true);
            tipPopup = null;
        }
    }

    /**
     * 접근 권한 체크
     * @return 사용 접근 권한 요청이 필요하면 true
     */
    private boolean needsUsageAccess() {

        // If no activity can handle the usage-access settings intent, access is treated as not
        // needed and the feature runs without it.
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent( Settings.ACTION_USAGE_ACCESS_SETTINGS );
        List<ResolveInfo> list = packageManager.queryIntentActivities( intent, PackageManager.MATCH_DEFAULT_ONLY );
        if ( list == null || list.isEmpty() )
        {
            //--------------------------------------------------
            // 인텐트를 수행할 수 단말이 존재하지 않으면 사용자에게 그냥 권한을 준다.
            //--------------------------------------------------
            return false;
        }

        try
        {
            PackageManager pm = getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo( getPackageName(), 0 );
            AppOpsManager appOpsManager = (AppOpsManager)getSystemService( Context.APP_OPS_SERVICE );
            // Any mode other than `MODE_ALLOWED` counts as missing access, including
            // `MODE_DEFAULT` when no `AppOpsManager` is available. A lookup failure also counts as
            // needing access.
            int mode = AppOpsManager.MODE_DEFAULT;
            if ( appOpsManager != null )
            {
                mode = appOpsManager.checkOpNoThrow( AppOpsManager.OPSTR_GET_USAGE_STATS, appInfo.uid, appInfo.packageName );
            }
            return (mode != AppOpsManager.MODE_ALLOWED);
        }
        catch (Exception e)
        {
            return true ;
        }
    }

    /**
     * 부스트 버튼 활성화
     */
    private void setBoostButtonEnabled(boolean enabled) {
        // Quick boost leaves the button's enabled state as it is, but the label is reset in both
        // modes.
        Button button = findViewById(R.id.startboostbtn);
        if(!autoRun){
            button.setEnabled(enabled);
        }

        button.setText(R.string.BOOSTER_BTN01);
    }

    /**
     * 예외 앱 목록에 있는지 여부
     */
    private boolean isExcluded(String packageName){
        // The stored list is a run of entries each ending in ';', such as "a;b;". Matching at the
        // start or after a ';' keeps "com.a" from matching inside "xcom.a;".
        String pref = PreferenceStore.getString(this, "exce_app_list", "");
        if(pref == null || pref.isEmpty()){
            return false;
        }

        String target = packageName + ";";
        if(pref.startsWith(target) || pref.contains(";" + target)){
            return true;
        }

        return false;
    }

    /**
     * 제외목록 상태 변경
     */
    private void updateExcludeList(boolean isExcluded, String targetApp){
        // Reads the same ';'-terminated list that `isExcluded` parses, and writes it back after
        // the change.
        String pref = PreferenceStore.getString(this, "exce_app_list", "");

        targetApp += ";";

        if(isExcluded){
            // 제외 제거
            if(pref.contains(targetApp)){
                // A leading ';' is added so the first entry matches like the rest, then removed
                // again. For example, removing b turns ";a;b;c;" into ";a;c;", which becomes
                // "a;c;".
                pref = (";" + pref).replace(";" + targetApp, ";").substring(1);
            }
        }else{
            // 제외 추가
            if(!(";" + pref).contains(";" + targetApp)) {
                pref = pref.concat(targetApp);

                DeviceInfo resolver = new DeviceInfo();
                String appLabel = resolver.getAppLabel(this, targetApp.replace(";", ""));
                Toast.makeText(this, getString(R.string.EXCP_APP_ADD_TOAST01, appLabel), Toast.LENGTH_SHORT).show();
            }
        }

        PreferenceStore.putString(this, "exce_app_list", pref);
    }

    @Override
    public void onRequestTypeChanged(PermissionType type) {
        // A change of requested permission type closes this screen.
        finish();
    }

    @Override
    public void onPermissionFlowComplete() {

    }
}
