/*
 * Entry screen of the call-blocking feature. onCreate warns if the app is not activated, shows and
 * resets the count of newly blocked calls, links three checkboxes to PrefManager booleans, and
 * creates the BlockListDatabase handle. onResume then refreshes the number and prefix counts
 * through that handle, so bindSettings and createDbHandler must run before it, which onCreate
 * guarantees. Buttons open the number and prefix lists, and the menu opens LogActivity with
 * logmode 3. finish closes the database through BlockDbUtils.
 */
package com.telsarix.v3mobilesecurity.callblock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telsarix.mobilecommon.Util.pref.PrefManager;
import com.telsarix.v3mobilesecurity.dbhandler.BlockDbUtils;
import com.telsarix.v3mobilesecurity.dbhandler.BlockListDatabase;
import com.telsarix.v3mobilesecurity.main.AppActivationChecker;
import com.telsarix.v3mobilesecurity.main.log.LogActivity;
import com.telsarix.v3mobilesecurity.soda.R;

import java.util.Locale;

public class CBMainActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Both count views are assigned in bindSettings and written on every onResume.
	 */
	TextView directNumberCountView = null;
	TextView directPrefixCountView = null;
	/**
	 * Created once in onCreate and shared by both count updates.
	 */
	BlockListDatabase dbHandler = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_callblock_main);

		// USIM 상태를 체크하고 알림 표시
		checkUsimState();
		
		// 새로 거부된 전화가 있다면 알림 표시
		showBlockAlertIfNeeded();

		// 액션 바 설정하기
		setupToolbar();

		// 각종 설정 값 표시
		bindSettings();
		
		// DB 핸들러 생성하기
		createDbHandler();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_cb_main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				onBackPressed();
				break;
			}
			case R.id.action_cb_log: {
				openCallLog();
				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	private void checkUsimState() {
		// Only shows a dismissable notice; the screen stays usable either way.
		if (!AppActivationChecker.isActivated(this)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(true).setTitle(R.string.MAIN_MENU_USIM_TTL01).setMessage(R.string.MAIN_MENU_USIM_DES02).setPositiveButton(R.string.COM_BTN_OK, null);
	
        	AlertDialog dialog = builder.create();
	        dialog.setCanceledOnTouchOutside(true);
	        dialog.show();
		}
	}

	// 새로 거부된 전화가 있다면 알림 표시
	private void showBlockAlertIfNeeded() {
		Context appContext = getApplicationContext();
		
		// The counter is reset before the dialog is built, so each batch is announced once. For
		// example, with 3 blocked calls the message is formatted with 3 and the stored count drops
		// to 0; the next launch shows nothing until more calls are blocked.
		int rejectCount = CallBlockSettings.getCallCount(appContext);
		if (rejectCount > 0) {
			CallBlockSettings.resetCallCount(appContext);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(true).setMessage(String.format(Locale.getDefault(),
					getString(R.string.BLOCK_ALER_DES01), rejectCount)).setPositiveButton(R.string.COM_BTN_OK, null);

        	AlertDialog dialog = builder.create();
	        dialog.setCanceledOnTouchOutside(true);
	        dialog.show();
		}
	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ActionBar actionbar = getSupportActionBar();
		if (actionbar != null) {
			actionbar.setDisplayHomeAsUpEnabled(true);
		}

		setupTitle();
	}

	private void setupTitle() {
		ActionBar actionbar = getSupportActionBar();
		if (actionbar != null) {
			actionbar.setTitle(getString(R.string.BLOCK_TTL01));
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String key = null;
		
		switch (buttonView.getId()) {
			case R.id.block_unknown: {
				key = "prefer_clir_block";
				break;
			}
			case R.id.block_global_incoming_call: {
				key = "prefer_international_block";
				break;
			}
			case R.id.block_unknown_number_alert: {
				key = "prefer_unknwon_alert";
				break;
			}
			default: {
				break;
			}
		}
		
		// Saves the new state immediately on every toggle.
		PrefManager uiPref = new PrefManager(this);
		uiPref.putBoolean(key, isChecked);
	}

	@Override
	protected void onResume() {
		super.onResume();

		updateDirectNumberCount();
		updatePrefixCount();
	}

	@Override
	public void finish() {
		super.finish();
		BlockDbUtils.closeDatabase(this);
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	public void onClickOpenNumberList(View v) {
		// Starting the child before overridePendingTransition makes it slide in from the right;
		// finish plays the reverse.
		startActivity(new Intent(this, CBDirectNumberListActivity.class));
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	public void onClickOpenPrefixList(View v) {
		startActivity(new Intent(this, CBPrefixListActivity.class));
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	private void bindSettings() {
		PrefManager uiPref = new PrefManager(this);

		// When a key has never been saved, the defaults are off for the first two boxes and on for
		// the alert box.
		CheckBox blockNonNumberedCheck = (CheckBox) findViewById(R.id.block_unknown);
		if (blockNonNumberedCheck != null) {
			blockNonNumberedCheck.setChecked(uiPref.getBoolean("prefer_clir_block", false));
			// The listener is attached after setChecked, so restoring the saved state does not
			// trigger a write back to preferences.
			blockNonNumberedCheck.setOnCheckedChangeListener(this);
		}
		
		CheckBox blockIntlCheck = (CheckBox) findViewById(R.id.block_global_incoming_call);
		if (blockIntlCheck != null) {
			blockIntlCheck.setChecked(uiPref.getBoolean("prefer_international_block", false));
			blockIntlCheck.setOnCheckedChangeListener(this);
		}
		
		CheckBox blockNotifyCheck = (CheckBox) findViewById(R.id.block_unknown_number_alert);
		if (blockNotifyCheck != null) {
			blockNotifyCheck.setChecked(uiPref.getBoolean("prefer_unknwon_alert", true));
			blockNotifyCheck.setOnCheckedChangeListener(this);
		}
		
		directNumberCountView = (TextView) findViewById(R.id.direct_number_count);
		directPrefixCountView = (TextView) findViewById(R.id.direct_prefix_count);
	}

	private void createDbHandler() {
		dbHandler = new BlockListDatabase();
	}

	/**
	 * Called on every onResume, so counts include numbers added on the list screens. Both counts
	 * use the BLOCK_TXT04_01 format with a long argument.
	 */
	private void updateDirectNumberCount() { 
		long numberCount = dbHandler.countDirectNumbers();
		directNumberCountView.setText(String.format(getString(R.string.BLOCK_TXT04_01), numberCount));
	}

	private void updatePrefixCount() {
		long prefixCount = dbHandler.countPrefixes();
		// Prefixes share the number format string; only the value passed in differs.
		directPrefixCountView.setText(String.format(getString(R.string.BLOCK_TXT04_01), prefixCount));
	}
	
	private void openCallLog() {
		Intent logViewIntent = new Intent(this, LogActivity.class);
		logViewIntent.putExtra("logmode", 3);
		startActivity(logViewIntent);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}
}
