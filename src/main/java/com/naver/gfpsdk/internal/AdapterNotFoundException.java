package com.naver.gfpsdk.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.omid.CreativeType;
import ad.omid.ProductType;
import ad.omid.RenderType;

import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.GfpErrorCode;

/**
 * Exception thrown when an adapter is not found for a given ad request and ad format.
 */
public class AdapterNotFoundException extends Exception {

    /**
     * These three are set once in the constructor, and subclasses read them to build their
     * message.
     */
    public final RenderType request;
    public final CreativeType adType;
    public final ProductType adFormat;

    /**
     * Constructor for the AdapterNotFoundException.
     *
     * @param request The RenderType associated with the ad request.
     * @param adType The CreativeType indicating the type of the ad's creative.
     * @param adFormat The ProductType specifying the format of the ad.
     */
    public AdapterNotFoundException(@NonNull RenderType request, @NonNull CreativeType adType, @NonNull ProductType adFormat) {
        this.request = request;
        this.adType = adType;
        this.adFormat = adFormat;
    }

    @Nullable
    public CreativeType getAdType() {
        return adType;
    }

    @NonNull
    public GfpError toGfpError() {
        String gfpCode;

        if (adFormat == ProductType.REWARDED) {
            gfpCode = "GFP_NOT_FOUND_REWARDED_ADAPTER";
        } else if (adFormat == ProductType.INTERSTITIAL) {
            gfpCode = "GFP_NOT_FOUND_INTERSTITIAL_ADAPTER";
        } else {
            gfpCode = switch (adType) {
                case BANNER -> "GFP_NOT_FOUND_BANNER_ADAPTER";
                case VIDEO -> "GFP_NOT_FOUND_VIDEO_ADAPTER";
                case NATIVE -> "GFP_NOT_FOUND_NATIVE_ADAPTER";
                case COMBINED -> "GFP_NOT_FOUND_COMBINED_ADAPTER";
                default -> "GFP_NOT_FOUND_UNKNOWN_ADAPTER";
            };
        }

        return GfpError.create(GfpErrorCode.INTERNAL_ERROR, gfpCode, getMessage());
    }

    @Nullable
    public ProductType getAdFormat() {
        return adFormat;
    }

    @Nullable
    public RenderType getRequest() {
        return request;
    }
}
