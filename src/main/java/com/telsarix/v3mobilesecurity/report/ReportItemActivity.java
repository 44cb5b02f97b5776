/*
 * Shows one stored report, chosen by the EXTRA_REPORT_ETM end time in the launching intent, as
 * four fragments below a header with the generation date and week range. initViews must run before
 * setupFragments, because it loads the report the fragments are built from. When the extra is
 * missing or negative, initViews returns early and no fragments are added. Clicks from the
 * fragments arrive through ReportInteractionListener and open ReportDetailActivity with the
 * matching type and this report's end date. Scroll changes ask the chart fragment to animate its
 * arcs.
 */
package com.telsarix.v3mobilesecurity.report;

import model2.InstallModel;
import model2.ReportModel;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.database.ReportDbHandler;
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen;
import com.telsarix.v3mobilesecurity.main.AppHelper;
import com.telsarix.v3mobilesecurity.report.fragment.ReportListFragment2;
import com.telsarix.v3mobilesecurity.report.fragment.ReportStatusFragment;
import com.telsarix.v3mobilesecurity.report.fragment.ReportSummaryFragment2;
import com.telsarix.v3mobilesecurity.report.fragment.ReportSummaryFragment3;
import com.telsarix.v3mobilesecurity.utils.AndroidExtensionsKt;
import com.telsarix.v3mobilesecurity.view.common.BaseActivity;
import listener.ReportInteractionListener;

@TrackedScreen(name = "18_02_00 RPT")
public class ReportItemActivity extends BaseActivity implements ReportInteractionListener, NestedScrollView.OnScrollChangeListener {

	// view
	private ReportSummaryFragment3 chartFragment;

	// data
	private int enterType;
	/**
	 * Stays null when EXTRA_REPORT_ETM is missing or negative. The click callbacks call
	 * report.getEndDate(), so they depend on this being set.
	 */
	private ReportModel report;

	/**
	 * Holds the scroll view's bounds in its parent's coordinates. It is captured on the first
	 * scroll and reused afterwards, so later layout changes to the scroll view are not reflected.
	 */
	private Rect hitRect;

	@Override
	public void finish() {
		super.finish();
		AndroidExtensionsKt.overrideEnterTransition(this, R.anim.backEnter, R.anim.backExit, null);
	}

	@Override
	public void onAllEventsClicked() {
		// Each detail launch calls setPackage, so the intent resolves only to components of this
		// app. It also passes the report's end date, so the detail queries cover the same period
		// as this screen.
		Intent intent = new Intent(this, ReportDetailActivity.class);
		intent.putExtra(ReportDetailActivity.EXTRA_TYPE_KEY, ReportDetailActivity.TYPE_ALL);
		intent.putExtra(ReportDetailActivity.EXTRA_END_DATE_KEY, report.getEndDate());
		intent.setPackage(getPackageName());
		startActivity(intent);
	}

	@Override
	public void onUpdateItemsClicked() {
		Intent intent = new Intent(this, ReportDetailActivity.class);
		intent.putExtra(ReportDetailActivity.EXTRA_TYPE_KEY, ReportDetailActivity.TYPE_ITEM);
		intent.putExtra(ReportDetailActivity.EXTRA_END_DATE_KEY, report.getEndDate());
		intent.setPackage(getPackageName());
		startActivity(intent);
	}

	@Override
	public void onAppItemClicked(InstallModel item) {
		// Only apps with status 10 open the app detail; a click on any other row does nothing.
		if (item.getStatus() == 10) {
			Intent intent = new Intent(this, ReportDetailActivity.class);
			intent.putExtra(ReportDetailActivity.EXTRA_TYPE_KEY, ReportDetailActivity.TYPE_APP);
			intent.putExtra(ReportDetailActivity.EXTRA_END_DATE_KEY, report.getEndDate());
			intent.putExtra(ReportDetailActivity.EXTRA_PACKAGE_NAME_KEY, item.getPackageName());
			// The package name selects the events to show, and the label is displayed as given.
			intent.putExtra(ReportDetailActivity.EXTRA_LABEL_KEY, item.getLabel());
			intent.setPackage(getPackageName());
			startActivity(intent);
		}
	}

	@Override
	public void onCategoryClicked() {
		Intent intent = new Intent(this, ReportDetailActivity.class);
		intent.putExtra(ReportDetailActivity.EXTRA_TYPE_KEY, ReportDetailActivity.TYPE_CATEGORY);
		intent.putExtra(ReportDetailActivity.EXTRA_END_DATE_KEY, report.getEndDate());
		intent.setPackage(getPackageName());
		startActivity(intent);
	}

	@Override
	public void onBackPressedCallback() {
		super.onBackPressedCallback();
		// For the return flow, after the base back handling, a new list screen is started with
		// ENTER_TYPE_RETURN, which makes ReportListActivity use the back animation when it opens.
		if (enterType == ReportListActivity.ENTER_TYPE_RETURN) {
			Intent intent = new Intent(this, ReportListActivity.class);
			intent.putExtra(ReportListActivity.EXTRA_ENTER_TYPE_KEY, ReportListActivity.ENTER_TYPE_RETURN);
			intent.setPackage(getPackageName());
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AndroidExtensionsKt.overrideExitTransition(this, R.anim.forwardEnter, R.anim.forwardExit, null);
		setContentView(R.layout.activityReportItem);
		initViews();
		setupFragments();
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressedCallback();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		// The rectangle is filled once, on the first scroll event, and kept for every later call.
		if (hitRect == null) {
			hitRect = new Rect();
			v.getHitRect(hitRect);
		}
		if (chartFragment != null) {
			chartFragment.animateArcsIfVisible(hitRect);
		}
	}

	private void setupFragments() {
		// report stays null when initViews returned early, so the containers are left empty.
		if (report == null)
			return;

		// The chart fragment is kept in a field so onScrollChange can reach it; the other three
		// are created only for this transaction.
		chartFragment = ReportSummaryFragment3.newInstance(report);
		getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.summaryContainer, ReportSummaryFragment2.newInstance(report))
			.replace(R.id.listContainer, ReportListFragment2.newInstance(report))
			.replace(R.id.chartContainer, chartFragment)
			.replace(R.id.statusContainer, ReportStatusFragment.newInstance(report))
			.commit();
	}

	private void initViews() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		Intent intent = getIntent();
		long etm = intent.getLongExtra("EXTRA_REPORT_ETM", -1);
		// A negative or absent value stops setup here. enterType then stays 0, which equals
		// ENTER_TYPE_MAIN, report stays null and no scroll listener is set.
		if (etm < 0)
			return;

		enterType = intent.getIntExtra(ReportListActivity.EXTRA_ENTER_TYPE_KEY, ReportListActivity.ENTER_TYPE_MAIN);

		ReportDbHandler handler = new ReportDbHandler();
		report = handler.getReport(etm);

		TextView infoView = findViewById(R.id.reportInfo);
		AppHelper appHelper = new AppHelper();
		// The generation date is formatted from etm plus 10000, not from etm itself.
		String generationText = getString(R.string.reportGeneratedDate, appHelper.formatMediumDate(this, 10000L + etm));
		String periodText = ReportUtils.formatWeekRangeWithResource(this, etm, getResources(), R.string.reportPeriod);
		// The header has two lines, the generation date above the period text.
		infoView.setText(generationText + "\n" + periodText);

		if (actionBar != null) {
			String title = ReportUtils.formatDate(etm, getResources());
			actionBar.setTitle(title);
		}

		NestedScrollView scrollView = findViewById(R.id.scrollView);
		if (scrollView != null) {
			scrollView.setOnScrollChangeListener(this);
		}
	}
}
