package app.events.tcstring

import app.events.encoding.bits.BitVector
import app.events.encoding.bits.EncodedBits
import com.selmemex.mobilesdk.model.configuration.PublisherRestriction
import java.util.Base64

/** Reads a TCF v2 TC string ("core.segment.segment...", base64url) back into its choices. */
class TcStringDecoder {

    fun decode(tcString: String): TcStringData {
        val parts = tcString.split(".").map { BitVector.of(Base64.getUrlDecoder().decode(it)) }
        var disclosed: EncodedBits? = null
        var allowed: EncodedBits? = null
        var publisher: PublisherSegment? = null
        parts.drop(1).forEach {
            when (it.getLong(0, 3).toInt()) {
                1 -> disclosed = EncodedBits(it)
                2 -> allowed = EncodedBits(it)
                3 -> publisher = decodePublisher(it)
            }
        }
        return TcStringData(decodeCore(parts[0]), disclosed, allowed, publisher)
    }

    /** Core layout: version 6, created 36, updated 36, cmp id 12, cmp version 12, screen 6, language 12,
     * vendor list version 12, policy version 6, service specific 1, non-standard stacks 1, then below. */
    fun decodeCore(bits: BitVector): CoreSegment {
        val reader = Reader(bits, 140)
        val specialFeatures = reader.ids(12)
        val purposes = reader.ids(24)
        val purposesLegInt = reader.ids(24)
        reader.int(1) // purpose one treatment
        val publisherCC = reader.letters()
        val vendors = reader.vendors()
        val vendorsLegInt = reader.vendors()
        val restrictions = if (reader.has(12)) (1..reader.int(12)).map {
            val purposeId = reader.int(6)
            val type = reader.int(2)
            PublisherRestriction(purposeId, reader.ranges(), type.toString())
        } else emptyList()
        return CoreSegment(bits, publisherCC, vendors, vendorsLegInt, purposes, purposesLegInt, specialFeatures, restrictions)
    }

    private fun decodePublisher(bits: BitVector): PublisherSegment {
        val reader = Reader(bits, 3)
        val consents = reader.ids(24)
        val legInt = reader.ids(24)
        val custom = reader.int(6)
        return PublisherSegment(bits, consents, legInt, reader.ids(custom), reader.ids(custom))
    }

    private class Reader(val bits: BitVector, var position: Int) {
        fun has(count: Int) = position + count <= bits.length

        fun int(count: Int): Int = bits.getLong(position, count).toInt().also { position += count }

        /** A bit field: id i+1 for each set bit i. */
        fun ids(count: Int): Set<Int> = (1..count).filter { bits.getBit(position + it - 1) }.toSet().also { position += count }

        fun letters(): String = "${'A' + int(6)}${'A' + int(6)}"

        /** Entries of single ids or ranges, preceded by their number. */
        fun ranges(): Set<Int> = (1..int(12)).flatMap {
            if (int(1) == 1) int(16)..int(16) else listOf(int(16))
        }.toSet()

        /** A vendor section: max id, then a bit field or ranges. */
        fun vendors(): Set<Int> {
            val maxId = int(16)
            return if (int(1) == 1) ranges() else ids(maxId)
        }
    }
}
