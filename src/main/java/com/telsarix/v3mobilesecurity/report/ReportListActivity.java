/*
 * Lists past reports from ReportHistoryAdapter and opens the tapped one in ReportLoadingActivity,
 * marking it read first. When the list is not empty, a one-shot Timer removes the adapter header
 * after 5000 ms on the UI thread. Opening a report before then cancels that timer and removes the
 * header at once, and onDestroy cancels any timer still pending. The enter type extra only picks
 * the forward or back animation. ReportItemActivity relaunches this screen with ENTER_TYPE_RETURN.
 */
package com.telsarix.v3mobilesecurity.report;

import model2.ReportModel;

import app.remoteconfig.RemoteUtil;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen;
import com.telsarix.v3mobilesecurity.report.adapter.ReportHistoryAdapter;
import com.telsarix.v3mobilesecurity.utils.AndroidExtensionsKt;
import com.telsarix.v3mobilesecurity.view.common.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

@TrackedScreen(name = "18_01_00 RPT_LIST")
public class ReportListActivity extends BaseActivity implements View.OnClickListener {

	public static final String EXTRA_ENTER_TYPE_KEY = "EXTRA_ENTER_TYPE";

	public static final int ENTER_TYPE_MAIN = 0;
	public static final int ENTER_TYPE_RETURN = 1;

	/**
	 * Holds the pending header-removal timer. It is non-null only from scheduling until the task
	 * runs, a report is opened, or the activity is destroyed.
	 */
	private Timer t = null;

	// view
	private RecyclerView recyclerView;
	private ReportHistoryAdapter adapter;

	@Override
	public void finish() {
		super.finish();
		AndroidExtensionsKt.overrideEnterTransition(this, R.anim.backEnter, R.anim.backExit, null);
	}

	@Override
	public void onClick(View view) {
		if (view != null) {
			// getChildAdapterPosition gives NO_POSITION, which is -1, for a view not bound to an
			// adapter item. Any position that yields no report is ignored.
			int position = recyclerView.getChildAdapterPosition(view);
			ReportModel report = adapter.getReport(position);
			if (report != null) {
				adapter.markItemRead(position);
				openReport(report);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		int enterType = intent.getIntExtra(EXTRA_ENTER_TYPE_KEY, ENTER_TYPE_MAIN);

		// Any enter type other than ENTER_TYPE_MAIN, including ENTER_TYPE_RETURN, uses the back
		// animation.
		if (enterType == ENTER_TYPE_MAIN) {
			AndroidExtensionsKt.overrideExitTransition(this, R.anim.forwardEnter, R.anim.forwardExit, null);
		} else {
			AndroidExtensionsKt.overrideExitTransition(this, R.anim.backEnter, R.anim.backExit, null);
		}

		setContentView(R.layout.activityReportList);
		initViews();
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressedCallback();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (t != null) {
			t.cancel();
			t = null;
		}

		// The report alarm is cancelled on every destroy, whether or not a timer was set.
		ReportUtils.cancelReportAlarm(this);
	}

	private void initViews() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(R.string.reportListTitle);
		}

		recyclerView = findViewById(R.id.recyclerView);
		adapter = new ReportHistoryAdapter(this);

		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.listDivider);
		if (drawable != null) {
			dividerItemDecoration.setDrawable(drawable);
		}
		recyclerView.addItemDecoration(dividerItemDecoration);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);

		// An empty history shows the empty text and never schedules the header removal.
		if (adapter.getItemCount() <= 0) {
			TextView emptyView = findViewById(R.id.emptyText);
			emptyView.setVisibility(View.VISIBLE);
		} else {

			// Timer를 준비한다.
			TimerTask tt = new TimerTask() {
				@Override
				public void run() {
					// The task runs on the Timer's background thread, so the adapter change is
					// posted to the UI thread.
					runOnUiThread(this::refreshAndClearTimer);
				}

				private void refreshAndClearTimer() {
					refreshList(ReportListActivity.this);
					if (t != null) {
						// Cancelling ends the Timer's thread. setTimer then clears the field so
						// openReport and onDestroy skip it.
						t.cancel();
					}
					setTimer(ReportListActivity.this, null);
				}
			};
			t = new Timer();
			// Runs once after a 5000 ms delay and does not repeat.
			t.schedule(tt, 5000);
		}

		// RemoteConfig 업데이트 요청
		RemoteUtil.fetchRemoteConfig();
	}

	private void openReport(ReportModel report) {
		Intent intent = new Intent(this, ReportLoadingActivity.class);
		intent.putExtra("EXTRA_REPORT_ETM", report.getEndDate());
		intent.setPackage(getPackageName());
		startActivity(intent);

		// While the timer is still pending, the header is removed right away, so it is gone when
		// the user returns.
		if (t != null) {
			t.cancel();
			refreshAdapter();
			t = null;
		}
	}

	private void refreshAdapter() {
		ReportHistoryAdapter adapter = (ReportHistoryAdapter) recyclerView.getAdapter();
		if (adapter != null) {
			adapter.removeHeader();
		}
	}

	/**
	 * Used by the TimerTask to clear the timer field once its work is done.
	 */
	static void setTimer(ReportListActivity activity, Timer timer) {
		activity.t = timer;
	}

	/**
	 * Used by the TimerTask to remove the adapter header.
	 */
	static void refreshList(ReportListActivity activity) {
		activity.refreshAdapter();
	}
}
