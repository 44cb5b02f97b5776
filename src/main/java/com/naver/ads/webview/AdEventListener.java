package com.naver.ads.webview;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * The interface receives callback events about ad lifecycle.
 */
public interface AdEventListener {

  /**
   * This method is called when an ad is loaded.
   */
  void onAdLoaded();

  /**
   * This method is called when loading ad is failed.
   *
   * @param error reports what went wrong during the Ad loading.
   */
  void onAdError(@NonNull AdWebViewErrorCode error);

  /**
   * This method is called when an ad is clicked.
   */
  void onAdClicked();

  /**
   * This method is called when a navigation is occurred in ad.
   *
   * @param uri address to move
   */
  void onOpenUrl(@NonNull Uri uri);

}
