/*
 * Supplies a non-null list of AdMuteInfo entries on request.
 */
package com.naver.gfpsdk;

import androidx.annotation.NonNull;

import java.util.List;

public interface AdListProvider {
    @NonNull
    List<AdMuteInfo> getAdList();
}
