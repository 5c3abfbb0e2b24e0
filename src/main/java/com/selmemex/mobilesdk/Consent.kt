/*
 * Turns a user's consent choices or a revocation into a TC string and persists it. The string is
 * built from the config, the vendor list and the caller's selections. getTcStringData narrows and
 * remaps the caller's ConsentData, and buildTcStringData fills a ConsentRecordBuilder from it.
 * updateConsent encodes each segment, saves the result and notifies the listener. The tcfV2Enabled
 * flag decides which id range counts (ids above 24, 12 or 10000 are shifted down) and which
 * storage keys are written. tcString and tcStringData are kept in step: both are set together on
 * every update and decoded together at construction.
 */
package com.selmemex.mobilesdk

import app.events.ConsentListener
import app.events.StorageCommitter
import app.events.segments.publisher.PublisherCore
import app.events.storage.ConsentStorage
import app.events.tcstring.ConsentRecordBuilder
import app.events.tcstring.TcStringData
import app.events.tcstring.TcStringDecoder
import app.events.tcstring.TcStringEncoder
import app.events.util.DataEncoder
import app.events.util.DateStamp
import app.logging.PrivacyLog
import com.selmemex.mobilesdk.database.DatabaseManager
import com.selmemex.mobilesdk.logging.ConsentLogRequest
import com.selmemex.mobilesdk.model.ConsentData
import com.selmemex.mobilesdk.model.EventOrigin
import com.selmemex.mobilesdk.model.VendorList
import com.selmemex.mobilesdk.network.LogEndpoint
import com.selmemex.mobilesdk.util.preferences.IabTcfKeys
import com.selmemex.mobilesdk.util.preferences.SelmeMexKeys
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class Consent(
    private val tcfV2Enabled: Boolean,
    var consentListener: ConsentListener?,
    private val database: DatabaseManager?,
    private val vendorListProvider: MobileSdk?,
    private val storage: ConsentStorage?,
    private val configHolder: SdkConfig?,
    private val encoder: TcStringEncoder,
    private val decoder: TcStringDecoder
) {

    /**
     * The starting string comes from whichever stored key matches tcfV2Enabled, so an instance
     * only sees strings saved under the same mode.
     */
    var tcString: String? = if (tcfV2Enabled)
        storage?.tcStringV2
    else
        storage?.tcString

    var tcStringData: TcStringData? = null

    /**
     * Decodes the stored string so that tcStringData exists before any update; buildTcStringData
     * reads it to keep the original creation time.
     */
    init {
        tcString?.let {
            tcStringData = decoder.decode(it)
        }
    }

    /**
     * Encodes, stores and announces a new TC string; both giveConsent and revokeConsent end here.
     */
    fun updateConsent(tcStringData: TcStringData, origin: EventOrigin) {

        // Prepare TC string
        val builder = StringBuilder(encoder.encode(tcStringData.core.bits.toByteArray()))
        tcStringData.segment1?.let {
            builder.append(".").append(encoder.encode(it.bits.toByteArray()))
        }
        tcStringData.segment2?.let {
            builder.append(".").append(encoder.encode(it.bits.toByteArray()))
        }
        tcStringData.publisherSegment?.let {
            builder.append(".").append(encoder.encode(it.bits.toByteArray()))
        }
        tcString = builder.toString()
        this.tcStringData = tcStringData

        // Runs only when that job is active and nothing is stored yet under the plain TC string
        // key.
        if (LRPrivacyManagerHelper.coroutineJob?.isActive == true && storage?.tcString.isNullOrEmpty()) LRPrivacyManagerHelper.coroutineJob?.cancel()

        // Save derived data to preferences
        if (tcfV2Enabled) {
            // In v2 mode only the TC string itself is saved, under the SelmeMex key; none of the
            // derived IAB keys below are written.
            storage?.setString(
                storage.prefs,
                SelmeMexKeys.LIVE_RAMP_TC_STRING_KEY.value,
                tcString!!
            )
        } else {
            storage?.apply {
                // Delete the stored publisher restrictions before the new TC string is saved
                val keysToRemove = prefs.all.keys
                    .filter { it.startsWith(IabTcfKeys.IABTCF_PUBLISHER_RESTRICTIONS_KEY.value) }

                keysToRemove.forEach {
                    prefs.edit().remove(it).apply()
                }
            }
            storage?.setString(
                storage.prefs,
                IabTcfKeys.IABTCF_TC_STRING_KEY.value,
                tcString!!
            )
            // Stores the core's publisher country code, or "AA" when it is absent, and 1 or 0 from
            // bit 200 (purpose one treatment) of the core bits.
            storage?.setPublisherCcAndPurposeOneTreatment(
                tcStringData?.core?.publisherCC ?: "AA",
                if (tcStringData?.core?.bits?.getBit(200) == true) 1 else 0
            )
            storage?.setInt(
                storage.prefs,
                IabTcfKeys.IABTCF_USE_NON_STANDARD_STACKS_KEY.value,
                0
            )
            // Each DataEncoder.encode call receives the highest id in the set, or 0 when the set
            // is null or empty, along with the set itself.
            storage?.setString(
                storage.prefs,
                IabTcfKeys.IABTCF_VENDOR_CONSENTS_KEY.value,
                DataEncoder.encode(
                    tcStringData?.core?.vendorConsents?.maxOrNull() ?: 0,
                    tcStringData?.core?.vendorConsents
                )
            )
            storage?.setString(
                storage.prefs,
                IabTcfKeys.IABTCF_VENDOR_LEGITIMATE_INTERESTS_KEY.value,
                DataEncoder.encode(
                    tcStringData?.core?.vendorLegitimateInterests?.maxOrNull() ?: 0,
                    tcStringData?.core?.vendorLegitimateInterests
                )
            )
            storage?.setString(
                storage.prefs,
                IabTcfKeys.IABTCF_PURPOSE_CONSENTS_KEY.value,
                DataEncoder.encode(
                    tcStringData?.core?.purposeConsents?.maxOrNull() ?: 0,
                    tcStringData?.core?.purposeConsents
                )
            )
            storage?.setString(
                storage.prefs,
                IabTcfKeys.IABTCF_PURPOSE_LEGITIMATE_INTERESTS_KEY.value,
                DataEncoder.encode(
                    tcStringData?.core?.purposeLegitimateInterests?.maxOrNull() ?: 0,
                    tcStringData?.core?.purposeLegitimateInterests
                )
            )
            storage?.setString(
                storage.prefs,
                IabTcfKeys.IABTCF_SPECIAL_FEATURES_OPT_INS_KEY.value,
                DataEncoder.encode(
                    tcStringData?.core?.specialFeaturesOptIns?.maxOrNull() ?: 0,
                    tcStringData?.core?.specialFeaturesOptIns
                )
            )
            // Writes one string per restriction, keyed by prefix plus purposeId (0 when null).
            tcStringData?.core?.publisherRestrictions?.forEach { restriction ->
                storage?.setString(
                    storage.prefs,
                    IabTcfKeys.IABTCF_PUBLISHER_RESTRICTIONS_KEY.value + (restriction.purposeId ?: 0),
                    buildString {
                        // Position i stands for vendor i+1: vendors {2,4} with type "1" give
                        // "_1_1". A null or empty vendor set gives an empty string.
                        for (i in 0 until (restriction.vendors?.maxOrNull() ?: 0)) {
                            append(
                                if (restriction.vendors!!.contains(i + 1)) {
                                    restriction.restrictionType
                                } else {
                                    "_"
                                }
                            )
                        }
                    }
                )
            }
            storage?.setString(
                storage.prefs,
                IabTcfKeys.IABTCF_PUBLISHER_CONSENT_KEY.value,
                DataEncoder.encode(
                    tcStringData?.publisherSegment?.consents?.maxOrNull() ?: 0,
                    tcStringData?.publisherSegment?.consents
                )
            )
            storage?.setString(
                storage.prefs,
                IabTcfKeys.IABTCF_PUBLISHER_LEGITIMATE_INTERESTS_KEY.value,
                DataEncoder.encode(
                    tcStringData?.publisherSegment?.legitimateInterests?.maxOrNull() ?: 0,
                    tcStringData?.publisherSegment?.legitimateInterests
                )
            )
            storage?.setString(
                storage.prefs,
                IabTcfKeys.IABTCF_PUBLISHER_CUSTOM_PURPOSES_CONSENTS_KEY.value,
                DataEncoder.encode(
                    tcStringData?.publisherSegment?.customPurposesConsents?.maxOrNull() ?: 0,
                    tcStringData?.publisherSegment?.customPurposesConsents
                )
            )
            storage?.setString(
                storage.prefs,
                IabTcfKeys.IABTCF_PUBLISHER_CUSTOM_PURPOSES_LEGITIMATE_INTERESTS_KEY.value,
                DataEncoder.encode(
                    tcStringData?.publisherSegment?.customPurposesLegitimateInterests?.maxOrNull() ?: 0,
                    tcStringData?.publisherSegment?.customPurposesLegitimateInterests
                )
            )
        }

        // Notify the listener of the new TC string
        PrivacyLog.logInfo(this, "Consent is updated: ${tcString}")
        // The listener call depends only on the mode: v2 always reports onConsentUpdated, the
        // other mode always reports onConsentRevoked, whichever public method was called.
        if (tcfV2Enabled) {
            consentListener?.onConsentUpdated(tcString!!)
            // Sending the log runs on a background coroutine that is not awaited, so the commit
            // below does not wait for it.
            CoroutineScope(Dispatchers.Default).launch {
                ConsentLogRequest(
                    null,
                    storage,
                    configHolder,
                    database,
                    vendorListProvider?.vendorList,
                    origin
                ).send(LogEndpoint("https://consent-logs.example/kinesis/streams/"))
            }
            StorageCommitter.commit(storage!!)
        } else {
            consentListener?.onConsentRevoked(tcString!!)
        }
    }

    /**
     * Passes true for requiresVendorList, so any set the caller leaves out is filled from
     * vendor-list data.
     */
    suspend fun giveConsent(consentData: ConsentData?, origin: EventOrigin) {
        updateConsent(getTcStringData(consentData, true), origin)
    }

    /**
     * Narrows the caller's selections to ids known to the vendor list, then remaps them to the
     * current mode's id range.
     */
    internal suspend fun getTcStringData(
        consentData: ConsentData?,
        requiresVendorList: Boolean
    ): TcStringData {
        val vendorList = vendorListProvider?.vendorList
        var configuredConsentData: ConsentData? = consentData

        // With null consentData, configuredConsentData stays null, and buildTcStringData then uses
        // only its vendor-list-derived defaults.
        if (consentData != null) {
            // Filtering happens only when the config lists at least one vendor.
            configHolder?.config?.consentDataConfig?.vendors?.let { configuredVendors ->
                if (!configuredVendors.isNullOrEmpty()) {
                    // These removeAll calls change the caller's own sets, since
                    // configuredConsentData still points at consentData here. If the vendor list
                    // or one of its lists is null, the "?: true" keeps every id.
                    configuredConsentData?.vendorsAllowed?.removeAll {
                        !(vendorList?.vendorsList?.map { vendor -> vendor.id }
                            ?.contains(it) ?: true)
                    }
                    configuredConsentData?.vendorLegIntAllowed?.removeAll {
                        !(vendorList?.vendorsList?.map { vendor -> vendor.id }
                            ?.contains(it) ?: true)
                    }
                    configuredConsentData?.purposesAllowed?.removeAll {
                        !(vendorList?.purposesList?.map { purpose -> purpose.id }
                            ?.contains(it) ?: true)
                    }
                    configuredConsentData?.purposesLegIntAllowed?.removeAll {
                        !(vendorList?.purposesList?.map { purpose -> purpose.id }
                            ?.contains(it) ?: true)
                    }
                    configuredConsentData?.specialFeaturesAllowed?.removeAll {
                        !(vendorList?.specialFeaturesList?.map { feature -> feature.id }
                            ?.contains(it) ?: true)
                    }
                }
            }

            // Update configuredConsentData with tcfV2Enabled conditions
            configuredConsentData = ConsentData(
                specialFeaturesAllowed = configuredConsentData?.specialFeaturesAllowed?.let {
                    // Example for purposes {3, 27}: v2 keeps 27 and shifts it to 3, while the
                    // other mode keeps 3 and drops 27. Missing sets become empty, so every field
                    // of the rebuilt ConsentData is non-null.
                    if (tcfV2Enabled) it.filter { id -> id > 12 }.map { id -> id - 12 }.toMutableSet()
                    else it.filter { id -> id in 1..12 }.toMutableSet()
                } ?: linkedSetOf(),
                purposesAllowed = configuredConsentData?.purposesAllowed?.let {
                    if (tcfV2Enabled) it.filter { id -> id > 24 }.map { id -> id - 24 }.toMutableSet()
                    else it.filter { id -> id in 1..24 }.toMutableSet()
                } ?: linkedSetOf(),
                purposesLegIntAllowed = configuredConsentData?.purposesLegIntAllowed?.let {
                    if (tcfV2Enabled) it.filter { id -> id > 24 }.map { id -> id - 24 }.toMutableSet()
                    else it.filter { id -> id in 1..24 }.toMutableSet()
                } ?: linkedSetOf(),
                vendorsAllowed = configuredConsentData?.vendorsAllowed?.let {
                    if (tcfV2Enabled) it.filter { id -> id > 10000 }.map { id -> id - 10000 }.toMutableSet()
                    else it.filter { id -> id in 1..10000 }.toMutableSet()
                } ?: linkedSetOf(),
                vendorLegIntAllowed = configuredConsentData?.vendorLegIntAllowed?.let {
                    if (tcfV2Enabled) it.filter { id -> id > 10000 }.map { id -> id - 10000 }.toMutableSet()
                    else it.filter { id -> id in 1..10000 }.toMutableSet()
                } ?: linkedSetOf(),
                publisherTransparencyConsent = configuredConsentData?.publisherTransparencyConsent
            )
        }

        // The original consentData is passed as well because buildTcStringData filters publisher
        // purposes on its unshifted ids.
        return buildTcStringData(consentData, configuredConsentData, requiresVendorList, vendorList)
    }

    /**
     * Builds the record from config and vendor-list data. Sets from configuredConsentData take
     * precedence over the derived defaults below.
     */
    private fun buildTcStringData(
        consentData: ConsentData?,
        configuredConsentData: ConsentData?,
        requiresVendorList: Boolean,
        vendorList: VendorList?
    ): TcStringData {
        // Gathers every special feature any vendor declares. In v2 only ids above 12 are kept,
        // shifted down by 12; the other mode keeps all ids unchanged.
        val specialFeaturesOptIns = if (requiresVendorList) {
            vendorList?.vendorsList?.flatMap { vendor ->
                vendor.specialFeatures ?: emptyList()
            }?.let {
                if (tcfV2Enabled)
                    it.filter { id -> id > 12 }.map { id -> id - 12 }.toMutableSet()
                else it.toMutableSet()
            } ?: linkedSetOf()
        } else linkedSetOf()

        // Same gathering for vendor purposes, using the offset of 24.
        val purposesConsent = if (requiresVendorList) {
            vendorList?.vendorsList?.flatMap { vendor ->
                vendor.purposes ?: emptyList()
            }?.let {
                if (tcfV2Enabled)
                    it.filter { id -> id > 24 }.map { id -> id - 24 }.toMutableSet()
                else it.toMutableSet()
            } ?: linkedSetOf()
        } else linkedSetOf()

        // Also filled when requiresVendorList is false, but only if handleLegIntOnAcceptAndDenyAll
        // is explicitly false; null does not count.
        val purposesLITransparency =
            if (requiresVendorList || configHolder?.config?.consentDataConfig?.handleLegIntOnAcceptAndDenyAll == false) {
                vendorList?.vendorsList?.flatMap { vendor ->
                    vendor.legIntPurposes ?: emptyList()
                }?.let {
                    if (tcfV2Enabled)
                        it.filter { id -> id > 24 }.map { id -> id - 24 }.toMutableSet()
                    else it.toMutableSet()
                } ?: linkedSetOf()
            } else linkedSetOf()

        // The ids of vendors that declare purposes, or legitimate-interest purposes when the flag
        // is true.
        val vendorsDisclosed = getVendorIdsWithPurposes(requiresVendorList, false, vendorList)

        val vendorsLegIntBitField =
            getVendorIdsWithPurposes(requiresVendorList, true, vendorList)

        val vendorListVersion =
            vendorList?.vendorListVersion ?: 0

        val consentLanguage =
            LRPrivacyManagerHelper.consentLanguage()

        // An empty or missing country falls back to "AA".
        val publisherCC =
            configHolder?.config?.publisherCountry?.takeIf { it.isNotEmpty() } ?: "AA"

        val isServiceSpecific = true

        val useNonStandardStacks = false

        val purposeOneTreatment = configHolder?.config?.purposeOneTreatment ?: false

        val restrictions = configHolder?.config?.consentDataConfig?.publisherRestrictions ?: hashSetOf()

        // A publisher config with enabled == false yields no publisher segment; null enabled still
        // counts as enabled.
        val publisherTc = configHolder?.config?.consentDataConfig?.publisher
            ?.takeIf { it.enabled != false }
            ?.let { publisher ->
                if (requiresVendorList) {
                    val purposes =
                        if (consentData == null || consentData.publisherTransparencyConsent?.consent == true) {
                            publisher.purposes?.filter { id ->
                                (consentData?.purposesAllowed?.contains(id) ?: true) &&
                                        if (tcfV2Enabled) id > 24 else id <= 24
                            }?.map { id -> if (id > 24) id - 24 else id }?.toSet() ?: emptySet()
                        } else emptySet()

                    val legIntPurposes =
                        if (consentData == null || consentData.publisherTransparencyConsent?.legitimateInterest == true) {
                            publisher.legIntPurposes?.filter { id ->
                                (consentData?.purposesLegIntAllowed?.contains(id) ?: true) &&
                                        if (tcfV2Enabled) id > 24 else id <= 24
                            }?.map { id -> if (id > 24) id - 24 else id }?.toSet() ?: emptySet()
                        } else emptySet()

                    val flexibleLegIntPurposes = emptySet<Int>()
                    val flexiblePurposes = emptySet<Int>()

                    PublisherCore(
                        purposes,
                        legIntPurposes,
                        0,
                        flexibleLegIntPurposes,
                        flexiblePurposes
                    ).let {
                        // In v2, locked purposes are added even when the consent gate above
                        // produced an empty set.
                        if (tcfV2Enabled) applyLockedPurposes(it) else it
                    }
                } else {
                    // Without the vendor list the segment starts empty; in v2 locked purposes may
                    // still fill it.
                    val legIntPurposes = emptySet<Int>()
                    val purposes = emptySet<Int>()
                    val flexibleLegIntPurposes = emptySet<Int>()
                    val flexiblePurposes = emptySet<Int>()
                    PublisherCore(
                        purposes,
                        legIntPurposes,
                        0,
                        flexibleLegIntPurposes,
                        flexiblePurposes
                    ).let {
                        if (tcfV2Enabled) applyLockedPurposes(it) else it
                    }
                }
            }

        return ConsentRecordBuilder().apply {
            // Keeps the creation time already in the current core bits, so it survives re-consent;
            // only when there is no earlier data does it take a new DateStamp.
            createdAt = this@Consent.tcStringData?.core?.let { it.bits.getInstantFromEpoch(6, 36) } ?: DateStamp()
            updatedAt = DateStamp()
            // These fixed values are written into every record, whatever the config says.
            cmpId = 3
            cmpVersion = 1
            consentScreen = 1
            this.consentLanguage = consentLanguage
            this.vendorListVersion = vendorListVersion
            policyVersion = 2
            this.isServiceSpecific = isServiceSpecific
            this.useNonStandardStacks = useNonStandardStacks
            // configuredConsentData is non-null exactly when consentData was non-null, so the
            // caller's sets win. On revoke they are null, and with requiresVendorList false the
            // fallbacks are empty unless the leg-int rule above applies.
            this.specialFeaturesOptIn =
                configuredConsentData?.specialFeaturesAllowed ?: specialFeaturesOptIns
            this.purposesConsent = configuredConsentData?.purposesAllowed ?: purposesConsent
            this.purposesLITransparency =
                configuredConsentData?.purposesLegIntAllowed ?: purposesLITransparency
            this.purposeOneTreatment = purposeOneTreatment
            this.publisherCC = publisherCC
            this.vendorsBitField =
                configuredConsentData?.vendorsAllowed ?: vendorsDisclosed
            this.vendorsLegIntBitField =
                configuredConsentData?.vendorLegIntAllowed ?: vendorsLegIntBitField
            this.restrictions = restrictions
            // The builder's publisherTc is left untouched when the publisher config is missing or
            // disabled.
            if (publisherTc != null) {
                this.publisherTc = publisherTc
            }
        }.build()
    }

    /**
     * Passes null data and false, so purposes, special features and vendor consents are empty;
     * leg-int fields are filled only when handleLegIntOnAcceptAndDenyAll is false.
     */
    suspend fun revokeConsent(origin: EventOrigin) {
        updateConsent(getTcStringData(null, false), origin)
    }

    /**
     * Merges locked purposes into the publisher core and resets the flexible sets to empty. The
     * value 0 is passed in the same position as at the other call sites.
     */
    internal fun applyLockedPurposes(publisherCore: PublisherCore): PublisherCore {
        val publisher = configHolder?.config?.consentDataConfig?.publisher
        // When lockedPurposes is null or empty, nothing is added.
        val isLockedPurposesNullOrEmpty = publisher?.lockedPurposes.isNullOrEmpty()
        val listOfLockedPurposes = if (isLockedPurposesNullOrEmpty) emptySet<Int>() else {
            // Only publisher purposes that also appear in lockedPurposes are added, with ids above
            // 24 shifted down. No mode-range filter is applied here, so in v2, ids 1 to 24 also
            // pass unchanged.
            publisher?.purposes?.filter { id ->
                publisher?.lockedPurposes?.contains(id) ?: false
            }?.map { id ->
                if (id > 24) id - 24 else id
            }?.toSet() ?: emptySet()
        }

        val listOfLockedLegIntPurposes = if (isLockedPurposesNullOrEmpty) emptySet<Int>() else {
            publisher?.legIntPurposes?.filter { id ->
                publisher?.lockedPurposes?.contains(id) ?: false
            }?.map { id ->
                if (id > 24) id - 24 else id
            }?.toSet() ?: emptySet()
        }

        // Union keeps any purposes already granted, so locking can add purposes but never remove
        // them.
        val purposes = publisherCore.purposes union listOfLockedPurposes
        val legIntPurposes = publisherCore.legIntPurposes union listOfLockedLegIntPurposes
        return PublisherCore(
            purposes,
            legIntPurposes,
            0,
            emptySet(),
            emptySet()
        )
    }

    private fun getVendorIdsWithPurposes(requiresVendorList: Boolean, isLegInt: Boolean, vendorList: VendorList?): Set<Int> {
        // Uses the vendor list when it is required. Otherwise it does so only for the leg-int set,
        // and only when handleLegIntOnAcceptAndDenyAll is explicitly false; every other case
        // returns an empty set.
        return if ((requiresVendorList) || (requiresVendorList.not() && isLegInt && configHolder?.config?.consentDataConfig?.handleLegIntOnAcceptAndDenyAll == false)) {
            vendorList?.vendorsList?.filter { vendor ->
                if (isLegInt) {
                    !vendor.legIntPurposes.isNullOrEmpty()
                } else {
                    !vendor.purposes.isNullOrEmpty()
                }
            }?.map { vendor ->
                vendor.id
            }?.let {
                // In v2, vendor ids above 10000 are kept and shifted down by 10000; the other mode
                // keeps ids up to 10000 as they are.
                if (tcfV2Enabled) it.filter { id -> id > 10000 }.map { id -> id - 10000 }.toMutableSet() else it.filter { id -> id <= 10000 }.toMutableSet()
            } ?: linkedSetOf()
        } else {
            linkedSetOf()
        }
    }

}

typealias ConsentHandler = Consent
