package com.zenrovel.cashblock.library.component.adsvise.adsviser.bannerad;

/** The size of a loaded adsviser banner, as BannerCallback reports it. */
public final class BannerUnitSize {
}
