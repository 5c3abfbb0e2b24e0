package lib.common.core.storage.files;

import android.content.Context;

import java.io.File;

/** The app's cache subfolders. */
public class StorageUtils {

    /** The cache subfolder of that name, created when missing. */
    public static File getDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir;
    }
}
