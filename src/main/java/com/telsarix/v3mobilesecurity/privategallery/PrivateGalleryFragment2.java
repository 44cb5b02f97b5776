/*
 * Shows the hosting PGMultiViewActivity's items in a grid and lets the user open one item or
 * select several for bulk actions chosen by the activity's show type. onCreateView inflates the
 * layout and sets up each show type; onActivityCreated then builds the bucket spinner and action
 * bar and starts LoadTask, which fills the activity's item list on a background thread and binds a
 * GalleryGridAdapter to the grid. Selection state is split between the adapter (checked flags) and
 * the activity (selection mode, processed count and size). Each handler updates both, then
 * invalidates the options menu so onPrepareOptionsMenu re-syncs the buttons, and calls
 * updateActionBar to refresh the title. The activity calls back onTaskFinished when its bulk task
 * ends; that leaves selection mode and closes the screen once the grid is empty.
 */
package com.telsarix.v3mobilesecurity.privategallery;

import androidx.annotation.NonNull;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.database.ReportDbHandler;
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp;
import com.telsarix.v3mobilesecurity.main.PreferenceStore;
import com.telsarix.v3mobilesecurity.privacyscan.ImageScanner;
import com.telsarix.v3mobilesecurity.privategallery.adapter.GalleryGridAdapter;
import com.telsarix.v3mobilesecurity.privategallery.adapter.PopupMenuAdapter;
import com.telsarix.v3mobilesecurity.view.TooltipKt;
import com.google.android.material.button.MaterialButton;
import listener.GridActionListener;
import listener.SelectionListener;
import model2.PGalleryModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PrivateGalleryFragment2 extends Fragment implements View.OnClickListener, GridActionListener, SelectionListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    /**
     * Set in onCreateView and used by nearly every other method, so onCreateView must run before
     * any of them.
     */
    private PGMultiViewActivity activity;
    private GridView gridView;
    private GalleryGridAdapter adapter;
    private MaterialButton primaryButton;
    private MaterialButton secondaryButton;
    private View footerView;
    private Spinner spinner;
    private ConstraintLayout scanInfoLayout;
    /**
     * Built only in onActivityCreated when the activity has more than one bucket; every use is
     * guarded by isSingleBucket.
     */
    private SpinnerCountAdapter spinnerAdapter;
    /**
     * The single pending load task; a new one cancels the old so only the newest result reaches
     * the grid.
     */
    private LoadTask loadTask;
    private RefreshTask refreshTask;
    /**
     * True while the grid is being touch-scrolled or flung; onClick ignores button presses while
     * it is set.
     */
    private boolean scrolling;
    /**
     * Grid position recorded in onStop and restored by LoadTask when above 0; cleared when the
     * activity reports a change and by RefreshTask.
     */
    private int savedFirstPosition = 0;
    /**
     * The popup and its adapter are created only for show type 3; in other types they stay null
     * and the popup anchor click does nothing.
     */
    private PopupMenuAdapter popupAdapter = null;
    private ListPopupWindow popupWindow = null;

    /**
     * The overlay and hint layouts host the first-scan-result hint and its tooltip.
     */
    private ConstraintLayout overlayLayout = null;
    private ConstraintLayout hintLayout = null;

    /**
     * The two hint images pulsed by playPulseAnimation.
     */
    private ImageView leftImage = null;
    private ImageView rightImage = null;

    /**
     * Runs from the grid's pre-draw listener once the first-scan-result hint is shown: it clears
     * that mark through ImageScanner and builds the scan-result tooltip over the overlay, with
     * hideHint as its close action.
     */
    private void checkItemCount() {
        GalleryGridAdapter adapter = this.adapter;
        if (adapter == null || adapter.getCount() >= 0) {
            new ImageScanner().resetFirstImageScanResult(this.activity);
            TooltipKt.createTooltip(this.activity, getString(R.string.tooltip_scan_result), this.overlayLayout, this.hintLayout, () -> hideHint());
        }
    }

    /**
     * Callers check the index bounds; this stores the index in the activity, which then shows the
     * options fragment for that item.
     */
    private void openItem(int index) {
        this.activity.setCurrentPosition(index);
        this.activity.showOptionsFragment();
    }

    /**
     * Flips one item's checked flag and moves its value into or out of the activity's running
     * total. isChecked is read before setChecked, so the counter change matches the old state.
     * Example: an unchecked item whose value is 2048 calls addProcessedSize(2048) and becomes
     * checked; tapping it again calls subtractItemSize(2048).
     */
    private void toggleItemSelection(int index) {
        long itemTime = this.adapter.getItemTime(index);
        // Values at or above this limit are never added to the total; the user gets a message
        // dialog and the checked state stays as it was.
        if (itemTime >= 17179869184L) {
            PrivateGalleryUtils.showMessageDialog(this.activity);
            return;
        }
        boolean isChecked = this.adapter.isChecked(index);
        if (isChecked) {
            this.activity.subtractItemSize(itemTime);
        } else {
            this.activity.addProcessedSize(itemTime);
        }
        this.adapter.setChecked(index, !isChecked);
        // The title shows the selected count, so it is refreshed before the grid redraws the check
        // marks.
        updateActionBar();
        this.adapter.notifyDataSetChanged();
    }

    /**
     * An empty item list forces selection mode off, so the title falls back to the bucket form. A
     * single bucket hides the spinner before the title is drawn.
     */
    private void setupActionBar() {
        ActionBar supportActionBar = this.activity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (this.activity.getItemList().size() == 0) {
            this.activity.setSelectionMode(false);
        }
        if (this.activity.isSingleBucket()) {
            this.spinner.setVisibility(View.GONE);
        }
        updateActionBar();
    }

    /**
     * Close action passed to the scan-result tooltip in checkItemCount.
     */
    private void hideHint() {
        hintLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing before onCreateView has set gridView. Cancelling the old task stops its
     * onPostExecute from running, so only this task binds the adapter.
     */
    private void startLoadTask() {
        if (gridView == null) {
            return;
        }
        LoadTask loadTask = this.loadTask;
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        LoadTask loadTask2 = new LoadTask();
        this.loadTask = loadTask2;
        loadTask2.execute(new Void[0]);
    }

    /**
     * Same cancel-then-replace rule as startLoadTask; used when the user picks another bucket in
     * the spinner.
     */
    private void startRefreshTask() {
        if (gridView == null) {
            return;
        }
        final RefreshTask refreshTask = this.refreshTask;
        if (refreshTask != null) {
            refreshTask.cancel(true);
        }
        RefreshTask refreshTask2 = new RefreshTask();
        this.refreshTask = refreshTask2;
        refreshTask2.execute(new Void[0]);
    }

    /**
     * Rebuilds the spinner entries from the report database. Type 103 is put first and labelled as
     * the all entry; its count comes from countFlagged, and each other type's count comes from
     * countByTypeFlag. Example: listCardTypes returns [100, 102] → ids [103, 100, 102], labels
     * [all, category 100, category 102], counts [countFlagged(), countByTypeFlag(100),
     * countByTypeFlag(102)].
     */
    private void updateSpinnerLabels() {
        ReportDbHandler dbHandler = new ReportDbHandler();
        ArrayList<Integer> typeIds = (ArrayList<Integer>) dbHandler.listCardTypes();
        int myTypeId = 103;
        // Inserting at index 0 modifies the list returned by listCardTypes and makes the all entry
        // position 0 in the spinner.
        typeIds.add(0, Integer.valueOf(myTypeId));
        ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < typeIds.size(); i++) {
            switch (typeIds.get(i).intValue()) {
                case 100:
                    labels.add(getString(R.string.image_category_100));
                    break;
                case 101:
                    labels.add(getString(R.string.image_category_101));
                    break;
                case 102:
                    labels.add(getString(R.string.image_category_102));
                    break;
                case 103:
                    labels.add(getString(R.string.image_category_all));
                    break;
            }
        }
        ArrayList<Integer> counts = new ArrayList<>();
        if (!typeIds.isEmpty()) {
            for (Integer id : typeIds) {
                int typeId = id.intValue();
                if (typeId == 103) {
                    counts.add(Integer.valueOf(dbHandler.countFlagged()));
                } else {
                    counts.add(Integer.valueOf(dbHandler.countByTypeFlag(typeId)));
                }
            }
        }
        // Replaces both spinner lists at once so labels and counts are read at the same positions.
        spinnerAdapter.setData(labels, counts);
    }


    /**
     * Each hint image grows to 1.1 times its size and back over 1000 ms passes. A repeat count of
     * 2 in REVERSE mode gives three passes, 1.0→1.1, 1.1→1.0, 1.0→1.1, so both images end enlarged
     * after 3000 ms. The reset animators in onAnimationEnd then bring them back to 1.0.
     */
    private void playPulseAnimation() {
        ObjectAnimator leftPulseX = ObjectAnimator.ofFloat(this.leftImage, "scaleX", 1.1f);
        leftPulseX.setDuration(1000L);
        leftPulseX.setRepeatMode(ValueAnimator.REVERSE);
        leftPulseX.setRepeatCount(2);
        ObjectAnimator leftPulseY = ObjectAnimator.ofFloat(this.leftImage, "scaleY", 1.1f);
        leftPulseY.setDuration(1000L);
        leftPulseY.setRepeatMode(ValueAnimator.REVERSE);
        leftPulseY.setRepeatCount(2);

        // Reset animators have no set duration, so they use the ObjectAnimator default; they are
        // only started from the end listener.
        ObjectAnimator leftResetX = ObjectAnimator.ofFloat(this.leftImage, "scaleX", 1.0f);
        ObjectAnimator leftResetY = ObjectAnimator.ofFloat(this.leftImage, "scaleY", 1.0f);

        ObjectAnimator rightPulseX = ObjectAnimator.ofFloat(this.rightImage, "scaleX", 1.1f);
        rightPulseX.setDuration(1000L);
        rightPulseX.setRepeatMode(ValueAnimator.REVERSE);
        rightPulseX.setRepeatCount(2);
        ObjectAnimator rightPulseY = ObjectAnimator.ofFloat(this.rightImage, "scaleY", 1.1f);
        rightPulseY.setDuration(1000L);
        rightPulseY.setRepeatMode(ValueAnimator.REVERSE);
        rightPulseY.setRepeatCount(2);

        ObjectAnimator rightResetX = ObjectAnimator.ofFloat(this.rightImage, "scaleX", 1.0f);
        ObjectAnimator rightResetY = ObjectAnimator.ofFloat(this.rightImage, "scaleY", 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        // Both playTogether calls add to the same set with no ordering between them, so all four
        // pulses start at the same moment.
        animatorSet.playTogether(leftPulseX, leftPulseY);
        animatorSet.playTogether(rightPulseX, rightPulseY);
        animatorSet.start();
        // start() returns long before the three passes finish, so a listener added afterwards
        // still receives onAnimationEnd.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Return both images to their normal size after pulsing
                AnimatorSet animatorSet2 = new AnimatorSet();
                animatorSet2.playTogether(leftResetX, leftResetY, rightResetX, rightResetY);
                animatorSet2.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Skipped while the fragment is detached or not yet added. Otherwise the title has one of
     * three forms: the coloured selected count with a close icon in selection mode, "bucket
     * (count)" for a single bucket, or an empty title behind the spinner.
     */
    private void updateActionBar() {
        ActionBar supportActionBar = this.activity.getSupportActionBar();
        if (supportActionBar == null) {
            return;
        }
        if (isDetached() || !isAdded()) {
            return;
        }
        if (this.activity.isSelectionMode()) {
            // In selection mode the bucket spinner is hidden and the title shows the selected count
            // instead.
            this.spinner.setVisibility(View.GONE);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(Integer.toString(this.activity.getProcessedCount()));
            // The colour covers the whole count text.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.activity, R.color.selection_count)), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            supportActionBar.setTitle(spannableStringBuilder);
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_close_selection);
            return;
        }
        if (this.activity.isSingleBucket()) {
            this.spinner.setVisibility(View.GONE);
            // For example, a bucket named Camera holding 12 items gives the title "Camera (12)".
            supportActionBar.setTitle(this.activity.getBucketName() + " (" + this.activity.getItemCount() + ")");
        } else {
            // With several buckets the spinner takes the place of the title, so the title is
            // blanked.
            this.spinner.setVisibility(View.VISIBLE);
            supportActionBar.setTitle("");
        }
        // null restores the default up arrow after the close icon used in selection mode.
        supportActionBar.setHomeAsUpIndicator(null);
    }

    /**
     * Called by the activity when its bulk task ends. Show type 3 rebuilds every spinner count
     * from the database. Types 0, 1, 2 and 4 fall through to update only the current bucket's
     * count. Any other type just clears the running flag. Example: type 3, not cancelled, grid
     * left with 0 items → labels rebuilt, selection mode turned off, menu rebuilt, title redrawn,
     * running flag cleared, and the activity finishes with its result.
     */
    @Override
    public void onTaskFinished(boolean isCanceled) {
        if (isDetached() || !isAdded()) {
            return;
        }
        int showType = this.activity.getShowType();
        if (showType != 0 &&
                showType != 1 &&
                showType != 2) {
            if (showType == 3) {
                if (!this.activity.isSingleBucket()) {
                    updateSpinnerLabels();
                }
                // A cancelled task keeps selection mode on, so the user can retry with the same
                // checks.
                if (!isCanceled) {
                    this.adapter.setSelectionMode(false);
                    this.activity.setSelectionMode(false);
                    this.activity.invalidateOptionsMenu();
                }
                updateActionBar();
                this.adapter.notifyDataSetChanged();
                this.activity.resetRunning();
                // An emptied grid leaves nothing to show, so the activity finishes rather than
                // showing an empty page.
                if (this.adapter.getCount() <= 0) {
                    this.activity.finishWithResult();
                }
                return;
            } else if (showType != 4) {
                this.activity.resetRunning();
                return;
            }
        }
        if (!this.activity.isSingleBucket()) {
            this.spinnerAdapter.updateCount(this.activity.getBucketName(), this.activity.getItemCount());
        }
        if (!isCanceled) {
            this.adapter.setSelectionMode(false);
            this.activity.setSelectionMode(false);
            this.activity.invalidateOptionsMenu();
        }
        updateActionBar();
        this.adapter.notifyDataSetChanged();
        this.activity.resetRunning();
        if (this.adapter.getCount() <= 0) {
            this.activity.finishWithResult();
        }
    }

    /**
     * Back first leaves selection mode, clearing every check and the counters. Only a second back,
     * outside selection mode, detaches this fragment as the item listener and finishes the
     * activity.
     */
    @Override
    public void handleBackPressed() {
        this.activity.dismissTooltip();
        if (this.activity.isSelectionMode()) {
            this.adapter.setSelectionMode(false);
            this.adapter.setAllChecked(false);
            this.activity.setSelectionMode(false);
            this.activity.resetCounters();
            this.activity.invalidateOptionsMenu();
            updateActionBar();
            this.adapter.notifyDataSetChanged();
        } else {
            this.activity.setItemListener(null);
            this.activity.finishWithResult();
        }
    }

    /**
     * Accepts only indices from 0 to count - 1; with 5 items, 0–4 open and 5 or -1 are ignored.
     */
    @Override
    public void onItemOpen(int index) {
        GalleryGridAdapter adapter = this.adapter;
        if (adapter == null || adapter.getCount() <= 0 || index > this.adapter.getCount() - 1 || index < 0) {
            return;
        }
        this.openItem(index);
    }

    /**
     * Starts selection mode from a long press; it is ignored while already selecting. Counters are
     * reset first, so the pressed item is the only one counted. An item over the limit shows the
     * dialog and stays unchecked, but selection mode is still entered with nothing checked.
     */
    @Override
    public void onItemLongPress(int index) {
        if (this.activity.isSelectionMode()) {
            return;
        }
        this.activity.resetCounters();
        long itemTime = this.adapter.getItemTime(index);
        if (itemTime >= 17179869184L) {
            PrivateGalleryUtils.showMessageDialog(this.activity);
        } else {
            this.activity.addProcessedSize(itemTime);
            this.adapter.setChecked(index, true);
        }
        this.adapter.setSelectionMode(true);
        this.activity.setSelectionMode(true);
        this.activity.invalidateOptionsMenu();
        updateActionBar();
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Requires onCreateView to have set activity and spinner. The spinner is created only for
     * several buckets and starts on the activity's current bucket. setupActionBar needs the
     * toolbar installed in onCreateView, and the load starts last.
     */
    @Override // androidx.fragment.app.Fragment
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!this.activity.isSingleBucket()) {
            SpinnerCountAdapter spinnerCountAdapter = new SpinnerCountAdapter(this.activity, this.activity.getBucketNames(), this.activity.getBucketCounts());
            this.spinnerAdapter = spinnerCountAdapter;
            this.spinner.setAdapter(spinnerCountAdapter);
            this.spinner.setSelection(this.spinnerAdapter.indexOfName(this.activity.getBucketName()));
            this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override // android.widget.AdapterView.OnItemSelectedListener
                public void onNothingSelected(AdapterView<?> adapterView) {
                }

                @Override // android.widget.AdapterView.OnItemSelectedListener
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // The spinner also reports its initial selection, so picking the index of the
                    // current bucket is a no-op; only a real change switches the bucket and
                    // reloads.
                    if (PrivateGalleryFragment2.this.spinnerAdapter.indexOfName(PrivateGalleryFragment2.this.activity.getBucketName()) == position) {
                        return;
                    }
                    PrivateGalleryFragment2.this.activity.onBucketSelected(position);
                    PrivateGalleryFragment2.this.activity.invalidateOptionsMenu();
                    PrivateGalleryFragment2.this.updateActionBar();
                    PrivateGalleryFragment2.this.startRefreshTask();
                }
            });
        }
        setupActionBar();
        // When the activity reports changed data, the old scroll position is dropped and the grid
        // reopens at the top.
        if (this.activity.isChanged()) {
            this.savedFirstPosition = 0;
        }
        startLoadTask();
    }

    /**
     * Routes every click in the screen by view id, and each action ignores presses while the grid
     * is scrolling. Primary: show type 1 deletes at once when something is checked; other types
     * ask for confirmation first. Secondary: deletes in type 3 and restores in other types, only
     * with a non-zero count. Select all: if every item is checked it clears them all, otherwise it
     * checks all and syncs the counters. Example: 3 of 5 checked → all 5 checked; 5 of 5 → none.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view.getId() == R.id.button_primary) {
            if (scrolling) return;
            if (activity.getShowType() == 1) {
                if (activity.getProcessedCount() > 0) {
                    activity.startDeleteTask();
                }
            } else {
                activity.dismissTooltip();
                // Confirming the dialog runs onDeleteConfirmed, which dismisses it and starts the
                // export task.
                PrivateGalleryUtils.showDeleteConfirmDialog(activity,
                        (dialog, which) -> onDeleteConfirmed(dialog, which),
                        activity.getShowType(),
                        activity.getProcessedCount());
            }
        }

        if (view.getId() == R.id.button_secondary) {
            if (scrolling) return;
            if (activity.getProcessedCount() > 0) {
                if (activity.getShowType() == 3) {
                    activity.startDeleteTask();
                }else{
                    activity.startRestoreTask();
                }
            }
        }

        if (view.getId() == R.id.select_all) {
            if (scrolling) return;
            if (this.activity.getProcessedCount() == this.adapter.getCount()) {
                this.adapter.setAllChecked(false);
                this.activity.resetCounters();
            } else {
                this.adapter.setSelectionMode(true);
                this.adapter.setAllChecked(true);
                this.activity.setSelectionMode(true);
                this.activity.syncCounters();
            }
            this.activity.invalidateOptionsMenu();
            updateActionBar();
            this.adapter.notifyDataSetChanged();
        }

        if (view.getId() == R.id.tooltip_container) {
            // Tooltip text exists only for show types 4 and 2; in other types the tap does
            // nothing.
            if (this.activity.getShowType() == 4) {
                this.activity.showTooltip(view.findViewById(R.id.action_icon), getString(R.string.tooltip_image_scan));
            } else if (this.activity.getShowType() == 2) {
                this.activity.showTooltip(view.findViewById(R.id.action_icon), getString(R.string.tooltip_mugshot));
            }
        }

        if (view.getId() == R.id.popup_anchor) {
            if (this.popupWindow != null) {
                if (this.popupWindow.isShowing()) {
                    this.popupWindow.dismiss();
                } else {
                    // The popup is as wide as its measured rows plus padding. The negative offset
                    // moves it left so that its right edge lands one padding inside the anchor's
                    // right edge. Example: rows 200, padding 16, anchor 48 → width 216, offset
                    // -184, right edge at 216 - 184 = 32 = 48 - 16 from the anchor's left.
                    int measureAdapterWidth = new GalleryScanner().measureAdapterWidth(this.activity, this.popupAdapter) + this.activity.getResources().getDimensionPixelOffset(R.dimen.popup_horizontal_padding);
                    int width = (measureAdapterWidth - view.getWidth()) + this.activity.getResources().getDimensionPixelOffset(R.dimen.popup_horizontal_padding);
                    this.popupWindow.setAnchorView(view);
                    this.popupWindow.setWidth(measureAdapterWidth);
                    this.popupWindow.setHorizontalOffset(-width);
                    this.popupWindow.show();
                }
            }
        }

    }

    /**
     * Chooses the menu by show type and selection mode. Types 0 and 1 get a menu only while
     * selecting, with a select-all action. Type 2 uses the gallery menu with either select-all or
     * the tooltip shown. Type 3 refreshes the spinner labels and gets a menu with select-all and
     * the more popup only while selecting. Type 4 switches between the selection menu and the
     * gallery menu with a tooltip. Each select-all, tooltip and popup anchor view is wired to
     * onClick.
     */
    @Override // androidx.fragment.app.Fragment
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        int showType = this.activity.getShowType();
        if (showType != 0 &&
                showType != 1) {
            if (showType == 2) {
                if (this.activity.isSelectionMode()) {
                    menuInflater.inflate(R.menu.menu_gallery, menu);
                    menu.findItem(R.id.menu_select_all).getActionView().findViewById(R.id.select_all).setOnClickListener(this);
                    menu.findItem(R.id.menu_tooltip).setVisible(false);
                } else {
                    menuInflater.inflate(R.menu.menu_gallery, menu);
                    menu.findItem(R.id.menu_select_all).setVisible(false);
                    menu.findItem(R.id.menu_tooltip).getActionView().findViewById(R.id.tooltip_container).setOnClickListener(this);
                }
                menu.findItem(R.id.menu_more).setVisible(false);
                // The tooltip click listener is set again whatever the selection mode, even when
                // the item was hidden above.
                MenuItem findItem = menu.findItem(R.id.menu_tooltip);
                findItem.getActionView().findViewById(R.id.tooltip_container).setOnClickListener(this);
                // When PreferenceStore.compareAndToggle returns true for this key, the tooltip is
                // shown on the icon straight away.
                if (PreferenceStore.compareAndToggle(this.activity, "pref_show_tooltip_mugshot", false, false)) {
                    this.activity.showTooltip(findItem.getActionView().findViewById(R.id.action_icon), getString(R.string.tooltip_mugshot));
                }
            } else {
                if (showType == 3) {
                    if (!this.activity.isSingleBucket()) {
                        updateSpinnerLabels();
                    }
                    if (this.activity.isSelectionMode()) {
                        menuInflater.inflate(R.menu.menu_gallery, menu);
                        menu.findItem(R.id.menu_tooltip).setVisible(false);
                        menu.findItem(R.id.menu_select_all).getActionView().findViewById(R.id.select_all).setOnClickListener(this);
                        menu.findItem(R.id.menu_more).getActionView().findViewById(R.id.popup_anchor).setOnClickListener(this);
                    }
                } else if (showType == 4) {
                    if (this.activity.isSelectionMode()) {
                        menuInflater.inflate(R.menu.menu_selection, menu);
                        menu.findItem(R.id.menu_select_all).getActionView().findViewById(R.id.select_all).setOnClickListener(this);
                    } else {
                        menuInflater.inflate(R.menu.menu_gallery, menu);
                        menu.findItem(R.id.menu_select_all).setVisible(false);
                        menu.findItem(R.id.menu_more).setVisible(false);
                        MenuItem findItem2 = menu.findItem(R.id.menu_tooltip);
                        findItem2.getActionView().findViewById(R.id.tooltip_container).setOnClickListener(this);
                        // Same preference-gated automatic tooltip as type 2, with its own key and
                        // text.
                        if (PreferenceStore.compareAndToggle(this.activity, "pref_show_tooltip_imagescan", false, false)) {
                            this.activity.showTooltip(findItem2.getActionView().findViewById(R.id.action_icon), getString(R.string.tooltip_image_scan));
                        }
                    }
                }
            }
        } else if (this.activity.isSelectionMode()) {
            menuInflater.inflate(R.menu.menu_selection, menu);
            menu.findItem(R.id.menu_select_all).getActionView().findViewById(R.id.select_all).setOnClickListener(this);
        }
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * The host must be a PGMultiViewActivity, or the cast fails. The action buttons and divider
     * start hidden for every show type; onPrepareOptionsMenu reveals them once something is
     * selected. Type 3 also fills the scan-info header, builds the more popup with one hide entry,
     * and cancels the matching notification.
     */
    @Override //  androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_private_gallery, viewGroup, false);
        activity =  (PGMultiViewActivity) getActivity();

        overlayLayout = rootView.findViewById(R.id.overlay_layout);
        gridView = rootView.findViewById(R.id.grid_view);
        // Scroll events feed the scrolling flag that blocks clicks.
        gridView.setOnScrollListener(this);
        scanInfoLayout = rootView.findViewById(R.id.scan_info_layout);

        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        hintLayout = rootView.findViewById(R.id.hint_layout);
        leftImage = rootView.findViewById(R.id.hint_image_left);
        rightImage = rootView.findViewById(R.id.hint_image_right);

        primaryButton = rootView.findViewById(R.id.button_primary);
        primaryButton.setOnClickListener(this);
        secondaryButton = rootView.findViewById(R.id.button_secondary);
        secondaryButton.setOnClickListener(this);
        footerView = rootView.findViewById(R.id.button_divider);

        int showType = activity.getShowType();
        if (showType == 0 ||
                showType == 2 ||
                showType == 4) {
            primaryButton.setText(R.string.button_export);
            primaryButton.setIconResource(R.drawable.ic_export);
            primaryButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
        } else if (showType == 1) {
            primaryButton.setText(R.string.button_delete);
            primaryButton.setIconResource(R.drawable.ic_delete);
            primaryButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
        } else if (showType == 3) {
            V3MobileSecurityApp.Companion.getApp().resetIdCounter();
            primaryButton.setText(R.string.button_export);
            primaryButton.setIconResource(R.drawable.ic_export);
            primaryButton.setVisibility(View.GONE);

            secondaryButton.setText(R.string.button_delete);
            secondaryButton.setIconResource(R.drawable.ic_delete);
            secondaryButton.setVisibility(View.GONE);

            footerView.setVisibility(View.GONE);
            scanInfoLayout.setVisibility(View.VISIBLE);
            TextView textlastscantime = rootView.findViewById(R.id.last_scan_time);
            long lastScanTimeStamp =new ImageScanner().getImageScanTime(activity);
            // The last scan time from ImageScanner is formatted with this pattern in the default
            // locale.
            String dateFormat = "yyyy-MM-dd a hh시 mm분 검사";
            String timeString = new SimpleDateFormat(dateFormat).format(new Date(lastScanTimeStamp));
            textlastscantime.setText(timeString);
            popupWindow = new ListPopupWindow(activity);
            popupWindow.setModal(true);
            Drawable background = popupWindow.getBackground();
            if (background != null) {
                background.setColorFilter(ContextCompat.getColor(activity, R.color.popup_background), PorterDuff.Mode.SRC);
            }
            popupAdapter = new PopupMenuAdapter(activity);
            popupAdapter.addItem(getString(R.string.popup_hide), false);
            popupWindow.setAdapter(popupAdapter);
            // Popup rows are handled by onItemClick on this fragment.
            popupWindow.setOnItemClickListener(PrivateGalleryFragment2.this);

            NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel("privacy.image", 1105);
            // Passing false to setNewImageScanData is done on each type 3 view creation, after the
            // notification is cancelled.
            ImageScanner scaner = new ImageScanner();
            scaner.setNewImageScanData(activity, false);

        }

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        // The toolbar must be the support action bar before setupActionBar and updateActionBar
        // read getSupportActionBar.
        this.activity.setSupportActionBar(toolbar);
        spinner = rootView.findViewById(R.id.spinner);



        // The activity forwards selection actions to this fragment until handleBackPressed
        // detaches it.
        activity.setItemListener(this);
        scrolling = false;
        // Without this call onCreateOptionsMenu and onPrepareOptionsMenu would not be called for
        // this fragment.
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Cancelling both tasks keeps their onPostExecute from touching grid and spinner views of a
     * destroyed layout.
     */
    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        LoadTask loadTask = this.loadTask;
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        RefreshTask refreshTask = this.refreshTask;
        if (refreshTask != null) {
            refreshTask.cancel(true);
        }
    }

    /**
     * Row 0 is the hide entry added in onCreateView; it asks the activity for confirmation, whose
     * callback starts the hide task. The popup is dismissed first, so the dialog is not shown over
     * it.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        this.popupWindow.dismiss();
        switch(index) {
            case 0:
                this.activity.showConfirmDialog((dialogInterface, clickIndex) -> onDeleteCancelled(dialogInterface, clickIndex));
                break;
            default:
                if (this.popupWindow.isShowing()) {
                    this.popupWindow.dismiss();
                    return;
                }
                return;

        }
    }

    /**
     * Menu taps are ignored while the adapter is not built yet or an activity task is running. The
     * home button acts like back.
     */
    @Override // androidx.fragment.app.Fragment
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        if (this.adapter == null || this.activity.isRunning()) {
            return super.onOptionsItemSelected(menuItem);
        }
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        handleBackPressed();
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Called after each invalidateOptionsMenu. With nothing selected it hides the buttons and
     * divider, shows the select-all icon unchecked, and in type 3 disables the more item and
     * removes its click listener. With a selection, types 0, 3 and 4 show both buttons and the
     * divider, while types 1 and 2 show only the primary button.
     */
    @Override // androidx.fragment.app.Fragment
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        if (this.activity.getProcessedCount() <= 0) {
            if (this.activity.getShowType() == 3) {
                MenuItem findItem = menu.findItem(R.id.menu_more);
                if (findItem != null) {
                    findItem.setEnabled(false);
                    findItem.getActionView().findViewById(R.id.popup_anchor).setOnClickListener(null);
                    ((ImageView) findItem.getActionView().findViewById(R.id.action_icon)).setImageResource(R.drawable.ic_more_disabled);
                }
            }
            primaryButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
            MenuItem findItem2 = menu.findItem(R.id.menu_select_all);
            if (findItem2 != null) {
                ((TextView) findItem2.getActionView().findViewById(R.id.select_all)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_select_all_unchecked, 0, 0);
            }
        } else {
            int showType = this.activity.getShowType();
            if (showType != 0) {
                if (showType == 1 || showType == 2) {
                    primaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setVisibility(View.GONE);
                    footerView.setVisibility(View.GONE);
                } else if (showType == 3 || showType == 4) {
                    primaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.VISIBLE);
                }
            } else {
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.VISIBLE);
            }
            MenuItem findItem3 = menu.findItem(R.id.menu_select_all);
            if (findItem3 != null) {
                TextView textView = (TextView) findItem3.getActionView().findViewById(R.id.select_all);
                // The checked icon appears only when the selected count equals the grid count,
                // which is the same test onClick uses to decide between checking and clearing all.
                if (this.activity.getProcessedCount() == this.adapter.getCount()) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_select_all_checked, 0, 0);
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_select_all_unchecked, 0, 0);
                }
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Stores nothing in the bundle; the scroll position survives only in savedFirstPosition while
     * this instance lives.
     */
    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(@NonNull Bundle bundle) {
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Idle clears the flag; touch scroll and fling set it, so clicks are refused until the
        // grid settles.
        if (scrollState == SCROLL_STATE_IDLE) {
            this.scrolling = false;
        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
            this.scrolling = true;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onStop() {
        super.onStop();
        // Remembered here so the next LoadTask can return the grid to the same place.
        this.savedFirstPosition = this.gridView.getFirstVisiblePosition();
    }

    /**
     * Same bounds check as onItemOpen. In selection mode a tap toggles the item; otherwise it
     * opens it. The menu is then invalidated so the buttons and the select-all icon follow the new
     * count.
     */
    @Override
    public void onItemTap(int index) {
        GalleryGridAdapter adapter = this.adapter;
        if (adapter == null || adapter.getCount() <= 0 || index > this.adapter.getCount() - 1 || index < 0) {
            return;
        }
        if (this.activity.isSelectionMode()) {
            this.toggleItemSelection(index);
        } else {
            this.openItem(index);
        }
        this.activity.invalidateOptionsMenu();
    }

    /**
     * Fills the grid on first show. The background step loads items only when the activity's list
     * is empty, through the loader that matches the show type, so a list that is already loaded is
     * reused. The result value is not used afterwards.
     */
    private class LoadTask extends AsyncTask<Void, Void, Boolean> {
        private LoadTask() {
        }

        @Override // android.os.AsyncTask
        protected Boolean doInBackground(Void... voidArr) {
            if (activity.getItemList().size() == 0) {
                int showType = activity.getShowType();
                if (showType == 0) {
                    activity.loadPrivacyItems();
                } else if (showType == 1) {
                    activity.loadMediaStoreItems();
                } else if (showType == 2) {
                    activity.loadPrivateFiles();
                } else if (showType == 3) {
                    activity.loadScanItems();
                } else if (showType == 4) {
                    activity.loadAllItems();
                }
                return true;
            }
            return false;
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The adapter is created once over the activity's item list; later loads only
            // reconfigure it and notify it.
            if (adapter == null) {
                adapter = new GalleryGridAdapter(activity, activity.getItemList());
            }

            ImageScanner scanner = new ImageScanner();

            // Type 3 stores the first item's timestamp, multiplied by 1000, and its file size with
            // ImageScanner.
            if (activity.getShowType() == 3 && activity.getItemList().size() > 0) {
                PGalleryModel item = (PGalleryModel) activity.getItemList().get(0);
                scanner.setNewImageScanTimeAndId(activity, 1000L * item.getTimestamp(), item.getFileSize());
            }

            adapter.setSelectionMode(activity.isSelectionMode());
            adapter.setShowType(activity.getShowType());
            adapter.setItemListener(PrivateGalleryFragment2.this);
            adapter.notifyDataSetChanged();
            gridView.setAdapter(adapter);
            // Checked before each grid draw. Once ImageScanner reports a first scan result in type
            // 3, it shows the hint, pulses the images and builds the tooltip, then removes itself
            // so this runs only once. Until then it stays registered. It always returns true so
            // drawing goes on.
            gridView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {

                    if (new ImageScanner().isFirstImageScanResult(activity) && activity.getShowType() == 3) {
                        hintLayout.setVisibility(View.VISIBLE);
                        playPulseAnimation();
                        checkItemCount();

                        gridView.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    return true;
                }
            });
            // A saved position of 0 needs no call, since the grid starts at the top.
            if (savedFirstPosition > 0) {
                gridView.setSelection(savedFirstPosition);
            }
            spinner.setEnabled(true);
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is locked during a load, so the bucket cannot change under it;
            // onPostExecute unlocks it.
            spinner.setEnabled(false);
        }
    }

    /**
     * Reloads the items for a newly selected bucket every time, whether or not the list is empty,
     * and rebinds the settings of the adapter created by LoadTask.
     */
    private class RefreshTask extends AsyncTask<Void, Void, Boolean> {
        private RefreshTask() {
        }

        @Override // android.os.AsyncTask
        protected Boolean doInBackground(Void... voidArr) {
            savedFirstPosition = 0;
            int showType = activity.getShowType();
            if (showType == 0) {
                activity.loadPrivacyItems();
            } else if (showType == 1) {
                activity.loadMediaStoreItems();
            } else if (showType == 2) {
                activity.loadPrivateFiles();
            } else if (showType == 3) {
                activity.loadScanItems();
            } else if (showType == 4) {
                activity.loadAllItems();
            }
            return Boolean.TRUE;
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            adapter.setSelectionMode(activity.isSelectionMode());
            adapter.setShowType(activity.getShowType());
            adapter.setItemListener(PrivateGalleryFragment2.this);
            adapter.notifyDataSetChanged();
            spinner.setEnabled(true);
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.setEnabled(false);
            // The list is cleared on the main thread before the background load fills it again.
            activity.getItemList().clear();
            if (activity.getShowType() == 3) {
                // Type 3 invalidates the adapter right away so the cleared list is not drawn with
                // old rows.
                adapter.notifyDataSetInvalidated();
            }
        }
    }

    /**
     * Backs the bucket spinner with two parallel lists, where names[i] and counts[i] describe the
     * same bucket. Each row reads "name (count)", for example "Screenshots (4)". The lists are
     * held by reference, not copied.
     */
    private static class SpinnerCountAdapter extends BaseAdapter implements SpinnerAdapter {
        Context context;
        ArrayList<String> names;
        ArrayList<Integer> counts;

        SpinnerCountAdapter(Context context, ArrayList<String> names, ArrayList<Integer> counts) {
            this.context = context;
            this.names = names;
            this.counts = counts;
        }

        @Override // android.widget.Adapter
        public int getCount() {
            return this.names.size();
        }

        @Override // android.widget.Adapter
        public String getItem(int position) {
            return this.names.get(position);
        }

        @Override // android.widget.Adapter
        public long getItemId(int position) {
            // Every row reports id 0; rows are found by position or by name instead.
            return 0L;
        }

        @Override // android.widget.BaseAdapter, android.widget.SpinnerAdapter
        public View getDropDownView(int position, View view, ViewGroup viewGroup) {
            return createItemView(R.layout.spinner_dropdown_item, position, view, viewGroup);
        }

        @Override // android.widget.Adapter
        public View getView(int position, View view, ViewGroup viewGroup) {
            return createItemView(R.layout.spinner_item, position, view, viewGroup);
        }

        /**
         * Recycles a row view when one is passed in and reuses the holder stored in its tag. Both
         * row layouts must contain android.R.id.text1.
         */
        private View createItemView(int layoutRes,  int position, View view, ViewGroup parent) {
            ItemHolder itemHolder;
            if (view == null) {
                itemHolder = new ItemHolder();
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                view = layoutInflater.inflate(layoutRes, parent, false);
                itemHolder.label = view.findViewById(android.R.id.text1);
                view.setTag(itemHolder);
            } else {
                itemHolder = (ItemHolder) view.getTag();
            }
            itemHolder.label.setText(this.names.get(position) + " (" + this.counts.get(position) + ")");
            return view;
        }

        public int indexOfName(String name) {
            // Returns -1 when the name is not in the list.
            return this.names.indexOf(name);
        }

        public int getCountAt(int index) {
            return this.counts.get(index).intValue();
        }

        /**
         * An unknown name leaves the counts unchanged, but the spinner is still redrawn.
         */
        public void updateCount(String name, int count) {
            int index = this.names.indexOf(name);
            if (index >= 0) {
                this.counts.set(index, count);
            }
            notifyDataSetChanged();
        }

        public void setData(ArrayList<String> arrayList, ArrayList<Integer> arrayList2) {
            this.names = arrayList;
            this.counts = arrayList2;
            notifyDataSetChanged();
        }

        /**
         * Caches the row's label view so recycled rows skip findViewById.
         */
        private static class ItemHolder {
            TextView label;

            private ItemHolder() {

            }
        }
    }

    /**
     * Callback for the primary button's confirmation dialog: it closes the dialog, then starts the
     * activity's export task.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.startExportTask();
    }

    /**
     * Callback for the hide confirmation from the popup; it starts the activity's hide task and
     * leaves the dialog to close on its own.
     */
    private void onDeleteCancelled(DialogInterface dialog, int which) {
        this.activity.startHideTask();
    }
}
