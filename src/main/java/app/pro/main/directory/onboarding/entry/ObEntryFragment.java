/*
 * The first onboarding page shows a welcome and a button that opens the forum search. When the
 * search returns RESULT_OK, each returned forum is saved to the account and a toast reports how
 * many were added.
 */
package app.pro.main.directory.onboarding.entry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syledor.tapatalkpro.directory.onboarding.ObForumSearchActivity;
import com.tapatalk.base.model.TapatalkForum;
import com.tapatalk.rugertalkcomforum.R;

import app.common.base.fragment.BaseFragment;
import app.common.base.util.account.AccountForumManager;
import d.c.b.z.ToastUtils;

import java.util.ArrayList;

/**
 * The first onboarding page: a welcome and the way into the forum search. The forums picked
 * there come back through the activity's onActivityResult and join the account's forums.
 */
public class ObEntryFragment extends BaseFragment {

    public static final int REQUEST_FORUM_SEARCH = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_ob_entry_fragment, container, false);
        // Launched from the hosting activity with request code 1, so the result goes to that
        // activity. The extra tells the search screen which page opened it.
        view.findViewById(R.id.ob_entry_button).setOnClickListener(v -> getActivity().startActivityForResult(
                new Intent(getActivity(), ObForumSearchActivity.class).putExtra("key_data_from", "ob_entry"),
                REQUEST_FORUM_SEARCH));
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, a canceled search and a missing intent are all ignored.
        if (requestCode == REQUEST_FORUM_SEARCH && resultCode == Activity.RESULT_OK && data != null) {
            // Reads the Serializable list that the search screen's bottom button puts under
            // "forums".
            ArrayList<TapatalkForum> forums = (ArrayList<TapatalkForum>) data.getSerializableExtra("forums");
            for (TapatalkForum forum : forums) {
                AccountForumManager.instance.saveAccountForum(getActivity(), forum);
            }
            // The count fills the string, so three picked forums give ob_forums_added with 3.
            ToastUtils.showToast(getActivity(), getString(R.string.ob_forums_added, forums.size()));
        }
    }
}
