/*
 * Shows a dialog titled with the subforum's name that holds one masked text field. OK sends the
 * subforum id and the typed password through ForumLoginAction with the activity's forum status;
 * Cancel only closes the dialog.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.tapatalk.base.cache.dao.entity.Subforum;
import com.tapatalk.rugertalkcomforum.R;

import shared.client.app.activity.forum.login.action.ForumLoginAction;

/**
 * Asks for a protected subforum's password and sends it; ForumLoginCallback handles the reply.
 */
public class SubforumLoginHandler {

    public CreateTopicActivity activity;
    public Subforum subforum;

    public SubforumLoginHandler(CreateTopicActivity activity, Subforum subforum) {
        this.activity = activity;
        this.subforum = subforum;
    }

    public void askPassword() {
        EditText input = new EditText(activity);
        input.setHint(R.string.forum_password_hint);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The password is read when OK is tapped, not when the dialog opens, and it may be empty.
        // The reply goes to a ForumLoginCallback built on this handler, which carries the activity
        // and the subforum.
        new AlertDialog.Builder(activity)
                .setTitle(subforum.getName())
                .setView(input)
                .setPositiveButton(R.string.ok, (dialog, which) ->
                        new ForumLoginAction(activity, activity.forumStatus, new ForumLoginCallback(this))
                                .loginForum(subforum.getSubforumId(), input.getText().toString()))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
