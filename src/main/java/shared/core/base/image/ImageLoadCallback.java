package shared.core.base.image;

/** Told when an image load ends; imageUrl is never null. */
public interface ImageLoadCallback<T> {
    void onLoadFailed(String imageUrl);

    void onLoadSuccess(T resource, String imageUrl);
}
