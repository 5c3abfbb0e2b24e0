package com.syledor.tapatalkpro.cache;

import java.io.Serializable;
import java.util.HashMap;

import shared.common.lib.cache.session.CacheStorage;

/**
 * The subforums unlocked with a password in this session, kept in CacheStorage under a key made
 * from the forum URL and the user. An entry is valid for saveForTime ms after writeTime.
 */
public class ProtectedForumCache implements Serializable {

    public long saveForTime;
    public HashMap<String, Boolean> protects;
    public long writeTime;

    /** The valid entry stored under this key, or null when there is none or it has expired. */
    public static ProtectedForumCache getForumSessionProtected(String key) {
        Object cached = CacheStorage.get(key);
        if (cached instanceof ProtectedForumCache) {
            ProtectedForumCache cache = (ProtectedForumCache) cached;
            if (System.currentTimeMillis() - cache.writeTime < cache.saveForTime) {
                return cache;
            }
        }
        return null;
    }
}
