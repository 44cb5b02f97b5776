/*
 * Stores each event locally and uploads stored events in batches to the remote source. saveEvent
 * writes one event and then pushes a data-free signal into a processor. The subscription started
 * in the constructor buffers these signals, and each batch triggers one cleanup-and-upload pass.
 */
package com.zenvitec.bi.data.repository.event

import android.annotation.SuppressLint

import com.zenvitec.bi.data.model.EventData
import com.zenvitec.bi.data.model.mapper.EventDataEntityMapper
import com.zenvitec.bi.data.repository.app.AppInfoHolder
import com.zenvitec.bi.domain.EventsRepository
import com.zenvitec.bi.entity.AppInfo
import com.zenvitec.bi.entity.Event

import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import io.reactivex.Flowable
import io.reactivex.functions.Function

import java.util.concurrent.TimeUnit

import kotlin.math.max
import kotlin.math.min

@SuppressLint("CheckResult")
internal class EventsDataRepository(
    private val localDataSource: EventsDataSource,
    private val remoteDataSource: EventsDataSource,
    private val entityMapper: EventDataEntityMapper,
    private val appInfoHolder: AppInfoHolder,
    instanceName: String
) : EventsRepository {
    companion object {
        /**
         * Upper bound of the upload period in milliseconds
         */
        private const val MAX_PERIOD = (3 * 60 * 60 * 1000).toLong()

        /**
         * Lower bound of the upload period in milliseconds, also used when no app info is available
         */
        private const val MIN_PERIOD = (10 * 60 * 1000).toLong()

        /**
         * Maximum number of events collected into one buffer
         */
        private const val DEBOUNCE_COUNT = 500
    }

    enum class EventType {
        SaveEvent
    }

    /**
     * Serialized so that onNext may be called concurrently from save callbacks running on
     * different threads.
     */
    private val eventProcessor: FlowableProcessor<EventType> = PublishProcessor.create<EventType>().toSerialized()

    init {
        subscribeEvents(resolvePeriod())
    }

    private fun resolvePeriod(): Long {
        val appInfo: AppInfo? = appInfoHolder.appInfo
        return if (appInfo != null) {
            // Treats the period as seconds and clamps the result to between 10 minutes and 3
            // hours: 60 s gives 600000 ms, 3600 s stays 3600000 ms, and 20000 s is cut to 10800000
            // ms.
            min(max(MIN_PERIOD, appInfo.period * 1000L), MAX_PERIOD)
        } else {
            MIN_PERIOD
        }
    }

    /**
     * Emits a batch when the period elapses or 500 signals have arrived, whichever comes first. It
     * then deletes stale rows, counts the rest, and skips the upload when the count is zero.
     * retry() resubscribes after any error, and unsent rows remain stored for a later batch.
     */
    private fun subscribeEvents(period: Long): io.reactivex.disposables.Disposable {
        return eventProcessor
            .observeOn(Schedulers.io())
            .buffer(period, TimeUnit.MILLISECONDS, DEBOUNCE_COUNT)
            .map(Function<List<EventType>, Unit> {
                localDataSource.deleteStaleEvents().blockingAwait()
            })
            .map(Function<Unit, Int> { localDataSource.eventsCount.blockingGet() })
            .filter(NonEmptyCountPredicate)
            .flatMap(Function<Int, Flowable<Unit>> { eventsCount ->
                Flowable.range(
                    0,
                    (eventsCount / localDataSource.eventQueryLimit) + 1
                )
                    .map(
                        Function<Int, List<EventData>> {
                            // Each round reads one page of local events, sends it remotely and
                            // deletes only the events the remote returned; 250 events with a limit
                            // of 100 give 250/100+1 = 3 rounds.
                            localDataSource.events.blockingGet()
                        }
                    )
                    .map(
                        Function<List<EventData>, Collection<EventData>> { eventList -> remoteDataSource.saveEvents(eventList).blockingGet() }
                    )
                    .map(Function<Collection<EventData>, Unit> { sentEventList -> localDataSource.deleteEvents(sentEventList).blockingAwait() })
            })
            .retry()
            .subscribe(SuccessNoOpConsumer, ErrorNoOpConsumer)
    }

    override fun saveEvent(event: Event) {
        // A null mapping drops the event without storing or signalling it.
        val eventData = entityMapper.transform(event) ?: return

        // Only a successful local save signals the upload pipeline; a failure is logged instead.
        localDataSource
            .saveEvents(listOf(eventData))
            .subscribe({ eventProcessor.onNext(EventType.SaveEvent) }, SaveFailureLogger)
    }
}
