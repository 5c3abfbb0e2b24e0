/*
 * Keeps one vendor list in a Room database, spread over DAO tables and five raw SQL tables, and
 * also queues consent log records. saveVendorList first clears every vendor list table. It then
 * writes the list's entries, builds one link row per id in each vendor's and stack's id lists, and
 * inserts those rows. loadVendorList reads these tables back into the same shape. Raw SQL work
 * runs through onDatabase inside a transaction. resendAuditLogs posts queued log records under a
 * mutex shared by all instances and deletes each record the post accepts.
 */
package com.selmemex.mobilesdk.database

import android.content.Context
import androidx.room.CoroutinesRoom
import androidx.room.Room
import androidx.sqlite.db.SupportSQLiteDatabase
import app.consent.database.schema.StackPurposeEntity
import app.consent.database.schema.StackSpecialFeatureEntity
import app.consent.database.schema.VendorFeatureEntity
import app.consent.database.schema.VendorFlexiblePurposeEntity
import app.consent.database.schema.VendorLegIntPurposeEntity
import app.consent.database.schema.VendorPurposeEntity
import app.consent.database.schema.VendorSpecialFeatureEntity
import app.consent.database.schema.VendorSpecialPurposeEntity
import app.database.LogDataInsertTask
import app.database.LogDeleteTask
import com.selmemex.mobilesdk.model.Feature
import com.selmemex.mobilesdk.model.GvlEntry
import com.selmemex.mobilesdk.model.LogData
import com.selmemex.mobilesdk.model.Purpose
import com.selmemex.mobilesdk.model.SpecialFeature
import com.selmemex.mobilesdk.model.Translation
import com.selmemex.mobilesdk.model.VendorList
import com.selmemex.mobilesdk.network.ServiceEndpoint
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

/**
 * The SDK's access to its database: it stores the fetched vendor list and reads it back for when
 * the network fails, and queues the consent log records the log service did not take.
 */
class DatabaseManager(context: Context) {
    /**
     * Built from the application context. Each DatabaseManager opens its own Room instance on the
     * same database file.
     */
    private val database: LRPrivacyManagerDatabase = Room.databaseBuilder(
        context.applicationContext, LRPrivacyManagerDatabase::class.java, DATABASE_NAME
    ).build()
    /**
     * Turns an entry's languageMap into the JSON text stored in the languageMap column and back
     * again.
     */
    private val languageCodec = TranslationMapCodec()

    /** True while no vendor list is stored. */
    suspend fun isDBEmpty(): Boolean = database.vendorListDao().getAll().isEmpty()

    /** The ids of the stored IAB vendors (ids below 10000). */
    suspend fun getVendorIds(): List<Int> = database.vendorDao().getVendorIds().filterNotNull()

    /** Replaces the stored vendor list by [vendorList], whose lists parseVendorList has filled. */
    suspend fun saveVendorList(vendorList: VendorList) {
        // Clearing first means no links from a previous list stay behind. The stored list becomes
        // exactly the one passed in.
        clearVendorList()
        database.vendorListDao().insertVendorList(vendorList)
        database.vendorDao().insertAll(vendorList.vendorsList.orEmpty())
        // Features are held as a map keyed by id, so only its values are stored. A null map
        // inserts an empty list.
        database.featureDao().insertAll(vendorList.features?.values?.toList().orEmpty())
        database.stackDao().insert(vendorList.stacksList.orEmpty())
        // These three tables have no DAO. Their rows are written with raw SQL in a single
        // transaction.
        onDatabase {
            insertEntries("purposes", vendorList.purposesList.orEmpty())
            insertEntries("special_purposes", vendorList.specialPurposes?.values.orEmpty())
            insertEntries("special_features", vendorList.specialFeaturesList.orEmpty())
        }

        // Each holder starts as an empty list. The builder below adds rows to these lists in
        // place, and the DAO calls then read them.
        val purposeRows = rows<VendorPurposeEntity>()
        val featureRows = rows<VendorFeatureEntity>()
        val specialPurposeRows = rows<VendorSpecialPurposeEntity>()
        val legIntPurposeRows = rows<VendorLegIntPurposeEntity>()
        val flexiblePurposeRows = rows<VendorFlexiblePurposeEntity>()
        val specialFeatureRows = rows<VendorSpecialFeatureEntity>()
        // For example, vendor 8 with purposes [1, 3] adds VendorPurposeEntity(8, 1) and
        // VendorPurposeEntity(8, 3) to purposeRows.
        GvlVendorRowsBuilder(
            vendorList, purposeRows, featureRows, specialPurposeRows, legIntPurposeRows,
            flexiblePurposeRows, specialFeatureRows
        ).build()
        database.vendorPurposeDao().insertAll(purposeRows.element)
        database.vendorFeatureDao().insertAll(featureRows.element)
        database.vendorLegIntPurposeDao().insertAll(legIntPurposeRows.element)
        database.vendorFlexiblePurposeDao().insertAll(flexiblePurposeRows.element)
        onDatabase {
            // Only the vendor id and the linked id of each row are kept. They go into the link
            // tables that have no DAO, in one transaction.
            insertVendorLinks("vendor_special_purpose", "specialPurposeId",
                specialPurposeRows.element.map { it.vendorId to it.specialPurposeId })
            insertVendorLinks("vendor_special_feature", "specialFeatureId",
                specialFeatureRows.element.map { it.vendorId to it.specialFeatureId })
        }

        // Works the same way as the vendor rows above, but the rows are keyed by stack id.
        val stackPurposeRows = rows<StackPurposeEntity>()
        val stackSpecialFeatureRows = rows<StackSpecialFeatureEntity>()
        GvlStackRowsBuilder(vendorList, stackPurposeRows, stackSpecialFeatureRows).build()
        database.stackPurposeDao().insert(stackPurposeRows.element)
        database.stackSpecialFeatureDao().insert(stackSpecialFeatureRows.element)
    }

    /** The stored vendor list with its entries and their links, or null when none is stored. */
    suspend fun loadVendorList(): VendorList? {
        // Returns null when no vendor list row exists. If more than one row is present, the last
        // one returned is used.
        val vendorList = database.vendorListDao().getAll().lastOrNull() ?: return null
        // Each vendor needs six further queries to fill its id lists. Null ids are dropped, and
        // the two link tables without a DAO are read through onDatabase.
        vendorList.vendors = database.vendorDao().getAllVendors().onEach { vendor ->
            vendor.purposes = database.vendorPurposeDao().getPurposeIds(vendor.id).filterNotNull()
            vendor.legIntPurposes = database.vendorLegIntPurposeDao().getLegIntPurposeIds(vendor.id).filterNotNull()
            vendor.flexiblePurposes = database.vendorFlexiblePurposeDao().getPurposeIds(vendor.id).filterNotNull()
            vendor.features = database.vendorFeatureDao().getFeatureIds(vendor.id).filterNotNull()
            // Each of these calls runs in its own transaction, so a single vendor's lists are not
            // read together as one unit.
            vendor.specialPurposes = onDatabase { readVendorLinks("vendor_special_purpose", "specialPurposeId", vendor.id) }
            vendor.specialFeatures = onDatabase { readVendorLinks("vendor_special_feature", "specialFeatureId", vendor.id) }
        }.associateBy { it.id.toString() }
        vendorList.stacks = database.stackDao().getAll().onEach { stack ->
            stack.purposes = database.stackPurposeDao().getPurposeIds(stack.id).filterNotNull()
            stack.specialFeatures = database.stackSpecialFeatureDao().getSpecialFeatureIds(stack.id).filterNotNull()
        }.associateBy { it.id.toString() }
        // Maps are keyed by the id as a string, so feature 2 is stored under "2". If two entries
        // share an id, the later one wins.
        vendorList.features = database.featureDao().getAll().associateBy { it.id.toString() }
        // The three entry tables are read into maps using the constructors passed in. Each
        // constructor must take (id, name, description, descriptionLegal, translations).
        onDatabase {
            vendorList.purposes = readEntries("purposes", ::Purpose).associateBy { it.id.toString() }
            vendorList.specialPurposes = readEntries("special_purposes", ::Feature).associateBy { it.id.toString() }
            vendorList.specialFeatures = readEntries("special_features", ::SpecialFeature).associateBy { it.id.toString() }
        }
        // Runs only after every map above is set. The stored list then goes through the same step
        // that saveVendorList expects to have already run.
        vendorList.parseVendorList()
        return vendorList
    }

    /** Removes the stored vendor list; the queued consent logs stay. */
    suspend fun clearVendorList() {
        // The link tables are emptied before the vendor, stack, feature and list tables they refer
        // to.
        database.vendorPurposeDao().clearAll()
        database.vendorFeatureDao().deleteAll()
        database.vendorLegIntPurposeDao().clearAll()
        database.vendorFlexiblePurposeDao().deleteAll()
        database.stackPurposeDao().deleteAll()
        database.stackSpecialFeatureDao().deleteAll()
        database.vendorDao().deleteAll()
        database.stackDao().deleteAll()
        database.featureDao().clearAll()
        database.vendorListDao().clearAll()
        onDatabase {
            // These tables are emptied with raw DELETE statements in one transaction. The log
            // table is not in this list, so queued records survive.
            listOf("vendor_special_purpose", "vendor_special_feature", "purposes", "special_purposes", "special_features")
                .forEach { execSQL("DELETE FROM `$it`") }
        }
    }

    /** Queues a consent log record the log service did not take, for resendAuditLogs. */
    suspend fun saveAuditLog(logData: LogData) {
        // Runs the insert task through Room on its transaction executor, and suspends until the
        // insert is done.
        CoroutinesRoom.execute(database, true, LogDataInsertTask(database.logDataDao(), logData))
    }

    /**
     * Resends the queued consent log records, oldest first; each one the service takes is deleted. One
     * resend at a time, so a record is not posted again by a resend that read it before it was deleted.
     */
    suspend fun resendAuditLogs() = resending.withLock {
        // A new endpoint is made for each call. All queued records are posted to the same consent
        // log address.
        val endpoint = ServiceEndpoint(CONSENT_LOG_URL)
        database.logDataDao().getAll().forEach { logData ->
            if (endpoint.post(Json.encodeToString(logData))) {
                // A record is deleted only after its own post succeeded. Records that are not
                // accepted therefore stay in place.
                CoroutinesRoom.execute(database, true, LogDeleteTask(database.logDataDao(), logData))
            }
        }
    }

    /** Runs [block] on the tables that have no DAO, in a transaction on the database's executor. */
    private suspend fun <T> onDatabase(block: SupportSQLiteDatabase.() -> T): T =
        CoroutinesRoom.execute(database, true, Callable {
            // Everything the block does commits together. If the block throws, none of it is kept.
            // The block's result is returned to the suspended caller.
            database.runInTransaction(Callable { database.openHelper.writableDatabase.block() })
        })

    /**
     * Returns a holder wrapping a new empty list. The row builders write into its element field.
     */
    private fun <T> rows() = Ref.ObjectRef<ArrayList<T>>().apply { element = ArrayList() }

    /** Writes purposes, special purposes or special features, which have no DAO, into [table]. */
    private fun SupportSQLiteDatabase.insertEntries(table: String, entries: Collection<GvlEntry>) {
        // Table names are placed into the SQL text directly. Callers here pass only fixed literal
        // names.
        compileStatement(
            "INSERT OR REPLACE INTO `$table` (`id`,`name`,`description`,`descriptionLegal`,`languageMap`) VALUES (?,?,?,?,?)"
        ).use { statement ->
            entries.forEach { entry ->
                statement.bindLong(1, entry.id.toLong())
                // The four text values bind to parameters 2 to 5, so i + 2 maps list index to
                // parameter. For example, descriptionLegal at index 2 binds parameter 4. A null
                // value binds SQL NULL.
                listOf(entry.name, entry.description, entry.descriptionLegal, languageCodec.encode(entry.languageMap))
                    .forEachIndexed { i, text -> if (text == null) statement.bindNull(i + 2) else statement.bindString(i + 2, text) }
                // The one compiled statement is reused for every entry. All five parameters are
                // rebound before each execution, so no value carries over. A row that conflicts
                // with an existing one replaces it.
                statement.executeInsert()
            }
        }
    }

    /**
     * Reads every row of [table] and builds each one with [entry]. The column indexes 0 to 4
     * follow the order in the SELECT, and a NULL languageMap stays null.
     */
    private fun <T> SupportSQLiteDatabase.readEntries(
        table: String,
        entry: (Int, String?, String?, String?, Map<String, Translation>?) -> T
    ): List<T> = query("SELECT id, name, description, descriptionLegal, languageMap FROM `$table`").use { c ->
        buildList {
            // An empty table yields an empty list.
            while (c.moveToNext()) {
                add(entry(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), languageCodec.decode(c.getString(4))))
            }
        }
    }

    /** Writes (vendor id, id) rows into a vendor link table that has no DAO. */
    private fun SupportSQLiteDatabase.insertVendorLinks(table: String, column: String, links: List<Pair<Int, Int>>) {
        // The column name is placed into the SQL text. The ids are bound as parameters, and a row
        // that conflicts with an existing one replaces it.
        compileStatement("INSERT OR REPLACE INTO `$table` (`vendorId`,`$column`) VALUES (?,?)").use { statement ->
            links.forEach { (vendorId, id) ->
                statement.bindLong(1, vendorId.toLong())
                statement.bindLong(2, id.toLong())
                statement.executeInsert()
            }
        }
    }

    /**
     * Returns the linked ids of [vendorId] from [table], or an empty list when the vendor has no
     * rows there.
     */
    private fun SupportSQLiteDatabase.readVendorLinks(table: String, column: String, vendorId: Int): List<Int> =
        query("SELECT `$column` FROM `$table` WHERE vendorId = ?", arrayOf<Any?>(vendorId)).use { c ->
            buildList { while (c.moveToNext()) add(c.getInt(0)) }
        }

    /**
     * These values are shared by every DatabaseManager in the process.
     */
    companion object {
        /**
         * Every instance opens the database file with this name.
         */
        const val DATABASE_NAME = "lr_privacy_manager_database"
        private const val CONSENT_LOG_URL = "https://consent-logs.example/kinesis/streams/"
        /**
         * Lives in the companion, so resends from different DatabaseManager instances also wait
         * for one another.
         */
        private val resending = Mutex()
    }

    /** Collects one (vendor id, id) row per entry of each vendor's id lists. */
    private class GvlVendorRowsBuilder(
        private val vendorList: VendorList,
        private val purposeRows: Ref.ObjectRef<ArrayList<VendorPurposeEntity>>,
        private val featureRows: Ref.ObjectRef<ArrayList<VendorFeatureEntity>>,
        private val specialPurposeRows: Ref.ObjectRef<ArrayList<VendorSpecialPurposeEntity>>,
        private val legIntPurposeRows: Ref.ObjectRef<ArrayList<VendorLegIntPurposeEntity>>,
        private val flexiblePurposeRows: Ref.ObjectRef<ArrayList<VendorFlexiblePurposeEntity>>,
        private val specialFeatureRows: Ref.ObjectRef<ArrayList<VendorSpecialFeatureEntity>>
    ) {
        /**
         * Rows are appended and the lists are never cleared. Calling build twice on the same
         * holders adds every row twice.
         */
        fun build() {
            // A null vendor list or a null id list adds no rows.
            vendorList.vendorsList?.forEach { vendor ->
                vendor.purposes?.forEach { purposeId ->
                    purposeRows.element.add(
                        VendorPurposeEntity(
                            vendor.id,
                            purposeId
                        )
                    )
                }
                vendor.features?.forEach { featureId ->
                    featureRows.element.add(
                        VendorFeatureEntity(
                            vendor.id,
                            featureId
                        )
                    )
                }
                // These rows and the special feature rows are inserted by saveVendorList through
                // raw SQL, not through a DAO.
                vendor.specialPurposes?.forEach { specialPurposeId ->
                    specialPurposeRows.element.add(
                        VendorSpecialPurposeEntity(
                            vendor.id,
                            specialPurposeId
                        )
                    )
                }
                vendor.legIntPurposes?.forEach { legIntPurposeId ->
                    legIntPurposeRows.element.add(
                        VendorLegIntPurposeEntity(
                            vendor.id,
                            legIntPurposeId
                        )
                    )
                }
                // Flexible purposes are stored in a separate table from purposes. A purpose id can
                // appear in both.
                vendor.flexiblePurposes?.forEach { flexiblePurposeId ->
                    flexiblePurposeRows.element.add(
                        VendorFlexiblePurposeEntity(
                            vendor.id,
                            flexiblePurposeId
                        )
                    )
                }
                vendor.specialFeatures?.forEach { specialFeatureId ->
                    specialFeatureRows.element.add(
                        VendorSpecialFeatureEntity(
                            vendor.id,
                            specialFeatureId
                        )
                    )
                }
            }
        }
    }

    /** Collects one (stack id, id) row per entry of each stack's id lists. */
    private class GvlStackRowsBuilder(
        private val vendorList: VendorList,
        private val purposeRows: Ref.ObjectRef<ArrayList<StackPurposeEntity>>,
        private val specialFeatureRows: Ref.ObjectRef<ArrayList<StackSpecialFeatureEntity>>
    ) {
        /**
         * Calling build twice on the same holders appends the rows again.
         */
        fun build() {
            // A null stack list or a null id list adds no rows.
            vendorList.stacksList?.forEach { stack ->
                stack.purposes?.forEach { purposeId ->
                    purposeRows.element.add(
                        StackPurposeEntity(
                            stack.id,
                            purposeId
                        )
                    )
                }
                // For example, stack 4 with special features [1, 2] adds
                // StackSpecialFeatureEntity(4, 1) and StackSpecialFeatureEntity(4, 2).
                stack.specialFeatures?.forEach { specialFeatureId ->
                    specialFeatureRows.element.add(
                        StackSpecialFeatureEntity(
                            stack.id,
                            specialFeatureId
                        )
                    )
                }
            }
        }
    }
}
