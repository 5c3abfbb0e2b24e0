package app.pro.main.directory.message;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/** A thin divider between the rows of the member list. */
public class MemberItemDecoration extends DividerItemDecoration {

    public MemberItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
