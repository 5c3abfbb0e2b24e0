package shared.common.lib.cache.session;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The session's key-value cache: kept in memory for as long as the app runs. */
public class CacheStorage {

    private static final Map<String, Object> CACHE = new ConcurrentHashMap<>();

    /** The key of a forum's protected-subforum entry for one user. */
    public static String getProtectedForumKey(Context context, String url, String userName) {
        return "protected_forum|" + url + "|" + (userName == null ? "" : userName);
    }

    public static boolean isCached(String key) {
        return CACHE.containsKey(key);
    }

    public static void save(String key, Object value) {
        CACHE.put(key, value);
    }

    public static Object get(String key) {
        return CACHE.get(key);
    }
}
