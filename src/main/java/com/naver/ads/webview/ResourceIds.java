/*
 * Exposes ids from the generated R class through static fields grouped by resource kind. ViewIds
 * holds two view ids, and each other group holds one drawable, color, layout, string or style id.
 */
package com.naver.ads.webview;

public final class ResourceIds {

  /**
   * Private constructors, here and in every nested holder, keep these classes from being
   * instantiated.
   */
  private ResourceIds() {
  }

  public static final class ViewIds {
    /**
     * These fields are public and not final, so code may reassign them, and readers see whatever
     * value was last stored.
     */
    public static int firstViewId = R.id.naver_ads_sdk_id_common_first;
    public static int secondViewId = R.id.naver_ads_sdk_id_common_second;

    private ViewIds() {
    }
  }

  public static final class DrawableIds {
    public static int drawableId = R.drawable.naver_ads_sdk_common_first;

    private DrawableIds() {
    }
  }

  public static final class ColorIds {
    public static int colorId = R.color.naver_ads_sdk_common_first;

    private ColorIds() {
    }
  }

  public static final class LayoutIds {
    public static int layoutId = R.layout.naver_ads_sdk_common_first;

    private LayoutIds() {
    }
  }

  public static final class StringIds {
    public static int stringId = R.string.naver_ads_sdk_common_first;

    private StringIds() {
    }
  }

  public static final class StyleIds {
    public static int styleId = R.style.NaverAdsSdk_Common_First;

    private StyleIds() {
    }
  }
}
