/*
 * Shows a topic's poll and submits the user's vote. The starter passes the forum id, topic id,
 * creation timestamp and poll in the Intent. onCreate checks these, computes the poll's end time
 * and builds a PollAdapter around the passed poll. It then resolves the forum status off the main
 * thread and calls initPoll whether that succeeds or fails; initPoll reloads the topic's poll
 * through PollLoader. A loaded poll replaces the shown one and rebuilds the menu, whose Submit
 * item sends a "vote" call with the selected option ids. The vote result is toasted and the poll
 * is reloaded. Both callbacks reach the activity only through a WeakReference and do nothing once
 * it has been collected.
 */
package com.syledor.tapatalkpro.forum.thread;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tapatalk.base.forum.ForumStatus;
import com.tapatalk.base.model.TapatalkForum;
import com.tapatalk.base.network.engine.TapatalkEngine;
import com.tapatalk.postlib.model.Poll;
import com.tapatalk.postlib.model.Topic;
import com.tapatalk.postlib.model.VoteOption;
import com.tapatalk.rugertalkcomforum.R;

import d.b.a.a.a.PollAdapter;
import d.b.a.b0.ClickThrottle;
import d.b.a.b0.ThemeHelper;
import d.b.a.f.s2.VoteContext;
import d.b.a.f.s2.VoteRequest;
import d.b.b.BaseActivity2;
import d.c.a.j.PollLoader;
import d.c.b.s.CollectionUtils;
import d.c.b.z.ForumStatusLoader;
import d.c.b.z.StringUtils;
import d.c.b.z.ThemeUtils;
import d.c.b.z.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ThreadPollActivity extends BaseActivity2 {

    public Toolbar toolbar;
    public ActionBar actionBar;
    public RecyclerView recyclerView;
    public PollAdapter pollAdapter;
    public ThreadPollActivity pollActivity;

    public long createTimestamp;
    public long endTimestamp;
    public String topicId;
    public Poll poll;
    public boolean canRevote;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_recyclerview_and_toolbar);
        pollActivity = this;

        try {
            topicId = getIntent().getStringExtra("tapatalk_topic_id");
            // The timestamp is read as a String and parsed. A null or non-numeric value throws,
            // and the catch below closes the activity.
            createTimestamp = Long.valueOf(getIntent().getStringExtra("tapatalk_topic_create_timestamp"));
            poll = (Poll) getIntent().getSerializableExtra("tapatalk_topic_poll");
            // finish does not stop onCreate by itself, so the return keeps the rest of setup from
            // running without a poll.
            if (StringUtils.isEmpty(topicId) || poll == null) {
                finish();
                return;
            }
        } catch (Exception e) {
            finish();
            return;
        }
        // Adds the poll length to the creation time, e.g. 1000 + 600 = 1600, and adds no unit
        // conversion.
        endTimestamp = createTimestamp + poll.getLength();
        canRevote = poll.isCanRevoting();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(R.string.poll);
        }

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        pollAdapter = new PollAdapter(this, endTimestamp, poll);
        // The adapter gets a listener that overrides nothing.
        pollAdapter.listener = new PollAdapter.Listener() {
        };
        recyclerView.setAdapter(pollAdapter);
        // Builds the menu from the adapter's current flags before the fresh poll arrives.
        // updatePoll rebuilds it again later.
        invalidateOptionsMenu();
        pollAdapter.refresh();
        // prepareForum may fail. Both onError and onNext call initPoll, so the poll reload is
        // attempted either way.
        mapToTapatalkForum(tapatalkForumId)
                .flatMap(new Func1<TapatalkForum, Observable<ForumStatus>>() {
                    public Observable<ForumStatus> call(TapatalkForum forum) {
                        return prepareForum(forum);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ForumStatus>bindToLifecycle())
                .subscribe(new Subscriber<ForumStatus>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        initPoll();
                    }

                    @Override
                    public void onNext(ForumStatus status) {
                        initPoll();
                    }
                });
    }

    /**
     * Hides the adapter's loading state and reads the status from the ForumStatusLoader cache by
     * forum id. With no cached status nothing is loaded, and the poll from the Intent stays on
     * screen.
     */
    private void initPoll() {
        pollAdapter.hideLoading();
        forumStatus = ForumStatusLoader.Holder.INSTANCE.get(tapatalkForumId);
        if (forumStatus != null) {
            new PollLoader(forumStatus, pollActivity)
                    .load(topicId, 0, new WeakPollCallback(ThreadPollActivity.this));
        }
    }

    /**
     * onSuccess updates the screen only while the activity is still reachable. onError changes
     * nothing.
     */
    public static class WeakPollCallback implements PollLoader.PollLoadListener {

        public WeakReference<ThreadPollActivity> activityRef;

        public WeakPollCallback(ThreadPollActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(Topic topic, String hasMore) {
            if (activityRef != null && activityRef.get() != null) {
                updatePoll(activityRef.get(), topic);
            }
        }

        @Override
        public void onError(boolean show, String errId, String errMsg) {
            if (activityRef != null && activityRef.get() == null) {
            }
        }
    }

    /**
     * If the loaded topic carries no poll, the current one is kept. The adapter is refreshed and
     * the menu rebuilt only when a poll is present.
     */
    public static void updatePoll(ThreadPollActivity threadPollActivity, Topic topic) {
        threadPollActivity.poll = topic.getPoll() != null ? topic.getPoll() : threadPollActivity.poll;
        if (threadPollActivity.poll != null) {
            threadPollActivity.pollAdapter.setPoll(threadPollActivity.poll);
            threadPollActivity.pollAdapter.notifyDataSetChanged();
            threadPollActivity.invalidateOptionsMenu();
        }
    }

    /**
     * Submit is added only when showResult holds, showVoteButton holds or showRevoteButton does
     * not, and voting or revoting is enabled. For example, showResult true, showVoteButton false
     * and showRevoteButton true add no Submit. Every path returns the superclass result.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (pollAdapter.showResult
                && (pollAdapter.showVoteButton || !pollAdapter.showRevoteButton)) {
            if (pollAdapter.enableVote || pollAdapter.enableRevote) {
                // The item id is Menu.NONE (0), which onOptionsItemSelected checks for. A custom
                // action view does not trigger the item's own selection, so its click calls
                // onOptionsItemSelected directly.
                final MenuItem submitItem = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, getString(R.string.submit));
                TextView submitBtn = new TextView(pollActivity);
                submitBtn.setText(getString(R.string.submit));
                submitBtn.setTextColor(ThemeUtils.Holder.INSTANCE.getTextColor(context));
                submitBtn.setTextSize(18);
                // Only right padding of 50 pixels is set, to move the label in from the toolbar
                // edge.
                submitBtn.setPadding(0, 0, 50, 0);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                submitBtn.setLayoutParams(layoutParams);
                submitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onOptionsItemSelected(submitItem);
                    }
                });
                submitItem.setActionView(submitBtn);
                submitItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                return super.onCreateOptionsMenu(menu);
            } else {
                return super.onCreateOptionsMenu(menu);
            }
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only id 0, the Submit item, is handled. Taps within 3000 ms of the previous one fall
        // through to the superclass without voting.
        if (item.getItemId() == Menu.NONE && !ClickThrottle.isClickTooFast(3000)) {
            ArrayList<String> optionIds = new ArrayList<>();
            List<Integer> selectedPositions = pollAdapter.selectedPositions;

            if (CollectionUtils.isEmpty(selectedPositions)) {
                ToastUtils.showToast(getString(R.string.poll_option_select_empty));
            } else {
                for (int position : selectedPositions) {
                    // Maps each selected adapter position to its VoteOption id. Every selected
                    // position must hold a VoteOption, or the cast fails.
                    optionIds.add(((VoteOption) pollAdapter.getItem(position)).getId());
                }

                // When earlier votes exist and revoting is off, the vote is refused. A selection
                // equal as a set to the earlier votes reports success without a request, e.g.
                // earlier [a, b] against selected [b, a].
                if (poll.getMyVotesList() != null) {
                    if (!canRevote) {
                        ToastUtils.showToast(getString(R.string.poll_cannot_revote));
                        return super.onOptionsItemSelected(item);
                    } else if (poll.getMyVotesList().containsAll(optionIds) && optionIds.containsAll(poll.getMyVotesList())) {
                        ToastUtils.showToast(getString(R.string.poll_success));
                        return super.onOptionsItemSelected(item);
                    }
                }

                // The call is "vote" with parameters [topicId, optionIds], and its result goes to
                // WeakToastCallback.
                VoteContext voteContext = new VoteContext(forumStatus, this);
                WeakToastCallback callback = new WeakToastCallback(ThreadPollActivity.this);
                TapatalkEngine engine = new TapatalkEngine(new VoteRequest(voteContext, optionIds, callback),
                        voteContext.forumStatus, voteContext.context, null);
                ArrayList params = new ArrayList<>();
                params.add(topicId);
                params.add(optionIds);
                engine.call("vote", params);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public static class WeakToastCallback implements VoteContext.VoteListener {
        public WeakReference<ThreadPollActivity> activityRef;

        public WeakToastCallback(ThreadPollActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResult(String msg) {
            if (activityRef != null && activityRef.get() != null) {
                showError(activityRef.get(), msg);
                // The poll is reloaded so the counts and the account's own votes are current.
                activityRef.get().initPoll();
            }
        }
    }

    /**
     * Empty or null messages produce no toast.
     */
    public static void showError(ThreadPollActivity activity, String msg) {
        if (StringUtils.isNotEmpty(msg))
            ToastUtils.showToast(msg);
    }

    /**
     * The forum id may be null and is stored as given. The transition is applied after the
     * activity has been started.
     */
    public static void startPollActivity(final Activity activity, Integer tapatalkForumId, Topic topic) {
        Intent intent = new Intent(activity, ThreadPollActivity.class);
        intent.putExtra("tapatalk_forum_id", tapatalkForumId);
        intent.putExtra("tapatalk_topic_id", topic.getId());
        intent.putExtra("tapatalk_topic_create_timestamp", topic.getCreateTimestamp());
        intent.putExtra("tapatalk_topic_poll", topic.getPoll());
        activity.startActivity(intent);
        ClickThrottle.applyTransition(activity);
    }
}
