/*
 * Talks to the reward service with JSON POSTs through one private helper. A token is first
 * requested for the signed-in account and pushed into a caller-supplied emitter. The tip is then
 * sent with that token as a deferred Observable. Both calls share post, which reads the body of
 * error responses too.
 */
package app.repository

import app.reward.TipSource
import com.tapatalk.base.network.HostOverride
import common.account.TapatalkId
import org.json.JSONObject
import rx.Emitter
import rx.Observable
import java.net.HttpURLConnection
import java.net.URL

/** The reward service: a token for the signed-in account ID, then the tip paid with it. */
object GiveAwardRepository {

    /** The service declined the call; the message says why. */
    class RewardException(message: String) : Exception(message)

    /**
     * Written for Observable.create-style emitters: it emits the token and completes, or routes
     * any failure, including a declined call, to onError.
     */
    fun getJwtToken(tipSource: TipSource, emitter: Emitter<String>) {
        try {
            val result = post("reward_token", JSONObject().put("au_id", TapatalkId.getInstance().auId))
            // A missing or false "status" counts as declined, and the service's message is carried
            // in RewardException.
            if (!result.optBoolean("status")) throw RewardException(result.optString("message"))
            emitter.onNext(result.getString("token"))
            emitter.onCompleted()
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }

    /**
     * The answer is passed on without checking "status". A declined tip reaches onNext, and only
     * network or parse failures reach onError.
     */
    fun tipGivenGoldCoin(tipSource: TipSource, jwtToken: String): Observable<JSONObject> =
        Observable.fromCallable {
            post("reward_tip", JSONObject().put("token", jwtToken)
                .put("forum_id", tipSource.forumId)
                .put("post_id", tipSource.postId)
                .put("to_user_id", tipSource.targetUser.userId)
                .put("amount", tipSource.amount))
        }

    private fun post(call: String, body: JSONObject): JSONObject {
        val connection = URL(HostOverride.apply("https://directory.example/$call")).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            // Statuses of 400 and above are read from the error stream, so the service's JSON
            // explanation is still parsed.
            val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
            return JSONObject(stream.bufferedReader().use { it.readText() })
        } finally {
            // Runs even when writing or parsing throws, so the connection is released on every
            // path.
            connection.disconnect()
        }
    }
}
