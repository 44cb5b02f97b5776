/*
 * Extends the adapter-not-found error with a NativeAdType and reports all four lookup keys in its
 * message.
 */
package com.naver.gfpsdk.internal;

import androidx.annotation.NonNull;

import ad.omid.CreativeType;
import ad.omid.ProductType;
import ad.omid.RenderType;

/**
 * Exception thrown when an adapter is not found for a given ad request, ad format and adapter type.
 */
public class AdapterTypeNotFoundException extends AdapterNotFoundException {

    @NonNull
    public final NativeAdType adapterType;

    public AdapterTypeNotFoundException(@NonNull RenderType request, @NonNull CreativeType adType, @NonNull ProductType adFormat) {
        // The three-argument form defaults adapterType to NativeAdType.NONE, so this path never
        // leaves the field null.
        this(request, adType, adFormat, NativeAdType.NONE);
    }

    public AdapterTypeNotFoundException(@NonNull RenderType request, @NonNull CreativeType adType, @NonNull ProductType adFormat, @NonNull NativeAdType adapterType) {
        super(request, adType, adFormat);
        this.adapterType = adapterType;
    }

    @NonNull
    public NativeAdType getAdapterType() {
        return adapterType;
    }

    @Override
    public String getMessage() {
        // The parent's toGfpError passes getMessage into the GfpError, so the error text lists
        // request, adType, adFormat and adapterType in that order.
        return String.format("Not found adapter: %s, %s, %s, %s", request, adType, adFormat, adapterType);
    }
}
