/*
 * A runtime-retained class annotation that declares which render and creative types an adapter
 * supports, so these can be read by reflection. Product type defaults to BANNER and render sub
 * type to NONE.
 */
package com.naver.gfpsdk.provider;

import admodel.ProductType;
import admodel.RenderType;
import admodel.CreativeType;

import com.naver.gfpsdk.internal.RenderSubType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.TYPE})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Provider {
    RenderType[] renderType();
    CreativeType[] creativeType();
    ProductType productType() default ProductType.BANNER;
    RenderSubType renderSubType() default RenderSubType.NONE;
}
