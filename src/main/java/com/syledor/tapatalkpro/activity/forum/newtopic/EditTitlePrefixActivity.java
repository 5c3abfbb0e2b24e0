/*
 * Lets the user rename a topic and pick one of its title prefixes. Building the views needs a
 * forum status: when none is present, one is loaded for the current forum and setupViews runs on
 * success, while an error or a missing forum closes the screen. setupViews reads the topic id,
 * subforum id, title, current prefix and prefix entries from the intent and fills parallel lists
 * of prefix names and ids. Those lists back a checkbox list whose adapter holds the selected row.
 * The send menu item reads the title and the id at the selected row, then runs the rename on an io
 * thread with handler classes on the main thread.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.util.CustomizeLinearLayoutManager;
import com.tapatalk.base.forum.ForumStatus;
import com.tapatalk.base.model.TapatalkForum;
import com.tapatalk.base.util.TkRxException;
import com.tapatalk.postlib.model.Topic;
import com.tapatalk.rugertalkcomforum.R;

import shared.client.app.action.forum.SubforumAction;
import shared.client.app.action.forum.SubforumOnSubscribe;
import shared.client.app.activity.forum.newtopic.RenameTopicOnSubscribe;
import shared.client.app.activity.forum.newtopic.RenameTopicResultHandler;
import shared.client.app.activity.forum.newtopic.RenameTopicStartAction;
import shared.client.app.activity.forum.newtopic.SubforumMapFunc;
import shared.client.app.activity.forum.newtopic.TopicFlatMapFunc;
import shared.client.app.activity.forum.newtopic.TopicLoadResultHandler;
import shared.client.app.activity.forum.newtopic.TopicLoadStartAction;
import d.b.b.BaseActivity2;
import d.c.b.s.CollectionUtils;
import d.c.b.z.StringUtils;
import d.c.b.z.ThemeUtils;
import d.c.b.z.ToastUtils;
import shared.common.lib.util.TypeConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditTitlePrefixActivity extends BaseActivity2 {

    public ViewGroup rootView;
    public EditTitlePrefixActivity activity;
    public EditText titleEdit;
    public TextView prefixTip;
    public RecyclerView prefixList;
    public PrefixAdapter prefixAdapter;

    public String threadId;
    public String subforumId;
    public String originTitle;
    public String prefix;
    /**
     * Copied into the adapter by selectPrefix, where it decides whether the checked row can be
     * unchecked.
     */
    public boolean singleSelect;
    /**
     * Raw prefix entries from the intent; each map is read for its display name and its id.
     */
    public ArrayList<HashMap<String, Object>> prefixArray;
    /**
     * prefixNames and prefixIds are filled together by setPrefixList, so one index gives both a
     * prefix's name and its id.
     */
    public ArrayList<String> prefixNames;
    public ArrayList<Object> prefixIds;
    /**
     * Index in prefixNames of the prefix to show as checked, or -1 for none. On send it is
     * overwritten from the adapter.
     */
    public int selectedIndex;

    public ActionBar actionBar;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_title_prefix);
        setToolbar(findViewById(R.id.toolbar));
        activity = this;

        // Without a forum status the views cannot be built yet, because setupViews creates a
        // SubforumAction from forumStatus.
        ForumStatus currForumStatus = forumStatus;
        if (currForumStatus == null) {
            TapatalkForum forum = tapatalkForum;
            if (forum != null) {
                loadForumStatus(forum).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(activity.bindToLifecycle())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                // A TkRxException shows its message, any other error the network
                                // error; either closes the screen.
                                if (e instanceof TkRxException) {
                                    Toast.makeText(activity, ((TkRxException) e).getMsg(), Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            } catch (Exception ignored) {}
                        }

                        @Override
                        public void onNext(Object o) {
                            // Once the status has loaded, the views are built exactly as in the
                            // branch that already had one.
                            refreshViews(EditTitlePrefixActivity.this);
                        }
                    });

            } else {
                // With neither a status nor a forum there is nothing to edit, so the screen
                // closes.
                finish();
            }

        } else {
            // Keeps the base activity's forum field in step with the forum of the existing status.
            tapatalkForum = currForumStatus.tapatalkForum;
            setupViews();
        }
    }

    public final void setupViews() {
        titleEdit = findViewById(R.id.title_edit);
        prefixTip = findViewById(R.id.prefix_tip);
        rootView = findViewById(R.id.edit_title_prefix_root);
        prefixList = findViewById(R.id.prefix_list);

        Intent intent = getIntent();
        threadId = intent.getStringExtra("thread_id");
        subforumId = intent.getStringExtra("subforum_id");
        originTitle = intent.getStringExtra("origin_title");
        prefix = intent.getStringExtra("prefix");
        // This is an unchecked cast of the list written by start. If the extra is absent the value
        // is null, which setPrefixList treats as having no prefixes.
        prefixArray = (ArrayList<HashMap<String, Object>>) intent.getSerializableExtra("prefix_array");

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.rename_topic));
        }

        // The dialog is created here, so showProgress and hideProgress work only after setupViews
        // has run.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(activity.getString(R.string.connecting_to_server));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);

        // Reset before setPrefixList and selectPrefix so that nothing is checked when the intent's
        // prefix matches no name.
        selectedIndex = -1;
        prefixNames = new ArrayList<>();
        prefixIds = new ArrayList<>();

        prefixAdapter = new PrefixAdapter(this);
        // The return value is ignored; whether there are prefixes is checked through prefixNames
        // below.
        setPrefixList(prefixArray);
        if (!StringUtils.isEmpty(originTitle)) {
            titleEdit.setText(originTitle);
            // Puts the cursor at the end of the prefilled title.
            titleEdit.setSelection(titleEdit.getText().length());
        }

        prefixList.setLayoutManager(new CustomizeLinearLayoutManager(this));
        prefixList.setAdapter(prefixAdapter);

        // The title depends on whether there are prefixes. With two prefixes the tip is shown and
        // the title becomes the rename string, a slash and the prefixes string.
        if (prefixNames.size() == 0) {
            prefixTip.setVisibility(View.GONE);
            String title = getString(R.string.rename_topic);
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        } else {
            prefixTip.setVisibility(View.VISIBLE);
            String title = getString(R.string.rename_topic) + "/" + getString(R.string.prefixs_word);
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
        selectPrefix(prefix);

        String topicId = threadId;
        String forumId = subforumId;
        // The topic is reloaded only when both the topic id and the subforum id are present. The
        // subforum is fetched, mapped, then flat-mapped into the topic load. Work runs on an io
        // thread, and the start action and result handler run on the main thread.
        if (!StringUtils.isEmpty(topicId) && !StringUtils.isEmpty(forumId)) {
            SubforumAction subforumAction = new SubforumAction(activity, forumStatus);
            Observable.create(new SubforumOnSubscribe(subforumAction, forumId), Emitter.BackpressureMode.BUFFER)
                    .map(new SubforumMapFunc(this))
                    .flatMap(new TopicFlatMapFunc(this, topicId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new TopicLoadStartAction(this))
                    .compose(bindToLifecycle())
                    .subscribe(new TopicLoadResultHandler(this));
        }
    }

    /**
     * One list row: a prefix label and its checkbox. The checkbox is the click target wired up in
     * onCreateViewHolder.
     */
    public static class PrefixViewHolder extends RecyclerView.ViewHolder {

        public TextView prefixContent;
        public CheckBox checkBox;

        public PrefixViewHolder(View itemView) {
            super(itemView);

            prefixContent = itemView.findViewById(R.id.prefix_content);
            checkBox = itemView.findViewById(R.id.prefix_checkbox);
            checkBox.setEnabled(true);
        }
    }

    /**
     * Single-choice list. selectedPosition is the one checked row, or -1 for none. Each bind sets
     * the checkbox from it, so recycled rows never keep a stale check.
     */
    public static class PrefixAdapter extends RecyclerView.Adapter {

        public List<String> prefixes;
        public LayoutInflater inflater;
        public int selectedPosition;
        // When set, tapping the checked prefix again does not clear the selection
        public boolean singleSelect;

        public PrefixAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            prefixes = new ArrayList<>();
            selectedPosition = -1;
        }

        @Override
        public int getItemCount() {
            return prefixes.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof PrefixViewHolder) {
                PrefixViewHolder viewHolder = (PrefixViewHolder) holder;
                String content = prefixes.get(position);
                boolean checked = position == selectedPosition;
                viewHolder.prefixContent.setText(content);
                viewHolder.checkBox.setChecked(checked);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.layout_prefix_choose, parent, false);
            PrefixViewHolder viewHolder = new PrefixViewHolder(view);
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox has already toggled when onClick runs, so isChecked is its new
                    // state. Checking a row moves the selection to it. Unchecking clears the
                    // selection unless singleSelect is set, in which case the rebind below checks
                    // the row again.
                    if (viewHolder.checkBox.isChecked()) {
                        selectedPosition = viewHolder.getAdapterPosition();
                    } else if (!singleSelect) {
                        selectedPosition = -1;
                    }
                    // Rebinds every row so that the old row is unchecked; moving from row 0 to row
                    // 2 clears row 0's box.
                    notifyDataSetChanged();
                }
            });
            return viewHolder;
        }
    }

    /**
     * Rebuilds names and ids from the raw entries and skips null maps. An id is appended even when
     * it is null, so both lists keep the same indexes. A missing display name is converted with an
     * empty default. Returns true when at least one name was added. A null array returns false and
     * leaves the lists untouched.
     */
    public final boolean setPrefixList(ArrayList<HashMap<String, Object>> prefixArray) {
        if(prefixArray == null){
            return false;
        }
        prefixNames.clear();
        prefixIds.clear();
        for (HashMap<String, Object> hashMap : prefixArray) {
            if (hashMap != null) {
                prefixNames.add(TypeConverter.toStringOrDefault(hashMap.get("prefix_display_name"), ""));
                prefixIds.add(hashMap.get("prefix_id"));
            }
        }
        return prefixNames.size() > 0;
    }

    /**
     * Matches the exact display name: with names [A, B] and prefix B the index becomes 1. With no
     * match, selectedIndex keeps its value. The names are then copied into the adapter and that
     * index is marked.
     */
    public final void selectPrefix(String prefix) {
        if (prefixNames.contains(prefix)) {
            selectedIndex = prefixNames.indexOf(prefix);
        }
        PrefixAdapter adapter = prefixAdapter;
        ArrayList<String> names = prefixNames;
        if (names != null) {
            adapter.prefixes.clear();
            adapter.prefixes.addAll(names);
            adapter.selectedPosition = selectedIndex;
            adapter.notifyDataSetChanged();
        }
        prefixAdapter.singleSelect = singleSelect;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // rootView is null until setupViews runs. The padding is read from resources again so that
        // the dimension for the new configuration applies.
        if (rootView != null) {
            rootView.setPadding((int) getResources().getDimension(R.dimen.activity_lone_horizontal_margin), 0
                    , (int) getResources().getDimension(R.dimen.activity_lone_horizontal_margin), 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item gets the id Menu.NONE, which is the value the first case of
        // onOptionsItemSelected matches.
        MenuItem menuItem = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "");
        menuItem.setIcon(ThemeUtils.Holder.INSTANCE.getThemedDrawable(activity, R.drawable.menu_send_title_dark));
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case Menu.NONE:
                CollectionUtils.hideSoftKeyboard(activity, getCurrentFocus());
                String title = titleEdit.getText().toString();
                // An empty title blocks the rename and returns focus to the field.
                if (StringUtils.isEmpty(title)) {
                    ToastUtils.showToast(activity, getString(R.string.createtopicactivity_subject_not_be_empty));
                    titleEdit.requestFocus();
                } else {
                    String topicId = threadId;
                    Object prefixId = "";
                    // The selection is read from the adapter, because taps change it there and not
                    // in selectedIndex.
                    selectedIndex = prefixAdapter.selectedPosition;
                    // An out-of-range index, such as -1 for none, or a null id leaves prefixId as
                    // the empty string. For example, selection 1 with ids [7, null] sends the
                    // empty string.
                    if (selectedIndex >= 0 && selectedIndex < prefixIds.size()) {
                        Object idObj = prefixIds.get(selectedIndex);
                        if (idObj != null) {
                            prefixId = idObj;
                        }
                    }
                    // The start action runs when the rename is subscribed. The result handler
                    // receives the topic id and the new title.
                    Observable.create(new RenameTopicOnSubscribe(this, topicId, title, prefixId)
                            , Emitter.BackpressureMode.BUFFER)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(new RenameTopicStartAction(this))
                            .compose(bindToLifecycle())
                            .subscribe(new RenameTopicResultHandler(this, topicId, title));
                }
                break;

            case android.R.id.home:
                CollectionUtils.hideSoftKeyboard(activity, getCurrentFocus());
                finish();
                break;

            default:
                break;
        }
        // Both handled cases also fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Launches for a result with request code 2007. The topic's prefix list travels as a
     * serializable extra, which setupViews casts back to a list of maps.
     */
    public static void start(Activity activity, Integer tapatalkId, Topic topic) {
        Intent intent = new Intent(activity, EditTitlePrefixActivity.class);
        intent.putExtra("tapatalk_forum_id", tapatalkId);
        intent.putExtra("thread_id", topic.getId());
        intent.putExtra("subforum_id", topic.getForumId());
        intent.putExtra("origin_title", topic.getTitle());
        intent.putExtra("prefix", topic.getPrefix());
        intent.putExtra("prefix_array", topic.getPrefixes());
        activity.startActivityForResult(intent, 2007);
    }

    /**
     * Serves as the onNext step once the forum status has loaded in onCreate.
     */
    public static void refreshViews(EditTitlePrefixActivity activity) {
        activity.setupViews();
    }

    /**
     * Skips showing the dialog when the activity is finishing or the dialog is already up. It
     * needs the dialog that setupViews creates.
     */
    public static void showProgress(EditTitlePrefixActivity activity) {
        if (!activity.isFinishing() && !activity.progressDialog.isShowing()) {
            activity.progressDialog.show();
        }
    }

    /**
     * The same guards as showProgress, so a dialog that is already closed is not dismissed again.
     */
    public static void hideProgress(EditTitlePrefixActivity activity) {
        if (!activity.isFinishing() && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
