package app.events.core.consent

object ConsentConstants {
    /**
     * Purposes an ATP vendor needs before it enters the Additional Consent string: purpose 1 (store
     * and/or access information on a device), without which no ad tech provider may act.
     */
    val requiredPurposeIds: Collection<Int> = setOf(1)
}
