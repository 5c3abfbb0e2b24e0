/*
 * startSearch passes the forum id as extra "tapatalk_forum_id". onCreate adds a MembersFragment
 * and feeds it the trimmed search text once typing pauses; the fragment does the lookup and shows
 * the result.
 */
package com.syledor.tapatalkpro.forum.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.tapatalk.base.model.TapatalkForum;
import com.tapatalk.rugertalkcomforum.R;

import core.app.feature.forum.home.people.MembersFragment;
import d.b.a.b0.ThemeHelper;
import d.b.b.BaseActivity2;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

/** Searches a forum: what is typed (after a 400 ms pause) finds the forum's members by name. */
public class ForumSearchActivity extends BaseActivity2 {

    public EditText searchEdit;
    public MembersFragment resultFragment;

    public static void startSearch(Activity activity, TapatalkForum tapatalkForum) {
        Intent intent = new Intent(activity, ForumSearchActivity.class);
        intent.putExtra("tapatalk_forum_id", tapatalkForum.getId());
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_layout_search_container);
        setToolbar(findViewById(R.id.toolbar));
        // With no forum there is nothing to search, so the screen closes before any view is wired.
        if (tapatalkForum == null) {
            finish();
            return;
        }
        searchEdit = findViewById(R.id.search);
        searchEdit.setHint(getString(R.string.group_search_member_in, tapatalkForum.getName()));
        resultFragment = new MembersFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, resultFragment).commit();
        // debounce waits until the text has been unchanged for 400 ms and passes on only the
        // latest text, so typing "ab" then "abc" quickly sends one search, for "abc". Blank text
        // is dropped, so clearing the field sends no search, and bindToLifecycle ends the stream
        // with the screen.
        RxTextView.textChanges(searchEdit).debounce(400L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .filter(text -> text.toString().trim().length() > 0)
                .compose(this.<CharSequence>bindToLifecycle())
                .subscribe(text -> resultFragment.search(text.toString().trim()));
    }
}
