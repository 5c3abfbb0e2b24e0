/*
 * Opens the new-topic screen for one subforum. onCreate first waits for the forum to be prepared
 * off the main thread. chooseSubforum then either opens the subforum or, for a protected one not
 * unlocked in this session, hands it to SubforumLoginHandler to ask for the password. subforum
 * stays null and the toolbar keeps its old title until openSubforum runs.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.syledor.tapatalkpro.cache.ProtectedForumCache;
import com.tapatalk.base.cache.dao.entity.Subforum;
import com.tapatalk.base.forum.ForumStatus;
import com.tapatalk.base.util.TkRxException;
import com.tapatalk.rugertalkcomforum.R;

import d.b.a.b0.ThemeHelper;
import d.b.b.BaseActivity2;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import shared.common.lib.cache.session.CacheStorage;

/**
 * The new-topic screen of a forum, started for the subforum the topic goes to (extra "subforum").
 * A protected subforum opens only once it is unlocked in this session (ProtectedForumCache);
 * otherwise its password is asked first.
 */
public class CreateTopicActivity extends BaseActivity2 {

    public CreateTopicActivity activity;
    /** The subforum the new topic goes to, once opened. */
    public Subforum subforum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the views below are
        // built with it.
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        setToolbar(findViewById(R.id.toolbar));
        activity = this;
        Subforum target = (Subforum) getIntent().getSerializableExtra("subforum");
        // Without the forum or a target subforum there is nothing to post to, so the screen closes
        // at once.
        if (tapatalkForum == null || target == null) {
            finish();
            return;
        }
        // Preparation runs on an io thread and its result comes back on the main thread, where
        // chooseSubforum touches views. bindToLifecycle ties the subscription to the screen's
        // lifecycle.
        prepareForum(tapatalkForum).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ForumStatus>bindToLifecycle())
                .subscribe(status -> chooseSubforum(target), error -> {
                    // A TkRxException's message is shown before the screen closes.
                    if (error instanceof TkRxException) {
                        Toast.makeText(this, ((TkRxException) error).getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    finish();
                });
    }

    public void chooseSubforum(Subforum target) {
        String key = CacheStorage.getProtectedForumKey(this, forumStatus.getUrl(),
                forumStatus.tapatalkForum.getUserNameOrDisplayName());
        ProtectedForumCache cache = ProtectedForumCache.getForumSessionProtected(key);
        // Any entry for the subforum id counts as unlocked, whatever its Boolean value. For
        // example, a protected subforum whose id is in an unexpired cache opens directly, while an
        // expired cache makes getForumSessionProtected return null, so the password is asked
        // again.
        if (target.isProtected() && (cache == null || !cache.protects.containsKey(target.getSubforumId()))) {
            new SubforumLoginHandler(this, target).askPassword();
        } else {
            openSubforum(target);
        }
    }

    public void openSubforum(Subforum subforum) {
        this.subforum = subforum;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(subforum.getName());
        }
    }

    public static void start(Activity activity, Integer tapatalkForumId, Subforum subforum) {
        Intent intent = new Intent(activity, CreateTopicActivity.class);
        intent.putExtra("tapatalk_forum_id", tapatalkForumId);
        intent.putExtra("subforum", subforum);
        activity.startActivity(intent);
    }
}
