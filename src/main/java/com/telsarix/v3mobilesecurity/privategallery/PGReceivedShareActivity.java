/*
 * Receives media that another app shares through ACTION_SEND or ACTION_SEND_MULTIPLE and imports
 * it into the private gallery once the required permissions and a PIN are in place. onCreate reads
 * the shared URIs, checkPermissions requests the HIDDEN_GALLERY_SHARE permission set, and
 * checkPinAndImport either shows the PIN prompt or starts ShareImportTask. The task copies each
 * item through PrivateGalleryFileCopier on a background thread, reports byte progress and item
 * counts, then picks the complete, fail or over-size screen. Flags set in permission and
 * PIN-setting callbacks are acted on in onResume, while importing, canceled and
 * stoppedWhileImporting tie the task to back presses, the stop button and onStop.
 */
package com.telsarix.v3mobilesecurity.privategallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.permission.PermissionResult;
import app.permission.PermissionType;
import app.permission.PermissionType2;

import com.telsarix.security.antivirus.AntiVirusModuleManager;
import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.database.DatabaseBackup;
import com.telsarix.v3mobilesecurity.database.ReportDbHandler;
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen;
import com.telsarix.v3mobilesecurity.main.DummyMain;
import com.telsarix.v3mobilesecurity.pincode.PinCodeSettingActivity;
import com.telsarix.v3mobilesecurity.pincode.PinStore;
import com.telsarix.v3mobilesecurity.utils.AndroidExtensionsKt;
import com.telsarix.v3mobilesecurity.utils.VmdLogger;
import com.telsarix.v3mobilesecurity.view.common.BaseActivity;
import com.google.android.material.button.MaterialButton;

import listener.ProgressListener;

import model2.PGalleryModel;

import permission.PermissionHelper;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

@TrackedScreen(name = "13_06_00 GALL_SHARE")
public class PGReceivedShareActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * onActivityResult does not compare against this code, so any returning result sets
	 * checkPinOnResume.
	 */
	private final static int REQUEST_PIN_SETTING = 1001;
	private ConstraintLayout pinRequiredLayout;
	private ConstraintLayout progressLayout;
	private ConstraintLayout completeLayout;
	private ConstraintLayout failLayout;
	private ProgressBar progressBar;
	private TextView progressText;
	private TextView completeText;
	private ArrayList<Uri> sharedUris;
	private PermissionHelper permissionHelper;
	/**
	 * Volatile because the main thread writes it (stop button, onStop) while the background loop
	 * and the copier's isCanceled callback read it.
	 */
	private volatile boolean canceled = false;
	/**
	 * Consumed once in onResume: with a stored PIN the import starts, otherwise the activity
	 * finishes.
	 */
	private boolean checkPinOnResume = false;
	/**
	 * Consumed once in onResume to run checkPermissions again.
	 */
	private boolean recheckPermission = false;
	/**
	 * True from startImport until onPostExecute; while set, back presses are ignored and onStop
	 * cancels the task.
	 */
	private boolean importing = false;
	/**
	 * Tells onPostExecute to report the count with a Toast, because onStop has already finished
	 * the activity.
	 */
	private boolean stoppedWhileImporting = false;
	/**
	 * Set once the complete screen is shown, so that leaving the app closes this screen.
	 */
	private boolean finishOnStop = false;

	private final PinStore pinStore = new PinStore();

	/**
	 * onPreExecute resets counters and builds the copier on the main thread, doInBackground
	 * resolves and copies the items, and onPostExecute reads its result: null means there is no
	 * URI list, -1 means an item was too large, and any other value is the number of items copied.
	 */
	private class ShareImportTask extends AsyncTask<Void, Long, Integer>
	{
		private Context context;
		private int processedCount;
		private long progressBytes;
		private PrivateGalleryFileCopier copier;
		private ProgressListener progressListener;
		private int totalCount;
		private long totalBytes;
		/**
		 * Size of the item that failed addItemSize, used in the over-size message.
		 */
		private long overSize;
		/**
		 * Counts only items of 16 GiB or more, not URIs that could not be resolved.
		 */
		private int skippedCount;
		private boolean hasSkipped;

		/**
		 * Returns false and records the size for the message when one item reaches
		 * PrivateGalleryUtils.getAvailableStorage(). The caller then aborts the whole import rather than
		 * skipping that item.
		 */
		private boolean addItemSize(long itemSize)
		{
			// Each item is compared alone, not the running total: with 2,000,000,000 bytes free, a
			// 2,000,000,000-byte item fails because the test uses >=.
			if (itemSize >= PrivateGalleryUtils.getAvailableStorage()) {
				overSize = itemSize;
				return false;
			}
			totalBytes += itemSize;
			return true;
		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			if (sharedUris == null) {
				return null;
			}

			ArrayList<PGalleryModel> items = new ArrayList<>();

			for (Uri uri : sharedUris) {
				PGalleryModel item = PrivateGalleryUtils.findMediaItemByUri(context, uri);

				if (item != null) {
					// The value from getScanTime is treated as the item's byte size for the size
					// limits and the progress total.
					long fileSize = item.getScanTime();

					// Items of 16 GiB or more are skipped
					if (fileSize >= 17179869184L) {
						// An empty model keeps totalCount equal to the number of shared URIs; it
						// only counts as copied if encryptItem returns true for it.
						items.add(new PGalleryModel());
						skippedCount++;
						hasSkipped = true;

					} else if (addItemSize(fileSize)) {
						items.add(item);

					} else {
						// Aborts before anything is copied; onPostExecute then shows the over-size
						// message.
						return -1;
					}
				} else {
					items.add(new PGalleryModel());
				}
			}

			totalCount = items.size();
			// The toast appears only when some items, but not all, were skipped; when every item
			// is skipped, onPostExecute shows the no-item message instead.
			if (hasSkipped && skippedCount != totalCount) {
				showLargeItemsSkipped();
			}

			int successCount = 0;

			for (PGalleryModel item : items) {
				// Checked before each item; an item already being copied sees the flag through the
				// listener's isCanceled.
				if (canceled) {
					break;
				}

				processedCount++;
				// A call with no values updates the "n of total" text, which onProgressUpdate
				// tells apart from byte updates by the empty argument array.
				publishProgress();

				if (copier.encryptItem(item)) {
					successCount++;
				}
			}
			// The database backup and the hidden-count update run only when at least one item was
			// copied.
			if (successCount > 0) {
				new DatabaseBackup().backupToExternal(context);
				new ReportDbHandler().updateLatestHiddenCount();
			}
			return successCount;
		}

		@Override
		protected void onPostExecute(Integer successCount)
		{
			super.onPostExecute(successCount);

			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			importing = false;
			if (successCount == null) {
				finish();
			} else if (successCount < 0) {
				showOverSize(overSize);
			} else if (!canceled && successCount == 0) {
				if (skippedCount != totalCount) {
					showFailLayout();
				} else {
					showNothingImported();
				}
			} else {
				// onStop has already called finish, so the result is shown as a Toast rather than
				// on the layout.
				if (stoppedWhileImporting) {
					Toast.makeText(context, String.format(Locale.getDefault(), getString(R.string.pg_share_complete), successCount), Toast.LENGTH_SHORT).show();
				} else {
					completeText.setText(String.format(Locale.getDefault(), getString(R.string.pg_share_complete), successCount));
					finishOnStop = true;
					showCompleteLayout();
				}
			}
		}

		@Override
		protected void onProgressUpdate(Long... values)
		{
			super.onProgressUpdate(values);

			if (values != null && values.length > 0) {
				progressBytes += values[0];
				// Byte progress is scaled to the bar maximum of 1000: with totalBytes 4,000,000
				// and 1,000,000 bytes copied, progress is 250.
				int progress = (int)(1000F * progressBytes / totalBytes);

				// The clamp keeps the bar within its maximum if the reported bytes exceed the
				// summed item sizes.
				if (progress > 1000) {
					progress = 1000;
				}

				progressBar.setProgress(progress);
			} else {
				progressText.setText(String.format(Locale.getDefault(), getString(R.string.pg_share_progress), processedCount, totalCount));
			}
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Keeps the screen on for the length of the import; onPostExecute clears the flag.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			context = getApplicationContext();
			processedCount = 0;
			progressBytes = 0L;
			// Connects the copier to the task: each copied block becomes a byte progress update,
			// and the stop flag is exposed so the copier can check for cancellation.
			progressListener = new ProgressListener() {
				@Override
				public void onProgress(long block)
				{
					publishProgress(block);
				}

				@Override
				public boolean isCanceled()
				{
					return canceled;
				}
			};
			copier = new PrivateGalleryFileCopier(context, progressListener);
			progressBar.setMax(1000);
			progressBar.setProgress(0);
			totalBytes = 0L;
			// totalCount is still 0 here because it is only set in doInBackground, so the first
			// text shows 0 of 0 until the first item starts.
			progressText.setText(String.format(Locale.getDefault(), getString(R.string.pg_share_progress), processedCount, totalCount));
			canceled = false;
		}
	}

	private void handlePermissionResults(PermissionType2 permissions, Map<PermissionType, PermissionResult> results)
	{
		// An empty result map restarts the whole permission check.
		if (results.isEmpty()) {
			checkPermissions();
			return;
		}
		PermissionResult permissionResult = permissionHelper.combineResults(results);

		switch (permissionResult) {
			case Granted:
				checkPinAndImport();
				break;

			case DeniedNoShow:
				// Asks again through the helper: the first callback schedules a permission recheck
				// in onResume, the second finishes, and the last schedules the PIN check in
				// onResume.
				permissionHelper.requestPermissions(
						permissions,
						() -> {
							recheckPermission =  true;
							return null;
						},
						permissionType -> {
							finish();
							return null;
						},
						new ArrayList<>(results.keySet()),
						(deniedList) -> {
							checkPinOnResume = true;
							return null;
						}
				);
				break;

			case Denied:
				finish();
				break;

			// Any other combined result leaves the screen unchanged.
			default:
				break;
		}
	}

	private void startImport()
	{
		showProgressLayout();
		importing = true;
		// A new task is created each time because an AsyncTask instance can run only once.
		new ShareImportTask().execute();
	}

	private void showFailLayout()
	{
		pinRequiredLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.GONE);
		completeLayout.setVisibility(View.GONE);
		failLayout.setVisibility(View.VISIBLE);
	}

	private void showNothingImported()
	{
		showFailLayout();
		TextView textView = findViewById(R.id.text_fail);
		if (textView != null) {
			textView.setText(getString(R.string.pg_share_no_item));
		}
	}

	private void showPinRequired()
	{
		pinRequiredLayout.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.GONE);
		completeLayout.setVisibility(View.GONE);
		failLayout.setVisibility(View.GONE);

		TextView textView = findViewById(R.id.text_share_count);

		if (textView != null) {
			// Shows how many URIs were received, or 0 when none have been read.
			int count = sharedUris != null ? sharedUris.size() : 0;
			textView.setText(String.format(Locale.getDefault(), getString(R.string.pg_share_count), count));
		}
	}

	private void showProgressLayout()
	{
		pinRequiredLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
		completeLayout.setVisibility(View.GONE);
		failLayout.setVisibility(View.GONE);
	}

	private void showCompleteLayout()
	{
		pinRequiredLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.GONE);
		completeLayout.setVisibility(View.VISIBLE);
		failLayout.setVisibility(View.GONE);
	}

	private void showOverSize(final long overSize)
	{
		showFailLayout();
		// formatFileSize turns the byte count into a localized size string for the message.
		String size = Formatter.formatFileSize(this, overSize);
		TextView textView = findViewById(R.id.text_fail);

		if (textView != null) {
			textView.setText(String.format(Locale.getDefault(), getString(R.string.pg_share_over_size), size));
		}
	}

	private void showLargeItemsSkipped()
	{
		runOnUiThread(() -> Toast.makeText(getApplicationContext(), getString(R.string.pg_share_large_skipped), Toast.LENGTH_SHORT).show());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any result, including cancelling the PIN screen, leads to the PIN check in onResume,
		// which finishes the activity when no PIN was set.
		checkPinOnResume = true;
	}

	@Override
	public void finish()
	{
		super.finish();
		// Applies the exit animation after the activity is marked as finishing.
		AndroidExtensionsKt.overrideEnterTransition(this, -1, R.anim.activity_exit, null);
	}

	@Override
	public void onBackPressedCallback()
	{
		// While an import runs, back does nothing; the stop button is the way to end it.
		if (!importing) {
			super.onBackPressedCallback();
		}
	}

	@Override
	public void onClick(View view)
	{
		// These are separate ifs rather than else-ifs; each button ID matches only one of them.
		if (view.getId() == R.id.button_open_app) {
			openMain();
			finish();
		}

		if (view.getId() == R.id.button_cancel || view.getId() == R.id.button_ok
				|| view.getId() == R.id.button_close) {
			finish();
		}

		if (view.getId() == R.id.button_set_pin) {
			startActivityForResult(PinCodeSettingActivity.Launcher.createIntentWithoutReqType(this, true), REQUEST_PIN_SETTING);
		}

		if (view.getId() == R.id.button_stop) {
			// Only raises the flag; the task stops on its own and onPostExecute chooses the
			// screen.
			canceled = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		AndroidExtensionsKt.overrideExitTransition(this, R.anim.activity_enter, -1, null);
		setContentView(R.layout.activity_pg_received_share);
		FrameLayout background = findViewById(R.id.layout_container);

		background.setClipToOutline(true);

		Intent data = getIntent();
		if (data == null) {
			finish();
			return;
		}

		String action = data.getAction();

		if (action == null) {
			finish();
			return;
		}

		// When the integrity check fails, the activity closes before any view is set up or URI is
		// read.
		if (!AntiVirusModuleManager.INSTANCE.isIntegrityEnabled(this)) {
			finish();
			return;
		}

		initViews();

		// Any other action closes the activity.
		if (action.equals(Intent.ACTION_SEND) || action.equals(Intent.ACTION_SEND_MULTIPLE)) {
			readSharedUris(data);
			checkPermissions();
		} else {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		// Clears pending flags and reloads the URIs, but starts neither a permission check nor an
		// import.
		canceled = false;
		checkPinOnResume = false;
		recheckPermission = false;

		if (intent == null) {
			return;
		}

		String action = intent.getAction();

		if (action == null) {
			return;
		}

		if (action.equals(Intent.ACTION_SEND) || action.equals(Intent.ACTION_SEND_MULTIPLE)) {
			readSharedUris(intent);
		}
	}

	@Override //android.app.Activity
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		VmdLogger.INSTANCE.debug(() -> "onRequestPermissionsResult, 사용하는 부분이 있음");

		// An empty permission array restarts the check instead of deciding on the result.
		if (permissions.length == 0) {
			checkPermissions();
			return;
		}

		PermissionResult permissionResult = permissionHelper.resolveGrantResults(permissions, grantResults);

		switch (permissionResult) {
			case Granted:
				checkPinAndImport();
				break;

			case DeniedNoShow:
				ArrayList<PermissionType> permissionTypes = new ArrayList<>();

				for (String permission : permissions) {
					// Permission strings that fromString cannot map are left out of the list
					// passed to the helper.
					PermissionType type = PermissionType.Companion.fromString(permission);
					if (type != null) {
						permissionTypes.add(type);
					}
				}

				permissionHelper.requestPermissions(
						PermissionType2.IconMapper.fromRequestCode(requestCode),
						() -> {
							recheckPermission = true;
							return null;
						},
						permissionType -> {
							finish();
							return null;
						},
						permissionTypes,
						(deniedList) -> {
							checkPinOnResume =  true;
							return null;
						}
				);
				break;

			// Denied and any unlisted result both close the activity.
			case Denied:
			default:
				finish();
				break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// The pending PIN check runs before the permission recheck; both flags are cleared before
		// acting so each runs once.
		if (checkPinOnResume) {
			checkPinOnResume = false;
			if (!pinStore.hasPin(getApplicationContext())) {
				finish();
			} else {
				startImport();
			}
		}

		if (recheckPermission) {
			recheckPermission = false;
			checkPermissions();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		// Leaving the screen mid-import cancels the copy and closes the activity; the task keeps
		// running until it sees the flag.
		if (importing) {
			stoppedWhileImporting = true;
			canceled = true;
			finish();
		}

		if (finishOnStop) {
			finish();
		}
	}

	private void checkPermissions()
	{
		// A new helper is created on every check, replacing any earlier one.
		permissionHelper = new PermissionHelper(this);
		PermissionType2 permissions = PermissionType2.HIDDEN_GALLERY_SHARE;

		// When isTypeEmpty reports the set as empty, no request is made and the flow goes straight
		// to checkPinAndImport; otherwise the third callback passes the result map to
		// handlePermissionResults.
		if (!permissionHelper.isTypeEmpty(permissions)) {
			permissionHelper.requestPermissions(
					permissions,
					() -> {
						recheckPermission = true;
						return null;
					},
					permissionType -> {
						finish();
						return null;
					},
					deniedList -> {
						handlePermissionResults(PermissionType2.HIDDEN_GALLERY_SHARE, deniedList);
						return null;
					},
					deniedList -> null
			);
		} else {
			checkPinAndImport();
		}
	}

	private void checkPinAndImport()
	{
		if (!pinStore.hasPin(this)) {
			showPinRequired();
		} else {
			startImport();
		}
	}

	private void readSharedUris(Intent data)
	{
		// The list is reused and cleared so that URIs from an earlier intent are not imported
		// again.
		if (sharedUris != null) {
			sharedUris.clear();
		} else {
			sharedUris = new ArrayList<>();
		}

		// EXTRA_STREAM holds a single Uri for ACTION_SEND and a list for ACTION_SEND_MULTIPLE, so
		// both forms are tried.
		Uri singleUri = data.getParcelableExtra(Intent.EXTRA_STREAM);

		if (singleUri != null) {
			sharedUris.add(singleUri);
		}

		ArrayList<Uri> multiUri = data.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		if (multiUri != null && !multiUri.isEmpty()) {
			sharedUris.addAll(multiUri);
		}

		// With no URIs in either form there is nothing to import, so the activity closes.
		if (sharedUris.isEmpty()) {
			finish();
		}
	}

	private void openMain()
	{
		Intent intent = new Intent(this, DummyMain.class);
		intent.putExtra("from", 20);
		// Restricts the intent to this app's own package.
		intent.setPackage(getPackageName());
		startActivity(intent);
	}

	private void initViews()
	{
		// Each listener registration below is skipped when its view is not found.
		pinRequiredLayout = findViewById(R.id.layout_pin_required);
		progressLayout = findViewById(R.id.layout_progress);
		completeLayout = findViewById(R.id.layout_complete);
		failLayout = findViewById(R.id.layout_fail);
		progressBar = findViewById(R.id.progress_import);
		progressText = findViewById(R.id.text_progress);
		completeText = findViewById(R.id.text_complete);
		Button button = findViewById(R.id.button_cancel);
		if (button != null) {
			button.setOnClickListener(this);
		}

		button = findViewById(R.id.button_set_pin);
		if (button != null) {
			button.setOnClickListener(this);
		}

		button = findViewById(R.id.button_stop);
		if (button != null) {
			button.setOnClickListener(this);
		}

		button = findViewById(R.id.button_ok);
		if (button != null) {
			button.setOnClickListener(this);
		}

		button = findViewById(R.id.button_open_app);
		if (button != null) {
			button.setOnClickListener(this);
		}

		MaterialButton button1 = findViewById(R.id.button_close);

		if (button1 != null) {
			button1.setOnClickListener(this);
		}
	}
}
