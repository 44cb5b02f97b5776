/*
 * Shows a timed loading screen before a weekly report opens. onCreate calls setupViews, which
 * reads the report end time from the intent, marks that report checked in the database and sizes
 * the progress bar from a remote-config interval. startCountdown then runs a one-second timer
 * whose ticks fill the bar. When the bar completes, either on a tick or in the timer's finish,
 * showLoadingComplete reveals the confirm button and sets loadingComplete, which gates back and Up
 * navigation. The confirm button opens one of two report screens, chosen by the stored report
 * version, and forwards the end time and entry type.
 */
package com.telsarix.v3mobilesecurity.report;

import model2.ReportModel;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.ad.AdUtils;
import com.telsarix.v3mobilesecurity.ad.SodaAdModuleImpl;
import com.telsarix.v3mobilesecurity.database.ReportDbHandler;
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels;
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLogger;
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen;
import com.telsarix.v3mobilesecurity.utils.AndroidExtensionsKt;
import com.telsarix.v3mobilesecurity.view.common.BaseActivity;

@TrackedScreen(name = "18_01_01 RPT_LDNG")
public class ReportLoadingActivity extends BaseActivity {
    private int reportType = 0;

    private long totalMillis;
    private boolean loadingComplete = false;

    private ProgressBar progressBar;
    private int enterType;
    private long reportEtm;

    private void updateProgressBar(long millisUntilFinished) {
        // The cast applies to millisUntilFinished before the division, giving whole seconds left.
        // With a 5000 ms interval the max is 5: the first tick at about 6999 ms gives 5 - 6 + 1 =
        // 0, and a tick at about 1999 ms gives 5 - 1 + 1 = 5, which completes.
        int progress = progressBar.getMax() - (int) millisUntilFinished / 1000 + 1;
        progressBar.setProgress(progress);
        // Completion is detected here, or in the timer's onFinish if no tick reached max.
        if (progress == progressBar.getMax()) {
            showLoadingComplete();
        }
    }

    /**
     * Each view is null-checked, so a layout that lacks one of them still completes. The flag set
     * at the end stops onFinish from repeating this work and allows back navigation.
     */
    private void showLoadingComplete() {
        // This local variable shadows the field: it hides the spinner, not the progress bar that
        // counts seconds.
        ProgressBar progressBar = findViewById(R.id.loading_spinner);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        TextView tx1Id = findViewById(R.id.loading_text);
        if (tx1Id != null) {
            tx1Id.setVisibility(View.GONE);
        }
        TextView tx2id = findViewById(R.id.complete_text);
        if (tx2id != null) {
            tx2id.setVisibility(View.VISIBLE);
        }
        Button btnOk = findViewById(R.id.confirm_button);
        if (btnOk != null) {
            btnOk.setEnabled(true);
            btnOk.setVisibility(View.VISIBLE);
        }
        loadingComplete = true;
    }

    private void startCountdown() {
        // The two extra seconds let the first tick show 0 and a later tick reach the max before
        // the timer ends.
        new CountDownTimer(totalMillis + 2000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateProgressBar(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // If a tick already reached the max, nothing happens here. Otherwise the bar is
                // forced full so the screen still completes.
                if (!loadingComplete) {
                    progressBar.setProgress(progressBar.getMax());
                    showLoadingComplete();
                }
            }
        }.start();
    }

    private void setupViews() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The ad is attached before the end-time check, so it loads even when no end time was
        // passed.
        SodaAdModuleImpl adModule = new SodaAdModuleImpl(AdUtils.SodaAdSpotType.REPORT_VIDEO, null, null);
        adModule.initAdView(this, (FrameLayout) findViewById(R.id.ad_container), true);

        // A missing extra yields -1. Any negative value skips the title, the database update, the
        // progress bar setup and analytics.
        reportEtm = getIntent().getLongExtra(ReportUtils.EXTRA_REPORT_ETM, -1);
        if (reportEtm < 0) {
            return;
        }

        if (actionBar != null) {
            String reportTitle = ReportUtils.formatDate(reportEtm, getResources());
            actionBar.setTitle(reportTitle);
        }

        ReportDbHandler reportDb = new ReportDbHandler();
        // The report is looked up by its end time and marked checked as soon as this screen opens.
        // If no record exists, reportType stays 0.
        ReportModel reportSummary = reportDb.getReport(reportEtm);
        if (reportSummary != null) {
            reportType = reportSummary.getVersion();
            reportDb.markReportChecked(reportSummary);
        }

        // 0 is logged below as a menu launch and any other value as a notification launch. The
        // value 1 also changes back navigation.
        enterType = getIntent().getIntExtra("EXTRA_ENTER_TYPE", 0);

        totalMillis = ReportUtils.getReportLoadingInterval();
        progressBar = findViewById(R.id.loading_progress);
        if (progressBar != null) {
            // The max is in whole seconds, so a 5500 ms interval gives 5.
            progressBar.setMax((int) totalMillis / 1000);
            progressBar.setProgress(0);
        }

        if (enterType == 0) {
            new AnalyticsLabels().getWeeklyReport().getWeeklyReport().getWeeklyMenuRun().withValue(AnalyticsLogger.INSTANCE.getDayAndHour()).send(this);
        } else {
            new AnalyticsLabels().getWeeklyReport().getWeeklyReport().getWeeklyNotifyRun().withValue(AnalyticsLogger.INSTANCE.getDayAndHour()).send(this);
        }
    }

    @Override
    public void finish() {
        super.finish();

        // The finish transition is applied after super.finish, including when
        // onConfirmButtonClicked finishes the screen.
        AndroidExtensionsKt.overrideEnterTransition(this, R.anim.finish_enter, R.anim.finish_exit, null);
    }

    @Override
    public void onBackPressedCallback() {

        // Back does nothing until loading completes. A screen entered with type 1 also reopens the
        // report list, tagged with entry type 1.
        if (loadingComplete) {
            super.onBackPressedCallback();
            if (enterType == 1) {
                Intent intent = new Intent(this, ReportListActivity.class);
                intent.putExtra("EXTRA_ENTER_TYPE", 1);
                intent.setPackage(getPackageName());
                startActivity(intent);
            }
        }
    }

    public void onConfirmButtonClicked(View view) {
        Intent intent;
        // Only version 1 opens ReportItemActivity. Every other value, including 0 when no record
        // was found, opens NewReportItemActivity.
        if (reportType != 1) {
            intent = new Intent(this, NewReportItemActivity.class);
        } else {
            intent = new Intent(this, ReportItemActivity.class);
        }

        intent.putExtra(ReportUtils.EXTRA_REPORT_ETM, reportEtm);
        intent.putExtra("EXTRA_ENTER_TYPE", enterType);
        intent.setPackage(getPackageName());
        startActivity(intent);
        // Finishing removes the loading screen from the back stack and plays the finish
        // transition.
        this.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_loading);

        AndroidExtensionsKt.overrideExitTransition(this, R.anim.start_enter, R.anim.start_exit, null);
        setupViews();
        // The countdown must start after setupViews, because it reads totalMillis and progressBar
        // that setupViews assigns.
        startCountdown();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through the same gate as back, then still falls through to the superclass
            // handling.
            onBackPressedCallback();
        }
        return super.onOptionsItemSelected(item);
    }
}
