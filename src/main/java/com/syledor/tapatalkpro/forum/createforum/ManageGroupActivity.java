/*
 * Runs the screen where a group's settings are edited. The settings are logo, cover photo, primary
 * color, name, description and welcome message, each shown as a ForumUpdateOption row, plus
 * deletion of the whole group. onCreate binds the rows and starts a background load of the group
 * info, handing the result to GroupInfoSubscriber. Clicking a row records its type in optionType
 * and opens an image picker, a color picker or a text dialog. Image choices return through
 * onActivityResult, which uploads them using the stored optionType, so that field must be set
 * before the picker opens. Server calls run on the io scheduler, report on the main thread and are
 * bound to the activity lifecycle.
 */
package com.syledor.tapatalkpro.forum.createforum;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.syledor.tapatalkpro.photo_selector.bean.Image;
import com.syledor.tapatalkpro.view.ForumUpdateOption;
import com.tapatalk.rugertalkcomforum.R;

import d.b.a.a.j.ColorPickerDialog;
import d.b.a.a.j.DeleteGroupClickListener;
import d.b.a.a.j.DeleteGroupConfirmListener;
import d.b.a.a.j.DeleteGroupSubscriber;
import d.b.a.a.j.EditOptionCancelListener;
import d.b.a.a.j.EditOptionConfirmListener;
import d.b.a.a.j.ForumUpdater;
import d.b.a.a.j.GroupInfoSubscriber;
import d.b.a.a.j.PrimaryColorSelectListener;
import d.b.a.a.j.ShowProgressAction;
import d.b.a.b0.ImageLoader;
import d.b.a.b0.PermissionDeniedDialog;
import d.b.a.f.o2.UpdateForumAction;
import d.b.a.f.q2.GroupInfoLoader;
import d.b.a.f.q2.GroupInfoOnSubscribe;
import d.b.a.z.ImagePickerMenu;
import d.b.b.BaseActivity2;
import d.c.b.p.a.PhotoPathUtils;
import d.c.b.s.CollectionUtils;
import d.c.b.s.ForumManager;
import d.c.b.w.b.ForumActionResult;
import d.c.b.z.AnalyticsEvent;
import d.c.b.z.ProgressDialogHelper;
import d.c.b.z.StringUtils;
import d.c.b.z.ThemeUtils;
import d.c.b.z.ToastUtils;

import core.common.shared.util.ListUtils;

import java.io.File;
import java.io.IOException;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Acts as the click listener for every option row, so each row click arrives in onOptionItemClick.
 */
public class ManageGroupActivity extends BaseActivity2 implements ForumUpdateOption.OnOptionItemClickListener {
    /**
     * Row view ids, listed in the same order as the type numbers from findOptionType: logo is 0,
     * cover 1, color 2, name 3, description 4 and welcome message 5. onCreate looks up and
     * registers a row for each id, so each id must exist in layout_manage_group.
     */
    public static final int[] OPTION_IDS = {
            R.id.update_group_logo,
            R.id.update_group_cover_photo,
            R.id.update_group_primary_color,
            R.id.update_group_name,
            R.id.update_group_desc,
            R.id.update_group_welcome_message
    };
    /**
     * Rows keyed by view id, filled in onCreate. refreshOptions, uploadImage and removeImage look
     * rows up here by id.
     */
    public SparseArray<ForumUpdateOption> optionViews = new SparseArray<>();
    public View loadingView;
    public View deleteView;
    public ForumUpdater forumUpdater;
    /**
     * Read only when the options menu is built, so the delete menu item appears only if this is
     * true at that moment.
     */
    public boolean canDelete;
    /**
     * Type number of the last clicked row, from 0 to 5. It has to survive the picker round trip,
     * because onActivityResult and onRequestPermissionsResult use it to decide which image to
     * upload or which picker to reopen.
     */
    public int optionType;

    /**
     * Opens the screen, passing the id under the tapatalk_forum_id extra.
     */
    public static void start(Activity activity, Integer id) {
        Intent intent = new Intent(activity, ManageGroupActivity.class);
        intent.putExtra("tapatalk_forum_id", id);
        activity.startActivity(intent);
    }

    /**
     * Static forward to findOptionType for code that holds only the activity.
     */
    public static int getOptionType(ManageGroupActivity activity, ForumUpdateOption option) {
        return activity.findOptionType(option);
    }

    /**
     * Static forward to showDeleteDialog for code that holds only the activity.
     */
    public static void openDeleteDialog(ManageGroupActivity activity) {
        activity.showDeleteDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_manage_group);
        setToolbar(findViewById(R.id.toolbar));
        // Without a forum status nothing can be loaded or edited, so the screen closes at once.
        if (forumStatus != null) {
            loadingView = findViewById(R.id.loading);
            // Each row gets this activity as its click listener and is stored by id for later
            // lookup.
            for (int id : OPTION_IDS) {
                ForumUpdateOption option = findViewById(id);
                option.setOnOptionItemClick(this);
                optionViews.put(id, option);
            }
            deleteView = findViewById(R.id.delete_group);
            // The delete row uses the themed item background and starts the delete flow on click.
            deleteView.setBackground(ThemeUtils.Holder.INSTANCE.getItemBackground(this, false));
            deleteView.setOnClickListener(new DeleteGroupClickListener(this));
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(getString(R.string.manage_group));
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
            }
            // The updater is created before the load starts, because the delete and upload paths
            // read it.
            forumUpdater = new ForumUpdater(this, forumStatus);
            GroupInfoLoader loader = new GroupInfoLoader(this);
            String forumId = forumStatus.getForumId();
            // Loads group info on an io thread with buffered emission and delivers it on the main
            // thread. Delivery stops once the lifecycle binding ends, and GroupInfoSubscriber
            // receives the result.
            Observable.create(new GroupInfoOnSubscribe(loader, forumId), Emitter.BackpressureMode.BUFFER)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(new GroupInfoSubscriber(this));
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the delete entry, and it is never shown as an action button.
        if (canDelete) {
            menu.add(0, 0, 0, R.string.delete_group).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 0 is the delete item added in onCreateOptionsMenu. Every item, including that one, is
        // still passed to the superclass.
        switch (item.getItemId()) {
            case 0:
                showDeleteDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation, and on the positive button sends a remove request for the whole group
     * using the string forum id. Cancel just closes the dialog.
     */
    public final void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete_group);
        builder.setPositiveButton(R.string.delete_reason_dialog_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ForumUpdater forumUpdater = ManageGroupActivity.this.forumUpdater;
                // A failed delete does nothing here. A success with deleteConfirm shows a second
                // notice dialog. A success without it closes the screen, clears the forum's cached
                // images and removes the forum from ForumManager.
                ForumUpdater.DeleteCallback listener = new ForumUpdater.DeleteCallback() {
                    @Override
                    public void onDeleted(boolean success, boolean deleteConfirm, String errorMsg) {
                        if (success) {
                            if (deleteConfirm) {
                                showDeleteConfirm(ManageGroupActivity.this);
                            } else {
                                finish();
                                ImageLoader.removeForumCache(forumStatus.getId().intValue());
                                ForumManager.Holder.INSTANCE.removeForum(ManageGroupActivity.this, tapatalkForum);
                            }
                        }
                    }
                };
                // The progress dialog is shown when the request is subscribed, and it is passed to
                // DeleteGroupSubscriber together with the callback.
                ProgressDialogHelper progressDialog = new ProgressDialogHelper(forumUpdater.activity, R.string.tapatalkid_progressbar);
                new UpdateForumAction(forumUpdater.activity)
                        .execute(forumUpdater.forumStatus.getForumId(), "remove", "group")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new ShowProgressAction(forumUpdater, progressDialog))
                        .compose(forumUpdater.activity.bindToLifecycle())
                        .subscribe(new DeleteGroupSubscriber(forumUpdater, progressDialog, listener));
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Notice shown after a delete that still needs confirmation. It has only an OK button, handled
     * by DeleteGroupConfirmListener.
     */
    public static void showDeleteConfirm(ManageGroupActivity manageGroupActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(manageGroupActivity);
        builder.setTitle(R.string.delete_group);
        builder.setMessage(R.string.delete_group_msg);
        builder.setPositiveButton(R.string.ok, new DeleteGroupConfirmListener(manageGroupActivity));
        builder.show();
    }

    /**
     * Hides the loading view, then copies current values from tapatalkForum into each stored row
     * by switching on the row id. Rows that match no case are left unchanged.
     */
    public static void refreshOptions(ManageGroupActivity activity) {
        activity.loadingView.setVisibility(View.GONE);
        for (int i = 0, size = activity.optionViews.size(); i < size; i++) {
            ForumUpdateOption option = activity.optionViews.valueAt(i);
            switch (option.getId()) {
                case R.id.update_group_cover_photo:
                    option.setIcon(activity.tapatalkForum.getHeaderImgUrl());
                    break;
                case R.id.update_group_desc:
                    option.setDescription(activity.tapatalkForum.getDescription());
                    break;
                case R.id.update_group_logo:
                    option.setIcon(activity.tapatalkForum.getIconUrl());
                    break;
                case R.id.update_group_name:
                    option.setDescription(activity.tapatalkForum.getName());
                    break;
                // The color row's swatch always takes the theme icon color. Its text is replaced
                // only when the forum has a nonempty color string; otherwise the previous text
                // stays.
                case R.id.update_group_primary_color:
                    option.setIconBackgroundColor(ThemeUtils.Holder.INSTANCE.getIconColor(activity.themeSource));
                    if (StringUtils.isNotEmpty(activity.forumStatus.tapatalkForum.getColor())) {
                        option.setDescription(activity.forumStatus.tapatalkForum.getColor());
                    }
                    break;
                case R.id.update_group_welcome_message:
                    option.setDescription(activity.tapatalkForum.getWelcomeMessage());
                    break;
            }
        }
    }

    @Override
    public void onOptionItemClick(ForumUpdateOption option) {
        // The type is stored before any dialog opens, because the image flow reads it later in
        // onActivityResult.
        final int id = option.getId();
        optionType = findOptionType(option);
        switch (id) {
            // Both image rows share the picker, and isLogo is true only for the logo row.
            case R.id.update_group_cover_photo:
            case R.id.update_group_logo:
                showImagePicker(id == R.id.update_group_logo);
                break;
            case R.id.update_group_primary_color:
                // The color picker opens on the current theme primary color, and
                // PrimaryColorSelectListener receives the clicked row.
                ColorPickerDialog colorPicker = new ColorPickerDialog(this, new PrimaryColorSelectListener(this, option));
                colorPicker.show(ThemeUtils.Holder.INSTANCE.getPrimaryColor(themeSource), true);
                break;
            // Name, description and welcome message all use one text dialog. It is prefilled with
            // the row's current text, with the cursor placed at the end.
            default:
                final EditText editText = new EditText(this);
                editText.setText(option.getDescription());
                editText.setSelection(editText.getText().toString().length());
                // Long text scrolls inside the field instead of growing the dialog past 180dp.
                editText.setMaxHeight(CollectionUtils.dip2px(this, 180.0F));
                FrameLayout frameLayout = new FrameLayout(this);
                frameLayout.addView(editText);
                // 20dp margins on both sides.
                int margin = CollectionUtils.dip2px(this, 20.0F);
                ViewGroup.LayoutParams params = editText.getLayoutParams();
                // addView gives the EditText FrameLayout.LayoutParams from its parent, so this
                // branch normally runs and the margins are applied.
                if (params instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) params;
                    lp.setMarginStart(margin);
                    lp.setMarginEnd(margin);
                    editText.setLayoutParams(lp);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The title and the wrapped EditText are set on the builder.
                builder.setTitle(option.getTitle());
                builder.setView(frameLayout);
                // OK hands the row and the field to EditOptionConfirmListener, and cancel goes to
                // EditOptionCancelListener.
                builder.setPositiveButton(R.string.ok, new EditOptionConfirmListener(this, option, editText));
                builder.setNegativeButton(R.string.cancel, new EditOptionCancelListener(this));
                builder.show();
                break;
        }
    }


    /**
     * Maps a row id to its type number in OPTION_IDS order. An id outside the six returns 0, the
     * same value as the logo.
     */
    public final int findOptionType(ForumUpdateOption option) {
        int id = option.getId();
        int optionType = 0;
        switch (id) {
            case R.id.update_group_logo:
                optionType = 0;
                break;
            case R.id.update_group_cover_photo:
                optionType = 1;
                break;
            case R.id.update_group_primary_color:
                optionType = 2;
                break;
            case R.id.update_group_name:
                optionType = 3;
                break;
            case R.id.update_group_desc:
                optionType = 4;
                break;
            case R.id.update_group_welcome_message:
                optionType = 5;
                break;
        }
        return optionType;
    }

    /**
     * Uploads a chosen image only for type 0 (logo) or 1 (cover). Other types are ignored without
     * a message, and a null uri shows the upload-failed toast. For example, type 1 maps to the
     * cover row, sets the header image url and posts update_forum_background.
     */
    public final void uploadImage(Uri uri, int type) {
        if (uri == null) {
            ToastUtils.showToast(this, getString(R.string.NewPostAdapter_upload_fail));
        } else if (type == 0 || type == 1) {
            forumUpdater.uploadImage(uri, ForumUpdater.ImageType.fromIndex(type), new ForumUpdater.UploadCallback() {
                @Override
                public void onUploaded(boolean success, String url) {
                    // On success, the row icon, the forum record and ForumManager are updated,
                    // then an analytics event carries the forum id and the new url. On failure,
                    // the url argument holds the text shown in the toast.
                    if (success) {
                        int id = (type == 0 ? R.id.update_group_logo : R.id.update_group_cover_photo);
                        optionViews.get(id).setIcon(url);
                        if (type == 0) {
                            tapatalkForum.setIconUrl(url);
                            ForumManager.Holder.INSTANCE.updateForum(tapatalkForum);
                            int forumId = forumStatus.getId();
                            AnalyticsEvent event = new AnalyticsEvent("update_forum_icon");
                            event.getParams().put("forumid", forumId);
                            event.getParams().put("param_forum_update_content", url);
                            CollectionUtils.post(event);
                        } else {
                            tapatalkForum.setHeaderImgUrl(url);
                            ForumManager.Holder.INSTANCE.updateForum(tapatalkForum);
                            int forumId = forumStatus.getId();
                            AnalyticsEvent event = new AnalyticsEvent("update_forum_background");
                            event.getParams().put("forumid", forumId);
                            event.getParams().put("param_forum_update_content", url);
                            CollectionUtils.post(event);
                        }
                    } else {
                        ToastUtils.showToast(ManageGroupActivity.this, url);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        // Codes 1012 and 1022 are the ones showImagePicker sets, and 1011 and 1021 take the same
        // paths.
        switch (requestCode) {
            // photo taken with the camera
            case 1011:
            case 1012:
                // The photo is read back from the fixed camera path. A cancelled camera left none
                // there. If building the uri throws, uri stays null and uploadImage reports the failure.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                File photo = new File(PhotoPathUtils.getCameraPhotoPath(this));
                uri = null;
                try {
                    uri = Uri.parse(ImageLoader.getFileUri(this, photo));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                uploadImage(uri, optionType);
                break;
            // image picked from the gallery
            case 1021:
            case 1022:
                // The gallery result carries a serialized Image under the image key. Without that
                // extra, nothing is uploaded.
                if (data == null || data.getSerializableExtra("image") == null) {
                    return;
                }
                Image image = (Image) data.getSerializableExtra("image");
                uri = Uri.fromFile(new File(image.getPath()));
                uploadImage(uri, optionType);
                break;
        }
    }

    /**
     * Shows camera and gallery choices, plus a remove action when there is something to remove.
     * Without the permission it returns at once, and onRequestPermissionsResult reopens the picker
     * when a result for ListUtils.PERMISSION_REQUEST_CODE arrives.
     */
    public final void showImagePicker(final boolean isLogo) {
        if (!ListUtils.checkPermission(this)) {
            return;
        }
        ImagePickerMenu.OnActionListener removeLogo = new ImagePickerMenu.OnActionListener() {
            @Override
            public void onAction() {
                removeImage(true);
            }
        };
        ImagePickerMenu.OnActionListener removeCover = new ImagePickerMenu.OnActionListener() {
            @Override
            public void onAction() {
                removeImage(false);
            }
        };
        ImagePickerMenu imagePicker = new ImagePickerMenu(this, 1);
        // These request codes route the results to the camera and gallery branches of
        // onActivityResult.
        imagePicker.cameraRequestCode = 1012;
        imagePicker.galleryRequestCode = 1022;
        if (isLogo) {
            // Remove logo is offered only when the icon url is nonempty and is not the default
            // icon. Remove cover only needs a nonempty header url.
            if (StringUtils.isNotEmpty(forumStatus.tapatalkForum.getIconUrl()) && !forumStatus.tapatalkForum.isDefaultIcon()) {
                imagePicker.setActions(new String[]{"action_camera_photo", "action_gallery", "action_remove_logo"});
                imagePicker.actionCallbacks.put("action_remove_logo", removeLogo);
            } else {
                imagePicker.setActions(new String[]{"action_camera_photo", "action_gallery"});
            }
            imagePicker.show();
        } else {
            if (StringUtils.isNotEmpty(forumStatus.tapatalkForum.getHeaderImgUrl())) {
                imagePicker.setActions(new String[]{"action_camera_photo", "action_gallery", "action_remove_cover"});
                imagePicker.actionCallbacks.put("action_remove_cover", removeCover);
            } else {
                imagePicker.setActions(new String[]{"action_camera_photo", "action_gallery"});
            }
            imagePicker.show();
        }
    }

    /**
     * Asks the server to remove the logo or the cover, keyed by the numeric forum id turned into a
     * string. A progress dialog shows on subscribe and is dismissed on completion or error.
     */
    public void removeImage(final boolean isRemoveLogo) {
        final ProgressDialogHelper dialog = new ProgressDialogHelper(this, R.string.tapatalkid_progressbar);
        UpdateForumAction updateAction = new UpdateForumAction(this);
        Observable<ForumActionResult> removeImageObservable;
        if (isRemoveLogo) {
            removeImageObservable = updateAction.execute(String.valueOf(forumStatus.getId()), "remove", "logo");
        } else {
            removeImageObservable = updateAction.execute(String.valueOf(forumStatus.getId()), "remove", "cover");
        }
        removeImageObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        dialog.show();
                    }
                })
                .compose(this.<ForumActionResult>bindToLifecycle())
                .subscribe(new Subscriber<ForumActionResult>() {
                    @Override
                    public void onCompleted() {
                        try {
                            dialog.progressDialog.dismiss();
                        } catch (Exception e) {
                            // the dialog may already be gone
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            dialog.progressDialog.dismiss();
                        } catch (Exception ignored) {
                            // the dialog may already be gone
                        }
                        ToastUtils.showToast(ManageGroupActivity.this, ManageGroupActivity.this.getString(R.string.network_error));
                    }

                    @Override
                    public void onNext(ForumActionResult data) {
                        // A null result is treated as a network error, and a failed result shows
                        // the server message. On success, the url is cleared to an empty string in
                        // both the forum record and the row, and ForumManager is updated.
                        if (data != null) {
                            if (data.success) {
                                if (isRemoveLogo) {
                                    forumStatus.tapatalkForum.setIconUrl("");
                                    optionViews.get(R.id.update_group_logo).setIcon("");
                                } else {
                                    forumStatus.tapatalkForum.setHeaderImgUrl("");
                                    optionViews.get(R.id.update_group_cover_photo).setIcon("");
                                }
                                ForumManager.Holder.INSTANCE.updateForum(forumStatus.tapatalkForum);
                                ToastUtils.showToast(ManageGroupActivity.this, R.string.removed);
                            } else {
                                ToastUtils.showToast(ManageGroupActivity.this, data.message);
                            }
                        } else {
                            ToastUtils.showToast(ManageGroupActivity.this, ManageGroupActivity.this.getString(R.string.network_error));
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ListUtils.PERMISSION_REQUEST_CODE:
                // Only a denial shows the denied dialog. A grant or an empty result reopens the
                // picker for the row stored in optionType, which is the logo picker when it is 0.
                // The case then falls through to default, which does nothing.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    new PermissionDeniedDialog(this, 2).show();
                    return;
                }
                showImagePicker(optionType == 0);
            default:
                break;
        }
    }
}
