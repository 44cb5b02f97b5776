/*
 * Static helpers that read an image's width and height, or return -1 as the unset dimension
 * whatever image is passed.
 */
package com.naver.gfpsdk;

public final class ImageSizes {
    public static int getUnsetHeight(ImageResource image) {
        return -1;
    }

    public static int getUnsetWidth(ImageResource image) {
        return -1;
    }

    public static int getImageHeight(ImageResource image) {
        return image.getHeight();
    }

    public static int getImageWidth(ImageResource image) {
        return image.getWidth();
    }
}
