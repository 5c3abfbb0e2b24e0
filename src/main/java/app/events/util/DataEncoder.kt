package app.events.util

/** The IABTCF_* binary strings: one '1' or '0' per id from 1 to maxId ("" when maxId is 0). */
object DataEncoder {
    fun encode(maxId: Int, ids: Collection<Int>?): String =
        buildString { for (id in 1..maxId) append(if (ids?.contains(id) == true) '1' else '0') }
}
