/*
 * Holds the settings for one pop unit and turns them into the objects the pop needs at run time.
 * Callers build an instance through the nested Builder, which fills defaults for every setting
 * left unset. When the SDK initializes the unit, onInitialized passes the config to BuzzAdPop.
 * Later, buildFeedConfig derives the feed the pop opens, either from a feed unit registered under
 * feedUnitId or from a fallback. The idle mode is persisted per unit: getCurrentPopIdleMode and
 * setCurrentPopIdleMode share one PreferenceStore key, and a stored value overrides the initial
 * idle mode.
 */
package com.zenvitec.buzzad.benefit.pop;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.DrawableRes;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.UnitConfig;
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore;
import com.zenvitec.buzzad.benefit.pop.feedback.DefaultPopFeedbackHandler;
import com.zenvitec.buzzad.benefit.pop.feedback.PopFeedbackHandler;
import com.zenvitec.buzzad.benefit.pop.feedutility.DefaultPopUtilityLayoutHandler;
import com.zenvitec.buzzad.benefit.pop.feedutility.PopUtilityLayoutHandler;
import com.zenvitec.buzzad.benefit.pop.message.DefaultPopAdMessageView;
import com.zenvitec.buzzad.benefit.pop.message.DefaultPopAnonymousMessageView;
import com.zenvitec.buzzad.benefit.pop.message.DefaultPopArticleMessageView;
import com.zenvitec.buzzad.benefit.pop.message.PopAdMessageView;
import com.zenvitec.buzzad.benefit.pop.message.PopAnonymousMessageView;
import com.zenvitec.buzzad.benefit.pop.message.PopArticleMessageView;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerConfig;
import com.zenvitec.buzzad.benefit.pop.potto.PottoConfig;
import com.zenvitec.buzzad.benefit.pop.toolbar.DefaultPopToolbarHolder;
import com.zenvitec.buzzad.benefit.presentation.Launcher;
import com.zenvitec.buzzad.benefit.presentation.feed.CardViewLauncher;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.error.FeedErrorViewHolder;
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.DefaultFeedToolbarHolder;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbarHolder;

public class PopConfig implements UnitConfig {
    /**
     * Worked value: 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes. The product is computed in
     * int and then widened to long, and it fits easily. Builder uses it as the default preview
     * interval.
     */
    public static final long DEFAULT_PREVIEW_INTERVAL_IN_MILLIS = 30 * 60 * 1000;
    /**
     * Side used for the Builder's default initial SidePosition.
     */
    private static final SidePosition.Side DEFAULT_SIDE = SidePosition.Side.RIGHT;

    private final String unitId;
    private final PopMode popMode;
    @DrawableRes
    private final int iconResId;
    @DrawableRes
    private final int removePreviewIconResId;
    @DrawableRes
    private final int rewardReadyIconResId;
    @NonNull
    private final Class<? extends PopAdMessageView> popAdMessageViewClass;
    @NonNull
    private final Class<? extends PopAnonymousMessageView> popAnonymousMessageViewClass;
    @NonNull
    private final Class<? extends PopArticleMessageView> popArticleMessageViewClass;
    @NonNull
    private final Class<? extends PopUtilityLayoutHandler> popUtilityLayoutHandlerClass;
    @NonNull
    private final Class<? extends PopControlService> popControlServiceClass;
    @NonNull
    private final Class<? extends FeedToolbarHolder> feedToolbarHolderClass;
    @NonNull
    private final Class<? extends PopFeedbackHandler> popFeedbackHandlerClass;
    @NonNull
    private final Class<? extends PopMenu> popIconClass;
    private final long previewIntervalInMillis;
    private final long idleTimeInMillis;
    /**
     * When set and a FeedConfig is registered under it, buildFeedConfig copies the feed from that
     * unit and feedConfig is ignored.
     */
    private final String feedUnitId;
    /**
     * Fallback feed, used only when feedUnitId is null or resolves to no registered config; it may
     * itself be null.
     */
    private final FeedConfig feedConfig;
    /**
     * May be null, since Builder leaves it unset by default; it is passed straight into the feed
     * copied in buildFeedConfig.
     */
    private final Class<? extends FeedHeaderViewAdapter> feedHeaderViewAdapterClass;
    private final boolean articlesEnabled;
    private final SidePosition initialSidePosition;
    /**
     * Used only while no idle mode has been stored for this unit; see getCurrentPopIdleMode.
     */
    private final PopIdleMode initialPopIdleMode;
    /**
     * May be null; getPopNotificationConfig then builds a default instead.
     */
    private final PopNotificationConfig popNotificationConfig;
    private final PottoConfig pottoConfig;
    private final PedometerConfig pedometerConfig;
    private final String popExitUnitId;

    protected PopConfig(
            @NonNull String unitId,
            PopMode popMode,
            @DrawableRes int iconResId,
            @DrawableRes int removePreviewIconResId,
            @DrawableRes int rewardReadyIconResId,
            @NonNull Class<? extends PopControlService> popControlServiceClass,
            long previewIntervalInMillis,
            long idleTimeInMillis,
            SidePosition initialSidePosition,
            @NonNull Class<? extends PopAdMessageView> popAdMessageViewClass,
            @NonNull Class<? extends PopAnonymousMessageView> popAnonymousMessageViewClass,
            @NonNull Class<? extends PopArticleMessageView> popArticleMessageViewClass,
            @NonNull Class<? extends PopUtilityLayoutHandler> popUtilityLayoutHandlerClass,
            String feedUnitId,
            FeedConfig feedConfig,
            @NonNull Class<? extends FeedToolbarHolder> feedToolbarHolderClass,
            Class<? extends FeedHeaderViewAdapter> feedHeaderViewAdapterClass,
            boolean articlesEnabled,
            PopIdleMode initialPopIdleMode,
            PopNotificationConfig popNotificationConfig,
            PottoConfig pottoConfig,
            PedometerConfig pedometerConfig,
            String popExitUnitId,
            @NonNull Class<? extends PopFeedbackHandler> popFeedbackHandlerClass,
            @NonNull Class<? extends PopMenu> popIconClass
    ) {
        this.unitId = unitId;
        this.popMode = popMode;
        this.iconResId = iconResId;
        this.removePreviewIconResId = removePreviewIconResId;
        this.rewardReadyIconResId = rewardReadyIconResId;
        this.popControlServiceClass = popControlServiceClass;
        this.previewIntervalInMillis = previewIntervalInMillis;
        this.idleTimeInMillis = idleTimeInMillis;
        this.initialSidePosition = initialSidePosition;
        this.popAdMessageViewClass = popAdMessageViewClass;
        this.popAnonymousMessageViewClass = popAnonymousMessageViewClass;
        this.popArticleMessageViewClass = popArticleMessageViewClass;
        this.popUtilityLayoutHandlerClass = popUtilityLayoutHandlerClass;
        this.feedUnitId = feedUnitId;
        this.feedConfig = feedConfig;
        this.feedToolbarHolderClass = feedToolbarHolderClass;
        this.feedHeaderViewAdapterClass = feedHeaderViewAdapterClass;
        this.articlesEnabled = articlesEnabled;
        this.initialPopIdleMode = initialPopIdleMode;
        this.popNotificationConfig = popNotificationConfig;
        this.pottoConfig = pottoConfig;
        this.pedometerConfig = pedometerConfig;
        this.popExitUnitId = popExitUnitId;
        this.popFeedbackHandlerClass = popFeedbackHandlerClass;
        this.popIconClass = popIconClass;
    }

    /**
     * Never returns null. There are three outcomes: a feed copied from the unit registered under
     * feedUnitId, the explicitly supplied feedConfig, or a default pop feed.
     */
    @NonNull
    public FeedConfig buildFeedConfig(Context context) {
        if (feedUnitId != null) {
            // Looks up the FeedConfig registered in the SDK's global config under the feed unit
            // id. The lookup yields null when no such unit exists, and in that case control falls
            // through to the fallback below.
            FeedConfig feedCompensationConfig = BuzzAdBenefitBase.getInstance().getConfig().getUnitConfig(feedUnitId, FeedConfig.class);
            // The new feed is keyed by this pop's unitId, not by feedUnitId. Only the feed's
            // settings are borrowed from the other unit.
            FeedConfig.Builder builder = new FeedConfig.Builder(context, unitId);

            if (feedCompensationConfig != null) {
                // Most values are copied from the registered feed, but the header adapter, the
                // toolbar holder and articlesEnabled come from this pop config. The three adapters
                // are each built as instances only so that their classes can be read.
                builder.bannerUnitId(feedCompensationConfig.getBannerUnitId())
                        .bottomSheetUnitId(feedCompensationConfig.getBottomSheetUnitId())
                        .exitInterstitialUnitId(feedCompensationConfig.getExitInterstitialUnitId())
                        .adsAdapterClass(feedCompensationConfig.buildAdsAdapter().getClass())
                        .cpsAdsAdapterClass(feedCompensationConfig.buildCpsAdsAdapter().getClass())
                        .articlesAdapterClass(feedCompensationConfig.buildArticlesAdapter().getClass())
                        .feedHeaderViewAdapterClass(feedHeaderViewAdapterClass)
                        .feedToolbarHolderClass(feedToolbarHolderClass)
                        .articlesEnabled(articlesEnabled)
                        .autoLoadingEnabled(feedCompensationConfig.isAutoLoadingEnabled())
                        .imageTypeEnabled(feedCompensationConfig.isImageTypeEnabled())
                        .tabUiEnabled(feedCompensationConfig.isTabUiEnabled())
                        .filterUiEnabled(feedCompensationConfig.isFilterUiEnabled())
                        .closeToastEnabled(feedCompensationConfig.isCloseToastEnabled())
                        .profileBannerEnabled(feedCompensationConfig.isProfileBannerEnabled())
                        .articleCategories(feedCompensationConfig.getArticleCategories())
                        .separatorHeight(feedCompensationConfig.getSeparatorHeight())
                        .separatorColor(feedCompensationConfig.getSeparatorColor())
                        .separatorColorResId(feedCompensationConfig.getSeparatorColorResId())
                        .separatorHorizontalMargin(feedCompensationConfig.getSeparatorHorizontalMargin())
                        .tabBackgroundResId(feedCompensationConfig.getTabBackgroundResId())
                        .tabSelectedColor(feedCompensationConfig.getTabSelectedColor())
                        .tabDefaultColor(feedCompensationConfig.getTabDefaultColor())
                        .filterTextSelectedColor(feedCompensationConfig.getFilterTextSelectedColor())
                        .filterTextDefaultColor(feedCompensationConfig.getFilterTextDefaultColor())
                        .filterBackgroundSelectedColor(feedCompensationConfig.getFilterBackgroundSelectedColor())
                        .filterBackgroundDefaultColor(feedCompensationConfig.getFilterBackgroundDefaultColor());

                // Copied only when present, so that a null array does not override the Builder's
                // own default.
                if (feedCompensationConfig.getTabTextArray() != null) {
                    builder.tabTextArray(feedCompensationConfig.getTabTextArray());
                }

                // Same approach as for the tab texts: the error view holder class is set only when
                // the registered feed builds a holder.
                FeedErrorViewHolder feedErrorViewHolder = feedCompensationConfig.buildFeedErrorViewHolder();
                if (feedErrorViewHolder != null) {
                    builder.feedErrorViewHolderClass(feedErrorViewHolder.getClass());
                }

                return builder.build();
            }
        }

        // Also reached when feedUnitId is set but unresolved. The default feed uses the pop
        // toolbar and header classes and enables articles, and a new default is built on every
        // call.
        return feedConfig != null ? feedConfig
                : new FeedConfig.Builder(context, unitId)
                .feedToolbarHolderClass(DefaultPopToolbarHolder.class)
                .feedHeaderViewAdapterClass(DefaultPopHeaderViewAdapter.class)
                .articlesEnabled(true)
                .build();
    }

    /**
     * A new PreferenceStore scoped by unitId is opened on each call. If nothing has been stored
     * yet, the initial idle mode from the Builder is returned, which is INVISIBLE unless it was
     * changed.
     */
    public PopIdleMode getCurrentPopIdleMode(Context context) {
        PreferenceStore preferenceStore = new PreferenceStore(context, unitId);

        // This key must match the one in setCurrentPopIdleMode, or stored choices will never be
        // read back.
        PopIdleMode popIdleMode = preferenceStore.get("pop-config-keep_pop_icon", PopIdleMode.class);
        return popIdleMode == null ? getInitialPopIdleMode() : popIdleMode;
    }

    @Nullable
    public String getFeedUnitId() {
        return feedUnitId;
    }

    @DrawableRes
    public int getIconResId() {
        return iconResId;
    }

    public long getIdleTimeInMillis() {
        return idleTimeInMillis;
    }

    public PopIdleMode getInitialPopIdleMode() {
        return initialPopIdleMode;
    }

    @NonNull
    public SidePosition getInitialSidePosition() {
        return initialSidePosition;
    }

    /**
     * Returns a fresh launcher on each call. It places the feed into the view with id
     * feedContainer.
     */
    @Override
    public Launcher getLauncher() {
        CardViewLauncher cardViewLauncher = new CardViewLauncher();
        cardViewLauncher.setContainerId(R.id.feedContainer);
        return cardViewLauncher;
    }

    @Nullable
    public PedometerConfig getPedometerConfig() {
        return pedometerConfig;
    }

    @NonNull
    public Class<? extends PopAdMessageView> getPopAdMessageViewClass() {
        return popAdMessageViewClass;
    }

    @NonNull
    public Class<? extends PopAnonymousMessageView> getPopAnonymousMessageViewClass() {
        return popAnonymousMessageViewClass;
    }

    @NonNull
    public Class<? extends PopArticleMessageView> getPopArticleMessageViewClass() {
        return popArticleMessageViewClass;
    }

    @NonNull
    public Class<? extends PopControlService> getPopControlServiceClass() {
        return popControlServiceClass;
    }

    @Nullable
    public String getPopExitUnitId() {
        return popExitUnitId;
    }

    @NonNull
    public Class<? extends PopFeedbackHandler> getPopFeedbackHandlerClass() {
        return popFeedbackHandlerClass;
    }

    @NonNull
    public Class<? extends PopMenu> getPopIconClass() {
        return popIconClass;
    }

    public PopMode getPopMode() {
        return popMode;
    }

    /**
     * When no notification config was supplied, a new default is built on each call, using the
     * app's own launcher icon as the small icon. Repeated calls therefore return distinct objects.
     */
    @NonNull
    public PopNotificationConfig getPopNotificationConfig(Context context) {
        if (this.popNotificationConfig == null) {
            // Create default config.
            return new PopNotificationConfig.Builder(context)
                    .smallIconResId(context.getApplicationInfo().icon)
                    .build();
        }

        return this.popNotificationConfig;
    }

    @NonNull
    public Class<? extends PopUtilityLayoutHandler> getPopUtilityLayoutHandlerClass() {
        return popUtilityLayoutHandlerClass;
    }

    @Nullable
    public PottoConfig getPottoConfig() {
        return pottoConfig;
    }

    public long getPreviewIntervalInMillis() {
        return this.previewIntervalInMillis;
    }

    @DrawableRes
    public int getRemovePreviewIconResId() {
        return removePreviewIconResId;
    }

    @DrawableRes
    public int getRewardReadyIconResId() {
        return rewardReadyIconResId;
    }

    @Override
    public String getUnitId() {
        return this.unitId;
    }

    /**
     * Hook called by the SDK once this unit is initialized; it starts pop control with this
     * config.
     */
    @Override
    public void onInitialized(Context context) {
        BuzzAdPop.initializePopControl(context, this);
    }

    /**
     * Persists the idle mode under this unit's store. From then on, getCurrentPopIdleMode returns
     * it instead of the initial mode, across PopConfig instances that share the same unitId.
     */
    public void setCurrentPopIdleMode(Context context, PopIdleMode popIdleMode) {
        PreferenceStore preferenceStore = new PreferenceStore(context, unitId);
        preferenceStore.set("pop-config-keep_pop_icon", popIdleMode);
    }

    public enum PopMode {
        DEFAULT, PEDOMETER_POP
    }

    /**
     * Idle mode of the pop icon; the current value is persisted per unit through PreferenceStore.
     */
    public enum PopIdleMode {
        TRANSLUCENT, INVISIBLE
    }

    /**
     * Every field starts with a default, so build() can be called right after construction.
     * Setters may be called in any order, and each build() creates a new PopConfig from the values
     * current at that moment.
     */
    public static class Builder {
        private final String unitId;
        private PopMode popMode = PopMode.DEFAULT;
        @DrawableRes
        private int iconResId = R.drawable.bz_default_pop_icon;
        @DrawableRes
        private int rewardReadyIconResId = R.drawable.benefit_pop_reward_ready_icon_selector;
        @NonNull
        private Class<? extends PopControlService> controlServiceClass = DefaultPopControlService.class;
        private long previewIntervalInMillis = DEFAULT_PREVIEW_INTERVAL_IN_MILLIS;
        /**
         * Default idle time is 5000 ms, which is 5 seconds.
         */
        private long idleTimeInMillis = 5000;
        @NonNull
        private SidePosition initialSidePosition = new SidePosition(DEFAULT_SIDE, 0.6f);
        @NonNull
        private Class<? extends PopAdMessageView> popAdMessageViewClass = DefaultPopAdMessageView.class;
        @NonNull
        private Class<? extends PopAnonymousMessageView> popAnonymousMessageViewClass = DefaultPopAnonymousMessageView.class;
        @NonNull
        private Class<? extends PopArticleMessageView> popArticleMessageViewClass = DefaultPopArticleMessageView.class;
        @NonNull
        private Class<? extends PopUtilityLayoutHandler> popUtilityLayoutHandlerClass = DefaultPopUtilityLayoutHandler.class;
        /**
         * These fields have no default and stay null unless their setter is called.
         */
        private String feedUnitId;
        private FeedConfig feedConfig;
        private Class<? extends FeedHeaderViewAdapter> feedHeaderViewAdapterClass;
        @NonNull
        private Class<? extends FeedToolbarHolder> feedToolbarHolderClass = DefaultFeedToolbarHolder.class;
        private boolean articlesEnabled = true;
        private PopIdleMode initialPopIdleMode = PopIdleMode.INVISIBLE;
        private PopNotificationConfig popNotificationConfig;
        private PottoConfig pottoConfig;
        private PedometerConfig pedometerConfig;
        private String popExitUnitId;
        @NonNull
        private Class<? extends PopFeedbackHandler> popFeedbackHandlerClass = DefaultPopFeedbackHandler.class;
        @NonNull
        private Class<? extends PopMenu> popIconClass = PopMenu.class;

        /**
         * unitId keys both the PreferenceStore used for the idle mode and the FeedConfig built in
         * buildFeedConfig.
         */
        public Builder(@NonNull Context context, @NonNull String unitId) {
            context.getApplicationContext();
            this.unitId = unitId;
        }

        public Builder articlesEnabled(boolean articlesEnabled) {
            this.articlesEnabled = articlesEnabled;
            return this;
        }

        /**
         * The remove-preview icon is always the bundled bz_remove_pop_icon drawable, because no
         * setter for it exists.
         */
        public PopConfig build() {
            return new PopConfig(
                    unitId, popMode, iconResId, R.drawable.bz_remove_pop_icon, rewardReadyIconResId, controlServiceClass,
                    previewIntervalInMillis, idleTimeInMillis, initialSidePosition,
                    popAdMessageViewClass, popAnonymousMessageViewClass, popArticleMessageViewClass,
                    popUtilityLayoutHandlerClass, feedUnitId, feedConfig, feedToolbarHolderClass, feedHeaderViewAdapterClass,
                    articlesEnabled, initialPopIdleMode, popNotificationConfig, pottoConfig, pedometerConfig, popExitUnitId,
                    popFeedbackHandlerClass, popIconClass);
        }

        public Builder controlService(@NonNull Class<? extends PopControlService> popControlServiceClass) {
            this.controlServiceClass = popControlServiceClass;
            return this;
        }

        /**
         * Takes effect only when feedUnitId is unset or does not resolve to a registered feed; see
         * buildFeedConfig.
         */
        @Deprecated
        public Builder feedConfig(@NonNull FeedConfig feedConfig) {
            this.feedConfig = feedConfig;
            return this;
        }

        /**
         * Passing null clears the adapter; the null value then reaches the copied feed config.
         */
        public Builder feedHeaderViewAdapterClass(@Nullable Class<? extends FeedHeaderViewAdapter> feedHeaderViewAdapterClass) {
            this.feedHeaderViewAdapterClass = feedHeaderViewAdapterClass;
            return this;
        }

        /**
         * Accepts null and passes the value through build() unchanged.
         */
        public Builder feedToolbarHolderClass(@Nullable Class<? extends FeedToolbarHolder> feedToolbarHolderClass) {
            this.feedToolbarHolderClass = feedToolbarHolderClass;
            return this;
        }

        /**
         * Takes precedence over feedConfig whenever a feed is registered under this id.
         */
        public Builder feedUnitId(@NonNull String feedUnitId) {
            this.feedUnitId = feedUnitId;
            return this;
        }

        public Builder iconResId(@DrawableRes int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder idleTimeInMillis(long idleTimeInMillis) {
            this.idleTimeInMillis = idleTimeInMillis;
            return this;
        }

        /**
         * Used only until a mode is stored through setCurrentPopIdleMode.
         */
        public Builder initialPopIdleMode(@NonNull PopIdleMode initialPopIdleMode) {
            this.initialPopIdleMode = initialPopIdleMode;
            return this;
        }

        public Builder initialSidePosition(@NonNull SidePosition initialSidePosition) {
            this.initialSidePosition = initialSidePosition;
            return this;
        }

        public Builder pedometerConfig(@NonNull PedometerConfig pedometerConfig) {
            this.pedometerConfig = pedometerConfig;
            return this;
        }

        public Builder popAdMessageViewClass(@NonNull Class<? extends PopAdMessageView> popAdMessageViewClass) {
            this.popAdMessageViewClass = popAdMessageViewClass;
            return this;
        }

        public Builder popAnonymousMessageViewClass(@NonNull Class<? extends PopAnonymousMessageView> popAnonymousMessageViewClass) {
            this.popAnonymousMessageViewClass = popAnonymousMessageViewClass;
            return this;
        }

        public Builder popArticleMessageViewClass(@NonNull Class<? extends PopArticleMessageView> popArticleMessageViewClass) {
            this.popArticleMessageViewClass = popArticleMessageViewClass;
            return this;
        }

        public Builder popExitUnitId(@NonNull String popExitUnitId) {
            this.popExitUnitId = popExitUnitId;
            return this;
        }

        public Builder popFeedbackHandlerClass(@NonNull Class<? extends PopFeedbackHandler> popFeedbackHandlerClass) {
            this.popFeedbackHandlerClass = popFeedbackHandlerClass;
            return this;
        }

        public Builder popIconClass(@NonNull Class<? extends PopMenu> popIconClass) {
            this.popIconClass = popIconClass;
            return this;
        }

        public Builder popMode(PopMode popMode) {
            this.popMode = popMode;
            return this;
        }

        public Builder popNotificationConfig(@NonNull PopNotificationConfig popNotificationConfig) {
            this.popNotificationConfig = popNotificationConfig;
            return this;
        }

        public Builder popUtilityLayoutHandlerClass(@NonNull Class<? extends PopUtilityLayoutHandler> popUtilityLayoutHandlerClass) {
            this.popUtilityLayoutHandlerClass = popUtilityLayoutHandlerClass;
            return this;
        }

        public Builder pottoConfig(@NonNull PottoConfig pottoConfig) {
            this.pottoConfig = pottoConfig;
            return this;
        }

        /**
         * The value is stored as given, with no range check.
         */
        public Builder previewIntervalInMillis(long previewIntervalInMillis) {
            this.previewIntervalInMillis = previewIntervalInMillis;
            return this;
        }

        public Builder rewardReadyIconResId(@DrawableRes int rewardReadyIconResId) {
            this.rewardReadyIconResId = rewardReadyIconResId;
            return this;
        }
    }
}
