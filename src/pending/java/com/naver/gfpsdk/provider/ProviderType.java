/*
 * Maps provider names and render types to provider constants, each of which may carry a render
 * type. parse matches constant names, while both fromRenderType overloads scan values() and return
 * the constant whose render type is identical, or null when none matches.
 */
package com.naver.gfpsdk.provider;

import ad.omid.RenderType;

import androidx.annotation.Nullable;

public enum ProviderType {
    /**
     * NDA and NDA_VIDEO carry no c2sRenderType, so fromRenderType never returns them.
     */
    NDA,
    NDA_VIDEO,
    DFP(RenderType.DFP),
    IMA(RenderType.IMA),
    FAN(RenderType.FAN),
    INMOBI(RenderType.INMOBI),
    UNITY(RenderType.UNITY),
    APPLOVIN(RenderType.APPLOVIN),
    VUNGLE(RenderType.VUNGLE),
    DT(RenderType.DT),
    IS(RenderType.IS),
    APS(RenderType.APS),
    LAN(RenderType.LAN)
    ;

    @Nullable
    public final RenderType c2sRenderType;

    ProviderType() {
        this((RenderType) null);
    }

    ProviderType(@Nullable RenderType c2sRenderType) {
        this.c2sRenderType = c2sRenderType;
    }

    @Nullable
    public static ProviderType parse(@Nullable String providerType) {
        for (ProviderType type : ProviderType.values()) {
            // The match ignores case, so "dfp" gives DFP. A null input fails every
            // equalsIgnoreCase test and ends in null.
            if (type.name().equalsIgnoreCase(providerType)) {
                return type;
            }
        }
        return null;
    }

    @Nullable
    public static ProviderType fromRenderType(@Nullable RenderType c2sRenderType) {
        // This early return keeps a null input from matching NDA, whose c2sRenderType is null.
        if (c2sRenderType == null) return null;
        for (ProviderType type : ProviderType.values()) {
            // Identity comparison is enough because enum constants are singletons.
            if (type.c2sRenderType == c2sRenderType) {
                return type;
            }
        }
        return null;
    }

    @Nullable
    public static ProviderType fromRenderType(@Nullable String c2sRenderType) {
        // A null from RenderType.parse reaches the early null return.
        return fromRenderType(RenderType.parse(c2sRenderType));
    }
}
