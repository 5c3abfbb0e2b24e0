/*
 * Lets the user compose a poll with a subject, two or more option rows and a run time, and stores
 * it in the "poll_draft" SharedPreferences. onCreate either uses a forum status that is already
 * present or loads one asynchronously, and only then runs initPoll. initPoll wires the views, adds
 * two blank options and may restore a stored draft. The options list mirrors the rows in
 * optionsContainer by index: every add or restore updates both, and each row's text watcher writes
 * back to the row's current index. Saving checks the input, writes the draft with submit=true and
 * returns RESULT_OK. Back and up go through confirmExit, which offers to discard the draft or save
 * it with submit=false. The poll listeners elsewhere drive the screen through the static
 * accessors.
 */
package com.syledor.tapatalkpro.forum.poll;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.tapatalk.base.forum.ForumStatus;
import com.tapatalk.base.util.TkRxException;
import com.tapatalk.rugertalkcomforum.R;

import d.b.b.BaseActivity2;
import core.app.feature.forum.poll.AddOptionListener;
import core.app.feature.forum.poll.CancelDeleteListener;
import core.app.feature.forum.poll.DeleteOptionListener;
import core.app.feature.forum.poll.DiscardDraftListener;
import core.app.feature.forum.poll.LoadDraftListener;
import core.app.feature.forum.poll.PollDraft;
import core.app.feature.forum.poll.RunPollListener;
import core.app.feature.forum.poll.SubjectWatcher;
import d.c.b.s.CollectionUtils;
import core.common.shared.util.ListUtils;
import d.c.b.z.StringUtils;
import d.c.b.z.ThemeUtils;
import d.c.b.z.ToastUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import core.text.format.builder.StringBuilderFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CreatePollActivity extends BaseActivity2 {

    public View addOptionButton;
    public View runPollForButton;
    public TextView pollTimeView;
    public TextView pollTipView;
    public EditText subjectInput;
    public LinearLayout optionsContainer;
    /**
     * Filled from the expiration_time array resource in initPoll.
     */
    public String[] expirationTimes;
    /**
     * -1 means no run time has been chosen yet; saving is refused while it stays -1.
     */
    public int selectedTimeIndex = -1;
    public CreatePollActivity pollActivity;
    /**
     * Holds one string per option row, in the same order as the children of optionsContainer.
     */
    public List<String> options = new ArrayList<>();
    public PollDraft pollDraft;
    public int pendingIndex;

    // Accessors used by the poll listeners.
    public static void runInitPoll(CreatePollActivity activity) {
        activity.initPoll();
    }

    public static void runLoadPollState(CreatePollActivity activity) {
        activity.loadPollState();
    }

    public static ForumStatus forumStatusOf(CreatePollActivity activity) {
        return activity.forumStatus;
    }

    /**
     * posted is stored under the "submit" key of the draft.
     */
    public static void runSaveDraft(CreatePollActivity activity, boolean posted) {
        activity.saveDraft(posted);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newpoll);
        pollActivity = this;
        setToolbar(findViewById(R.id.toolbar));
        // Without a status the forum must be known, so the status can be loaded. With neither, the
        // screen closes as cancelled before any view is wired.
        if (forumStatus == null) {
            if (tapatalkForum != null) {
                loadForumStatus(tapatalkForum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ForumStatus>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // A TkRxException shows its message, any other error the network
                            // error; either closes the screen.
                            if (e instanceof TkRxException) {
                                Toast.makeText(pollActivity, ((TkRxException) e).getMsg(), Toast.LENGTH_SHORT).show();
                                setResult(Activity.RESULT_CANCELED);
                                finish();
                            } else {
                                Toast.makeText(pollActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
                                setResult(Activity.RESULT_CANCELED);
                                finish();
                            }
                        } catch (Exception ex) {

                        }
                    }

                    @Override
                    public void onNext(ForumStatus forumStatus) {
                        // The emitted status is not used directly; initPoll reads the forumStatus
                        // field.
                        initPoll();
                    }
                });
            } else {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        } else {
            // Keeps tapatalkForum in step with the status that was handed in.
            tapatalkForum = forumStatus.tapatalkForum;
            initPoll();
        }


    }

    public final void initPoll() {
        subjectInput = findViewById(R.id.poll_subject);
        addOptionButton = findViewById(R.id.add_option);
        runPollForButton = findViewById(R.id.run_poll_for);
        pollTimeView = findViewById(R.id.poll_time_for);
        pollTipView = findViewById(R.id.poll_tip);
        optionsContainer = findViewById(R.id.options_container);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.poll));
        }
        // The draft is bound to this forum's id; the id is also written as "forumId" when a draft
        // is saved.
        pollDraft = new PollDraft(this, forumStatus.getId());
        expirationTimes = getResources().getStringArray(R.array.expiration_time);
        RxTextView.textChanges(subjectInput).subscribe(new SubjectWatcher(this));
        // The tip is formatted with the forum's maximum number of poll options.
        pollTipView.setText(String.format(getString(R.string.poll_disc), forumStatus.getMaxPollOptions()));
        addOptionButton.setOnClickListener(new AddOptionListener(this));
        runPollForButton.setOnClickListener(new RunPollListener(this));
        // Both starter rows are added while options holds fewer than two entries, so neither gets
        // a visible delete icon.
        for (int i = 0; i < 2; ++i) {
            addOptionView("");
        }
        // A draft for this forum is restored at once. Otherwise, if any stored draft has a
        // "submit" key, the user is asked first whether to load it or discard it.
        if (pollDraft.hasForumDraft()) {
            loadPollState();
        } else if (pollDraft.context.getSharedPreferences("poll_draft", Context.MODE_PRIVATE).contains("submit")) {
            AlertDialog dialog =
                    new AlertDialog.Builder(pollActivity)
                            .setMessage(getString(R.string.darft_message))
                            .setPositiveButton(
                                    getString(R.string.draft_confirm_dialog),
                                    new LoadDraftListener(this))
                            .setNegativeButton(
                                    getString(R.string.draft_not_use_dialog),
                                    new DiscardDraftListener(this))
                            .create();
            dialog.show();
        }
    }

    /**
     * Restoring replaces the two starter rows: views and list are cleared together, so indexes
     * stay aligned before the stored options are re-added.
     */
    public final void loadPollState() {
        optionsContainer.removeAllViews();
        options.clear();
        int forumId = forumStatus.getId();
        subjectInput.setText(pollDraft.getSubject(forumId));
        // Puts the cursor at the end of the restored subject.
        subjectInput.setSelection(pollDraft.getSubject(forumId).length());
        List<String> draftOptions = pollDraft.getOptions(forumId);
        for (String option : draftOptions) {
            addOptionView(option);
        }
        // A negative stored value hides the time line. 0 shows the ban_user_ban_times text. A
        // positive value is shown as a day count, so a stored 7 is formatted into time_style_day
        // with 7.
        selectedTimeIndex = pollDraft.getTimeLength(forumId);
        if (selectedTimeIndex < 0) {
            pollTimeView.setVisibility(View.GONE);
        } else if (selectedTimeIndex == 0) {
            pollTimeView.setVisibility(View.VISIBLE);
            pollTimeView.setText(getString(R.string.ban_user_ban_times));
        } else if (selectedTimeIndex > 0){
            pollTimeView.setVisibility(View.VISIBLE);
            pollTimeView.setText(getString(R.string.time_style_day, selectedTimeIndex));
        }
    }

    public final void addOptionView(String content) {
        final View view =
                LayoutInflater.from(this).inflate(R.layout.layout_poll_option_item, null);
        final EditText optionInput = view.findViewById(R.id.poll_option_text);
        ImageView deleteView = view.findViewById(R.id.poll_option_delete);
        // A touch anywhere on the row is turned into a synthetic event at the input's own position
        // and sent to the input, with the cursor moved to the end. The obtained event is recycled
        // afterwards. Returning false when the input is gone lets the touch go on to other
        // handlers.
        view.setOnTouchListener(
                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (optionInput.getVisibility() != View.GONE) {
                            optionInput.setFocusable(true);
                            optionInput.requestFocus();
                            MotionEvent viewMotionEvent =
                                    MotionEvent.obtain(
                                            0,
                                            0,
                                            event.getAction(),
                                            optionInput.getX(),
                                            optionInput.getY(),
                                            0);
                            optionInput.dispatchTouchEvent(viewMotionEvent);
                            optionInput.setSelection(optionInput.getEditableText().length());
                            viewMotionEvent.recycle();
                            return true;
                        }
                        return false;
                    }
                });
        deleteView.setImageDrawable(
                ListUtils.getDrawableByTheme(
                        this,
                        R.drawable.more_action_icon,
                        R.drawable.more_action_icon_dark));
        // options.size() is read before this row is added. The first two rows keep an invisible
        // delete icon that still holds its space, while the third row (added when size is 2) can
        // be deleted.
        if (options.size() < 2) {
            deleteView.setVisibility(View.INVISIBLE);
        } else {
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDeleteOption(CreatePollActivity.this, view);
                }
            });
        }
        optionInput.setText(content);
        // The hint numbers rows from 1, so the row added when two options exist reads as option 3.
        optionInput.setHint(getString(R.string.option_num, options.size() + 1));
        RxTextView.textChanges(optionInput).subscribe(new Action1<Object>() {
            @Override
            public void call(Object s) {
                // The index is looked up on each change, so text still lands in the right slot
                // after earlier rows are removed. textChanges emits the current text on subscribe,
                // before the row is added to the container; indexOfChild then returns -1 and that
                // first emission is skipped.
                int index = optionsContainer.indexOfChild(view);
                if (index >= 0) {
                    options.set(index, s.toString());
                }
            }
        });
        // The view and its list entry are added at the same index, which keeps the container and
        // the options list in step.
        optionsContainer.addView(view, options.size());
        options.add(content);
        optionInput.setFocusable(true);
        optionInput.setFocusableInTouchMode(true);
        optionInput.requestFocus();
        optionInput.requestFocusFromTouch();
    }

    /**
     * The positive button hands the row to DeleteOptionListener; the negative one goes to
     * CancelDeleteListener.
     */
    public static void confirmDeleteOption(CreatePollActivity activity, final View view) {
        AlertDialog dialog =
                new AlertDialog.Builder(activity)
                        .setMessage("Delete this option item?")
                        .setPositiveButton(
                                activity.getString(R.string.yes).toUpperCase(),
                                new DeleteOptionListener(activity, view))
                        .setNegativeButton(
                                activity.getString(R.string.cancel).toUpperCase(),
                                new CancelDeleteListener(activity))
                        .create();
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the save action handled in onOptionsItemSelected. A custom action view does
        // not deliver menu clicks on its own, so its click is forwarded.
        final MenuItem saveItem = menu.add(0, 0, 0, getString(R.string.dlg_save_button));
        TextView saveButton = new TextView(pollActivity);
        saveButton.setText(getString(R.string.dlg_save_button));
        saveButton.setTextColor(ThemeUtils.Holder.INSTANCE.getToolbarTextColor(context));
        // The single-argument setTextSize uses scaled pixels, so this is 18sp. The padding is in
        // raw pixels.
        saveButton.setTextSize(18.0F);
        saveButton.setPadding(50, 0, 50, 0);
        saveButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        saveButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CreatePollActivity.this.onOptionsItemSelected(saveItem);
                    }
                });
        saveItem.setActionView(saveButton);
        saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        // The superclass menu is not added here.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed and routed through confirmExit, so the key never closes the screen
        // directly.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves the same as the back key.
        if (item.getItemId() == android.R.id.home) {
            confirmExit();
            return true;
        } else if (item.getItemId() == 0) {
            // The checks run in order, and the first failure shows a toast and keeps the screen
            // open. For example, subject "Lunch" with options ["Pizza", ""] stops at the
            // empty-option check before the count is tested. Options are checked as typed, without
            // trimming.
            if (StringUtils.isEmpty(subjectInput.getText().toString())) {
                ToastUtils.showToast(getString(R.string.poll_subject_empty));
                return true;
            }
            for (int i = 0; i < options.size(); ++i) {
                if (StringUtils.isEmpty(options.get(i))) {
                    ToastUtils.showToast(getString(R.string.poll_option_text_empty));
                    return true;
                }
            }
            if (options.size() < 2) {
                ToastUtils.showToast(getString(R.string.poll_option_min));
                return true;
            }
            if (selectedTimeIndex == -1) {
                ToastUtils.showToast(getString(R.string.poll_option_length));
                return true;
            }
            // A valid poll is written as a draft with submit=true, and the screen closes with
            // RESULT_OK.
            saveDraft(true);
            setResult(Activity.RESULT_OK);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void confirmExit() {
        // hasContent ends true only when the trimmed subject is empty and every option string is
        // empty. In that case the screen closes without asking. The options are not trimmed, so an
        // option of " " still leads to the dialog.
        boolean hasContent = StringUtils.isEmpty(subjectInput.getText().toString().trim());
        for (String option : options) {
            if (!StringUtils.isEmpty(option)) {
                hasContent = false;
            }
        }
        if (hasContent) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        AlertDialog dialog =
                new AlertDialog.Builder(pollActivity)
                        .setTitle(getString(R.string.discard_poll_message))
                        .setPositiveButton(
                                getString(R.string.new_post_discard),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Discarding clears the stored draft before closing.
                                        pollDraft.clear();
                                        setResult(Activity.RESULT_CANCELED);
                                        finish();
                                    }
                                })
                        .setNegativeButton(
                                pollActivity.getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {}
                                })
                        .setNeutralButton(
                                getString(R.string.save_draft),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Saving here stores submit=false and still closes as
                                        // cancelled.
                                        saveDraft(false);
                                        setResult(Activity.RESULT_CANCELED);
                                        finish();
                                    }
                                })
                        .create();
        dialog.show();
    }

    public final void saveDraft(boolean posted) {
        EditText input = this.subjectInput;
        // subjectInput is null until initPoll has run (for example while the forum status is still
        // loading), and then nothing is saved.
        if (input != null) {
            PollDraft draft = this.pollDraft;
            String subject = input.getText().toString();
            List<String> list = options;
            int timeLength = this.selectedTimeIndex;
            // Nothing is written when both the subject and the option list are empty. While at
            // least one option row exists, the list is not empty, so a draft is written.
            if (!StringUtils.isEmpty(subject) || !CollectionUtils.isEmpty(list)) {
                SharedPreferences.Editor editor = draft.context.getSharedPreferences("poll_draft", Context.MODE_PRIVATE).edit();
                editor.putInt("forumId", draft.forumId);
                editor.putBoolean("submit", posted);
                editor.putString("subject", subject);
                // Options are stored as item_0 to item_(n-1), with n stored under item_size. For
                // example, ["A", "B"] gives item_size 2, item_0 "A" and item_1 "B". apply()
                // commits the edit asynchronously.
                editor.putInt("item_size", list.size());
                editor.putInt("time_length", timeLength);
                for (int i = 0; i < list.size(); i++) {
                    editor.putString(StringBuilderFactory.concat("item_", i), list.get(i));
                }
                editor.apply();
            }
        }
    }

    @Override
    public void finish() {
        // Every close path, including the dialog buttons and the error handler, passes through
        // here before the activity finishes.
        CollectionUtils.beforeFinish(pollActivity);
        super.finish();
    }

    /**
     * The caller gets RESULT_OK after a validated save, and RESULT_CANCELED on every other path
     * shown here.
     */
    public static void startPollForResult(Activity activity, Integer tapatalkForumId, int requestCode) {
        Intent intent = new Intent(activity, CreatePollActivity.class);
        intent.putExtra("tapatalk_forum_id", tapatalkForumId);
        activity.startActivityForResult(intent, requestCode);
    }
}
