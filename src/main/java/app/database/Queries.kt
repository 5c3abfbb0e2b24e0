/*
 * Declares the suspend DAO contracts of the consent database: vendor lists, vendors, features,
 * stacks, and the join tables that link stacks and vendors to purpose and feature ids. Join
 * lookups take the owning stack or vendor id and return bare id lists whose elements are nullable.
 * Callers depend only on these signatures, so changing one changes every DAO that implements it.
 */
package app.database

import app.consent.sdk.database.StackPurpose
import app.consent.sdk.database.StackSpecialFeature
import app.consent.sdk.database.VendorFeature
import app.consent.sdk.database.VendorFlexiblePurpose
import app.sdk.consent.storage.VendorLegIntPurpose
import app.sdk.consent.storage.VendorPurpose
import com.selmemex.mobilesdk.model.Feature
import com.selmemex.mobilesdk.model.LogData
import com.selmemex.mobilesdk.model.Stack
import com.selmemex.mobilesdk.model.Vendor
import com.selmemex.mobilesdk.model.VendorList

/* The queries of the consent database, one interface per DAO in this package. */

interface VendorListQueries {
    suspend fun clearAll()
    suspend fun getAll(): List<VendorList>
    suspend fun insertVendorList(vendorList: VendorList)
}

interface VendorStore {
    suspend fun insertAll(vendors: List<Vendor>)
    /**
     * Ids come back as List<Int?>, so callers must skip or handle null entries.
     */
    suspend fun getVendorIds(): List<Int?>
    suspend fun getAllVendors(): List<Vendor>
    suspend fun deleteAll()
}

interface FeatureQueries {
    suspend fun clearAll()
    suspend fun getAll(): List<Feature>
    suspend fun insertAll(list: List<Feature>)
}

interface StackQueries {
    suspend fun insert(stacks: List<Stack>)
    suspend fun getAll(): List<Stack>
    suspend fun deleteAll()
}

/**
 * These are the stack_purpose rows. getPurposeIds lists the purposes of one stack.
 */
interface StackPurposeQueries {
    suspend fun insert(stackPurposes: List<StackPurpose>)
    suspend fun deleteAll()
    suspend fun getPurposeIds(stackId: Int): List<Int?>
}

interface StackSpecialFeatureQueries {
    suspend fun insert(stackSpecialFeatures: List<StackSpecialFeature>)
    suspend fun deleteAll()
    suspend fun getSpecialFeatureIds(stackId: Int): List<Int?>
}

interface VendorPurposeQueries {
    suspend fun clearAll()
    suspend fun getPurposeIds(vendorId: Int): List<Int?>
    suspend fun insertAll(list: List<VendorPurpose>)
}

interface VendorLegIntPurposeQueries {
    suspend fun clearAll()
    suspend fun getLegIntPurposeIds(vendorId: Int): List<Int?>
    suspend fun insertAll(list: List<VendorLegIntPurpose>)
}

interface VendorFeatureStore {
    suspend fun insertAll(vendorFeatures: List<VendorFeature>)
    suspend fun deleteAll()
    suspend fun getFeatureIds(vendorId: Int): List<Int?>
}

interface VendorFlexiblePurposeStore {
    suspend fun insertAll(flexiblePurposes: List<VendorFlexiblePurpose>)
    suspend fun deleteAll()
    /**
     * Lists one vendor's purposes whose legal basis the publisher may change.
     */
    suspend fun getPurposeIds(vendorId: Int): List<Int?>
}

/** Queued consent log rows; they are written by LogDataInsertTask and deleted by LogDeleteTask. */
interface LogDataStore {
    suspend fun getAll(): List<LogData>
}
