package app.events.encoding.bits

import app.events.util.DateStamp
import java.util.BitSet

/** A growable run of bits, most significant bit first, as the TCF strings lay them out. */
class BitVector(private val set: BitSet = BitSet(), length: Int = 0) {

    var length = length
        private set

    fun getBit(index: Int): Boolean = set.get(index)

    fun getLong(offset: Int, count: Int): Long {
        var value = 0L
        for (i in offset until offset + count) value = (value shl 1) or (if (set.get(i)) 1L else 0L)
        return value
    }

    /** A TCF timestamp field: deciseconds since the epoch. */
    fun getInstantFromEpoch(offset: Int, count: Int) = DateStamp(getLong(offset, count) * 100)

    fun append(value: Long, count: Int) {
        for (i in count - 1 downTo 0) {
            if ((value shr i) and 1L == 1L) set.set(length)
            length++
        }
    }

    fun append(value: Boolean) = append(if (value) 1L else 0L, 1)

    /** The bits padded with zeros to whole bytes. */
    fun toByteArray(): ByteArray {
        val bytes = ByteArray((length + 7) / 8)
        for (i in 0 until length) if (set.get(i)) bytes[i / 8] = (bytes[i / 8].toInt() or (0x80 ushr (i % 8))).toByte()
        return bytes
    }

    companion object {
        fun of(bytes: ByteArray): BitVector {
            val set = BitSet()
            for (i in 0 until bytes.size * 8) if (bytes[i / 8].toInt() and (0x80 ushr (i % 8)) != 0) set.set(i)
            return BitVector(set, bytes.size * 8)
        }
    }
}

/** A segment of a TC string as bits. */
open class EncodedBits(val bits: BitVector)
