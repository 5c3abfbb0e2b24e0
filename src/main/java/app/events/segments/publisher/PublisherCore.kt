package app.events.segments.publisher

/** The publisher's own purposes in a TC string (the Publisher TC segment). */
class PublisherCore(
    val purposes: Set<Int>,
    val legIntPurposes: Set<Int>,
    val numCustomPurposes: Int,
    val customPurposesConsents: Set<Int>,
    val customPurposesLegitimateInterests: Set<Int>
)
