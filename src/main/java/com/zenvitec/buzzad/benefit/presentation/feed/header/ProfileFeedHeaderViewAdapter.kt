/*
 * Feed header showing a profile banner that opens the profile form when tapped. onCreateView
 * inflates the header, and then onBindView finds the banner and sets its click listener. A click
 * launches the form, keeps a subscription to the form's close notice, and tracks a banner-click
 * event. When the form closes and no more profile information is needed, the subscription is
 * disposed and the feed is refreshed through FeedRefresher.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.header

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.profile.presentation.ProfileFormViewManager
import com.zenvitec.buzzad.benefit.profile.util.BuzzUserProfileUtil
import com.zenvitec.lib.BuzzLog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ProfileFeedHeaderViewAdapter(
    private val unitId: String,
    private val refresher: FeedRefresher
) : FeedHeaderViewAdapter {
    /**
     * The tracker uses the same unit id that is passed to the profile form.
     */
    private val eventTracker: FeedEventTracker = FeedEventTracker(unitId)

    /**
     * Null until onBindView runs, and stays null if the layout has no banner, in which case no
     * click listener is set.
     */
    private var bannerView: ViewGroup? = null
    /**
     * Replaced on each banner click; disposed only once the profile is complete.
     */
    private var profileFormClosedDisposable: Disposable? = null

    private fun refreshFeed() {
        BuzzLog.d(TAG, "refreshFeed()")
        refresher.refresh()
    }

    private fun onProfileFormClosed() {
        // While more information is still needed, the subscription stays alive and the feed is not
        // refreshed.
        if (!BuzzUserProfileUtil().needMoreInformation()) {
            profileFormClosedDisposable?.dispose()
            profileFormClosedDisposable = null
            refreshFeed()
        }
    }

    override fun onBindView(view: View, reward: Int) {
        bannerView = view.findViewById(R.id.profileBanner)
        val text = view.findViewById<TextView>(R.id.profileBannerText)
        val description = view.findViewById<TextView>(R.id.profileBannerDescription)

        bannerView?.setOnClickListener {
            val context = it.context
            // The close notice is observed on the main thread, so the form check and the feed
            // refresh run on the UI thread.
            ProfileFormViewManager(context, unitId).launchProfileForm { disposer ->
                profileFormClosedDisposable = disposer
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { _, _ -> onProfileFormClosed() }
            }
            // The event is tracked right after the form is launched, whatever the form's outcome.
            eventTracker.trackEvent(FeedEventTracker.EventType.FEED,
                FeedEventTracker.EventName.PROFILE_BANNER_CLICK
            )
        }
    }

    /**
     * Releases nothing; the form subscription is disposed only in onProfileFormClosed.
     */
    override fun onDestroyView() {

    }

    override fun onCreateView(context: Context, parent: ViewGroup?): View {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Uses the parent for layout params but does not attach to it; the caller adds the view.
        return layoutInflater.inflate(R.layout.bz_view_feed_profile_header, parent, false)
    }

    companion object {
        private const val TAG = "ProfileFeedHeaderViewAdapter"
    }

    interface FeedRefresher {
        fun refresh()
    }
}
