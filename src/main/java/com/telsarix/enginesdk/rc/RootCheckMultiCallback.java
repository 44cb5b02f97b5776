package com.telsarix.enginesdk.rc;

import java.util.ArrayList;

/**
 * Results of a check over several scopes, and the end of a periodic check.
 */
public interface RootCheckMultiCallback extends RootCheckListener {
    void onMultiCheck(int result, RealtimeCheck rootCheckElement, ArrayList<RootCheckInfo> rootCheckInfoList);

    void onStop();
}
