/*
 * Sends events to a server as one JSON POST through a Volley request queue and turns the
 * asynchronous callback into an Rx Single. saveEvents filters the events and builds a body holding
 * the app info, the version, a UTC timestamp and extra parameters. It then queues an
 * EventsPostRequest whose success handler refreshes the filter's word list from the response
 * before emitting. Volley errors reach the Single through SaveErrorListener, and a body that fails
 * to build becomes an IllegalStateException.
 */
package com.zenvitec.bi.data.repository.event.remote

import androidx.annotation.VisibleForTesting

import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.zenvitec.bi.data.filter.EventFilter
import com.zenvitec.bi.data.model.EventData
import com.zenvitec.bi.data.model.mapper.EventDataJsonMapper
import com.zenvitec.bi.data.repository.app.AppInfoHolder
import com.zenvitec.bi.data.repository.event.EventsDataSource

import io.reactivex.Completable
import io.reactivex.Single

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.json.JSONException
import org.json.JSONObject

internal class EventsRemoteDataSource @VisibleForTesting constructor(
    private val requestQueue: RequestQueue,
    private val urlBuilder: UrlBuilder,
    private val headersBuilder: HeadersBuilder,
    private val paramsBuilder: ParamsBuilder,
    private val appInfoHolder: AppInfoHolder,
    private val mapper: EventDataJsonMapper,
    private val eventFilter: EventFilter
) : EventsDataSource {
    /**
     * Convenience constructor that supplies a new EventDataJsonMapper; the primary constructor
     * lets a different mapper be passed in.
     */
    constructor(
        requestQueue: RequestQueue, urlBuilder: UrlBuilder, headersBuilder: HeadersBuilder, paramsBuilder: ParamsBuilder,
        appInfoHolder: AppInfoHolder, eventFilter: EventFilter
    ) : this(
        requestQueue,
        urlBuilder,
        headersBuilder,
        paramsBuilder,
        appInfoHolder,
        EventDataJsonMapper(),
        eventFilter
    )

    override val eventsCount: Single<Int>
        get() {
            throw RuntimeException("Fetching events count is not implemented.")
        }

    /**
     * No row cap applies on this side.
     */
    override val eventQueryLimit: Int
        get() = Int.MAX_VALUE

    override val events: Single<List<EventData>>
        get() {
            throw RuntimeException("Fetching events is not implemented.")
        }

    override fun saveEvents(events: Collection<EventData>): Single<Collection<EventData>> {
        // Filtering and body building run on the subscribing thread, while the Single completes
        // later from the Volley callback.
        return Single.create { emitter ->
            val eventsForPost = eventFilter.filterOut(events)
            val body = buildBody(eventsForPost)
            if (body != null) {
                // The success path emits the full input collection, including events that the
                // filter removed from the body.
                postEvents(events, body, object : EventsDataSource.OnEventsSavedListener {
                    override fun onEventsSaved(events: Collection<EventData>) {
                        emitter.onSuccess(events)
                    }

                    override fun onFailure(throwable: Throwable) {
                        emitter.onError(throwable)
                    }
                })
            } else {
                // buildBody returns null only when a JSONException is thrown.
                emitter.onError(IllegalStateException("Building request body is failure"))
            }
        }
    }

    override fun deleteEvents(events: Collection<EventData>): Completable {
        throw RuntimeException("Deleting events is not implemented.")
    }

    override fun deleteStaleEvents(): Completable {
        throw RuntimeException("Deleting events is not implemented.")
    }

    private fun postEvents(
        events: Collection<EventData>,
        body: JSONObject,
        listener: EventsDataSource.OnEventsSavedListener
    ) {
        val request = EventsPostRequest(
            urlBuilder.url,
            headersBuilder.getHeaders(appInfoHolder.appInfo),
            body,
            object : Response.Listener<JSONObject> {
                override fun onResponse(response: JSONObject) {
                    // A missing event_type_filter key makes optJSONArray return null, which is
                    // passed to the filter as it is. The filter is updated before success is
                    // signalled.
                    eventFilter.updateFilteringWords(response.optJSONArray("event_type_filter"))
                    listener.onEventsSaved(events)
                }
            },
            SaveErrorListener(listener)
        )
        requestQueue.add(request)
    }

    /**
     * Returns null instead of throwing when any put fails, so that saveEvents can report the error
     * through the Single.
     */
    private fun buildBody(events: Collection<EventData>): JSONObject? {
        val appInfo = appInfoHolder.appInfo
        return try {
            val body = JSONObject()
            body.put("events", mapper.transform(events))
            body.put("version", paramsBuilder.version)
            body.put("timestamp", currentTimestamp)
            // Without app info, the body has no app_id or guid.
            if (appInfo != null) {
                body.put("app_id", appInfo.appId)
                body.put("guid", appInfo.guid)
            }
            // Entries from paramsBuilder are put last, so a key named events, version, timestamp,
            // app_id or guid replaces the value set above.
            for ((key, value) in paramsBuilder.build()) {
                body.put(key, value)
            }
            body
        } catch (e: JSONException) {
            null
        }
    }

    private val currentTimestamp: String
        get() {
            // A new formatter is built on each access because SimpleDateFormat is not thread-safe.
            // The literal Z suffix is correct only because the zone is set to UTC on the next
            // line.
            val dateFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            return dateFormat.format(Date())
        }

    private class SaveErrorListener(private val listener: EventsDataSource.OnEventsSavedListener) :
        Response.ErrorListener {
        /**
         * Passes the VolleyError on unchanged, so subscribers receive it as the Single's error.
         */
        override fun onErrorResponse(error: VolleyError) {
            listener.onFailure(error)
        }
    }
}
