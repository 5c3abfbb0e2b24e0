package d.b.a.z;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.syledor.tapatalkpro.photo_selector.GalleryPickActivity;

import d.c.b.p.a.PhotoPathUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The list of image actions: "action_camera_photo" takes a photo into PhotoPathUtils' path,
 * "action_gallery" picks an image that comes back as extra "image"; other actions run their
 * entry in actionCallbacks. Each action's label is the string of the same name.
 */
public class ImagePickerMenu {
    public Activity activity;
    public int maxCount;
    public int cameraRequestCode;
    public int galleryRequestCode;
    public Map<String, OnActionListener> actionCallbacks = new HashMap<>();
    public String[] actions = new String[0];

    public ImagePickerMenu(Activity activity, int maxCount) {
        this.activity = activity;
        this.maxCount = maxCount;
    }

    public void setActions(String[] actions) {
        this.actions = actions;
    }

    public void show() {
        String[] labels = new String[actions.length];
        for (int i = 0; i < actions.length; i++) {
            labels[i] = activity.getString(activity.getResources().getIdentifier(actions[i], "string", activity.getPackageName()));
        }
        new AlertDialog.Builder(activity).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                runAction(actions[which]);
            }
        }).show();
    }

    public void runAction(String action) {
        if ("action_camera_photo".equals(action)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app writes through the app's FileProvider (file: URIs may not leave the app).
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                    new File(PhotoPathUtils.getCameraPhotoPath(activity))));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, cameraRequestCode);
        } else if ("action_gallery".equals(action)) {
            activity.startActivityForResult(new Intent(activity, GalleryPickActivity.class), galleryRequestCode);
        } else if (actionCallbacks.get(action) != null) {
            actionCallbacks.get(action).onAction();
        }
    }

    public interface OnActionListener {
        void onAction();
    }
}
