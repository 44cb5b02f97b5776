/*
 * Shows a feed screen for a unit id taken from the launching intent or its URI, and finishes at
 * once when there is none. onCreate wires the injected config, the toolbar, a FeedViewModel, the
 * layout-declared feed fragment, the close button, the utility layout, event tracking and
 * event-bus subscriptions, and later lifecycle callbacks publish icon states (HIDE on start,
 * COLLAPSE on stop, CLOSE on screen off). Closing goes through onCloseRequested, which either
 * finishes directly or first opens an exit interstitial for result, and a RESULT_OK from that
 * interstitial finishes the screen. The root container is sized and rotated by hand for each
 * display rotation, using the status bar height or, on Android P and later, the top window inset
 * once both it and the cutout state are known. The toolbar slides away and back as the feed
 * scrolls, with distances taken from its measured height.
 */
package com.zenvitec.buzzad.benefit.pop;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.core.ad.ClickUrlBuilder;
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore;
import com.zenvitec.buzzad.benefit.core.models.Creative;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal;
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession;
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker;
import com.zenvitec.buzzad.benefit.pop.di.PopUnitId;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopContentActivityCloseButton;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopContentActivityFinish;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServicePopIconState;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopIconState;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopNavigateToPedometer;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopNavigateToPedometerHistory;
import com.zenvitec.buzzad.benefit.pop.eventbus.RxBus;
import com.zenvitec.buzzad.benefit.pop.feedutility.DefaultPopUtilityLayoutHandler;
import com.zenvitec.buzzad.benefit.pop.feedutility.PopUtilityLayoutHandler;
import com.zenvitec.buzzad.benefit.pop.feedutility.PopUtilityLayoutHandlerFactory;
import com.zenvitec.buzzad.benefit.pop.navigation.PopNavigator;
import com.zenvitec.buzzad.benefit.pop.pedometer.BuzzAdPopPedometer;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerStateUseCase;
import com.zenvitec.buzzad.benefit.pop.permission.OverlayPermissionUseCase;
import com.zenvitec.buzzad.benefit.pop.potto.PottoStateUseCase;
import com.zenvitec.buzzad.benefit.pop.toolbar.DefaultPopToolbarHolder;
import com.zenvitec.buzzad.benefit.pop.toolbar.PopMenuItemType;
import com.zenvitec.buzzad.benefit.pop.toolbar.PopToolbarHolder;
import com.zenvitec.buzzad.benefit.presentation.Launcher;
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle;
import com.zenvitec.buzzad.benefit.presentation.bi.FeedActivityEventTracker;
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;
import com.zenvitec.buzzad.benefit.presentation.click.ContinueListener;
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor;
import com.zenvitec.buzzad.benefit.presentation.feed.CardViewLandingFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory;
import com.zenvitec.buzzad.benefit.presentation.feed.adninterstitial.FeedInterstitialDialog;
import com.zenvitec.buzzad.benefit.presentation.feed.adninterstitial.FeedInterstitialExhibitor;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbarHolder;
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel;
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint;
import com.zenvitec.lib.BuzzLog;
import com.google.android.material.appbar.AppBarLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import javax.inject.Inject;

public class PopContentActivity extends AppCompatActivity implements FeedFragment.FeedEventListener,
        FeedInterstitialExhibitor {
    public static final String EXTRA_DATA =
            "com.zenvitec.buzzad.benefit.pop.PopContentActivity" + ".EXTRA_DATA";

    public static final String EXTRA_POP_EVENT_SESSION =
            "com.zenvitec.buzzad.benefit.pop"
                    + ".PopContentActivity.EXTRA_POP_EVENT_SESSION";
    /**
     * getUnitId looks here first; only when this extra is absent does it fall back to the
     * "unit_id" query parameter of the intent data.
     */
    public static final String EXTRA_UNIT_ID =
            "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_UNIT_ID";
    /**
     * Read in onResume and removed from the intent once seen, so the landing click runs at most
     * once per launching intent even across later resumes.
     */
    public static final String EXTRA_SHOW_LANDING ="com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_SHOW_LANDING";
    public static final String EXTRA_POP_ENTRY_POINT = "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_POP_ENTRY_POINT";
    /**
     * The extra must hold a Class object itself; a class name string or any other serializable
     * value fails the instanceof check and the default handler is used.
     */
    public static final String EXTRA_UTILITY_HANDLER_CLASS =
            "com.zenvitec.buzzad.benefit.pop.PopContentActivity" + ".EXTRA_UTILITY_HANDLER_CLASS";
    /**
     * Drawable resource id for the close button image; when absent, the default pop icon drawable
     * is shown.
     */
    public static final String EXTRA_CLOSE_BUTTON_RESOURCE_ID =
            "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_CLOSE_BUTTON_RESOURCE_ID";

    private static final String TAG = "PopContentActivity";

    /**
     * Passed to the overlay permission request on every onResume and matched in onActivityResult;
     * the exit interstitial uses request code 32400, so the two results never collide.
     */
    public static final int REQUEST_CODE_OVERLAY_PERMISSION = 201;

    @Inject
    PopConfig popConfig;

    @Inject
    PedometerStateUseCase pedometerStateUseCase;

    @Inject
    PottoStateUseCase pottoStateUseCase;

    /**
     * Injected unit id, handed to PopNavigator for deep links; it is separate from the value
     * getUnitId reads from the intent.
     */
    @PopUnitId
    @Inject String popUnitId;

    @Inject
    PopEventTracker popEventTracker;

    /**
     * Set by initFeedFragment; setupFeedHeaderAnimation looks the fragment up again by id rather
     * than reading this field.
     */
    private FeedFragment feedFragment;

    /**
     * Hidden on every onStart and made visible again only when a PopContentActivityCloseButton
     * event arrives on the bus.
     */
    private ImageView closeButton;
    /**
     * Stays null when onCreate finishes early for a missing unit id, which is why onDestroy checks
     * it before unregistering.
     */
    private BroadcastReceiver screenOffReceiver;

    /**
     * Both animators are kept so scroll handling can see whether one is running and cancel the
     * opposite one before starting a new slide.
     */
    private ValueAnimator expandAnimator;
    private ValueAnimator collapseAnimator;
    private PopEventSession popEventSession;

    private FeedViewModel feedViewModel;
    private ViewGroup toolbarLayout;
    /**
     * Measured height of toolbarLayout, zero until the first global layout; it sets both the slide
     * distance and the scroll threshold.
     */
    private int containerHeight = 0;
    /**
     * Flipped as soon as an animation starts, not when it ends, so it records where the toolbar is
     * heading rather than where it is.
     */
    private boolean isToolbarVisible = true;
    private FeedEventTracker feedEventTracker;
    /**
     * Filled by subscribeRxBusEvents and disposed in onDestroy, so no bus callback reaches a
     * destroyed activity.
     */
    private ArrayList<Disposable> subscriptions = new ArrayList<>();
    /**
     * Wall-clock millis of the last exit interstitial launch; starting at zero lets the first
     * close request always pass the one-second cooldown.
     */
    private long lastInterstitialTime = 0;

    /**
     * The fragment is declared in the layout, so it is found by id instead of being added; if the
     * layout lacks it, init is skipped and the feed is never configured.
     */
    private void initFeedFragment(FeedConfig feedConfig) {
        feedFragment = (FeedFragment) getSupportFragmentManager().findFragmentById(R.id.feedFragment);
        if (feedFragment != null) {
            feedFragment.init(feedConfig, this, getEntryPoint());
        }
    }

    /**
     * Used only by the landing flow; it combines the core campaign event dispatcher with the
     * launcher chosen by getLauncher.
     */
    private CampaignInteractor createCampaignInteractor() {
        BuzzAdBenefitCore core = BuzzAdBenefitBase.getInstance().getCore();
        return new CampaignInteractor(this, core.getCampaignEventDispatcher(), getLauncher());
    }

    /**
     * With a unit id present the launcher comes straight from popConfig; otherwise a full feed
     * config is built just to read its launcher.
     */
    private Launcher getLauncher() {
        if (getUnitId() != null) {
            return popConfig.getLauncher();
        } else {
            return popConfig.buildFeedConfig(this).getLauncher();
        }
    }

    /**
     * Example: launching with a Class extra of a custom handler type makes the factory create that
     * type; with no bundle or a non-Class value the factory gets DefaultPopUtilityLayoutHandler.
     */
    private PopUtilityLayoutHandler createUtilityLayoutHandler() {
        Bundle bundle = getIntent().getExtras();
        Class feedUtilityLayoutHandlerClass = DefaultPopUtilityLayoutHandler.class;

        if (bundle != null) {
            Serializable serializable = bundle.getSerializable(EXTRA_UTILITY_HANDLER_CLASS);
            if (serializable instanceof Class) {
                feedUtilityLayoutHandlerClass = (Class) serializable;
            }
        }

        return new PopUtilityLayoutHandlerFactory(this).create(feedUtilityLayoutHandlerClass);
    }

    private void setupUtilityLayout() {
        final FrameLayout utilityLayout = (FrameLayout) findViewById(R.id.utilityLayout);
        PopUtilityLayoutHandler handler = createUtilityLayoutHandler();
        // The handler receives the empty utility frame from the layout and fills it itself; this
        // activity keeps no reference to it.
        handler.onLayoutCreated(utilityLayout);
    }

    private void collapsePopIcon() {
        // Published on the fully qualified library RxBus, not on the pop package RxBus that
        // subscribeRxBusEvents listens to.
        com.zenvitec.lib.rxbus.RxBus.INSTANCE.publish(new PopControlServicePopIconState(PopIconState.COLLAPSE));
    }

    /**
     * Decorates the creative's click URL with the package name and user identifiers, then opens it
     * through the interactor; with no creative nothing is opened.
     */
    private void openClickUrl(NativeArticle nativeArticle, CampaignInteractor campaignInteractor) {
        final Creative creative = nativeArticle.getArticle().getCreative();
        if (creative == null) return;

        BuzzAdBenefitCore core = BuzzAdBenefitBase.getInstance().getCore();
        UserProfile userProfile = core.getUserProfile();

        final String clickUrl = creative.getClickUrl();
        // With no user profile the token is null and the device id becomes the integer 0, so the
        // builder always gets a non-null device id.
        final String deviceToken = userProfile == null ? null : userProfile.getUserId();
        final Object accountId = userProfile == null ? 0 : userProfile.getUserDeviceId();
        final String url = new ClickUrlBuilder(clickUrl).packageName(getPackageName())
                .unitDeviceToken(deviceToken)
                .deviceId(accountId)
                .build();

        campaignInteractor.open(url, nativeArticle, null, null);
    }

    /**
     * Runs on every onResume but acts only while EXTRA_SHOW_LANDING is true, taking the article
     * stored in the pop object holder under this unit id.
     */
    private void showLandingIfNeeded(String unitId) {
        boolean needToShowLanding = getIntent().getBooleanExtra(EXTRA_SHOW_LANDING, false);
        if (needToShowLanding) {
            // The extra is removed before the article lookup, so even a missing article or pop
            // object uses up the request and it is not retried on the next resume.
            getIntent().removeExtra(EXTRA_SHOW_LANDING);
            final CampaignInteractor campaignInteractor = createCampaignInteractor();
            PopObjectHolder.PopObject popObject = Injection.providePopObjectHolder().get(unitId);
            NativeArticle nativeArticle = popObject == null ? null : popObject.getNativeArticle();
            if (nativeArticle == null) return;

            // click reports the interaction first; the URL opens only if the interactor calls
            // onContinue.
            campaignInteractor.click(nativeArticle, new ContinueListener() {
                @Override
                public void onContinue() {
                    openClickUrl(nativeArticle, campaignInteractor);
                }
            });
        }
    }

    /**
     * Four listeners on the pop package bus: finish the screen, reveal the close button, open the
     * pedometer, open pedometer history; each Disposable is kept for onDestroy.
     */
    private void subscribeRxBusEvents() {
        final RxBus rxBus = RxBus.INSTANCE;
        Disposable popFinishRequestSubscription =
                rxBus.listen(PopContentActivityFinish.class).subscribe(new Consumer<PopContentActivityFinish>() {
                    @Override public void accept(PopContentActivityFinish popContentActivityFinish)
                            throws Exception {
                        BuzzLog.d(TAG, "popContentActivityFinish");
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    // An error on the finish stream also finishes the screen, so a broken stream
                    // cannot leave the screen open with no way to be closed remotely.
                    @Override public void accept(Throwable throwable) throws Exception {
                        BuzzLog.e(TAG, throwable);
                        finish();
                    }
                });
        subscriptions.add(popFinishRequestSubscription);

        Disposable closeButtonSubscription = rxBus.listen(PopContentActivityCloseButton.class)
                .subscribe(new Consumer<PopContentActivityCloseButton>() {
                    @Override public void accept(
                            PopContentActivityCloseButton popContentActivityFinish)
                            throws Exception {
                        BuzzLog.d(TAG, "PopContentActivityCloseButton");
                        closeButton.setVisibility(View.VISIBLE);
                    }
                }, new Consumer<Throwable>() {
                    // Fatal throwables are rethrown here; any other error is logged only and the
                    // close button stays as it was.
                    @Override public void accept(Throwable throwable) throws Exception {
                        BuzzLog.e(TAG, throwable);
                        Exceptions.throwIfFatal(throwable);
                    }
                });
        subscriptions.add(closeButtonSubscription);

        // The pedometer and history events both carry on the current popEventSession, so the
        // screens they open share its session attributes; errors are only logged.
        Disposable pedometerSubscription =
                rxBus.listen(PopNavigateToPedometer.class).subscribe(new Consumer<PopNavigateToPedometer>() {
                    @Override public void accept(PopNavigateToPedometer event) throws Exception {
                        BuzzLog.d(TAG, "PopNavigateToPedometer");
                        launchPedometer2();
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {
                        BuzzLog.e(TAG, throwable);
                    }
                });
        subscriptions.add(pedometerSubscription);

        Disposable pedometerHistorySubscription =
                rxBus.listen(PopNavigateToPedometerHistory.class).subscribe(new Consumer<PopNavigateToPedometerHistory>() {
                    @Override public void accept(PopNavigateToPedometerHistory event) throws Exception {
                        BuzzLog.d(TAG, "PopNavigateToPedometerHistory");
                        navigatePedometerHistory();
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {
                        BuzzLog.e(TAG, throwable);
                    }
                });
        subscriptions.add(pedometerHistorySubscription);
    }

    /**
     * Builds a new PopNavigator per call; the navigator holds no state between launches in this
     * class.
     */
    private void launchPedometer2() {
        PopNavigator popNavigator = new PopNavigator();
        popNavigator.launchPedometer(this, popEventSession);
    }

    private void navigatePedometerHistory() {
        PopNavigator popNavigator = new PopNavigator();
        popNavigator.launchPedometerHistory(this, popEventSession);
    }

    /**
     * The threshold is captured once, when the listener is created, so this must run after
     * containerHeight has been measured; setupFeedHeaderAnimation creates it right after reading
     * the height.
     */
    private FeedFragment.FeedScrollListener createFeedScrollListener() {
        final int threshold = containerHeight / 2;
        return new FeedFragment.FeedScrollListener() {
            @Override
            public void onScroll(int verticalOffset, int scrollDiff) {
                // A zero diff means no real movement, so repeated callbacks at the same offset
                // cannot trigger animations.
                if (scrollDiff == 0) {
                    return;
                }

                // Example with containerHeight 160, threshold 80: offset 100 while visible starts
                // a collapse to Y -160; scrolling back to offset 30 cancels any running collapse
                // and expands from -160 to 0, each over 200 ms.
                if (verticalOffset < threshold && !isToolbarVisible && !isAnimatorRunning(
                        expandAnimator)) {
                    cancelAnimator(collapseAnimator);
                    expandToolbar(toolbarLayout, containerHeight, 200L);
                } else if (verticalOffset >= threshold && isToolbarVisible && !isAnimatorRunning(
                        collapseAnimator)) {
                    cancelAnimator(expandAnimator);
                    collapseToolbar(toolbarLayout, containerHeight, 200L);
                }
            }
        };
    }

    /**
     * Used when the tab UI is on: the toolbar's Y tracks the app bar offset exactly, which runs
     * from 0 down to negative values, with no animation.
     */
    private AppBarLayout.OnOffsetChangedListener createAppBarOffsetListener() {
        return new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                PopContentActivity.this.toolbarLayout.setY(verticalOffset);
            }
        };
    }

    /**
     * Top of the visible display frame is the status bar height when the window is laid out; if it
     * reads 0, the platform "status_bar_height" dimension is used, and if that resource is missing
     * too, 0 is returned.
     */
    private int getStatusBarHeight() {
        Rect visibleFrame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);

        int statusBarHeight = visibleFrame.top;
        if (statusBarHeight == 0) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }

        return statusBarHeight;
    }

    /**
     * Without a bundle, or with a bundle lacking the key, the default pop icon drawable is used.
     */
    private int getCloseButtonIconResId() {
        final Bundle bundle = getIntent().getExtras();
        int closeButtonResId = R.drawable.bz_default_pop_icon;
        if (bundle != null) {
            closeButtonResId = bundle.getInt(EXTRA_CLOSE_BUTTON_RESOURCE_ID, R.drawable.bz_default_pop_icon);
        }

        return closeButtonResId;
    }

    /**
     * Clicks route to onCloseRequested, the same path the back key takes when the fragment back
     * stack is empty.
     */
    private void setupCloseButton() {
        closeButton = (ImageView) findViewById(R.id.popCloseButton);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onCloseRequested();
            }
        });

        closeButton.setImageResource(getCloseButtonIconResId());

        closeButton.setSelected(true);
    }

    /**
     * With an exit unit id configured, this does not finish; the interstitial is shown, and the
     * screen finishes only when it returns RESULT_OK. Example: two taps 400 ms apart launch only
     * one interstitial. Without an exit unit id the screen finishes and the close click is
     * tracked.
     */
    private void onCloseRequested() {
        if (isNotEmpty(popConfig.getPopExitUnitId())) {
            if (canShowInterstitial()) {
                showInterstitialWithCooldown(popConfig.getPopExitUnitId());
            }
        } else {
            finish();
            trackCloseButtonClick();
        }
    }

    private boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    /**
     * True when more than 1000 ms have passed since the last launch; because lastInterstitialTime
     * starts at 0, the first request always passes.
     */
    private boolean canShowInterstitial() {
        return System.currentTimeMillis() - lastInterstitialTime > 1000;
    }

    /**
     * The timestamp is recorded before the launch, so a repeat tap during the launch is already
     * inside the cooldown.
     */
    private void showInterstitialWithCooldown(String unitId) {
        lastInterstitialTime = System.currentTimeMillis();
        showInterstitialAd(unitId);
    }

    /**
     * Null-safe, because both animators stay null until the first slide is started.
     */
    private boolean isAnimatorRunning(ValueAnimator animator) {
        return animator != null && animator.isRunning();
    }

    private void cancelAnimator(ValueAnimator animator) {
        if (isAnimatorRunning(animator)) {
            animator.cancel();
        }
    }

    /**
     * Example: containerHeight 160 animates Y from 0 to -160, sliding the toolbar up out of view;
     * a new animator is created on every call and replaces the field.
     */
    private void collapseToolbar(ViewGroup containerLayout, int containerHeight, long duration) {
        collapseAnimator = ValueAnimator.ofInt(0, -containerHeight);
        collapseAnimator.setDuration(duration);
        collapseAnimator.addUpdateListener(createYUpdateListener(containerLayout));
        collapseAnimator.start();

        isToolbarVisible = false;
    }

    /**
     * Mirror of collapseToolbar: Y runs from minus the height back to 0, and the visible flag is
     * set right after start.
     */
    private void expandToolbar(ViewGroup containerLayout, int containerheight, long duration) {
        expandAnimator = ValueAnimator.ofInt(-containerheight, 0);
        expandAnimator.setDuration(duration);
        expandAnimator.addUpdateListener(createYUpdateListener(containerLayout));
        expandAnimator.start();

        isToolbarVisible = true;
    }

    /**
     * ofInt produces Integer values, so the cast is fixed by how both animators are built; each
     * frame moves the target's Y.
     */
    private ValueAnimator.AnimatorUpdateListener createYUpdateListener(final View target) {
        return new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                target.setY(value.intValue());
            }
        };
    }

    /**
     * When the last fragment is popped and the feed shows again, the notification dots are
     * refreshed, since their state may have changed on the popped screens.
     */
    private void registerBackStackListener() {
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    updateNotificationDots(toolbarHolder, pottoStateUseCase, pedometerStateUseCase);
                }
            }
        });
    }

    /**
     * Screen off sends CLOSE to the icon and finishes the screen, so it does not stay over the
     * lock screen.
     */
    private void registerScreenOffReceiver() {
        screenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                com.zenvitec.lib.rxbus.RxBus.INSTANCE.publish(new PopControlServicePopIconState(PopIconState.CLOSE));
                finish();
            }
        };

        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    /**
     * Skips null and already-disposed entries; the list itself is never cleared.
     */
    private void disposeSubscriptions() {
        for (Disposable subscription : subscriptions) {
            if (subscription != null && !subscription.isDisposed()) {
                subscription.dispose();
            }
        }
    }

    /**
     * Feed fragment callback: the session attributes plus a VISIBILITY flag are tracked as a FEED
     * / PROFILE_BANNER event.
     */
    @Override
    public void onFeedInit(boolean visibility) {

        final Map<String, Object> eventSessionAttributeMap = popEventSession.buildAttributeMap();
        eventSessionAttributeMap.put(FeedEventTracker.EventAttributeKey.VISIBILITY.toString(),
                visibility);

        feedEventTracker.trackEvent(FeedEventTracker.EventType.FEED,
                FeedEventTracker.EventName.PROFILE_BANNER, eventSessionAttributeMap);
    }

    /**
     * Closing this screen also closes an interstitial it started for result, so the dialog cannot
     * outlive the screen that opened it.
     */
    @Override public void finish() {
        super.finish();
        closeInterstitialAd();
    }

    @Override public void closeInterstitialAd() {
        // Request code 32400 matches the one used by showInterstitialAd.
        finishActivity(32400);
    }

    /**
     * The two extras are read by FeedInterstitialDialog under these exact keys; isExitAd is always
     * true here, and the result comes back to onActivityResult under 32400.
     */
    @Override public void showInterstitialAd(String unitId) {
        final Intent intent = new Intent(PopContentActivity.this, FeedInterstitialDialog.class);
        intent.putExtra("com.zenvitec.buzzad.benefit.presentation.feed.adninterstitial.FeedInterstitialDialog.unitId", unitId);
        intent.putExtra("com.zenvitec.buzzad.benefit.presentation.feed.adninterstitial.FeedInterstitialDialog.isExitAd", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 32400);
    }

    /**
     * Gathers two inset facts that arrive from different callbacks, the cutout presence from the
     * attach listener and the top inset from the insets listener, and notifies only once both are
     * known.
     */
    private class InsetsState {
        private InsetsChangeListener listener;
        /**
         * Boxed types so null can mean "not reported yet"; the listener unboxes them only after
         * notifyIfReady has checked both are non-null.
         */
        private Boolean hasDisplayCutout = null;
        private Integer insetTop = null;

        /**
         * After both values are set, every later call to either setter notifies again, so layout
         * follows each new insets pass.
         */
        private void notifyIfReady() {
            if (hasDisplayCutout != null && insetTop != null && listener != null) {
                listener.onInsetsChanged();
            }
        }

        private void setHasDisplayCutout(Boolean hasDisplayCutout) {
            this.hasDisplayCutout = hasDisplayCutout;
            notifyIfReady();
        }

        private void setInsetTop(Integer insetTop) {
            this.insetTop = insetTop;
            notifyIfReady();
        }

        private InsetsState(InsetsChangeListener listener) {
            this.listener = listener;
        }
    }

    interface InsetsChangeListener {
        void onInsetsChanged();
    }

    /**
     * Created only on Android P and later; it stays null otherwise, which the insets callbacks
     * check for.
     */
    private InsetsState insetsState = null;

    /**
     * The factory gets the feed config plus app id, auth token and user profile from the core; the
     * total reward observer is added only when a toolbar holder exists, so setupToolbar must run
     * first.
     */
    private void setupViewModel(FeedConfig feedConfig) {
        final FeedViewModelFactory factory = new FeedViewModelFactory(this, feedConfig,
                BuzzAdBenefitBase.getInstance().core.getAppId(),
                BuzzAdBenefitBase.getInstance().core.getAuthManager().getAuthToken(),
                BuzzAdBenefitBase.getInstance().core.getUserProfile());

        feedViewModel = new ViewModelProvider(this, factory).get(FeedViewModel.class);

        if (toolbarHolder != null) {
            feedViewModel.getTotalReward().observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(@Nullable Integer totalReward) {
                    toolbarHolder.onTotalRewardUpdated(totalReward);
                }
            });
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so popConfig and the other injected fields are set
        // for every step that follows.
        BuzzAdPopInternal.getComponent().inject(this);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Older versions lack requestDismissKeyguard, so the window dismisses the keyguard itself.
            final Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }

        super.onCreate(savedInstanceState);

        final String unitId = getUnitId();

        // A null or empty unit id ends the screen before any layout is set; none of the later
        // setup runs, including the screen-off receiver.
        if (TextUtils.isEmpty(unitId)) {
            finish();
            return;
        }

        setContentView(R.layout.bz_activity_pop_feed);
        // The first sizing uses the status bar height; on P and later the insets callbacks may
        // size the layout again once their values arrive.
        adjustLayoutForRotation(getStatusBarHeight());

        // The insets state must exist before the two listeners that feed it are attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            initInsetsState();
            setupAttachStateListener();
            setWindowInsetsListener();
        }

        // Must be set before setupToolbar, whose header animation setup reads this field.
        toolbarLayout = findViewById(R.id.toolbarLayout);

        feedEventTracker = new FeedEventTracker(unitId);
        final FeedConfig feedConfig = popConfig.buildFeedConfig(this);

        // Order matters: the event session must exist before setupToolbar hands it to the toolbar
        // holder, and the toolbar before setupViewModel decides whether to observe total reward.
        subscribeRxBusEvents();
        initEventSession();
        setupToolbar(feedConfig);
        setupViewModel(feedConfig);
        initFeedFragment(feedConfig);
        setupCloseButton();
        setupUtilityLayout();
        registerBackStackListener();
        trackFeedActivityEvents(unitId);
        trackPopShown();
        // Passes the current week of the year so the use case can reset its stored open
        // information when the week changes.
        pottoStateUseCase.resetPottoOpenInformationIfNeeded(Calendar.getInstance().get(Calendar.WEEK_OF_YEAR));
        // First dot refresh; registerBackStackListener repeats it whenever the back stack empties.
        updateNotificationDots(toolbarHolder, pottoStateUseCase, pedometerStateUseCase);

        // A deep link in the launching intent is handled after all setup, so the launched screen
        // starts on top of a fully built feed.
        Uri deepLinkData = getIntent().getData();
        handleDeepLink(deepLinkData);

        // Registered last; screens that finished early above never register it.
        registerScreenOffReceiver();
    }

    /**
     * Reuses the session passed by the caller when it is a PopEventSession; any other or missing
     * extra gives a new empty session.
     */
    @NonNull
    private PopEventSession getPopEventSession() {
        final Intent intent = getIntent();
        if (intent != null) {
            final Parcelable parcelableExtra = intent.getParcelableExtra(EXTRA_POP_EVENT_SESSION);
            if (parcelableExtra instanceof PopEventSession) {
                return (PopEventSession) parcelableExtra;
            }
        }

        return new PopEventSession();
    }


    /**
     * Falls back to a POP entry point with a null second argument when the intent carries none.
     */
    @NonNull
    private EntryPoint getEntryPoint() {
        final Intent intent = getIntent();
        if (intent != null) {
            final Parcelable parcelableExtra = intent.getParcelableExtra(EXTRA_POP_ENTRY_POINT);
            if(parcelableExtra instanceof EntryPoint) {
                return (EntryPoint) parcelableExtra;
            }
        }

        return new EntryPoint(EntryPoint.Type.POP, null);
    }

    /**
     * A session from the caller keeps its feed session id; one is created only when missing.
     */
    private void initEventSession() {
        popEventSession = getPopEventSession();
        if (popEventSession.getFeedSessionId() == null) {
            popEventSession.createFeedSessionId();
        }
    }

    private void trackPopShown() {
        final Map<String, Object> eventSessionAttributeMap = popEventSession.buildAttributeMap();
        popEventTracker.trackEvent(PopEventTracker.EventType.SHOW, PopEventTracker.EventName.POP_FEED, eventSessionAttributeMap);
    }

    /**
     * Only URIs PopNavigator recognises as deep links are launched, with the injected pop unit id;
     * other data, such as a URI that only carries unit_id, is ignored.
     */
    private void handleDeepLink(@Nullable Uri deepLinkData) {
        PopNavigator popNavigator = new PopNavigator();
        if (deepLinkData != null && popNavigator.isDeepLink(deepLinkData)) {
            popNavigator.launchUri(this, deepLinkData, popUnitId, popEventSession);
        }
    }

    /**
     * Runs when the activity receives a new intent while it is already running; only its deep link
     * is handled, and the rest of the setup is not redone.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleDeepLink(intent.getData());
    }

    /**
     * Bus subscriptions and the receiver are released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        disposeSubscriptions();

        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
            screenOffReceiver = null;
        }
    }

    /**
     * The toolbar height is known only after layout, so a one-shot global layout listener reads it
     * and then hands the fragment the scroll mode.
     */
    private void setupFeedHeaderAnimation(FeedConfig feedConfig) {
        toolbarLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // The listener removes itself first, so it runs for the first layout only;
                    // before Jelly Bean the older method name is used.
                    @Override public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            toolbarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            toolbarLayout.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }

                        containerHeight = toolbarLayout.getHeight();

                        FeedFragment feedFragment =
                                (FeedFragment) getSupportFragmentManager().findFragmentById(R.id.feedFragment);

                        if (feedFragment != null) {
                            // Tab UI pairs the fragment's app bar with a direct offset listener;
                            // otherwise the fragment reports scrolls to the threshold-based
                            // animator.
                            if (feedConfig.isTabUiEnabled()) {
                                feedFragment.setFeedHeaderAnimationSettings(
                                        createAppBarOffsetListener(), containerHeight);
                            } else {
                                feedFragment.setFeedHeaderAnimationSettings(createFeedScrollListener(),
                                        containerHeight);
                            }
                        }
                    }
                });
    }

    /**
     * On each resume the overlay permission use case may request the permission with
     * REQUEST_CODE_OVERLAY_PERMISSION, then any pending landing click is handled.
     */
    @Override
    protected void onResume() {
        super.onResume();

        requestOverlayPermission(REQUEST_CODE_OVERLAY_PERMISSION);
        showLandingIfNeeded(getUnitId());
    }

    /**
     * Each start hides the close button until an event shows it, hides the icon, and on O and
     * later asks the keyguard to dismiss with an empty callback.
     */
    @Override protected void onStart() {
        super.onStart();
        closeButton.setVisibility(View.INVISIBLE);

        com.zenvitec.lib.rxbus.RxBus.INSTANCE.publish(new PopControlServicePopIconState(PopIconState.HIDE));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final KeyguardManager keyguardManager =
                    (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager != null) {
                keyguardManager.requestDismissKeyguard(this,
                        new KeyguardManager.KeyguardDismissCallback() {
                        });
            }
        }
    }

    /**
     * Leaving the foreground collapses the icon again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        collapsePopIcon();
    }

    /**
     * 32400 with RESULT_OK means the exit interstitial asked to close, so the screen finishes; any
     * other result keeps it open.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 32400) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == REQUEST_CODE_OVERLAY_PERMISSION) {
            // Once the permission is granted the pop is shown and the icon collapsed when a unit
            // id exists, and the screen finishes either way; without the permission the screen
            // stays.
            if (hasOverlayPermission(this)) {
                if (getUnitId() != null) {
                    BuzzAdPopInternal.getComponent().showPopUseCase().showPop();
                    collapsePopIcon();
                }
                finish();
            }
        }
    }

    /**
     * A CardViewLandingFragment tagged "CardViewFragment" may consume the back press itself;
     * otherwise the fragment stack is popped, and on an empty stack the close path runs.
     */
    @Override public void onBackPressed() {
        boolean backConsumed = false;

        Fragment fragment =
                getSupportFragmentManager().findFragmentByTag("CardViewFragment");

        if (fragment instanceof CardViewLandingFragment) {
            backConsumed = ((CardViewLandingFragment) fragment).onBackPressed();
        }

        if (!backConsumed) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                super.onBackPressed();
            } else {
                onCloseRequested();
            }
        }
    }

    /**
     * Rotation changes the display size and status bar, so the container is sized again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustLayoutForRotation(getStatusBarHeight());
    }

    /**
     * Keeps the container in portrait proportions and rotates it against the display rotation,
     * shrinking its long side by statusBarHeight.
     */
    private void adjustLayoutForRotation(int statusBarHeight) {
        ConstraintLayout container =
                (ConstraintLayout) findViewById(R.id.popActivityLayout);

        final int displayRotation = getWindowManager().getDefaultDisplay().getRotation();

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);

        float rotation = 0;
        float translationX = 0;
        float translationY = 0;
        // These swapped defaults apply only if the rotation matches none of the four cases.
        int layoutWidth = size.y;
        int layoutHeight = size.x;

        switch (displayRotation) {
            case Surface.ROTATION_0:
                rotation = 0;
                translationX = 0;
                translationY = 0;
                layoutWidth = size.x;
                layoutHeight = size.y - statusBarHeight;
                break;

            // Example: size 2340x1080, status bar 63 gives layoutWidth 1017 and layoutHeight 2340,
            // rotation 270, translationX 661.5 and translationY -661.5, moving the view's centre
            // across the wider screen.
            case Surface.ROTATION_90:
                rotation = 270;
                layoutWidth = size.y - statusBarHeight;
                layoutHeight = size.x;
                translationX = (size.x - layoutWidth) / 2.0f;
                translationY = (layoutWidth - size.x) / 2.0f;
                break;

            case Surface.ROTATION_180:
                rotation = 180;
                translationX = 0;
                translationY = 0;
                layoutWidth = size.x;
                layoutHeight = size.y - statusBarHeight;
                break;

            case Surface.ROTATION_270:
                rotation = 90;
                layoutWidth = size.y - statusBarHeight;
                layoutHeight = size.x;
                translationX = (size.x - layoutWidth) / 2.0f;
                translationY = (layoutWidth - size.x) / 2.0f;
                break;
        }

        container.setRotation(rotation);
        container.setTranslationX(translationX);
        container.setTranslationY(translationY);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.height = layoutHeight;
        layoutParams.width = layoutWidth;
        container.requestLayout();
    }

    /**
     * Only a PopToolbarHolder has notification dots; the Potto dot depends on the current day of
     * the week, the pedometer dot on its use case.
     */
    private void updateNotificationDots(FeedToolbarHolder feedToolbarHolder, PottoStateUseCase pottoStateUseCase, PedometerStateUseCase pedometerStateUseCase) {
        if (feedToolbarHolder instanceof PopToolbarHolder) {
            boolean isPottoVisible = pottoStateUseCase.shouldShowNotificationDot(
                    Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
            boolean isPedometerButtonVisible = pedometerStateUseCase.shouldShowNotificationDot();

            PopToolbarHolder popToolbarHolder = (PopToolbarHolder) feedToolbarHolder;

            popToolbarHolder.setNotificationDotVisibility(PopMenuItemType.Potto,
                    isPottoVisible);
            popToolbarHolder.setNotificationDotVisibility(PopMenuItemType.Pedometer,
                    isPedometerButtonVisible);
        }
    }

    /**
     * The lifecycle observer receives session attributes plus UNIT_ID, and tracks feed activity
     * events as the lifecycle moves.
     */
    private void trackFeedActivityEvents(String unitId) {
        Map<String, Object> eventSessionAttributeMap = popEventSession.buildAttributeMap();
        eventSessionAttributeMap.put(FeedEventTracker.EventAttributeKey.UNIT_ID.toString(), unitId);

        getLifecycle().addObserver(new FeedActivityEventTracker(feedEventTracker, eventSessionAttributeMap));
    }

    /**
     * Returns the intent extra when present, otherwise the unit_id query parameter of the intent
     * data, otherwise null.
     */
    private String getUnitId() {

        // From Intent
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getString(EXTRA_UNIT_ID) != null) {
            return bundle.getString(EXTRA_UNIT_ID);
        }

        // From Uri
        final Uri data = getIntent().getData();
        if (data != null) {
            if (data.getQueryParameter("unit_id") != null) {
                return data.getQueryParameter("unit_id");
            }
        }

        return null;
    }

    /**
     * When the root layout attaches, the root insets tell whether a display cutout exists; this
     * reports one half of InsetsState.
     */
    @TargetApi(Build.VERSION_CODES.P)
    private void setupAttachStateListener() {
        findViewById(R.id.popActivityLayout).addOnAttachStateChangeListener(
                new View.OnAttachStateChangeListener() {
                    @Override public void onViewAttachedToWindow(View view) {
                        final WindowInsets rootWindowInsets =
                                getWindow().getDecorView().getRootWindowInsets();
                        if (rootWindowInsets != null && insetsState != null) {
                            insetsState.setHasDisplayCutout(
                                    rootWindowInsets.getDisplayCutout() != null);
                        }
                    }

                    @Override public void onViewDetachedFromWindow(View view) {
                    }
                });
    }

    /**
     * Each check builds a new OverlayPermissionUseCase; no state is kept between calls.
     */
    private boolean hasOverlayPermission(Context context) {
        return new OverlayPermissionUseCase().hasPermission(context);
    }

    private void requestOverlayPermission(int requestCode) {
        new OverlayPermissionUseCase().requestPermissionIfNeeded(this, requestCode);
    }

    /**
     * Each insets pass reports the system window top inset to InsetsState, then returns the insets
     * unchanged.
     */
    @TargetApi(Build.VERSION_CODES.P)
    private void setWindowInsetsListener() {
        getWindow().getDecorView()
                .getRootView()
                .setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    @Override public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                        final int insetTop = windowInsets.getSystemWindowInsetTop();
                        if (insetsState != null) {
                            insetsState.setInsetTop(insetTop);
                        }
                        return windowInsets;
                    }
                });
    }

    /**
     * When both values are known: in landscape the top inset stands in for the status bar height;
     * in portrait with a cutout the inset is saved and layout uses 0; otherwise the inset is used.
     * Example: portrait, cutout, inset 120 saves 120 and sizes the layout with 0.
     */
    @TargetApi(Build.VERSION_CODES.P)
    private void initInsetsState() {
        insetsState = new InsetsState(new InsetsChangeListener() {
            @Override public void onInsetsChanged() {
                if (insetsState != null) {
                    if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        adjustLayoutForRotation(insetsState.insetTop);
                    } else {
                        if (insetsState.hasDisplayCutout) {
                            saveSystemWindowInsetTop(insetsState.insetTop);
                            adjustLayoutForRotation(0);
                        } else {
                            adjustLayoutForRotation(insetsState.insetTop);
                        }
                    }
                }
            }
        });
    }

    /**
     * Stores the inset under "buzzad-pop-system-window-inset-top" in a PreferenceStore built from
     * the application context and the app id.
     */
    private void saveSystemWindowInsetTop(int insetTop) {
        BuzzLog.d(TAG, "setSystemWindowInsetTop insetTop = " + insetTop);
        PreferenceStore preferenceStore = new PreferenceStore(
                BuzzAdBenefitBase.getInstance().getCore().getApplicationContext(),
                BuzzAdBenefitBase.getInstance().getCore().getAppId());
        preferenceStore.set("buzzad-pop-system-window-inset-top", insetTop);
    }

    /**
     * Built from the feed config and possibly null, in which case no toolbar view is added and no
     * reward observer is attached.
     */
    private FeedToolbarHolder toolbarHolder;

    /**
     * The default holder shows Potto only with a Potto config and the remote flag, and the
     * pedometer only outside PEDOMETER_POP mode, with the pedometer initialized and the remote
     * flag on; it also gets the tracker and session.
     */
    private void setupToolbar(FeedConfig feedConfig) {
        toolbarHolder = feedConfig.buildFeedToolbarHolder();

        if (toolbarHolder instanceof DefaultPopToolbarHolder) {
            DefaultPopToolbarHolder defaultPopToolbarHolder =
                    (DefaultPopToolbarHolder) toolbarHolder;

            defaultPopToolbarHolder.setShouldShowPotto(
                    popConfig.getPottoConfig() != null && PopRemoteConfig.getInstance()
                            .getPottoAvailable());
            ((DefaultPopToolbarHolder) toolbarHolder).setShouldShowPedometer(
                    popConfig.getPopMode() != PopConfig.PopMode.PEDOMETER_POP && BuzzAdPopPedometer.isPedometerInitialized() && PopRemoteConfig.getInstance()
                            .getPedometerAvailable());
            ((DefaultPopToolbarHolder) toolbarHolder).setPopEventTracker(popEventTracker);
            ((DefaultPopToolbarHolder) toolbarHolder).setPopEventSession(popEventSession);
        }

        // The holder's view for this unit id is added into the toolbar frame, which is then made
        // visible.
        if (toolbarHolder != null) {
            final ViewGroup toolbarLayout = (ViewGroup) findViewById(R.id.toolbarLayout);
            toolbarLayout.setVisibility(View.VISIBLE);
            toolbarLayout.addView(toolbarHolder.getView(this, getUnitId()));
        }

        // Runs even without a holder, so the header animation is still set up from whatever height
        // toolbarLayout measures.
        setupFeedHeaderAnimation(feedConfig);
    }

    /**
     * Tracked only on the direct-finish path of onCloseRequested, not when an exit interstitial is
     * shown.
     */
    private void trackCloseButtonClick() {
        final Map<String, Object> eventSessionAttributeMap = popEventSession.buildAttributeMap();
        popEventTracker.trackEvent(PopEventTracker.EventType.FEED_CLICK, PopEventTracker.EventName.CLOSE_BUTTON, eventSessionAttributeMap);
    }
}
