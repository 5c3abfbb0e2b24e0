package d.c.b.z;

import com.tapatalk.base.forum.ForumStatus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The forum statuses loaded in this run, by forum id. */
public class ForumStatusLoader {

    public static class Holder {
        public static final ForumStatusLoader INSTANCE = new ForumStatusLoader();
    }

    private final Map<Integer, ForumStatus> statuses = new ConcurrentHashMap<>();

    /** The status of that forum, or null when it has not been loaded. */
    public ForumStatus get(Integer forumId) {
        return forumId == null ? null : statuses.get(forumId);
    }

    public void put(ForumStatus status) {
        statuses.put(status.getId(), status);
    }

    public void remove(Integer forumId) {
        statuses.remove(forumId);
    }
}
