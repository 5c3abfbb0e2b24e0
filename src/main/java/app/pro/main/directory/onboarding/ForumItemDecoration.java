package app.pro.main.directory.onboarding;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/** A thin divider between the rows of the forum search list. */
public class ForumItemDecoration extends DividerItemDecoration {

    public ForumItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
