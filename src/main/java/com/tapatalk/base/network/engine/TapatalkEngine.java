/*
 * Sends one forum method as an HTTP POST and turns the reply into plain Java collections. callSync
 * takes the base URL from forumStatus when it is set, else from forum, sends params as a JSON
 * array, reads the body (the error body for status 400 and up) and converts it with toJava. call
 * runs callSync on a shared thread pool and posts the result to the main thread. Any exception
 * inside callSync becomes an EngineResponse with success false instead of being thrown.
 */
package com.tapatalk.base.network.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tapatalk.base.forum.ForumStatus;
import com.tapatalk.base.model.TapatalkForum;
import com.tapatalk.base.network.HostOverride;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls a forum: POST &lt;forum url&gt;/mobiquo/&lt;method&gt; with the JSON body {"params":[...]}.
 * The reply (a JSON object) is handed on as HashMap/ArrayList in an EngineResponse. call() runs
 * in the background and gives the response to the callback on the main thread; callSync() is for
 * callers already off the main thread.
 */
public class TapatalkEngine {

    /** Receives the response of call(). */
    public interface CallBack {
        void callBack(EngineResponse response);
    }

    /**
     * The cached pool makes threads as needed and reuses idle ones, so parallel calls do not
     * queue. The threads are daemons, so they do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "forum-engine");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * May be null: call() still sends the request but drops the response.
     */
    public CallBack callBack;
    /**
     * Takes precedence over forum in callSync. If both are null, the NullPointerException is
     * caught and the call fails with no message.
     */
    public ForumStatus forumStatus;
    public Context context;
    /** The forum to call while there is no status yet (loading the configuration, logging in). */
    public TapatalkForum forum;

    public TapatalkEngine(CallBack callBack, ForumStatus forumStatus, Context context, TapatalkForum forum) {
        this.callBack = callBack;
        this.forumStatus = forumStatus;
        this.context = context;
        this.forum = forum;
    }

    public void call(final String method, final ArrayList params) {
        // Bound to the main looper rather than the caller's, so call() may be started from any
        // thread.
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            final EngineResponse response = callSync(method, params);
            // The field is read when the request finishes, so a callback swapped in after call()
            // receives this response.
            if (callBack != null) {
                main.post(() -> callBack.callBack(response));
            }
        });
    }

    public EngineResponse callSync(String method, List params) {
        HttpURLConnection connection = null;
        try {
            String base = forumStatus != null ? forumStatus.getUrl() : forum.getUrl();
            // The full URL goes through HostOverride.apply, so the server.override property also
            // redirects forum calls.
            connection = (HttpURLConnection) new URL(HostOverride.apply(base + "/mobiquo/" + method)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // A connect or read timeout throws, and the catch below turns it into a failure with a
            // null reply.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // A null params list is sent as {"params":[]}; ["a", 1] is sent as {"params":["a",1]}.
            byte[] body = new JSONObject().put("params", new JSONArray(params == null ? new ArrayList() : params))
                    .toString().getBytes(StandardCharsets.UTF_8);
            // Closing the stream finishes the request body before the response code is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            // For status 400 and up, getInputStream throws, so the error body is read instead.
            // That stream can be null, which leaves the reply null.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            // nextValue may give an object, an array or a bare value. A body that is not JSON
            // throws, and the call then fails with no reply.
            Object reply = in == null ? null : toJava(new JSONTokener(read(in)).nextValue());
            // Only 200 counts as success. Any other status, even another 2xx, keeps its parsed
            // reply but is marked failed.
            if (code == HttpURLConnection.HTTP_OK) {
                return new EngineResponse(method, reply, true, null);
            }
            // The message comes from result_text only when the reply is a JSON object. A
            // non-string result_text throws ClassCastException, so the call fails with neither
            // reply nor message.
            String message = reply instanceof HashMap ? (String) ((HashMap) reply).get("result_text") : null;
            return new EngineResponse(method, reply, false, message);
        } catch (Exception e) {
            return new EngineResponse(method, null, false, null);
        } finally {
            // Runs on every path, including the error returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Copies the stream in 8 KB chunks and always decodes it as UTF-8, whatever charset the server
     * declares. Closing the stream here frees the connection's body.
     */
    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /** JSON values as HashMap, ArrayList, String, Boolean, Integer/Long/Double, or null. */
    public static Object toJava(Object json) throws JSONException {
        // Recursive: {"a":[1,null]} becomes a HashMap whose "a" entry is an ArrayList holding 1
        // and null.
        if (json instanceof JSONObject) {
            HashMap<String, Object> map = new HashMap<>();
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            ArrayList<Object> list = new ArrayList<>();
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        }
        // Strings, booleans and numbers pass through as org.json produced them. Only
        // JSONObject.NULL is mapped to null.
        return json == JSONObject.NULL ? null : json;
    }
}
