package com.zenvitec.buzzad.benefit.presentation.video;

import androidx.annotation.NonNull;

import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardEventListener;
import com.zenvitec.buzzad.benefit.presentation.video.exoplayer.VideoPlayerView;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.z0;

/**
 * Contract between a video ad presenter and the view it drives. Each side is handed the other
 * through Presenter.setView and View.setPresenter.
 */
public interface VideoAdContract {
    interface Presenter {

        interface ClickChecker {
            /**
             * Decide if user can click the video or not
             *
             * @return True if user can click the video ad
             */
            boolean canClick();
        }

        /**
         * Supplies the ClickChecker whose canClick decides whether the video ad may be clicked.
         */
        void setClickChecker(ClickChecker clickChecker);

        /**
         * Set view to attach
         *
         * @param view VideoAdContract.View object to attach to presenter
         */
        void setView(View view);

        boolean canClickVideo();

        /**
         * @return Whether the presenter is already attached.
         */
        boolean isAttached();

        /**
         * Attach player to current View
         */
        void attach(AdsLoader.AdViewProvider adViewProvider);

        /**
         * Detach player from current View
         */
        void detach();

        /**
         * Enable/disable auto playing video
         *
         * @param enable Enable if true, disable otherwise
         */
        void setAutoPlayEnabled(boolean enable);

        /**
         * Update reward progress
         */
        void updateRewardProgress();

        /**
         * Toggle sound status
         */
        void toggleSound();

        /**
         * Update mute status
         */
        void updateMuteStatus();

        /**
         * Replay the player
         */
        void replayPlayer();

        void showFullscreen();

        /**
         * Implementations may send tracking beacons as well as opening the landing page. The VAST
         * presenter does this after calling super.
         */
        void landing();

        /**
         * The listener must not be null. Removal carries no such annotation.
         */
        void addVideoEventListener(@NonNull VideoEventListener listener);

        void removeVideoEventListener(VideoEventListener listener);

        void setRewardRequestListener(RewardEventListener listener);

        /**
         * The button is shown or hidden through View.updateGoToButtonVisibility.
         */
        void onGoToButtonClicked();

        /**
         * Set whether the player is required to start automatically upon attaching.
         */
        void setAutoPlayRequired(boolean autoPlay);

        /**
         * Triggered when the user clicks on the play button.
         */
        void onPlayClicked();

        /**
         * Triggered when the user clicks on the pause button.
         */
        void onPauseClicked();
    }

    /**
     * In updateRewardProgress the two ratios are separate. For example, 15000 of 30000 ms played
     * is 50% of playback, while 15000 of 20000 ms rewarded is 75% toward the reward.
     */
    interface View {
        /**
         * Counterpart of Presenter.setView. Both sides keep a reference to each other.
         */
        void setPresenter(Presenter presenter);

        /**
         * Update GoToButton visibility
         *
         * @param show whether to show GoToButton
         */
        void updateGoToButtonVisibility(boolean show);

        /**
         * Update video layout with given status
         *
         * @param videoLayoutStatus target video layout status
         */
        void updateVideoLayout(VideoPlayerView.VideoLayoutStatus videoLayoutStatus);

        /**
         * Update sound muted
         *
         * @param muted whether the sound is muted
         */
        void updateSoundMuted(final boolean muted);

        /**
         * Update Progress for video reward
         *
         * @param rewardPercent          percent for reward
         * @param currentPlayTimeMilli   {@code currentPlayTimeMilli/totalPlayTimeMilli} is percent for completion of video play
         * @param totalPlayTimeMilli     {@code currentPlayTimeMilli/totalPlayTimeMilli} is percent for completion of video play
         * @param currentRewardTimeMilli {@code currentRewardTimeMilli/totalRewardTimeMilli} is percent for completion of reward for video watching
         * @param totalRewardTimeMilli   {@code currentRewardTimeMilli/totalRewardTimeMilli} is percent for completion of reward for video watching
         */
        void updateRewardProgress(float rewardPercent, long currentPlayTimeMilli, long totalPlayTimeMilli, long currentRewardTimeMilli, long totalRewardTimeMilli);

        /**
         * Hide reward view
         */
        void hideRewardView();

        /**
         * Update reward view with current participation status
         */
        void updateRewardViewParticipated();

        /**
         * Show the player controller
         */
        void showController();

        /**
         * Show loading spinner
         */
        void showLoading();

        /**
         * Hide loading spinner
         */
        void hideLoading();

        /**
         * Show landing page
         */
        void showLandingPage(String landingUrl, NativeAd nativeAd);

        /**
         * Release IMA web view
         */
        void releaseImaWebView();

        /**
         * Start fullscreen landing page activity
         */
        void startVideoLandingActivity(VideoLandingActivity.OverlayDisplayType displayType, String landingPageUrl);

        /**
         * Set up the view with the given player
         */
        void setUpWithPlayer(z0 player);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        /**
         * The status must not be null. The returned text is what the view shows for that error.
         */
        String getErrorMessageFromVideoErrorStatus(@NonNull VideoErrorStatus status);

    }
}
