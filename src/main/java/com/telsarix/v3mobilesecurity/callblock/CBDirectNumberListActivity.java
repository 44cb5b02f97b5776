/*
 * Lists the entries returned by BlockListDatabase.getBlockedNumbers(2) and lets the user add more
 * while fewer than 100 exist. onResume reloads the list every time the screen returns to the
 * foreground, so a number added through CBAddSelectActivity shows up on return. refreshList then
 * invalidates the options menu, so onPrepareOptionsMenu recounts and enables or disables the add
 * action. DirectNumberAdapter reports back through onListEmpty and onListChanged. finish closes
 * the database through BlockDbUtils and plays the slide-back animation.
 */
package com.telsarix.v3mobilesecurity.callblock;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.telsarix.v3mobilesecurity.data.BlockedNumber;
import com.telsarix.v3mobilesecurity.dbhandler.BlockDbUtils;
import com.telsarix.v3mobilesecurity.dbhandler.BlockListDatabase;
import com.telsarix.v3mobilesecurity.soda.R;

import java.util.ArrayList;

public class CBDirectNumberListActivity extends AppCompatActivity implements DirectNumberAdapter.DirectNumberListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_callblock_number_list);

		setupToolbar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_cb_direct, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Neither case consumes the event; both fall through to the value returned by the
		// superclass.
		switch (item.getItemId()) {
			case android.R.id.home: {
				onBackPressed();
				break;
			}
			case R.id.action_cb_add: {
				onClickAdd();
				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs again after each invalidateOptionsMenu, so every refresh or list change costs one
		// count query.
		MenuItem actionAdd = menu.findItem(R.id.action_cb_add);
		if (actionAdd != null) {
			if (hasRoomForNumber()) {
				actionAdd.setEnabled(true);
			} else {
				actionAdd.setEnabled(false);
			}
		}
		
		return super.onPrepareOptionsMenu(menu);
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
			actionbar.setTitle(getString(R.string.BLOCK_TTL04));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		refreshList();
	}

	@Override
	public void finish() {
		super.finish();
		BlockDbUtils.closeDatabase(this);
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	// add 메뉴 선택됨
	public void onClickAdd() {
		// Rechecks the limit when the item is clicked. At the limit it shows a warning dialog
		// instead. The dialog can be closed with OK or back, but not by touching outside it.
		if (hasRoomForNumber()) {
			startActivity(new Intent(this, CBAddSelectActivity.class));
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(true).setTitle(R.string.COM_AMS_TTL_WARNING).setMessage(R.string.BLOCK_DES04).setPositiveButton(R.string.COM_BTN_OK, null);
	
        	AlertDialog dialog = builder.create();
	        dialog.setCanceledOnTouchOutside(false);
	        dialog.show();
		}
	}

	@Override
	public void onListEmpty() {
		showEmptyList();
	}

	@Override
	public void onListChanged() {
		invalidateOptionsMenu();
	}

	/**
	 * Reuses the existing adapter through setItems when one is attached; setAdapter is called in
	 * both cases. A null or empty result shows the empty view instead.
	 */
	private void refreshList() {
		ArrayList<BlockedNumber> blockedNumbers = loadBlockedNumbers();
		if (blockedNumbers != null && !blockedNumbers.isEmpty()) {
			View emptyList = findViewById(R.id.emptyblockphonenumber);
			if (emptyList != null) {
				emptyList.setVisibility(View.GONE);
			}

			ListView blockList = (ListView) findViewById(R.id.callblocklist);
			if (blockList != null) {
				DirectNumberAdapter mAdapter = (DirectNumberAdapter) blockList.getAdapter();
				if (mAdapter == null) {
					mAdapter = new DirectNumberAdapter(this, blockedNumbers, this);
				} else {
					mAdapter.setItems(blockedNumbers);
				}
				blockList.setVisibility(View.VISIBLE);
				blockList.setAdapter(mAdapter);
			}
		} else {
			showEmptyList();
		}
		
		invalidateOptionsMenu();
	}

	// 거부 전화번호 개수를 센다 (100개를 넘지 않아야 함)
	private boolean hasRoomForNumber() {
		long numberCount = countDirectNumbers();
		return numberCount < 100L;
	}

	// 거부 전화번호 레코드를 DB에서부터 읽어 옴
	private ArrayList<BlockedNumber> loadBlockedNumbers() {
		// Creates a new BlockListDatabase object on each call. The result is cast to ArrayList, so
		// this relies on getBlockedNumbers returning that type.
		BlockListDatabase dbs = new BlockListDatabase();

		ArrayList<BlockedNumber> blockedNubmers;
		blockedNubmers = (ArrayList<BlockedNumber>) dbs.getBlockedNumbers(2);
		return blockedNubmers;
	}

	// 개수 알아내기
	private long countDirectNumbers() {
		BlockListDatabase dbs = new BlockListDatabase();
		return dbs.countDirectNumbers();
	}

	// 번호 없음을 화면에 표시
	private void showEmptyList() {
		// Both views are null-checked, so a layout without either one does not throw here.
		ListView blockList = (ListView) findViewById(R.id.callblocklist);
		if (blockList != null) {
			blockList.setVisibility(View.GONE);
		}

		View emptyList = findViewById(R.id.emptyblockphonenumber);
		if (emptyList != null) {
			emptyList.setVisibility(View.VISIBLE);
		}
	}

}
