/*
 * Forwards each Glide request outcome to an ImageLoadCallback, giving the request model as text
 * for the image URL. For a ForumImageModel that text is its url field.
 */
package shared.core.base.image;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** Hands Glide's load result to an ImageLoadCallback; Glide still shows the image or the error drawable. */
public class ImageLoadListener<T> implements RequestListener<T> {
    private final ImageLoadCallback<T> callback;

    public ImageLoadListener(ImageLoadCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<T> target, boolean isFirstResource) {
        // String.valueOf never returns null, so imageUrl stays non-null as ImageLoadCallback
        // requires; a null model arrives as "null".
        callback.onLoadFailed(String.valueOf(model));
        return false;
    }

    @Override
    public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
        callback.onLoadSuccess(resource, String.valueOf(model));
        return false;
    }
}
