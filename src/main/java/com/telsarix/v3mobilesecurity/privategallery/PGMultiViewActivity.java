/*
 * Shows one bucket of gallery items in a hosted list fragment and runs bulk actions on the items
 * the fragment marks as checked. readIntentExtras and onBucketSelected set showType, the bucket
 * and the pin-code type. One of the load methods then fills the shared items list and
 * processedSize, and the counters that track the checked items are moved by syncCounters,
 * addProcessedSize and subtractItemSize. Each start method sets running and changed, shows the
 * progress overlay and launches an AsyncTask that walks items on a worker thread and removes what
 * it handled; restore first waits for the media scanner to connect. The volatile cancelled flag is
 * raised by the cancel button, back press and onStop, and each task clears it in onPreExecute.
 */
package com.telsarix.v3mobilesecurity.privategallery;

import model2.PGalleryModel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.database.DatabaseBackup;
import com.telsarix.v3mobilesecurity.database.ReportDbHandler;
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels;
import com.telsarix.v3mobilesecurity.main.AppHelper;
import com.telsarix.v3mobilesecurity.main.PreferenceStore;
import com.telsarix.v3mobilesecurity.pincode.MugshotRecorder;
import com.telsarix.v3mobilesecurity.pincode.PinCodeRequestType;
import com.telsarix.v3mobilesecurity.privacyscan.ImageScanner;
import com.telsarix.v3mobilesecurity.service.StaticService;
import com.telsarix.v3mobilesecurity.utils.AndroidExtensionsKt;
import com.telsarix.v3mobilesecurity.view.DialogHelper;
import com.telsarix.v3mobilesecurity.view.TooltipKt;
import com.telsarix.v3mobilesecurity.view.common.BaseActivity;
import com.fenchtose.tooltip.Tooltip;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import listener.ProgressListener;
import listener.SelectionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

public class PGMultiViewActivity extends BaseActivity implements MediaScannerConnection.MediaScannerConnectionClient {
    /**
     * Mode number that picks the item source and the delete path: 1 and 3 read originBucket, 2 is
     * set for MugshotRecorder files, 4 for the privacy-scan bucket, and 0 and 4 delete the stored
     * copy at pgOriPath or pgOriUri.
     */
    private int showType;
    private PinCodeRequestType pinCodeType;
    /**
     * Index into items of the item shown alone; -1 means none, and most methods that use it return
     * early when it is negative.
     */
    private int currentPosition;
    private String bucketName;
    /**
     * Count reported by getItemCount while items is still empty, so a bucket shows its size before
     * loading.
     */
    private int bucketCount;
    /**
     * Numeric category text for loadScanItems, or a bucket key; when null on Android 10 and later,
     * loadMediaStoreItems queries without a bucket.
     */
    private String originBucket;
    /**
     * bucketNames, originBuckets, bucketCounts and mugshotTypes are parallel lists read by the
     * same position in onBucketSelected; any of them may be null when the intent lacks the extra.
     */
    private ArrayList<String> bucketNames;
    private ArrayList<String> originBuckets;
    private ArrayList<Integer> bucketCounts;
    private ArrayList<PinCodeRequestType> mugshotTypes;

    /**
     * Shared by the UI thread and the task worker threads, which remove finished items through the
     * iterator while they walk it.
     */
    private List<PGalleryModel> items;
    /**
     * processedCount and totalSize count the checked items and their bytes; each task copies them
     * in onPreExecute as its progress totals.
     */
    private int processedCount;
    private long totalSize;
    /**
     * Sum of the byte sizes found by the most recent load; syncCounters copies it into totalSize.
     */
    private long processedSize;
    private boolean selectionMode;

    /**
     * Chooses between result 300 and 200 in finishWithResult; set by every start method, by
     * restoreCurrent and when loadPrivacyItems drops a dead entry.
     */
    private boolean changed;
    /**
     * Volatile because worker threads poll it between items while the UI thread sets it from the
     * cancel button, back press and onStop.
     */
    private volatile boolean cancelled;
    /**
     * Blocks a second task while one runs; a normal finish leaves it set until resetRunning is
     * called.
     */
    private boolean running;
    /**
     * Number of child activities started for a result and not yet returned; onStop keeps this
     * activity alive while it is above zero.
     */
    private int openCount;
    private MediaScannerConnection mediaScanner;
    private DeleteFilesTask deleteTask;
    private RestoreToGalleryTask restoreTask;
    private ExportItemsTask exportTask;
    private HideItemsTask hideTask;
    private View progressContainer;
    private ConstraintLayout progressLayout;
    private ProgressBar progressBar;
    private TextView progressText;
    private Tooltip tooltip;

    private SelectionListener itemListener;

    /**
     * Replaces the container without adding to the back stack, so the back stack count stays zero
     * while the list shows; the status bar colour checks depend on that.
     */
    private void addListFragment() {
        PrivateGalleryFragment2 fragment = new PrivateGalleryFragment2();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.commit();
    }

    /**
     * Resets all run state and binds the progress overlay views that the four tasks update.
     */
    private void initViews() {
        openCount = 0;
        processedCount = 0;
        currentPosition = -1;
        totalSize = 0L;
        processedSize = 0L;
        selectionMode = false;
        changed = false;
        cancelled = false;
        running = false;
        items = new ArrayList<PGalleryModel>();

        mediaScanner = new MediaScannerConnection(this.getApplicationContext(), this);
        progressContainer = this.findViewById(R.id.progressBackground);
        progressLayout = this.findViewById(R.id.progressLayout);
        progressBar = this.findViewById(R.id.progressBar);
        progressText = this.findViewById(R.id.progressText);
        View view = (TextView) this.findViewById(R.id.progressCancel);
        if (view != null) {
            // The click only raises the flag; the task loops check it between items and
            // PrivateGalleryFileCopier checks it through ProgressListener.isCanceled.
            view.setOnClickListener((v) -> cancelled = true);
        }
    }

    private void readIntentExtras() {
        Intent intent = this.getIntent();
        showType = intent.getIntExtra("ACTIVITY_SEND_SHOW_TYPE", 0);

        bucketName = intent.getStringExtra("ACTIVITY_SEND_BUCKET_NAME");
        bucketCount = intent.getIntExtra("ACTIVITY_SEND_BUCKET_COUNT", 0);
        originBucket = intent.getStringExtra("ACTIVITY_SEND_ORIGIN_BUCKET");
        // A missing type extra falls back to EnterAll, which makes loadPrivateFiles read every
        // pin-code type.
        pinCodeType = PinCodeRequestType.Companion.fromCode(intent.getIntExtra("ACTIVITY_SEND_MUGSHOT_TYPE", PinCodeRequestType.EnterAll.getCode()));

        bucketNames = intent.getStringArrayListExtra("ACTIVITY_SEND_BUCKET_NAME_LIST");
        originBuckets = intent.getStringArrayListExtra("ACTIVITY_SEND_ORIGIN_BUCKET_LIST");
        bucketCounts = intent.getIntegerArrayListExtra("ACTIVITY_SEND_BUCKET_COUNT_LIST");
        ArrayList<Integer> mugshotTypeCodes = intent.getIntegerArrayListExtra("ACTIVITY_SEND_MUGSHOT_TYPE_LIST");
        mugshotTypes = new ArrayList<PinCodeRequestType>();
        // With no list extra, mugshotTypes stays empty and onBucketSelected never switches the
        // pin-code type.
        if (mugshotTypeCodes != null) {
            for (Integer code : mugshotTypeCodes) {
                mugshotTypes.add(PinCodeRequestType.Companion.fromCode(code));
            }
        }

        // Intents from createIntent carry no bucket name, so the title comes from the pin-code
        // type; any type not listed, including EnterAll, gets the combined title.
        if (bucketName == null) {
            switch (pinCodeType) {
                case EnterAppLock:
                    bucketName = getString(R.string.mugshotAppLock);
                    break;
                case EnterPrivateGallery:
                    bucketName = getString(R.string.mugshotPrivateGallery);
                    break;
                case EnterSettingPinCode:
                    bucketName = getString(R.string.mugshotSettingPinCode);
                    break;
                case EnterPrivacyScan:
                    bucketName = getString(R.string.mugshotPrivacyScan);
                    break;
                case EnterIxroLix:
                    bucketName = getString(R.string.mugshotIxroLix, getString(R.string.ixroLixName));
                    break;
                default:
                    bucketName = getString(R.string.mugshotAll);
                    break;
            }
        }
    }

    /**
     * Returns the largest getRequiredFreeSpace value over checked items, using scanTime as the
     * byte size. Example: checked items giving 0, 0 and 5000 return 5000, and a positive result
     * makes startDeleteTask and startRestoreTask show the size dialog instead of running.
     */
    private long getMaxItemSize() {
        long maxSize = 0L;
        for (PGalleryModel item : items) {
            if (!item.getChecked()) {
                continue;
            }
            long required = PrivateGalleryUtils.getRequiredFreeSpace(item.getScanTime());
            if (required > maxSize) {
                maxSize = required;
            }
        }
        return maxSize;
    }

    /**
     * Builds the intent for pin-code files: showType 2, the type code and the expected count, with
     * no bucket name so readIntentExtras derives the title. setPackage limits delivery to this
     * app.
     */
    public static Intent createIntent(Context context, int mugshotCount, PinCodeRequestType pinCodeType) {
        Intent intent = new Intent(context, PGMultiViewActivity.class);
        intent.putExtra("ACTIVITY_SEND_SHOW_TYPE", 2);
        intent.putExtra("ACTIVITY_SEND_MUGSHOT_TYPE", pinCodeType.getCode());
        intent.putExtra("ACTIVITY_SEND_BUCKET_COUNT", mugshotCount);
        intent.setPackage(context.getPackageName());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so the window is secure from its first
        // frame; Android then blocks screenshots and blanks the recent-apps preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activityPgMultiView);

        AndroidExtensionsKt.overrideEnterTransition(this, R.anim.openEnter, R.anim.openExit, null);

        // The intent fields and the empty items list exist before addListFragment attaches the
        // list fragment.
        this.readIntentExtras();
        this.initViews();
        this.addListFragment();
    }

    @Override
    protected void onDestroy() {
        // cancel(true) interrupts a worker, so AsyncTask delivers onCancelled with the partial
        // count instead of onPostExecute.
        super.onDestroy();

        if (deleteTask != null) {
            deleteTask.cancel(true);
        }
        if (restoreTask != null) {
            restoreTask.cancel(true);
        }
        if (exportTask != null) {
            exportTask.cancel(true);
        }
        if (hideTask != null) {
            hideTask.cancel(true);
        }
    }

    @Override
    public void onMediaScannerConnected() {
        if (restoreTask != null) {
            restoreTask.cancel(true);
        }
        restoreTask = new RestoreToGalleryTask();
        restoreTask.execute();
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Called once per file the restore task scans; only below Android 7 and with realtime
        // image scanning on does it pass the new media URI to StaticService.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && new ImageScanner().isRealtimeImageScanEnabled(this)) {
            if (uri != null) {
                Intent intent = new Intent(this, StaticService.class);
                intent.putExtra("req_code", StaticService.REQ_OPEN_URI);
                intent.putExtra("paramUri", uri.toString());
                startService(intent);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Leaving the screen stops any running task; unless a child activity is open, the activity
        // also closes with result 400.
        cancelled = true;
        if (openCount <= 0) {
            setResult(400);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Balances the increment made when a child activity was started, so onStop can tell
        // whether one is still open.
        --openCount;

        // A child that returned 400 closes this activity too and hands the same code back to its
        // own caller.
        if (resultCode == 400) {
            setResult(resultCode);
            finish();
            return;
        }

        if (requestCode == 0 && resultCode == 300) {
            changed = true;
            finishWithResult();
        }
    }

    @Override
    public void onBackPressedCallback() {
        // While a task runs, back only asks it to stop; otherwise the list fragment, when
        // registered, handles back before the activity closes.
        if (this.isRunning()) {
            cancelled = true;
        } else if (itemListener == null) {
            finishWithResult();
        } else {
            itemListener.handleBackPressed();
        }
    }

    // Nothing is saved across recreation.
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Builds items from MugshotRecorder files, one recorder per type when the type is EnterAll, or
     * only the current type. Items are appended to the existing list, and processedSize sums their
     * byte lengths.
     */
    public void loadPrivateFiles() {
        processedSize = 0L;

        if (pinCodeType == PinCodeRequestType.EnterAll) {
            PinCodeRequestType[] types = {
                    PinCodeRequestType.EnterAppLock,
                    PinCodeRequestType.EnterIxroLix,
                    PinCodeRequestType.EnterPrivateGallery,
                    PinCodeRequestType.EnterSettingPinCode,
                    PinCodeRequestType.EnterPrivacyScan
            };

            for (PinCodeRequestType type : types) {
                MugshotRecorder recorder = new MugshotRecorder(this, type);
                // A null result skips that type and leaves its recorder count untouched;
                // resetCount runs only when files were found.
                File[] files = recorder.getRecentFiles(9);
                if (files != null) {
                    recorder.resetCount();
                    for (File file : files) {
                        PGalleryModel item = new PGalleryModel();
                        item.setOriPath(file.getAbsolutePath());
                        item.setFileType(0);
                        item.setTimestamp(file.lastModified());
                        item.setName(new AppHelper().formatDateTime(this, file.lastModified()));
                        // scanTime holds the file's byte length; getMaxItemSize and the counters
                        // read it as the item size.
                        item.setScanTime(file.length());

                        // A stored value ending in "1" marks the file as new; it is reset to "0" once shown.
                        String selectedValue = PreferenceStore.getString(this, file.getAbsolutePath(), null);
                        // Example: a stored value "ab1" marks the item selected and is rewritten
                        // as "ab0", so the file shows as new only on the first load.
                        if (selectedValue != null && selectedValue.endsWith("1")) {
                            item.setSelected(true);
                            String updatedValue = selectedValue.substring(0, selectedValue.length() - 1) + "0";
                            PreferenceStore.putString(this, file.getAbsolutePath(), updatedValue);
                        }

                        processedSize += file.length();
                        items.add(item);
                    }
                }
            }
            // Only this branch sets timestamps and sorts, since it merges files from several
            // recorders.
            items = new GalleryScanner().sortDescending(items);
        } else {
            MugshotRecorder recorder = new MugshotRecorder(this, pinCodeType);
            File[] files = recorder.getRecentFiles(9);
            if (files != null) {
                recorder.resetCount();
                for (File file : files) {
                    PGalleryModel item = new PGalleryModel();
                    item.setOriPath(file.getAbsolutePath());
                    item.setFileType(0);
                    item.setName(new AppHelper().formatDateTime(this, file.lastModified()));
                    item.setScanTime(file.length());

                    String selectedValue = PreferenceStore.getString(this, file.getAbsolutePath(), null);
                    if (selectedValue != null && selectedValue.endsWith("1")) {
                        item.setSelected(true);
                        String updatedValue = selectedValue.substring(0, selectedValue.length() - 1) + "0";
                        PreferenceStore.putString(this, file.getAbsolutePath(), updatedValue);
                    }

                    processedSize += file.length();
                    items.add(item);
                }
            }
        }
    }

    /**
     * Loads every blocked item from the database with no bucket filter; unlike loadPrivacyItems it
     * keeps items whose stored file has size zero.
     */
    public void loadAllItems() {
        processedSize = 0L;
        List<PGalleryModel> privateItems = new ReportDbHandler().listBlockedItemsAll();
        if (privateItems != null && privateItems.size() > 0) {
            if (items == null) {
                items = new ArrayList<PGalleryModel>();
            }
            for (PGalleryModel item : privateItems) {
                long size;
                // An item keeps its copy either at a file path or behind a document URI; the path
                // wins when it is non-empty.
                if (item.getPgOriPath() != null && !item.getPgOriPath().isEmpty()) {
                    size = PrivateGalleryUtils.getFileLength(item.getPgOriPath());
                } else {
                    size = PrivateGalleryUtils.getDocumentSize(this, Uri.parse(item.getPgOriUri()));
                }

                processedSize += size;
                item.setScanTime(size);
                items.add(item);
            }
        }
    }

    /**
     * Loads only the blocked items whose bucket matches bucketName and drops entries whose stored
     * copy is gone.
     */
    public void loadPrivacyItems() {
        processedSize = 0L;
        ReportDbHandler dbHandler = new ReportDbHandler();
        List<PGalleryModel> privateItems = dbHandler.listBlockedItems();
        if (privateItems != null && privateItems.size() > 0) {
            if (items == null) {
                items = new ArrayList<PGalleryModel>();
            }
            for (PGalleryModel item : privateItems) {
                String bucket = item.getThumbnailPath();
                // thumbnailPath serves as the bucket label unless it is null or a path under
                // external storage, in which case the parent folder of oriPath is used.
                if (bucket == null || bucket.startsWith(PrivateGalleryUtils.externalStoragePath)) {
                    bucket = PrivateGalleryUtils.getParentFolderName(item.getOriPath());
                }

                if (bucket.equals(bucketName)) {
                    long size;
                    if (item.getPgOriPath() != null && !item.getPgOriPath().isEmpty()) {
                        size = PrivateGalleryUtils.getFileLength(item.getPgOriPath());
                    } else {
                        size = PrivateGalleryUtils.getDocumentSize(this, Uri.parse(item.getPgOriUri()));
                    }

                    if (size > 0L) {
                        processedSize += size;
                        item.setScanTime(size);
                        items.add(item);
                    } else {
                        // The stored file is gone; drop its database entry.
                        decrementBucketCount();
                        dbHandler.deleteBlockedItem(item);
                        changed = true;
                    }
                }
            }
        }
    }

    /**
     * Parses originBucket as an integer category, so non-numeric text throws
     * NumberFormatException; when it is null or empty nothing is added and processedSize keeps its
     * old value.
     */
    public void loadScanItems() {
        if (items == null) {
            items = new ArrayList<PGalleryModel>();
        }
        if (originBucket != null && !originBucket.isEmpty()) {
            int category = Integer.parseInt(originBucket);
            ImageScanner scanner = new ImageScanner();
            Pair<List<PGalleryModel>, Long> result = scanner.collectItemsByCategory(this, category);
            items.addAll(result.getFirst());
            processedSize = result.getSecond();
        }
    }

    /**
     * The one-element array is an out parameter the query fills with the total byte size of the
     * rows it returns.
     */
    public void loadMediaStoreItems() {
        long[] size = new long[]{0L};
        if (items == null) {
            items = new ArrayList<PGalleryModel>();
        }

        // On Android 10 and later a null originBucket queries media with no bucket; otherwise the
        // query filters by bucketName.
        if (originBucket == null && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            items.addAll(PrivateGalleryUtils.queryMediaWithoutBucket(this.getApplicationContext(), size));
        } else {
            items.addAll(PrivateGalleryUtils.queryMediaByBucket(this.getApplicationContext(), bucketName, size));
        }

        processedSize = size[0];
    }

    /**
     * Treats every loaded item as checked, for example 12 items and 48 MB loaded give
     * processedCount 12 and totalSize 48 MB.
     */
    public void syncCounters() {
        processedCount = items.size();
        totalSize = processedSize;
    }

    public void resetCounters() {
        processedCount = 0;
        totalSize = 0L;
    }

    public void setSelectionMode(boolean mode) {
        selectionMode = mode;
    }

    public void setItemListener(SelectionListener listener) {
        itemListener = listener;
    }

    /**
     * Unlike delete and restore, this path has no free-space check before running.
     */
    public void startExportTask() {
        if (items == null || items.isEmpty() || running) {
            return;
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        running = true;
        changed = true;

        progressContainer.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        // The status bar changes only when no fragment is on the back stack, so an open options
        // fragment keeps its own colour.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            setStatusBarColorRes(R.color.statusBarProgress);
        }

        // The running guard above means any earlier instance has already returned; cancel only
        // stops a leftover one.
        if (exportTask != null) {
            exportTask.cancel(true);
        }
        exportTask = new ExportItemsTask();
        exportTask.execute();
    }

    public void startDeleteTask() {
        if (items == null || items.isEmpty() || running) {
            return;
        }
        // A positive need on any checked item aborts before any state changes, so running stays
        // false.
        long maxSize = getMaxItemSize();
        if (maxSize > 0L) {
            PrivateGalleryUtils.showFileSizeDialog(this, maxSize);
            return;
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        running = true;
        changed = true;

        progressContainer.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            setStatusBarColorRes(R.color.statusBarProgress);
        }

        if (deleteTask != null) {
            deleteTask.cancel(true);
        }
        deleteTask = new DeleteFilesTask();
        deleteTask.execute();
    }

    public void startHideTask() {
        if (items == null || items.isEmpty() || running) {
            return;
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        running = true;
        changed = true;

        progressContainer.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            setStatusBarColorRes(R.color.statusBarProgress);
        }

        if (hideTask != null) {
            hideTask.cancel(true);
        }
        hideTask = new HideItemsTask();
        hideTask.execute();
    }

    /**
     * Same guards as startDeleteTask, but the task itself is created in onMediaScannerConnected
     * once connect completes.
     */
    public void startRestoreTask() {
        if (items == null || items.isEmpty() || running) {
            return;
        }
        long maxSize = getMaxItemSize();
        if (maxSize > 0L) {
            PrivateGalleryUtils.showFileSizeDialog(this, maxSize);
            return;
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        running = true;
        changed = true;

        progressContainer.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            setStatusBarColorRes(R.color.statusBarProgress);
        }

        // The restore task starts once the media scanner is connected.
        mediaScanner.connect();
    }

    /**
     * Added to the back stack, which makes the status bar checks in the tasks skip their colour
     * changes; commitAllowingStateLoss lets the commit run even after state was saved.
     * resetSettingsFragment pops it.
     */
    public void showOptionsFragment() {
        PrivateGalleryFragment fragment = new PrivateGalleryFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.fragmentEnter,
                R.animator.fragmentExit,
                R.animator.fragmentPopEnter,
                R.animator.fragmentPopExit);
        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        setStatusBarColorRes(R.color.statusBarOptions);
    }

    /**
     * currentPosition must be a valid index. showType 0 passes the stored copy path and URI, other
     * modes the original path.
     */
    public void openVideoPlayer() {
        Intent intent = new Intent(this, PGVideoPlayerActivity.class);
        intent.putExtra("ACTIVITY_SEND_SHOW_TYPE", showType);
        intent.putExtra("ACTIVITY_SEND_DISPLAY_NAME", items.get(currentPosition).getName());
        if (showType == 0) {
            intent.putExtra("ACTIVITY_SEND_PATH", items.get(currentPosition).getPgOriPath());
            intent.putExtra("ACTIVITY_SEND_URI", items.get(currentPosition).getPgOriUri());
        } else {
            intent.putExtra("ACTIVITY_SEND_PATH", items.get(currentPosition).getOriPath());
        }
        intent.putExtra("ACTIVITY_SEND_PIN", items.get(currentPosition).getPinCode());
        intent.setPackage(this.getPackageName());
        startActivityForResult(intent, 2);
        // Counted so that onStop does not close this activity while the player is in front;
        // onActivityResult decrements it.
        ++openCount;

        new AnalyticsLabels().getGalleryLock().getGalleryLock().getVideoPlayerRun().getV365Page().send(this);
    }


    /**
     * Checks that currentPosition is in range, marks that item checked, counts it and runs the
     * restore path through startRestoreTask with its free-space check.
     */
    public void deleteNext() {
        if (items == null || items.isEmpty() || currentPosition < 0) {
            return;
        }
        if (items.size() - 1 < currentPosition) {
            return;
        }

        items.get(currentPosition).setChecked(true);
        addProcessedSize(items.get(currentPosition).getScanTime());
        startRestoreTask();
    }

    /**
     * Marks the current item checked, counts it and starts the task that passes items to
     * encryptItem; unlike deleteNext it has no upper bound check.
     */
    public void deleteCurrent() {
        if (items == null || items.isEmpty() || currentPosition < 0) {
            return;
        }
        items.get(currentPosition).setChecked(true);
        addProcessedSize(items.get(currentPosition).getScanTime());
        startDeleteTask();
    }

    /**
     * Clears the new-file mark set by loadPrivateFiles for the current item.
     */
    public void deselectCurrent() {
        if (items != null && items.size() > 0 && items.size() > currentPosition) {
            items.get(currentPosition).setSelected(false);
        }
    }

    /**
     * Applies to one item the same database update HideItemsTask applies to each checked item; it
     * leaves processedCount and totalSize unchanged.
     */
    public void removeCurrent() {
        if (items == null || items.isEmpty()) {
            return;
        }

        PGalleryModel model = items.remove(currentPosition);

        ReportDbHandler report = new ReportDbHandler();
        report.updateLastUpdate(model.getFileSize(), 1);

        decrementBucketCount();

        Toast.makeText(this, String.format(Locale.getDefault(), this.getString(R.string.hiddenOne), model.getName()), Toast.LENGTH_SHORT).show();
    }

    /**
     * Removes the current item and deletes its data according to showType, then decrements the
     * bucket count and shows a toast with the item name.
     */
    public void restoreCurrent() {
        ReportDbHandler report = new ReportDbHandler();
        if (items == null || items.isEmpty() || currentPosition < 0) {
            return;
        }

        PGalleryModel model = items.remove(currentPosition);
        changed = true;

        String message = null;
        // 1 deletes the original file, 2 also drops its new-file preference, 3 removes the media
        // store entry and report rows, 4 removes the database row, and 4 and any other mode delete
        // the stored copy.
        switch (showType) {
            case 1:
                PrivateGalleryUtils.deleteFile(model.getOriPath());
                message = this.getString(R.string.deletedOne);
                break;
            case 2:
                PreferenceStore.remove(this, model.getOriPath());
                PrivateGalleryUtils.deleteFile(model.getOriPath());
                message = this.getString(R.string.deletedOne);
                break;
            case 3:
                PrivateGalleryUtils.deleteMediaStoreEntry(this, model.getFileSize());
                report.deleteOlder(model.getFileSize());
                report.increaseDeletePrivacyImageCount(1);
                message = this.getString(R.string.deletedOne);
                break;
            case 4:
                report.deleteBlockedItem(model);
                report.increaseDeletePrivacyImageCount(1);
                // falls through to delete the stored file
            default:
                if (model.getPgOriPath() != null && !model.getPgOriPath().isEmpty()) {
                    PrivateGalleryUtils.deleteFile(model.getPgOriPath());
                } else {
                    PrivateGalleryUtils.deleteDocument(this, Uri.parse(model.getPgOriUri()));
                }
                message = this.getString(R.string.deletedOne);
        }

        decrementBucketCount();
        Toast.makeText(this, String.format(Locale.getDefault(), message, model.getName()), Toast.LENGTH_SHORT).show();
    }

    /**
     * Before loading, or after every item is gone, this reports the count passed in with the
     * intent or bucket selection.
     */
    public int getItemCount() {
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return bucketCount;
    }

    public void dismissTooltip() {
        if (tooltip != null) {
            tooltip.dismiss(true);
            tooltip = null;
        }
    }

    /**
     * The dialog helper takes a Kotlin lambda, so the wrapper returns null as its Unit result
     * after calling the listener.
     */
    protected void showInfoDialog(Context context, String title, String description, int imageRes, String leftStr, String rightStr, View.OnClickListener listener) {
        new DialogHelper().showTwoButtonDialog(context, title, description, imageRes, leftStr, rightStr, null, (view) -> {
            if (listener != null) {
                listener.onClick(view);
            }

            return null;
        }, null);
    }

    /**
     * Acts as a toggle: a second call dismisses the open tooltip, and the dismiss callback clears
     * the reference so the next call shows it again.
     */
    public void showTooltip(View anchor, String strRes) {
        if (tooltip == null) {
            tooltip = TooltipKt.createTooltip(this, strRes, (ViewGroup) findViewById(R.id.fragmentContainer), anchor, () -> {
                tooltip = null;
            });
        } else {
            dismissTooltip();
        }
    }

    /**
     * Back still cancels the dialog but an outside touch does not; the positive button runs the
     * listener before dismissing.
     */
    protected void showConfirmDialog(final DialogInterface.OnClickListener listener) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.alertDialogTheme);
        builder.setCancelable(true).setMessage(getString(R.string.hideConfirm)).setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
        }).setPositiveButton(R.string.hide, (dialog, which) -> {
            if (listener != null) {
                listener.onClick(dialog, which);
            }
            dialog.dismiss();
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Clamps both counters at zero, for example count 1 and total 100 minus an item of 150 gives
     * count 0 and total 0. The tasks call it from their worker threads.
     */
    public void subtractItemSize(long size) {
        --processedCount;
        if (processedCount < 0) {
            processedCount = 0;
        }

        totalSize -= size;
        if (totalSize < 0L) {
            totalSize = 0L;
        }
    }

    /**
     * Adds one checked item and its bytes; subtractItemSize undoes it.
     */
    public void addProcessedSize(long size) {
        ++processedCount;
        totalSize += size;
    }

    /**
     * No-op for a single bucket. Example: names [A, B], counts [5, 3] and current bucket B become
     * counts [5, 2]; an unknown name changes nothing.
     */
    public void decrementBucketCount() {
        if (this.isSingleBucket()) {
            return;
        }
        int index = bucketNames.indexOf(getBucketName());
        if (index >= 0) {
            int count = bucketCounts.get(index);
            bucketCounts.set(index, count - 1);
        }
    }

    /**
     * Ignores positions outside bucketNames, then copies the name and count at that position and
     * derives the mode from the bucket.
     */
    public void onBucketSelected(int position) {
        if (position < 0 || bucketNames == null || bucketNames.size() <= 0 || bucketNames.size() <= position) {
            return;
        }

        bucketName = bucketNames.get(position);
        bucketCount = bucketCounts.get(position);

        // The privacy-scan bucket is matched by its display string and forces mode 4 without
        // reading the other lists.
        if (bucketName.equals(getString(R.string.privacyScanBucket))) {
            showType = 4;
            return;
        }

        if (this.getShowType() == 1 || this.getShowType() == 3) {
            originBucket = originBuckets.get(position);
        } else if (mugshotTypes != null && mugshotTypes.size() > 0 && mugshotTypes.size() > position) {
            pinCodeType = mugshotTypes.get(position);
            // Pin-code types whose code is above Default's code select mode 2; Default and below
            // select mode 0.
            if (pinCodeType.getCode() > PinCodeRequestType.Default.getCode()) {
                showType = 2;
            } else {
                showType = 0;
            }
        }
    }

    /**
     * Only the changed case returns data, carrying the final showType.
     */
    public void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("ACTIVITY_SEND_SHOW_TYPE", showType);
        if (changed) {
            setResult(300, intent);
        } else {
            setResult(200);
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation override is applied after super.finish, so every finish path,
        // including result 400, uses it.
        AndroidExtensionsKt.overrideExitTransition(this, R.anim.closeEnter, R.anim.closeExit, null);
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    public void resetRunning() {
        running = false;
    }

    /**
     * Pops the options fragment added by showOptionsFragment and restores the default status bar
     * colour.
     */
    public void resetSettingsFragment() {
        getSupportFragmentManager().popBackStack();

        // The value is read but not used.
        getResources().getBoolean(R.bool.isTablet);
        setStatusBarColorRes(R.color.statusBarDefault);
    }

    public boolean isChanged() {
        return changed;
    }

    public boolean isRunning() {
        return running;
    }

    public int getShowType() {
        return showType;
    }

    public PinCodeRequestType getPinCodeType() {
        return pinCodeType;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public String getBucketName() {
        return bucketName;
    }

    /**
     * Creates the list on first use so callers never get null.
     */
    public List<PGalleryModel> getItemList() {
        if (items == null) {
            items = new ArrayList<PGalleryModel>();
        }
        return items;
    }

    public int getItemSize() {
        return items.size();
    }

    public ArrayList<String> getBucketNames() {
        return bucketNames;
    }

    public ArrayList<Integer> getBucketCounts() {
        return bucketCounts;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public int getProcessedCount() {
        return processedCount;
    }

    /**
     * True when no bucket list was passed or it has at most one entry; decrementBucketCount then
     * does nothing.
     */
    public boolean isSingleBucket() {
        return bucketNames == null || bucketNames.size() <= 1;
    }

    /**
     * Passes each checked item to PrivateGalleryFileCopier.encryptItem and drops it from items on
     * success. Byte progress comes from the copier through progressListener, item counts from
     * empty publishProgress calls.
     */
    private class DeleteFilesTask extends AsyncTask<Void, Long, Integer> {
        private Context context;
        private ProgressListener progressListener;
        private PrivateGalleryFileCopier deleter;
        private String lastName;
        private int doneCount;
        private long doneSize;
        private int totalCount;
        private long totalBytes;

        @Override
        protected Integer doInBackground(Void... params) {
            int deletedCount = 0;
            // Iterating the shared list and removing through the iterator keeps the walk valid
            // while finished items leave it.
            Iterator<PGalleryModel> iterator = items.iterator();
            GalleryScanner scanner = new GalleryScanner();

            while (iterator.hasNext() && !cancelled) {
                PGalleryModel item = iterator.next();
                if (!item.getChecked()) {
                    continue;
                }
                lastName = item.getName();

                long startTime = System.currentTimeMillis();
                // An item that fails stays in the list and stays checked.
                if (deleter.encryptItem(item)) {
                    subtractItemSize(item.getScanTime());
                    iterator.remove();
                    ++deletedCount;

                    long elapsed = System.currentTimeMillis() - startTime;
                    if (item.getFileType() == 0) {
                        new AnalyticsLabels().getGalleryLock().getGalleryLock().getGalleryEncryptTime().getImageFile().sendWithDuration(context, elapsed);
                    } else {
                        new AnalyticsLabels().getGalleryLock().getGalleryLock().getGalleryEncryptTime().getVideoFile().sendWithDuration(context, elapsed);
                    }

                    String extension = scanner.getExtension(new File(item.getOriPath()));
                    new AnalyticsLabels().getGalleryLock().getGalleryLockExt().withLabel(extension).getV365Page().send(PGMultiViewActivity.this);
                }
                // Failures also advance doneCount, so the counter text reaches the total either
                // way.
                ++doneCount;
                if (!cancelled) {
                    this.publishProgress();
                }
            }

            // The backup runs even when the loop ended on the cancel flag.
            new DatabaseBackup().backupToExternal(context);
            return deletedCount;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            context = PGMultiViewActivity.this.getApplicationContext();
            doneCount = 0;
            doneSize = 0L;

            progressListener = new ProgressListener() {
                @Override
                public void onProgress(long block) {
                    DeleteFilesTask.this.publishProgress(new Long[]{block});
                }

                @Override
                public boolean isCanceled() {
                    return cancelled;
                }
            };

            deleter = new PrivateGalleryFileCopier(context, progressListener);
            progressBar.setMax(1000);
            progressBar.setProgress(0);

            // The totals are copied here, on the UI thread, before the worker starts subtracting
            // from the shared counters.
            totalCount = processedCount;
            totalBytes = totalSize;

            progressText.setText(String.format(Locale.getDefault(),
                    PGMultiViewActivity.this.getString(R.string.movingInProgress), doneCount, totalCount));
            // Clearing the flag here means one raised while idle, for example by a cancel tap,
            // does not stop the new run.
            cancelled = false;
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            super.onProgressUpdate(values);
            // Values carry copied bytes; an empty call only refreshes the item counter.
            if (values != null && values.length > 0) {
                doneSize += values[0];
                // Scales bytes to the bar's 0–1000 range: 300 of 1200 bytes gives 250. The cap
                // covers copies that exceed the copied total, and a zero total turns into 1000
                // through the float cast.
                int progress = (int) ((float) doneSize * 1000 / totalBytes);
                if (progress > 1000) {
                    progress = 1000;
                }
                progressBar.setProgress(progress);
            } else {
                progressText.setText(String.format(Locale.getDefault(),
                        PGMultiViewActivity.this.getString(R.string.movingInProgress), doneCount, totalCount));
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            PGMultiViewActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Any result other than 1 uses the count message. Only 1 uses the single-item
            // message with lastName.
            String message = result != 1 ? String.format(Locale.getDefault(),
                    PGMultiViewActivity.this.getString(R.string.movedInMany), result) :
                    String.format(Locale.getDefault(),
                            PGMultiViewActivity.this.getString(R.string.movedInOne), lastName);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

            // onDestroy's cancel(true) sends results to onCancelled, so the rest of this method
            // runs only when AsyncTask did not cancel the task.
            if (this.isCancelled()) {
                running = false;
                return;
            }

            progressContainer.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                setStatusBarColorRes(R.color.statusBarDefault);
            }

            // Reports whether the cancel flag stopped the loop early.
            itemListener.onTaskFinished(cancelled);
        }

        @Override
        protected void onCancelled(Integer result) {
            super.onCancelled(result);

            // A null result means the task was cancelled before doInBackground produced a count.
            if (result == null) {
                return;
            }

            Toast.makeText(context, String.format(Locale.getDefault(),
                    PGMultiViewActivity.this.getString(R.string.movedInMany), result), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes each checked item to decryptItem, asks the connected scanner to index each restored
     * file and drops it from items.
     */
    private class RestoreToGalleryTask extends
            AsyncTask<Void, Long, Integer> {
        private Context context;
        private ProgressListener progressListener;
        private PrivateGalleryFileCopier restorer;
        private String lastName;
        private int doneCount;
        private long doneSize;
        private int totalCount;
        private long totalBytes;

        @Override
        protected Integer doInBackground(Void... params) {
            int restoredCount = 0;
            Iterator<PGalleryModel> iterator = items.iterator();

            while (iterator.hasNext() && !cancelled) {
                PGalleryModel item = iterator.next();
                if (!item.getChecked()) {
                    continue;
                }

                long startTime = System.currentTimeMillis();
                if (restorer.decryptItem(item)) {
                    // Indexing the restored file makes it visible to media apps; each scan calls
                    // back onScanCompleted.
                    mediaScanner.scanFile(item.getOriPath(), null);

                    subtractItemSize(item.getScanTime());
                    // lastName is set only on success, so the single-item toast names the last
                    // restored file.
                    lastName = item.getName();
                    iterator.remove();
                    ++restoredCount;

                    long elapsed = System.currentTimeMillis() - startTime;
                    if (item.getFileType() == 0) {
                        new AnalyticsLabels().getGalleryLock().getGalleryLock().getGalleryDecryptTime().getImageFile().sendWithDuration(context, elapsed);
                    } else {
                        new AnalyticsLabels().getGalleryLock().getGalleryLock().getGalleryDecryptTime().getVideoFile().sendWithDuration(context, elapsed);
                    }
                }
                ++doneCount;
                if (!cancelled) {
                    this.publishProgress();
                }
            }

            // Interruption of the pause is ignored and the backup still runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    Thread.sleep(1000L);
                } catch (Exception e) {
                }
            }
            new DatabaseBackup().backupToExternal(context);
            return restoredCount;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            context = PGMultiViewActivity.this.getApplicationContext();
            doneCount = 0;
            doneSize = 0L;

            progressListener = new ProgressListener() {
                @Override
                public void onProgress(long block) {
                    RestoreToGalleryTask.this.publishProgress(new Long[]{block});
                }

                @Override
                public boolean isCanceled() {
                    return cancelled;
                }
            };

            restorer = new PrivateGalleryFileCopier(context, progressListener);
            progressBar.setMax(1000);
            progressBar.setProgress(0);

            totalCount = processedCount;
            totalBytes = totalSize;

            progressText.setText(String.format(Locale.getDefault(),
                    PGMultiViewActivity.this.getString(R.string.restoringProgress), doneCount, totalCount));
            cancelled = false;
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            super.onProgressUpdate(values);
            if (values != null && values.length > 0) {
                doneSize += values[0];
                int progress = (int) ((float) doneSize * 1000 / totalBytes);
                if (progress > 1000) {
                    progress = 1000;
                }
                progressBar.setProgress(progress);
            } else {
                progressText.setText(String.format(Locale.getDefault(),
                        PGMultiViewActivity.this.getString(R.string.restoringProgress), doneCount, totalCount));
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            PGMultiViewActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // The scanner was connected only for this run; disconnect releases it, and onCancelled
            // does the same on the other exit path.
            mediaScanner.disconnect();

            // Zero shares the plural message with larger counts; only exactly 1 names the file.
            if (result > 1) {
                Toast.makeText(context,
                        String.format(Locale.getDefault(), PGMultiViewActivity.this.getString(R.string.restoredMany), result),
                        Toast.LENGTH_SHORT).show();
            } else if (result == 1) {
                Toast.makeText(context,
                        String.format(Locale.getDefault(), PGMultiViewActivity.this.getString(R.string.restoredOne), lastName),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context,
                        String.format(Locale.getDefault(), PGMultiViewActivity.this.getString(R.string.restoredMany), result),
                        Toast.LENGTH_SHORT).show();
            }

            if (this.isCancelled()) {
                running = false;
                return;
            }

            progressContainer.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                setStatusBarColorRes(R.color.statusBarDefault);
            }

            itemListener.onTaskFinished(cancelled);
        }

        @Override
        protected void onCancelled(Integer result) {
            super.onCancelled(result);

            mediaScanner.disconnect();
            if (result == null) {
                return;
            }

            if (result > 1) {
                Toast.makeText(context,
                        String.format(Locale.getDefault(), PGMultiViewActivity.this.getString(R.string.restoredMany), result),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (result == 1) {
                Toast.makeText(context,
                        String.format(Locale.getDefault(), PGMultiViewActivity.this.getString(R.string.restoredOne), lastName),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(context,
                    String.format(Locale.getDefault(), PGMultiViewActivity.this.getString(R.string.restoredMany), result),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes checked items for good, with the delete step chosen by showType, and reports
     * progress by item count rather than bytes.
     */
    private class ExportItemsTask extends
            AsyncTask<Void, Void, Integer> {
        private String lastName;
        private int doneCount;
        private int totalCount;

        @Override
        protected Integer doInBackground(Void... params) {

            int removedCount = 0;
            Iterator<PGalleryModel> iterator = items.iterator();
            ReportDbHandler report = new ReportDbHandler();

            while (iterator.hasNext()) {
                // The flag is checked before each item, so a stop returns the count removed so
                // far.
                if (cancelled) {
                    return removedCount;
                }

                PGalleryModel item = iterator.next();
                if (!item.getChecked()) {
                    continue;
                }

                // Counters drop before deletion, and deletion results are not checked, so every
                // checked item reached counts as removed.
                subtractItemSize(item.getScanTime());

                // 1 deletes the original file; 2 and 3 remove the media store entry and older
                // report rows before deleting it, 2 also drops its preference; other modes delete
                // the database row and stored copy.
                if (showType == 1) {
                    PrivateGalleryUtils.deleteFile(item.getOriPath());
                } else if (showType == 2) {
                    PreferenceStore.remove(getBaseContext(), item.getOriPath());
                    PrivateGalleryUtils.deleteMediaStoreEntry(PGMultiViewActivity.this, item.getFileSize());
                    report.deleteOlder(item.getFileSize());
                    PrivateGalleryUtils.deleteFile(item.getOriPath());
                } else if (showType == 3) {
                    PrivateGalleryUtils.deleteMediaStoreEntry(PGMultiViewActivity.this, item.getFileSize());
                    report.deleteOlder(item.getFileSize());
                    PrivateGalleryUtils.deleteFile(item.getOriPath());
                } else {
                    report.deleteBlockedItem(item);
                    if (item.getPgOriPath() != null && !item.getPgOriPath().isEmpty()) {
                        PrivateGalleryUtils.deleteFile(item.getPgOriPath());
                    } else {
                        PrivateGalleryUtils.deleteDocument(PGMultiViewActivity.this, Uri.parse(item.getPgOriUri()));
                    }
                }

                lastName = item.getName();
                iterator.remove();
                ++removedCount;

                if (!cancelled) {
                    this.publishProgress();
                }
            }

            return removedCount;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The bar's maximum is the checked item count, so each published step advances it by
            // one item.
            progressBar.setMax(processedCount);
            progressBar.setProgress(0);

            totalCount = processedCount;
            progressText.setText(String.format(Locale.getDefault(),
                    PGMultiViewActivity.this.getString(R.string.deletingProgress), 0, totalCount));
            cancelled = false;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

            // The next value is read back from the bar, so the count shown always matches the bar.
            doneCount = progressBar.getProgress() + 1;
            progressBar.setProgress(doneCount);

            progressText.setText(String.format(Locale.getDefault(),
                    PGMultiViewActivity.this.getString(R.string.deletingProgress), doneCount, totalCount));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            PGMultiViewActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            String message1;
            String message2;
            // Modes 1 and 2 use the removed wording, all others the deleted wording; both finish
            // and cancel paths choose the same way.
            if (showType == 1 || showType == 2) {
                message1 = PGMultiViewActivity.this.getString(R.string.removedOne);
                message2 = PGMultiViewActivity.this.getString(R.string.removedMany);
            } else {
                message1 = PGMultiViewActivity.this.getString(R.string.deletedOne);
                message2 = PGMultiViewActivity.this.getString(R.string.deletedMany);
            }

            if (result > 1) {
                Toast.makeText(PGMultiViewActivity.this.getBaseContext(),
                        String.format(Locale.getDefault(), message2, result), Toast.LENGTH_SHORT).show();
            } else if (result == 1) {
                Toast.makeText(PGMultiViewActivity.this.getBaseContext(),
                        String.format(Locale.getDefault(), message1, lastName), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(PGMultiViewActivity.this.getBaseContext(),
                        String.format(Locale.getDefault(), message2, result), Toast.LENGTH_SHORT).show();
            }

            // Only modes 3 and 4 add the removed count to the privacy deletion tally;
            // restoreCurrent adds to it for single items.
            if (showType == 3 || showType == 4) {
                ReportDbHandler report = new ReportDbHandler();
                report.increaseDeletePrivacyImageCount(result);
            }

            if (this.isCancelled()) {
                running = false;
                return;
            }

            progressContainer.setVisibility(View.INVISIBLE);
            progressLayout.setVisibility(View.INVISIBLE);
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                setStatusBarColorRes(R.color.statusBarDefault);
            }

            itemListener.onTaskFinished(cancelled);
        }

        @Override
        protected void onCancelled(Integer result) {
            super.onCancelled(result);

            if (result == null) {
                return;
            }

            String message1;
            String message2;
            if (showType == 1 || showType == 2) {
                message1 = PGMultiViewActivity.this.getString(R.string.removedOne);
                message2 = PGMultiViewActivity.this.getString(R.string.removedMany);
            } else {
                message1 = PGMultiViewActivity.this.getString(R.string.deletedOne);
                message2 = PGMultiViewActivity.this.getString(R.string.deletedMany);
            }

            if (result > 1) {
                Toast.makeText(PGMultiViewActivity.this.getBaseContext(),
                        String.format(Locale.getDefault(), message2, result), Toast.LENGTH_SHORT).show();
            } else if (result == 1) {
                Toast.makeText(PGMultiViewActivity.this.getBaseContext(),
                        String.format(Locale.getDefault(), message1, lastName), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(PGMultiViewActivity.this.getBaseContext(),
                        String.format(Locale.getDefault(), message2, result), Toast.LENGTH_SHORT).show();
            }

            if (showType == 3 || showType == 4) {
                ReportDbHandler report = new ReportDbHandler();
                report.increaseDeletePrivacyImageCount(result);
            }
        }
    }

    /**
     * Applies the same database update as removeCurrent to each checked item and drops it from
     * items, with item-count progress.
     */
    private class HideItemsTask extends AsyncTask<Void, Void, Integer> {
        private int progressValue;
        private int totalCount;

        @Override
        protected Integer doInBackground(Void... voids) {

            int hiddenCount = 0;
            Iterator<PGalleryModel> iterator = items.iterator();
            ReportDbHandler report = new ReportDbHandler();

            while (iterator.hasNext()) {
                // Returning here yields the partial count, which both onPostExecute and
                // onCancelled put in the toast.
                if (cancelled) {
                    return hiddenCount;
                }

                PGalleryModel item = iterator.next();
                if (!item.getChecked()) {
                    continue;
                }

                subtractItemSize(item.getScanTime());
                report.updateLastUpdate(item.getFileSize(), 1);

                iterator.remove();
                ++hiddenCount;

                if (!cancelled) {
                    this.publishProgress();
                }
            }

            return hiddenCount;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setMax(processedCount);
            progressBar.setProgress(0);

            totalCount = processedCount;

            // The counts are appended to the hide label as done/total, for example 3/10.
            progressText.setText(String.format(Locale.getDefault(),
                    PGMultiViewActivity.this.getString(R.string.hide) + "%s/%s", 0, totalCount));
            cancelled = false;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

            progressValue = progressBar.getProgress() + 1;
            progressBar.setProgress(progressValue);

            progressText.setText(String.format(Locale.getDefault(),
                    PGMultiViewActivity.this.getString(R.string.hide) + "%s/%s", progressValue, totalCount));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            PGMultiViewActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // One message covers every count, zero included.
            String message = PGMultiViewActivity.this.getString(R.string.hiddenCount);
            Toast.makeText(
                    PGMultiViewActivity.this.getBaseContext(),
                    String.format(Locale.getDefault(), message, result), Toast.LENGTH_SHORT).show();

            if (this.isCancelled()) {
                running = false;
                return;
            }

            progressContainer.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                setStatusBarColorRes(R.color.statusBarDefault);
            }

            itemListener.onTaskFinished(cancelled);
        }

        @Override
        protected void onCancelled(Integer result) {
            super.onCancelled(result);

            // A null result means no count exists yet, so no toast is shown.
            if (result == null) {
                return;
            }

            String message = PGMultiViewActivity.this.getString(R.string.hiddenCount);
            Toast.makeText(
                    PGMultiViewActivity.this.getBaseContext(),
                    String.format(Locale.getDefault(), message, result), Toast.LENGTH_SHORT).show();
        }
    }
}
