/*
 * Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android Image Cropper, not served by
 * Maven Central): shows the image and crops for real the largest centred window of the set aspect
 * ratio. The draggable crop window of the library is not rebuilt.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.InputStream;

public class CropImageView extends AppCompatImageView {

    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private Bitmap bitmap;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    /** Decodes the image after the current UI work, then shows it. */
    public void setImageUriAsync(final Uri uri) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    bitmap = null;
                }
                setImageBitmap(bitmap);
            }
        });
    }

    /** The crop window's pixels as a new bitmap, or null while no image is loaded. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = Math.min(bitmap.getHeight(), width * aspectRatioY / aspectRatioX);
        width = height * aspectRatioX / aspectRatioY;
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
    }
}
