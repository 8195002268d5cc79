package com.tormevex.publish.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormevex.etool.speech.SpeechManager;
import com.tormevex.publish.AppResources;

/**
 * A tap-to-play widget for one audio clip. It shows a seconds counter and shares a single static
 * MediaPlayer across all instances.
 */
public class PublishAudioPlayer extends RelativeLayout {
    private static final int STATE_IDLE = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_STOPPED = 4;

    ImageView playIcon;
    AnimationDrawable playAnimation;
    boolean isPlaying = false;
    /**
     * This field is static, so every player instance drives the same MediaPlayer. Starting
     * playback in one view takes it over from the others.
     */
    static MediaPlayer mediaPlayer;
    private String audioTarget;
    private boolean isOnlineTarget;
    private TextView timerText;
    // playing time in seconds
    private long seconds;
    long audioLength = 0;
    /**
     * The static listener holds the most recent view to prepare. togglePlay uses it to stop
     * whatever played before.
     */
    static PlaybackListener playerListener = null;
    Handler handler;
    PlayerCallback actionListener;

    public PublishAudioPlayer(Context context) {
        super(context);
        initView();
        seconds = 0L;
        handler = new PlayerHandler(this);
    }

    public PublishAudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        seconds = 0L;
        handler = new PlayerHandler(this);
    }

    public PublishAudioPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        seconds = 0L;
        handler = new PlayerHandler(this);
    }

    private void initView() {
        setBackgroundResource(AppResources.Drawable2.ic_publish_player_bg);

        LayoutInflater.from(getContext()).inflate(AppResources.Layout.view_publish_audio_player, this, true);
        playIcon = (ImageView) findViewById(AppResources.Id.audio);
        timerText = (TextView) findViewById(AppResources.Id.timer);

        // This assumes the layout's icon drawable is an AnimationDrawable, otherwise the cast
        // throws during construction.
        playAnimation = (AnimationDrawable) playIcon.getDrawable();
        playAnimation.stop();

        // set listeners
        setOnClickListener(new PlayerClickListener(PublishAudioPlayer.this));

    }

    private void preparePlayer() {
        // prepare the MediaPlayer if not prepared already
        mediaPlayer = SpeechManager.getInstance().getMediaPlayer();
        // set listeners for the MediaPlayer object
        // on playback completed
        mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(PublishAudioPlayer.this));
        // as soon as data source is set
        mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(PublishAudioPlayer.this));
        // on playback error
        mediaPlayer.setOnErrorListener(new PlayerErrorListener(PublishAudioPlayer.this));

        // This replaces the shared listener, so only the latest player is told to stop on the next
        // toggle.
        playerListener = new PlayerStateListener(PublishAudioPlayer.this);
    }

    final synchronized void togglePlay() {
        if (mediaPlayer != null && mediaPlayer.isPlaying() && isPlaying) {
            // The callbacks are detached before stopping so a late completion or error event
            // cannot update this view after a manual stop.
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnCompletionListener(null);
            stopPlayback();
            if (playerListener != null) {
                playerListener.onPlaybackStopped();
            }
        } else {
            // play back a previous message
            // disable previous playback (if any) before proceeding
            if (playerListener != null) {
                // Stops any other instance's playback and resets its UI before this clip takes
                // over the shared player.
                playerListener.onPlaybackStopped();
            }
            // now playback the requested audio
            seconds = 0L;
            try {
                preparePlayer();
                // set data source if exists
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioTarget);
                // async prepare for playback
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                // Any failure, including a null or missing audioTarget, is only logged. Playback
                // then simply does not begin.
                System.out.println(e);
                Log.w("player", e);
            }
        }
    }


    /**
     * Stops the shared media player, if there is one.
     */
    public synchronized void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * Absolute path to the target audio clip file
     *
     * @param audioTarget the absolute path to target audio clip
     * @param isOnlineRes if the clip as a local clip or streaming from some URI
     */
    public void setAudioTarget(String audioTarget, boolean isOnlineRes) {
        this.audioTarget = audioTarget;
        this.isOnlineTarget = isOnlineRes;
    }

    /**
     * Increments the timer while it is below the audio length
     */
    final void tickTimer() {
        // The counter stops at audioLength, so it never shows more than the clip length even if
        // ticks keep arriving.
        if (seconds < audioLength) {
            seconds++;
            showSeconds(seconds);
        }
    }

    private void showSeconds(long seconds) {
        timerText.setText(new StringBuilder(String.valueOf(seconds)).append('"')
                .toString());
    }

    /**
     * Notify the player widget of the length of clip in seconds.
     *
     * @param length the length of audio clip in seconds
     */
    public void setAudioLength(long length) {
        this.audioLength = length;
        if (!isPlaying) {
            // While idle the timer shows the full clip length. During playback it counts up from
            // zero.
            showSeconds(audioLength);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is discarded, so only these fields survive a restore.
        super.onSaveInstanceState();
        Bundle state = new Bundle();

        // preserve data
        state.putLong("seconds", seconds);
        state.putLong("audioLength", audioLength);
        state.putBoolean("isPlaying", isPlaying);
        state.putString("audioTarget", audioTarget);
        state.putBoolean("isOnlineTarget", isOnlineTarget);

        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Passing null matches the state dropped in onSaveInstanceState. Handing the Bundle up
        // would fail the View's state type check.
        super.onRestoreInstanceState(null);
        if (state != null) {
            Bundle bundle = (Bundle) state;

            // restore different state(s)
            this.seconds = bundle.getLong("seconds");
            this.audioLength = bundle.getLong("audioLength");
            this.isPlaying = false;
            this.audioTarget = bundle.getString("audioTarget");
            this.isOnlineTarget = bundle.getBoolean("isOnlineTarget");

            setAudioTarget(audioTarget, isOnlineTarget);
            setAudioLength(audioLength);
        }
    }

    public void setAudioPlayerActionListener(PlayerCallback listener) {
        this.actionListener = listener;
    }

    /**
     * Contract presently limited to stop action only
     */
    public interface PlaybackListener {
        public void onPlaybackStopped();
    }
}
