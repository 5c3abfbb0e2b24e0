/*
 * Keeps the account's forum list as a single JSON array string in private preferences, read and
 * rewritten whole on each call. Save and remove load the full list, change it in memory and store
 * the array again, under the instance lock so two writers do not lose each other's change. Fields
 * missing from a record come back as defaults: id 0, null strings, default_icon false.
 */
package app.common.base.util.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.tapatalk.base.model.TapatalkForum;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The forums the account has joined, kept on the device (preferences file "account_forums", one
 * JSON array). Each record says where the forum is and the account's credentials there.
 */
public class AccountForumManager {

    /**
     * The synchronized methods lock on this shared instance, so calls made through it are
     * serialized.
     */
    public static AccountForumManager instance = new AccountForumManager();

    private static final String PREFS = "account_forums";
    private static final String KEY = "forums";

    public synchronized List<TapatalkForum> getAccountForums(Context context) {
        List<TapatalkForum> forums = new ArrayList<>();
        try {
            // "[]" makes first use, with nothing stored, give an empty list. An unparsable array
            // gives no forums, and a bad element keeps only the forums read before it.
            JSONArray array = new JSONArray(prefs(context).getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                forums.add(fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException ignored) {
        }
        return forums;
    }

    /** The account's forum with this id, or null. */
    public TapatalkForum getAccountForum(Context context, Integer id) {
        // This method reads a fresh snapshot through the locked getter. The forum it returns is
        // not tied to storage until it is saved.
        for (TapatalkForum forum : getAccountForums(context)) {
            if (forum.getId().equals(id)) {
                return forum;
            }
        }
        return null;
    }

    /** Adds the forum, or replaces the stored one with the same id. */
    public synchronized void saveAccountForum(Context context, TapatalkForum forum) {
        List<TapatalkForum> forums = getAccountForums(context);
        boolean replaced = false;
        // The loop goes on after a match, so every stored entry with that id is replaced, not just
        // the first.
        for (int i = 0; i < forums.size(); i++) {
            if (forums.get(i).getId().equals(forum.getId())) {
                forums.set(i, forum);
                replaced = true;
            }
        }
        if (!replaced) {
            forums.add(forum);
        }
        store(context, forums);
    }

    public synchronized void removeAccountForum(Context context, Integer id) {
        List<TapatalkForum> forums = getAccountForums(context);
        // Walks backwards so a removal does not shift entries still to be checked. With ids
        // [3,5,3], removing 3 drops index 2 and then index 0.
        for (int i = forums.size() - 1; i >= 0; i--) {
            if (forums.get(i).getId().equals(id)) {
                forums.remove(i);
            }
        }
        store(context, forums);
    }

    private void store(Context context, List<TapatalkForum> forums) {
        JSONArray array = new JSONArray();
        try {
            for (TapatalkForum forum : forums) {
                array.put(toJson(forum));
            }
        } catch (JSONException e) {
            // One failed record aborts the whole store and leaves the preferences unchanged.
            throw new IllegalStateException(e);
        }
        // apply() writes to disk in the background, but the in-memory preferences already hold the
        // new string, so an immediate read sees it.
        prefs(context).edit().putString(KEY, array.toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static JSONObject toJson(TapatalkForum forum) throws JSONException {
        // JSONObject.put with a null value removes the key. A null field is therefore not written
        // and reads back as null.
        return new JSONObject().put("id", forum.getId()).put("name", forum.getName()).put("url", forum.getUrl())
                .put("description", forum.getDescription()).put("icon_url", forum.getIconUrl())
                .put("header_img_url", forum.getHeaderImgUrl()).put("color", forum.getColor())
                .put("welcome_message", forum.getWelcomeMessage()).put("username", forum.getUserName())
                .put("display_name", forum.getDisplayName()).put("password", forum.getPassword())
                .put("default_icon", forum.isDefaultIcon());
    }

    private static TapatalkForum fromJson(JSONObject json) {
        TapatalkForum forum = new TapatalkForum();
        forum.setId(json.optInt("id"));
        forum.setName(json.optString("name", null));
        forum.setUrl(json.optString("url", null));
        forum.setDescription(json.optString("description", null));
        forum.setIconUrl(json.optString("icon_url", null));
        forum.setHeaderImgUrl(json.optString("header_img_url", null));
        forum.setColor(json.optString("color", null));
        forum.setWelcomeMessage(json.optString("welcome_message", null));
        forum.setUserName(json.optString("username", null));
        forum.setDisplayName(json.optString("display_name", null));
        forum.setPassword(json.optString("password", null));
        forum.setDefaultIcon(json.optBoolean("default_icon"));
        return forum;
    }
}
