/*
 * Shows one page of forum members in a RecyclerView it builds in code. onViewCreated creates the
 * MemberDataLoader and, when the arguments carry a type, loads get_members. search replaces the
 * rows with search_members results. show runs the loader's Observable off the main thread and
 * feeds MemberListAdapter on it.
 */
package core.app.feature.forum.home.people;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tapatalk.base.model.UserBean;
import com.tapatalk.rugertalkcomforum.R;

import app.common.base.fragment.BaseFragment;
import app.common.core.member.MemberDataLoader;
import d.b.b.BaseActivity2;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One member list of the forum of its BaseActivity2: all members (type 0), pending ones (1) or
 * the recently joined (2); or, from search(keyword), the members found by name.
 */
public class MembersFragment extends BaseFragment {

    /**
     * Created with the fragment, so the RecyclerView and later loads share one adapter.
     */
    public MemberListAdapter adapter = new MemberListAdapter();
    public MemberDataLoader loader;

    /**
     * The arguments survive fragment recreation, so the type is still there after a restore.
     */
    public static BaseFragment newInstance(int type, boolean canApprove) {
        MembersFragment fragment = new MembersFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("can_approve", canApprove);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // search needs this to have run first, since loader is null until now.
        loader = new MemberDataLoader(getActivity());
        // Without arguments from newInstance, nothing loads until search is called.
        if (getArguments() != null && getArguments().containsKey("type")) {
            show(loader.call(forum().tapatalkForum, "get_members", getArguments().getInt("type"), 1, 50));
        }
    }

    /** Lists the forum's members whose name holds the keyword. */
    public void search(String keyword) {
        // Each search replaces the current rows rather than adding to them.
        show(loader.call(forum().tapatalkForum, "search_members", keyword, 1, 50));
    }

    /**
     * The host activity must be a BaseActivity2, or this cast throws.
     */
    private BaseActivity2 forum() {
        return (BaseActivity2) getActivity();
    }

    private void show(Observable<ArrayList<UserBean>> members) {
        // bindToLifecycle ties the subscription to the fragment's lifecycle. On success, an empty
        // result shows member_no_data. On error, the list empties and shows the exception's
        // message, or no rows at all when that message is null.
        members.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ArrayList<UserBean>>bindToLifecycle())
                .subscribe(users -> adapter.setMembers(users, getString(R.string.member_no_data)),
                        e -> adapter.setMembers(new ArrayList<>(), e.getMessage()));
    }
}
