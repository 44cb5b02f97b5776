/*
 * Describes a banner size as a mutable, serializable width and height pair with a fluid flag.
 * toString renders it as width x height, for example 320x50.
 */
package com.naver.gfpsdk;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class AdSize2 implements Serializable {

    public int width;
    public int height;
    public boolean fluid;

    /**
     * This two-argument form sets fluid to false.
     */
    public AdSize2(int width, int height){
        this(width, height, false);
    }

    public AdSize2(int width, int height, boolean fluid) {
        this.width = width;
        this.height = height;
        this.fluid = fluid;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public boolean isFluid() {
        return fluid;
    }

    public void setFluid(boolean fluid) {
        this.fluid = fluid;
    }

    public void setHeight(final int height) {
        this.height = height;
    }

    public void setWidth(final int width) {
        this.width = width;
    }

    /**
     * The fluid flag is left out, so fluid and fixed 320 by 50 sizes both print as 320x50.
     */
    @NonNull
    @Override
    public String toString() {
        return width + "x" + height;
    }
}
