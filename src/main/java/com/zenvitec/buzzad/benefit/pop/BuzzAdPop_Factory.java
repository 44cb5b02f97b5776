package com.zenvitec.buzzad.benefit.pop;

import android.content.Context;

import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.pop.application.ShowPopUseCase;
import com.zenvitec.buzzad.benefit.pop.domain.CustomPreviewMessageUseCase;
import com.zenvitec.buzzad.benefit.pop.domain.TutorialUseCase;
import com.zenvitec.buzzad.benefit.pop.optin.BuzzAdPopOptInManager;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler;

/**
 * Dagger factory of BuzzAdPop's injection constructor (package-private), written by hand as
 * dagger-compiler would generate it.
 */
public final class BuzzAdPop_Factory {
  private BuzzAdPop_Factory() {
  }

  public static BuzzAdPop newInstance(Context context, String appId, PopConfig popConfig,
      DataStore dataStore, FeedHandler feedHandler,
      CustomPreviewMessageUseCase customPreviewMessageUseCase, TutorialUseCase tutorialUseCase,
      ShowPopUseCase showPopUseCase, BuzzAdPopOptInManager buzzAdPopOptInManager) {
    return new BuzzAdPop(context, appId, popConfig, dataStore, feedHandler,
        customPreviewMessageUseCase, tutorialUseCase, showPopUseCase, buzzAdPopOptInManager);
  }
}
