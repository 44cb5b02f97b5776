/*
 * Supplies a PointManager derived from a BuzzAdBenefitCore, which get() resolves from its provider
 * and passes to the base module's single instance.
 */
package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.core.point.PointManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.jetbrains.annotations.Nullable;

public final class BuzzAdBenefitBaseModule_ProvidesPointManagerFactory implements Factory<PointManager> {
      /**
       * Read once on each get() call.
       */
      private final Provider<BuzzAdBenefitCore> coreProvider;

      public BuzzAdBenefitBaseModule_ProvidesPointManagerFactory(
          Provider<BuzzAdBenefitCore> coreProvider) {
        this.coreProvider = coreProvider;
      }

      @Override
      @Nullable public PointManager get() {
        return providesPointManager(coreProvider.get());
      }

      public static BuzzAdBenefitBaseModule_ProvidesPointManagerFactory create(
          Provider<BuzzAdBenefitCore> coreProvider) {
        return new BuzzAdBenefitBaseModule_ProvidesPointManagerFactory(coreProvider);
      }

      /**
       * Unlike the client factories, no null check is applied. A null from the module is returned
       * as is, so injection sites must accept a missing PointManager.
       */
      @Nullable public static PointManager providesPointManager(BuzzAdBenefitCore core) {
        return BuzzAdBenefitBaseModule.INSTANCE.providesPointManager(core);
      }
    }
