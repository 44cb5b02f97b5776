package com.zenvitec.buzzad.benefit.presentation.interstitial;

/**
 * The settings a host may pass to InterstitialAdHandler.show; kept with the unit's ad while its
 * interstitial shows.
 */
public class InterstitialAdConfig {
}
