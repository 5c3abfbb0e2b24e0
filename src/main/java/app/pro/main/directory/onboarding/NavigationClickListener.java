/*
 * Closes the search screen when the back control is tapped; it sets no result, so unless one was
 * set earlier the caller receives the default canceled result and no forums.
 */
package app.pro.main.directory.onboarding;

import android.view.View;

import com.syledor.tapatalkpro.directory.onboarding.ObForumSearchActivity;

/** The back arrow closes the search. */
public class NavigationClickListener implements View.OnClickListener {

    public ObForumSearchActivity activity;

    public NavigationClickListener(ObForumSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
