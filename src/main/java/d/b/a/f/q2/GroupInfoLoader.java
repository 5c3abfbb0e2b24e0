package d.b.a.f.q2;

import android.content.Context;

import d.b.a.f.o2.UpdateForumAction;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads a group's settings from the forum directory. */
public class GroupInfoLoader {
    public Context context;

    public GroupInfoLoader(Context context) {
        this.context = context;
    }

    /** The group's name, description, welcome_message, icon_url, header_img_url, color and can_delete. */
    public JSONObject load(String forumId) throws IOException, JSONException {
        JSONObject answer = UpdateForumAction.post("group_info", new JSONObject().put("forum_id", forumId));
        if (!answer.optBoolean("success")) {
            throw new IOException(answer.optString("message"));
        }
        return answer.getJSONObject("data");
    }
}
