package app.events.sdk.time

import com.tapatalk.base.network.HostOverride
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.URI
import java.util.Date

/**
 * Trusted time: [initialize] asks an SNTP server once and keeps the offset to the device clock;
 * [now] is device time until then. The server's host goes through HostOverride: with the setting,
 * the host and port it names are asked (a server there may answer SNTP on a port other than 123).
 */
object NtpClock {

    private const val SERVER = "ntp://time.example"
    private const val NTP_PORT = 123
    /** Seconds from 1900 (NTP era) to 1970. */
    private const val EPOCH_OFFSET = 2_208_988_800L

    @Volatile
    var offset: Long? = null
        private set

    @Throws(IOException::class)
    fun initialize() {
        val uri = URI.create(HostOverride.apply(SERVER))
        val address = InetAddress.getByName(uri.host)
        DatagramSocket().use { socket ->
            socket.soTimeout = 5_000
            val request = ByteArray(48)
            request[0] = 0x1B // leap 0, version 3, mode 3 (client)
            val t0 = System.currentTimeMillis()
            writeTimestamp(request, 40, t0)
            socket.send(DatagramPacket(request, 48, address, if (uri.port > 0) uri.port else NTP_PORT))
            val response = DatagramPacket(ByteArray(48), 48)
            socket.receive(response)
            val t3 = System.currentTimeMillis()
            val t1 = readTimestamp(response.data, 32)
            val t2 = readTimestamp(response.data, 40)
            if (response.length < 48 || t2 == 0L) throw IOException("Invalid NTP answer")
            offset = ((t1 - t0) + (t2 - t3)) / 2
        }
    }

    fun now(): Date = Date(System.currentTimeMillis() + (offset ?: 0L))

    fun readTimestamp(buffer: ByteArray, at: Int): Long {
        var seconds = 0L
        var fraction = 0L
        for (i in 0 until 4) seconds = (seconds shl 8) or (buffer[at + i].toLong() and 0xFF)
        for (i in 4 until 8) fraction = (fraction shl 8) or (buffer[at + i].toLong() and 0xFF)
        if (seconds == 0L && fraction == 0L) return 0L
        return (seconds - EPOCH_OFFSET) * 1000 + fraction * 1000 / 0x100000000L
    }

    fun writeTimestamp(buffer: ByteArray, at: Int, millis: Long) {
        val seconds = millis / 1000 + EPOCH_OFFSET
        val fraction = (millis % 1000) * 0x100000000L / 1000
        for (i in 0 until 4) buffer[at + i] = (seconds shr (24 - 8 * i)).toByte()
        for (i in 0 until 4) buffer[at + 4 + i] = (fraction shr (24 - 8 * i)).toByte()
    }
}
