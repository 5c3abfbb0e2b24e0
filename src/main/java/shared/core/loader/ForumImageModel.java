package shared.core.loader;

import androidx.annotation.NonNull;

/** An image of a forum (an avatar, a logo) for Glide: its URL, which may be empty, and the forum id. */
public class ForumImageModel {
    public final String url;
    public final int forumId;

    public ForumImageModel(String url, int forumId) {
        this.url = url == null ? "" : url;
        this.forumId = forumId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ForumImageModel && url.equals(((ForumImageModel) o).url) && forumId == ((ForumImageModel) o).forumId;
    }

    @Override
    public int hashCode() {
        return url.hashCode() * 31 + forumId;
    }

    @NonNull
    @Override
    public String toString() {
        return url;
    }
}
