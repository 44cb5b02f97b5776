/*
 * Holds the preference key under which the bridge stores the dialog's show state.
 */
package com.telsarix.v3mobilesecurity.endofservice;

public class EosPrefs {
    /* PreferenceStore에 저장할 key. */
    public static String showStateKey = "pref_eosdlg_show_state";
}
