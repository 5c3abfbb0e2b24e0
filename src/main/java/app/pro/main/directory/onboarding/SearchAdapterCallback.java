package app.pro.main.directory.onboarding;

import com.syledor.tapatalkpro.directory.onboarding.ObForumSearchActivity;

/** The adapter's request for results: runs the screen's search. */
public class SearchAdapterCallback {

    public ObForumSearchActivity activity;

    public SearchAdapterCallback(ObForumSearchActivity activity) {
        this.activity = activity;
    }

    public void searchForums() {
        activity.searchForums();
    }
}
