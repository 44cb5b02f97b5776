/*
 * Hosts the feed inside a bottom sheet. onCreate reads the unit ID argument, gets the feed
 * component from the shared injection map, injects the config and trackers, creates the feed view
 * model and records a show event. onViewCreated then hands the config, this fragment as event
 * listener and an optional entry point to the child FeedFragment, and adds a toolbar only when tab
 * UI is off. A missing unit ID finishes the host activity before injection runs, which is why
 * onViewCreated first checks that the config was injected.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.presentation.bi.FeedActivityEventTracker
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheetFragmentProvider
import com.zenvitec.dagger.base.Injection
import com.zenvitec.dagger.base.qualifier.AppId
import com.zenvitec.lib.BuzzLog
import javax.inject.Inject

class FeedBottomSheetFragment : Fragment(), FeedFragment.FeedEventListener {

    private lateinit var feedFragment: FeedFragment

    @Inject @AppId lateinit var appId: String
    @field:[Inject] lateinit var feedConfig: FeedConfig
    @field:[Inject] lateinit var feedEventTracker: FeedEventTracker

    /**
     * Only when the config builds a toolbar holder is the toolbar container made visible and
     * filled with the holder's view; a null holder leaves the container untouched. activity!!
     * throws if the fragment is no longer attached.
     */
    private fun addToolbar(config: FeedConfig) {
        config.buildFeedToolbarHolder()?.let { holder ->
            val toolbarLayout =
                requireView().findViewById<FrameLayout>(R.id.toolbarLayout).apply {
                    visibility = View.VISIBLE
                }
            toolbarLayout.addView(holder.getView(activity!!, feedConfig.unitId))
        }
    }

    /**
     * Every show event carries the unit ID, and the referrer is added only when the arguments hold
     * one; for example, with no referrer argument the map has a single entry.
     */
    private fun trackFeedShow(unitId: String) {
        val metaData = hashMapOf<String, Any>()
        metaData[FeedEventTracker.EventAttributeKey.UNIT_ID.toString()] = unitId

        arguments?.let {
            val referrer = it.getString(EXTRA_REFERRER)
            if (referrer != null) {
                metaData[FeedEventTracker.EventAttributeKey.REFERRER.toString()] = referrer
            }
        }

        feedEventTracker.trackEvent(
            FeedEventTracker.EventType.FEED,
            FeedEventTracker.EventName.SHOW,
            metaData
        )
    }

    /**
     * The child FeedFragment must exist in the inflated layout under R.id.feedFragment, or the
     * cast fails. In tab UI the header gets a listener that ignores scroll offsets, plus the
     * bzv_space_16 dimension in pixels.
     */
    private fun setupFeedFragment(config: FeedConfig) {
        feedFragment =
            childFragmentManager.findFragmentById(R.id.feedFragment) as FeedFragment
        if (feedConfig.isTabUiEnabled) {
            feedFragment.setFeedHeaderAnimationSettings(
                NoOpOffsetChangedListener,
                resources.getDimensionPixelSize(R.dimen.bzv_space_16)
            )
        }
        feedFragment.init(
            config,
            this,
            arguments?.getParcelable<EntryPoint>(EXTRA_ENTRY_POINT)
        )
    }

    /**
     * The returned model is not kept here. ViewModelProvider with this fragment as owner creates
     * it and stores it in this fragment's ViewModel store, built with the current auth token and
     * user profile from the SDK core.
     */
    private fun createViewModel(config: FeedConfig): FeedViewModel {
        val core = BuzzAdBenefitBase.getInstance().core
        val authToken = core.authManager.authToken
        val userProfile = core.authManager.userProfile

        val viewModelProviderFactory =
            FeedViewModelFactory(requireContext(), config, appId, authToken, userProfile)
        return ViewModelProvider(this, viewModelProviderFactory).get(FeedViewModel::class.java)
    }

    /**
     * Attaches a FeedActivityEventTracker to this fragment's lifecycle, built with its own
     * FeedEventTracker for the unit and the unit ID as action data.
     */
    private fun registerEventTracker(unitId: String) {
        val actionData = hashMapOf<String, Any>()
        actionData[FeedEventTracker.EventAttributeKey.UNIT_ID.toString()] = unitId
        lifecycle.addObserver(
            FeedActivityEventTracker(
                FeedEventTracker(unitId),
                actionData
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val unitId = arguments?.getString(EXTRA_UNIT_ID)
        // A null or empty unit ID stops setup here, so injection never runs and feedConfig stays
        // uninitialized.
        if (unitId.isNullOrEmpty()) {
            BuzzLog.e(
                "com.zenvitec.buzzad.benefit.presentation.feed.BottomSheetFeedFragment",
                "Unit ID should be set for FeedActivity."
            )
            activity?.finish()
            return
        }

        // Throws when no provider is registered under BuzzAdBenefit. Injection must come before
        // the next three calls, since they read appId, feedConfig and feedEventTracker.
        val provider = Injection.providerMap["BuzzAdBenefit"] as FeedComponentProvider?
            ?: throw IllegalStateException("BuzzAdBenefit must be initialized first")
        val feedComponent = provider.getFeedComponent(requireContext(), unitId)
        feedComponent.inject(this)
        createViewModel(feedConfig)
        registerEventTracker(unitId)
        trackFeedShow(unitId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.bz_activity_feed, container, false)

    /**
     * Called back by FeedFragment, which received this fragment as its listener in
     * setupFeedFragment; records whether the profile banner is visible.
     */
    override fun onFeedInit(profileBannerVisibility: Boolean) {
        val metaData = hashMapOf<String, Any>()
        metaData[FeedEventTracker.EventAttributeKey.VISIBILITY.toString()] = profileBannerVisibility

        feedEventTracker.trackEvent(
            FeedEventTracker.EventType.FEED,
            FeedEventTracker.EventName.PROFILE_BANNER,
            metaData
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skips all view setup when onCreate returned early on a missing unit ID.
        if (!::feedConfig.isInitialized) return

        setupFeedFragment(feedConfig)

        if (!feedConfig.isTabUiEnabled) {
            addToolbar(feedConfig)
        }
    }

    /**
     * Builds a new fragment and passes the given arguments through as they are, so callers supply
     * the EXTRA_ keys defined below.
     */
    class Provider : ZenvitecBottomSheetFragmentProvider {
        override fun getFragment(context: Context, arguments: Bundle?): Fragment {
            val fragment = FeedBottomSheetFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    companion object {
        const val EXTRA_UNIT_ID = "com.zenvitec.buzzad.benefit.presentation.feed.EXTRA_UNIT_ID"
        const val EXTRA_ENTRY_POINT = "com.zenvitec.buzzad.benefit.presentation.feed.EXTRA_ENTRY_POINT"
        const val EXTRA_REFERRER = "com.zenvitec.buzzad.benefit.presentation.feed.EXTRA_REFERRER"
    }
}
