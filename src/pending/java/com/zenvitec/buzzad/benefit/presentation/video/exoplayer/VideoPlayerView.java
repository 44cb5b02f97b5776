/*
 * Hosts an ExoPlayer PlayerView inflated from a layout, finds its thumbnail, progress, reward and
 * end-screen child views, and exposes setters for their visibility, icons, text and click
 * listeners. setPlayer hands two listeners from the old player to the new one: one fits the
 * content frame to the video's aspect ratio and hides the thumbnail on the first rendered frame,
 * the other keeps the screen on during playback. Custom play or pause icons from setVideoUIConfig
 * suppress the reward bar, incentive check and time-left text, and updateVideoLayout switches
 * between the controls and the end or error screen.
 */
package com.zenvitec.buzzad.benefit.presentation.video.exoplayer;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvitec.buzzad.benefit.nativead.R;
import com.zenvitec.buzzad.benefit.presentation.video.VideoUIConfig;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.video.VideoListener;

public class VideoPlayerView extends LinearLayout {
    @NonNull
    private final PlayerView playerView;
    @NonNull
    private final ImageView thumbnailView;
    @NonNull
    private final ProgressBar loadingProgressBar;
    @NonNull
    private final ProgressBar rewardProgressBar;
    @NonNull
    private final TextView timeLeftForRewardText;
    @NonNull
    private final View incentiveCheck;
    @NonNull
    private final View gotoLayout;
    @NonNull
    private final ImageView gotoButton;
    @NonNull
    private final TextView gotoTextView;
    @NonNull
    private final View replayLayout;
    @NonNull
    private final View replayButton;
    @NonNull
    private final View playButton;
    @NonNull
    private final View pauseButton;
    private final VideoListener playerListener = new VideoListener() {

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            AspectRatioFrameLayout videoFrame = findViewById(R.id.exo_content_frame);
            if (videoFrame != null) {
                // Width is scaled by the pixel aspect ratio before dividing by height: 1280x720 at
                // ratio 1.0 gives about 1.78, and 720x1280 gives 0.5625. A height of 0 falls back
                // to 1, so the division never runs on zero.
                float aspectRatio = height == 0 ? 1 : (width * pixelWidthHeightRatio) / height;
                videoFrame.setAspectRatio(aspectRatio);
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            thumbnailView.setVisibility(View.GONE);
        }
    };

    @NonNull
    private final View playEndLayout;
    @NonNull
    private final View playControlLayout;
    private final Player.EventListener playerEventListener = new Player.b_2() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // The screen stays on while playback is wanted and not finished, so pausing or
            // reaching the end lets it sleep; buffering with playWhenReady still counts.
            setKeepScreenOn(playWhenReady && playbackState != Player.STATE_ENDED);
        }
    };
    /**
     * Set once a custom play or pause icon is applied and never cleared; while it is true, the
     * incentive check and time-left text stay hidden whatever is requested.
     */
    private boolean hasCustomButtonIcon = false;

    public VideoPlayerView(final Context context) {
        super(context);

        // Inflated without a parent, so the layout root's params are ignored and addView gives it
        // this LinearLayout's defaults. The lookups below only work after addView, because
        // findViewById searches this view's own tree.
        playerView = (PlayerView) LayoutInflater.from(context).inflate(R.layout.bz_exo_player_view, null);
        addView(playerView);

        thumbnailView = findViewById(R.id.buzz_exo_player_thumbnail);
        loadingProgressBar = findViewById(R.id.buzz_exo_player_loading_progressbar);
        playControlLayout = findViewById(R.id.buzz_exo_controller_playcontrol_button_layout);
        rewardProgressBar = findViewById(R.id.buzz_exo_controller_reward_progressbar);
        // A maximum of 1000 pairs with setRewardProgress, which scales a 0-1 fraction by 1000 for
        // steps finer than percent.
        rewardProgressBar.setMax(1000);
        playButton = findViewById(R.id.exo_play);
        pauseButton = findViewById(R.id.exo_pause);
        timeLeftForRewardText = findViewById(R.id.buzz_exo_controller_time_left_for_reward_text);
        incentiveCheck = findViewById(R.id.buzz_exo_controller_incentive_check);
        playEndLayout = findViewById(R.id.buzz_exo_controller_play_end_layout);
        gotoLayout = findViewById(R.id.buzz_exo_controller_goto_layout);
        gotoButton = findViewById(R.id.buzz_exo_controller_goto_button);
        gotoTextView = findViewById(R.id.buzz_exo_controller_goto_text_view);
        replayLayout = findViewById(R.id.buzz_exo_controller_replay_layout);
        replayButton = findViewById(R.id.buzz_exo_controller_replay_button);
    }

    /**
     * Image views get the icon as their source with the background removed; any other view shows
     * the icon as its background. setBackground exists from API 16, so older versions use
     * setBackgroundDrawable.
     */
    private void setButtonIcon(View view, int iconResId) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setImageResource(iconResId);
            if (Build.VERSION.SDK_INT >= 16) {
                view.setBackground(null);
            } else {
                view.setBackgroundDrawable(null);
            }
        } else {
            view.setBackgroundResource(iconResId);
        }
    }

    @NonNull
    public ImageView getThumbnailView() {
        return thumbnailView;
    }

    public void setControllerVisible(boolean visible) {
        if (visible) {
            playerView.I();
        } else {
            playerView.v();
        }
    }

    public void setGotoLayoutVisible(boolean visible) {
        gotoLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIncentiveCheckVisible(boolean visible) {
        // With a custom icon set, a request to show is ignored. setVideoUIConfig does not hide
        // this view itself, so a view shown before that call stays visible.
        incentiveCheck.setVisibility((visible && !hasCustomButtonIcon) ? VISIBLE: GONE);
    }

    public void setLoadingProgressbarVisible(boolean visible) {
        loadingProgressBar.setVisibility(visible ? VISIBLE: GONE);
    }

    public void setOnGotoButtonClickListener(OnClickListener listener) {
        // The listener goes on the whole goto layout rather than only its button; replay is
        // handled the same way.
        gotoLayout.setOnClickListener(listener);
    }

    public void setOnPauseButtonClickListener(OnClickListener listener) {
        pauseButton.setOnClickListener(listener);
    }

    public void setOnPlayButtonClickListener(OnClickListener listener) {
        playButton.setOnClickListener(listener);
    }

    public void setOnReplayButtonClickListener(OnClickListener listener) {
        replayLayout.setOnClickListener(listener);
    }

    public void setOverlayFrameLayoutVisible(boolean visible) {
        FrameLayout overlayFrameLayout = playerView.getOverlayFrameLayout();
        // When the inflated PlayerView has no overlay frame, this method and setOverlayView do
        // nothing.
        if (overlayFrameLayout != null) {
            overlayFrameLayout.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setOverlayView(View view) {
        FrameLayout overlayFrameLayout = playerView.getOverlayFrameLayout();
        if (overlayFrameLayout != null) {
            // Views are appended on each call and never removed here, so repeated calls stack
            // overlays.
            overlayFrameLayout.addView(view);
        }
    }

    public void setPlayer(Player newPlayer) {
        // Passing the current player again returns early, so its listeners are not handled twice.
        if (playerView.getPlayer() == newPlayer) {
            return;
        }

        Player previousPlayer = playerView.getPlayer();
        if (previousPlayer != null) {
            Player.VideoComponent previousVideoComponent = previousPlayer.getVideoComponent();
            if (previousVideoComponent != null) {
                previousVideoComponent.S(playerListener);
            }
            previousPlayer.y(playerEventListener);
        }

        playerView.setPlayer(newPlayer);

        if (newPlayer != null) {
            // At this point playerView.getPlayer() is newPlayer. getVideoComponent is null for
            // players without video support, and then only the event listener is handed over.
            Player.VideoComponent newVideoComponent = playerView.getPlayer().getVideoComponent();
            if (newVideoComponent != null) {
                newVideoComponent.r0(playerListener);
            }
            playerView.getPlayer().m0(playerEventListener);
        }
    }

    public void setRewardProgress(float progress) {
        // Example: 0.4257 becomes 425 of 1000 after truncation, and ProgressBar clamps values
        // outside 0 to 1000.
        rewardProgressBar.setProgress((int)(progress * 1000));
    }

    public void setThumbnailVisible(boolean visible) {
        thumbnailView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTimeLeftForRewardText(@NonNull String text) {
        // Skips setText when the displayed text already matches, so repeated updates with the same
        // countdown leave the view untouched.
        if (!text.equals(timeLeftForRewardText.getText().toString())) {
            timeLeftForRewardText.setText(text);
        }
    }

    public void setTimeLeftForRewardTextVisible(boolean visible) {
        timeLeftForRewardText.setVisibility((visible && !hasCustomButtonIcon) ? VISIBLE : GONE);
    }

    public void setUseController(boolean useController) {
        playerView.setUseController(useController);
    }

    public void setVideoUIConfig(@NonNull VideoUIConfig config) {
        // -1 means no custom icon. Either custom play or pause icon hides the reward bar and sets
        // hasCustomButtonIcon, while the goto and replay icons are always applied.
        if (config.getPlayButtonIcon() != -1) {
            setButtonIcon(playButton, config.getPlayButtonIcon());
            rewardProgressBar.setVisibility(GONE);
            hasCustomButtonIcon = true;
        }
        if(config.getPauseButtonIcon() != -1) {
            setButtonIcon(pauseButton, config.getPauseButtonIcon());
            rewardProgressBar.setVisibility(GONE);
            hasCustomButtonIcon = true;
        }
        setButtonIcon(gotoButton, config.getGoToButtonIcon());
        setButtonIcon(replayButton, config.getReplayButtonIcon());
    }

    public void updateVideoLayout(VideoLayoutStatus status) {
        // Error and Ended both show the end layout and hide the controls, differing only in the
        // goto icon and label, which replace any goto icon from setVideoUIConfig. Controller only
        // swaps visibility back and leaves the last icon and label in place.
        switch (status) {
            case Error:
                gotoButton.setImageResource(R.drawable.bz_ic_btn_alert);
                gotoTextView.setText(R.string.bz_video_postback_error_button_text);
                playEndLayout.setVisibility(VISIBLE);
                playControlLayout.setVisibility(GONE);
                break;
            case Ended:
                gotoButton.setImageResource(R.drawable.bz_ic_btn_more);
                gotoTextView.setText(R.string.bz_video_landing_button_text);
                playEndLayout.setVisibility(VISIBLE);
                playControlLayout.setVisibility(GONE);
                break;
            case Controller:
                playEndLayout.setVisibility(GONE);
                playControlLayout.setVisibility(VISIBLE);
                break;
        }
    }

    public enum VideoLayoutStatus {
        Controller,
        Ended,
        Error,
    }
}
