package app.pro.main.directory.onboarding;

import com.syledor.tapatalkpro.directory.onboarding.ObForumSearchActivity;
import com.tapatalk.base.model.TapatalkForum;

/** A tapped forum is picked, or unpicked; the bottom button is enabled while any is picked. */
public class SearchAdapterListener {

    public ObForumSearchActivity activity;

    public SearchAdapterListener(ObForumSearchActivity activity) {
        this.activity = activity;
    }

    public void onForumClick(TapatalkForum forum) {
        if (activity.adapter.contains(forum)) {
            activity.forums.removeIf(picked -> picked.getId().equals(forum.getId()));
        } else {
            activity.forums.add(forum);
        }
        activity.adapter.notifyDataSetChanged();
        activity.setBottomButtonEnabled(!activity.forums.isEmpty());
    }
}
