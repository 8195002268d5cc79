/*
 * Robolectric tests that build the publish views (reply, follow-read, post, topic and translate)
 * directly on a started activity. Each test clicks or touches child views by id and checks
 * visibility, toasts and the callbacks collected in events by replyListener or the inline
 * listeners. touch() synthesizes motion events, and idle() moves the main looper's clock forward
 * so delayed posts run. Recording uses real elapsed time, so one test waits on the wall clock
 * before idling.
 */
package com.tormevex.publish.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tormevex.base.ETApplication;
import com.tormevex.publish.AppResources;
import com.tormevex.publish.util.PublishHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The publish views inflate with their layouts and their buttons act as the code says.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PublishViewsTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Config is initialised after the activity is set up and before any view is built in a
        // test.
        ETApplication.initConfig(activity.getApplication());
    }

    /**
     * Logs "submit" and each display status, so the order of panel switches and the submit can be
     * compared as one string.
     */
    private ReplyListener replyListener() {
        return new ReplyListener() {
            @Override
            public void onSubmit() {
                events.add("submit");
            }

            @Override
            public void onStatusChanged(int displayStatus) {
                events.add("status" + displayStatus);
            }
        };
    }

    /**
     * The event has down and event time 0, lies at (0,0) with no meta state, and goes through
     * dispatchTouchEvent so the view's touch listeners run as for a real touch.
     */
    private static void touch(View v, int action) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /**
     * idleFor advances the paused main looper's clock by the given time and runs everything posted
     * with a delay up to that point.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void replyViewButtonsSwitchPanelsAndSubmit() {
        PublishReplyView reply = new PublishReplyView(activity);
        reply.setReplyListener(replyListener());
        View selector = reply.findViewById(AppResources.Id.lv_choose_image);
        View recorder = reply.findViewById(AppResources.Id.lv_record);

        // The photo button opens the image selector and hides the recorder; the voice button then
        // swaps the two.
        reply.findViewById(AppResources.Id.im_choose_photo).performClick();
        assertEquals(View.VISIBLE, selector.getVisibility());
        assertEquals(View.GONE, recorder.getVisibility());
        reply.findViewById(AppResources.Id.im_record_voice).performClick();
        assertEquals(View.GONE, selector.getVisibility());
        assertEquals(View.VISIBLE, recorder.getVisibility());
        reply.findViewById(AppResources.Id.tv_publish).performClick();
        // Each panel switch reports its status (2 after the photo button, 3 after the voice
        // button) before publish calls onSubmit.
        assertEquals("[status2, status3, submit]", events.toString());
    }

    @Test
    public void imageSelectorMenuAndResult() {
        PublishReplyView reply = new PublishReplyView(activity);
        PublishImageSelector selector = (PublishImageSelector) reply.findViewById(AppResources.Id.lv_choose_image);
        // The labels follow the buttons: the take-photo panel fires onSelectorOpen, the album
        // panel onSelectorClose and closing the result onImageChosen, which gives camera, album,
        // remove.
        reply.setImageSelectorActionListener(new ImageSelectorCallback() {
            @Override
            public void onSelectorOpen() {
                events.add("camera");
            }

            @Override
            public void onSelectorClose() {
                events.add("album");
            }

            @Override
            public void onImageChosen() {
                events.add("remove");
            }
        });
        selector.findViewById(AppResources.Id.tv_take_photo_panel).performClick();
        selector.findViewById(AppResources.Id.tv_album_panel).performClick();
        // A result bitmap shows the result panel inside the selector and the new-photo marker in
        // the reply view.
        selector.setResult(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        assertEquals(View.VISIBLE, selector.findViewById(AppResources.Id.lv_photo_result).getVisibility());
        assertEquals(View.VISIBLE, reply.findViewById(AppResources.Id.im_new_photo).getVisibility());
        // Closing the photo hides the result panel and brings the photo menu back.
        selector.findViewById(AppResources.Id.im_close_photo).performClick();
        assertEquals(View.GONE, selector.findViewById(AppResources.Id.lv_photo_result).getVisibility());
        assertEquals(View.VISIBLE, selector.findViewById(AppResources.Id.lv_photo_menu).getVisibility());
        assertEquals("[camera, album, remove]", events.toString());
    }

    @Test
    public void holdToRecordThenPlayBack() throws Exception {
        PublishReplyView reply = new PublishReplyView(activity);
        PublishAudioRecorder recorder = (PublishAudioRecorder) reply.findViewById(AppResources.Id.lv_record);
        View record = recorder.findViewById(AppResources.Id.im_record);
        // Recording starts on the down event and runs until the up event.
        touch(record, MotionEvent.ACTION_DOWN);
        assertTrue(recorder.isRecording());
        // Waits in real time, up to five seconds in 100 ms steps, until the recorder reports at
        // least one second; the short idle then runs the posted update that writes 1" into the
        // time text.
        for (int i = 0; i < 50 && recorder.getRecordLengthInMillis() < 1000; i++) {
            Thread.sleep(100);
        }
        idle(10);
        assertEquals("1\"", ((TextView) recorder.findViewById(AppResources.Id.tv_record_time)).getText().toString());
        // After the up event, 300 ms of looper time lets the delayed stop handling run before the
        // result panel is checked.
        touch(record, MotionEvent.ACTION_UP);
        idle(300);
        assertFalse(recorder.isRecording());
        assertEquals(View.VISIBLE, recorder.findViewById(AppResources.Id.lv_voice_result).getVisibility());
        assertEquals(View.VISIBLE, reply.findViewById(AppResources.Id.im_new_voice).getVisibility());

        // the take plays on the shared player, and a second tap stops it
        PublishAudioPlayer player = recorder.getPlayer();
        // Robolectric's MediaPlayer only plays a source with registered media info; a 1000 ms
        // length with no preparation delay lets the recorded file start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorder.getVoicePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        recorder.setAudioPlayerActionListener(new PlayerCallback() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onStop() {
                events.add("stop");
            }
        });
        // The first click starts playback and the animation, the second stops it; each needs a
        // short idle for the player's posted events.
        player.performClick();
        idle(10);
        assertTrue(player.isPlaying);
        assertTrue(player.playAnimation.isRunning());
        player.performClick();
        idle(10);
        assertFalse(player.isPlaying);
        // After stopping, the timer shows the take's length again.
        assertEquals("1\"", ((TextView) player.findViewById(AppResources.Id.timer)).getText().toString());
        assertEquals("[start, stop]", events.toString());
    }

    @Test
    public void shortTakeIsDroppedWithToast() {
        PublishFollowReadView follow = new PublishFollowReadView(activity);
        follow.setReplyListener(replyListener());
        // In the follow-read view the recorder only becomes visible after the voice button.
        follow.findViewById(AppResources.Id.im_record_voice).performClick();
        PublishAudioRecorder recorder = (PublishAudioRecorder) follow.findViewById(AppResources.Id.lv_record);
        assertEquals(View.VISIBLE, recorder.getVisibility());
        View record = recorder.findViewById(AppResources.Id.im_record);
        // Down and up with no time between give a take under the minimum length; it is dropped
        // with a toast, the record panel comes back and the text placeholder stays.
        touch(record, MotionEvent.ACTION_DOWN);
        touch(record, MotionEvent.ACTION_UP);
        idle(300);
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, recorder.findViewById(AppResources.Id.lv_voice_record).getVisibility());
        assertEquals("你还未说话呢", ((TextView) follow.findViewById(AppResources.Id.audioText)).getText().toString());
        // hasAudio(false) reports no take after the short one was dropped.
        assertFalse(follow.hasAudio(false));
        // Publish still calls onSubmit even with no audio.
        follow.findViewById(AppResources.Id.tv_publish).performClick();
        assertTrue(events.contains("submit"));
    }

    @Test
    public void translateViewSwitchesSpeechLanguage() {
        TranslateView translate = new TranslateView(activity);
        View language = translate.findViewById(com.tormevex.publish.R.id.languageSelect);
        // Each click flips the speech language and toasts the new mode: the first goes to Chinese,
        // the second back to English.
        language.performClick();
        assertEquals("已切换到中文语音模式", ShadowToast.getTextOfLatestToast());
        language.performClick();
        assertEquals("已切换到英文语音模式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postViewToolbarOpensPanelsAndTouchHidesThem() {
        // Built through the two-argument constructor with an empty attribute set.
        PublishPostView post = new PublishPostView(activity, Robolectric.buildAttributeSet().build());
        View selector = post.findViewById(AppResources.Id.lv_choose_image);
        post.findViewById(AppResources.Id.im_choose_photo).performClick();
        assertEquals(View.VISIBLE, selector.getVisibility());
        post.findViewById(AppResources.Id.im_record_voice).performClick();
        assertEquals(View.GONE, selector.getVisibility());
        assertEquals(View.VISIBLE, post.findViewById(AppResources.Id.lv_record_voice).getVisibility());
        // A down event on the text field hides the open voice panel.
        touch(post.findViewById(AppResources.Id.edit_content), MotionEvent.ACTION_DOWN);
        assertEquals(View.GONE, post.findViewById(AppResources.Id.lv_record_voice).getVisibility());

        TopicPublishView topic = new TopicPublishView(activity);
        // In the topic view, each click on the title toggles the recorder's visibility.
        topic.findViewById(AppResources.Id.title).performClick();
        assertEquals(View.VISIBLE, topic.findViewById(AppResources.Id.lv_record).getVisibility());
        topic.findViewById(AppResources.Id.title).performClick();
        assertEquals(View.GONE, topic.findViewById(AppResources.Id.lv_record).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void postViewShowsAnImageFile() throws Exception {
        File file = new File(activity.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        // A 1200 by 800 PNG written to the cache dir; native graphics lets it be encoded here and
        // decoded by the view.
        Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        PublishPostView post = new PublishPostView(activity, Robolectric.buildAttributeSet().build());
        // setImage shows the result panel, and getImage gives back the same File.
        post.setImage(file);
        assertEquals(View.VISIBLE, post.findViewById(AppResources.Id.lv_photo_result).getVisibility());
        assertEquals(file, post.getImage());
        // the views pass their slot first, then the image: a 300x200 slot decodes it at 1/4
        assertEquals(4, PublishHelper.calculateInSampleSize(300, 200, 1200, 800));
    }

    @Test
    public void topicViewKeepsItsStatusOverRestore() {
        TopicPublishView topic = new TopicPublishView(activity);
        // Both views get id 1 because hierarchy state is saved and restored by view id; a view
        // without an id stores nothing.
        topic.setId(1);
        // The voice status is set before saving, so restoring it can be told apart from the view's
        // starting status.
        topic.showVoice();
        SparseArray<Parcelable> saved = new SparseArray<>();
        topic.saveHierarchyState(saved);
        TopicPublishView again = new TopicPublishView(activity);
        again.setId(1);
        // Restoring into a new view with the same id brings back the voice status and the visible
        // recorder.
        again.restoreHierarchyState(saved);
        assertEquals(TopicPublishView.STATUS_VOICE, again.getDisplayStatus());
        assertTrue(again.isVoiceVisible());
    }
}
