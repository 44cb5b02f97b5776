/*
 * Shows the apps currently on the booster exception list and lets the user remove them or open the
 * add screen. AppListLoadTask, run in exception-list mode, feeds rows through onAppLoaded, and
 * onLoadFinished shows the empty text when none arrived. Tapping a row drops that package from the
 * "exce_app_list" preference and from the adapter at once. When the add screen returns with
 * additions, the list loads again and a toast reports them; leaving always sets RESULT_OK.
 */
package com.telsarix.v3mobilesecurity.boostplus;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarix.v3mobilesecurity.boostplus.list.AppListItemAnimator;
import com.telsarix.v3mobilesecurity.boostplus.list.ExceptionAppAdapter;
import com.telsarix.v3mobilesecurity.boostplus.list.ExceptionAppItem;
import com.telsarix.v3mobilesecurity.boostplus.listener.BoostListener;
import com.telsarix.v3mobilesecurity.boostplus.task.AppListLoadTask;
import com.telsarix.v3mobilesecurity.boostplus.util.ExceptionChecker;
import com.telsarix.v3mobilesecurity.main.DeviceInfo;
import com.telsarix.v3mobilesecurity.main.PreferenceStore;
import com.telsarix.v3mobilesecurity.soda.R;
import com.telsarix.v3mobilesecurity.view.DialogHelper;

import listener.ItemClickListener;

import org.jetbrains.annotations.NotNull;

import java.util.regex.Pattern;

/**
 * 부스터 예외 목록 화면
 */
public class BoostExceptionListActivity extends AppCompatActivity implements ItemClickListener, BoostListener {

	private ExceptionAppAdapter adapter = null;
	private AppListLoadTask loadTask = null;


	/**
	 * 화면 상단 툴바 설정.
	 */
	private void initToolbar() {

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(getResources().getString(R.string.EXCP_APP_TTL01));
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}


	/**
	 * 목록 reycler view 설정.
	 */
	private void initRecyclerView() {
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
		adapter = new ExceptionAppAdapter(false);
		adapter.setListener(this);
		recyclerView.setAdapter(adapter);
		recyclerView.setItemAnimator(new AppListItemAnimator(false));
	}


	/**
	 * AppListLoadTask 실행.
	 */
	private void startLoadTask(long delay) {
		loadTask = new AppListLoadTask(this, delay);
		loadTask.setListener(this);
		// The mode is set before execution so the background run already uses it; the add screen
		// never sets it.
		loadTask.setExceptionListMode();
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}


	@Override
	public void onAppLoaded(ExceptionAppItem item) {

		if (item == null) {
			return;
		}
		// Null items and items without a package name drive the add screen's progress bar; this
		// screen has no bar and ignores them.
		if (item.packageName == null) {
			return;
		}
		if (adapter != null) {
			adapter.addItem(item);
		}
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
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}


	@Override
	public void onLoadFinished() {

		if (adapter != null) {
			if (adapter.getItemCount() <= 0) {
				findViewById(R.id.text_empty).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.text_empty).setVisibility(View.INVISIBLE);
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK != resultCode) {
			return;
		}

		switch (requestCode) {
		case 1001:
			if (data == null) {
				return;
			}
			// A missing extra reads as 0, which skips the reload and the toast.
			int addcount = data.getIntExtra("addcount", 0);

			if (addcount > 0) {
				// Starts a fresh load with no delay; the new task replaces loadTask, so onDestroy
				// checks this one.
				startLoadTask(0);

				// More than one addition shows the count; exactly one shows the app's label,
				// looked up from the "addPkg" extra.
				if (addcount > 1) {
					Toast.makeText(this,
							String.format(getString(R.string.EXCP_APP_ADD_TOAST02), addcount),
							Toast.LENGTH_SHORT).show();
				} else {
					String addPkg = data.getStringExtra("addPkg");

					if (addPkg != null) {
						String label = new DeviceInfo().getAppLabel(this, addPkg);
						Toast.makeText(BoostExceptionListActivity.this,
								String.format(getString(R.string.EXCP_APP_ADD_TOAST01), label), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
			break;
		default:
			break;
		}
	}


	@Override
	public void onBackPressed() {
		// Set before super so the caller receives RESULT_OK whether or not anything was removed.
		setResult(Activity.RESULT_OK);
		super.onBackPressed();
	}


	public void onClickAdd(View view) {
		// The limit is checked before the add screen opens, so once the limit is reached the user
		// gets a message dialog instead.
		if (ExceptionChecker.isLimitReached(this)) {
			new DialogHelper().showMessageDialog(this, getString(R.string.EXCP_APP_TTL02), getString(R.string.EXCP_APP_TXT02), null);
			return;
		}
		// Request code 1001 is the only one onActivityResult acts on.
		startActivityForResult(new Intent(this, BoostExceptionAddActivity.class), 1001);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boostsetactivtiy);

		initToolbar();
		initRecyclerView();
		startLoadTask(100);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a task that is still running is cancelled; loadTask is always the latest one
		// started.
		if (loadTask.getStatus() == AsyncTask.Status.RUNNING)
			loadTask.cancel(true);
	}


	@Override
	public void onItemClick(@NotNull View view, int pos) {
			String pkg = adapter.getPackageName(pos);
			// Stored entries end with ';', so the package plus ';' is the whole entry to remove.
			String exceptionPkg = adapter.getPackageName(pos) + ";";

			String label = new DeviceInfo().getAppLabel(this, pkg);

			String exceptionList = PreferenceStore.getString(this, "exce_app_list", "");
			// Removes every whole entry equal to this package, taken literally, at the start or after a ';'.
			exceptionList = exceptionList.replaceAll("(?<![^;])" + Pattern.quote(exceptionPkg), "");
			// For example, stored "a.b;x.a.b;" with package a.b becomes "x.a.b;": the second a.b
			// follows '.', not ';', so it stays.
			PreferenceStore.putString(this, "exce_app_list", exceptionList);

			// The row is removed after the preference is saved; when the last row goes, the empty
			// text is shown.
			adapter.removeItem(pos);

			Toast.makeText(BoostExceptionListActivity.this, String.format(getString(R.string.EXCP_APP_TOAST01), label),
					Toast.LENGTH_SHORT).show();

			if (adapter.getItemCount() <= 0) {
				findViewById(R.id.text_empty).setVisibility(View.VISIBLE);
			}

	}


	/**
	 * Every item is reported as handled; home behaves like back, so RESULT_OK is set here too.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return true;
	}

}
