package com.telsarix.enginesdk.rc;

import java.util.ArrayList;

/**
 * Results of a check over several scopes.
 */
public interface RootCheckMultiCallback extends RootCheckListener {
    void onMultiCheck(int result, RealtimeCheck rootCheckElement, ArrayList<RootCheckInfo> rootCheckInfoList);
}
