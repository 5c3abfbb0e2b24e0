/*
 * Maps each change of the search text to a directory search stream, first updating the screen's
 * keyword, clear button and loading view.
 */
package app.pro.main.directory.onboarding;

import android.view.View;

import com.syledor.tapatalkpro.directory.onboarding.ObForumSearchActivity;

import app.pro.main.forum.search.ForumSearchRequest;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/** Turns the typed text into the keyword and its directory search (no search for blank text). */
public class SearchTextFunction implements Func1<CharSequence, Observable<ForumSearchRequest.SearchResult>> {

    public ObForumSearchActivity activity;

    public SearchTextFunction(ObForumSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<ForumSearchRequest.SearchResult> call(CharSequence text) {
        activity.keyword = text.toString().trim();
        // Uses the raw length, so text made only of spaces shows the clear button but runs no
        // search.
        activity.clearButton.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
        if (activity.keyword.isEmpty()) {
            // A blank keyword still emits one null, so the subscriber runs and clears the list.
            return Observable.just(null);
        }
        activity.loadingView.setVisibility(View.VISIBLE);
        // Only the request moves to the IO scheduler; the view updates above run on the calling
        // thread.
        return new ForumSearchRequest(activity).search(activity.keyword, 1, 1, null, "all", 1)
                .subscribeOn(Schedulers.io());
    }
}
