/*
 * Implements rx's Action0 so the stored ProgressDialogHelper can be shown from an Observable
 * callback; each call() shows it, without checking whether it is already showing.
 */
package d.b.a.a.j;

import d.c.b.z.ProgressDialogHelper;

import rx.functions.Action0;

/** Shows the progress dialog when the group delete starts. */
public class ShowProgressAction implements Action0 {
    public ForumUpdater forumUpdater;
    public ProgressDialogHelper dialog;

    public ShowProgressAction(ForumUpdater forumUpdater, ProgressDialogHelper dialog) {
        this.forumUpdater = forumUpdater;
        this.dialog = dialog;
    }

    @Override
    public void call() {
        dialog.show();
    }
}
