/*
 * Hosts a two-page feed, with an ad tab and a shopping (CPS) tab, in a ViewPager under a
 * collapsible app bar that holds the header views, an optional banner, a reward notification area
 * and an opt-in pop button. Setup needs init(...) to inject dependencies and store config and auth
 * data. Both init and onViewCreated call initViewModel and then bindFeed, and each step returns
 * early until the activity, the config and the view all exist, so the later of the two calls does
 * the work. Child tab fragments are wired either from init or as the pager attaches them. One
 * shared scroll listener fans scroll events out to the header, overlay and pop button handlers,
 * and the rewards of both tabs are summed into view model LiveData that redraws the header.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.presentation.ZenvitecTheme;
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;
import com.zenvitec.buzzad.benefit.presentation.feed.banner.FeedBannerAdEventListener;
import com.zenvitec.buzzad.benefit.presentation.feed.banner.FeedBannerAdView;
import com.zenvitec.buzzad.benefit.presentation.feed.config.FeedBannerConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider;
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowPopButton;
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowPopButtonHandler;
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter;
import com.zenvitec.buzzad.benefit.presentation.feed.header.ProfileFeedHeaderViewAdapter;
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedTabAdFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedTabCpsFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedTabFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView;
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint;
import com.zenvitec.buzzad.benefit.presentation.optin.OptInAndShowCommand;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzad.benefit.profile.util.BuzzUserProfileUtil;
import com.zenvitec.dagger.base.Injection;
import com.zenvitec.dagger.base.qualifier.AppId;
import com.zenvitec.lib.BuzzLog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

/**
 * Registers itself as the native ad event listener on both tabs, but every callback below is a
 * no-op.
 */
public class FeedFragment extends Fragment implements NativeAdView.OnNativeAdEventListener {

    /**
     * Log tag used when a configured tab color resource cannot be found.
     */
    private static final String TAG = FeedFragment.class.getSimpleName();

    /**
     * Called from notifyFeedInit after init and after every refreshTabs, with whether the profile
     * banner currently qualifies to be shown.
     */
    public interface FeedEventListener {
        void onFeedInit(boolean shouldShowProfileBanner);
    }

    /**
     * The overlay and pop button logic here only reads dx: the overlay treats a positive value as
     * a request to hide and zero or negative as a request to show.
     */
    public interface FeedScrollListener {
        void onScroll(int dx, int dy);
    }

    /**
     * The injected fields stay null until init(config, listener, entryPoint) runs the component
     * injection, which is why the code using them checks for null.
     */
    @Inject PrivacyPolicyManager privacyPolicyManager;
    @Inject @AppId String appId;
    /**
     * May be injected as null; setupOptInPopButton then hides the pop button.
     */
    @Inject @Nullable OptInAndShowCommand optInAndShowCommand;
    @Inject FeedEventTracker eventTracker;

    /**
     * Obtained through ViewModelProvider(activity), so it is scoped to the hosting activity and
     * outlives this fragment's view.
     */
    private FeedViewModel viewModel;
    /**
     * Set by init and restored in onCreate from saved state; most setup steps do nothing while it
     * is null.
     */
    private FeedConfig config;
    /**
     * Snapshot of app id, auth token and user profile taken at init; it feeds the view model
     * factory and both tab fragments.
     */
    private FeedAuthData authData;
    private ViewPager viewPager;
    private AppBarLayout appBarLayout;
    private TabLayout tabLayout;
    private FeedBannerAdView bannerAdView;
    private View headerView;
    private ViewGroup firstHeaderLayout;
    private ViewGroup secondHeaderLayout;
    private FeedHeaderViewAdapter headerViewAdapter;
    private ViewGroup notificationLayout;
    private View paddingView;
    /**
     * Both tab fields are filled in onAttachFragment when the pager creates or restores the child
     * fragments, and stay null before that.
     */
    private FeedTabFragment cpsTabFragment;
    private FeedTabFragment adTabFragment;
    /**
     * Milliseconds the fragment was resumed, summed over each resume/pause pair and reported when
     * the view is destroyed.
     */
    private long visibleDuration = 0;
    /**
     * Wall-clock time of the last onResume, the start point for the next onPause delta.
     */
    private long resumedAt;
    /**
     * Makes the FIRST_OPEN event go out once per fragment instance even though onResume runs many
     * times.
     */
    private boolean firstOpenTracked = false;
    private EntryPoint entryPoint;
    private FeedEventListener eventListener = null;
    /**
     * This single listener is handed to both tabs, so each added or replaced target below is
     * reached without re-registering on the tabs.
     */
    private final FeedScrollListener scrollListener = new FeedScrollListener() {
        @Override
        public void onScroll(int dx, int dy) {
            if (headerScrollListener != null) {
                headerScrollListener.onScroll(dx, dy);
            }

            if (overlayScrollListener != null) {
                overlayScrollListener.onScroll(dx, dy);
            }

            // The pop button receives only the dx component.
            if (optInAndShowPopButton != null) {
                optInAndShowPopButton.onScroll(dx);
            }
        }
    };
    /**
     * Set by setFeedHeaderAnimationSettings; stays null when the host registers none.
     */
    private FeedScrollListener headerScrollListener = null;
    /**
     * Set only when an overlay banner is loaded, capturing that overlay layout.
     */
    private FeedScrollListener overlayScrollListener = null;

    private OptInAndShowPopButton optInAndShowPopButton;
    /**
     * Null until the first show animation ends; slideOutTopView refuses to hide while it is null.
     */
    private Long lastOverlayShownAt = null;

    /**
     * Guards registerOffsetListener against double registration; cleared in onDestroyView so a
     * recreated view gets its own listener.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = null;
    /**
     * Each total-reward observer is created and subscribed once per fragment, so repeated
     * initAdTab or initCpsTab calls do not subscribe again.
     */
    private Observer<Integer> adTotalRewardObserver;
    private Observer<Integer> cpsTotalRewardObserver;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only looks up views here; the header content, tab styling, pager and banner depend on
        // the config and are filled in later by bindFeed.
        View view = inflater.inflate(R.layout.bz_fragment_feed, container, false);
        viewPager = view.findViewById(R.id.feedViewPager);
        tabLayout = view.findViewById(R.id.feedTabLayout);
        appBarLayout = view.findViewById(R.id.feedAppBarLayout);
        paddingView = view.findViewById(R.id.paddingView);

        firstHeaderLayout = view.findViewById(R.id.feedFirstHeaderLayout);
        secondHeaderLayout = view.findViewById(R.id.feedSecondHeaderLayout);
        notificationLayout = view.findViewById(R.id.feedNotificationLayout);
        optInAndShowPopButton = view.findViewById(R.id.optInAndShowPopButton);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViewModel must come first because setupViewPager reads the view model and bindFeed
        // loads a banner from its current banner config.
        initViewModel();
        bindFeed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Reports the cumulative visibleDuration; it is never reset, so a second view destruction
        // reports time since the fragment was created.
        trackFeedDestroy();
        if (headerViewAdapter != null) {
            headerViewAdapter.onDestroyView();
        }
        // Nulling the banner lets loadBanner's guard allow a new banner for the next view.
        if (bannerAdView != null) {
            bannerAdView.onDestroy();
            bannerAdView = null;
        }
        // Cleared so that registerOffsetListener attaches a fresh listener to the next view's
        // AppBarLayout.
        offsetChangedListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Acts only if bannerAdView is still set, because onDestroyView normally destroys and
        // clears it first.
        if (bannerAdView != null) {
            bannerAdView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Adds the time spent resumed, for example resumed at 10,000 ms and paused at 25,000 ms
        // adds 15,000 ms; Math.max drops a negative delta if the clock went backwards.
        visibleDuration += Math.max(System.currentTimeMillis() - resumedAt, 0);
        if (bannerAdView != null) {
            bannerAdView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        resumedAt = System.currentTimeMillis();
        // Runs on every resume, but trackFeedOpen sends only once per instance.
        trackFeedOpen();

        if (bannerAdView != null) {
            bannerAdView.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Consent UI is offered each time the fragment starts while consent is not granted.
        showConsentUiIfNeeded();
    }

    @Override
    public void onStop() {
        super.onStop();
        // When the fragment stops without consent having been granted, consent is revoked.
        revokeConsentIfNeeded();
    }

    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Reached when the pager instantiates or restores a tab, so a tab attached after init
        // still receives the current config, scroll listener and auth data.
        if (childFragment instanceof FeedTabAdFragment) {
            adTabFragment = (FeedTabFragment) childFragment;
            initAdTab(config);
        } else if (childFragment instanceof FeedTabCpsFragment) {
            cpsTabFragment = (FeedTabFragment) childFragment;
            initCpsTab(config);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Reads the saved state before super.onCreate so config, entry point and auth data are
        // already set when later lifecycle steps such as onViewCreated and child attachment read
        // them.
        if (savedInstanceState != null) {
            config = (FeedConfig) savedInstanceState.getSerializable("com.zenvitec.buzzad.benefit.presentation.feed.KEY_FEED_CONFIG");
            entryPoint = savedInstanceState.getParcelable("com.zenvitec.buzzad.benefit.presentation.feed.KEY_ENTRY_POINT");
            authData = (FeedAuthData) savedInstanceState.getSerializable("com.zenvitec.buzzad.benefit.presentation.feed.KEY_FEED_AUTH_DATA");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // All three values are saved only when a config exists, which matches the restore in
        // onCreate.
        if (config != null) {
            outState.putSerializable("com.zenvitec.buzzad.benefit.presentation.feed.KEY_FEED_CONFIG", config);
            outState.putParcelable("com.zenvitec.buzzad.benefit.presentation.feed.KEY_ENTRY_POINT", entryPoint);
            outState.putSerializable("com.zenvitec.buzzad.benefit.presentation.feed.KEY_FEED_AUTH_DATA", authData);
        }
    }

    /**
     * Initialize feed with the unitId.
     *
     * @param context {@link Context}
     * @param unitId the unit id associated with the feed feature.
     *
     */
    public void init(Context context, String unitId) {
        // Resolves this unit's FeedConfig from the global SDK config and delegates, with no event
        // listener and no entry point.
        FeedConfig config = BuzzAdBenefitBase.getInstance().getConfig().getUnitConfig(unitId, FeedConfig.class);
        init(config);
    }

    /**
     * Overrides setting of feed config
     *
     * @param config {@link FeedConfig}
     *
     */
    public void init(@NonNull FeedConfig config) {
        // Same as the full init with a null event listener and a null entry point.
        init(config, null, null);
    }

    /**
     * Initialize feed with the config, an optional event listener and an optional entry point.
     *
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void init(@NonNull FeedConfig config, @Nullable FeedEventListener eventListener, @Nullable EntryPoint entryPoint) {
        // Requires the SDK to have registered its component provider under "BuzzAdBenefit";
        // otherwise this throws before any state changes.
        FeedComponentProvider provider = (FeedComponentProvider) Injection.INSTANCE.getProviderMap().get("BuzzAdBenefit");
        if (provider == null) {
            throw new IllegalStateException("BuzzAdBenefit must be initialized first");
        }
        // Injection runs first because the auth data below reads the injected appId, and tracking
        // uses the injected event tracker.
        provider.getFeedComponent(config).inject(this);
        this.config = config;
        this.eventListener = eventListener;
        // Captures the token and profile as they are at this moment; later changes are not picked
        // up without another init.
        this.authData = new FeedAuthData(appId, BuzzAdBenefitBase.getInstance().core.getAuthManager().getAuthToken(), BuzzAdBenefitBase.getInstance().core.getUserProfile());
        this.entryPoint = entryPoint;

        // If the view already exists, these calls build the view model, bind the UI and wire any
        // attached tabs; otherwise the first two return early and onViewCreated repeats them.
        initViewModel();
        bindFeed();
        initTabs(config);
        notifyFeedInit();
    }

    /**
     * Register FeedScrollListener for feed header animation (e.g. PopUpButton, Banner)
     *
     * @param headerListener the listener which receives the callback when the feed scroll.
     * @param hiddenHeaderHeight minimum height of the padding view above the feed.
     */
    public void setFeedHeaderAnimationSettings(FeedScrollListener headerListener, int hiddenHeaderHeight) {
        // The tabs are given the shared scrollListener rather than headerListener, and it forwards
        // events to the header listener along with the overlay and pop button handlers.
        this.headerScrollListener = headerListener;
        // paddingView exists only once the view has been created, so the minimum height is applied
        // only while the fragment is added.
        if (isAdded()) {
            paddingView.setMinimumHeight(hiddenHeaderHeight);
        }
        if (adTabFragment != null && adTabFragment.isAdded() && headerListener != null) {
            adTabFragment.setFeedScrollListener(scrollListener);
        }
        // The CPS tab is hooked up only when the tab UI is enabled, matching initCpsTab.
        if (config != null && config.isTabUiEnabled()) {
            if (cpsTabFragment != null && cpsTabFragment.isAdded() && headerListener != null) {
                cpsTabFragment.setFeedScrollListener(scrollListener);
            }
        }
    }

    /**
     * Register OnOffsetChangedListener for feed header animation (e.g. PopUpButton, Banner)
     * The listener is added to the feed's {@link AppBarLayout}.
     *
     * @param headerListener the listener which receives the callback when the app bar offset changes.
     * @param hiddenHeaderHeight minimum height of the padding view above the feed.
     */
    public void setFeedHeaderAnimationSettings(AppBarLayout.OnOffsetChangedListener headerListener, int hiddenHeaderHeight) {
        // appBarLayout is assigned only in onCreateView, so this overload needs the fragment's
        // view to exist before it is called.
        appBarLayout.addOnOffsetChangedListener(headerListener);
        if (isAdded()) {
            paddingView.setMinimumHeight(hiddenHeaderHeight);
        }
    }

    @Override
    public void onClicked(@NonNull NativeAdView nativeAdView, @NonNull NativeAd nativeAd) {
        // Do nothing
    }

    @Override
    public void onImpressed(@NonNull NativeAdView nativeAdView, @NonNull NativeAd nativeAd) {
        // Do nothing
    }

    @Override
    public void onParticipated(@NonNull NativeAdView nativeAdView, @NonNull NativeAd nativeAd) {
        // Do nothing
    }

    @Override
    public void onRewardRequested(@NonNull NativeAdView nativeAdView, @NonNull NativeAd nativeAd) {
        // Do nothing
    }

    @Override
    public void onRewarded(@NonNull NativeAdView nativeAdView, @NonNull NativeAd nativeAd, @Nullable RewardResult rewardResult) {
        // Do nothing
    }

    /**
     * Returns without effect unless the activity, the config and the view all exist; both init and
     * onViewCreated call it, and only the call made once all three are present builds the view
     * model.
     */
    private void initViewModel() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (config == null) {
            return;
        }

        if (getView() == null) {
            return;
        }

        // The factory receives the stored auth data values, which onCreate may have restored from
        // saved state.
        FeedViewModelFactory factory = new FeedViewModelFactory(activity, config, authData.getAppId(), authData.getAuthToken(), authData.getUserProfie());
        viewModel = new ViewModelProvider(activity, factory).get(FeedViewModel.class);

        // LiveData observers are bound to the view lifecycle, so they detach when the view is
        // destroyed and are added again on the next initViewModel.
        viewModel.getTotalReward().observe(getViewLifecycleOwner(), this::updateHeaderReward);
        observeBannerConfig();
        observeRewards();
        observeOptInAndShowPopSuccess();

        // Any base reward received arrives through getReceivedBaseReward, which observeRewards has
        // just subscribed to.
        viewModel.requestBaseRewardIfAvailable();
    }

    private void initTabs(FeedConfig config) {
        initAdTab(config);
        initCpsTab(config);
    }

    /**
     * Does nothing until the pager has attached the ad tab; onAttachFragment calls it again at
     * that point.
     */
    private void initAdTab(FeedConfig config) {
        if (adTabFragment == null) {
            return;
        }
        adTabFragment.init(config, scrollListener, authData);
        adTabFragment.setOnNativeAdEventListener(this);
        if (adTotalRewardObserver == null) {
            adTotalRewardObserver = createTotalRewardObserver();
            adTabFragment.observeTotalReward(adTotalRewardObserver);
        }
    }

    /**
     * Unlike the ad tab, the CPS tab is initialised and subscribed only when the tab UI is
     * enabled, but it always gets this fragment as ad event listener.
     */
    private void initCpsTab(FeedConfig config) {
        if (cpsTabFragment == null) {
            return;
        }
        if (config.isTabUiEnabled()) {
            cpsTabFragment.init(config, scrollListener, authData);
        }
        cpsTabFragment.setOnNativeAdEventListener(this);
        if (cpsTotalRewardObserver == null && config.isTabUiEnabled()) {
            cpsTotalRewardObserver = createTotalRewardObserver();
            cpsTabFragment.observeTotalReward(cpsTotalRewardObserver);
        }
    }

    @NonNull
    private Observer<Integer> createTotalRewardObserver() {
        return new Observer<Integer>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Do nothing.
            }

            // Ignores the emitted value and recomputes the sum from both tabs, for example ad 120
            // plus CPS 30 sets 150, which then redraws the header through the LiveData observer;
            // setValue throws off the main thread, so this relies on emissions arriving there.
            @Override
            public void onNext(@NonNull Integer integer) {
                int adReward = adTabFragment != null ? adTabFragment.getTotalReward() : 0;
                int cpsReward = cpsTabFragment != null ? cpsTabFragment.getTotalReward() : 0;
                viewModel.getTotalReward().setValue(adReward + cpsReward);
            }

            @Override
            public void onError(Throwable e) {
                // Do nothing.
            }

            @Override
            public void onComplete() {
                // Do nothing.
            }
        };
    }

    /**
     * Rebinds the header with the combined reward; without a header adapter the value is dropped.
     */
    private void updateHeaderReward(Integer rewardValue) {
        if (headerViewAdapter == null) {
            return;
        }

        headerViewAdapter.onBindView(headerView, rewardValue);
    }

    /**
     * Requires the fragment to be added, the view present and a config set; the order below
     * matters because setupViewPager reads the view model and the banner needs the root view.
     */
    private void bindFeed() {
        if (!isAdded() || getView() == null) {
            return;
        }

        if (config == null) {
            return;
        }
        initHeaders(config);
        applyTabStyle(config);
        setupViewPager();
        registerOffsetListener();
        setupOptInPopButton(config);

        // Applies a banner config that is already known; later changes arrive through
        // onBannerConfigChanged.
        if (viewModel != null && viewModel.getBannerConfig().getValue() != null) {
            loadBanner(config, viewModel.getBannerConfig().getValue());
        }

        // The tab strip is only ever made visible here; nothing in this class hides it again.
        if (config.isTabUiEnabled()) {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setupViewPager() {
        viewPager.setAdapter(createTabAdapter());
        // With two pages, a limit of 2 keeps both tab fragments alive while switching.
        viewPager.setOffscreenPageLimit(2);
        // The two listeners keep the pager and the tab strip in sync in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        // Opens on the shopping page when there are no feed items but CPS ads exist; this runs
        // before the tracking listener is added, so the jump is not counted as a tab click.
        if (!viewModel.hasFeedItems() && viewModel.hasCpsAds()) {
            viewPager.setCurrentItem(1);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Do nothing
            }

            @Override
            public void onPageSelected(int position) {
                trackTabClick(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Do nothing
            }
        });
    }

    /**
     * Position 0 is reported as the ad tab; any other position is reported as the shopping tab.
     */
    private void trackTabClick(int position) {
        if (eventTracker == null) {
            return;
        }
        eventTracker.trackEvent(FeedEventTracker.EventType.FEED_CLICK,
                position == 0 ? FeedEventTracker.EventName.TAB_AD : FeedEventTracker.EventName.TAB_SHOPPING);
    }

    /**
     * Missing entry point data is sent as empty strings, so both attribute keys are always present
     * on FIRST_OPEN.
     */
    private void trackFeedOpen() {
        if (eventTracker == null) {
            return;
        }
        if (!firstOpenTracked) {
            Map<String, Object> attrs = new HashMap<>();
            if (entryPoint == null) {
                attrs.put(FeedEventTracker.EventAttributeKey.ENTRY_POINT.toString(), "");
            } else {
                attrs.put(FeedEventTracker.EventAttributeKey.ENTRY_POINT.toString(), entryPoint.getName());
            }
            if (entryPoint != null && entryPoint.getUnitId() != null) {
                attrs.put(FeedEventTracker.EventAttributeKey.ENTRY_POINT_UNIT_ID.toString(), entryPoint.getUnitId());
            } else {
                attrs.put(FeedEventTracker.EventAttributeKey.ENTRY_POINT_UNIT_ID.toString(), "");
            }
            eventTracker.trackEvent(FeedEventTracker.EventType.FEED_CREATE, FeedEventTracker.EventName.FIRST_OPEN, attrs);
            firstOpenTracked = true;
        }
    }

    /**
     * Sends the stay duration in milliseconds accumulated by onPause.
     */
    private void trackFeedDestroy() {
        if (eventTracker == null) {
            return;
        }

        Map<String, Object> extras = new HashMap<>();
        extras.put(FeedEventTracker.EventAttributeKey.DURATION.toString(), visibleDuration);
        eventTracker.trackEvent(FeedEventTracker.EventType.FEED_DESTROY, FeedEventTracker.EventName.STAY_DURATION, extras);
    }

    /**
     * Because && binds tighter than ||, the overlay slides out when it is visible and dx is
     * positive, or whenever no banner content exists; for example dx 5 with a visible overlay
     * hides it, dx -3 with a loaded banner shows it, and dx 5 with a hidden overlay does nothing.
     */
    private void onOverlayScroll(@NonNull View overlayView, int dx, int dy) {
        if (dx > 0 && overlayView.getVisibility() == View.VISIBLE
                || bannerAdView == null || bannerAdView.getChildCount() <= 0) {
            slideOutTopView(overlayView);
        } else if (dx <= 0) {
            showOverlay(overlayView);
        }
    }

    private void setOverlayScrollListener(@NonNull View overlayView) {
        // The lambda captures the overlay view, so each later scroll targets that layout.
        overlayScrollListener = (dx, dy) -> onOverlayScroll(overlayView, dx, dy);
    }

    private void loadOverlayBanner(@NonNull String bannerUnitId, @NonNull View rootView) {
        // Stored in the field before loading so loadBanner's guard sees that a banner is already
        // in progress.
        bannerAdView = rootView.findViewById(R.id.bannerViewOverlay);
        final View overlayLayout = rootView.findViewById(R.id.bannerLayoutOverlay);
        setOverlayScrollListener(overlayLayout);

        FeedBannerAdEventListener eventListener = new FeedBannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                if (!isAdded()) {
                    return;
                }

                // Shows the overlay on a successful load unless it is already visible; a failed
                // load hides it entirely.
                if (overlayLayout.getVisibility() != View.VISIBLE) {
                    showOverlay(overlayLayout);
                }
            }

            @Override
            public void onAdLoadFailed(@NotNull Throwable throwable) {
                if (!isAdded()) {
                    return;
                }
                overlayLayout.setVisibility(View.GONE);
            }

            @Override
            public void onImpressed() {
                // Do nothing.
            }

            @Override
            public void onClicked() {
                // Do nothing.
            }
        };
        bannerAdView.load(bannerUnitId, eventListener);
    }

    private void loadHeaderBanner(@NonNull String bannerUnitId, @NonNull View rootView) {
        // The header banner stays hidden until loaded; on success it is made visible and the app
        // bar is expanded with animation so the banner comes into view.
        bannerAdView = rootView.findViewById(R.id.bannerViewHeader);
        bannerAdView.load(bannerUnitId, new FeedBannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                // The null check covers callbacks that arrive after onDestroyView cleared
                // bannerAdView.
                if (!isAdded() || bannerAdView == null) {
                    return;
                }
                bannerAdView.setVisibility(View.VISIBLE);
                AppBarLayout appBarLayout = rootView.findViewById(R.id.feedAppBarLayout);
                appBarLayout.setExpanded(true, true);
            }

            @Override
            public void onAdLoadFailed(@NotNull Throwable throwable) {
                if (!isAdded() || bannerAdView == null) {
                    return;
                }

                bannerAdView.setVisibility(View.GONE);
            }

            @Override
            public void onImpressed() {
                // Do nothing
            }

            @Override
            public void onClicked() {
                // Do nothing
            }
        });
    }

    /**
     * Starts the slide-in animation of 1.5 s; the view is set INVISIBLE before starting and made
     * VISIBLE in onAnimationStart, and the end time is recorded to begin the minimum display
     * window.
     */
    private void showOverlay(@NonNull View overlayLayout) {
        Context context = getContext();
        if (!isAdded() || context == null) {
            return;
        }
        Animation a = AnimationUtils.loadAnimation(context, R.anim.zenvitec_slide_in_from_bottom_to_top);
        a.setDuration(1500);
        a.setInterpolator(new AccelerateInterpolator());
        a.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                overlayLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                overlayLayout.clearAnimation();
                // Recording the time only at the end means slideOutTopView cannot hide the overlay
                // during its entrance or within 2 s after it.
                lastOverlayShownAt = System.currentTimeMillis();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // ignore
            }
        });
        overlayLayout.setVisibility(View.INVISIBLE);
        overlayLayout.startAnimation(a);
    }

    private void slideOutTopView(@NonNull View overlayLayout) {
        Context context = getContext();
        if (!isAdded() || context == null) {
            return;
        }
        // A running animation, whether entrance or exit, blocks a new slide-out.
        if (overlayLayout.getAnimation() != null) {
            return;
        }
        // Keep the overlay shown for at least 2s after it appeared
        if (lastOverlayShownAt == null || lastOverlayShownAt + 2000 > System.currentTimeMillis()) {
            // For example, with the overlay shown at 10,000 ms a scroll at 11,500 returns here,
            // and one at 12,000 proceeds because 12,000 is not greater than 12,000.
            return;
        }
        // Slide out animation
        Animation item1Animation = AnimationUtils.loadAnimation(context, R.anim.zenvitec_slide_out_from_top_to_bottom);
        item1Animation.setDuration(1500);
        item1Animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // ignore
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // ignore
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Ends as GONE, so a later scroll with dx at or below zero can show it again
                // through showOverlay.
                overlayLayout.setVisibility(View.GONE);
                overlayLayout.clearAnimation();
            }
        });
        overlayLayout.startAnimation(item1Animation);
    }

    private void loadBanner(@NonNull FeedConfig feedConfig, @NonNull FeedBannerConfig bannnerConfig) {
        // A non-null bannerAdView means a banner was already loaded, so at most one banner loads
        // per fragment view. This is reached from bindFeed with the current value and from the
        // LiveData observer on later changes.
        if (bannerAdView != null) {
            return;
        }
        // Nothing loads when the placement is NONE, the view is gone or the config has no banner
        // unit id; placements other than HEADER and OVERLAY are also ignored.
        View rootView = getView();
        String bannerUnitId = feedConfig.getBannerUnitId();

        if (bannnerConfig.getPlacement() == FeedBannerConfig.Placement.NONE || rootView == null || bannerUnitId == null) {
            return;
        }

        switch (bannnerConfig.getPlacement()) {
            case HEADER:
                loadHeaderBanner(bannerUnitId, rootView);
                break;
            case OVERLAY:
                loadOverlayBanner(bannerUnitId, rootView);
                break;
        }
    }

    /**
     * Waits until a context and the view model exist, so consent is not offered before
     * initViewModel has run.
     */
    private void showConsentUiIfNeeded() {
        if (getContext() == null || viewModel == null) {
            return;
        }
        if (privacyPolicyManager != null && !privacyPolicyManager.isConsentGranted()) {
            // The result callback refreshes the tabs only when consent was granted.
            privacyPolicyManager.showConsentUI(getContext(), this::onConsentResult);
        }
    }

    private void revokeConsentIfNeeded() {
        if (privacyPolicyManager != null && !privacyPolicyManager.isConsentGranted()) {
            privacyPolicyManager.revokeConsent();
        }
    }

    private void onConsentResult(boolean consented) {
        if (consented) {
            refreshTabs();
        }
    }

    /**
     * Refreshes only tabs that are attached; the CPS tab also needs the tab UI enabled, and the
     * listener is then notified with a fresh profile banner check.
     */
    private void refreshTabs() {
        if (adTabFragment != null && adTabFragment.isAdded()) {
            adTabFragment.refresh();
        }
        if (cpsTabFragment != null && cpsTabFragment.isAdded() && config.isTabUiEnabled()) {
            cpsTabFragment.refresh();
        }
        notifyFeedInit();
    }

    private void observeBannerConfig() {
        viewModel.getBannerConfig().observe(getViewLifecycleOwner(), this::onBannerConfigChanged);
    }

    /**
     * Called for each new banner config value, but loadBanner loads at most one banner per view.
     */
    private void onBannerConfigChanged(FeedBannerConfig bannerConfig) {
        if (config != null) {
            loadBanner(config, bannerConfig);
        }
    }

    private void observeRewards() {
        viewModel.getReceivedBaseReward().observe(getViewLifecycleOwner(), this::showBaseRewardNotification);
        viewModel.getBridgePointReceivedBaseReward().observe(getViewLifecycleOwner(), this::onBridgePointRewardReceived);
    }

    private void onBridgePointRewardReceived(Integer rewardAmount) {
        // Bridge point rewards are passed straight to the config's feedback handler, with no UI
        // here.
        config.buildFeedFeedbackHandler().onBridgePointBaseRewardReceived(requireContext(), rewardAmount);
    }

    /**
     * Each reward adds a new view to notificationLayout, and dismissing it only sets it GONE; a
     * positive reward slides in and then auto-dismisses, while zero or less goes straight to the
     * slide-out.
     */
    private void showBaseRewardNotification(Integer rewardValue) {
        adjustNotificationTopMargin();

        View view = config.buildFeedFeedbackHandler().getBaseRewardNotificationView(requireActivity(), rewardValue);
        notificationLayout.addView(view);

        if (rewardValue > 0) {
            showNotification(view);
        } else {
            dismissNotification(view);
        }
    }

    /**
     * Keeps the notification below the hidden header area, for example a minimum height of 120
     * with a margin of 40 gives 120, while a margin of 200 stays 200.
     */
    private void adjustNotificationTopMargin() {
        int minimumHeight = paddingView.getMinimumHeight();
        ViewGroup.MarginLayoutParams viewLayoutParams = (ViewGroup.MarginLayoutParams) notificationLayout.getLayoutParams();
        viewLayoutParams.topMargin = Math.max(minimumHeight, viewLayoutParams.topMargin);
        notificationLayout.setLayoutParams(viewLayoutParams);
    }

    /**
     * The parameter shadows the field and is the individual notification view; the sequence is 1.5
     * s in, a 3.5 s pause, then 1.5 s out.
     */
    private void showNotification(@NonNull View notificationLayout) {
        if (!isAdded() || getView() == null) {
            return;
        }
        Animation a = AnimationUtils.loadAnimation(notificationLayout.getContext(), R.anim.zenvitec_slide_in_from_top_to_bottom);
        a.setDuration(1500);
        a.setAnimationListener(new Animation.AnimationListener() {

            private void dismiss(View view) {
                dismissNotification(view);
            }

            @Override
            public void onAnimationStart(Animation animation) {
                notificationLayout.setVisibility(View.VISIBLE);
            }

            @SuppressLint("CheckResult")
            @Override
            public void onAnimationEnd(Animation animation) {
                notificationLayout.clearAnimation();
                // The no-argument Handler binds to the current thread's looper;
                // dismissNotification re-checks isAdded, so a detached fragment skips the
                // slide-out.
                new Handler().postDelayed(() -> dismiss(notificationLayout), 3500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // ignore
            }
        });
        notificationLayout.startAnimation(a);
    }

    /**
     * Returns without animating when the fragment is detached or has no view; otherwise the view
     * ends up GONE after a 1.5 s slide-out.
     */
    private void dismissNotification(@NonNull View notificationLayout) {
        if (!isAdded() || getView() == null) {
            return;
        }
        Animation a = AnimationUtils.loadAnimation(notificationLayout.getContext(), R.anim.zenvitec_slide_out_from_bottom_to_top);
        a.setDuration(1500);
        a.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // ignore
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                notificationLayout.setVisibility(View.GONE);
                notificationLayout.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // ignore
            }
        });
        notificationLayout.startAnimation(a);
    }

    private void setupOptInPopButton(@NonNull FeedConfig config) {
        // The button is shown only when a command was injected and is not yet enabled; a null
        // command or an enabled one hides it.
        if (optInAndShowCommand != null && !optInAndShowCommand.isEnabled()) {
            OptInAndShowPopButtonHandler optInAndShowPopButtonHandler = config
                    .buildOptInAndShowPopButtonHandler();
            // The handler receives the command before its text and click handling are used.
            optInAndShowPopButtonHandler.setOptInAndShowCommand(optInAndShowCommand);
            optInAndShowPopButton.setText(optInAndShowPopButtonHandler.getOptInAndShowPopButtonText(requireContext()));
            optInAndShowPopButton.setOnClickListener(view -> optInAndShowPopButtonHandler.onOptInAndShowPopButtonClick(view));
            optInAndShowPopButton.show();
        } else {
            optInAndShowPopButton.hide();
        }
    }

    private void observeOptInAndShowPopSuccess() {
        viewModel.getOptInAndShowPopSuccess().observe(this.getViewLifecycleOwner(),
            this::hidePopButton);
    }

    /**
     * Any emission hides the button, whatever its value.
     */
    private void hidePopButton(Boolean success) {
        optInAndShowPopButton.hide();
    }

    private void applyTabStyle(@NonNull FeedConfig config) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The selected color defaults to the theme's primary color and is replaced by the
        // configured resource only if it resolves.
        int colorSelected = new ZenvitecTheme().getZenvitecColorPrimary(context);
        int colorDefault;

        if (config.getTabSelectedColor() != null) {
            try {
                colorSelected = ContextCompat.getColor(context, config.getTabSelectedColor());
            } catch (Resources.NotFoundException e) {
                BuzzLog.d(TAG, e);
            }
        }

        // The default color falls back to bz_feed_tab_color when the configured resource is
        // missing.
        try {
            colorDefault = ContextCompat.getColor(context, config.getTabDefaultColor());
        } catch (Resources.NotFoundException exception) {
            BuzzLog.d(TAG, exception);
            colorDefault = ContextCompat.getColor(context, R.color.bz_feed_tab_color);
        }

        // Selected tabs use colorSelected and all others colorDefault, for text and icons alike.
        ColorStateList tabStateList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{-android.R.attr.state_selected}
        }, new int[]{
                colorSelected,
                colorDefault
        });

        tabLayout.setSelectedTabIndicatorColor(colorSelected);
        tabLayout.setTabTextColors(tabStateList);
        tabLayout.setTabIconTint(tabStateList);
        tabLayout.setBackgroundResource(config.getTabBackgroundResId());

        String[] tabTexts = config.getTabTextArray();

        // Without configured texts, the ad and shopping string resources are used in pager order.
        if (tabTexts == null) {
            tabTexts = new String[]{
                    getResources().getString(R.string.bz_feed_tab_ad),
                    getResources().getString(R.string.bz_feed_tab_shopping)
            };
        }
        int[] tabIcons = { R.drawable.bz_ic_feed_tab_icon_ads, R.drawable.bz_ic_feed_tab_icon_shopping };
        // Iterates the tabs tabLayout already holds; texts are set only up to the array's length
        // and icons only for the first two tabs.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            if (tab != null) {
                if (i < tabTexts.length) {
                    tab.setText(tabTexts[i]);
                }

                if (i < 2) {
                    tab.setIcon(tabIcons[i]);
                }
            }
        }
    }

    private void initHeaders(@NonNull FeedConfig config) {
        // The header adapter is optional; its view is first bound with a reward of 0 and later
        // updated by updateHeaderReward.
        headerViewAdapter = config.buildHeaderViewAdapter();
        if (headerViewAdapter != null) {
            headerView = headerViewAdapter.onCreateView(getContext(), firstHeaderLayout);
            headerViewAdapter.onBindView(headerView, 0);
            firstHeaderLayout.addView(headerView);
        }

        // The profile banner goes into the second header slot, and dismissing it hides that slot
        // and refreshes the tabs.
        if (shouldShowProfileBanner()) {
            ProfileFeedHeaderViewAdapter profileBannerHeaderViewAdapter = new ProfileFeedHeaderViewAdapter(config.getUnitId(), this::onProfileBannerDismissed);
            View secondHeaderView = profileBannerHeaderViewAdapter.onCreateView(getContext(), secondHeaderLayout);
            profileBannerHeaderViewAdapter.onBindView(secondHeaderView, 0);
            secondHeaderLayout.addView(secondHeaderView);
        }
    }

    private boolean shouldShowProfileBanner() {
        BuzzUserProfileUtil buzzUserProfileUtil = new BuzzUserProfileUtil();
        // True only when the user profile needs more information, a config is set and the config
        // enables the profile banner.
        return buzzUserProfileUtil.needMoreInformation() && config != null && config.isProfileBannerEnabled();
    }

    private void onProfileBannerDismissed() {
        secondHeaderLayout.setVisibility(View.GONE);
        refreshTabs();
    }

    private void notifyFeedInit() {
        if (eventListener != null) {
            eventListener.onFeedInit(shouldShowProfileBanner());
        }
    }

    /**
     * Position 1 is the CPS tab and every other position the ad tab; the new fragments reach the
     * tab fields through onAttachFragment.
     */
    private FragmentPagerAdapter createTabAdapter() {
        // Behavior 1: only the current tab fragment is resumed
        return new FragmentPagerAdapter(getChildFragmentManager(), 1) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                if (position == 1) {
                    return new FeedTabCpsFragment();
                }
                return new FeedTabAdFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
    }

    private void registerOffsetListener() {
        // Registered once per view.
        if (offsetChangedListener != null) {
            return;
        }
        offsetChangedListener = (appBarLayout, verticalOffset) -> onAppBarOffsetChanged(appBarLayout, verticalOffset);
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
    }

    /**
     * Ignores the offset value and only tells each attached tab that the app bar moved.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (adTabFragment != null && adTabFragment.isAdded()) {
            adTabFragment.notifyAppBarOffsetChanged();
        }
        if (cpsTabFragment != null && cpsTabFragment.isAdded()) {
            cpsTabFragment.notifyAppBarOffsetChanged();
        }
    }
}
