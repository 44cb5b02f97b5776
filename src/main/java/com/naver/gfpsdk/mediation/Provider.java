/*
 * Runtime-visible annotation for types, declaring a product type (banner by default), supported
 * render and creative types, and a native render subtype defaulting to NONE.
 */
package com.naver.gfpsdk.mediation;

import com.naver.gfpsdk.internal.NativeAdType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import ad.omid.CreativeType;
import ad.omid.ProductType;
import ad.omid.RenderType;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Provider {

    ProductType productType() default ProductType.BANNER;

    RenderType[] renderType();

    CreativeType[] creativeType();

    NativeAdType renderSubType() default NativeAdType.NONE;
}
