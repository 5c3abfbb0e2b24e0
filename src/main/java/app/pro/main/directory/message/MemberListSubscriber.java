/*
 * Loads member groups into the member picker's adapter. It replaces the adapter's data, then
 * refreshes and expands all groups, because the adapter ignores expand/collapse taps.
 */
package app.pro.main.directory.message;

import com.syledor.tapatalkpro.directory.message.TKSelectMemberActivity;

import app.common.base.model.ForumMemberGroup;

import java.util.List;

import rx.Subscriber;

/** Puts the loaded member groups in the list, or the "no_data" row when there are none. */
public class MemberListSubscriber extends Subscriber<List<ForumMemberGroup>> {

    public TKSelectMemberActivity activity;

    public MemberListSubscriber(TKSelectMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // An error is shown like an empty result: the "no_data" row.
        onNext(null);
    }

    @Override
    public void onNext(List<ForumMemberGroup> groups) {
        // The old rows, including any "full_loading" placeholder, are removed before the new ones
        // are added.
        activity.adapter.dataList.clear();
        if (groups == null || groups.isEmpty()) {
            activity.adapter.dataList.add("no_data");
        } else {
            activity.adapter.dataList.addAll(groups);
        }
        activity.adapter.notifyDataSetChanged();
        // Expanding every group is the only way member rows become visible.
        activity.expandableManager.expandAll();
    }
}
