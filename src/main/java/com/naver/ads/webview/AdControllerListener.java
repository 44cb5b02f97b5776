package com.naver.ads.webview;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * The interface receives callback events about ad lifecycle.
 */
public interface AdControllerListener {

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
   * This method is called when an ad is resized.
   */
  void onAdResize();

  /**
   * This method is called when the sound of the ad is muted.
   */
  void onAdMuted();

  /**
   * This method is called when an ad is clicked.
   */
  void onAdClicked();

  /**
   * This method is called when an ad is unloaded.
   */
  void onAdUnloaded();

  /**
   * This method is called when ad information is changed. Ad information is collection of key-value.
   *
   * @param adMetaData ad information
   */
  void onAdMetaChanged(@NonNull Map<String, String> adMetaData);

}
