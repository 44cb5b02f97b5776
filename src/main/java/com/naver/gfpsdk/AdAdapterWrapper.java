/*
 * Base for wrappers that own one mediation adapter. destroy tears that adapter down, and
 * attachListener stores the listener and registers the wrapper as the adapter's log callback, so
 * AdEventCallback events arrive here. Subclasses that override either method must call super.
 */
package com.naver.gfpsdk;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.naver.gfpsdk.internal.AdEventCallback;
import com.naver.gfpsdk.mediation.GfpAdAdapter;

abstract class AdAdapterWrapper<T extends GfpAdAdapter> implements AdEventCallback {

    @NonNull
    protected final T adapter;
    protected BottomBarView listener;

    public AdAdapterWrapper(@NonNull T adapter) {
        this.adapter = adapter;
    }

    @CallSuper
    public void destroy() {
        adapter.destroy();
    }

    public final String getProviderName() {
        return adapter.getAdProviderName();
    }

    public final GfpAdAdapter getAdapter() {
        return adapter;
    }

    @CallSuper
    public void attachListener(@NonNull final BottomBarView listener) {
        this.listener = listener;
        adapter.setAdapterLogListener(this);
    }

}
