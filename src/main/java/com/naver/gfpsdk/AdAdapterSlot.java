/*
 * Holds at most one ad adapter wrapper together with a fixed listener, so callers can swap, query
 * and release the current wrapper without their own null checks. Replacing or releasing a wrapper
 * destroys the old one first, and attachListener hands the stored listener to whichever wrapper is
 * current.
 */
package com.naver.gfpsdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.naver.gfpsdk.mediation.GfpAdAdapter;

final class AdAdapterSlot {
    @VisibleForTesting
    public AdAdapterWrapper<? extends GfpAdAdapter> wrapper;
    public final BottomBarView listener;

    public AdAdapterSlot(@NonNull BottomBarView listener) {
        this.listener = listener;
    }

    public void release() {
        if (wrapper != null) {
            wrapper.destroy();
        }
        // Leaving the field null means a second release skips destroy.
        wrapper = null;
    }

    public void setWrapper(@NonNull AdAdapterWrapper<? extends GfpAdAdapter> wrapper) {
        if (this.wrapper != null) this.wrapper.destroy();
        this.wrapper = wrapper;
    }

    @Nullable
    public String getProviderName() {
        return wrapper != null ? wrapper.getProviderName() : null;
    }

    @Nullable
    public GfpAdAdapter getAdapter() {
        return wrapper != null ? wrapper.getAdapter() : null;
    }

    public void attachListener() {
        if (wrapper != null) {
            wrapper.attachListener(listener);
        }
    }
}
