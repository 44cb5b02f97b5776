/*
 * Enumerates mediation providers, each optionally linked to a RenderType for c2s lookups.
 * fromRenderType maps a RenderType, or its string form, back to the provider whose c2sRenderType
 * matches, and parse matches constant names case-insensitively. Each lookup returns null when
 * nothing matches.
 */
package com.naver.gfpsdk.mediation;

import androidx.annotation.Nullable;

import ad.omid.RenderType;

/**
 * Enum class defining the mediation provider type.
 */
public enum ProviderType {
    /**
     * These use the no-argument constructor, leaving c2sRenderType null, so fromRenderType never
     * returns them.
     */
    NDA, NDA_VIDEO,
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
    LAN(RenderType.LAN);

    @Nullable
    public final RenderType c2sRenderType;

    public static ProviderType[] getAllTypes() {
        return new ProviderType[]{NDA, NDA_VIDEO, DFP, IMA, FAN, INMOBI, UNITY, APPLOVIN, VUNGLE, DT, IS, APS, LAN};
    }

    ProviderType() {
        this(null);
    }

    ProviderType(@Nullable final RenderType c2sRenderType) {
        this.c2sRenderType = c2sRenderType;
    }

    @Nullable
    public static ProviderType fromRenderType(@Nullable final RenderType c2sRenderType) {
        if (c2sRenderType == null) {
            return null;
        }

        // Returns the first match in declaration order; the null check above keeps a null argument
        // from matching NDA.
        for (ProviderType type : ProviderType.values()) {
            if (type.c2sRenderType == c2sRenderType) {
                return type;
            }
        }
        return null;
    }

    @Nullable
    public static ProviderType fromRenderType(@Nullable final String c2sRenderTypeString) {
        return fromRenderType(RenderType.parse(c2sRenderTypeString));
    }

    @Nullable
    public static ProviderType parse(final @Nullable String string) {
        ProviderType[] enumConstants = ProviderType.values();
        for (ProviderType enumConstant : enumConstants) {
            // A null string never equals a name, so parse(null) returns null.
            if (enumConstant.name().equalsIgnoreCase(string)) {
                return enumConstant;
            }
        }

        return null;
    }
}
