/*
 * Lets the user pick apps to add to the booster exception list and reports how many were added. On
 * create it starts AppListLoadTask, whose onAppLoaded callbacks fill the adapter and step the
 * progress bar until onLoadFinished hides the bar and allows the confirm button. Each row tap
 * toggles a selection and refreshes the menu, so the confirm button follows the current selection.
 * onActionBarClickEvent appends the newly chosen packages to the semicolon-separated
 * "exce_app_list" preference, sets the result intent and closes the screen.
 */
package com.telsarix.v3mobilesecurity.boostplus;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarix.v3mobilesecurity.boostplus.list.AppListItemAnimator;
import com.telsarix.v3mobilesecurity.boostplus.list.ExceptionAppAdapter;
import com.telsarix.v3mobilesecurity.boostplus.list.ExceptionAppItem;
import com.telsarix.v3mobilesecurity.boostplus.listener.BoostListener;
import com.telsarix.v3mobilesecurity.boostplus.task.AppListLoadTask;
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLogger;
import com.telsarix.v3mobilesecurity.main.PreferenceStore;
import com.telsarix.v3mobilesecurity.soda.R;

import listener.ItemClickListener;

import org.jetbrains.annotations.NotNull;

/**
 * 부스터 예외 목록 추가 Activity.
 */
public class BoostExceptionAddActivity extends AppCompatActivity implements ItemClickListener, BoostListener {

	/**
	 * Created in initRecyclerView; it receives the loaded rows and holds the selections that
	 * buildResultIntent reads.
	 */
	private ExceptionAppAdapter listAdapter = null;
	private AppListLoadTask loadTask = null;
	private ProgressBar progressBar;
	/**
	 * Set only in onLoadFinished; until then onPrepareOptionsMenu keeps the confirm button
	 * disabled even if rows are already selected.
	 */
	private boolean dataLoaded = false;


	/**
	 * toolbar 설정.
	 */
	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.EXCP_APP_ADD_TTL01);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.btn_topbar_close);
		}
	}


	/**
	 * 목록 reycler view 설정.
	 */
	private void initRecyclerView() {

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
		listAdapter = new ExceptionAppAdapter(true);
		listAdapter.setListener(this);
		recyclerView.setAdapter(listAdapter);

		recyclerView.setItemAnimator(new AppListItemAnimator(true));
		progressBar = (findViewById(R.id.progress));
	}


	/**
	 * AppListLoadTask 실행.
	 */
	private void startLoadTask() {
		loadTask = new AppListLoadTask(this, 200L);
		// The listener is set before execution so no callback from the background run is missed;
		// THREAD_POOL_EXECUTOR runs this task alongside other AsyncTasks instead of queuing it on
		// the serial default.
		loadTask.setListener(this);
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}


	/**
	 * 추가되는 예외 목록을 설정함.
	 * @return 예외 목록 intent.
	 */
	private Intent buildResultIntent() {
		StringBuilder builder = new StringBuilder();

		String pkg = "";
		int addCount = 0;
		String exceptionList = PreferenceStore.getString(this, "exce_app_list", "");
		for (ExceptionAppItem item : listAdapter.getItems()) {
			// Prefixing ';' lets the first stored entry match too, and the trailing ';' stops
			// partial names from matching. With stored "a.b;c.d;", c.d is skipped because
			// ";a.b;c.d;" contains ";c.d;", but d is added because ";d;" is absent.
			if (item.selected && !(";" + exceptionList).contains(";" + item.packageName + ";")) {
				// Overwritten for each added package, so the "addPkg" extra holds only the last
				// one added, or "" when none was.
				pkg = item.packageName;
				builder.append(pkg);
				builder.append(";");
				addCount++;

				AnalyticsLogger.INSTANCE.logSelectContent(this, "부스터", "부스터", "부스터 예외 선택", item.packageName);
			}
		}

		// Each added entry ends with ';', which keeps the format the check above relies on; when
		// nothing is added, the stored value is rewritten unchanged.
		PreferenceStore.putString(this, "exce_app_list", exceptionList + builder.toString());

		Intent intent = new Intent();
		intent.putExtra("addcount", addCount);
		intent.putExtra("addPkg", pkg);
		return intent;
	}


	@Override
	public void onAppLoaded(ExceptionAppItem item) {
		// A null item counts as one processed app that is not shown, so progress still advances.
		if (item == null) {
			progressBar.setProgress(progressBar.getProgress() + 1);
			return;
		}

		// An item without a package name carries only the total; it sizes the bar and restarts
		// progress at zero instead of adding a row.
		if (item.packageName == null) {
			progressBar.setMax(item.total);
			progressBar.setProgress(0);
			return;
		}

		listAdapter.addItem(item);
		progressBar.setProgress(progressBar.getProgress() + 1);

	}


	@Override
	public void onLoadStart() {

	}


	@Override
	public void onLoadProgress(int current, int total) {

	}


	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_to_bottom);
	}


	@Override
	public void onLoadFinished() {
		progressBar.setVisibility(View.INVISIBLE);
		dataLoaded = true;
		// Re-runs onPrepareOptionsMenu now that dataLoaded is true, so the confirm button can
		// become enabled.
		invalidateOptionsMenu();

		if (listAdapter != null && listAdapter.getItemCount() <= 0) {
			findViewById(R.id.text_empty).setVisibility(View.VISIBLE);
		}
	}


	public void onActionBarClickEvent(View view) {
		// The result is set before onBackPressed so it is delivered when the activity finishes;
		// buildResultIntent also writes the preference, so every call here saves the selection.
		setResult(Activity.RESULT_OK, buildResultIntent());
		onBackPressed();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Slides in from the bottom; finish plays the matching slide-out to the bottom.
		overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_nothing);
		setContentView(R.layout.activity_boost_applist);
		initToolbar();
		initRecyclerView();
		startLoadTask();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_boost_exception, menu);
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(true) interrupts the background thread; a task that has already finished is left
		// alone.
		if (loadTask.getStatus() == AsyncTask.Status.RUNNING)
			loadTask.cancel(true);
	}

	/**
	 * Returns true for every item, so no selection is passed on; the home button, shown as a close
	 * icon, leaves without setting a result.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}

		return true;
	}


	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem actionMenuItem = menu.findItem(R.id.action_ok);
		if (actionMenuItem != null) {
			if (dataLoaded && listAdapter != null) {
				if (listAdapter.hasSelection()) {
					actionMenuItem.getActionView().findViewById(R.id.right_title_btn).setEnabled(true);
				} else {
					actionMenuItem.getActionView().findViewById(R.id.right_title_btn).setEnabled(false);
				}
			} else {
				actionMenuItem.getActionView().findViewById(R.id.right_title_btn).setEnabled(false);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}


	@Override
	public void onItemClick(@NotNull View view, int pos) {
		// Invalidating the menu re-checks hasSelection, so the confirm button follows the toggles.
		listAdapter.toggleSelection(pos);
		invalidateOptionsMenu();
	}

}
