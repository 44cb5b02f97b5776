/*
 * Handles a fetched video item by dispatching, in order, click-beacon tracking, loading off and
 * the item update, and then play only when the video state is visible.
 */
package com.zenvitec.buzzvideo.middlewares

import com.zenvitec.buzzvideo.model.VideoItem
import com.zenvitec.buzzvideo.redux.BuzzVideoAppStateContainer
import com.zenvitec.buzzvideo.redux.CampaignAction
import com.zenvitec.buzzvideo.redux.PlayerEvents
import com.zenvitec.buzzvideo.redux.Store
import com.zenvitec.buzzvideo.redux.TrackerAction
import com.zenvitec.buzzvideo.redux.VideoAction

import io.reactivex.functions.Consumer

internal class VideoItemFetchedConsumer(private val store: Store<*>) : Consumer<VideoItem> {
    override fun accept(item: VideoItem) {
        // Tracking runs before the item is stored, because TrackerMiddleware takes the click
        // beacons from campaign state, not from this item.
        store.dispatch(TrackerAction.TrackClickBeacons)
        store.dispatch(PlayerEvents.Loading(false))
        store.dispatch(CampaignAction.UpdateVideoItem(item))
        // Visibility is read after the item update has been dispatched.
        if (((store.state) as BuzzVideoAppStateContainer).buzzVideoState().visible) {
            store.dispatch(VideoAction.Play)
        }
    }
}
