/*
 * Contract for objects that expose a non-null string identifier.
 */
package com.naver.gfpsdk;

import androidx.annotation.NonNull;

public interface Identifiable {
    @NonNull
    String getIdentifier();
}
