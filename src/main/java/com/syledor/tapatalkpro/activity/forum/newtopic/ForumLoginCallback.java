/*
 * Handles the reply to a login for a protected subforum, using the activity and subforum held by
 * the login handler. Only login_forum responses are processed. On a true result, the subforum's id
 * is recorded as unlocked in a ProtectedForumCache saved under a key built from the forum url and
 * user name, and then the subforum is opened. A false result or a failed request shows a toast
 * instead.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.widget.Toast;

import com.syledor.tapatalkpro.cache.ProtectedForumCache;
import com.tapatalk.base.cache.dao.entity.Subforum;
import com.tapatalk.base.forum.ForumStatus;
import com.tapatalk.base.network.engine.EngineResponse;
import com.tapatalk.rugertalkcomforum.R;

import shared.client.app.activity.forum.login.action.ForumLoginAction;
import shared.common.lib.cache.session.CacheStorage;
import d.c.b.z.StringUtils;

import java.util.HashMap;

public class ForumLoginCallback implements ForumLoginAction.Callback {
    public final SubforumLoginHandler owner;

    public ForumLoginCallback(SubforumLoginHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onLoginForumResponse(EngineResponse response) {
        // The handler supplies both the activity and the subforum the login was for.
        CreateTopicActivity owner = this.owner.activity;
        Subforum subforum = this.owner.subforum;
        ForumStatus forumStatus = owner.forumStatus;
        String method = response.getMethod();
        HashMap result = (HashMap) response.getResponse();
        // Responses for any other method reach this callback but are ignored.
        if (!method.equals("login_forum")) {
            return;
        }
        if (response.isSuccess()) {

            // A request that succeeded can still report a rejected login through this flag.
            boolean res = (Boolean) result.get("result");
            if (res) {
                try {
                    String session = CacheStorage.getProtectedForumKey(owner.activity, forumStatus.getUrl(),
                            forumStatus.tapatalkForum.getUserNameOrDisplayName());
                    // When an entry exists, the subforum id is added to its protects map, keeping
                    // earlier ids and the entry's own lifetime. When the lookup returns null, or
                    // nothing is cached, a new entry holding only this id is made. In every case
                    // writeTime is reset to now before saving.
                    if (CacheStorage.isCached(session)) {
                        ProtectedForumCache cache = ProtectedForumCache.getForumSessionProtected(session);
                        if (cache != null) {
                            if (!cache.protects.containsKey(subforum.getSubforumId())) {
                                cache.protects.put(subforum.getSubforumId(), true);
                            }
                        } else {
                            cache = new ProtectedForumCache();
                            // 30 minutes
                            cache.saveForTime = 1800000L;
                            cache.protects = new HashMap<>();
                            cache.protects.put(subforum.getSubforumId(), true);
                        }
                        cache.writeTime = System.currentTimeMillis();
                        CacheStorage.save(session, cache);
                    } else {
                        ProtectedForumCache cache = new ProtectedForumCache();
                        // 30 minutes
                        cache.saveForTime = 1800000L;
                        cache.protects = new HashMap<>();
                        cache.protects.put(subforum.getSubforumId(), true);
                        cache.writeTime = System.currentTimeMillis();
                        CacheStorage.save(session, cache);
                    }
                } catch (Exception ignore) {}
                owner.openSubforum(subforum);
            } else {
                Toast.makeText(owner.activity,
                        owner.activity.getString(R.string.login_forum_fail),
                        Toast.LENGTH_LONG).show();
            }

        } else {
            // The server's message is preferred, with the generic login-failed text used when it
            // is empty.
            String message = response.getErrorMessage();
            if (StringUtils.isEmpty(message)) {
                message = owner.activity.getString(R.string.login_forum_fail);
            }
            Toast.makeText(owner.activity, message,
                    Toast.LENGTH_LONG).show();
        }
    }
}
