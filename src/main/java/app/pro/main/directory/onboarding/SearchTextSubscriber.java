package app.pro.main.directory.onboarding;

import android.view.View;

import com.syledor.tapatalkpro.directory.onboarding.ObForumSearchActivity;

import app.pro.main.forum.search.ForumSearchRequest;

import java.util.ArrayList;

import rx.Subscriber;

/** Shows a search's forums, or the no-data row, or the network-error row (no answer); blank text clears the list. */
public class SearchTextSubscriber extends Subscriber<ForumSearchRequest.SearchResult> {

    public ObForumSearchActivity activity;

    public SearchTextSubscriber(ObForumSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Shown as a search without an answer.
        onNext(null);
    }

    @Override
    public void onNext(ForumSearchRequest.SearchResult result) {
        activity.loadingView.setVisibility(View.GONE);
        activity.adapter.getDataList().clear();
        if (activity.keyword.isEmpty()) {
            // nothing typed: nothing to show
        } else if (result == null) {
            activity.adapter.getDataList().add("no_data_net_error");
        } else if (result.forums.isEmpty()) {
            activity.adapter.getDataList().add("no_data");
        } else {
            activity.adapter.dataType = "forum_search_data";
            activity.adapter.addForums(new ArrayList<>(result.forums));
        }
        activity.adapter.notifyDataSetChanged();
    }
}
