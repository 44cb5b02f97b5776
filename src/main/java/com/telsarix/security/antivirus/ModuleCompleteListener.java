/*
 * Generic completion callback passing a non-null R, an int result code and optional T data.
 */
package com.telsarix.security.antivirus;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ModuleCompleteListener<R, T, G> {

    void onCompleteModule(@NonNull R result, int resultCode, @Nullable T data);

}
