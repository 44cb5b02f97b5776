/*
 * Declares a Dagger component scoped to BuzzAdBenefitScope that builds feed objects from
 * FeedModule plus runtime values passed once through its factory. Callers create it with the
 * factory. They then either ask it for a FeedHandler or hand it existing feed screens and the
 * navigation command, so that Dagger fills their injected members. Every factory argument is bound
 * as an instance, so each graph carries its own app id, unit id and configs.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.di

import android.content.Context

import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig
import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitScope
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetActivity
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetFragment
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler
import com.zenvitec.buzzad.benefit.presentation.feed.navigation.NavigateToFeedCommand
import com.zenvitec.buzzad.benefit.presentation.optin.OptInAndShowCommand
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase
import com.zenvitec.dagger.base.qualifier.AppId
import com.zenvitec.dagger.base.qualifier.UnitId

import dagger.BindsInstance
import dagger.Component

import retrofit2.Retrofit

@BuzzAdBenefitScope
@Component(modules = [FeedModule::class])
interface FeedComponent {
    fun feedHandler(): FeedHandler

    fun inject(feedHandler: FeedHandler)
    fun inject(feedFragment: FeedFragment)
    fun inject(feedFragment: FeedBottomSheetFragment)
    fun inject(feedFragment: FeedBottomSheetActivity)
    fun inject(navigateToFeedCommand: NavigateToFeedCommand)

    @Component.Factory
    interface Factory {
        // The two Strings are told apart only by their AppId and UnitId qualifiers;
        // optInAndShowCommand may be null, so consumers must inject it as a nullable type.
        fun create(
            @BindsInstance context: Context,
            @BindsInstance @AppId appId: String,
            @BindsInstance @UnitId unitId: String,
            @BindsInstance feedConfig: FeedConfig,
            @BindsInstance buzzAdBenefitConfig: BuzzAdBenefitConfig,
            @BindsInstance privacyPolicyUseCase: PrivacyPolicyUseCase,
            @BindsInstance retrofit: Retrofit,
            @BindsInstance unitManager: UnitManager,
            @BindsInstance optInAndShowCommand: OptInAndShowCommand?,
        ): FeedComponent
    }
}
