/*
 * Shows a pedometer feed header and forwards pedometer events to a listener that the subclass
 * supplies. onCreateView injects PopConfig, copies the subclass listener into `listener`, builds
 * PedometerPopIconParams from the pedometer config and subscribes to three event streams, then
 * inflates the view. onDestroyView disposes those subscriptions. The read-only properties read
 * through to the icon params, so they only work after onCreateView has run. The two navigate
 * methods only publish requests on the pop event bus and leave the navigation to its subscribers.
 */
package com.zenvitec.buzzad.benefit.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerMilestoneReachEvent
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerMilestoneUpdateEvent
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerStepEvent
import com.zenvitec.buzzad.benefit.pop.eventbus.PopNavigateToPedometer
import com.zenvitec.buzzad.benefit.pop.eventbus.PopNavigateToPedometerHistory
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerPopIconParams
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.rxbus.RxBus
import com.zenvitec.pedometer.model.Milestone
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import javax.inject.Inject
import com.zenvitec.buzzad.benefit.pop.eventbus.RxBus as PopRxBus

abstract class PedometerPopHeaderViewAdapter : FeedHeaderViewAdapter {

    @Inject
    internal lateinit var popConfig: PopConfig

    /**
     * Collects every Disposable that registerRxBus creates, so onDestroyView can dispose them.
     */
    private val subscriptions = ArrayList<Disposable>()

    lateinit var pedometerPopIconParams: PedometerPopIconParams
    /**
     * Every callback goes through a safe call, so events that arrive while this is null are
     * dropped. Reassigning it sends later events to the new listener.
     */
    var listener: PopPedometerHeaderEventListener? = null

    /**
     * Read once in each onCreateView call and copied into `listener`.
     */
    abstract val popPedometerHeaderEventListener: PopPedometerHeaderEventListener?

    interface PopPedometerHeaderEventListener {
        fun onStepChanged(step: Long)
        fun onMilestoneReached(milestones: List<Milestone>)
        fun onMilestoneUpdated(milestones: List<Milestone>)
    }

    /**
     * These getters and the ones below throw if pedometerPopIconParams has not yet been assigned
     * in onCreateView.
     */
    val maxProgress: Int
        get() = pedometerPopIconParams.maxProgress

    val milestones: List<Milestone>
        get() = pedometerPopIconParams.milestones

    val progress: Int
        get() = pedometerPopIconParams.progress

    val step: Long
        get() = pedometerPopIconParams.step

    val isRewardable: Boolean
        get() = pedometerPopIconParams.isRewardable

    fun navigateToPedometer() {
        PopRxBus.publish(PopNavigateToPedometer())
    }

    fun navigateToPedometerHistory() {
        PopRxBus.publish(PopNavigateToPedometerHistory())
    }

    override fun onCreateView(context: Context, parent: ViewGroup): View {
        // Injection has to come first because the next lines read popConfig.
        BuzzAdPopInternal.getComponent().inject(this)
        listener = popPedometerHeaderEventListener
        // Without a pedometer config, the method throws IllegalStateException before it subscribes
        // to anything or inflates a view.
        popConfig.pedometerConfig?.let {
            pedometerPopIconParams = PedometerPopIconParams(it)
            registerRxBus()
        } ?: throw IllegalStateException("PedometerConfig must be set")
        return createView(context, parent)
    }

    open fun createView(
        context: Context,
        parent: ViewGroup
    ): View {
        return LayoutInflater.from(context).inflate(R.layout.bz_view_pop_pedometer_feed_header, parent, false)
    }

    override fun onBindView(view: View, reward: Int) {}

    override fun onDestroyView() {
        disposeSubscriptions()
    }

    private fun registerRxBus() {
        BuzzLog.d(TAG, "registerRxBus")
        // Step counts come from the library RxBus, but the milestone events below come from the
        // pop bus. An event published on the other bus never reaches this handler.
        val stepSubscription = RxBus.register(PedometerStepEvent::class.java)
            .subscribe(
                Consumer {
                    BuzzLog.d(TAG, "registerRxBus onStep ${it.count}")
                    listener?.onStepChanged(it.count)
                },
                StepEventErrorHandler()
            )
        subscriptions.add(stepSubscription)

        val milestoneReachSubscription = PopRxBus.listen(PedometerMilestoneReachEvent::class.java)
            .subscribe(
                Consumer {
                    BuzzLog.d(TAG, "onReach ${it.milestones}")
                    listener?.onMilestoneReached(it.milestones)
                },
                MilestoneReachErrorHandler()
            )
        subscriptions.add(milestoneReachSubscription)

        val milestoneUpdateSubscription = PopRxBus.listen(PedometerMilestoneUpdateEvent::class.java)
            .subscribe(
                Consumer {
                    BuzzLog.d(TAG, "onUpdate ${it.milestones}")
                    listener?.onMilestoneUpdated(it.milestones)
                },
                MilestoneUpdateErrorHandler()
            )
        subscriptions.add(milestoneUpdateSubscription)
    }

    private fun disposeSubscriptions() {
        for (subscription in subscriptions) {
            if (subscription.isDisposed.not()) {
                subscription.dispose()
            }
        }
    }

    companion object {
        const val TAG = "PedometerPopHeaderViewAdapter"
    }

    /**
     * Logs errors under TAG. The three handler classes are the same apart from which subscription
     * receives them.
     */
    private class StepEventErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            BuzzLog.e(TAG, t)
        }
    }

    private class MilestoneUpdateErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            BuzzLog.e(TAG, t)
        }
    }

    private class MilestoneReachErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            BuzzLog.e(TAG, t)
        }
    }
}
