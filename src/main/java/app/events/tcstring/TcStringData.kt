/*
 * Holds a TC string as segments. Each segment keeps its raw bits through EncodedBits, and the core
 * and publisher segments also carry the sets and codes read from those bits. The builder creates
 * these objects, and so does the decoder.
 */
package app.events.tcstring

import app.events.encoding.bits.BitVector
import app.events.encoding.bits.EncodedBits
import com.selmemex.mobilesdk.model.configuration.PublisherRestriction

/** A TCF v2 TC string: the core segment and the optional ones (disclosed, allowed, publisher TC). */
class TcStringData(
    val core: CoreSegment,
    val segment1: EncodedBits? = null,
    val segment2: EncodedBits? = null,
    val publisherSegment: PublisherSegment? = null
)

/**
 * Vendor, purpose and special feature sets hold the ids whose bits are set, counting from 1.
 */
class CoreSegment(
    bits: BitVector,
    val publisherCC: String?,
    val vendorConsents: Set<Int>?,
    val vendorLegitimateInterests: Set<Int>?,
    val purposeConsents: Set<Int>?,
    val purposeLegitimateInterests: Set<Int>?,
    val specialFeaturesOptIns: Set<Int>?,
    val publisherRestrictions: Collection<PublisherRestriction>?
) : EncodedBits(bits)

/**
 * The custom purpose sets cover ids 1 up to the segment's custom purpose count.
 */
class PublisherSegment(
    bits: BitVector,
    val consents: Set<Int>?,
    val legitimateInterests: Set<Int>?,
    val customPurposesConsents: Set<Int>?,
    val customPurposesLegitimateInterests: Set<Int>?
) : EncodedBits(bits)
