package com.telsarix.enginesdk.rc;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The package lists of an AppListRequest, keyed by type.
 */
public interface AppListCallback {
    void onResult(int result, HashMap<Integer, ArrayList<String>> packagesByType);
}
