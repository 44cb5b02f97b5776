/*
 * Builds the main settings screen from XML and routes taps on its entries to sub-screens, PIN
 * setup or the product page. It also drives a toolbar item that reflects intruder photos held by
 * IntruderShot. refreshMugshotState turns the photo count and the new-photo flag into two fields
 * and invalidates the options menu, so onPrepareOptionsMenu then shows the alert dot or removes
 * the item. The item's more button opens a ListPopupWindow whose first entry, after a permission
 * check and a PIN dialog, can delete all photos and refresh the state again.
 */
package com.telsarix.v3mobilesecurity.setting;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.telsarix.v3mobilesecurity.main.PinLockHelper;
import com.telsarix.v3mobilesecurity.permission.PermissionChecker;
import com.telsarix.v3mobilesecurity.permission.PermissionType;
import com.telsarix.v3mobilesecurity.pincode.IntruderShot;
import com.telsarix.v3mobilesecurity.pincode.PinChecker;
import com.telsarix.v3mobilesecurity.pincode.PinDialog;
import com.telsarix.v3mobilesecurity.privategallery.GalleryLogger;
import com.telsarix.v3mobilesecurity.privategallery.GalleryPopupHelper;
import com.telsarix.v3mobilesecurity.privategallery.popup.MoreMenuAdapter;
import com.telsarix.v3mobilesecurity.soda.R;

import common.analytics.core.tracking.event.Analytics;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class SettingPreferenceFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener, AdapterView.OnItemClickListener, View.OnClickListener{
    private AppCompatActivity activity = null;

    private IntruderShot pinManager = null;
    /**
     * True only while IntruderShot reports an unseen photo; onPrepareOptionsMenu uses it for the
     * alert dot.
     */
    private boolean mugshotAlert = false;
    /**
     * True when any photo exists; when false, onPrepareOptionsMenu removes the menu item.
     */
    private boolean hasMugshot = false;

    private ListPopupWindow popupMenu = null;
    private MoreMenuAdapter popupAdapter = null;

    /**
     * Clears the screen before initPopup calls addPreferencesFromResource again, so no entries are
     * added twice; the popup and adapter are also rebuilt before the menu state is recomputed.
     */
    public void refresh() {
        setPreferenceScreen(null);
        initPopup();
        refreshMugshotState();
    }

    private void refreshMugshotState() {
        // pinManager is created lazily here or in onClick; onPrepareOptionsMenu uses it without a
        // null check, so one of the two must run first.
        if (null == pinManager) {
            pinManager = new IntruderShot(w(), 4);
        }

        // There are three outcomes: a new photo sets both flags, older photos set only hasMugshot,
        // and no photos clear both flags.
        boolean pinLock = pinManager.hasNewShot();
        if (pinLock == true) {
            mugshotAlert = true;
            hasMugshot = true;
        } else {
            if (pinManager.getShotCount() > 0) {
                mugshotAlert = false;
                hasMugshot = true;
            } else {
                mugshotAlert = false;
                hasMugshot = false;
            }
        }

        if (popupAdapter != null) {
            popupAdapter.setItemAlert(SettingPreferenceFragment.this.getString(R.string.SET_TXT01), pinLock);

            // With no photos, the popup's photo entry is dropped.
            if (pinManager.getShotCount() == 0) {
                popupAdapter.removeItem(SettingPreferenceFragment.this.getString(R.string.SET_TXT01));
            }
        }

        // Makes the framework call onPrepareOptionsMenu again, which is where the two flags reach
        // the toolbar.
        activity.invalidateOptionsMenu();
    }

    /**
     * Shared by onCreatePreferences and refresh; activity is assigned first because the popup and
     * its adapter are built on it.
     */
    private void initPopup() {

        activity = (AppCompatActivity) w();
        addPreferencesFromResource(R.xml.preferencestting);
        bindPreferenceListeners();

        popupMenu = new ListPopupWindow(activity);
        popupMenu.d0(true);
        // The background may be null; when it exists, SRC mode replaces all its pixels with the
        // popup color.
        Drawable background = popupMenu.getBackground();
        if (background != null) {
            background.setColorFilter(ContextCompat.getColor(activity, R.color.Background_popup_color), PorterDuff.Mode.SRC);
        }

        popupAdapter = new MoreMenuAdapter(activity);
        popupMenu.setAdapter(popupAdapter);
        popupMenu.setOnItemClickListener(this);
    }

    /**
     * The password entry gets a listener only when PinChecker allows a password; otherwise it is
     * removed from the screen. Every other listed key must exist in the XML, since the loop calls
     * each entry directly.
     */
    private void bindPreferenceListeners() {
        final PreferenceGroup category = getPreferenceScreen();
        List<Preference> preferences = new ArrayList<>();

        preferences.add(category.findPreference("scanSetting"));
        preferences.add(category.findPreference("alarmBarSetting"));
        preferences.add(category.findPreference("alarmSetting"));
        Preference password = category.findPreference("passwordSetting");
        if(PinChecker.isPasswordAvailable(getContext())) {
            preferences.add(password);
        } else {
            category.removePreference(password);
        }
        preferences.add(category.findPreference("etcSetting"));
        preferences.add(category.findPreference("productSetting"));

        for (Preference item : preferences) {
            item.setOnPreferenceClickListener(this);
        }
    }

    /**
     * Acts only when the layout holds a toolbar; setHasOptionsMenu is what makes the options menu
     * callbacks run for this fragment.
     */
    private void setupToolbar(View parent) {
        Toolbar toolBar = (Toolbar) parent.findViewById(com.zenvitec.buzzad.benefit.R.id.toolbar);
        if (null != toolBar) {
            toolBar.setVisibility(View.VISIBLE);
            activity.setSupportActionBar(toolBar);
            setHasOptionsMenu(true);
            ActionBar ab = activity.getSupportActionBar();

            if (null != ab) {
                ab.setTitle("");
                ab.setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        initPopup();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference instanceof CheckBoxPreference){
            return false;
        } else {
            String key = preference.getKey();
            // The four sub-screen keys share SettingMgrActivity, which receives the tapped key as
            // the setting_key extra.
            switch (key){
                case "scanSetting":
                case "alarmBarSetting":
                case "alarmSetting":
                case "etcSetting": {
                    Intent intent = new Intent(activity, SettingMgrActivity.class);
                    intent.putExtra("setting_key", key);
                    startActivity(intent);
                    break;
                }
                case "passwordSetting": {
                    PermissionChecker permissionChecker = new PermissionChecker(activity);

                    if (permissionChecker.checkPermission(PermissionType.SETTING_PASSWORD, true)) {
                        PinLockHelper.startPinSetting(getContext(), 4, null);
                    }
                    break;
                }
                case "productSetting": {
                    Intent intent = new Intent(activity, AboutActivity.class);
                    startActivity(intent);
                    Analytics.sendEvent("제품 환경설정", "제품 정보", "제품 정보 진입", null);
                    break;
                }
                default: {
                    break;
                }
            }
        }
        // Every path returns false, reporting the click as not handled.
        return false;
    }

    public void showPinDialog() {
        PinDialog pinDialog = new PinDialog(activity, 4, null, (context, mode, extra) -> {
            // Mode 100 logs the photo count before deleting, since the count is zero afterwards;
            // any other mode only refreshes the flags.
            if (mode == 100) {
                GalleryLogger.log(activity, 9, pinManager.getShotCount());
                pinManager.deleteAllShots();
                refreshMugshotState();
                Analytics.sendEvent("제품 환경설정", "침입탐지 팝업", "팝업 발생", null);
            } else {
                refreshMugshotState();
            }
        });
        pinDialog.show();
    }

    @Override
    public void onClick(View v) {
        // The popup's photo entry is updated just as in refreshMugshotState, so it matches the
        // current photos before the popup is placed.
        if (v.getId() == R.id.more) {
            if (null == pinManager) {
                pinManager = new IntruderShot(w(), 4);
            }

            boolean pinLock = pinManager.hasNewShot();
            if (popupAdapter != null) {
                popupAdapter.setItemAlert(SettingPreferenceFragment.this.getString(R.string.SET_TXT01), pinLock);

                if (pinManager.getShotCount() == 0) {
                    popupAdapter.removeItem(SettingPreferenceFragment.this.getString(R.string.SET_TXT01));
                }
            }
            // leftMargin is the measured popup width plus one height_3_12 offset; menuWidth
            // subtracts the button width and adds the offset again. With a 300 px popup, a 12 px
            // offset and a 48 px button: leftMargin is 312, and menuWidth is 312 - 48 + 12 = 276,
            // passed negated as -276.
            int leftMargin = new GalleryPopupHelper().measureWidth(activity, popupAdapter) + getResources().getDimensionPixelOffset(R.dimen.height_3_12);
            int menuWidth = leftMargin - v.getWidth() + getResources().getDimensionPixelOffset(R.dimen.height_3_12);

            popupMenu.S(v);
            popupMenu.n0(leftMargin);
            popupMenu.d(-menuWidth);
            popupMenu.s();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NotNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_setting, menu);

        MenuItem mugshotMenu = menu.findItem(R.id.action_setting_mugshot);
        View actionView = mugshotMenu.getActionView();
        // The more button sits inside the mugshot item's action view, so its taps reach onClick
        // here rather than onOptionsItemSelected.
        View moreBtn = actionView.findViewById(R.id.more);
        moreBtn.setOnClickListener(this);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissed before handling, so the PIN dialog opens with the popup already gone.
        popupMenu.dismiss();
        // Only position 0 has an action: it needs SETTING_MUGSHOT permission before the PIN dialog
        // opens.
        switch (position) {
            case 0: {
                PermissionChecker permissionChecker = new PermissionChecker(w());

                if (permissionChecker.checkPermission(PermissionType.SETTING_MUGSHOT, true)) {
                    showPinDialog();
                }
                break;
            }

            default: {
                if (popupMenu.t()) {
                    popupMenu.dismiss();
                }
                break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(@NotNull Menu menu) {
        // pinLock is read fresh for the popup entry, while the dot uses mugshotAlert from the last
        // refreshMugshotState.
        boolean pinLock = pinManager.hasNewShot();

        MenuItem item = menu.findItem(R.id.action_setting_mugshot);
        if (mugshotAlert) {
            if (null != item) {
                View actionView = item.getActionView();
                View alert = actionView.findViewById(R.id.alert);
                alert.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != item) {
                View actionView = item.getActionView();
                View alert = actionView.findViewById(R.id.alert);
                alert.setVisibility(View.INVISIBLE);
            }
        }

        // Removing the item also removes its more button, so the popup cannot be opened while no
        // photo exists.
        if (false == hasMugshot) {
            menu.removeItem(R.id.action_setting_mugshot);
        }

        if (popupAdapter != null) {
            popupAdapter.setItemAlert(SettingPreferenceFragment.this.getString(R.string.SET_TXT01), pinLock);

            if (pinManager.getShotCount() == 0) {
                popupAdapter.removeItem(SettingPreferenceFragment.this.getString(R.string.SET_TXT01));
            }
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupToolbar searches this fragment's own view, so it can run only once the view exists.
        setupToolbar(view);

        // Each id in the array is made visible if the layout contains it.
        final int[] titleTextView = {R.id.titleText};

        TextView textView;
        for(int index : titleTextView) {
            textView = view.findViewById(index);
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
        }
    }
}
