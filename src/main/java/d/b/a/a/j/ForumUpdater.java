/*
 * uploadImage reads the whole image through the content resolver into memory, Base64-encodes it
 * into a JSON body with the forum id, type name and file name, and posts it as upload_forum_image
 * on the io scheduler. The answer is handled on the main thread, bound to the activity's
 * lifecycle, and both success and any error reach the UploadCallback. DeleteCallback is the
 * callback that DeleteGroupSubscriber reports to.
 */
package d.b.a.a.j;

import android.net.Uri;
import android.util.Base64;

import com.syledor.tapatalkpro.forum.createforum.ManageGroupActivity;
import com.tapatalk.base.forum.ForumStatus;
import com.tapatalk.rugertalkcomforum.R;

import d.b.a.f.o2.UpdateForumAction;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/** Uploads a group's logo or cover photo to the forum directory. */
public class ForumUpdater {
    public ManageGroupActivity activity;
    public ForumStatus forumStatus;

    public ForumUpdater(ManageGroupActivity activity, ForumStatus forumStatus) {
        this.activity = activity;
        this.forumStatus = forumStatus;
    }

    /** Sends the image behind uri; the callback gets the new image URL, or the message to show. */
    public void uploadImage(final Uri uri, final ImageType type, final UploadCallback callback) {
        Observable.fromCallable(new Callable<JSONObject>() {
                    @Override
                    public JSONObject call() throws Exception {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                            // transferTo copies every remaining byte into memory;
                            // try-with-resources closes the input stream afterwards, even on
                            // failure.
                            in.transferTo(bytes);
                        }
                        // NO_WRAP keeps the Base64 text free of line breaks, so it travels as one
                        // JSON string value.
                        JSONObject body = new JSONObject().put("forum_id", forumStatus.getForumId())
                                .put("type", type.name).put("name", uri.getLastPathSegment())
                                .put("content", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
                        return UpdateForumAction.post("upload_forum_image", body);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<JSONObject>bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject answer) {
                        // optBoolean gives false when success is missing, so a malformed answer is
                        // reported as a failure, with an empty message if message is absent too.
                        boolean success = answer.optBoolean("success");
                        callback.onUploaded(success, success ? answer.optString("url") : answer.optString("message"));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Any thrown error, from reading the image, building the body or the post,
                        // becomes the generic upload-failure text rather than the exception's own
                        // message.
                        callback.onUploaded(false, activity.getString(R.string.NewPostAdapter_upload_fail));
                    }
                });
    }

    public enum ImageType {
        LOGO("logo"), COVER("cover");

        /**
         * The lower-case value sent as the type field of the upload.
         */
        public final String name;

        ImageType(String name) {
            this.name = name;
        }

        /** 0 is the logo, 1 the cover photo. */
        public static ImageType fromIndex(int index) {
            // An index outside 0 and 1 throws ArrayIndexOutOfBoundsException.
            return values()[index];
        }
    }

    public interface UploadCallback {
        /**
         * When success is false, url carries the message to show instead of a URL.
         */
        void onUploaded(boolean success, String url);
    }

    public interface DeleteCallback {
        /**
         * A network error from DeleteGroupSubscriber arrives as false, false and null.
         */
        void onDeleted(boolean success, boolean deleteConfirm, String errorMsg);
    }
}
