/*
 * A click handler for the search screen's clear button: it empties the search field, then hides
 * the button itself, reading only the two views it reaches through the activity.
 */
package app.pro.main.directory.onboarding;

import android.view.View;

import com.syledor.tapatalkpro.directory.onboarding.ObForumSearchActivity;

/** Empties the search field and hides the clear button. */
public class ClearClickListener implements View.OnClickListener {

    public ObForumSearchActivity activity;

    public ClearClickListener(ObForumSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchInput.setText("");
        activity.clearButton.setVisibility(View.GONE);
    }
}
