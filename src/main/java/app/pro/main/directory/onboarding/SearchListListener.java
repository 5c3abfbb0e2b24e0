/*
 * Hides the soft keyboard when the user starts dragging the results list. The settling and idle
 * states that follow a drag are ignored, so one gesture hides it only once.
 */
package app.pro.main.directory.onboarding;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.directory.onboarding.ObForumSearchActivity;

import d.c.b.s.CollectionUtils;

/** Scrolling the results hides the keyboard. */
public class SearchListListener extends RecyclerView.OnScrollListener {

    public ObForumSearchActivity activity;

    public SearchListListener(ObForumSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            CollectionUtils.hideSoftKeyboard(activity, activity.searchInput);
        }
    }
}
