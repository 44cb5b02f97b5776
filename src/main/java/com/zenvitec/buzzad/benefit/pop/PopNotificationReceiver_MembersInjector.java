package com.zenvitec.buzzad.benefit.pop;

import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker;

/**
 * Dagger members injector of PopNotificationReceiver's package-private field, written by hand as
 * dagger-compiler would generate it.
 */
public final class PopNotificationReceiver_MembersInjector {
  private PopNotificationReceiver_MembersInjector() {
  }

  public static void injectPopEventTracker(PopNotificationReceiver instance,
      PopEventTracker popEventTracker) {
    instance.popEventTracker = popEventTracker;
  }
}
