/*
 * Is handed to TapatalkEngine as its CallBack together with the vote's context, option ids and
 * listener; each callBack invokes the listener once with one chosen text.
 */
package d.b.a.f.s2;

import com.tapatalk.base.network.engine.EngineResponse;
import com.tapatalk.base.network.engine.TapatalkEngine;
import com.tapatalk.rugertalkcomforum.R;

import java.util.ArrayList;
import java.util.Map;

import d.c.b.z.StringUtils;

/**
 * Reads the forum's answer to a "vote" call: success gives poll_success, a refusal the forum's
 * own text, no answer network_error.
 */
public class VoteRequest implements TapatalkEngine.CallBack {

    public final VoteContext voteContext;
    public final ArrayList<String> optionIds;
    public final VoteContext.VoteListener listener;

    public VoteRequest(VoteContext voteContext, ArrayList<String> optionIds, VoteContext.VoteListener listener) {
        this.voteContext = voteContext;
        this.optionIds = optionIds;
        this.listener = listener;
    }

    @Override
    public void callBack(EngineResponse response) {
        // A reply that is not a Map is treated as no reply, which leaves only the network_error
        // text.
        Map reply = response.getResponse() instanceof Map ? (Map) response.getResponse() : null;
        // Success needs all three: the call succeeded, a Map came back, and its result is Boolean
        // TRUE; a result given as the string "true" does not count.
        if (response.isSuccess() && reply != null && Boolean.TRUE.equals(reply.get("result"))) {
            listener.onResult(voteContext.context.getString(R.string.poll_success));
            return;
        }
        String message = reply == null ? null : (String) reply.get("result_text");
        // A missing or empty result_text falls back to network_error, so a refusal without a text
        // reads like a failed connection.
        listener.onResult(StringUtils.isEmpty(message) ? voteContext.context.getString(R.string.network_error) : message);
    }
}
