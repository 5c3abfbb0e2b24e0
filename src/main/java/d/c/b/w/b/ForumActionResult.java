package d.c.b.w.b;

import org.json.JSONObject;

/** The directory's answer to a forum action: success, a message, and whether a delete still needs confirming. */
public class ForumActionResult {
    public boolean success;
    public String message;
    public boolean deleteConfirm;

    public ForumActionResult(JSONObject json) {
        success = json.optBoolean("success");
        message = json.optString("message");
        deleteConfirm = json.optBoolean("delete_confirm");
    }
}
