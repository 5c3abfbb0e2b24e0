package d.b.a.b0;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.syledor.tapatalkpro.ForumApp;
import com.tapatalk.rugertalkcomforum.R;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/** Image loading (Glide) and the file helpers around it. */
public class ImageLoader {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    /** Drops the images kept in memory, so a forum's changed or removed pictures load anew. */
    public static void removeForumCache(int forumId) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(ForumApp.getContext()).clearMemory();
        }
    }

    /** The URI string of a file the camera writes to; creates the file (and its folder) when missing. */
    public static String getFileUri(Context context, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        return Uri.fromFile(file).toString();
    }

    /** An icon for the kind of file, by the name's extension. */
    public static void setFileTypeIcon(ImageView imageView, String fileName) {
        String name = fileName == null ? "" : fileName.toLowerCase(Locale.US);
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
        int icon;
        if (ext.matches("jpe?g|png|gif|bmp|webp|heic")) {
            icon = R.drawable.attach_type_image;
        } else if (ext.matches("pdf|docx?|txt|rtf|odt|xlsx?|pptx?|csv")) {
            icon = R.drawable.attach_type_doc;
        } else if (ext.matches("zip|rar|7z|gz|tar")) {
            icon = R.drawable.attach_type_archive;
        } else if (ext.matches("mp3|wav|ogg|m4a|mp4|mov|avi|mkv|3gp|webm")) {
            icon = R.drawable.attach_type_media;
        } else {
            icon = R.drawable.attach_type_file;
        }
        imageView.setImageResource(icon);
    }

    /** The file path behind a file: or content: URI, or null when it has none. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException ignored) {
            }
        }
        return null;
    }
}
