/* Stand-in server part (not part of the program): the reward service calls. */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

final class RewardCalls {

    private RewardCalls() {
    }

    static void register() {
        JSONObject reward = StandInServer.store.optJSONObject("reward");
        // reward_token {au_id}: issues a token for a known account ID.
        StandInServer.DIRECTORY_CALLS.put("reward_token", request -> {
            JSONObject account = find(reward, "au_id", request.optInt("au_id"));
            if (account == null) {
                return new JSONObject().put("status", false).put("message", "Sign in to your account first.");
            }
            String token = UUID.randomUUID().toString();
            account.put("token", token);
            return new JSONObject().put("status", true).put("token", token);
        });
        // reward_tip {token, forum_id, post_id, to_user_id, amount}: pays the tip from the balance.
        StandInServer.DIRECTORY_CALLS.put("reward_tip", request -> {
            JSONObject account = find(reward, "token", request.optString("token"));
            int amount = request.optInt("amount");
            if (account == null) {
                return new JSONObject().put("status", false).put("message", "Your session has expired.");
            }
            if (amount <= 0 || amount > account.getInt("balance")) {
                return new JSONObject().put("status", false).put("message", "Not enough Kin for this tip.");
            }
            account.put("balance", account.getInt("balance") - amount);
            reward.getJSONArray("tips").put(new JSONObject().put("from", account.getInt("au_id"))
                    .put("forum_id", request.opt("forum_id")).put("post_id", request.opt("post_id"))
                    .put("to_user_id", request.opt("to_user_id")).put("amount", amount));
            return new JSONObject().put("status", true).put("balance", account.getInt("balance"));
        });
    }

    private static JSONObject find(JSONObject reward, String key, Object value) {
        JSONArray accounts = reward.optJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            Object own = accounts.optJSONObject(i).opt(key);
            if (own != null && String.valueOf(own).equals(String.valueOf(value))) {
                return accounts.optJSONObject(i);
            }
        }
        return null;
    }
}
