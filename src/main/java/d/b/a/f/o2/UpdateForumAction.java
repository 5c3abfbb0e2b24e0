package d.b.a.f.o2;

import android.content.Context;

import com.tapatalk.base.network.HostOverride;

import d.c.b.w.b.ForumActionResult;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Changes a group on the forum directory: "remove" a "logo", "cover" or the "group", or "update"
 * a field ("name", "description", "welcome_message", "color") to a value. A failed call emits
 * null, which the callers show as a network error.
 */
public class UpdateForumAction {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    public Context context;

    public UpdateForumAction(Context context) {
        this.context = context;
    }

    public Observable<ForumActionResult> execute(String forumId, String action, String target) {
        return execute(forumId, action, target, null);
    }

    public Observable<ForumActionResult> execute(final String forumId, final String action, final String target, final String value) {
        return Observable.fromCallable(new Callable<ForumActionResult>() {
            @Override
            public ForumActionResult call() {
                try {
                    JSONObject body = new JSONObject().put("forum_id", forumId).put("action", action)
                            .put("target", target).putOpt("value", value);
                    return new ForumActionResult(post("update_forum", body));
                } catch (IOException | JSONException e) {
                    return null;
                }
            }
        });
    }

    /** Posts a JSON call to the forum directory and returns its JSON answer. */
    public static JSONObject post(String call, JSONObject body) throws IOException, JSONException {
        Request request = new Request.Builder()
                .url(HostOverride.apply("https://directory.example/" + call))
                .post(RequestBody.create(MediaType.get("application/json"), body.toString()))
                .build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
