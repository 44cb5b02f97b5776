/*
 * Plays one video full-screen in a window flagged FLAG_SECURE, reading it from a file path or a
 * content URI given in the launching intent. onCreate reads the extras and wires the views. Once
 * the SurfaceView's surface exists, prepareMedia hands a file descriptor to a MediaPlayer and
 * prepares it asynchronously. onPrepared then sizes the surface, sets the seek bar range and
 * starts playback. While playing, a background task polls the position every 100 ms, and a delayed
 * handler message hides the controls. The prepared, paused and seeking flags are shared by the
 * click, seek and lifecycle callbacks and decide what each callback may do.
 */
package com.telsarix.v3mobilesecurity.privategallery;

import androidx.annotation.NonNull;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.documentfile.provider.DocumentFile;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen;
import com.telsarix.v3mobilesecurity.utils.AndroidExtensionsKt;
import com.telsarix.v3mobilesecurity.view.common.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Implements the surface, player and seek bar listener interfaces itself, so all those callbacks
 * land on this one instance and share its fields.
 */
@TrackedScreen(name = "13_02_021 GALL_EXPND")
public class PGVideoPlayerActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Created in initViews. It is released and set to null in onDestroy and on the Up action,
     * which is why most callers check it for null first.
     */
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private SeekBar seekBar;
    private TextView currentTimeView;
    private TextView durationView;
    private ImageButton playPauseButton;
    private ConstraintLayout controlsLayout;
    /**
     * Set only in onPrepared and cleared when the player is released. Until it is true, taps,
     * seeks, start and pause are ignored.
     */
    private boolean prepared;
    /**
     * Read by the progress task on its worker thread; setting it to true ends that task's polling
     * loop at the next check.
     */
    private boolean paused;
    /**
     * Records that a drag paused a playing video, so onStopTrackingTouch resumes playback only in
     * that case.
     */
    private boolean seeking;
    private String path;
    private String displayName;
    private String uri;
    /**
     * Becomes 0 when the extra is absent, and 0 selects the offset start in prepareMedia.
     */
    private int showType;
    /**
     * Only its length is used, as the byte offset where media data starts when showType is 0, so
     * it must be non-null in that case.
     */
    private String pin;
    /**
     * Created during activity construction, so it posts to that thread's looper. It carries only
     * the delayed hide-controls message.
     */
    private final WeakActivityHandler messageHandler = new WeakActivityHandler(this);

    /**
     * Holds the activity weakly, so a pending delayed message does not keep a finished activity
     * reachable. Messages arriving after the activity is collected are dropped.
     */
    private static class WeakActivityHandler extends Handler {
        private final WeakReference<PGVideoPlayerActivity> activityRef;

        WeakActivityHandler(PGVideoPlayerActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            PGVideoPlayerActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleHideMessage(msg);
            }
        }
    }

    /**
     * Zero or negative input gives 00:00. Below one hour the result is mm:ss, otherwise hh:mm:ss,
     * with leftover milliseconds truncated. For example, 3725000 ms is 3725 s and 62 min, shown as
     * 01:02:05.
     */
    private String formatTime(int milliseconds) {
        if (milliseconds <= 0) {
            return "00:00";
        }
        int seconds = milliseconds / 1000;
        int minutes = seconds / 60;
        String formatted;
        if (minutes >= 60) {
            int hours = minutes / 60;
            minutes %= 60;
            formatted = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds % 60);
        } else {
            formatted = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds % 60);
        }
        return formatted;
    }

    private void handleHideMessage(Message msg) {
        // 1000 is the same value as MSG_HIDE_CONTROLS; messages with any other code are ignored.
        if (msg.what != 1000) {
            return;
        }
        hideControls();
    }

    /**
     * Hides the play/pause button, the controls bar and the action bar together, and showControls
     * reverses all three. onClick reads the button's visibility to tell which state is on screen.
     */
    private void hideControls() {
        ActionBar actionBar = getSupportActionBar();
        playPauseButton.setVisibility(View.GONE);
        controlsLayout.setVisibility(View.GONE);
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Resets the three flags and creates an unconfigured player; its data source is set later,
     * once the surface exists. Taps on both the root layout and the surface lead to the control
     * toggle in onClick.
     */
    private void initViews() {
        prepared = false;
        seeking = false;
        paused = false;
        mediaPlayer = new MediaPlayer();
        ConstraintLayout topLayout = findViewById(R.id.video_root);
        if (topLayout != null) {
            topLayout.setOnClickListener(this);
        }
        controlsLayout = findViewById(R.id.video_controls);
        seekBar = findViewById(R.id.video_seek_bar);
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(this);
        }
        currentTimeView = findViewById(R.id.video_current_time);
        durationView = findViewById(R.id.video_duration);
        SurfaceView videoView = findViewById(R.id.video_surface);
        if (videoView != null) {
            // setSecure(true) keeps this surface's content out of screenshots and off non-secure
            // displays.
            videoView.setSecure(true);
            videoView.setOnClickListener(this);
            surfaceHolder = videoView.getHolder();
            // Registering here makes surfaceCreated trigger media preparation, so loading waits
            // for a display target.
            surfaceHolder.addCallback(this);
        }
        playPauseButton = findViewById(R.id.video_play_pause);
        if (playPauseButton != null) {
            playPauseButton.setOnClickListener(this);
        }
    }

    /**
     * Does nothing when there is no player or when neither a path nor a URI was given. A null or
     * empty path falls back to the URI, whose size comes from DocumentFile. Otherwise the size
     * comes from the File. Any exception closes the stream and finishes the activity.
     */
    private void prepareMedia(SurfaceHolder holder) {
        if (mediaPlayer == null) {
            return;
        }
        if (this.path == null && this.uri == null) {
            return;
        }

        FileInputStream inputStream = null;
        try {
            // for show type 0 the data starts after a header as long as the PIN
            if (this.path == null || this.path.isEmpty()) {
                DocumentFile document = DocumentFile.fromTreeUri(this, Uri.parse(this.uri));
                // The cast expects a file-backed stream so its descriptor can be passed on. Any
                // other stream type throws and ends in the catch block.
                inputStream = (FileInputStream) getContentResolver().openInputStream(Uri.parse(this.uri));
                if (document != null && inputStream != null) {
                    if (showType != 0) {
                        mediaPlayer.setDataSource(inputStream.getFD(), 0, document.length());
                    } else {
                        // With a four-character pin, the player starts reading at byte 4 of the
                        // document.
                        mediaPlayer.setDataSource(inputStream.getFD(), pin.length(), document.length());
                    }
                }
            } else {
                File source = new File(this.path);
                inputStream = new FileInputStream(this.path);
                if (showType != 0) {
                    mediaPlayer.setDataSource(inputStream.getFD(), 0, source.length());
                } else {
                    mediaPlayer.setDataSource(inputStream.getFD(), pin.length(), source.length());
                }
            }
            // The display, the listeners and the asynchronous prepare follow the data source;
            // onPrepared continues the startup.
            mediaPlayer.setDisplay(holder);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.prepareAsync();
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception ignored) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignoredClose) {
                    // no-op
                }
            }
            // A missing or unreadable source therefore closes the player screen rather than
            // leaving an empty surface.
            finish();
        }
    }

    /**
     * String extras become null when absent and the show type becomes 0.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        showType = intent.getIntExtra("ACTIVITY_SEND_SHOW_TYPE", 0);
        displayName = intent.getStringExtra("ACTIVITY_SEND_DISPLAY_NAME");
        path = intent.getStringExtra("ACTIVITY_SEND_PATH");
        uri = intent.getStringExtra("ACTIVITY_SEND_URI");
        pin = intent.getStringExtra("ACTIVITY_SEND_PIN");
    }

    /**
     * Setting paused stops the progress task at its next check. Removing the pending hide message
     * keeps the controls visible while paused.
     */
    private void pausePlayback() {
        if (mediaPlayer == null || !prepared) {
            return;
        }
        paused = true;
        messageHandler.removeMessages(MSG_HIDE_CONTROLS);
        mediaPlayer.pause();
    }

    /**
     * Each start launches a new progress task, since the previous one exits once paused or at the
     * end, and then queues a hide.
     */
    private void startPlayback() {
        if (mediaPlayer == null || !prepared) {
            return;
        }
        paused = false;
        mediaPlayer.start();
        new PlaybackProgressTask().execute(new Void[0]);
        scheduleHideControls();
    }

    /**
     * Earlier pending messages are not removed, and each queued one hides the controls when it
     * fires.
     */
    private void scheduleHideControls() {
        messageHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
    }

    private void updateTitle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setTitle(displayName);
    }

    // fits the video into the screen keeping its aspect ratio
    private void adjustSurfaceSize() {
        // Needs a prepared player so the video size is known; it runs from onPrepared and on
        // configuration changes.
        WindowManager windowManager = getWindowManager();
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);

        int width = size.x;
        int height = size.y;
        float screenWidth = width;
        float screenHeight = height;
        float videoWidth = mediaPlayer.getVideoWidth();
        float videoHeight = mediaPlayer.getVideoHeight();
        float aspectRatio = videoWidth / videoHeight;

        // The smaller scale decides the fit. On a 1080x1920 screen, a 1920x1080 video scales by
        // 0.5625 by width and 1.78 by height, so the else branch keeps width 1080 and sets the
        // height to 1080 / 1.778 = 607.
        if (screenWidth / videoWidth > screenHeight / videoHeight) {
            width = (int) (screenHeight * aspectRatio);
        } else {
            height = (int) (screenWidth / aspectRatio);
        }
        surfaceHolder.setFixedSize(width, height);
    }

    private void showControls() {
        ActionBar actionBar = getSupportActionBar();
        playPauseButton.setVisibility(View.VISIBLE);
        controlsLayout.setVisibility(View.VISIBLE);
        if (actionBar != null) {
            actionBar.show();
        }
    }

    /**
     * Must run after setContentView, because it looks up the toolbar in the inflated layout. It
     * enables the Up arrow that onOptionsItemSelected handles.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        updateTitle();
    }

    /**
     * Inner class that reads the activity's player and flags from a worker thread.
     * onProgressUpdate runs on the main thread and moves the seek bar and the current-time label.
     */
    private class PlaybackProgressTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (mediaPlayer == null || !prepared) {
                return null;
            }
            int duration = mediaPlayer.getDuration();
            int position = mediaPlayer.getCurrentPosition();
            // Ends when the position reaches the duration, when paused is set, or when a player
            // call throws.
            while (position < duration && !paused) {
                try {
                    position = mediaPlayer.getCurrentPosition();
                    publishProgress(position);
                    // Ten updates a second, so a 60 s clip gives about 600.
                    Thread.sleep(100);
                } catch (Exception ignored) {
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Values are milliseconds, matching the seek bar maximum set from the duration in
            // onPrepared.
            seekBar.setProgress(values[0]);
            currentTimeView.setText(formatTime(values[0]));
        }
    }

    @Override
    public void finish() {
        // Every finish, including those from onStop and back, applies the closing animation after
        // the base call.
        super.finish();
        AndroidExtensionsKt.overrideEnterTransition(this, R.anim.close_enter, R.anim.close_exit, null);
    }

    @Override
    public void onBackPressedCallback() {
        // Pauses a running video and shows the controls, then sets result code 200 before the base
        // back handling.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pausePlayback();
            playPauseButton.setImageResource(R.drawable.ic_video_play);
            showControls();
        }
        setResult(200);
        super.onBackPressedCallback();
    }

    @Override
    public void onClick(View view) {
        // Ignores every tap until prepared. Hiding the controls cancels the pending hide, and
        // showing them queues a new one.
        if (!prepared) {
            return;
        }
        if (view.getId() == R.id.video_root || view.getId() == R.id.video_surface) {
            if (playPauseButton.getVisibility() == View.VISIBLE) {
                hideControls();
                messageHandler.removeMessages(MSG_HIDE_CONTROLS);
            } else {
                showControls();
                scheduleHideControls();
            }
        }
        if (view.getId() == R.id.video_play_pause && mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                pausePlayback();
                playPauseButton.setImageResource(R.drawable.ic_video_play);
                showControls();
            } else {
                // On resume the button hides itself and shows the pause icon for when the controls
                // return.
                playPauseButton.setVisibility(View.GONE);
                playPauseButton.setImageResource(R.drawable.ic_video_pause);
                startPlayback();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playPauseButton.setImageResource(R.drawable.ic_video_play);
        showControls();
        messageHandler.removeMessages(MSG_HIDE_CONTROLS);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustSurfaceSize();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        AndroidExtensionsKt.overrideExitTransition(this, R.anim.open_enter, R.anim.open_exit, null);
        setContentView(R.layout.activity_pg_video_player);
        readIntentExtras();
        initViews();
        initToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            prepared = false;
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Releasing first means the back handling sees a null player and skips its pause.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                prepared = false;
                mediaPlayer.release();
                mediaPlayer = null;
            }
            onBackPressedCallback();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pausePlayback();
            playPauseButton.setImageResource(R.drawable.ic_video_play);
            showControls();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        adjustSurfaceSize();
        seekBar.setMax(mp.getDuration());
        durationView.setText(formatTime(mp.getDuration()));
        // Must be set before startPlayback, which returns early otherwise.
        prepared = true;
        playPauseButton.setVisibility(View.GONE);
        playPauseButton.setImageResource(R.drawable.ic_video_pause);
        startPlayback();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. Updates from the progress task arrive with fromUser false, so they
        // never seek the player.
        if (mediaPlayer != null && prepared && fromUser) {
            mediaPlayer.seekTo(progress);
            currentTimeView.setText(formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pauses during a drag only if the video was playing, and records that in seeking.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            seeking = true;
            pausePlayback();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        setResult(400);
        finish();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A drag on a video that was already paused seeks without starting it.
        if (mediaPlayer != null && prepared && seeking) {
            seeking = false;
            playPauseButton.setVisibility(View.GONE);
            startPlayback();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        prepareMedia(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Code of the delayed message that leads to hideControls through handleHideMessage.
     */
    private static final int MSG_HIDE_CONTROLS = 1000;
    /**
     * Controls hide 3000 ms after playback starts or after a tap shows them.
     */
    private static final int HIDE_DELAY_MS = 3000;
}
