/*
 * Plays one audio URL at a time through a single shared MediaPlayer and tracks playback progress
 * per URL. startPlayVoice records a PlayData for the URL, marks it current, and runs a PlayTask
 * that prepares the player on a worker thread and starts it afterwards. The player's callbacks
 * fill in the duration, mark completion and clear currentUrl, and getPlayProgress reads the
 * player's position for the current URL only. A separate map holds translation text per URL, and
 * all state is static, shared by every caller.
 */
package com.tormevex.base;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;

import com.tormevex.base.util.AsyncTasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AudioMgr {
    /**
     * Created lazily from the bundled raw sound, then reused for every URL through reset and
     * setDataSource.
     */
    private static MediaPlayer mMediaPlayer = null;
    /**
     * Keyed by URL. Entries are added on play and removed only by stop for the current URL; a
     * finished entry stays, with playTime set to dura.
     */
    static Map<String, PlayData> playMap = new ConcurrentHashMap<String, PlayData>();
    static String currentUrl = null;
    private static Map<String, String> audioTranslateMap = new ConcurrentHashMap<String, String>();

    public synchronized static MediaPlayer getMediaPlayer() {
        // MediaPlayer.create returns null when the resource cannot be loaded, which is why stop
        // checks for null.
        if (mMediaPlayer == null) mMediaPlayer = MediaPlayer.create(ETApplication.getInstance(), R.raw.office);
        return mMediaPlayer;
    }

    public static void putAudioTranslateMap(String url, String translateGen) {
        if (url != null) {
            audioTranslateMap.put(url, translateGen);
        }
    }

    /**
     * Returns an empty string, never null, for a null URL or one with no stored text.
     */
    public static String getAudioTranlate(String url) {
        if (url != null) {
            String text = audioTranslateMap.get(url);
            return text == null ? "" : text;
        }
        return "";
    }

    /**
     * Removes the current URL's entry but leaves currentUrl set, so getPlayProgress for that URL
     * then returns -1 because its PlayData is gone.
     */
    public static void stop() {
        MediaPlayer mediaPlayer = AudioMgr.getMediaPlayer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (currentUrl != null)
            playMap.remove(currentUrl);
    }

    public static void startPlayVoice(String url, SuccessListener listener) {
        if (url != null) {
            // Replaces any earlier entry for the same URL, so progress restarts at zero with an
            // unknown duration until onPrepared fills it in.
            playMap.put(url, new PlayData(url, 0, 0));
            currentUrl = url;
            try {
                AsyncTasks.safeExecuteOnExecutor(new PlayTask(url, listener));
            } catch (Exception e) {
                Log.d("AudioMgr", "fail to fetch data: ", e);
                currentUrl = null;
            }
        }
    }

    /**
     * Percent of the current track played, from 0 to 100. Example: position 30000 ms in a 120000
     * ms track gives 30000 * 100.0 / 120000 = 25. Returns 0 while the duration is still 0 before
     * prepare, and -1 when mUrl is not the current URL (compared ignoring case) or has no entry.
     */
    public static int getPlayProgress(String mUrl) {
        if (currentUrl == null || mUrl == null || !currentUrl.equalsIgnoreCase(mUrl)) {
            return -1;
        }
        PlayData playData = playMap.get(mUrl);
        if (playData == null) {
            return -1;
        }
        // Reads the shared player's live position, which belongs to whatever URL is loaded at the
        // moment.
        playData.playTime = AudioMgr.getMediaPlayer().getCurrentPosition();
        return playData.dura == 0 ? 0 : (int) (playData.playTime * 100.0 / playData.dura);
    }

    public static interface SuccessListener {
        public void playover();

        public void success();
    }

    static class PlayTask extends AsyncTask<Void, Void, Void> {
        String mUrl;
        SuccessListener listener;

        public PlayTask(String playUrl, SuccessListener listener) {
            mUrl = playUrl;
            this.listener = listener;
        }

        /**
         * Playback starts on the main thread after the synchronous prepare in doInBackground, and
         * does not run when prepare failed; start errors are swallowed, yet success() still fires.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (isCancelled())
                this.onCancelled();
            else {
                try {
                    AudioMgr.getMediaPlayer().start();
                } catch (Exception exception) {
                }
                if (listener != null) {
                    listener.success();
                }
            }
        }

        protected void onCancelled() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Each task sets the listeners anew, replacing the previous task's, so the callbacks
            // report against this task's URL.
            final MediaPlayer mediaPlayer = AudioMgr.getMediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    PlayData playData = playMap.get(mUrl);
                    if (playData != null) {
                        playData.playTime = playData.dura;
                    }
                    if (listener != null) {
                        listener.playover();
                    }
                    currentUrl = null;
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    // Returning false makes MediaPlayer go on to call the completion listener, so
                    // playover also fires after an error.
                    PlayData playData = playMap.get(mUrl);
                    if (playData != null) {
                        playData.playTime = playData.dura;
                    }
                    currentUrl = null;
                    return false;
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    int du = mediaPlayer.getDuration();
                    PlayData playData = playMap.get(mUrl);
                    if (playData != null) {
                        playData.dura = du;
                    }

                }
            });

            try {
                // reset returns the shared player to its idle state, which setDataSource needs
                // after an earlier track. prepare blocks, so it runs here on the worker thread;
                // onPrepared fires from it and stores the duration.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(mUrl);
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                // A source that cannot be prepared is not started and not reported as a success;
                // like a player error, it clears currentUrl.
                currentUrl = null;
                cancel(false);
            }

            return null;
        }
    }

    /**
     * Progress record for one URL. dura and playTime are milliseconds as reported by MediaPlayer,
     * and a dura of 0 means the duration is not yet known.
     */
    public static class PlayData {
        public String playUrl;
        public int dura;
        public int playTime;

        public PlayData(String url, int dura, int time) {
            this.playUrl = url;
            this.dura = dura;
            this.playTime = time;
        }
    }
}
