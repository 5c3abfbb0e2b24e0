/*
 * Gathers stateless static helpers: theme lookups pick the light or dark resource by
 * DeviceUtils.isDarkTheme, checkPermission checks and requests camera and storage together, and
 * the share and save paths both go through copy, which streams a local file or an http(s) URL into
 * a newly named file.
 */
package core.common.shared.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.tapatalk.base.network.HostOverride;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import d.c.b.z.DeviceUtils;

/** Theme-dependent resources, the camera/storage permission, and images to share or save. */
public class ListUtils {

    /** The request code of the permission request made by checkPermission. */
    public static final int PERMISSION_REQUEST_CODE = 2;

    public static int getColorByTheme(Context context, int lightRes, int darkRes) {
        return ContextCompat.getColor(context, DeviceUtils.isDarkTheme(context) ? darkRes : lightRes);
    }

    public static Drawable getDrawableByTheme(Context context, int lightRes, int darkRes) {
        return ContextCompat.getDrawable(context, DeviceUtils.isDarkTheme(context) ? darkRes : lightRes);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /** True when camera and storage may be used; otherwise asks for them (request code 2). */
    public static boolean checkPermission(Activity activity) {
        // Both permissions are requested together as soon as either is missing; the answer comes
        // back to the activity's permission-result callback under PERMISSION_REQUEST_CODE, so a
        // false return means wait for that callback.
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    /** Fetches the image into the cache and returns a chooser to send it. Call off the main thread. */
    public static Intent prepareShareImage(Context context, String imagePath) throws IOException {
        // Falls back to the internal cache when getExternalCacheDir returns null, as it does when
        // external storage is unavailable.
        File file = copy(imagePath, new File(context.getExternalCacheDir() != null
                ? context.getExternalCacheDir() : context.getCacheDir(), "share"));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
        // Lets the receiving app read the content URI; without it the target could not open the
        // file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return Intent.createChooser(intent, null);
    }

    /** Fetches the image into the app's pictures folder and returns the file. Call off the main thread. */
    public static File saveImage(Context context, String imagePath) throws IOException {
        File file = copy(imagePath, context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        // The media scan makes the saved picture visible to gallery apps; it runs asynchronously,
        // so the file may show up there a moment later.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return file;
    }

    private static File copy(String imagePath, File dir) throws IOException {
        if (imagePath == null || imagePath.isEmpty()) {
            throw new IOException("no image");
        }
        // Only the http and https prefixes are fetched over the network; anything else, including
        // content URIs, is opened as a plain file path.
        boolean remote = imagePath.startsWith("http://") || imagePath.startsWith("https://");
        String name = Uri.parse(imagePath).getLastPathSegment();
        dir.mkdirs();
        // The timestamp prefix keeps saves made at different times apart, and characters other
        // than letters, digits, dot, underscore and dash in the name become underscores; e.g. "my
        // pic.jpg" at time 1700 becomes "1700_my pic.jpg" then "1700_my_pic.jpg".
        File file = new File(dir, System.currentTimeMillis() + "_" + (name == null || name.isEmpty() ? "image" : name)
                .replaceAll("[^A-Za-z0-9._-]", "_"));
        // HostOverride.apply may rewrite the URL before it is opened; try-with-resources closes
        // both streams even when reading or writing throws.
        try (InputStream in = remote ? new URL(HostOverride.apply(imagePath)).openStream()
                : new FileInputStream(imagePath); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
