/*
 * Lists the main menu entries, each pairing a numeric code with a title string resource and an
 * icon drawable resource. The codes are not ordinals: 8, 20 to 23 and 25 are skipped, so a lookup
 * by code cannot index into values(). MENU_ALL_SCAN and MENU_ADFREE carry -1 in place of both
 * resource ids, so code that shows items needs to handle them apart from the rest. getEntries
 * returns one EnumEntries list built once from values().
 */
package com.telsarix.v3mobilesecurity.main;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.telsarix.v3mobilesecurity.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MainMenuItem {
    MENU_SCAN(0, R.string.menu_scan, R.drawable.ic_menu_scan),
    MENU_URL_SCAN(1, R.string.menu_url_scan, R.drawable.ic_menu_url_scan),
    MENU_PRIVACY_ADVISOR(2, R.string.menu_privacy_advisor, R.drawable.ic_menu_privacy_advisor),
    MENU_PRIVACY_CLEANER(3, R.string.menu_privacy_cleaner, R.drawable.ic_menu_privacy_cleaner),
    MENU_BOOSTER(4, R.string.menu_booster, R.drawable.ic_menu_booster),
    MENU_APP_LOCK(5, R.string.menu_app_lock, R.drawable.ic_menu_app_lock),
    MENU_GALLERY_LOCK(6, R.string.menu_gallery_lock, R.drawable.ic_menu_gallery_lock),
    MENU_CALL_BLOCK(7, R.string.menu_call_block, R.drawable.ic_menu_call_block),
    MENU_NOTI(9, R.string.menu_noti, R.drawable.ic_menu_noti),
    MENU_HELP(10, R.string.menu_help, R.drawable.ic_menu_help),
    /**
     * -1 takes the place of both the title and icon ids.
     */
    MENU_ALL_SCAN(11, -1, -1),
    MENU_UPDATE(12, R.string.menu_update, R.drawable.ic_menu_update),
    MENU_QRCODE(13, R.string.menu_qrcode, R.drawable.ic_menu_qrcode),
    MENU_DND(14, R.string.menu_dnd, R.drawable.ic_menu_dnd),
    /**
     * As with MENU_ALL_SCAN, both resource ids are -1.
     */
    MENU_ADFREE(15, -1, -1),
    MENU_REPORT(16, R.string.menu_report, R.drawable.ic_menu_report),
    MENU_CONTACTS(17, R.string.menu_contacts, R.drawable.ic_menu_contacts),
    MENU_PRIVACY_SCAN(18, R.string.menu_privacy_scan, R.drawable.ic_menu_privacy_scan),
    MENU_NOTI_SCAN(19, R.string.menu_noti_scan, R.drawable.ic_menu_noti_scan),
    MENU_WIFI_MANAGER(24, R.string.menu_wifi_manager, R.drawable.ic_menu_wifi_manager),
    MENU_NOTI_MSG_SCAN(26, R.string.menu_noti_msg_scan, R.drawable.ic_menu_noti_msg_scan),
    MENU_WEAK_SCAN(27, R.string.menu_weak_scan, R.drawable.ic_menu_weak_scan),
    MENU_NEWS(28, R.string.menu_news, R.drawable.ic_menu_news),
    MENU_CASH_REWARD(29, R.string.menu_cash_reward, R.drawable.ic_menu_cash_reward),
    MENU_DARK_WEB(30, R.string.menu_dark_web, R.drawable.ic_menu_dark_web);

    /**
     * Built once when the enum is initialised and returned as is by getEntries.
     */
    private static final EnumEntries<MainMenuItem> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int code;
    private final int iconRes;
    private final int titleRes;

    /**
     * Arguments come in the order code, title, icon, and the icon is assigned last.
     */
    private MainMenuItem(int Code, @StringRes int I, @DrawableRes int i) {
        this.code = Code;
        this.titleRes = I;
        this.iconRes = i;
    }

    @NotNull
    public static EnumEntries<MainMenuItem> getEntries() {
        return $ENTRIES;
    }

    /**
     * This is the stable numeric id, not ordinal(); the two differ from MENU_NOTI on, which is
     * code 9 at position 8.
     */
    public final int getCode() {
        return this.code;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    public final int getIconRes() {
        return this.iconRes;
    }
}
