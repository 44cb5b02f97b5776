/*
 * Drives a floating pop icon built on a HoverView: it configures that view, picks which menu and
 * preview message to show, and opens content when the user taps it. Work arrives mainly through
 * RxBus events subscribed at construction: show pop, icon state, pedometer steps and progress
 * params. These route to showPop, handlePopIconState and the menu updaters. showPop checks
 * readiness, records a show event and places the icon, then may fetch the base reward off the main
 * thread before building a preview message and scheduling the preview. Rewards, the current
 * message view and the event session are mutable fields shared by these paths, and release() tears
 * down the view, the subscriptions and the reward manager.
 */
package com.zenvitec.buzzad.benefit.pop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager

import androidx.annotation.RequiresApi
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting

import com.zenvitec.buzzad.benefit.BaseRewardManager
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.ConfigurableFeature
import com.zenvitec.buzzad.benefit.anonymous.IsAnonymousUsecase
import com.zenvitec.buzzad.benefit.core.ad.AdConfig
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.bi.PopEventState
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.domain.CustomPreviewMessageBIUseCase
import com.zenvitec.buzzad.benefit.pop.domain.CustomPreviewMessageUseCase
import com.zenvitec.buzzad.benefit.pop.domain.model.PopParams
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerStepEvent
import com.zenvitec.buzzad.benefit.pop.eventbus.PopContentActivityCloseButton
import com.zenvitec.buzzad.benefit.pop.eventbus.PopContentActivityFinish
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServicePopIconState
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServiceShowPop
import com.zenvitec.buzzad.benefit.pop.eventbus.PopIconState
import com.zenvitec.buzzad.benefit.pop.eventbus.RxBus
import com.zenvitec.buzzad.benefit.pop.eventbus.UpdateProgressPopIconParams
import com.zenvitec.buzzad.benefit.pop.hover.HoverViewInteractor
import com.zenvitec.buzzad.benefit.pop.message.PopCustomMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopMessageViewFactory
import com.zenvitec.buzzad.benefit.pop.message.PopPedometerMessageView
import com.zenvitec.buzzad.benefit.pop.pedometer.BuzzAdPopPedometer
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerIcon
import com.zenvitec.buzzad.benefit.pop.popmenu.ProgressPopIcon
import com.zenvitec.buzzad.benefit.pop.popmenu.ProgressPopIconParams
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.click.ClickCommandFactory
import com.zenvitec.buzzad.benefit.presentation.click.ContinueListener
import com.zenvitec.buzzad.benefit.presentation.feed.container.FeedContainerType
import com.zenvitec.buzzad.benefit.presentation.feed.navigation.NavigateToFeedCommand
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.lib.BuzzLog

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import io.mattcarroll.hover.HoverView
import io.mattcarroll.hover.r
import io.mattcarroll.hover.s

import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.TimeUnit

/**
 * Primary constructor that takes its collaborators directly. When runInit is false, the lateinit
 * fields stay unset until init() is called, and Kotlin throws on any read of them before that. The
 * RxBus subscriptions are registered either way.
 */
class PopHoverViewController @VisibleForTesting constructor(
    private val context: Context,
    internal val unitId: String,
    private var popParams: PopParams?,
    internal val isInAppPop: Boolean,
    private val hoverViewBase: HoverView,
    private val isAnonymousUsecase: IsAnonymousUsecase,
    internal val clickCommandFactory: ClickCommandFactory,
    runInit: Boolean
) {
    /**
     * Public entry point: reads the AD feature config from the global BuzzAdBenefitBase instance
     * and delegates. The cast to AdConfig fails if that feature config is absent or of another
     * type.
     */
    constructor(
        context: Context,
        unitId: String,
        popParams: PopParams?,
        isInAppPop: Boolean,
        hoverViewBase: HoverView
    ) : this(
        context,
        unitId,
        popParams,
        isInAppPop,
        hoverViewBase,
        BuzzAdBenefitBase.getInstance().config.getFeatureConfig(
            ConfigurableFeature.AD,
            AdConfig::class.java
        ) as AdConfig
    )

    /**
     * Derives the anonymous check and a click command factory bound to this context and unit from
     * AdConfig, and always runs init().
     */
    private constructor(
        context: Context,
        unitId: String,
        popParams: PopParams?,
        isInAppPop: Boolean,
        hoverViewBase: HoverView,
        adConfig: AdConfig
    ): this(
        context,
        unitId,
        popParams,
        isInAppPop,
        hoverViewBase,
        adConfig.isAnonymousUsecase,
        adConfig.clickCommandFactory.with(context, unitId),
        true
    )

    /**
     * Preference-backed store created in init(); it also caches the top window inset used when
     * computing the hide position.
     */
    private lateinit var dataStore: DataStore
    private lateinit var popActionIntentUseCase: PopActionIntentUseCase
    internal lateinit var customPreviewMessageUseCase: CustomPreviewMessageUseCase
    private lateinit var baseRewardManager: BaseRewardManager
    /**
     * Null until init() builds it and again after release(). Most methods use safe calls, so they
     * quietly skip work while it is null.
     */
    private var hoverView: HoverView? = null
    /**
     * Current preview message view. It is replaced on each preview build, passed into every new
     * menu, and cleared after open() and release().
     */
    internal var popMessageView: PopMessageView? = null
    /**
     * Set by buildLineItemPreview from the pop object holder and forwarded to the content activity
     * in open().
     */
    private var nativeArticle: NativeArticle? = null
    /**
     * Posted with a 500 ms delay after a preview message is built. It is always removed before
     * reposting and on open or release, so at most one is pending.
     */
    private lateinit var showPreviewRunnable: Runnable

    /**
     * Optional hook that receives the continuation for opening the feed. When it is set, the feed
     * opens only if and when the hook calls that continuation with a container type.
     */
    private var feedOpenInterceptor: (((FeedContainerType) -> Unit) -> Unit)? = null

    /**
     * Base reward from the last getAvailableBaseReward result, or 0 on error. It is summed with
     * landingReward to choose between an ad preview and an article preview.
     */
    private var baseReward: Int = 0
    private var landingReward: Int = 0

    /**
     * Copied onto every menu built by loadPopMenu; it starts from popParams and is replaced on
     * each show-pop event.
     */
    private var popEventState: PopEventState? = null
    /**
     * Remembered so that a ProgressPopIcon created later by loadPopMenu gets the latest params.
     */
    private var progressPopIconParams: ProgressPopIconParams? = null

    /**
     * Holds the RxBus subscriptions from registerRxBus until release() clears them.
     */
    private val disposables = CompositeDisposable()

    private val eventTracker: PopEventTracker = PopEventTracker(unitId)
    /**
     * Starts from the constructor params and is replaced by handleShowPop. The interactor below
     * receives the initial value at construction and is updated later through setPopEventSession.
     */
    internal var popEventSession: PopEventSession? = popParams?.popEventSession
    internal val customPreviewMessageBIUseCase: CustomPreviewMessageBIUseCase =
        CustomPreviewMessageBIUseCase(eventTracker)

    internal val hoverViewInteractor = HoverViewInteractor(customPreviewMessageBIUseCase, popEventSession)
    /**
     * Registered on the hover view in buildHoverView; its a() callback records a POP_CLOSE_DRAG
     * event with the current session attributes.
     */
    private val exitListener = object : s() {
            override fun a() {
                val attributes = popEventSession?.buildAttributeMap()
                eventTracker.trackEvent(PopEventTracker.EventType.POP_CLOSE_DRAG, PopEventTracker.EventName.POP, attributes)
            }
        }

    /**
     * Runs after all the field initializers above, so eventTracker and hoverViewInteractor already
     * exist when init() and the subscriptions use them.
     */
    init {
        BuzzLog.d(TAG, "PopHoverViewController()")
        this.popEventState = popParams?.popEventState
        if (runInit) {
            init(hoverViewBase)
        }
        registerRxBus()
    }

    /**
     * A new Throwable is created only to capture the current call stack as text. That text is sent
     * as a DEBUG event, so the caller that found hoverView null can be traced.
     */
    private fun reportNullHoverView() {
        val exception = Throwable("debug")
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        exception.printStackTrace(pw)
        val stackTrace = sw.toString()
        val attributes = hashMapOf<String, Any>()
        attributes["stack_trace"] = stackTrace
        eventTracker.trackEvent(
            PopEventTracker.EventType.DEBUG,
            PopEventTracker.EventName.HOVER_VIEW_NULL,
            attributes
        )
    }

    private fun disposeSubscriptions() {
        disposables.clear()
    }

    /**
     * Rebuilds the menu around the current popMessageView. The interaction listener is added even
     * when hoverView is null and the menu cannot be attached.
     */
    private fun updatePopMenu() {
        val popMenu = loadPopMenu(unitId, popMessageView)
        if (hoverView != null) {
            hoverView!!.setMenu(popMenu)
        } else {
            reportNullHoverView()
        }
        hoverViewInteractor.addOnPopInteractionListener(popMenu)
    }

    /**
     * Re-read on every idle callback, so a mode change in the config takes effect without
     * rebuilding the view.
     */
    private fun resolveIdleMode(popConfig: PopConfig): PopConfig.PopIdleMode {
        return popConfig.getCurrentPopIdleMode(context)
    }

    /**
     * Returns null when the unit has no PopConfig; otherwise the view is updated with its own
     * duration before it is returned.
     */
    private fun buildAnonymousMessageView(): PopMessageView? {
        val popConfig = loadPopConfig(unitId)
        if (popConfig != null) {
            val factory = PopMessageViewFactory(context)
            val anonymousMessageView =
                factory.createAnonymousView(popConfig.popAnonymousMessageViewClass)
            anonymousMessageView.updateView(anonymousMessageView.durationInSeconds)
            return anonymousMessageView
        }
        return null
    }

    private fun getMessageViewClass(popMessageView: PopMessageView?): Class<out PopMessageView>? {
        return popMessageView?.javaClass
    }

    // The top inset is cached in the data store once it has been read from the display cutout
    private fun getSystemWindowInsetTop(windowManager: WindowManager): Int? {
        // Non-null results are written to the data store and reused on later calls. A null result
        // is not stored, so it is looked up again on the next call.
        var systemWindowInsetTop: Int? = dataStore.get("buzzad-pop-system-window-inset-top", Int::class.java)
        if (systemWindowInsetTop == null) {
            // Below Android Q the cutout API does not exist, so with nothing cached the result
            // stays null and the caller adds the status bar height instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                systemWindowInsetTop = getSafeInsetTopFromCutout(windowManager)
                if (systemWindowInsetTop != null) dataStore.set(
                    "buzzad-pop-system-window-inset-top",
                    systemWindowInsetTop
                )
            }
        }

        return systemWindowInsetTop
    }

    /**
     * The step count is only logged; each step resets the interactor to IDLE.
     */
    private fun onPedometerStep(pedometerStep: Long) {
        BuzzLog.d(TAG, "pedometerStep = $pedometerStep")
        hoverViewInteractor.notifyPopModeChanged(HoverViewInteractor.PopState.IDLE)
    }

    /**
     * The session and state from the event replace the current ones before showing, so events
     * tracked during this show carry the new session.
     */
    private fun handleShowPop(popParams: PopParams) {
        BuzzLog.d(TAG, "PopControlServiceShowPop")
        popEventSession = popParams.popEventSession
        popEventState = popParams.popEventState
        hoverViewInteractor.setPopEventSession(popParams.popEventSession)
        showPop(popParams)
    }

    /**
     * Message attributes are appended after the base attributes. LinkedHashMap keeps that
     * insertion order, and message keys overwrite equal base keys.
     */
    internal fun trackClick(popParams: PopParams, popConfig: PopConfig?) {
        val attributes =
            LinkedHashMap(eventTracker.buildAttributes(context, popParams, popConfig))
        attributes.putAll(eventTracker.buildMessageAttributes(popMessageView))
        eventTracker.trackEvent(PopEventTracker.EventType.CLICK, getPopEventName(), attributes)
    }

    /**
     * onErrorReturn maps errors from the reward request to 0, so the success consumer runs with
     * baseReward 0. The timeout sits below it: if no result arrives within 1 second, the timeout
     * error goes to MainThreadErrorPoster. That poster still calls onReady on the main thread,
     * with baseReward left unchanged.
     */
    @SuppressLint("CheckResult")
    private fun getAvailableBaseRewardAndExecute(
        popParams: PopParams,
        onReady: (PopParams) -> Unit
    ) {
        BuzzLog.d(TAG, "getAvailableBaseRewardAndExecute")
        getAvailableBaseReward()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .onErrorReturn(ErrorToZeroMapper)
            .timeout(1L, TimeUnit.SECONDS)
            .subscribe(
                Consumer<Int> {
                    baseReward = it

                    onReady(popParams)
                    BuzzLog.d(TAG, "getAvailableBaseReward onSuccess $it")
                },
                MainThreadErrorPoster(this@PopHoverViewController, onReady, popParams)
            )
    }

    /**
     * COLLAPSE rebuilds the menu, shows the icon and refreshes reward state. HIDE publishes a
     * close-button event when the view state is already r.CLOSED and otherwise calls p(). CLOSE
     * calls f(), and other states are ignored.
     */
    private fun handlePopIconState(popIconState: PopIconState) {
        BuzzLog.d(TAG, "PopControlServicePopIconState")
        when (popIconState) {
            PopIconState.COLLAPSE -> {
                BuzzLog.d(TAG, "popControlServicePopIconState PopIconState.COLLAPSE showPopIcon")
                updatePopMenu()
                showPopIcon(hoverView)
                refreshPopState()
            }
            PopIconState.HIDE -> {
                if (hoverView?.getState()?.d() == r.CLOSED) {
                    publishCloseButtonEvent()
                } else {
                    hoverView?.p()
                    BuzzLog.d(
                        TAG,
                        "popControlServicePopIconState PopIconState.HIDE hoverView.hide"
                    )
                }
            }
            PopIconState.CLOSE -> {
                hoverView?.f()
                BuzzLog.d(TAG, "popControlServicePopIconState PopIconState.CLOSE hoverView.close")
            }
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * The params are stored even when the built menu is not a ProgressPopIcon or the params are
     * null, so a later loadPopMenu can use them. The mode is reset to IDLE in every case.
     */
    private fun updateProgressPopIcon(progressPopIconParams: ProgressPopIconParams?) {
        this.progressPopIconParams = progressPopIconParams
        BuzzLog.d(TAG, "progressPopIconParams = $progressPopIconParams")
        val popMenu = loadPopMenu(unitId, popMessageView)
        if (popMenu is ProgressPopIcon && progressPopIconParams != null) {
            popMenu.setProgressPopIconParams(progressPopIconParams)
            hoverView?.setMenu(popMenu)
            hoverViewInteractor.addOnPopInteractionListener(popMenu)
        }
        hoverViewInteractor.notifyPopModeChanged(HoverViewInteractor.PopState.IDLE)
    }

    /**
     * Reports and returns when no view is given. d() is skipped for in-app pops, while g() runs
     * for both kinds.
     */
    internal fun showPopIcon(hoverView: HoverView?) {
        BuzzLog.d(TAG, "showPopIcon()")
        if (hoverView == null) {
            reportNullHoverView()
            return
        }

        if (!isInAppPop) {
            hoverView.d()
        }

        hoverView.g()
    }

    /**
     * let returns Unit when an interceptor exists, so the result is null only when none is set. In
     * that case the feed opens directly in the Pop container.
     */
    private fun interceptFeedOpen(onContinue: (FeedContainerType) -> Unit) {
        val interceptResult = feedOpenInterceptor?.let { it(onContinue) }
        if (interceptResult == null) {
            onContinue(FeedContainerType.Pop)
        }
    }

    /**
     * The menu is rebuilt before the icon is shown. The content activity interface is installed
     * with this call's showMessagePreview flag, replacing any installed earlier.
     */
    private fun showPopWithPreview(showMessagePreview: Boolean, popParams: PopParams) {
        updatePopMenu()

        setContentActivityInterface(showMessagePreview, popParams)
        showPopIcon(hoverView)
        refreshPopState()
    }

    private fun getPopEventName(): PopEventTracker.EventName {
        return if (isInAppPop) PopEventTracker.EventName.INAPP_POP
        else PopEventTracker.EventName.POP
    }

    /**
     * Returns null when the display has no cutout, and the caller then caches nothing.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun getSafeInsetTopFromCutout(windowManager: WindowManager): Int? {
        val display = windowManager.defaultDisplay
        val displayCutout = display.cutout
        return displayCutout?.safeInsetTop
    }

    /**
     * Proceeds only when the view state is r.COLLAPSED. It builds the message view, rebuilds the
     * menu around it, records impression data for custom messages and schedules
     * showPreviewRunnable. If the builder returns null, the menu is still rebuilt but no preview
     * is scheduled.
     */
    private fun showPopPreviewMessage(popParams: PopParams) {
        BuzzLog.d(TAG, "showPopPreviewMessage")

        if (hoverView?.getState()?.d() != r.COLLAPSED) {
            BuzzLog.d(
                TAG,
                "showPopPreviewMessage called but HoverViewStateType is not COLLAPSED. Do not show pop preview message"
            )
            return
        }

        val showPreview = popParams.showPreview
        val showMessagePreview = popParams.showCustomPreviewMessage
        val isAnonymous = isAnonymousUsecase.execute()

        val customPreviewMessage = customPreviewMessageUseCase.message
        popMessageView =
            buildPopMessageView(
                showPreview,
                showMessagePreview,
                isAnonymous,
                customPreviewMessage,
                unitId
            )

        showPopWithPreview(showMessagePreview, popParams)

        popMessageView?.let {
            hoverViewInteractor.addOnPreviewInteractionListener(it)
            // Last-shown time and impression count are kept only for custom messages.
            if (popMessageView is PopCustomMessageView) {
                customPreviewMessageUseCase.setLastShownTime(System.currentTimeMillis())
                customPreviewMessageUseCase.increaseImpressionCount()
            }

            hoverView?.run {
                val view = this
                // Removing first keeps repeated calls from stacking several pending previews.
                view.removeCallbacks(showPreviewRunnable)
                view.postDelayed(showPreviewRunnable, 500L)
            }
        }
    }

    private fun trackShowEvent(popParams: PopParams, popConfig: PopConfig?) {
        val attributes =
            LinkedHashMap(eventTracker.buildAttributes(context, popParams, popConfig))
        eventTracker.trackEvent(PopEventTracker.EventType.SHOW, getPopEventName(), attributes)
    }

    /**
     * Installs the callbacks the interactor uses. close publishes PopContentActivityFinish. open
     * runs the click command and, once that continues, tracks the click and opens content.
     */
    private fun setContentActivityInterface(showMessagePreview: Boolean, popParams: PopParams) {
        hoverViewInteractor.setContentActivityInterface(object :
            HoverViewInteractor.ContentActivityInterface {
            override fun close() {
                finishContentActivity()
            }

            override fun open(stateType: r) {
                clickCommandFactory.getClickCommand(object : ContinueListener {
                    override fun onContinue() {
                        // The custom landing URL is used only when the custom message preview was
                        // enabled and the tap came in state r.PREVIEWED; reading it also
                        // increments the click count. In every other case landingUrl is null.
                        val landingUrl =
                            if (showMessagePreview && stateType == r.PREVIEWED) {
                                customPreviewMessageUseCase.landingUrl.also {
                                    customPreviewMessageUseCase.increaseClickCount()
                                }
                            } else null

                        trackClick(popParams, loadPopConfig(unitId))
                        this@PopHoverViewController.open(
                            stateType,
                            landingUrl,
                            unitId,
                            popParams.entryPoint
                        )
                    }
                }).execute()
            }
        })
    }

    /**
     * getIdentifier returns 0 when the resource does not exist, which gives a height of 0.
     */
    private fun getStatusBarHeight(): Int {
        val statusBarHeightId: Int = context.resources
            .getIdentifier("status_bar_height", "dimen", "android")
        return if (statusBarHeightId > 0) {
            context.resources.getDimensionPixelSize(statusBarHeightId)
        } else {
            0
        }
    }

    /**
     * Anonymous users get a preview right away with no reward lookup. Other users get one only
     * when showPreview is set, after the base reward has been fetched so the preview can reflect
     * it; otherwise nothing is shown.
     */
    private fun showPopPreviewMessageIfNeeded(popParams: PopParams) {
        BuzzLog.d(TAG, "showPopPreviewMessageIfNeeded")
        if (isAnonymousUsecase.execute()) {
            showPopPreviewMessage(popParams)
        } else if (popParams.showPreview) {
            getAvailableBaseRewardAndExecute(popParams, this::showPopPreviewMessage)
        }
    }

    /**
     * Returns -1 when the list is empty or every milestone is rewarded.
     */
    private fun getFirstUnrewardedMilestoneIndex(): Int {
        val milestones = BuzzAdPopPedometer.getMilestones()
        for ((index, milestone) in milestones.withIndex()) {
            if (!milestone.rewarded) {
                return index
            }
        }
        return -1
    }

    private fun refreshPopState() {
        updatePopState()
    }

    /**
     * REWARD_READY when either the base or the landing reward is positive, IDLE otherwise.
     */
    private fun updatePopState() {
        if (hasReward()) {
            hoverViewInteractor.notifyPopModeChanged(HoverViewInteractor.PopState.REWARD_READY)
        } else {
            hoverViewInteractor.notifyPopModeChanged(HoverViewInteractor.PopState.IDLE)
        }
    }

    /**
     * Compares the steps walked since the previous milestone with the configured percentage of the
     * gap to the next unrewarded milestone. Example: milestones at 1000 (rewarded) and 3000, 2200
     * steps, threshold 50: 1200 >= 2000 * 50 / 100 = 1000, so the result is true. With index 0 the
     * previous step counts as 0; with -1 both lookups are null and the result is false.
     */
    private fun isPedometerThresholdReached(): Boolean {
        val milestones = BuzzAdPopPedometer.getMilestones()

        val notRewardedFirstMilestoneIndex = getFirstUnrewardedMilestoneIndex()
        val prevUnlockedMilestone = milestones.getOrNull(notRewardedFirstMilestoneIndex - 1)
        val notUnlockedMilestone = milestones.getOrNull(notRewardedFirstMilestoneIndex)

        notUnlockedMilestone?.let { notUnlockedMilestone ->
            val accStepFromPrevStep = BuzzAdPopPedometer.getStepCount() - (prevUnlockedMilestone?.step ?: 0L)
            val totalRemainingStepToNextMilestone =
                notUnlockedMilestone.step - (prevUnlockedMilestone?.step ?: 0L)

            val popConfig = BuzzAdBenefitBase.getInstance().config.getUnitConfig(
                unitId,
                PopConfig::class.java
            )

            // A missing config or threshold makes the threshold 0, so any non-negative progress
            // passes.
            return accStepFromPrevStep.toFloat() >= totalRemainingStepToNextMilestone.toFloat() *
                    (popConfig?.pedometerConfig?.pedometerMessageViewVisibleThreshold ?: 0f) / 100
        }
        return false
    }

    private fun hasRewardableMilestone(): Boolean {
        return BuzzAdPopPedometer.getRewardableMilestone() != null
    }

    /**
     * Sent from onHidden and from the HIDE state when the view is already closed.
     */
    internal fun publishCloseButtonEvent() {
        RxBus.publish(PopContentActivityCloseButton())
    }

    @VisibleForTesting
    fun buildBaseRewardManager(): BaseRewardManager {
        return BuzzAdBenefitBase.getInstance().benefitBaseComponent.baseRewardManager()
    }

    /**
     * The repository is built from the data store, so init() must assign dataStore before calling
     * this.
     */
    @VisibleForTesting
    fun buildCustomPreviewMessageUseCase(unitId: String): CustomPreviewMessageUseCase {
        val repository = com.zenvitec.buzzad.benefit.pop.domain.Injection.getCustomPreviewMessageRepository(
            dataStore, PopRemoteConfig.getInstance()
        )
        return CustomPreviewMessageUseCase(unitId, repository)
    }

    /**
     * Throws IllegalStateException if the unit has no PopConfig. Otherwise it sets the idle
     * action, idle time, exit listener and state listener on hoverViewBase, hands the view to the
     * interactor and returns the same instance.
     */
    @VisibleForTesting
    fun buildHoverView(unitId: String?, hoverViewBase: HoverView): HoverView {
        BuzzLog.d(TAG, "buildHoverView()")
        val popConfig = BuzzAdBenefitBase.getInstance().config.getUnitConfig(
            unitId,
            PopConfig::class.java
        )

        if (popConfig == null) {
            throw IllegalStateException("Add PopConfig to BuzzAdBenefit")
        } else {
            hoverViewBase.setIdleAction(object : HoverView.g_2() {
                // TRANSLUCENT fades the target to alpha 0.4, and INVISIBLE calls f() on the base
                // view; each records its own event. Other modes do nothing here.
                override fun changeState(target: View?) {
                    if (PopConfig.PopIdleMode.TRANSLUCENT == resolveIdleMode(popConfig)) {
                        target?.alpha = 0.4f

                        val attributes = popEventSession?.buildAttributeMap()
                        eventTracker.trackEvent(
                            PopEventTracker.EventType.POP_CHANGE_TRANSLUCENT,
                            PopEventTracker.EventName.POP,
                            attributes
                        )
                    } else if (PopConfig.PopIdleMode.INVISIBLE == resolveIdleMode(popConfig)) {
                        BuzzLog.d(
                            TAG,
                            "PopConfig.PopIdleMode.INVISIBLE changeState hoverView.close()"
                        )
                        hoverViewBase.f()

                        val attributes = popEventSession?.buildAttributeMap()
                        eventTracker.trackEvent(
                            PopEventTracker.EventType.POP_CHANGE_INVISIBLE,
                            PopEventTracker.EventName.POP,
                            attributes
                        )
                    }
                }

                // Only translucent mode changed the alpha, so only that mode restores it to 1.
                override fun restoreState(target: View?) {
                    if (PopConfig.PopIdleMode.TRANSLUCENT == resolveIdleMode(popConfig)) {
                        target?.alpha = 1f
                    }
                }
            })

            // In-app pops use the HoverView.D constant instead of the configured idle time.
            if (isInAppPop) {
                hoverViewBase.setIdleTimeInMillis(HoverView.D)
            } else {
                hoverViewBase.setIdleTimeInMillis(popConfig.idleTimeInMillis)
            }

            hoverViewBase.setOnExitListener(exitListener)
            hoverViewBase.c(object : HoverView.f_2() {
                override fun onCollapsed() {
                    // Clear message countdown
                    popMessageView?.clearMessageCountdown()
                }

                // Collapse-on-dock is turned off, and z() runs only for pops outside the app.
                override fun onClosed() {
                    BuzzLog.d(TAG, "onClosed hoverView.removeFromWindow()")
                    hoverViewInteractor.setCollapseOnDocked(false)
                    if (!isInAppPop) {
                        hoverViewBase.z()
                    }
                    // Clear message countdown
                    popMessageView?.clearMessageCountdown()
                }

                // When the countdown ends, the icon is shown again on the base view and a
                // countdown-close event is tracked. The show event is tracked as soon as the
                // countdown starts.
                override fun onPreviewed() {
                    popMessageView?.let {
                        it.startMessageCountdown(object : PopMessageView.OnCountdownListener {
                            override fun onFinish() {
                                BuzzLog.d(TAG, "onPreviewed showPopIcon")
                                showPopIcon(hoverViewBase)
                                customPreviewMessageBIUseCase.trackPopCloseCountdownEvent(
                                    popMessageView,
                                    popEventSession
                                )
                            }
                        })

                        customPreviewMessageBIUseCase.trackShowEvent(it, popEventSession)
                    }
                }

                // Publishes a close-button event so subscribers can react when the view is hidden.
                override fun onHidden() {
                    BuzzLog.d(TAG, "onHidden")
                    publishCloseButtonEvent()
                    popMessageView?.clearMessageCountdown()
                }
            })

            hoverViewInteractor.setHoverView(hoverViewBase)

            return hoverViewBase
        }
    }

    /**
     * Returns an ad preview carrying the reward when the combined reward is positive; otherwise it
     * falls back to an article from the pop object holder. Returns null without a PopConfig,
     * without an article, or when the factory returns null. In the article branch, nativeArticle
     * is replaced, possibly with null, and open() later forwards it.
     */
    @VisibleForTesting
    fun buildLineItemPreview(unitId: String): PopMessageView? {
        var lineItemPreview: PopMessageView? = null
        val popConfig = loadPopConfig(unitId)
        if (popConfig != null) {
            val reward = getReward()
            BuzzLog.d(TAG, "buildLineItemPreview() reward = $reward")
            // Example: base 0 and landing 30 give a reward of 30 and an ad view showing 30. With
            // both at 0, the article branch runs.
            if (hasReward() && reward > 0) {
                val adLineItemPreview =
                    PopMessageViewFactory(context).createAdView(popConfig.popAdMessageViewClass)
                adLineItemPreview?.setReward(reward)
                lineItemPreview = adLineItemPreview
            } else {
                val popObject = Injection.providePopObjectHolder().get(
                    unitId
                )
                nativeArticle = popObject?.nativeArticle
                BuzzLog.d(TAG, "buildLineItemPreview() nativeArticle = $nativeArticle")
                val article = nativeArticle
                if (article != null) {
                    val articleLineItemPreview = PopMessageViewFactory(context)
                        .createArticleView(popConfig.popArticleMessageViewClass)
                    articleLineItemPreview?.setArticle(article)
                    lineItemPreview = articleLineItemPreview
                }
            }
        }
        return lineItemPreview
    }

    /**
     * Relies on customPreviewMessageUseCase, so init() must have run.
     */
    @VisibleForTesting
    fun buildMessagePreview(message: String): PopMessageView {
        BuzzLog.d(TAG, "buildMessagePreview() message = $message")
        return PopMessageViewFactory(context).createCustomMessageView().apply {
            this.message = message
            loadIcon(customPreviewMessageUseCase.iconUrl)
        }
    }

    /**
     * Repeats the milestone check of shouldShowPedometerMessageView, so a direct call still
     * returns null when no milestone is rewardable and the threshold is not reached.
     */
    @VisibleForTesting
    fun buildPedometerMessageView(pedometerMessageViewClass: Class<out PopPedometerMessageView>): PopMessageView? {
        BuzzLog.d(TAG, "buildPedometerMessageView()")

        if (hasRewardableMilestone() || isPedometerThresholdReached()) {
            return PopMessageViewFactory(context).createPedometerView(pedometerMessageViewClass)
                .apply {
                    setPedometerInfo(
                        currentStep = BuzzAdPopPedometer.getStepCount(),
                        targetMilestone = BuzzAdPopPedometer.getTargetMilestone(),
                        rewardableMilestone = BuzzAdPopPedometer.getRewardableMilestone()
                    )
                }
        }
        return null
    }

    /**
     * Order of precedence: anonymous users get the anonymous view. With showPreview, a non-empty
     * custom message wins when showMessagePreview is set, then the pedometer view, then an ad or
     * article line item. Without showPreview, a non-anonymous user gets null. Example: showPreview
     * and showMessagePreview true with a null message falls through to the pedometer check.
     */
    @VisibleForTesting
    fun buildPopMessageView(
        showPreview: Boolean,
        showMessagePreview: Boolean,
        isAnonymous: Boolean,
        message: String?,
        unitId: String
    ): PopMessageView? {
        BuzzLog.d(TAG, "buildPopMessageView() message = $message")
        return if (isAnonymous) {
            buildAnonymousMessageView()
        } else if (showPreview) {
            val popConfig = loadPopConfig(unitId)
            val pedometerMessageViewClassOrNull =
                popConfig?.pedometerConfig?.pedometerMessageViewClass
            when {
                showMessagePreview && message != null && message.isNotEmpty() -> buildMessagePreview(
                    message
                )
                shouldShowPedometerMessageView(pedometerMessageViewClassOrNull) -> {
                    // shouldShowPedometerMessageView returns false for a null class, so the
                    // non-null assertion holds on this branch.
                    buildPedometerMessageView(pedometerMessageViewClassOrNull!!)
                }
                else -> {
                    buildLineItemPreview(unitId)
                }
            }
        } else null
    }

    @VisibleForTesting
    fun finishContentActivity() {
        RxBus.publish(PopContentActivityFinish())
    }

    /**
     * The manager is cleared before each request, and the Single succeeds when the listener fires.
     * Nothing here signals an error, so a missing callback is handled only by the caller's
     * timeout.
     */
    @VisibleForTesting
    fun getAvailableBaseReward(): Single<Int> {
        return Single.create<Int> { emitter ->
            baseRewardManager.clear()
            baseRewardManager.getAvailableFeedBaseReward(unitId,
                object : BaseRewardManager.BaseRewardListener {
                    override fun onBaseRewardLoaded(baseReward: Int) {
                        emitter.onSuccess(baseReward)
                    }
                })
        }
    }

    /**
     * Preferences are scoped by the app id from the global BuzzAdBenefitBase core.
     */
    @VisibleForTesting
    fun getDataStore(): PreferenceStore {
        return PreferenceStore(context, BuzzAdBenefitBase.getInstance().core.appId)
    }

    /**
     * Starts from the display size and moves left by the close-button X offset and up by an
     * adjusted Y offset. In-app pops subtract the status bar height; other pops add it when no top
     * inset is known or the inset is negative. Example: 1080x2340, offsets 100 and 200, status bar
     * 60 give (980, 2200) in-app, (980, 2080) outside with no inset and (980, 2140) outside with
     * an inset.
     */
    @VisibleForTesting
    fun getHoverViewPositionToHide(): Point {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val windowSize = Point()
        windowManager.defaultDisplay.getSize(windowSize)
        BuzzLog.d(
            TAG,
            "getHoverViewPositionToHide windowSize.x = ${windowSize.x}, windowSize.y = ${windowSize.y}"
        )
        val closeButtonOffsetX =
            context.resources.getDimensionPixelSize(R.dimen.bz_pop_close_button_offset_x)
        val closeButtonOffsetY =
            context.resources.getDimensionPixelSize(R.dimen.bz_pop_close_button_offset_y)
        var calculatedOffsetY = closeButtonOffsetY
        // Read for in-app pops as well, so any call may fill the cached inset.
        val systemWindowInsetTop = getSystemWindowInsetTop(windowManager)
        if (isInAppPop) {
            calculatedOffsetY -= getStatusBarHeight()
        } else if (systemWindowInsetTop == null || systemWindowInsetTop < 0) {
            calculatedOffsetY += getStatusBarHeight()
        }
        BuzzLog.d(TAG, "getHoverViewPositionToHide calculatedOffsetY = $calculatedOffsetY")
        windowSize.offset(-closeButtonOffsetX, -calculatedOffsetY)
        return windowSize
    }

    @VisibleForTesting
    fun getReward(): Int {
        BuzzLog.d(
            TAG,
            "getReward() getBaseReward = " + getBaseReward() + ", getLandingReward = " + getLandingReward()
        )
        // Example: a base of 20 and a landing of 30 give 50.
        return getBaseReward() + getLandingReward()
    }

    @VisibleForTesting
    fun hasBaseReward(): Boolean {
        return getBaseReward() > 0
    }

    @VisibleForTesting
    fun hasLandingReward(): Boolean {
        return getLandingReward() > 0
    }

    @VisibleForTesting
    fun hasReward(): Boolean {
        // True when either part is positive, even if the other is negative.
        return hasBaseReward() || hasLandingReward()
    }

    fun getBaseReward(): Int {
        return baseReward
    }

    fun setBaseReward(baseReward: Int) {
        this.baseReward = baseReward
    }

    fun getLandingReward(): Int {
        return landingReward
    }

    fun setLandingReward(landingReward: Int) {
        this.landingReward = landingReward
    }

    fun getProgressPopIconParams(): ProgressPopIconParams? {
        return progressPopIconParams
    }

    fun setProgressPopIconParams(progressPopIconParams: ProgressPopIconParams?) {
        this.progressPopIconParams = progressPopIconParams
    }

    /**
     * The data store must exist before the preview-message use case is built, and the hover view
     * is built before the runnable that reads it. The runnable reads hoverView when it runs, not
     * when it is created, so after release() it does nothing.
     */
    @VisibleForTesting
    fun init(hoverViewBase: HoverView) {
        BuzzLog.d(TAG, "init()")
        dataStore = getDataStore()
        popActionIntentUseCase = PopActionIntentUseCase(eventTracker)
        customPreviewMessageUseCase = buildCustomPreviewMessageUseCase(unitId)
        baseRewardManager = buildBaseRewardManager()
        hoverView = buildHoverView(unitId, hoverViewBase)
        showPreviewRunnable =
            Runnable {
                val activeHoverView = hoverView
                activeHoverView?.x()
                BuzzLog.d(TAG, "showPreviewRunnable hoverView.preview")
            }
    }

    /**
     * Returns true for a null or empty unit id, a missing PopConfig, or a null hoverView; the last
     * case covers both a skipped init() and a released controller.
     */
    @SuppressLint("AndroidLogIssue")
    @VisibleForTesting
    fun isNotReady(unitId: String?): Boolean {
        if (unitId == null || unitId.isEmpty()) {
            Log.e(TAG, "isNotReady() unitId is empty")
            return true
        }
        val popConfig = loadPopConfig(
            unitId
        )
        if (popConfig == null) {
            Log.e(TAG, "isNotReady() invalid popConfig")
            return true
        }
        if (hoverView == null) {
            Log.e(TAG, "isNotReady() view is gone")
            return true
        }
        return false
    }

    @VisibleForTesting
    fun loadPopConfig(unitId: String?): PopConfig? {
        return BuzzAdBenefitBase.getInstance().config.getUnitConfig(
            unitId,
            PopConfig::class.java
        )
    }

    /**
     * When the pedometer is active, a PedometerIcon is always used. Otherwise a configured
     * popIconClass is created by reflection through a (Context, String, PopMessageView)
     * constructor. Reflection failures are logged and the default PopMenu is used instead. Every
     * result gets the current popEventState.
     */
    @VisibleForTesting
    fun loadPopMenu(unitId: String?, popMessageView: PopMessageView?): PopMenu {
        val popMenu: PopMenu = if (BuzzAdPopPedometer.isActivated()) {
            PedometerIcon(context, unitId, popMessageView)
        } else {
            var customPopMenu: PopMenu? = null
            val popConfig = loadPopConfig(unitId)
            try {
                if (popConfig != null) {
                    val popIconClass: Class<out PopMenu>? = popConfig.popIconClass
                    if (popIconClass != null) {
                        val constructor = popIconClass.getDeclaredConstructor(
                            *arrayOf(
                                Context::class.java,
                                String::class.java,
                                PopMessageView::class.java
                            )
                        )
                        if (constructor != null) {
                            customPopMenu = constructor.newInstance(context, unitId, popMessageView) as PopMenu?
                        }
                    }
                }
                // A progress icon built here is given the stored params and attached to the view
                // at once; callers such as updatePopMenu then attach the returned menu again.
                if (customPopMenu is ProgressPopIcon) {
                    val params = progressPopIconParams
                    if (params != null) {
                        customPopMenu.setProgressPopIconParams(params)
                        hoverView?.setMenu(customPopMenu)
                        hoverViewInteractor.addOnPopInteractionListener(customPopMenu)
                    }
                }
            } catch (e: NoSuchMethodException) {
                BuzzLog.e(TAG, "NoSuchMethodException", e)
            } catch (e: InstantiationException) {
                BuzzLog.e(TAG, "InstantiationException", e)
            } catch (e: IllegalAccessException) {
                BuzzLog.e(TAG, "IllegalAccessException", e)
            } catch (e: InvocationTargetException) {
                BuzzLog.e(TAG, "InvocationTargetException", e)
            }
            customPopMenu ?: PopMenu(context, unitId, popMessageView)
        }

        popMenu.popEventState = popEventState
        return popMenu
    }

    /**
     * The pending preview is cancelled only once the interceptor lets the open continue. Pop opens
     * the content activity with the message view class, article and session. FullScreen navigates
     * to the configured feed unit and does nothing if none is set. popMessageView is cleared for
     * any container.
     */
    @VisibleForTesting
    fun open(
        stateType: r,
        landingUrl: String?,
        unitId: String,
        entryPoint: EntryPoint?
    ) {
        interceptFeedOpen { container ->
            hoverView?.removeCallbacks(showPreviewRunnable)
            if (container == FeedContainerType.Pop) {
                popActionIntentUseCase.open(
                    context,
                    stateType,
                    unitId,
                    landingUrl,
                    getMessageViewClass(popMessageView),
                    nativeArticle,
                    popEventSession,
                    entryPoint
                )
            } else if (container == FeedContainerType.FullScreen) {
                loadPopConfig(unitId)?.feedUnitId?.let { feedUnitId ->
                    val navigateToFeedCommand = NavigateToFeedCommand(feedUnitId)

                    entryPoint?.let {
                        navigateToFeedCommand.setEntryPoint(it)
                    }

                    navigateToFeedCommand.execute(context)
                }
            }

            popMessageView = null
        }
    }

    /**
     * Goes through the click command first; the URI is passed on as the landing URL string, or as
     * null.
     */
    @VisibleForTesting
    fun openContentActivity(
        stateType: r,
        uri: Uri?,
        unitId: String,
        entryPoint: EntryPoint?
    ) {
        clickCommandFactory.getClickCommand(object : ContinueListener {
            override fun onContinue() {
                this@PopHoverViewController.open(
                    stateType,
                    uri?.toString(),
                    unitId,
                    entryPoint
                )
            }
        }).execute()
    }

    /**
     * Each subscription logs errors instead of rethrowing them, and all four stay in disposables
     * until release() clears them.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun registerRxBus() {
        com.zenvitec.lib.rxbus.RxBus.register(
            PopControlServicePopIconState::class.java
        )
            .subscribe(
                Consumer { state ->
                    handlePopIconState(state.state)
                },
                Consumer { throwable ->
                    BuzzLog.d(TAG, throwable)
                }
            )
            .let { disposables.add(it) }

        com.zenvitec.lib.rxbus.RxBus.register(
            PopControlServiceShowPop::class.java
        )
            .subscribe(
                Consumer { log ->
                    handleShowPop(log.popParams)
                },
                Consumer { throwable ->
                    BuzzLog.d(TAG, throwable)
                }
            )
            .let { disposables.add(it) }

        com.zenvitec.lib.rxbus.RxBus.register(PedometerStepEvent::class.java)
            .subscribe(
                Consumer { pedometerStepEvent ->
                    onPedometerStep(pedometerStepEvent.count)
                },
                Consumer { throwable ->
                    BuzzLog.d(TAG, throwable)
                }
            )
            .let { disposables.add(it) }

        com.zenvitec.lib.rxbus.RxBus.register(UpdateProgressPopIconParams::class.java)
            .subscribe(
                Consumer { params ->
                    updateProgressPopIcon(params.progressPopIconParams)
                },
                Consumer { throwable ->
                    BuzzLog.d(TAG, throwable)
                }
            )
            .let { disposables.add(it) }
    }

    /**
     * Cancels the pending preview and calls f() before nulling the view; afterward isNotReady
     * returns true, so showPop does nothing. baseRewardManager is lateinit, so calling this when
     * init() never ran throws.
     */
    fun release() {
        BuzzLog.d(TAG, "release()")

        hoverView?.run {
            removeCallbacks(showPreviewRunnable)

            BuzzLog.d(TAG, "onDestroy hoverView.close()")
            f()
        }

        disposeSubscriptions()
        hoverViewInteractor.onDestroy()
        popMessageView = null
        hoverView = null
        baseRewardManager.clear()
    }

    /**
     * Replaces any earlier interceptor, and the interceptor is consulted on each open().
     */
    fun setFeedOpenInterceptor(feedOpenInterceptor: ((FeedContainerType) -> Unit) -> Unit) {
        this.feedOpenInterceptor = feedOpenInterceptor
    }

    @VisibleForTesting
    fun shouldShowPedometerMessageView(pedometerMessageViewClass: Class<out PopPedometerMessageView>?): Boolean {
        return BuzzAdPopPedometer.isActivated() &&
                pedometerMessageViewClass != null &&
                (hasRewardableMilestone() || isPedometerThresholdReached())
    }

    /**
     * Does nothing when the view is missing or no params were given at construction.
     */
    fun showPop() {
        if (hoverView != null && popParams != null) {
            showPop(popParams!!)
        }
    }

    /**
     * Stops when the controller is not ready, or when the view state is r.HIDDEN, which is tracked
     * as a DEBUG event. Otherwise it tracks the show, sets the landing reward from totalReward,
     * sets the hide position and shows the icon. It then closes any open content activity and may
     * build a preview. If openFeed is set, it opens content in the r.COLLAPSED state.
     */
    @VisibleForTesting
    fun showPop(popParams: PopParams) {
        if (isNotReady(unitId)) {
            BuzzLog.e(TAG, "Insufficient params. fail to show pop")
            return
        }

        if (hoverView?.getState()?.d() == r.HIDDEN) {
            eventTracker.trackEvent(PopEventTracker.EventType.DEBUG, PopEventTracker.EventName.POP_STATE_HIDDEN)
            BuzzLog.d(
                TAG,
                "showPop called but hoverView state hidden (PopContentActivity is open)"
            )
            return
        }

        trackShowEvent(popParams, loadPopConfig(unitId))

        hoverView = hoverView ?: buildHoverView(unitId, hoverViewBase)

        setLandingReward(popParams.totalReward)

        hoverView?.setPositionToHide(getHoverViewPositionToHide())

        // Installs the content interface with showMessagePreview false; showPopPreviewMessage
        // later reinstalls it with the real flag.
        showPopWithPreview(false, popParams)

        finishContentActivity()

        showPopPreviewMessageIfNeeded(popParams)

        if (popParams.openFeed) {
            openContentActivity(r.COLLAPSED, popParams.uri, unitId, popParams.entryPoint)
        }
    }

    companion object {
        const val TAG = "PopHoverViewController"
    }

    /**
     * Turns any error from the reward request into a reward of 0.
     */
    private object ErrorToZeroMapper : Function<Throwable, Int> {
        override fun apply(t: Throwable): Int {
            return 0
        }
    }

    /**
     * Receives errors that reach the subscriber, such as the 1 second timeout, which RxJava
     * signals off the main thread by default. It posts the handling to the main looper so onReady
     * runs on the main thread.
     */
    private class MainThreadErrorPoster(
        private val controller: PopHoverViewController,
        val onReady: (PopParams) -> Unit,
        val popParams: PopParams
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Handler(Looper.getMainLooper()).post(
                MainThreadErrorRunnable(this@MainThreadErrorPoster, t)
            )
        }
    }

    /**
     * Logs the failure and continues the show flow with the params held by the poster, so a failed
     * or slow reward lookup still leads to the preview step.
     */
    private class MainThreadErrorRunnable(
        private val errorPoster: MainThreadErrorPoster,
        private val t: Throwable
    ) : Runnable {
        override fun run() {
            BuzzLog.d(TAG, "getAvailableBaseReward failed onFail ", t)

            errorPoster.onReady(errorPoster.popParams)
        }
    }
}
