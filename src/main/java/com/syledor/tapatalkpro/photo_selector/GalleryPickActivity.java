/*
 * Launches the system content picker for images and turns the chosen Uri into an Image result. A
 * cancelled pick finishes with no result set, which callers receive as RESULT_CANCELED.
 */
package com.syledor.tapatalkpro.photo_selector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syledor.tapatalkpro.photo_selector.bean.Image;

import d.b.a.b0.ImageLoader;

/** Picks one image from the gallery and returns it as the extra "image" (an Image), as the image pickers expect. */
public class GalleryPickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker is launched only on a fresh start; after a recreation it is already open and
        // its result still arrives.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing Uri is handled like a cancel. requestCode is not checked because this screen
        // starts only the one request.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            Image image = new Image();
            image.setPath(ImageLoader.getPathFromUri(this, uri));
            image.setLoadPath("file://" + image.getPath());
            image.setMimeType(getContentResolver().getType(uri));
            image.setLocalUri(uri);
            image.setUri(uri.toString());
            setResult(RESULT_OK, new Intent().putExtra("image", image));
        }
        finish();
    }
}
