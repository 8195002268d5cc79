/*
 * Robolectric test, with native graphics so bitmaps really encode and decode, that runs the crop
 * flow end to end. It checks that PublishHelper.startCropByPath starts an activity for result with
 * the given request code, feeds that intent to TTCropperActivity and clicks its confirm button. It
 * then checks the result code, the output-path extra and that the written JPEG is 600 by 600, a
 * square taken from a 1600 by 800 source.
 */
package com.tormevex.etool.cropper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import com.tormevex.publish.util.PublishHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;

/**
 * The cropper that PublishHelper opens writes the crop in the builder's aspect and size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TTCropperActivityTest {

    @Test
    public void cropsToSquareWithinMaxSize() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Both files live in the host's private files dir; the test does not create the out
        // subdirectory, yet the crop is later read from it.
        File src = new File(host.getFilesDir(), "src.jpg");
        File out = new File(host.getFilesDir(), "out/crop.jpg");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A wide 2:1 source, so a square result shows the cropper applied its own aspect instead
        // of the source's shape.
        Bitmap.createBitmap(1600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Files.write(src.toPath(), jpeg.toByteArray());
        PublishHelper.startCropByPath(host, src.getAbsolutePath(), out.getAbsolutePath(), 7);
        // Robolectric launches nothing; the shadow records the intent so it can be replayed into
        // the cropper below.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        Intent intent = started.intent;

        TTCropperActivity cropper = Robolectric.buildActivity(TTCropperActivity.class, intent).setup().get();
        // The confirm button is reached by position, not id: the second child of the second child
        // of the layout root, so a layout change in the cropper moves it.
        ViewGroup root = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        assertEquals(out.getAbsolutePath(), shadowOf(cropper).getResultIntent().getStringExtra(TTCropperActivity.EXTRA_OUTPUT_PATH));
        Bitmap crop = BitmapFactory.decodeByteArray(Files.readAllBytes(out.toPath()), 0, (int) out.length());
        // A 600 px side is smaller than the source's 800 px short side, so the crop was scaled
        // down as well as cut.
        assertEquals(600, crop.getWidth());
        assertEquals(600, crop.getHeight());
    }
}
