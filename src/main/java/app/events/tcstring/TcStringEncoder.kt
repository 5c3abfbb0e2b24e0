package app.events.tcstring

import java.util.Base64

/** One TC string segment as text: base64url without padding, as TCF v2 asks. */
class TcStringEncoder {
    fun encode(bytes: ByteArray): String = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
}
