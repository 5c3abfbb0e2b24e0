package com.syledor.tapatalkpro.photo_selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.syledor.tapatalkpro.photo_selector.bean.Image;
import com.tapatalk.rugertalkcomforum.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

/** Previewing an image before upload: send, square crop, delete, and a missing path. */
@RunWith(RobolectricTestRunner.class)
public class PreviewImageActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static Image image(String path) {
        Image image = new Image();
        image.setPath(path);
        image.setMimeType("image/png");
        return image;
    }

    private String photo(int width, int height) throws Exception {
        File file = new File(app.getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    private static PreviewImageActivity start(Image image, boolean crop, PreviewImageActivity.Mode mode) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewImageActivity.start(host, image, 5, crop, mode);
        PreviewImageActivity activity = Robolectric.buildActivity(PreviewImageActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void sendReturnsTheImageAndDeleteReturnsOk() throws Exception {
        String path = photo(40, 30);
        PreviewImageActivity send = start(image(path), false, PreviewImageActivity.Mode.UPLOAD);
        shadowOf(send).clickMenuItem(110);
        assertTrue(send.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        assertEquals(path, ((Image) shadowOf(send).getResultIntent().getSerializableExtra("image")).getPath());

        PreviewImageActivity delete = start(image(path), false, PreviewImageActivity.Mode.DELETE);
        shadowOf(delete).clickMenuItem(6);
        assertTrue(delete.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
    }

    @Test
    public void cropInUploadModeSavesTheSquareInUploadCaches() throws Exception {
        PreviewImageActivity activity = start(image(photo(40, 30)), true, PreviewImageActivity.Mode.UPLOAD);
        CropImageView cropView = activity.findViewById(R.id.cropImageView);
        Bitmap cropped = cropView.getCroppedImage();
        assertEquals(30, cropped.getWidth());
        assertEquals(30, cropped.getHeight());

        shadowOf(activity).clickMenuItem(110);
        Image result = (Image) shadowOf(activity).getResultIntent().getSerializableExtra("image");
        File saved = new File(result.getPath());
        assertEquals(new File(app.getCacheDir(), "upload_caches"), saved.getParentFile());
        assertTrue(saved.getName().startsWith("upload_") && saved.length() > 0);
        assertEquals("file://" + saved.getPath(), result.getLoadPath());
    }

    @Test
    public void emptyPathToastsAndCloses() {
        PreviewImageActivity activity = start(image(""), false, PreviewImageActivity.Mode.UPLOAD);
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.wrong_image_path), ShadowToast.getTextOfLatestToast());
    }
}
