/*
 * Shows the installed apps in two groups, locked and unlocked, and lets the user switch the lock
 * for each app. onCreate loads the saved locked package names from AppLockData, sets up the views
 * and starts AppListLoader. Its onAppsLoaded callback sorts the entries into lockedApps or
 * unlockedApps by whether their package is in lockedPackages, then binds both lists to an
 * expandable list. A switch change either moves the item at once or, for apps with children or the
 * Play Store package, opens a confirmation dialog whose listener makes the move. Either path then
 * refreshes the adapter, saves AppLockData and sets the badge count, so lockedPackages, the two
 * lists and each item's locked flag must stay in step. The activity finishes itself in onStop
 * unless launchingSubScreen is set.
 */
package com.telsarix.v3mobilesecurity.applock;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.telsarix.v3mobilesecurity.database.ScanResultStore;
import com.telsarix.v3mobilesecurity.pincode.IntruderShot;
import com.telsarix.v3mobilesecurity.pincode.PinCodeDialog;
import com.telsarix.v3mobilesecurity.privategallery.GalleryLogger;
import com.telsarix.v3mobilesecurity.privategallery.GalleryPopupHelper;
import com.telsarix.v3mobilesecurity.privategallery.popup.MoreMenuAdapter;
import com.telsarix.v3mobilesecurity.soda.R;
import com.telsarix.v3mobilesecurity.view.TooltipHelper;
import com.google.android.material.button.MaterialButton;

import lib.common.core.tracking.analytics.Analytics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Receives the loader result through AppListCallback, handles the toolbar "more" button as a click
 * listener and handles popup menu rows as an item-click listener.
 */
public class AppLockActivity extends AppCompatActivity implements AppListCallback, View.OnClickListener, AdapterView.OnItemClickListener {
    private View underline = null;
    private AppLockSearchView searchView = null;
    private View coachView = null;
    private MaterialButton coachButton = null;
    private ListPopupWindow popupMenu = null;
    private MoreMenuAdapter moreMenuAdapter = null;
    /**
     * Set to true before leaving for settings or an intruder action so that onStop does not finish
     * the activity. It is reset to false on the settings result or when the PIN dialog is
     * cancelled.
     */
    private boolean launchingSubScreen = false;
    /**
     * Stays false until onAppsLoaded runs. The options menu code uses it to choose the search icon
     * state and to decide whether the intruder popup may be shown.
     */
    private boolean dataLoaded = false;
    private ExpandableListView expandableListView;
    private ArrayList<AppItem> lockedApps;
    private ArrayList<AppItem> unlockedApps;
    private AppLockListAdapter listAdapter;
    /**
     * Package names that are locked right now, taken from appLockData in onCreate. A change in its
     * size from zero to some, or from some to zero, decides when lockState.onAppsLocked and
     * onAppsUnlocked are called.
     */
    private HashSet<String> lockedPackages;
    private AppLockDialog confirmDialog = null;
    private PinCodeDialog pinCodeDialog = null;
    private AppLockData appLockData;
    private AppLockState lockState;
    /**
     * The item whose switch opened the confirmation dialog. confirmListener reads it after the
     * user answers.
     */
    private AppItem selectedApp = null;
    private IntruderShot intruderShot;

    private ProgressBar progressBar;

    /**
     * Kept from onCreateOptionsMenu and null until that has run, which is why onAppsLoaded checks
     * it before use.
     */
    private Menu  menu;

    /**
     * Row model for the list. children is non-null only when the loaded entry had children, and
     * those children are built without children of their own. locked mirrors which of the two
     * lists holds the item.
     */
    public static class AppItem
    {
        String label;
        String packageName;
        String key;
        Drawable icon;
        boolean locked = false;
        LinkedList<AppItem> children = null;
        AppItem() {}
    }

    /**
     * Copies only the label, package and icon, so the built item keeps children null and locked
     * false.
     */
    private AppItem toAppItem(AppEntry entry) {
        AppItem result = new AppItem();
        result.label = entry.getLabel();
        result.packageName = entry.getPackageName();
        result.icon = entry.getIcon();
        return result;
    }

    /**
     * Shows the coach overlay when app lock is off. The list view must be looked up here, before
     * the loader starts, because onAppsLoaded uses it. The loader gets the progress bar to show
     * progress and reports back through onAppsLoaded.
     */
    private void loadApps() {
        if(!lockState.isEnabled()) {
            coachView.setVisibility(View.VISIBLE);
        }

        expandableListView = findViewById(R.id.appList);

        AppListLoader loader = new AppListLoader(AppLockActivity.this, progressBar);
        loader.setListener(AppLockActivity.this);
        loader.execute();
    }

    /**
     * Runs once the loader finishes. It fills both lists, builds the adapter with the shared
     * switchListener, applies the current enabled state, and enables the search menu.
     */
    @Override
    public void onAppsLoaded(ArrayList<AppEntry> apps) {
        dataLoaded = true;

        // The fade-out uses fill-after, so the bar stays fully transparent when the animation ends
        // instead of reappearing.
        progressBar.startAnimation(createFadeOut(800));

        // populateApps appends to the existing lists, so a second call would add every app again.
        populateApps(apps);
        listAdapter = new AppLockListAdapter(this, lockedApps, unlockedApps);
        listAdapter.setSwitchListener(switchListener);
        expandableListView.setAdapter(listAdapter);

        boolean lockEnabled = lockState.isEnabled();
        listAdapter.setLockEnabled(lockEnabled);
        // lockState already holds lockEnabled at this point, so this call only pushes the state
        // into the adapter and re-expands the groups.
        updateLockState(lockEnabled);

        // Expands every group so that both the locked and the unlocked sections show without a
        // tap.
        for(int i=0; i<listAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }

        // With lock on and nothing locked yet, a tooltip points the user at the lock icon.
        if(lockEnabled) {
            if(lockedApps != null && lockedApps.size() <=0) {
                showTooltip();
            }
        }

        // A new list holding the locked items first, then the unlocked ones. Its membership does
        // not change when items later move between the two lists.
        ArrayList<AppItem> searchableApps;
        if(lockedApps != null) {
            searchableApps = new ArrayList<AppItem>(lockedApps);
        }
        else {
            searchableApps = new ArrayList<AppItem>();
        }
        searchableApps.addAll(unlockedApps);

        searchView.setSearchableData(searchableApps);

        // The menu may not exist yet. invalidateOptionsMenu makes onCreateOptionsMenu run again
        // with dataLoaded true, so the search icon matches the lock state.
        if(menu != null)
        {
            MenuItem searchMenu = menu.findItem(R.id.action_search);
            searchMenu.setEnabled(true);
        }
        invalidateOptionsMenu();
    }

    /**
     * Finds the top-level items whose label matches one of the given children. When locking it
     * searches unlockedApps, and when unlocking it searches lockedApps. For example, locking a
     * parent whose children are labelled "A" and "B", while unlockedApps holds only one "A",
     * returns that single "A" item. Matching is by label, so two items with the same label both
     * match, and the returned objects are the list entries themselves.
     */
    private ArrayList<AppItem> getMatchingChildren(boolean lock, LinkedList<AppItem> appItems) {
        ArrayList<AppItem> searchTarget = lock ? unlockedApps : lockedApps;
        ArrayList<AppItem> found = new ArrayList<>();

        for(AppItem child: appItems) {
            for(AppItem item: searchTarget) {
                if(item.label.equals(child.label)) {
                    found.add(item);
                }
            }
        }
        return found;
    }

    /**
     * Goes from full to zero opacity over the given number of milliseconds.
     */
    private Animation createFadeOut(int duration) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Puts each loaded entry into exactly one list, by checking its package against
     * lockedPackages, and keeps the loader's order. Children are attached to their parent but are
     * not added to either list. The caller ignores the returned unlockedApps.
     */
    private ArrayList<AppItem> populateApps(ArrayList<AppEntry> appEntries) {
        for(int i=0; i< appEntries.size(); i++) {
            AppEntry entry = appEntries.get(i);
            AppItem item = new AppItem();
            item.label = entry.getLabel();
            item.packageName = entry.getPackageName();
            item.icon = entry.getIcon();
            if(entry.getChildren() != null) {
                item.children = new LinkedList<>();
                for(AppEntry child: entry.getChildren()) {
                    item.children.add(toAppItem(child));
                }
            }
            if(lockedPackages.contains(entry.getPackageName())) {
                item.locked = true;
                lockedApps.add(item);
            }
            else {
                item.locked = false;
                unlockedApps.add(item);
            }
        }
        return unlockedApps;
    }

    /**
     * Removes every item with the given package, not only the first. The i-- re-checks the element
     * that shifted into slot i. For example, [x, x, y] with x loses index 0, i returns to 0, the
     * new index 0 is removed too, and [y] is left.
     */
    private void removeByPackage(ArrayList<AppItem> appItems, String packageName) {
        for(int i=0; i<appItems.size(); i++) {
            if(appItems.get(i).packageName.equals(packageName)) {
                appItems.remove(i);
                i--;
            }
        }
    }

    /**
     * Uses reflection to set ViewConfiguration's static permanent-menu-key flag to false, so the
     * toolbar treats the device as having no hardware menu key and shows its overflow button. Any
     * reflection failure is swallowed and the default behaviour stays.
     */
    private void disablePermanentMenuKey() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if(menuField != null) {
                menuField.setAccessible(true);
                menuField.setBoolean(config, false);
            }

        } catch (Exception e) { }
    }

    /**
     * Writes to lockState only when the value differs. Before the load the adapter is null, so
     * only the stored state changes.
     */
    private void updateLockState(boolean lockEnable)
    {
        if(lockEnable != lockState.isEnabled()) {
            lockState.setEnabled(lockEnable);
        }
        if(listAdapter != null) {
            listAdapter.setLockEnabled(lockEnable);
            listAdapter.notifyDataSetChanged();
            for(int i=0; i<listAdapter.getGroupCount(); i++) {
                expandableListView.expandGroup(i);
            }
        }
    }

    /**
     * Dismisses any open confirmation first, so only one dialog exists at a time. The Play Store
     * package gets its own message and button text and no child list. Other apps get the matched
     * children and a message formatted with the app label. The unlock case for other apps sets no
     * button text.
     */
    private void showLockDialog(AppItem item, boolean startLock) {
        boolean isVending = item.packageName.equals("com.android.vending");

        if(confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new AppLockDialog(this, startLock, confirmListener);
        ArrayList<AppItem> found = new ArrayList<AppItem>();
        if(item.children != null) {
            found.addAll(getMatchingChildren(startLock, item.children));
        }

        String message = null;
        String buttonText = null;

        if(startLock) {
            if (isVending) {
                message = getString(R.string.APPLOCK_POP_TXT03);
                buttonText = getString(R.string.APPLOCK_POP_BTN03);
            } else {
                message = getString(R.string.APPLOCK_POP_TXT01);
                buttonText = getString(R.string.APPLOCK_POP_BTN01);
            }
        }
        else {
            if (isVending) {
                message = getString(R.string.APPLOCK_POP_TXT04);
                buttonText = getString(R.string.APPLOCK_POP_BTN04);
            } else {
                message = getString(R.string.APPLOCK_POP_TXT02);
            }
        }

        // Falls back to the icon from PackageManager when the item has none. If the package is not
        // found, the icon stays null.
        Drawable icon = item.icon;
        try {
            PackageManager pm = getPackageManager();
            if (icon == null) {
                icon = pm.getApplicationIcon(item.packageName);
            }
        }
        catch (PackageManager.NameNotFoundException e) { }

        // For apps other than the Play Store, the message string is passed to String.format with
        // the label, so it is expected to hold one placeholder.
        confirmDialog.setTitle(item.label)
            .setIcon(icon);

        if(!isVending) {
            confirmDialog
                .setChildren(found)
                .setMessage(String.format(message, item.label));
        }
        else {
            confirmDialog
                .setButtonText(buttonText)
                .setMessage(message);
        }
        confirmDialog.show();
    }

    /**
     * Handles the dialog's buttons. isConfirmed chooses between locking and unlocking selectedApp
     * together with the matched children.
     */
    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(selectedApp != null) {
                if (confirmDialog != null)
                {
                    // Taken before any change, so onAppsLocked fires only when the locked set goes
                    // from empty to non-empty.
                    boolean lockBefore = lockedPackages.size() > 0 ? true : false;
                    ArrayList<AppItem> children = confirmDialog.getChildren();
                    if (confirmDialog.isConfirmed()) {
                        //add, create if not found
                        lockedPackages.add(selectedApp.packageName);

                        // The contains check stops the same item from being added to lockedApps
                        // twice.
                        if (!lockedApps.contains(selectedApp)) {
                            selectedApp.locked = true;
                            lockedApps.add(selectedApp);
                            unlockedApps.remove(selectedApp);
                        }

                        // Children come from getMatchingChildren. They are taken out of
                        // unlockedApps by package rather than by identity, so every row for that
                        // package leaves the list.
                        if(children != null) {
                            for (AppItem child : children) {
                                lockedPackages.add(child.packageName);
                                removeByPackage(unlockedApps, child.packageName);
                                if (!lockedApps.contains(child)) {
                                    child.locked = true;
                                    lockedApps.add(child);
                                }
                            }
                        }

                        // Runs only on the change from nothing locked to something locked.
                        if(!lockBefore) {
                            lockState.onAppsLocked();
                        }
                    } else {
                        //remove
                        lockedPackages.remove(selectedApp.packageName);

                        // On unlock, each child is also removed from lockedApps by package and
                        // then appended to unlockedApps.
                        lockedApps.remove(selectedApp);
                        selectedApp.locked = false;
                        unlockedApps.add(selectedApp);

                        if(children != null) {
                            for (AppItem child : children) {
                                lockedPackages.remove(child.packageName);
                                removeByPackage(lockedApps, child.packageName);
                                child.locked = false;
                                unlockedApps.add(child);
                            }
                        }
                        // Runs only when this unlock leaves the set empty.
                        if(lockedPackages.size() == 0) {
                            lockState.onAppsUnlocked();
                        }

                    }
                    refreshListAdapter();
                    // Refreshes the search results only while the search action view is expanded,
                    // so they show the moved items.
                    if(menu.findItem(R.id.action_search).isActionViewExpanded()) {
                        searchView.refresh();
                    }
                    // The badge count always equals the size of lockedApps after the change is
                    // saved.
                    appLockData.save();
                    appLockData.setBadgeCount(lockedApps.size());
                    // The field is cleared after dismissing, so the next showLockDialog starts
                    // fresh.
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }
            }
        }
    };

    /**
     * Shows the PIN dialog in mode 1 when intruder captures are pending. Any button sets
     * launchingSubScreen so that leaving for the next screen does not finish this activity. The
     * view button also clears the captures and rebuilds the menu, and cancelling resets the flag.
     * An analytics event is sent every time the dialog is shown.
     */
    private void showIntruderPopup() {
        pinCodeDialog = new PinCodeDialog(this, 1);
        pinCodeDialog.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();

                launchingSubScreen = true;

                if (id == R.id.view) {
                    intruderShot.clear();
                    invalidateOptionsMenu();
                }
            }
        });

        pinCodeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                launchingSubScreen = false;
            }
        });

        pinCodeDialog.show();
        Analytics.sendEvent("앱잠금", "침입탐지 팝업", "팝업 발생", null);
    }

    /**
     * Shared by the list adapter and the search view. The tapped row's parent view carries its
     * AppItem as its tag.
     */
    private CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean startLock) {
            View view = (View)button.getParent();
            AppItem item = (AppItem) view.getTag();
            // Taken before the change, so onAppsLocked fires only on the first lock.
            boolean lockWasNotEmpty = lockedPackages.size() > 0 ? true : false;

            // Parents and the Play Store package are not toggled here. The dialog opens and the
            // switch is set back, so the row only changes when confirmListener acts.
            if (item.children != null || item.packageName.equals("com.android.vending")) {
                selectedApp = item;
                showLockDialog(item, startLock);
                //restore to initial state
                button.setChecked(!startLock);
                return;
            } else {
                // The direction comes from whether the package is in lockedPackages, not from the
                // switch's new value.
                if (lockedPackages.contains(item.packageName)) {
                    lockedPackages.remove(item.packageName);
                    lockedApps.remove(item);
                    item.locked = false;
                    unlockedApps.add(item);
                    if(lockedPackages.size() == 0) {
                        lockState.onAppsUnlocked();
                    }

                } else {
                    lockedPackages.add(item.packageName);
                    unlockedApps.remove(item);
                    item.locked = true;
                    lockedApps.add(item);

                    if(!lockWasNotEmpty) {
                        lockState.onAppsLocked();
                    }
                    // The analytics event is sent only on lock, with the app label.
                    if(item.packageName != null) {
                        Analytics.sendEvent("앱잠금", "엡 잠금", "앱 잠금 어플리케이션", item.label);
                    }
                }
                refreshListAdapter();
                appLockData.save();
                appLockData.setBadgeCount(lockedApps.size());
            }
        }
    };

    /**
     * Hides the coach overlay and opens the settings screen with request code 4, whose result
     * onActivityResult handles.
     */
    private void openSettings() {
        coachView.setVisibility(View.GONE);
        launchingSubScreen = true;
        Intent intent = new Intent(AppLockActivity.this, AppLockSettingActivity.class);
        intent.putExtra("ACTIVITY_SHOW_TYPE", "SHOW_TYPE_APPLOCK");
        startActivityForResult(intent, 4);
    }

    /**
     * Syncs the adapter with lockState, toggles the coach overlay, shows the tooltip when lock is
     * on with nothing locked, and rebuilds the menu and the list.
     */
    private void refreshLockState() {
        boolean lockEnabled = lockState.isEnabled();
        updateLockState(lockEnabled);
        if(lockEnabled) {
            coachView.setVisibility(View.GONE);
            if(lockedApps != null && lockedApps.size() <=0) {
                showTooltip();
            }
        }
        else {
            coachView.setVisibility(View.VISIBLE);
        }
        invalidateOptionsMenu();
        refreshListAdapter();
    }

    /**
     * Does nothing before the load has created the adapter.
     */
    private void refreshListAdapter() {
        if(lockedApps == null ||  unlockedApps == null) {
            return;
        }
        if(listAdapter != null) {
            listAdapter.update(lockedApps, unlockedApps);
        }
        else {
            return;
        }
        for(int i=0; i<listAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    /**
     * The toolbar id comes from another library's R class. Up navigation is routed to finish in
     * onOptionsItemSelected.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(com.zenvitec.buzzad.benefit.R.id.toolbar);
        toolbar.setOverflowIcon(getDrawable(R.drawable.btn_topbar_more));
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setTitle(R.string.MENU_APPLOCK);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Adds an invisible lock icon, aligned to the top right, as the anchor for the tooltip. Its
     * top margin is the toolbar height plus the group header height plus the empty-view margin, so
     * it sits just under the first group header. Each call adds one more anchor view to the
     * layout.
     */
    private void showTooltip() {

        int top = getResources().getDimensionPixelOffset(R.dimen.applock_toolbar_height) +
            getResources().getDimensionPixelOffset(R.dimen.applock_group_item_height) +
                getResources().getDimensionPixelOffset(R.dimen.applock_emptyview_top_margin);

        ConstraintLayout.LayoutParams iconLayoutParam = new ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconLayoutParam.rightToRight = 0;
        iconLayoutParam.topToTop = 0;
        iconLayoutParam.setMargins(0, top,
            getResources().getDimensionPixelOffset(R.dimen.applock_emptyview_right_margin),
            0);
        LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(
        getResources().getDimensionPixelOffset(R.dimen.applock_emptyview_icon_size),
        getResources().getDimensionPixelOffset(R.dimen.applock_emptyview_icon_size));
        ImageView iconView = new ImageView(this);
        iconView.setImageResource(R.drawable.btn_lock_off);
        iconView.setVisibility(View.INVISIBLE);
        iconView.setLayoutParams(viewParam);
        ((ConstraintLayout)findViewById(R.id.activity_applocklist)).addView(iconView, iconLayoutParam);

        TooltipHelper.show(this,
                getString(R.string.APPLOCK_TIP01),
                (ViewGroup) findViewById(R.id.activity_applocklist),
                iconView,
                null);
    }

    /**
     * Only on API levels above 28 does it return true, and only when the app cannot draw overlays.
     * Lower levels always get false.
     */
    public boolean needsOverlayPermission() {
        if(Build.VERSION.SDK_INT > 28) {
            if(Settings.canDrawOverlays(this)) {
                return false;
            }
            else {
                return true;
            }
        }
        else {
            return false;
        }
    }

    // Returns true when the usage-stats op is not allowed for this app (or the check fails),
    // false when it is allowed or no usage access settings screen exists.
    @SuppressLint("NewApi")
    public boolean hasUsageAccess() {
       boolean result = false;
       Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
       List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
       if(list.size() == 0) {
           result = false;
       }
       else {
           try {
               PackageManager packageManager = getPackageManager();
               ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
               AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
               int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                         applicationInfo.uid, applicationInfo.packageName);
               result = mode != AppOpsManager.MODE_ALLOWED;
           } catch (Exception e) {
               result = true;
           }
       }
       return result;
   }


    /**
     * Every path that closes the activity, including onStop and Up, plays the slide-out
     * transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * For the settings screen (code 4), result 20 or 10 refreshes the lock state and any other
     * result closes this screen. For code 1, result 400 closes the screen and any other result
     * resets the flag and rebuilds the menu.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 4:
                launchingSubScreen = false;
                if(resultCode == 20 || resultCode == 10) {
                    refreshLockState();
                }
                else {
                    finish();
                }
                break;
            case 1:
                if(resultCode == 400) {
                    finish();
                }
                else {
                    launchingSubScreen = false;
                    invalidateOptionsMenu();
                }
                break;
        }
    }

    /**
     * Sizes the popup to the measured menu plus padding and shifts it left. For example, a
     * measured width of 200, padding of 12 and an anchor width of 48 give menuWidth 212 and an
     * offset of 176. The popup's left edge then lands 176 px left of the anchor, so its right edge
     * sits 12 px inside the anchor's right edge.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.more) {
            GalleryPopupHelper gphelper = new GalleryPopupHelper();
            int menuWidth = gphelper.measureMenu(this, moreMenuAdapter) + getResources().getDimensionPixelOffset(R.dimen.height_3_12);
            int horizontalOffset = menuWidth - view.getWidth() + getResources().getDimensionPixelOffset(R.dimen.height_3_12);

            popupMenu.setAnchorView(view);
            popupMenu.setContentWidth(menuWidth);
            popupMenu.setHorizontalOffset(-horizontalOffset);
            popupMenu.show();
        }
    }

    /**
     * The order matters: AppLockData is loaded before lockedPackages is read, both lists exist
     * before loadApps, and the loader starts last, once every view it touches has been found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applocklist);
        intruderShot = new IntruderShot(this, 1);
        appLockData = AppLockData.getInstance(this);
        lockState = AppLockManager.Companion.getInstance(this).getState();

        appLockData.load();
        lockedPackages = appLockData.getLockedPackages();
        lockedApps = new ArrayList<AppItem>();
        unlockedApps = new ArrayList<AppItem>();

        progressBar = findViewById(com.zenvitec.adnadloader.R.id.progressbar);

        searchView = findViewById(R.id.searchView);

        searchView.setEnabled(false);
        searchView.setLockChangeListener(switchListener);
        underline = findViewById(R.id.underline);
        coachView = findViewById(R.id.coach);
        // Returning true consumes every touch, so the list under the coach overlay cannot be used
        // until lock is turned on.
        coachView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        coachButton = findViewById(R.id.btn_coach_applock);
        // Turns lock on, then refreshes so the overlay hides and the list becomes usable.
        coachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // turn on app lock functional and update data
                updateLockState(true);
                refreshLockState();
            }
        });

        popupMenu = new ListPopupWindow(this);
        popupMenu.setModal(true);
        Drawable balloonDrawable = popupMenu.getBackground();
        if(balloonDrawable != null)
        {
            balloonDrawable.setColorFilter(ContextCompat.getColor( this, R.color.Background_popup_color), PorterDuff.Mode.SRC);
        }
        moreMenuAdapter = new MoreMenuAdapter(this);
        moreMenuAdapter.add(getString(R.string.APPLOCK_MENU_TXT01), false);
        popupMenu.setAdapter(moreMenuAdapter);
        popupMenu.setOnItemClickListener(this);

        initToolbar();
        disablePermanentMenuKey();
        loadApps();

        // When lock is already on at start, lockState.onAppsLocked is called.
        if(lockState.isEnabled()) {
            lockState.onAppsLocked();
        }
    }

    /**
     * Runs at first creation and after each invalidateOptionsMenu. Search starts with the disabled
     * icon, and once data is loaded its icon and enabled state follow lockState.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_applock, menu);
        this.menu = menu;

        MenuItem searchMenu = menu.findItem(R.id.action_search);
        SearchManager sm = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        SearchView sv = null;

        sv = (SearchView) searchMenu.getActionView();
        searchMenu.setVisible(true);
        searchMenu.setIcon(R.drawable.btn_topbar_search_dis);

        MenuItemCompat.setOnActionExpandListener(searchMenu, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                searchView.setVisibility(View.GONE);
                underline.setVisibility(View.GONE);
                menu.findItem(R.id.action_al_more).setVisible(true);
                intruderShot.getCount();
                invalidateOptionsMenu();
                refreshListAdapter();
                return true;  // Return true to collapse action view
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                if(!lockState.isEnabled()) {
                    return false;
                }
                menu.findItem(R.id.action_al_more).setVisible(false);
                return true;  // Return true to expand action view
            }
        });

        if (null != sv) {
            sv.setSearchableInfo(sm.getSearchableInfo(getComponentName()));
            sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    searchView.search(query);
                    return true;
                }
            });
        }

        if(dataLoaded) {
            if(!lockState.isEnabled()) {
                searchMenu.setIcon(R.drawable.btn_topbar_search_dis);
                searchMenu.setEnabled(false);
            } else {
                searchMenu.setIcon(R.drawable.btn_topbar_search);
                searchMenu.setEnabled(true);
            }
        }

        // The "more" item uses a custom action view, so its button is wired to this activity's
        // onClick directly.
        menu.findItem(R.id.action_al_more).getActionView().findViewById(R.id.more).setOnClickListener(this);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Reports the final count of locked apps and stores it in ScanResultStore when the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(lockedApps != null) {
            int count = lockedApps.size();
            Analytics.sendEvent("앱잠금", "엡 잠금", "앱 잠금 수", Integer.toString(count));
            new ScanResultStore().setLockedAppCount(count);
        }
    }

    /**
     * Position 0 opens settings. Position 1 logs the intruder count and clears the captures, then
     * rebuilds the menu. Any other position only dismisses the popup.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popupMenu.dismiss();
        switch(position) {
            case 0:
                openSettings();
                break;

            case 1:
                launchingSubScreen = true;
                GalleryLogger.log(this, 3, intruderShot.getCount());
                intruderShot.clear();
                invalidateOptionsMenu();
                break;

            default:
                if(popupMenu.isShowing()) {
                    popupMenu.dismiss();
                }
                break;
        }
    }

    /**
     * Always returns true. The search view shows only when at least one app is listed and lock is
     * on.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home: {
                finish();
                break;
            }
            case R.id.action_search: {
                if((unlockedApps.size() > 0 || lockedApps.size() > 0) && (lockState.isEnabled() == true)) {
                    underline.setVisibility(View.VISIBLE);
                    searchView.setVisibility(View.VISIBLE);
                }
                break;
            }

        }
        return true;
    }

    /**
     * Runs on every menu rebuild. While captures are pending and data is loaded, each rebuild
     * opens the intruder popup again, and the alert dot on "more" is shown or hidden to match.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean hasIntruder = intruderShot.hasPending();

        MenuItem alMore = menu.findItem(R.id.action_al_more);
        if(hasIntruder) {
            if(dataLoaded) {
                showIntruderPopup();
            }
            if(alMore != null) {
                alMore.getActionView().findViewById(R.id.alert).setVisibility(View.VISIBLE);
            }
        }
        else {
            if(alMore != null) {
                alMore.getActionView().findViewById(R.id.alert).setVisibility(View.INVISIBLE);
            }
        }
        // Updates the intruder row in the popup menu with the pending state. When the count is
        // zero, its title is set again.
        if(moreMenuAdapter != null) {
            moreMenuAdapter.update(getString(R.string.APPLOCK_MENU_TXT02), hasIntruder);
            if(intruderShot.getCount() == 0) {
                moreMenuAdapter.setTitle(getString(R.string.APPLOCK_MENU_TXT02));
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Leaving the screen by any means other than the settings screen or the intruder actions
     * closes it, so returning requires opening it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(launchingSubScreen == false)
        {
            finish();
        }
    }
}
