/*
 * Shows one report detail screen, and its content depends on the integer type in the launching
 * intent. The app type binds a single app's first event into fixed views. The all, category and
 * item types fill a RecyclerView from ReportDbHandler queries that take the end date extra.
 * onCreate sets the layout first, because setupToolbar, updateReportViews and populateList all
 * look up views with findViewById and need that layout in place. ReportItemActivity starts this
 * screen using the type constants and extra keys declared here.
 */
package com.telsarix.v3mobilesecurity.report;

import model2.LogModel;
import model2.WeakPointModel;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.database.ReportDbHandler;
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen;
import com.telsarix.v3mobilesecurity.main.AppHelper;
import com.telsarix.v3mobilesecurity.main.DeviceInfo;
import com.telsarix.v3mobilesecurity.report.adapter.ReportListAdapter2;
import com.telsarix.v3mobilesecurity.utils.AndroidExtensionsKt;
import com.telsarix.v3mobilesecurity.view.common.BaseActivity;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

@TrackedScreen(name = "18_03_01 RPT_APPPOP")
public class ReportDetailActivity extends BaseActivity {

	/**
	 * Screen types are read from EXTRA_TYPE_KEY. Any other value, including the -1 default, gets
	 * the general layout, no toolbar title from this class, the all-events period text and a list
	 * with no adapter.
	 */
	public static final int TYPE_ALL = 0;
	public static final int TYPE_CATEGORY = 1;
	public static final int TYPE_APP = 2;
	public static final int TYPE_ITEM = 3;

	/**
	 * Label and package name are read only for TYPE_APP; the other types use just the type and end
	 * date.
	 */
	public static final String EXTRA_LABEL_KEY = "EXTRA_LABEL";
	public static final String EXTRA_PACKAGE_NAME_KEY = "EXTRA_PACKAGE_NAME";
	public static final String EXTRA_TYPE_KEY = "EXTRA_TYPE";
	public static final String EXTRA_END_DATE_KEY = "EXTRA_END_DATE";

	@Override
	public void finish() {
		super.finish();
		AndroidExtensionsKt.overrideEnterTransition(this, R.anim.backEnter, R.anim.backExit, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AndroidExtensionsKt.overrideExitTransition(this, R.anim.forwardEnter, R.anim.forwardExit, null);
		Intent intent = getIntent();
		// A missing type becomes -1, which falls through to the general layout below.
		int type = intent.getIntExtra(EXTRA_TYPE_KEY, -1);

		if (type == TYPE_APP) {
			setContentView(R.layout.activityReportAppDetail);
		} else {
			setContentView(R.layout.activityReportDetail);
		}

		// A missing end date reaches the queries and the period formatting as -1.
		long endDate = intent.getLongExtra(EXTRA_END_DATE_KEY, -1);
		String packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME_KEY);
		String label = intent.getStringExtra(EXTRA_LABEL_KEY);
		setupToolbar(type);
		updateReportViews(type, endDate);
		populateList(type, endDate, packageName, label);
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The toolbar up arrow goes through onBackPressedCallback, and the item is still
			// passed on to the superclass afterwards.
			onBackPressedCallback();
		}

		return super.onOptionsItemSelected(item);
	}

	private void setupToolbar(int type) {
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			// There is no default case, so an unknown type leaves the action bar title as it
			// already was.
			switch (type) {
				case TYPE_ALL:
					actionBar.setTitle(R.string.detailTitleAll);
					break;
				case TYPE_CATEGORY:
					actionBar.setTitle(R.string.detailTitleCategory);
					break;
				case TYPE_APP:
					actionBar.setTitle(R.string.detailTitleApp);
					break;
				case TYPE_ITEM:
					actionBar.setTitle(R.string.detailTitleItem);
					break;
			}
		}
	}

	private void updateReportViews(int type, long endDate) {
		switch (type) {
			case TYPE_ALL:
			// default shares the TYPE_ALL branch, so unknown types still get the all-events period
			// string.
			default: {
				TextView titleView = findViewById(R.id.periodText);
				// The null checks let each branch run on either layout without failing when the
				// period text view is absent.
				if (titleView != null) {
					titleView.setText(ReportUtils.formatWeekRangeWithResource(this, endDate, getResources(), R.string.detailPeriodAll));
				}
				break;
			}
			case TYPE_CATEGORY: {
				TextView titleView = findViewById(R.id.periodText);
				if (titleView != null) {
					titleView.setText(ReportUtils.formatWeekRangeWithResource(this, endDate, getResources(), R.string.detailPeriodCategory));
				}
				break;
			}
			case TYPE_APP: {
				// The app layout shows no period. INVISIBLE keeps the icon's and row's space in
				// the layout, while GONE removes the update button's space.
				Button updateView = findViewById(R.id.updateButton);
				if (updateView != null) {
					updateView.setVisibility(View.GONE);
				}
				findViewById(R.id.periodIcon).setVisibility(View.INVISIBLE);
				findViewById(R.id.periodLayout).setVisibility(View.INVISIBLE);
				break;
			}
			case TYPE_ITEM: {
				TextView titleView = (TextView) findViewById(R.id.periodText);
				if (titleView != null) {
					titleView.setText(ReportUtils.formatWeekRangeWithResource(this, endDate, getResources(), R.string.detailPeriodItem));
				}
				break;
			}
		}
	}

	private void populateList(int type, long endDate, String packageName, String label) {
		// The app type shows one record in fixed views, so it returns before any list or adapter
		// setup.
		if (type == TYPE_APP) {
			bindAppDetail(endDate, packageName, label);
			return;
		}

		ReportDbHandler db = new ReportDbHandler();
		// The adapter stays null for unknown types, and the RecyclerView is then left without one.
		ReportListAdapter2 adapter = null;
		List<LogModel> logList;
		switch (type) {
			case TYPE_ALL:
				// TYPE_ALL and TYPE_ITEM pass a log list plus the type to the same constructor but
				// use different queries. Category instead builds the adapter from weak points.
				logList = db.listEventsBetween(endDate);
				adapter = new ReportListAdapter2(type, logList);
				break;
			case TYPE_CATEGORY:
				List<WeakPointModel> points = db.listWeakPoints(endDate);
				adapter = new ReportListAdapter2(points);
				break;
			case TYPE_ITEM:
				logList = db.listEventsInWeek(endDate);
				adapter = new ReportListAdapter2(type, logList);
				break;
		}

		RecyclerView listView = findViewById(R.id.recyclerView);
		if (listView != null && adapter != null) {
			DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
			// If the drawable can't be loaded, the divider keeps its default look.
			Drawable drawable = ContextCompat.getDrawable(this, R.drawable.listDivider);
			if (drawable != null) {
				divider.setDrawable(drawable);
			}
			listView.addItemDecoration(divider);
			listView.setAdapter(adapter);
		}
	}

	private void bindAppDetail(long endDate, String pkgName, final String label) {
		ReportDbHandler db = new ReportDbHandler();
		List<LogModel> logList = db.listPackageEvents(pkgName, endDate);

		// With no events for the package, every app view keeps its layout defaults.
		if (logList == null || logList.isEmpty()) {
			return;
		}

		// Only the first returned event is shown; any further entries are ignored.
		LogModel logModel = logList.get(0);

		final ImageView iconView = findViewById(R.id.appIcon);
		if (iconView != null) {
			DeviceInfo deviceInfo = new DeviceInfo();
			Drawable icon = deviceInfo.getAppIcon(ReportDetailActivity.this, pkgName);
			// Glide shows the default app icon as a placeholder while the drawable from DeviceInfo
			// is loaded.
			Glide.with(iconView)
					.load(icon)
					.placeholder(R.drawable.defaultAppIcon)
					.into(iconView);
		}

		TextView labelView = findViewById(R.id.appLabel);
		if (labelView != null) {
			labelView.setText(label);
		}

		TextView fileNameView = findViewById(R.id.fileName);
		if (fileNameView != null) {
			String fileName = logModel.getMalName();
			// Falls back to the last path segment of getFilePath when getMalName gives null or the
			// literal text "null". For example, a path /sdcard/dl/a.apk shows a.apk.
			if (fileName == null || fileName.equals("null")) {
				fileName = new File(logModel.getFilePath()).getName();
			}
			fileNameView.setText(fileName);
		}

		TextView categoryView = findViewById(R.id.detectedTime);
		if (categoryView != null) {
			AppHelper helper = new AppHelper();
			// The time is stored as a string, so a non-numeric value makes Long.parseLong throw
			// NumberFormatException here.
			String displayDate = helper.formatDateTime(ReportDetailActivity.this, Long.parseLong(logModel.getTime()));
			categoryView.setText(displayDate);
		}

		TextView actionView = findViewById(R.id.riskStatus);
		if (actionView != null) {
			// Only state code 10 shows the risky text; every other code, 0 included, shows the
			// normal text.
			if (logModel.getStateCode() != 10) {
				actionView.setText(getString(R.string.statusNormal));
			} else {
				actionView.setText(getString(R.string.statusRisky));
			}
		}

		TextView descriptionView = findViewById(R.id.eventDescription);
		if (descriptionView != null) {
			int eventID = logModel.getStateKind();
			// State kinds 11, 12, 14 and 15 each have their own text. Kind 13 and any other value
			// use the default description.
			switch (eventID) {
				case 11:
					descriptionView.setText(R.string.eventDirectorySensitive);
					break;
				case 12:
					descriptionView.setText(R.string.eventSdCard);
					break;
				case 14:
					descriptionView.setText(R.string.eventFileCreate);
					break;
				case 15:
					descriptionView.setText(R.string.eventFileRemove);
					break;
				default:
					descriptionView.setText(R.string.eventDefault);
					break;
			}
		}

		TextView filePathView = findViewById(R.id.filePath);
		if (filePathView != null) {
			String path = logModel.getFilePath();
			filePathView.setText(path);
		}
	}
}
