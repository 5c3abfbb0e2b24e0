/*
 * Encodes the settings in its public fields into TC string bits and returns them as a
 * TcStringData. The caller sets the fields and then calls build. build appends the core segment
 * field by field, using the widths and order that TcStringDecoder.decodeCore reads. When
 * publisherTc is set, build also writes a separate publisher segment.
 */
package app.events.tcstring

import app.events.encoding.bits.BitVector
import app.events.segments.publisher.PublisherCore
import app.events.util.DateStamp
import com.selmemex.mobilesdk.model.configuration.PublisherRestriction

/** Lays out a TCF v2 TC string: the core segment and, when given, the publisher TC segment. */
class ConsentRecordBuilder {
    var createdAt = DateStamp()
    var updatedAt = DateStamp()
    var cmpId = 0
    var cmpVersion = 0
    var consentScreen = 0
    var consentLanguage = "EN"
    var vendorListVersion = 0
    var policyVersion = 2
    var isServiceSpecific = true
    var useNonStandardStacks = false
    var purposeOneTreatment = false
    var specialFeaturesOptIn: Set<Int> = emptySet()
    var purposesConsent: Set<Int> = emptySet()
    var purposesLITransparency: Set<Int> = emptySet()
    var vendorsBitField: Set<Int> = emptySet()
    var vendorsLegIntBitField: Set<Int> = emptySet()
    var publisherCC = "AA"
    var restrictions: Collection<PublisherRestriction> = emptyList()
    var publisherTc: PublisherCore? = null

    fun build(): TcStringData {
        val bits = BitVector()
        bits.append(2, 6)
        // Timestamps are written in tenths of a second (epoch millis divided by 100), in 36 bits
        // each.
        bits.append(createdAt.epochMillis / 100, 36)
        bits.append(updatedAt.epochMillis / 100, 36)
        bits.append(cmpId.toLong(), 12)
        bits.append(cmpVersion.toLong(), 12)
        bits.append(consentScreen.toLong(), 6)
        letters(bits, consentLanguage)
        bits.append(vendorListVersion.toLong(), 12)
        bits.append(policyVersion.toLong(), 6)
        bits.append(isServiceSpecific)
        bits.append(useNonStandardStacks)
        ids(bits, specialFeaturesOptIn, 12)
        ids(bits, purposesConsent, 24)
        ids(bits, purposesLITransparency, 24)
        bits.append(purposeOneTreatment)
        letters(bits, publisherCC)
        vendors(bits, vendorsBitField)
        vendors(bits, vendorsLegIntBitField)
        // Restrictions with no purpose or no vendors are dropped before the count is written, so
        // the 12-bit count matches the entries that follow.
        val valid = restrictions.filter { it.purposeId != null && !it.vendors.isNullOrEmpty() }
        bits.append(valid.size.toLong(), 12)
        valid.forEach { restriction ->
            bits.append(restriction.purposeId!!.toLong(), 6)
            // A restriction type that is null or not numeric is written as 0.
            bits.append(restriction.restrictionType?.toLongOrNull() ?: 0L, 2)
            val vendors = restriction.vendors!!.sorted()
            bits.append(vendors.size.toLong(), 12)
            // Each vendor is written as a single-id entry: a 0 range flag, then its 16-bit id. For
            // example, vendors [9, 4] become entries for 4 and then 9.
            vendors.forEach { bits.append(false); bits.append(it.toLong(), 16) }
        }
        val publisher = publisherTc?.let {
            val segment = BitVector()
            // Segment type 3 in the first 3 bits marks this as the publisher segment, and the
            // decoder dispatches on that value.
            segment.append(3, 3)
            ids(segment, it.purposes, 24)
            ids(segment, it.legIntPurposes, 24)
            segment.append(it.numCustomPurposes.toLong(), 6)
            ids(segment, it.customPurposesConsents, it.numCustomPurposes)
            ids(segment, it.customPurposesLegitimateInterests, it.numCustomPurposes)
            PublisherSegment(segment, it.purposes, it.legIntPurposes, it.customPurposesConsents, it.customPurposesLegitimateInterests)
        }
        // Read back from the bits, so the record holds exactly what the string says.
        return TcStringData(TcStringDecoder().decodeCore(bits), publisherSegment = publisher)
    }

    /**
     * Writes one bit per id from 1 to count and ignores ids outside that range. For example, count
     * 4 with {1, 3} gives 1010.
     */
    private fun ids(bits: BitVector, ids: Set<Int>, count: Int) {
        for (id in 1..count) bits.append(ids.contains(id))
    }

    private fun letters(bits: BitVector, code: String) {
        // Uppercases the code, pads it to two letters with 'A', cuts it to two, and writes each
        // letter's offset from 'A' in 6 bits. For example, "e" becomes "EA", written as 4 and 0.
        code.uppercase().padEnd(2, 'A').take(2).forEach { bits.append((it - 'A').toLong().coerceIn(0, 63), 6) }
    }

    /** A vendor section as a bit field up to the highest id. */
    private fun vendors(bits: BitVector, ids: Set<Int>) {
        // Ids outside 1..65535 are skipped so the maximum fits in 16 bits. For example, {3, 5}
        // writes 5, a 0 bit-field flag, then 00101. With no ids the maximum is 0 and no bit field
        // follows.
        val maxId = ids.filter { it in 1..0xFFFF }.maxOrNull() ?: 0
        bits.append(maxId.toLong(), 16)
        bits.append(false)
        ids(bits, ids, maxId)
    }
}
