package com.zenvitec.buzzad.benefit.presentation.feed

import android.os.Bundle
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheet
import com.zenvitec.dagger.base.Injection
import javax.inject.Inject

/**
 * The feed's screen that NavigateToFeedCommand opens: a bottom sheet showing the fragment of the
 * provider in its intent (FeedBottomSheetFragment), injected with the config of the unit the intent
 * names.
 */
class FeedBottomSheetActivity : ZenvitecBottomSheet() {
    @Inject
    lateinit var feedConfig: FeedConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        intent.getStringExtra(FeedBottomSheetFragment.EXTRA_UNIT_ID)?.let { unitId ->
            (Injection.providerMap["BuzzAdBenefit"] as FeedComponentProvider).getFeedComponent(this, unitId).inject(this)
        }
        super.onCreate(savedInstanceState)
    }
}
