/*
 * Lets the user pick forum members, either for a new group private message or to invite them into
 * an existing conversation. The static starters pack the forum id, an origin tag, an optional user
 * list, names to exclude, an optional conversation and a tracking value into the Intent. onCreate
 * builds the toolbar and goes straight to setupSearch when forumStatus is already set. Otherwise
 * it shows a loading view, resolves the forum and its status off the main thread, and hands a
 * second prepareForum request to GroupPmSubscriber. setupSearch copies the Intent extras into a
 * SelectMemberFragment and routes debounced search text to SearchTextSubscriber.
 */
package com.syledor.tapatalkpro.forum.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.syledor.tapatalkpro.bean.Conversation;
import com.syledor.tapatalkpro.bean.Participant;
import com.tapatalk.base.forum.ForumStatus;
import com.tapatalk.base.model.TapatalkForum;
import com.tapatalk.base.model.UserBean;
import com.tapatalk.base.util.TkRxException;
import com.tapatalk.rugertalkcomforum.R;

import d.b.a.a.q.GroupPmSubscriber;
import d.b.a.a.q.SearchKeyListener;
import d.b.a.a.q.SearchTextSubscriber;
import d.b.a.a.q.SelectMemberFragment;
import d.b.a.b0.ThemeHelper;
import d.b.b.BaseActivity2;
import d.c.b.s.CollectionUtils;
import d.c.b.z.DeviceUtils;
import d.c.b.z.ThemeUtils;
import d.c.b.z.ToastUtils;
import d.g.a.a.a.LockedTask;
import d.g.a.a.a.TaskHandler;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GroupSelectMemberToMessageActivity extends BaseActivity2 {

    public Toolbar toolbar;
    public EditText searchEdit;
    public View clearButton;
    public SelectMemberFragment memberFragment;
    public View loadingView;

    /**
     * Opens the picker with origin "group_pm" and asks for a result under requestCode. It passes
     * no preselected users, no conversation and the tracking value 102.
     */
    public static void startGroupPm(Activity context, TapatalkForum tapatalkForum, ArrayList<String> excludeNameList, int requestCode) {
        GroupSelectMemberToMessageActivity.launch(
                context, tapatalkForum, "group_pm", null,
                excludeNameList, requestCode, null, 102);
    }

    /**
     * Uses origin "conv_invite" and a null requestCode, so launch calls plain startActivity and no
     * result comes back to the caller.
     */
    public static void startConversationInvite(Activity context, TapatalkForum tapatalkForum, Conversation conversation) {
        ArrayList<String> excludeNameList = new ArrayList<>();
        for (Participant p : conversation.getParticipantList()) {
            // Current participants are excluded by user name. Participants with a null name are
            // skipped, so the exclude list holds only non-null names.
            if (p.getUserName() != null)
                excludeNameList.add(p.getUserName());
        }

        GroupSelectMemberToMessageActivity.launch(
                context, tapatalkForum, "conv_invite", null,
                excludeNameList, null, conversation, 102);
    }

    /**
     * tapatalkForum must be non-null because its id is read at once. userBeanList and conversation
     * may be null and are stored as extras either way. A null requestCode selects startActivity;
     * any other value, including 0, selects startActivityForResult.
     */
    public static void launch(Activity context, TapatalkForum tapatalkForum, String origin, ArrayList<UserBean> userBeanList,
                              ArrayList<String> excludeNameList, Integer requestCode, Conversation conversation, int trackeventValue) {
        Intent intent = new Intent(context, GroupSelectMemberToMessageActivity.class);
        intent.putExtra("tapatalk_forum_id", tapatalkForum.getId());
        intent.putExtra("origin", origin);
        intent.putExtra("user_list", userBeanList);
        intent.putStringArrayListExtra("exclude_name_list", excludeNameList);
        intent.putExtra("conversation_bean", conversation);
        intent.putExtra("trackevent_value", trackeventValue);

        if (requestCode == null) {
            context.startActivity(intent);
        } else {
            context.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Runs once in onCreate and again when the forum status arrives. Each run reinstalls the
     * action bar, the themed clear icon and the click listener.
     */
    public final void setupToolbar() {
        setSupportActionBar(toolbar);
        clearButton.setBackground(ThemeUtils.Holder.INSTANCE.getThemedDrawable(this,
                R.drawable.explore_search_deleteicon));
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
                // Clearing the text also hides the clear button until something else shows it
                // again.
                clearButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Swaps the loading view for the search field and builds the member list. Each call adds
     * another SelectMemberFragment to content_frame, so the list is built once per call.
     */
    public final void setupSearch() {
        loadingView.setVisibility(View.GONE);
        searchEdit.setVisibility(View.VISIBLE);
        searchEdit.setHint(getString(R.string.group_search_member_in, tapatalkForum.getName()));
        // Links the focus task into a lock-guarded task chain and posts it after 500 ms
        ReentrantLock lock = new ReentrantLock();
        LockedTask head = new LockedTask(lock, null);
        Handler handler = new TaskHandler();
        Runnable focusRunnable = new Runnable() {
            @Override
            public void run() {
                searchEdit.requestFocus();
                CollectionUtils.showKeyboard(GroupSelectMemberToMessageActivity.this, searchEdit);
            }
        };
        LockedTask focusTask = new LockedTask(lock, focusRunnable);
        // Splices focusTask in directly after head while holding the shared lock, and repairs both
        // prev and next links of its neighbours.
        head.lock.lock();
        try {
            if (head.next != null) {
                head.next.prev = focusTask;
            }
            focusTask.next = head.next;
            head.next = focusTask;
            focusTask.prev = head;
        } finally {
            head.lock.unlock();
        }
        // Posts the task's wrapped runnable, not focusRunnable itself. After 500 ms the field
        // takes focus and the soft keyboard opens.
        handler.postDelayed(focusTask.wrapped, 500L);
        // The darker gray hint is used only when the theme is dark and the device also reports a
        // dark background. Every other combination uses the forum hint colour.
        if (ThemeUtils.Holder.INSTANCE.isThemeDark(context) && DeviceUtils.isDarkBackground(this)) {
            searchEdit.setHintTextColor(ContextCompat.getColor(this, R.color.text_gray_6e));
        } else {
            searchEdit.setHintTextColor(ContextCompat
                    .getColor(this, R.color.forum_search_hint_text_color));
        }
        searchEdit.setTextColor(ThemeUtils.Holder.INSTANCE.getTextColor(this));

        // The fragment's arguments mirror the Intent extras under the same keys. trackevent_value
        // falls back to 102, the same value both starters pass.
        memberFragment = new SelectMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putString("origin", getIntent().getStringExtra("origin"));
        bundle.putSerializable("user_list", getIntent().getSerializableExtra("user_list"));
        bundle.putStringArrayList("exclude_name_list", getIntent().getStringArrayListExtra("exclude_name_list"));
        bundle.putSerializable("conversation_bean", getIntent().getSerializableExtra("conversation_bean"));
        bundle.putInt("trackevent_value", getIntent().getIntExtra("trackevent_value", 102));

        memberFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_frame, memberFragment);
        transaction.commit();
        // The debounce makes typing "abc" quickly yield a single "abc" once 400 ms pass with no
        // change. bindToLifecycle ends the subscription along with the activity.
        RxTextView.textChanges(searchEdit).debounce(400L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<CharSequence>bindToLifecycle())
                .subscribe(new SearchTextSubscriber(GroupSelectMemberToMessageActivity.this));

        searchEdit.setOnKeyListener(new SearchKeyListener(GroupSelectMemberToMessageActivity.this));
    }

    /**
     * The soft keyboard is hidden after super.finish returns.
     */
    @Override
    public void finish() {
        super.finish();
        CollectionUtils.hideSoftKeyboard(this, searchEdit);
    }

    /**
     * The fragment is still null while the forum status is loading, so results that arrive before
     * setupSearch runs are not forwarded to it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (memberFragment != null) {
            memberFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that views inflated afterwards pick it up.
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_layout_search_container);
        toolbar = findViewById(R.id.toolbar);
        searchEdit = findViewById(R.id.search);
        clearButton = findViewById(R.id.clear);
        loadingView = findViewById(R.id.full_loading);
        setupToolbar();

        // forumStatus and tapatalkForumId belong to BaseActivity2. A null status means the forum
        // must be fetched first, and the search UI stays hidden until then.
        if (forumStatus == null) {
            loadingView.setVisibility(View.VISIBLE);
            searchEdit.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);

            // The forum lookup and loadForumStatus run on the io scheduler. Only the resulting
            // status is delivered on the main thread, where the views are touched.
            mapToTapatalkForum(tapatalkForumId)
                    .flatMap(new Func1<TapatalkForum, Observable<ForumStatus>>() {
                        public Observable<ForumStatus> call(TapatalkForum forum) {
                            return loadForumStatus(forum);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<ForumStatus>bindToLifecycle())
                    .subscribe(new Subscriber<ForumStatus>() {
                        @Override
                        public void onCompleted() {
                        }

                        // A null error only shows the network_error toast and returns, so the
                        // activity stays open. A non-null error shows its message and then closes
                        // the activity.
                        @Override
                        public void onError(Throwable e) {
                            if (e == null) {
                                ToastUtils.showToast(GroupSelectMemberToMessageActivity.this, R.string.network_error);
                                return;
                            } else {
                                if (e instanceof TkRxException) {
                                    ToastUtils.showToast(GroupSelectMemberToMessageActivity.this, e.getMessage());
                                } else {
                                    ToastUtils.showToast(GroupSelectMemberToMessageActivity.this, e.getMessage());
                                }
                            }
                            finish();
                        }

                        // Stores the status and re-runs setupToolbar. It then starts a second
                        // request, prepareForum, whose result goes to GroupPmSubscriber on the
                        // main thread.
                        @Override
                        public void onNext(ForumStatus status) {
                            forumStatus = status;
                            setupToolbar();

                            prepareForum(status.tapatalkForum)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .compose(bindToLifecycle())
                                    .subscribe(new GroupPmSubscriber(GroupSelectMemberToMessageActivity.this));
                        }
                    });

        } else {
            setupSearch();
        }
    }
}
