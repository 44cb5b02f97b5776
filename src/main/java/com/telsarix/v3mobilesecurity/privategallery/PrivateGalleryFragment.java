/*
 * Shows the activity's item list one page at a time and adapts the buttons, info panel, detail bar
 * and action-bar title to the activity's show type (0 to 4) and selection mode. onCreateView
 * inflates the views, builds the pager adapter over the activity's list and sets up the buttons
 * for the show type. onActivityCreated then sets up the action bar and the pager, so the views
 * exist before they are used. Page changes, page actions, clicks and task results read and write
 * state held by the activity (current position, selection mode, counts), then refresh the title,
 * detail bar and info panel from it. The busy flag follows pager scrolling so that delete actions
 * are ignored during a swipe.
 */
package com.telsarix.v3mobilesecurity.privategallery;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.main.AppHelper;
import com.telsarix.v3mobilesecurity.main.PreferenceStore;
import com.telsarix.v3mobilesecurity.privacyscan.ImageScanner;
import com.telsarix.v3mobilesecurity.privategallery.adapter.GalleryPagerAdapter;
import com.telsarix.v3mobilesecurity.privategallery.adapter.PopupMenuAdapter;
import com.google.android.material.button.MaterialButton;

import listener.PageActionListener;
import listener.SelectionListener;

import java.util.Locale;

/**
 * Acts as the pager's page-change listener, the adapter's page listener, the activity's item
 * listener and the click listener for the buttons and popup entries.
 */
public class PrivateGalleryFragment extends Fragment implements ViewPager.OnPageChangeListener, PageActionListener, SelectionListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Cast from getActivity in onCreateView; nearly every method reads show type, position and
     * selection state from it, so it must be set before any callback runs.
     */
    private PGMultiViewActivity activity;

    private GalleryPagerAdapter pagerAdapter;
    private PGViewPager viewPager;

    private ConstraintLayout bottomBar;
    private ConstraintLayout infoPanel;
    private TextView messageText;
    /**
     * Set only when loadInfo parses a stored record; toggleActionBar checks it before showing the
     * bottom bar again for show type 2.
     */
    private boolean hasDetail;
    /**
     * True while the pager is dragging or settling and false once it is idle; onClick uses it to
     * ignore delete actions mid-swipe.
     */
    private boolean busy;
    private TextView nameText;
    private TextView dateText;
    private TextView detailLabel;
    private TextView detailValue;
    private MaterialButton leftButton;
    private MaterialButton rightButton;
    private View buttonDivider;

    /**
     * Both are created only for show type 3 outside selection mode and stay null otherwise, which
     * the moreButton branch of onClick checks.
     */
    private PopupMenuAdapter popupAdapter = null;
    private ListPopupWindow popupWindow = null;


    /**
     * Used in selection mode: hands off to the activity's hide task, whose result arrives later
     * through onTaskFinished.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        activity.startHideTask();
    }

    /**
     * Used outside selection mode: removes the current item, then refreshes the pager, title,
     * detail bar and info panel for the new current position, or finishes the activity once no
     * items remain.
     */
    private void onDeleteCompleted(DialogInterface dialog, int which) {
        activity.removeCurrent();

        if (activity.getItemSize() > 0) {
            pagerAdapter.notifyDataSetChanged();
            updateTitle();
            loadInfo(activity.getCurrentPosition());
            showInfo(activity.getCurrentPosition());
        } else {
            activity.finishWithResult();
        }
    }

    /**
     * Callback for the confirm dialog opened by the left button; dismisses it before refreshing so
     * the refresh does not run under an open dialog.
     */
    private void onDismissConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        refreshAfterEdit();
    }

    /**
     * Button handler of the first-hidden info dialog: resets that state through ImageScanner, then
     * goes on with deleteCurrent.
     */
    private void onShareClick(View v) {
        ImageScanner imageScanner = new ImageScanner();
        imageScanner.resetFirstHiddenGallery(activity);
        activity.deleteCurrent();
    }

    /**
     * Returns early until onCreateView has bound the pager. The adapter gets its show type and
     * listener before it is attached, then the pager jumps to the activity's stored position. Show
     * type 2 loads the detail bar, types 0 and 4 the info panel, and types 1 and 3 neither.
     */
    private void setupPager() {
        if (viewPager == null) {
            return;
        }

        pagerAdapter.setShowType(activity.getShowType());
        pagerAdapter.setPageListener(this);
        viewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter, because a position has no meaning until the pager has an
        // adapter.
        viewPager.setCurrentItem(activity.getCurrentPosition());
        viewPager.setVisibility(View.VISIBLE);
        updateTitle();

        if (activity.getShowType() == 2) {
            loadInfo(activity.getCurrentPosition());
        } else if (activity.getShowType() == 4 || activity.getShowType() == 0) {
            updateInfoPanel(activity.getCurrentPosition(), true);
        }
    }

    /**
     * In selection mode this starts the export task, whose result comes back through
     * onTaskFinished. Otherwise it restores the current item and refreshes the views the same way
     * onDeleteCompleted does.
     */
    private void refreshAfterEdit() {
        if (activity.isSelectionMode()) {
            activity.startExportTask();
        } else {
            activity.restoreCurrent();

            if (activity.getItemSize() > 0) {
                pagerAdapter.notifyDataSetChanged();
                updateTitle();
                loadInfo(activity.getCurrentPosition());
                showInfo(activity.getCurrentPosition());
            } else {
                activity.finishWithResult();
            }
        }
    }

    /**
     * In selection mode the title is the activity's processed count in the highlight colour.
     * Otherwise it is the adapter's path for the current item.
     */
    private void updateTitle() {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        if (activity.isSelectionMode()) {
            SpannableStringBuilder builder = new SpannableStringBuilder(Integer.toString(activity.getProcessedCount()));
            // The colour spans the whole count text.
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.titleHighlight)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            actionBar.setTitle(builder);
        } else {
            actionBar.setTitle(pagerAdapter.getPath(activity.getCurrentPosition()));
        }
    }

    /**
     * Skipped for show type 3. The panel is shown only when the adapter has a non-empty type label
     * and the action bar is showing, so it hides along with the bars. If there is no action bar,
     * the visibility is left as it is.
     */
    private void showInfo(int position) {
        if (activity.getShowType() == 3) {
            return;
        }

        String tag = pagerAdapter.getTypeLabel(position);
        if (!tag.isEmpty()) {
            messageText.setText(String.format(getString(R.string.infoMessageFormat), tag));
            ActionBar actionBar = activity.getSupportActionBar();

            if (actionBar != null) {
                if (actionBar.isShowing()) {
                    infoPanel.setVisibility(View.VISIBLE);
                } else {
                    infoPanel.setVisibility(View.GONE);
                }
            }
        } else {
            infoPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Reads a stored record keyed by the item's path, only while the position is below the adapter
     * count, so a stale position after a removal reads nothing. The record is pipe-separated:
     * field 0 is a time in milliseconds, field 6 a name, and fields 1 to 5 detail values. For
     * "T|3|a|b|c|d|N" the name shows N, the date comes from T, and the detail reads "label1 : 3,
     * label2 : a, ..." with the five label strings.
     */
    private void loadInfo(int position) {
        int count = pagerAdapter.getCount();
        String detail = null;

        if (count > position) {
            detail = PreferenceStore.getString(getActivity(), pagerAdapter.getItemPath(position), null);
        }

        if (detail != null) {
            try {
                // The pipe is escaped because split takes a regular expression. split also drops
                // trailing empty fields, so a record ending in empty fields can have fewer than
                // seven parts and land in the outer catch.
                String[] parts = detail.split("\\|");
                nameText.setText(String.format(Locale.getDefault(), getString(R.string.nameFormat), parts[6]));

                long timeMillis = Long.parseLong(parts[0]);
                AppHelper appHelper = new AppHelper();
                String formattedTime = appHelper.formatDateTime(getActivity(), timeMillis);
                dateText.setText(String.format(Locale.getDefault(), getString(R.string.dateFormat), formattedTime));

                try {
                    int code = Integer.parseInt(parts[1]);

                    // A negative field 1, such as "-1", hides the detail views. Any value of zero
                    // or more shows all five fields.
                    if (code < 0) {
                        detailLabel.setVisibility(View.GONE);
                        detailValue.setVisibility(View.GONE);
                    } else {
                        String detailText = getString(R.string.firstDetailLabel) + " : " + parts[1];
                        detailText = detailText + ", " + getString(R.string.secondDetailLabel) + " : " + parts[2];
                        detailText = detailText + ", " + getString(R.string.thirdDetailLabel) + " : " + parts[3];
                        detailText = detailText + ", " + getString(R.string.fourthDetailLabel) + " : " + parts[4];
                        detailText = detailText + ", " + getString(R.string.fifthDetailLabel) + " : " + parts[5];

                        detailValue.setText(detailText);
                        detailLabel.setVisibility(View.VISIBLE);
                        detailValue.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    String detailText = getString(R.string.firstDetailLabel) + " : " + parts[1];
                    detailText = detailText + ", " + getString(R.string.secondDetailLabel) + " : " + parts[2];
                    detailText = detailText + ", " + getString(R.string.thirdDetailLabel) + " : " + parts[3];
                    detailText = detailText + ", " + getString(R.string.fourthDetailLabel) + " : " + parts[4];
                    detailText = detailText + ", " + getString(R.string.fifthDetailLabel) + " : " + parts[5];

                    detailValue.setText(detailText);
                    detailLabel.setVisibility(View.VISIBLE);
                    detailValue.setVisibility(View.VISIBLE);
                }

                // The bottom bar follows the action bar, so a record loaded while the bars are
                // hidden does not pop the bar up.
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    if (actionBar.isShowing()) {
                        bottomBar.setVisibility(View.VISIBLE);
                    } else {
                        bottomBar.setVisibility(View.GONE);
                    }
                }

                // Reached only after a full parse; deselectCurrent is called only for a page that
                // shows a record.
                hasDetail = true;
                activity.deselectCurrent();
            } catch (Exception e) {
                detailLabel.setVisibility(View.GONE);
                detailValue.setVisibility(View.GONE);
            }
        } else {
            // With no record, clearing hasDetail stops toggleActionBar from showing an empty
            // bottom bar again.
            bottomBar.setVisibility(View.GONE);
            hasDetail = false;
        }
    }

    private boolean hasInfo(int position) {
        return !pagerAdapter.getTypeLabel(position).isEmpty();
    }

    /**
     * With visible true it delegates to showInfo, which still checks the action bar. With visible
     * false, or no label, the panel is hidden.
     */
    private void updateInfoPanel(int position, boolean visible) {
        if (hasInfo(position)) {
            if (visible) {
                showInfo(position);
            } else {
                infoPanel.setVisibility(View.GONE);
            }
        } else {
            infoPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding: show types 0 and 4 hide the info panel and bottom bar, type 2 only the bottom bar,
     * then the action bar and all three buttons are hidden for every type. Showing restores the
     * same panels; type 2 gets its bar back only when a record was loaded.
     */
    @Override
    public void toggleActionBar() {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        if (actionBar.isShowing()) {
            int type = activity.getShowType();
            if (type != 0) {
                if (type == 2) {
                    bottomBar.setVisibility(View.GONE);
                } else if (type == 4) {
                    updateInfoPanel(activity.getCurrentPosition(), false);
                    bottomBar.setVisibility(View.GONE);
                }
            } else {
                updateInfoPanel(activity.getCurrentPosition(), false);
                bottomBar.setVisibility(View.GONE);
            }

            actionBar.hide();
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        } else {
            actionBar.show();

            int type = activity.getShowType();
            if (type != 0) {
                if (type == 2) {
                    if (hasDetail) {
                        bottomBar.setVisibility(View.VISIBLE);
                    }
                } else if (type == 4) {
                    updateInfoPanel(activity.getCurrentPosition(), true);
                }
            } else {
                updateInfoPanel(activity.getCurrentPosition(), true);
            }

            // Buttons come back only outside selection mode, where startSelection hid them. The
            // right button and divider come back only for show types 0, 3 and 4, matching the
            // types where onCreateView shows them.
            if (!activity.isSelectionMode()) {
                type = activity.getShowType();
                if (type == 0 || type == 3 || type == 4) {
                    rightButton.setVisibility(View.VISIBLE);
                    buttonDivider.setVisibility(View.VISIBLE);
                }
                leftButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores the new position on the activity and invalidates the menu, so onPrepareOptionsMenu
     * redraws the select icon with the new page's checked state.
     */
    @Override
    public void onPageSelected(int position) {
        activity.setCurrentPosition(position);
        activity.invalidateOptionsMenu();
        updateTitle();

        if (activity.getShowType() == 2) {
            loadInfo(position);
        } else if (activity.getShowType() == 4 || activity.getShowType() == 0) {
            updateInfoPanel(position, true);
        }

        // Show type 3 calls deselectCurrent on every page change; loadInfo does the same for show
        // type 2 after a successful parse.
        if (activity.getShowType() == 3) {
            activity.deselectCurrent();
        }
    }

    /**
     * Returns when the fragment is detached, because the refresh below needs its views and
     * resources. On success every show type from 0 to 4 resets the running state, decrements the
     * bucket count and reloads the adapter, then finishes if it is empty or refreshes the title
     * and detail. Types 0 and 4 also refresh the info panel. On cancel the current page is only
     * unchecked.
     */
    @Override
    public void onTaskFinished(boolean cancelled) {
        if (isDetached() || !isAdded()) {
            return;
        }

        switch (activity.getShowType()) {
            case 0:
                if (!cancelled) {
                    activity.resetRunning();
                    activity.decrementBucketCount();
                    pagerAdapter.notifyDataSetChanged();
                    // The count is read after notifyDataSetChanged, so it reflects the item just
                    // removed.
                    if (pagerAdapter.getCount() <= 0) {
                        activity.finishWithResult();
                    } else {
                        updateInfoPanel(activity.getCurrentPosition(), true);
                        updateTitle();
                        loadInfo(activity.getCurrentPosition());
                    }
                } else {
                    activity.resetRunning();
                    pagerAdapter.setChecked(activity.getCurrentPosition(), false);
                }
                break;
            case 1:
            case 2:
            case 3:
                if (!cancelled) {
                    activity.resetRunning();
                    activity.decrementBucketCount();
                    pagerAdapter.notifyDataSetChanged();
                    if (pagerAdapter.getCount() <= 0) {
                        activity.finishWithResult();
                    } else {
                        updateTitle();
                        loadInfo(activity.getCurrentPosition());
                    }
                } else {
                    activity.resetRunning();
                    pagerAdapter.setChecked(activity.getCurrentPosition(), false);
                }
                break;
            case 4:
                if (!cancelled) {
                    activity.resetRunning();
                    activity.decrementBucketCount();
                    pagerAdapter.notifyDataSetChanged();
                    if (pagerAdapter.getCount() <= 0) {
                        activity.finishWithResult();
                    } else {
                        updateInfoPanel(activity.getCurrentPosition(), true);
                        updateTitle();
                        loadInfo(activity.getCurrentPosition());
                    }
                } else {
                    activity.resetRunning();
                    pagerAdapter.setChecked(activity.getCurrentPosition(), false);
                }
                break;
            // Any other show type only clears the running state and leaves the pager untouched.
            default:
                activity.resetRunning();
                break;
        }
    }

    @Override
    public void handleBackPressed() {
        activity.resetSettingsFragment();
    }

    /**
     * Runs after onCreateView, so the bottom bar, panels and pager already exist when
     * setupActionBar and setupPager touch them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupActionBar();
        setupPager();
    }

    /**
     * The three id checks are independent ifs. The left button deletes directly for show type 1
     * and asks for confirmation otherwise, passing the show type and -1. The busy check covers the
     * left button and the right button's non-type-3 branch, but not show type 3's right button.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.leftButton) {
            if (busy) {
                return;
            }

            if (activity.getShowType() == 1) {
                activity.deleteCurrent();
            } else {
                PrivateGalleryUtils.showDeleteConfirmDialog(activity, (dialog, which) -> onDismissConfirm(dialog, which), activity.getShowType(), -1);
            }
        }

        if (v.getId() == R.id.rightButton) {
            if (activity.getShowType() == 3) {
                ImageScanner imageScanner = new ImageScanner();
                if (imageScanner.isFirstHiddenGallery(activity)) {
                    activity.showInfoDialog(activity, getString(R.string.firstHiddenTitle), getString(R.string.firstHiddenMessage),
                            R.drawable.infoDialogIcon, getString(R.string.infoDialogFirstButton), getString(R.string.infoDialogSecondButton), view -> onShareClick(view));
                } else {
                    activity.deleteCurrent();
                }
            } else {
                if (busy) {
                    return;
                }

                activity.deleteNext();
            }
        }

        if (v.getId() == R.id.moreButton) {
            if (popupWindow == null) {
                return;
            }

            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                // Example: a measured width of 200 and a padding of 16 give a popup width of 216.
                // With a 48-pixel anchor the offset is 216 - 48 + 16 = 184. Shifting left by 184
                // puts the popup's right edge 16 pixels inside the anchor's right edge.
                GalleryScanner scanner = new GalleryScanner();
                int measuredWidth = scanner.measureAdapterWidth(activity, popupAdapter);
                int extraWidth = measuredWidth + activity.getResources().getDimensionPixelOffset(R.dimen.popupHorizontalPadding);
                int offset = extraWidth - v.getWidth() + activity.getResources().getDimensionPixelOffset(R.dimen.popupHorizontalPadding);

                popupWindow.setAnchorView(v);
                popupWindow.setWidth(extraWidth);
                popupWindow.setHorizontalOffset(-offset);
                popupWindow.show();
            }
        }
    }

    /**
     * The more item stays visible only for show type 3 or values outside 0 to 4.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.multiViewMenu, menu);

        int type = activity.getShowType();
        if (type == 0 || type == 1 || type == 2 || type == 4) {
            menu.findItem(R.id.moreMenuItem).setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Enables the up arrow. Show type 2 shows the bottom bar at once, before loadInfo decides
     * whether a record exists; show type 4 updates the info panel.
     */
    private void setupActionBar() {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        int type = activity.getShowType();
        if (type != 2) {
            if (type == 4) {
                updateInfoPanel(activity.getCurrentPosition(), true);
            }
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In selection mode all three buttons are hidden. Otherwise the nested checks pick a layout:
     * type 1 shows the alternate action alone, type 2 delete alone, type 3 delete and alternate
     * action plus the popup, and type 0 falls through to delete with the right button as laid out.
     * Any other value keeps the layout as inflated. Every path turns on the options menu.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.multiViewFragment, container, false);
        activity = (PGMultiViewActivity) getActivity();
        bottomBar = view.findViewById(R.id.bottomBar);

        viewPager = view.findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(this);

        pagerAdapter = new GalleryPagerAdapter(activity, activity.getItemList());
        nameText = view.findViewById(R.id.nameText);
        dateText = view.findViewById(R.id.dateText);
        detailLabel = view.findViewById(R.id.detailLabel);
        detailValue = view.findViewById(R.id.detailValue);
        infoPanel = view.findViewById(R.id.infoPanel);
        messageText = view.findViewById(R.id.messageText);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // Installing the toolbar here is what lets later getSupportActionBar calls return a bar.
        activity.setSupportActionBar(toolbar);

        // Registers this fragment with the activity as its item listener.
        activity.setItemListener(this);

        hasDetail = false;
        busy = false;

        leftButton = view.findViewById(R.id.leftButton);
        leftButton.setOnClickListener(this);

        rightButton = view.findViewById(R.id.rightButton);
        rightButton.setOnClickListener(this);

        buttonDivider = view.findViewById(R.id.buttonDivider);

        if (activity.isSelectionMode()) {
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        } else {
            int type = activity.getShowType();
            if (type != 0) {
                if (type != 1) {
                    if (type != 2) {
                        if (type != 3) {
                            if (type != 4) {
                                setHasOptionsMenu(true);
                                return view;
                            }
                        } else {
                            leftButton.setText(R.string.deleteLabel);
                            leftButton.setIconResource(R.drawable.deleteIcon);
                            leftButton.setVisibility(View.VISIBLE);

                            rightButton.setText(R.string.alternateActionLabel);
                            rightButton.setIconResource(R.drawable.alternateActionIcon);
                            rightButton.setVisibility(View.VISIBLE);

                            buttonDivider.setVisibility(View.VISIBLE);
                            popupWindow = new ListPopupWindow(activity);
                            popupWindow.setModal(true);

                            Drawable bg = popupWindow.getBackground();
                            if (bg != null) {
                                // The SRC colour filter replaces the background drawable's colour
                                // with popupBackground.
                                bg.setColorFilter(ContextCompat.getColor(activity, R.color.popupBackground), PorterDuff.Mode.SRC);
                            }

                            popupAdapter = new PopupMenuAdapter(activity);
                            // The single entry sits at position 0, which onItemClick maps to
                            // confirmDelete.
                            popupAdapter.addItem(getString(R.string.popupDeleteLabel), false);
                            popupWindow.setAdapter(popupAdapter);
                            popupWindow.setOnItemClickListener(this);

                            // Type 3 starts with the current item deselected, the same as on each
                            // later page change.
                            activity.deselectCurrent();
                            setHasOptionsMenu(true);
                            return view;
                        }
                    } else {
                        leftButton.setText(R.string.deleteLabel);
                        leftButton.setIconResource(R.drawable.deleteIcon);
                        leftButton.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.GONE);
                        buttonDivider.setVisibility(View.GONE);
                        setHasOptionsMenu(true);
                        return view;
                    }
                } else {
                    leftButton.setText(R.string.alternateActionLabel);
                    leftButton.setIconResource(R.drawable.alternateActionIcon);
                    leftButton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.GONE);
                    buttonDivider.setVisibility(View.GONE);
                    setHasOptionsMenu(true);
                    return view;
                }
            }

            // Only show type 0 reaches here. The right button keeps the text and icon it has in
            // the layout.
            leftButton.setText(R.string.deleteLabel);
            leftButton.setIconResource(R.drawable.deleteIcon);
            leftButton.setVisibility(View.VISIBLE);

            rightButton.setVisibility(View.VISIBLE);
            buttonDivider.setVisibility(View.VISIBLE);
        }

        setHasOptionsMenu(true);
        return view;
    }

    /**
     * The popup is dismissed first. Position 0 leads to confirmDelete and any other position only
     * closes the popup.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popupWindow.dismiss();

        if (position != 0) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } else {
            confirmDelete();
        }
    }

    /**
     * The confirm callback depends on selection mode: the hide task for a selection, or direct
     * removal of the current item.
     */
    private void confirmDelete() {
        if (activity.isSelectionMode()) {
            activity.showConfirmDialog((dialog, which) -> onDeleteConfirmed(dialog, which));
        } else {
            activity.showConfirmDialog((dialog, which) -> onDeleteCompleted(dialog, which));
        }
    }

    /**
     * Home resets the settings fragment. The select item toggles the current page while in
     * selection mode, or starts selection and hides the buttons. super is always called
     * afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.resetSettingsFragment();
        }

        if (item.getItemId() == R.id.selectMenuItem) {
            if (activity.isSelectionMode()) {
                toggleItem(activity.getCurrentPosition());
            } else {
                startSelection(activity.getCurrentPosition());
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                buttonDivider.setVisibility(View.GONE);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The select icon shows the current page's checked state. In selection mode the more item is
     * disabled with a disabled icon; otherwise its moreButton action view is routed to onClick.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem selectItem = menu.findItem(R.id.selectMenuItem);
        if (selectItem != null) {
            if (pagerAdapter.isChecked(activity.getCurrentPosition())) {
                selectItem.setIcon(R.drawable.checkedIcon);
            } else {
                selectItem.setIcon(R.drawable.uncheckedIcon);
            }
        }

        MenuItem deleteItem = menu.findItem(R.id.moreMenuItem);
        if (activity.isSelectionMode()) {
            deleteItem.setEnabled(false);
            ((ImageView) deleteItem.getActionView().findViewById(R.id.moreIcon)).setImageResource(R.drawable.disabledMoreIcon);
        } else {
            deleteItem.getActionView().findViewById(R.id.moreButton).setOnClickListener(this);
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPlayClick() {
        activity.openVideoPlayer();
    }

    /**
     * ViewPager scroll states are 0 idle, 1 dragging and 2 settling, so busy stays true from the
     * first touch until the pager comes to rest.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state != 0) {
            if (state == 1 || state == 2) {
                busy = true;
            }
        } else {
            busy = false;
        }
    }

    /**
     * Uses getItemTime as the size. A value at or above the limit shows a message and changes
     * nothing. Otherwise the size is subtracted when unchecking or added when checking, the flag
     * flips, and the title and menu refresh. For example, an unchecked item of 2000 adds 2000 and
     * becomes checked.
     */
    private void toggleItem(int position) {
        long size = pagerAdapter.getItemTime(position);
        if (size >= 17179869184L) { // 16GB
            PrivateGalleryUtils.showMessageDialog(activity);
            return;
        }

        boolean isChecked = pagerAdapter.isChecked(position);
        if (isChecked) {
            activity.subtractItemSize(size);
        } else {
            activity.addProcessedSize(size);
        }

        pagerAdapter.setChecked(position, !isChecked);
        updateTitle();
        activity.invalidateOptionsMenu();
    }

    /**
     * The counters are reset first, so counting starts from the current page. An item at or above
     * the limit shows a message but selection mode still starts, with nothing checked.
     */
    private void startSelection(int position) {
        activity.resetCounters();
        long size = pagerAdapter.getItemTime(position);
        if (size >= 17179869184L) {
            PrivateGalleryUtils.showMessageDialog(activity);
        } else {
            activity.addProcessedSize(size);
            pagerAdapter.setChecked(position, true);
        }

        activity.setSelectionMode(true);
        updateTitle();
        activity.invalidateOptionsMenu();
    }
}
