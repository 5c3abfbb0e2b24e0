package app.pro.main.directory.onboarding;

import com.syledor.tapatalkpro.directory.onboarding.ObForumSearchActivity;

import d.c.b.s.CollectionUtils;

/** Shortly after the screen opens: focuses the search field and opens the keyboard. */
public class DelayedStartRunnable implements Runnable {

    public ObForumSearchActivity activity;

    public DelayedStartRunnable(ObForumSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            CollectionUtils.showKeyboard(activity, activity.searchInput);
        }
    }
}
