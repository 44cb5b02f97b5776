/*
 * Runs a background scan for cleanable data, shows the results by category in an expandable list,
 * and lets the user check whole groups or single items before running a delete task and opening a
 * result screen. ScanTask reports back through addGroup, onCategoryItems and onScanFinished, which
 * fill cleanGroups and itemsByCategory, the two collections handed to CleanAdapter in onCreate.
 * Check changes come back through onItemChecked and the group callback, which keep selectedSize
 * and the clean button in step. A clean runs markCleanStarted and then startClean. The slideDone
 * flag pairs the list's slide-in event with the delete task's finish event, so the title slides
 * out and the result screen opens on the second of the two. A RESULT_CLEANED answer restarts the
 * scan, and a cancel closes this screen.
 */
package com.telsarix.v3mobilesecurity.privacycleaner;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.ahnlabshop.TelsarixShopEventValue;
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLogger;
import com.telsarix.v3mobilesecurity.main.PreferenceStore;
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp;
import com.telsarix.v3mobilesecurity.privacycleaner.AppItem.CheckState;
import com.telsarix.v3mobilesecurity.privacycleaner.ScanTask.CleanCategory;
import com.telsarix.v3mobilesecurity.setting.FeatureAlarmReceiver;
import com.telsarix.v3mobilesecurity.soda.R;
import com.telsarix.v3mobilesecurity.view.DialogHelper;
import com.telsarix.v3mobilesecurity.view.TooltipKt;
import com.fenchtose.tooltip.Tooltip;
import com.google.android.material.button.MaterialButton;

import org.jetbrains.annotations.NotNull;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class CleanActivity extends AppCompatActivity implements View.OnClickListener, ItemCheckCallback, ScanTask.ScanListener {
	/**
	 * Used both for the result screen and for the exception list screen, so onActivityResult tells
	 * them apart only by result code.
	 */
	public static final int REQUEST_CODE_CLEAN = 100; // 클린결과 NUM
	/**
	 * Result code that makes onActivityResult reset the state and scan again.
	 */
	public static final int RESULT_CLEANED = 2;
	/**
	 * Intent extra that carries selectedSize to the result screen; openResult puts -1 here when a
	 * clean was requested but the selected size is 0.
	 */
	public static final String KEY_CLEANED_SIZE = "cleaned_size";
	/**
	 * Static, so it is shared across instances. It acts as a two-event latch: whichever of the
	 * list slide-in event and DeleteTask's finish comes first sets it true, and the second calls
	 * slideOutTitle, which resets it. While it is true, onItemChecked keeps the clean button
	 * disabled.
	 */
	public static boolean slideDone = false;
	private DoNotTouchLayout doNotTouchLayout;
	private ProgressBar progressBar;
	private ExpandableListView listView;
	private CleanAdapter adapter;
	/**
	 * Child items per category. A category with no entry is treated as a group-only row whose
	 * selection lives only in the group's check state.
	 */
	private HashMap<CleanCategory, ArrayList<AppItem>> itemsByCategory;
	private ActionBar actionBar;
	private MaterialButton cleanButton;
	private TextView totalSizeText, selectedSizeText, sizeUnitText;
	/**
	 * Kept up to date step by step by the check callbacks and never recomputed from the items;
	 * onItemChecked clamps it at 0.
	 */
	private long selectedSize = 0; // 선택된 사이즈 총량(byte)
	/**
	 * Set only on the clean path without the download folder, and read by openResult.
	 */
	private boolean cleanRequested = false; // 사용자가 열고 바로 클린을 한 부분에 대한 처리
	private long totalSize = 0; // 스캔하여 삭제할 수 있는 전체 합계
	/**
	 * Controls whether onPrepareOptionsMenu enables the settings item.
	 */
	private boolean scanDone = false; // 스캔 완료 여부, 클리닝 전까지는 true
	private boolean scanning = false; // 스캔 중 여부
	/**
	 * Set by markCleanStarted and startClean and cleared only in onScanFinished, so it stays true
	 * from the clean until the next scan ends.
	 */
	private boolean cleaning = false; // 클리닝 중 여부
	private ArrayList<CleanGroup> cleanGroups;

	/**
	 * Forwarded unchanged to the result screen; -1 when the launching intent has no value.
	 */
	private int startFrom = -1;
	/**
	 * Cleared by the tooltip's dismiss callback given in showTip.
	 */
	private Tooltip balloonTip;

	/** 선택된 아이템 리스트를 만든다 */
	private ArrayList<AppItem> collectCheckedItems() {
		// For group-only categories, a placeholder AppItem that carries only the category is added
		// when the group is CHECKED or SOMECHECKED. For categories with items, only items that are
		// fully CHECKED are taken and the group state is ignored. Example: a checked history group
		// with no items plus two checked download items gives a list of three.
		ArrayList<AppItem> cleanItems = new ArrayList<AppItem>();
		for (CleanGroup group : cleanGroups) {
			if (itemsByCategory.get(group.getCategory()) == null) {
				if (group.getCheckState() != CheckState.UNCHECKED) {
					cleanItems.add(new AppItem().setCategory(group.getCategory()));
				}

			} else {
				for (AppItem item : itemsByCategory.get(group.getCategory())) {
					if (item.getCheckState() == CheckState.CHECKED) {
						cleanItems.add(item);
					}
				}
			}
		}
		return cleanItems;
	}

	/** 아이템 리스트에서 총 사이즈를 합계한다 */
	private long sumSize(ArrayList<AppItem> cleanItems) {
		// An empty list gives 0.
		long size = 0;
		for (AppItem item : cleanItems) {
			size += item.getSize();
		}
		return size;
	}

	/**
	 * The rules here differ from collectCheckedItems: a group-only category counts only when
	 * CHECKED, and an item counts in any state other than UNCHECKED. It returns at the first
	 * match.
	 */
	private boolean hasCheckedItems() {
		for (CleanGroup group : cleanGroups) {
			if (itemsByCategory.get(group.getCategory()) == null) {
				if (group.getCheckState() == CheckState.CHECKED) {
					return true;
				}
			} else {
				for (AppItem item : itemsByCategory.get(group.getCategory())) {
					if (item.getCheckState() != CheckState.UNCHECKED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 스캔을 새로 시작하기 위해 상태정보를 초기화
	 */
	private void resetState() {
		// Called from startScan, both on creation and after the result screen returns
		// RESULT_CLEANED.
		cleanRequested = false;
		selectedSize = 0;
		totalSize = 0;
		slideDone = false;
		// Cleared in place rather than replaced, so these remain the same instances that were
		// passed to CleanAdapter in onCreate.
		cleanGroups.clear();
		itemsByCategory.clear();
		adapter.reset();
		// Stays disabled until onScanFinished enables it again.
		listView.setEnabled(false);
		updateSizeText();
		// Slide events now go nowhere until onScanFinished attaches itemListener again, so the
		// scan's own animations cannot set off cleaning steps.
		adapter.setItemListener(null);// 리스너가 붙어있다면 제거

		// Shown in CLEANER_DES01 as a number with a percent sign appended, for example "73%".
		int usedPercent = PrivacyCleanerUtils.getUsedStoragePercent();

		totalSizeText.setText(String.format(getString(R.string.CLEANER_TXT03), PrivacyCleanerUtils.formatSize(0)));

		TextView storageStateText = (TextView) findViewById(R.id.storage);
		storageStateText.setVisibility(View.VISIBLE);
		storageStateText.setText(String.format(getString(R.string.CLEANER_DES01), usedPercent + "%"));

		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(0);

		cleanButton.setEnabled(false);
	}

	/**
	 * Receives slide-animation events from the adapter once a scan has finished.
	 */
	private ItemCheckListener itemListener = new ItemCheckListener() {

		@Override
		public void onSlide(SlideDirection direction, int position) {
			int firstVisible = listView.getFirstVisiblePosition();
			// A slide-in from the left on the first visible row is one half of the slideDone
			// latch. The other half is DeleteTask's onFinished in startClean.
			if (direction == SlideDirection.SLIDE_FROM_LEFT && position == firstVisible) {
				// 타이틀 슬라이드 애니메이션 (슬라이드가 동작하는 모든 경우에 호출되므로 두번째 부터만 실행한다)
				if (slideDone)
					slideOutTitle();
				else
					slideDone = true;
			} else if (direction == SlideDirection.SLIDE_OUT) {
				// 스캔항목 클리닝, 모두 제거한 경우 클리닝을 안내
				int resultIndex = firstUncheckedGroupIndex();
				// -1 means no group with isHandled() false is left. If no groups remain at all,
				// the title half of the latch is fired by hand and startClean(null) runs, so the
				// result screen still opens. Otherwise the remaining groups are expanded after 300
				// ms. Each SLIDE_OUT event removes at most one unhandled group.
				if (resultIndex == -1) {
					adapter.setAnimation(SlideDirection.NONE, -1);
					adapter.setGroups(cleanGroups);
					if (cleanGroups.size() == 0) {
						// 모두 삭제된 경우 타이틀 삭제
						itemListener.onSlide(SlideDirection.SLIDE_FROM_LEFT, 0);
						startClean(null);
					} else {
						new Handler().postDelayed(new Runnable() {
							public void run() {
								for (int i = 0; i < cleanGroups.size(); i++) {
									listView.expandGroup(i);
								}
							}
						}, 300);
					}
				} else {
					// 삭제된 그룹을 화면에서 지운다
					adapter.setGroups(cleanGroups);
					adapter.setAnimation(SlideDirection.SLIDE_OUT, resultIndex);
					cleanGroups.remove(resultIndex);
				}
			}
		}
	};

	/**
	 * Looks at isHandled() only, not at the check state. It returns the index of the first group
	 * whose isHandled() is false, or -1.
	 */
	private int firstUncheckedGroupIndex() {
		for (int i = 0; i < cleanGroups.size(); i++) {
			if (cleanGroups.get(i).isHandled() == false) {
				return i;
			}
		}
		return -1;
	}

	private ScanTask scanTask;
	/**
	 * Categories that selectDefaultCategories checks on its own after each group is added.
	 */
	private ScanTask.CleanCategory[] defaultCategories = {
			ScanTask.CleanCategory.BROWSER_HISTORY,
			ScanTask.CleanCategory.CLIPBOARD
	};

	/*
	 * 클린 로그 전송
	 */
	private void sendCleanLog(ArrayList<CleanGroup> cleanGroups) {
		// Logs one content event for each group that is not UNCHECKED. DOWNLOAD_FOLDER has no case
		// here, so it is not logged.
		for (CleanGroup group : cleanGroups) {
			if (group.getCheckState() == CheckState.UNCHECKED) {
				continue;
			}
			switch (group.getCategory()) {
			case BROWSER_HISTORY:
				AnalyticsLogger.INSTANCE.logSelectContent(this, "클리너", "클리너", "클리너를 실행한 항목", "브라우저 히스토리");
				break;
			case CLIPBOARD:
				AnalyticsLogger.INSTANCE.logSelectContent(this, "클리너", "클리너", "클리너를 실행한 항목", "클립보드");
				break;
			case EXTERNAL_CACHE:
				AnalyticsLogger.INSTANCE.logSelectContent(this, "클리너", "클리너", "클리너를 실행한 항목", "어플리케이션 캐시");
				break;
			}
		}

		// Holds the time of the previous clean. On the first run (-1) the time is only stored.
		// Later runs log the gap in milliseconds: with a previous value of 1,000,000 and a current
		// value of 1,600,000, the value 600,000 is logged.
		long prevTerm = PreferenceStore.getLong(this, "PREF_KEY_CREAN_TERM", -1);
		long curTerm = System.currentTimeMillis();
		if (prevTerm < 0) {
			PreferenceStore.putLong(this, "PREF_KEY_CREAN_TERM", curTerm);
		} else {
			AnalyticsLogger.INSTANCE.logPostScore(this, "클리너", "클리너", "클리너를 다시 실행하는데 걸리는 기간", null, curTerm - prevTerm);
			PreferenceStore.putLong(this, "PREF_KEY_CREAN_TERM", curTerm);
		}
	}

	private void markCleanStarted(View view) {
		view.setEnabled(false);
		// Reset here so that a slide event from before the clean cannot count as half of the
		// latch.
		slideDone = false;
		sendCleanLog(cleanGroups); // 클리너 로그용
		// With scanDone false, invalidateOptionsMenu disables the settings item for the duration
		// of the clean.
		scanDone = false;
		cleaning = true;
		invalidateOptionsMenu();
		PreferenceStore.putLong(this, "cleaner_exe_time", System.currentTimeMillis());
	}

	/**
	 * 선택한 항목의 클리닝을 시작한다
	 *
	 * @param checkedItems
	 *            선택한 항목
	 */
	private void startClean(ArrayList<AppItem> checkedItems) {
		V3MobileSecurityApp.Companion.getApp().setReady(false);

		FeatureAlarmReceiver.Companion.schedulePrivacyCleanerAlarm(this);

		// Made visible for the clean; startScan hides it again.
		doNotTouchLayout.setVisibility(View.VISIBLE);

		DeleteTask task = new DeleteTask(this);
		// The delete-finished half of the slideDone latch.
		task.setOnFinishedListener(new DeleteTask.OnFinishedListener() {

			@Override
			public void onFinished() {
				if (slideDone)
					slideOutTitle();
				else
					slideDone = true;
			}
		});

		// checkedItems is null when this is called from itemListener after every group has slid
		// out.
		task.execute(checkedItems);

		// 200000000 is counted in decimal bytes. Example: 60 checked items, or 250,000,000
		// selected bytes, sets the 300 animation delay.
		if ((checkedItems != null && checkedItems.size() > 50) || this.selectedSize > 200000000) { // 200MB
			adapter.setAnimationDelay(300);
		}
		adapter.setAnimation(SlideDirection.SLIDE_FROM_LEFT, listView.getLastVisiblePosition());
		adapter.notifyDataSetChanged();

		cleaning = true;
		invalidateOptionsMenu();

	}

	/**
	 * 타이틀 슬라이드인 > 아웃
	 */
	private void slideOutTitle() {
		// Reset before animating so the next clean starts the latch fresh.
		slideDone = false;
		final ConstraintLayout titleLayout = (ConstraintLayout) findViewById(R.id.title);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The result screen opens only once the title has finished sliding away.
				titleLayout.setVisibility(View.INVISIBLE);
				openResult();
			}
		});
		titleLayout.startAnimation(anim);
	}

	private void startScan() {
		// Running resetState first detaches the item listener and clears the collections before
		// ScanTask can report anything.
		resetState();
		cleanButton.setVisibility(View.INVISIBLE);

		cleanButton.setEnabled(false);
		scanning = true;
		scanTask = new ScanTask(this, progressBar);
		scanTask.setScanListener(this);
		// Running on the thread pool keeps the scan from being queued behind other AsyncTasks on
		// the default serial executor. Its callbacks update the screen through runOnUiThread.
		scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		doNotTouchLayout.setVisibility(View.INVISIBLE);
	}

	private void openResult() {
		Intent intent = new Intent(this, CleanResultActivity.class);
		// Example: only a clipboard group with size 0 was checked, so the result screen receives
		// -1 instead of 0.
		if (cleanRequested && this.selectedSize == 0) {
			this.selectedSize = -1;
		}
		intent.putExtra(KEY_CLEANED_SIZE, this.selectedSize);
		intent.putExtra(TelsarixShopEventValue.START_FROM, startFrom);
		startActivityForResult(intent, REQUEST_CODE_CLEAN);
	}

	/**
	 * 아이템 체크 상태를 부모 그룹에 반영한다.
	 */
	private void updateGroupCheckState(CheckBox check, int groupPosition) {
		// Counts CHECKED items: none gives UNCHECKED, all gives CHECKED, anything between gives
		// SOMECHECKED; 2 of 5 gives SOMECHECKED. The category must have an itemsByCategory entry.
		CleanCategory category = cleanGroups.get(groupPosition).getCategory();
		int checkedCount = 0;
		for (AppItem item : itemsByCategory.get(category)) {
			if (item.getCheckState() == CheckState.CHECKED) {
				checkedCount++;
			}
		}

		if (checkedCount == 0) {
			cleanGroups.get(groupPosition).setCheckState(CheckState.UNCHECKED);
		} else if (checkedCount == itemsByCategory.get(category).size()) {
			cleanGroups.get(groupPosition).setCheckState(CheckState.CHECKED);
		} else {
			cleanGroups.get(groupPosition).setCheckState(CheckState.SOMECHECKED);
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemChecked(View checkbox, long size, boolean ischecked) {
		// The adapter stores the group position as an Integer tag on the checkbox.
		int groupPosition = (Integer) checkbox.getTag();

		if (ischecked) {
			selectedSize += size;
		} else {
			selectedSize -= size;
			selectedSize = (selectedSize <= 0) ? 0 : selectedSize;
		}

		// The button also stays disabled while slideDone is true, that is, between the first latch
		// event and the title slide-out.
		if (!hasCheckedItems() || slideDone) {
			cleanButton.setEnabled(false);
		} else {
			cleanButton.setEnabled(true);
		}
		updateSizeText();

		updateGroupCheckState((CheckBox) checkbox, groupPosition);
	}

	private void updateSizeText() {
		String[] units = {"B", "KB", "MB", "GB", "TB"};
		String number, unit;
		if (this.selectedSize > 0) {
			// digitGroups is the whole part of the base-1024 log and indexes units. Example:
			// 1,572,864 bytes gives a ratio of about 2.06, so 2, which shows "1.5" with unit "MB".
			int digitGroups = (int) (Math.log10(this.selectedSize) / Math.log10(1024));
			number = "" + new DecimalFormat("###0.#").format(this.selectedSize / Math.pow(1024, digitGroups));
			unit = String.format(getString(R.string.CLEANER_TXT08), units[digitGroups]);
		} else {
			// Zero, and any negative value, is shown as a raw byte count.
			number = "" + this.selectedSize;
			unit = "B";
		}
		selectedSizeText.setText(number);
		sizeUnitText.setText(unit);
	}

	private void showTip(View title) {
		balloonTip = TooltipKt.createTooltip(
				CleanActivity.this,
				getString(R.string.CLEANER_TIP01),
				((ViewGroup) findViewById(R.id.empty_view_root)),
				title,
				() -> balloonTip = null);
		// The flag is cleared as soon as the tip is created, so the tip is shown only once.
		PrivacyCleanerUtils.setShowTip(CleanActivity.this, false);
	}

	/**
	 * Runs again after every group addGroup adds. BROWSER_HISTORY is always checked. CLIPBOARD is
	 * checked only when isHandled() is true, and otherwise it is skipped without setting selected.
	 * selectedSize is not changed here.
	 */
	void selectDefaultCategories() {
		boolean selected = false;
		for (CleanGroup group : cleanGroups) {
			for (int i = 0; i < defaultCategories.length; i++) {
				if (group.getCategory() == defaultCategories[i]) {
					if (group.getCategory() == ScanTask.CleanCategory.CLIPBOARD) {
						if (group.isHandled()) {
							group.setCheckState(CheckState.CHECKED);
						} else {
							continue;
						}
					} else {
						group.setCheckState(CheckState.CHECKED);
					}
					selected = true;
				}
			}
		}
		if (selected) {
			adapter.setGroups(cleanGroups);
			cleanButton.setEnabled(true);
		} else {
			cleanButton.setEnabled(false);
		}
	}

	/**
	 * Orders by timestamp, smallest first, despite the name.
	 */
	private Comparator<AppItem> sizeAscending = new Comparator<AppItem>() {
		@Override
		public int compare(AppItem itemA, AppItem itemB) {
			return Long.valueOf(itemA.getTimestamp()).compareTo(itemB.getTimestamp());
		}
	};

	/**
	 * Orders by size, smallest first; the sort listener reverses it to put the largest first.
	 */
	private Comparator<AppItem> sizeDescending = new Comparator<AppItem>() {
		@Override
		public int compare(AppItem itemA, AppItem itemB) {
			return Long.valueOf(itemA.getSize()).compareTo(itemB.getSize());
		}
	};

	@Override
	public void finish() {
		super.finish();
		// Plays the slide-back animation on every exit from this screen.
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cleaner_main);

		startFrom = getIntent().getIntExtra(TelsarixShopEventValue.START_FROM, -1);

		initToolbar();

		ConstraintLayout titleLayout = (ConstraintLayout) findViewById(R.id.title);
		titleLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top));

		doNotTouchLayout = (DoNotTouchLayout) findViewById(R.id.do_not_touch);

		listView = (ExpandableListView) findViewById(R.id.list_clean);
		itemsByCategory = new HashMap<CleanCategory, ArrayList<AppItem>>();
		cleanGroups = new ArrayList<CleanGroup>();
		// The adapter reports item and group check changes back to this activity through the
		// callbacks set below.
		adapter = new CleanAdapter(this, cleanGroups, itemsByCategory);

		adapter.setItemCheckCallback(this);
		View.OnClickListener groupClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The group position comes from the view tag, so a tap anywhere on the header
				// toggles the group.
				int groupPosition = (Integer) v.getTag();
				// Indicator의 클릭이 아니라 전체 영역의 클릭으로 확장한다
				if (listView.isGroupExpanded(groupPosition)) {
					listView.collapseGroup(groupPosition);
				} else {
					listView.expandGroup(groupPosition, true);
				}
			}
		};
		adapter.setGroupClickListener(groupClickListener);

		// Changes selectedSize only by the size of the items whose state actually flips. Example:
		// the items are 10, 20 and 30 bytes and only 20 is checked; checking the group adds 40,
		// not 60. For group-only categories the adapter's itemSizeSum is used as it is.
		ItemCheckCallback groupCheckCallback = new ItemCheckCallback() {
			@Override
			public void onItemChecked(@NotNull View checkbox, long itemSizeSum, boolean ischecked) {
				int groupIndex = (Integer) checkbox.getTag();
				// 하위아이템이 없을시 그룹으로 관리
				long newSize = 0;
				if (itemsByCategory.get(cleanGroups.get(groupIndex).getCategory()) == null) {
					newSize += itemSizeSum;
				} else {
					ArrayList<AppItem> items = itemsByCategory.get(cleanGroups.get(groupIndex).getCategory());
					// 그룹의 체크와 아이템의 체크를 맞춘다.
					for (AppItem item : items) {
						if (ischecked && item.getCheckState() == CheckState.UNCHECKED) {
							newSize += item.getSize();
						} else if (!ischecked && item.getCheckState() == CheckState.CHECKED) {
							newSize += item.getSize();
						}

						item.setCheckState(ischecked ? CheckState.CHECKED : CheckState.UNCHECKED);
					}
				}

				if (ischecked) {
					selectedSize += newSize;
					cleanGroups.get(groupIndex).setCheckState(CheckState.CHECKED);
				} else {
					// Unlike onItemChecked, this branch does not clamp selectedSize at 0.
					selectedSize -= newSize;
					cleanGroups.get(groupIndex).setCheckState(CheckState.UNCHECKED);
				}

				adapter.notifyDataSetChanged();
				updateSizeText();

				// 선택된 사이즈가 있거나 체크된 항목이 있으면 버튼을 활성화 한다.
				if (selectedSize <= 0 && !hasCheckedItems()) {
					cleanButton.setEnabled(false);
				} else {
					cleanButton.setEnabled(true);
				}
			}
		};
		adapter.setGroupCheckCallback(groupCheckCallback);
		// The first scan's rows slide in from the right, starting at position 0.
		adapter.setAnimation(SlideDirection.SLIDE_FROM_RIGHT, 0);
		listView.setAdapter(adapter);

		progressBar = (ProgressBar) findViewById(R.id.progress);

		totalSizeText = (TextView) findViewById(R.id.total_cleanable);
		selectedSizeText = (TextView) findViewById(R.id.select_cleanable);
		totalSizeText.setText(String.format(getString(R.string.CLEANER_TXT03), PrivacyCleanerUtils.formatSize(0)));
		sizeUnitText = (TextView) findViewById(R.id.size_unit);
		updateSizeText();

		cleanButton = (MaterialButton) findViewById(R.id.btn_clean);
		cleanButton.setOnClickListener(this);

		PreferenceStore.putBoolean(this, "cleaner_inform", false);

		// Each creation starts a new scan straight away.
		startScan();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (scanTask != null) {
			scanTask.setCancelled(true);
			// cancel(true) also interrupts the running background work, while setCancelled sets
			// ScanTask's own flag.
			scanTask.cancel(true);
		}
	}

	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.MENU_CLEANER);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_cleaner_main, menu);

		MenuItem settingItem = menu.findItem(R.id.action_setting);
		if (settingItem != null) {
			View view = settingItem.getActionView().findViewById(R.id.setting);
			// Routes taps on the action view to onClick under R.id.setting.
			view.setOnClickListener(this);
		}

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem settingItem = menu.findItem(R.id.action_setting);
		if (settingItem != null) {
			// The settings item is usable only after a scan ends and before a clean starts. The
			// tip is checked each time the menu is prepared in that state.
			if (scanDone) {
				settingItem.setEnabled(true);
				settingItem.getActionView().findViewById(R.id.setting).setClickable(true);
				((ImageView) settingItem.getActionView().findViewById(R.id.image)).setImageResource(R.drawable.btn_topbar_setting);
				if (PrivacyCleanerUtils.isShowTip(this)) {
					View anchor = findViewById(R.id.empty_view);
					showTip(anchor);
				}
			} else {
				settingItem.setEnabled(false);
				settingItem.getActionView().findViewById(R.id.setting).setClickable(false);
			}
			if (cleaning) {
				// The dimmed back icon matches onBackPressed ignoring presses while cleaning.
				actionBar.setHomeAsUpIndicator(R.drawable.btn_topbar_back_dis);
			} else {
				actionBar.setHomeAsUpIndicator(R.drawable.btn_topbar_back);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back presses are ignored while cleaning, which lasts until the next scan finishes.
		if (cleaning) {
			return;
		}

		if (scanTask != null) {
			scanTask.setCancelled(true);
			scanTask.cancel(true);
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.btn_clean:
			// 클리닝시작
			listView.setEnabled(false);
			final ArrayList<AppItem> checkedItems = collectCheckedItems();
			if (checkedItems.size() > 0) {
				for (AppItem item : checkedItems) {
					// If the download folder is included, the method returns early and the confirm
					// dialog calls startClean directly. In that path, cleanRequested and the 300 ms
					// delay are not applied.
					if (item.getCategory() == CleanCategory.DOWNLOAD_FOLDER) {
						// 다운로드 폴더가 포함되면 삭제 확인을 받는다
						new DialogHelper().showConfirmDialogWithTheme(CleanActivity.this,
								getString(R.string.CLEANER_DOWN_TTL01),
								getString(R.string.CLEANER_DOWN_TXT01),
								getString(R.string.COM_BTN_CANCEL),
								getString(R.string.COM_BTN_DELETE),
								null, (dialog, which) -> {
									// The dialog's delete button runs the same two steps as the
									// normal path, but with no delay between them.
									markCleanStarted(view);
									startClean(checkedItems);
								});

						return;
					}
				}

				// Set only when at least one item was collected.
				cleanRequested = true;
			}

			// The clean starts 300 ms after markCleanStarted, and it starts even when checkedItems
			// is empty.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					startClean(checkedItems);
				}
			}, 300);
			markCleanStarted(view);
			break;

		case R.id.setting:
			// 기능 설정
			Intent intent = new Intent(this, ExceptionListActivity.class);
			// Shares REQUEST_CODE_CLEAN. Android's default result is RESULT_CANCELED, so leaving
			// that screen without setting a result also finishes this one.
			startActivityForResult(intent, REQUEST_CODE_CLEAN);
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			invalidateOptionsMenu();
			break;
		}
	}

	/**
	 * startActivityForResult 로 맞춘인테트(REQUEST_CODE_CLEAN)를 받는다.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_CLEANED the title is made visible again, since slideOutTitle left it
		// INVISIBLE, and a fresh scan starts.
		if (requestCode == REQUEST_CODE_CLEAN) {
			if (resultCode == RESULT_CLEANED) {
				// 타이틀 다시 열어줌
				adapter.setAnimation(SlideDirection.SLIDE_FROM_RIGHT, 0);
				startScan();
				ConstraintLayout titleLayout = (ConstraintLayout)findViewById(R.id.title);
				titleLayout.setVisibility(View.VISIBLE);
				invalidateOptionsMenu();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				this.finish();
			}
		}
	}

	@Override
	public void onScanFinished(Object result) {
		progressBar.setProgress(100);
		cleanButton.setVisibility(View.VISIBLE);
		listView.setEnabled(true);

		// Attaching the listener again lets slide events drive the removal of groups and the
		// cleaning steps.
		adapter.setItemListener(itemListener);
		if (cleanGroups.size() > 0) {
			Toast.makeText(this, getResources().getText(R.string.CLEANER_TOATS01), Toast.LENGTH_SHORT).show();
		}

		// This is the only place where cleaning is cleared.
		scanDone = true;
		scanning = false;
		cleaning = false;
		invalidateOptionsMenu();

		adapter.setScanFinished(true);
		// downloads 정렬 선택 리스너
		adapter.setOnSortSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
				switch (position) {
				case 0:
					// Position 0 sorts largest first and position 1 sorts by timestamp, smallest
					// first. Both assume a DOWNLOAD_FOLDER list exists.
					Collections.sort(itemsByCategory.get(ScanTask.CleanCategory.DOWNLOAD_FOLDER), Collections.reverseOrder(sizeDescending));
					break;
				case 1:
					Collections.sort(itemsByCategory.get(ScanTask.CleanCategory.DOWNLOAD_FOLDER), sizeAscending);
					break;
				}

				adapter.setItems(ScanTask.CleanCategory.DOWNLOAD_FOLDER,
						itemsByCategory.get(ScanTask.CleanCategory.DOWNLOAD_FOLDER));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Removes the first group with isHandled() false and animates it out; later removals go
		// through itemListener's SLIDE_OUT branch. If no such group exists, every group is
		// expanded.
		int resultIndex = firstUncheckedGroupIndex();
		if (resultIndex != -1) {
			adapter.setAnimation(SlideDirection.SLIDE_OUT, resultIndex);
			cleanGroups.remove(resultIndex);
			adapter.notifyDataSetChanged();
		} else {
			for (int i = 0; i < cleanGroups.size(); i++) {
				listView.expandGroup(i);
			}
		}

	}

	@Override
	public void addGroup(final CleanGroup group) {
		// Only these four categories get a title and are added; any other category is dropped.
		// History and clipboard are marked preselected.
		switch (group.getCategory()) {
		case BROWSER_HISTORY:
			group.setTitle(getString(R.string.CLEANER_TXT04));
			group.setPreselected(true);
			break;
		case CLIPBOARD:
			group.setTitle(getString(R.string.CLEANER_TXT05));
			group.setPreselected(true);
			break;
		case EXTERNAL_CACHE:
			group.setTitle(getString(R.string.CLEANER_TXT06));
			break;
		case DOWNLOAD_FOLDER:
			group.setTitle(getString(R.string.CLEANER_TXT07));
			break;
		default:
			return;
		}

		// UI 쓰레드에서 그룹을 추가한다
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Added on the UI thread because the adapter draws from this list.
				cleanGroups.add(group);
				adapter.setGroups(cleanGroups);
				// 기본적으로 체크항목을 체크해줌
				selectDefaultCategories();
			}
		});
	}

	@Override
	public void onCategoryItems(final CleanCategory category, Object trash) {
		// The scan's payload is assumed to be an ArrayList of AppItem.
		@SuppressWarnings("unchecked")
		final ArrayList<AppItem> trashList = (ArrayList<AppItem>) trash;

		// Repeated batches for the same category are merged. The first batch is copied into a new
		// list instead of keeping the scanner's list.
		if (itemsByCategory.get(category) == null) {
			ArrayList<AppItem> list = new ArrayList<AppItem>();
			list.addAll(trashList);
			itemsByCategory.put(category, list);
		} else {
			itemsByCategory.get(category).addAll(trashList);
		}
		// Only this batch's size, which is then added to totalSize.
		final long size = this.sumSize(trashList);
		markCategoryRows(category, itemsByCategory.get(category).size());
		// UI 쓰레드에서 화면을 갱신한다
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Adds up across batches: batches of 3 MB and 2 MB show a 5 MB total.
				totalSize += size;
				String total = String.format(getString(R.string.CLEANER_TXT03), PrivacyCleanerUtils.formatSize(totalSize));
				totalSizeText.setText(total);

				adapter.setGroupSize(category, size);
				adapter.addItems(category, trashList);
				adapter.refreshGroup(category);
			}
		});
	}

	/**
	 * Highlights every group of the category once it has at least one item. Highlights are never
	 * cleared here.
	 */
	private void markCategoryRows(CleanCategory category, int count) {
		for (CleanGroup group : cleanGroups) {
			if (group.getCategory() == category && count > 0) {
				group.setHighlighted(true);
			}
		}
	}

}
