/*
 * Builds a GET for the directory's forum search from a keyword, page, type, scope, version and
 * optional cursor, and parses the JSON answer into a SearchResult. The call is wrapped in a
 * deferred Observable, so nothing is sent until someone subscribes, and the work runs on the
 * subscriber's scheduler. HTTP failures, I/O errors and malformed JSON all become a null emission
 * rather than an error.
 */
package app.pro.main.forum.search;

import android.content.Context;

import com.tapatalk.base.model.TapatalkForum;
import com.tapatalk.base.network.HostOverride;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;

/**
 * Searches the forum directory ("search_forum"). Emits the answer, or null when the directory
 * cannot be reached or fails: the screens show that as a network error.
 */
public class ForumSearchRequest {

    /**
     * One client shared by every request, so its connection pool is reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public Context context;

    public static class SearchResult {
        public boolean success;
        public List<TapatalkForum> forums = new ArrayList<>();
    }

    public ForumSearchRequest(Context context) {
        this.context = context;
    }

    public Observable<SearchResult> search(final String keyword, final int page, final int type, final String cursor,
                                           final String scope, final int version) {
        // fromCallable waits until subscription and runs on that thread. SearchTextFunction
        // subscribes it on the IO scheduler.
        return Observable.fromCallable(() -> {
            HttpUrl.Builder url = HttpUrl.get(HostOverride.apply("https://directory.example/search_forum")).newBuilder()
                    .addQueryParameter("keyword", keyword).addQueryParameter("page", String.valueOf(page))
                    .addQueryParameter("type", String.valueOf(type)).addQueryParameter("scope", scope)
                    .addQueryParameter("version", String.valueOf(version));
            // The cursor is sent only when given; a null cursor leaves the parameter out.
            if (cursor != null) {
                url.addQueryParameter("cursor", cursor);
            }
            try (Response response = CLIENT.newCall(new Request.Builder().url(url.build()).build()).execute()) {
                // Any non-2xx status is reported the same way as an unreachable directory: as
                // null.
                if (!response.isSuccessful()) {
                    return null;
                }
                JSONObject json = new JSONObject(response.body().string());
                SearchResult result = new SearchResult();
                // The success flag is stored, but the forums are parsed whatever its value.
                result.success = json.optBoolean("success");
                JSONArray forums = json.optJSONArray("forums");
                // A missing "forums" array gives an empty list, which the screen shows as the
                // no-data row.
                for (int i = 0; forums != null && i < forums.length(); i++) {
                    JSONObject item = forums.getJSONObject(i);
                    TapatalkForum forum = new TapatalkForum();
                    // Only the id is mandatory. A forum without one throws JSONException and voids
                    // the whole result, while missing text fields become empty strings.
                    forum.setId(item.getInt("id"));
                    forum.setName(item.optString("name"));
                    forum.setUrl(item.optString("url"));
                    forum.setDescription(item.optString("description"));
                    result.forums.add(forum);
                }
                return result;
            } catch (IOException | JSONException e) {
                return null;
            }
        });
    }
}
