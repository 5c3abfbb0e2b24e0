/*
 * Stand-in server part (not part of the program): the directory calls of group management (a
 * group is a forum record of the store: group_info, update_forum, upload_forum_image), the
 * uploaded images (/images/<name>) and the members' avatars of each forum
 * (<forum url>/mobiquo/avatar?user_id=N, a small PNG drawn in the member's own colour).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class GroupMethods {

    /** Uploaded images by name. */
    static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();

    private GroupMethods() {
    }

    static void register() {
        // {forum_id}: the group's settings
        StandInServer.DIRECTORY_CALLS.put("group_info", request -> {
            JSONObject group = StandInServer.forum(request.optInt("forum_id"));
            if (group == null) {
                return new JSONObject().put("success", false).put("message", "No such group");
            }
            JSONObject data = new JSONObject();
            for (String key : new String[]{"name", "description", "welcome_message", "icon_url", "header_img_url", "color"}) {
                data.put(key, group.optString(key));
            }
            return new JSONObject().put("success", true).put("data", data.put("can_delete", group.optBoolean("can_delete")));
        });
        // {forum_id, action: "update" (target: a field, value) or "remove" (target: logo, cover, group)}
        StandInServer.DIRECTORY_CALLS.put("update_forum", request -> {
            JSONObject group = StandInServer.forum(request.optInt("forum_id"));
            String target = request.optString("target");
            JSONObject answer = new JSONObject().put("success", group != null);
            if (group == null) {
                return answer.put("message", "No such group");
            } else if ("update".equals(request.optString("action")) && target.matches("name|description|welcome_message|color")) {
                group.put(target, request.optString("value"));
            } else if (!"remove".equals(request.optString("action"))) {
                return answer.put("success", false).put("message", "Unknown action");
            } else if ("logo".equals(target) || "cover".equals(target)) {
                group.put("logo".equals(target) ? "icon_url" : "header_img_url", "");
            } else if (!"group".equals(target) || !group.optBoolean("can_delete")) {
                return answer.put("success", false).put("message", "You cannot delete this group");
            } else if (group.optBoolean("delete_needs_confirm")) {
                return answer.put("delete_confirm", true).put("message", "Deletion requested");
            } else {
                JSONArray forums = StandInServer.store.getJSONArray("forums");
                for (int i = 0; i < forums.length(); i++) {
                    if (forums.getJSONObject(i) == group) {
                        forums.remove(i);
                        break;
                    }
                }
            }
            return answer;
        });
        // {forum_id, type: logo|cover, name, content (base64)}: stores the image, answers its url
        StandInServer.DIRECTORY_CALLS.put("upload_forum_image", request -> {
            JSONObject group = StandInServer.forum(request.optInt("forum_id"));
            byte[] content = Base64.getDecoder().decode(request.optString("content"));
            if (group == null || content.length == 0) {
                return new JSONObject().put("success", false).put("message", group == null ? "No such group" : "Empty image");
            }
            String name = group.getInt("id") + "_" + request.optString("type") + "_" + IMAGES.size() + ".png";
            IMAGES.put(name, content);
            String url = StandInServer.url + "/images/" + name;
            group.put("logo".equals(request.optString("type")) ? "icon_url" : "header_img_url", url);
            return new JSONObject().put("success", true).put("url", url);
        });
        StandInServer.server.createContext("/images/", exchange -> {
            byte[] image = IMAGES.get(exchange.getRequestURI().getPath().substring("/images/".length()));
            StandInServer.send(exchange, image == null ? 404 : 200, "image/png", image == null ? new byte[0] : image);
        });
        JSONArray forums = StandInServer.store.optJSONArray("forums");
        for (int i = 0; i < forums.length(); i++) {
            final int forumId = forums.optJSONObject(i).optInt("id");
            StandInServer.server.createContext("/forum/" + forumId + "/mobiquo/avatar", exchange -> {
                String userId = StandInServer.query(exchange).get("user_id");
                JSONObject forum = StandInServer.forum(forumId);
                JSONArray members = forum == null ? null : forum.optJSONArray("members");
                for (int m = 0; members != null && m < members.length(); m++) {
                    if (members.optJSONObject(m).optString("user_id").equals(userId)) {
                        StandInServer.send(exchange, 200, "image/png", avatar(userId.hashCode() * 0x3A5F17));
                        return;
                    }
                }
                StandInServer.send(exchange, 404, "image/png", new byte[0]);
            });
        }
    }

    /** A 64x64 PNG in one colour. */
    static byte[] avatar(int rgb) throws java.io.IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
