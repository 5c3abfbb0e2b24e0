/*
 * Robolectric tests for the image preview screen shown before upload. start launches it through
 * PreviewImageActivity.start from a host activity, builds it from that host's started intent, and
 * idles the main looper so work posted during setup runs. Menu item 110 sends the image back,
 * cropped to a square when crop is set. Menu item 6 in DELETE mode returns RESULT_OK. An image
 * without a usable path makes the screen toast and finish on its own.
 */
package com.syledor.tapatalkpro.photo_selector;

import static com.syledor.tapatalkpro.activity.forum.PostsTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syledor.tapatalkpro.photo_selector.bean.Image;
import com.tapatalk.rugertalkcomforum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Previewing an image before upload: send, square crop, delete, and a missing path. */
@RunWith(RobolectricTestRunner.class)
public class PreviewImageActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A 40x30 PNG photo, or with write false only its path. */
    private Image image(boolean write) throws Exception {
        // The file is written to the cache directory in every case; write only decides whether the
        // Image points at it.
        File file = new File(app.getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        Image image = new Image();
        image.setPath(write ? file.getPath() : "");
        return image;
    }

    private static PreviewImageActivity start(Image image, boolean crop, PreviewImageActivity.Mode mode) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewImageActivity.start(host, image, 5, crop, mode);
        PreviewImageActivity activity = Robolectric.buildActivity(PreviewImageActivity.class,
                started(host)).setup().get();
        // Running posted main-looper work here means a screen that gives up during setup is
        // already finishing when start returns.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void sendReturnsTheImageAndDeleteReturnsOk() throws Exception {
        Image image = image(true);
        PreviewImageActivity send = start(image, false, PreviewImageActivity.Mode.UPLOAD);
        shadowOf(send).clickMenuItem(110);
        assertTrue(send.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        // The result intent carries the Image under "image" with the same path that was previewed,
        // since no crop was asked for.
        assertEquals(image.getPath(), ((Image) shadowOf(send).getResultIntent().getSerializableExtra("image")).getPath());

        PreviewImageActivity delete = start(image, false, PreviewImageActivity.Mode.DELETE);
        // In DELETE mode, menu item 6 ends the screen with RESULT_OK, and no image is checked.
        shadowOf(delete).clickMenuItem(6);
        assertTrue(delete.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
    }

    @Test
    public void cropInUploadModeSavesTheSquareInUploadCaches() throws Exception {
        PreviewImageActivity activity = start(image(true), true, PreviewImageActivity.Mode.UPLOAD);
        shadowOf(activity).clickMenuItem(110);
        Image result = (Image) shadowOf(activity).getResultIntent().getSerializableExtra("image");
        File saved = new File(result.getPath());
        // The cropped copy is a new file under cache/upload_caches, not the original photo.png.
        assertEquals(new File(app.getCacheDir(), "upload_caches"), saved.getParentFile());
        assertTrue(saved.getName().startsWith("upload_") && saved.length() > 0);
        assertEquals("file://" + saved.getPath(), result.getLoadPath());
        Bitmap square = BitmapFactory.decodeFile(saved.getPath());
        // The 40x30 source is cut to its shorter side, giving a 30x30 square.
        assertEquals(30, square.getWidth());
        assertEquals(30, square.getHeight());
    }

    @Test
    public void emptyPathToastsAndCloses() throws Exception {
        PreviewImageActivity activity = start(image(false), false, PreviewImageActivity.Mode.UPLOAD);
        // The screen is already finishing after start returns, without any menu action.
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.wrong_image_path), ShadowToast.getTextOfLatestToast());
    }
}
