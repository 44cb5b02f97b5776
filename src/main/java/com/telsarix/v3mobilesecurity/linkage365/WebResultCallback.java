/*
 * Single-method callback that is handed a non-null WebResult.
 */
package com.telsarix.v3mobilesecurity.linkage365;

import org.jetbrains.annotations.NotNull;

public interface WebResultCallback {
    public void onResult(@NotNull WebResult result);

}
