package d.c.b.p.a;

import android.content.Context;

import java.io.File;

/** Where the camera writes the photo the app asked for. */
public class PhotoPathUtils {

    public static String getCameraPhotoPath(Context context) {
        File dir = new File(context.getCacheDir(), "camera");
        dir.mkdirs();
        return new File(dir, "camera_photo.jpg").getPath();
    }
}
