/*
 * Picked members live in one LinkedHashMap that the adapter reads directly as its checked set, so
 * a tap changes both at once. onCreate reads the arguments and wires the tap toggle. onCreateView
 * builds the list and the loader, then shows the starting list through search(""). search either
 * shows the argument list or queries the forum, and show() drops excluded names before handing
 * rows to the adapter. Done acts only when at least one member is picked.
 */
package d.b.a.a.q;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.bean.Conversation;
import com.tapatalk.base.model.UserBean;
import com.tapatalk.rugertalkcomforum.R;

import app.common.base.fragment.BaseFragment;
import app.common.core.member.MemberDataLoader;
import core.app.feature.forum.home.people.MemberListAdapter;
import d.b.b.BaseActivity2;
import d.c.b.z.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Picks members of the forum of its BaseActivity2: lists "user_list" or the members found by
 * search(keyword), leaving out the names of "exclude_name_list"; a tap ticks a member. Done:
 * "conv_invite" invites the picked members into "conversation_bean"; any other origin gives the
 * picked members back to the caller as "user_list".
 */
public class SelectMemberFragment extends BaseFragment {

    private static final int MENU_DONE = 1;

    public MemberListAdapter adapter = new MemberListAdapter();
    /**
     * Keyed by user name, so the same member found by two searches stays one entry; insertion
     * order is kept and becomes the order of the returned list.
     */
    public Map<String, UserBean> selected = new LinkedHashMap<>();
    /**
     * Null when the argument is absent, and then show() excludes nothing.
     */
    public ArrayList<String> excludeNames;
    public MemberDataLoader loader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        excludeNames = getArguments().getStringArrayList("exclude_name_list");
        // The adapter gets the map's live key set, not a copy, so puts and removes here appear as
        // ticks after notifyDataSetChanged.
        adapter.checked = selected.keySet();
        adapter.listener = user -> {
            // remove returns null only when the name was not picked, so a first tap adds the
            // member and a second tap removes it.
            if (selected.remove(user.getUserName()) == null) {
                selected.put(user.getUserName(), user);
            }
            adapter.notifyDataSetChanged();
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        // A non-empty search uses loader, so search with a keyword must not run before
        // onCreateView.
        loader = new MemberDataLoader(getActivity());
        // An empty keyword needs no loader call and shows the user_list argument at once.
        search("");
        return list;
    }

    /** Shows the members whose name holds the keyword; for an empty keyword, the given user list. */
    @SuppressWarnings("unchecked")
    public void search(String keyword) {
        // Whitespace counts as empty, so "  " shows user_list again; any other keyword is sent
        // trimmed, asking for page 1 of PAGE_SIZE results.
        if (keyword.trim().isEmpty()) {
            List<UserBean> users = (List<UserBean>) getArguments().getSerializable("user_list");
            // With a null emptyMessage, an empty given list shows no text, unlike a search with no
            // hits.
            show(users == null ? new ArrayList<>() : users, null);
            return;
        }
        // The call runs on the io scheduler and its result is handled on the main thread; a
        // failure only toasts its message.
        loader.call(((BaseActivity2) getActivity()).tapatalkForum, "search_members", keyword.trim(), 1, MemberDataLoader.PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ArrayList<UserBean>>bindToLifecycle())
                .subscribe(users -> show(users, getString(R.string.member_no_data)),
                        e -> ToastUtils.showToast(getActivity(), e.getMessage()));
    }

    public void show(List<UserBean> users, String emptyMessage) {
        List<UserBean> shown = new ArrayList<>();
        for (UserBean user : users) {
            // Excluded names are matched exactly, e.g. users a, b, c with exclude_name_list [b]
            // show a and c.
            if (excludeNames == null || !excludeNames.contains(user.getUserName())) {
                shown.add(user);
            }
        }
        adapter.setMembers(shown, emptyMessage);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(0, MENU_DONE, 0, R.string.member_done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item, or Done with nothing picked, goes to the default handling, so an empty
        // Done does nothing here.
        if (item.getItemId() != MENU_DONE || selected.isEmpty()) {
            return super.onOptionsItemSelected(item);
        }
        final Activity activity = getActivity();
        // Only the origin conv_invite invites on the forum; any other or missing origin returns
        // the picks directly.
        if ("conv_invite".equals(getArguments().getString("origin"))) {
            Conversation conversation = (Conversation) getArguments().getSerializable("conversation_bean");
            // Sends the picked user names with the conversation id; on error the screen stays open
            // with a toast, so Done can be pressed again.
            loader.call(((BaseActivity2) activity).tapatalkForum, "invite_participant", conversation.getConvId(),
                            new ArrayList<>(selected.keySet()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<ArrayList<UserBean>>bindToLifecycle())
                    .subscribe(done -> {
                        ToastUtils.showToast(activity, R.string.member_invited);
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }, e -> ToastUtils.showToast(activity, e.getMessage()));
        } else {
            // Returns the picked UserBeans in the order they were first ticked, matching the
            // user_list key that search reads.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("user_list", new ArrayList<>(selected.values())));
            activity.finish();
        }
        return true;
    }
}
