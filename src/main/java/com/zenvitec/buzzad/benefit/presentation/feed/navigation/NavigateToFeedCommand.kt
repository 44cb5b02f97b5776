/*
 * Opens the feed bottom sheet for one feed unit. execute first injects dependencies from the feed
 * component for that unit. It then builds an explicit Intent to FeedBottomSheetActivity that
 * carries the sheet's view provider class, the unit id and the optional entry point, and starts
 * it. setEntryPoint must be called before execute for the entry point to be sent.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.navigation

import android.content.Context
import android.content.Intent
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetActivity
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetFragment
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.buzzad.benefit.presentation.navigation.NavigateCommand
import com.zenvitec.dagger.base.Injection
import com.zenvitec.dagger.base.qualifier.AppId
import javax.inject.Inject
import kotlin.jvm.JvmStatic

/**
 * [NavigateToFeedCommand] is a Command that starts [FeedBottomSheetActivity].
 */
public class NavigateToFeedCommand(private val feedUnitId: String) : NavigateCommand {
    /**
     * Stays null unless setEntryPoint runs; a null value is still put into the Intent extras.
     */
    private var entryPoint: EntryPoint? = null

    /**
     * Filled only by the inject call in execute; because it is lateinit, reading it before execute
     * throws.
     */
    @Inject
    @AppId
    internal lateinit var appId: String

    /**
     * The cast throws unless the provider map holds a FeedComponentProvider under that key, so the
     * injection setup must be done before any command executes.
     */
    override fun execute(context: Context) {
        (Injection.providerMap["BuzzAdBenefit"] as FeedComponentProvider).getFeedComponent(context, feedUnitId).inject(this)

        val intent = Intent(context, FeedBottomSheetActivity::class.java)

        intent.putExtra("com.zenvitec.buzzresource.bottomsheet.KEY_VIEW_PROVIDER", FeedBottomSheetFragment.Provider::class.java)
        intent.putExtra("com.zenvitec.buzzad.benefit.presentation.feed.EXTRA_UNIT_ID", feedUnitId)
        intent.putExtra("com.zenvitec.buzzad.benefit.presentation.feed.EXTRA_ENTRY_POINT", entryPoint)
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        context.startActivity(intent)
    }

    override fun setEntryPoint(entryPoint: EntryPoint) {
        this.entryPoint = entryPoint
    }

    public companion object {
        /**
         * @param context [Context]
         * @param feedConfig [FeedConfig]
         * @return [NavigateCommand]
         */
        @JvmStatic
        @Deprecated(
            message = "Use constructor with feed unit id",
            replaceWith = ReplaceWith(
                "NavigateToFeedCommand(feedConfig.unitId)",
                "com.zenvitec.buzzad.benefit.presentation.feed.navigation.NavigateToFeedCommand"
            )
        )
        /**
         * Builds a command from the feedConfig unit id alone, with no entry point set.
         */
        public fun with(context: Context, feedConfig: FeedConfig): NavigateCommand {
            return NavigateToFeedCommand(feedConfig.unitId)
        }
    }
}
