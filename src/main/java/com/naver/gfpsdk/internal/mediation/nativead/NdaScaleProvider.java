/*
 * Supplies density and scale factors, several of them computed for a given maximum width.
 */
package com.naver.gfpsdk.internal.mediation.nativead;

public interface NdaScaleProvider {
    float getDensity(int maxWidth);

    float getScale();

    float getScaleX(int maxWidth);

    float getMinScale();

    float getMinScaleX(int maxWidth);

    float getMaxScaleX(int maxWidth);
}
