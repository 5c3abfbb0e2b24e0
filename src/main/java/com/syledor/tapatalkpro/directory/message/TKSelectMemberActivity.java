/*
 * Lists the members of the user's account forums, grouped per forum in an expandable list, so one
 * can be picked for a private message. onCreate wraps SelectMemberAdapter in an expandable manager
 * and shows a placeholder row. With no account forums the row is a fixed "no_data" entry;
 * otherwise it is a loading entry while MemberDataLoader runs off the main thread and hands its
 * results to MemberListSubscriber. Adapter clicks come back through the two callback interfaces.
 * They turn a flat RecyclerView position into a group and child through getGroupPosition and the
 * expandable manager, then either open a forum's full member list or load that forum's status and
 * data.
 */
package com.syledor.tapatalkpro.directory.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.forum.search.GroupSelectMemberToMessageActivity;
import com.tapatalk.base.forum.ForumStatus;
import com.tapatalk.base.model.TapatalkForum;
import com.tapatalk.base.model.UserBean;
import com.tapatalk.base.util.TkRxException;
import com.tapatalk.rugertalkcomforum.R;

import core.common.shared.util.ForumHelper;
import d.c.b.z.ProgressDialogHelper;
import d.c.b.z.ToastUtils;
import app.common.base.model.ForumMemberGroup;
import d.c.b.s.CollectionUtils;
import app.common.base.util.account.AccountForumManager;
import app.common.core.member.MemberDataLoader;
import app.common.core.member.MemberDataOnSubscribe;
import app.pro.base.BaseActivity;
import app.pro.main.directory.card.CardActionCallback;
import app.pro.main.directory.card.action.ItemActionCallback;
import app.pro.main.directory.message.ForumStatusResultSubscriber;
import app.pro.main.directory.message.MemberItemDecoration;
import app.pro.main.directory.message.MemberListSubscriber;
import app.pro.main.directory.message.SelectMemberAdapter;
import d.b.a.b0.ThemeHelper;

import java.util.ArrayList;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TKSelectMemberActivity extends BaseActivity implements CardActionCallback, ItemActionCallback {

    public RecyclerView recyclerView;
    public RecyclerViewExpandableItemManager expandableManager;
    public LinearLayoutManager layoutManager;
    public SelectMemberAdapter adapter;
    /**
     * Analytics value read from the launch intent in onCreate and passed on unchanged to
     * GroupSelectMemberToMessageActivity.
     */
    public int trackEvent;

    /**
     * The extra key written here must match the one read in onCreate, or the activity falls back
     * to its default value.
     */
    public static void start(Context context, int trackEvent) {
        Intent intent = new Intent(context, TKSelectMemberActivity.class);
        intent.putExtra("trackevent_value", trackEvent);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the views are inflated
        // with it.
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_recycler_activity);
        setToolbar(findViewById(R.id.toolbar));

        // Defaults to 102 when the launching intent carries no such extra.
        trackEvent = getIntent().getIntExtra("trackevent_value", 102);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.tk_select_member);
        }
        recyclerView = findViewById(R.id.recyclerview);
        // No saved expansion state is passed in, so groups start from the library defaults and are
        // opened explicitly by expandAll below.
        expandableManager = new RecyclerViewExpandableItemManager(null);
        adapter = new SelectMemberAdapter(this);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The RecyclerView must hold the wrapped adapter, not SelectMemberAdapter itself.
        // Positions reported by clicks belong to the wrapper and are converted back with
        // getExpandablePosition.
        recyclerView.setAdapter(expandableManager.createWrappedAdapter(adapter));

        // Both callbacks point back at this activity, so adapter clicks reach onCardAction and
        // onItemAction.
        adapter.cardActionCallback = this;
        adapter.itemActionCallback = this;

        recyclerView.addItemDecoration(new MemberItemDecoration(this), RecyclerView.NO_POSITION);

        // With no account forums nothing is loaded: a single "no_data" entry is shown and onCreate
        // returns early.
        if (CollectionUtils.isEmpty(AccountForumManager.instance.getAccountForums(this))) {
            adapter.dataList.clear();
            adapter.dataList.add("no_data");
            adapter.notifyDataSetChanged();
            expandableManager.expandAll();
            return;
        }

        // A "full_loading" entry fills the list while member data is fetched.
        adapter.dataList.clear();
        adapter.dataList.add("full_loading");
        adapter.notifyDataSetChanged();
        expandableManager.expandAll();

        // BUFFER backpressure keeps every emitted item queued if the subscriber is slower than the
        // loader.
        Observable memberDataObservable = Observable.create(new MemberDataOnSubscribe(new MemberDataLoader(this)), Emitter.BackpressureMode.BUFFER);
        // Loading runs on the io scheduler, results arrive on the main thread, and bindToLifecycle
        // ties the subscription to the activity's lifecycle.
        memberDataObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new MemberListSubscriber(this));
    }

    @Override
    public void onItemAction(CardActionName action, int position) {
        // The flat position is converted to a packed expandable position once for the group and
        // once for the child. A position of 10 inside group 2 might, for example, become group 2,
        // child 3.
        int groupPosition = getGroupPosition(position);
        int childPosition = RecyclerViewExpandableItemManager.getPackedPositionChild(
                expandableManager.getExpandablePosition(position));

        // The action is taken only when the group is a ForumMemberGroup and the child at that
        // index is a UserBean. Header or other rows fall through and do nothing.
        if (adapter.getGroupItem(groupPosition) instanceof ForumMemberGroup &&
                ((ForumMemberGroup) adapter.getGroupItem(groupPosition)).getItems().get(childPosition) instanceof UserBean) {
            UserBean user = (UserBean) ((ForumMemberGroup) adapter.getGroupItem(groupPosition)).getItems().get(childPosition);
            TapatalkForum forum = ((ForumMemberGroup) adapter.getGroupItem(groupPosition)).forum;
            // A group without a forum cannot be resolved to a forum status, so the click is
            // dropped.
            if (forum == null) {
                return;
            }
            final ProgressDialogHelper progressDialog = new ProgressDialogHelper(this);
            progressDialog.show();
            // Obtaining the forum status is a network step. It runs on io, reports on the main
            // thread and is cancelled with the activity's lifecycle.
            ForumHelper.Holder.INSTANCE.getForumStatus(TKSelectMemberActivity.this, forum)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(new Subscriber<ForumStatus>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A TkRxException carries a message meant for the toast; any other
                            // error gets the generic network error string.
                            if (e instanceof TkRxException) {
                                ToastUtils.showToast(TKSelectMemberActivity.this, e.getMessage());
                            } else {
                                ToastUtils.showToast(TKSelectMemberActivity.this, R.string.network_error);
                            }
                            // Dismissal is wrapped so that a failure while dismissing, for example
                            // after the window is gone, never escapes onError.
                            try {
                                progressDialog.dialog.dismiss();
                            } catch (Exception ignored) {
                            }
                        }

                        @Override
                        public void onNext(ForumStatus forumStatus) {
                            // The status is only the first step; loading the forum's data is
                            // chained from it. The result subscriber gets the activity, the
                            // tapped member and the dialog.
                            ForumHelper.Holder.INSTANCE.loadForumData(TKSelectMemberActivity.this, forumStatus.tapatalkForum)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .compose(TKSelectMemberActivity.this.bindToLifecycle())
                                    .subscribe(new ForumStatusResultSubscriber(TKSelectMemberActivity.this, forumStatus, user, progressDialog));
                        }
                    });
        }
    }

    @Override
    public void onCardAction(CardActionName action, Object data, int position) {
        // Only COMMON_VIEW_ALL is handled; every other card action is ignored.
        if (CardActionName.COMMON_VIEW_ALL == action) {
            if (position != RecyclerView.NO_POSITION) {
                int groupPosition = getGroupPosition(position);
                if (adapter.getGroupItem(groupPosition) instanceof ForumMemberGroup) {
                    TapatalkForum tapatalkForum = ((ForumMemberGroup) adapter.getGroupItem(groupPosition)).forum;
                    ArrayList<UserBean> userBeanArrayList = new ArrayList<>();
                    // Only UserBean entries are copied, so any other object kept in the group's
                    // items is left out of the list passed on.
                    for (Object item : ((ForumMemberGroup) adapter.getGroupItem(groupPosition)).getItems()) {
                        if (item instanceof UserBean) {
                            userBeanArrayList.add((UserBean)item);
                        }
                    }
                    // Opens the full selection screen for that forum with the collected users,
                    // passing the stored trackEvent through.
                    GroupSelectMemberToMessageActivity.launch(this, tapatalkForum, "global_pm", userBeanArrayList, null, null, null, trackEvent);
                }
            }
        }
    }

    // static access to the group position for helper classes
    public static int groupPositionOf(TKSelectMemberActivity activity, int position) {
        return activity.getGroupPosition(position);
    }

    /**
     * NO_POSITION passes through unchanged. Any other flat position is mapped to the group index
     * of its packed expandable position.
     */
    public final int getGroupPosition(int position) {
        if (position != RecyclerView.NO_POSITION) {
            return RecyclerViewExpandableItemManager.getPackedPositionGroup(
                    expandableManager.getExpandablePosition(position));
        }
        return RecyclerView.NO_POSITION;
    }
}
