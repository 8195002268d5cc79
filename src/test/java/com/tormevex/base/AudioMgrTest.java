package com.tormevex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Playing a voice clip through the shared player: a source that cannot be prepared is not
 * reported to the listener as playing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioMgrTest {

    @Test
    public void unpreparableSourceIsNotReportedAsSuccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ETApplication.initConfig(app);
        // the player is first made from the bundled clip, which the shadow player knows
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.office, null), new ShadowMediaPlayer.MediaInfo(1000, 0));
        final boolean[] reported = new boolean[1];
        String url = "http://localhost:1/missing.mp3";
        AudioMgr.startPlayVoice(url, new AudioMgr.SuccessListener() {
            public void playover() {
            }

            public void success() {
                reported[0] = true;
            }
        });
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(reported[0]);
        assertEquals(-1, AudioMgr.getPlayProgress(url));
    }
}
