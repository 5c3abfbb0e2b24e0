/*
 * Runs DatabaseManager against a real SQLite file under Robolectric, and uses onDisk to reach the
 * same file directly to drop or reshape tables and to count rows. forgetIdentity drops
 * room_master_table, so the next open has to compare every table with the schema Room expects. The
 * vendor list test decodes GVL, stores it, and reads it back through a second manager. It then
 * clears the data and counts every table in LRPrivacyManagerDatabase_Impl.TABLES on disk. The log
 * test queues two audit logs, resends them once to a host on loopback port 1 and then twice at
 * once after StandInServer is started again.
 */
package com.selmemex.mobilesdk.database

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import com.selmemex.mobilesdk.model.LogData
import com.selmemex.mobilesdk.model.TCStringDataRequest
import com.selmemex.mobilesdk.model.Translation
import com.selmemex.mobilesdk.model.VendorList
import com.tapatalk.base.network.HostOverride
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.StandInServer

/** The consent database through DatabaseManager, as the SDK uses it, on real SQLite. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabaseManagerTest {

    /**
     * The Robolectric application; its database path for DatabaseManager.DATABASE_NAME is the file
     * that onDisk opens.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Opens the file read-write with plain SQLiteDatabase, outside Room, runs block with it as
     * receiver, and closes it through use even if block throws. Without a create flag the file
     * must already exist, so each test lets DatabaseManager write it first.
     */
    private fun <T> onDisk(block: SQLiteDatabase.() -> T): T =
        SQLiteDatabase.openDatabase(app.getDatabasePath(DatabaseManager.DATABASE_NAME).path, null, SQLiteDatabase.OPEN_READWRITE)
            .use { it.block() }

    /**
     * The table name is backquoted so it goes into the SQL as an identifier; moveToFirst is needed
     * before reading the single count column, and use closes the cursor.
     */
    private fun SQLiteDatabase.count(table: String) = rawQuery("SELECT count(*) FROM `$table`", null).use { it.moveToFirst(); it.getInt(0) }

    /** Makes the file look like one Room did not write (no identity), so the next open validates every table. */
    private fun forgetIdentity() = onDisk { execSQL("DROP TABLE room_master_table") }

    /**
     * ignoreUnknownKeys keeps decoding from failing on JSON keys that VendorList has no property
     * for.
     */
    private fun vendorList() = Json { ignoreUnknownKeys = true }.decodeFromString(VendorList.serializer(), GVL).apply {
        // stacksList is dereferenced with !! on the next line, so it must be filled once
        // parseVendorList has run.
        parseVendorList()
        // The only stack gets a German name and no German description, so the read-back test can
        // expect getTranslated to take the description from the stack itself.
        stacksList!![0].languageMap = mapOf("de" to Translation(name = "Werbung mit wenigen Daten"))
    }

    @Test
    fun freshDatabaseIsCreatedAndValidates() = runBlocking {
        // The first manager creates the file, and a new database reports empty.
        assertTrue(DatabaseManager(app).isDBEmpty())
        // With the identity gone, a second manager must validate the schema that the first one
        // wrote and still open it.
        forgetIdentity()
        assertTrue(DatabaseManager(app).isDBEmpty())
        // As Room opens it, the database enforces its foreign keys: no link to an unknown vendor.
        val opened = Room.databaseBuilder(app, LRPrivacyManagerDatabase::class.java, DatabaseManager.DATABASE_NAME).build()
        // runCatching keeps the exception so the assertion can check isFailure instead of the test
        // ending on it.
        assertTrue(runCatching { opened.openHelper.writableDatabase.execSQL("INSERT INTO vendor_purpose VALUES (99, 1)") }.isFailure)
        // This Room instance has its own connection to the file and is closed here.
        opened.close()
    }

    @Test
    fun tableOfAnotherShapeFailsValidationWithItsMessage() {
        // Writes the correct schema before it is changed. runBlocking is local here so the later
        // error can be caught outside the coroutine.
        runBlocking { DatabaseManager(app).isDBEmpty() }
        forgetIdentity()
        onDisk {
            // vendors is rebuilt with only id and name, so columns the entity needs are missing.
            execSQL("DROP TABLE vendors")
            execSQL("CREATE TABLE vendors (id INTEGER NOT NULL, name TEXT, PRIMARY KEY(id))")
        }
        // Validation runs on this open because the identity is gone; the exception leaves
        // runBlocking and runCatching captures it.
        val error = runCatching { runBlocking { DatabaseManager(app).isDBEmpty() } }.exceptionOrNull()
        assertTrue(error is IllegalStateException)
        // The message names the table and its entity class and then the expected shape; policyUrl,
        // which is absent from the replacement table, must appear in it.
        assertTrue(error!!.message, error.message!!.contains("vendors(com.selmemex.mobilesdk.model.Vendor).\n Expected:"))
        assertTrue(error.message, error.message!!.contains("policyUrl"))
    }

    @Test
    fun vendorListIsStoredAndReadBackThenCleared() = runBlocking {
        val database = DatabaseManager(app)
        database.saveVendorList(vendorList())
        // A second manager reads the data back, so the values come from the file rather than from
        // the instance that saved them.
        val stored = DatabaseManager(app).loadVendorList()!!

        assertEquals(listOf(2, 51, 2), listOf(stored.gvlSpecificationVersion, stored.vendorListVersion, stored.tcfPolicyVersion))
        assertEquals(listOf(1), database.getVendorIds())
        // Vendors come back in the order 1, 10005, 20010, not in the JSON's order, which starts
        // with 20010.
        assertEquals(listOf(1, 10005, 20010), stored.vendorsList!!.map { it.id })
        assertEquals(listOf(false, false, true), stored.vendorsList!!.map { it.isFromATPList })
        val vendor = stored.vendorsList!![0]
        assertEquals("https://orchard.example/privacy", vendor.policyUrl)
        // flexiblePurposes is expected as [2] though the JSON gives [2, 9]; GVL defines only
        // purposes 1 to 3.
        assertEquals(
            listOf(listOf(1, 2), listOf(3), listOf(2), listOf(1), listOf(1, 2), listOf(1)),
            listOf(vendor.purposes, vendor.legIntPurposes, vendor.flexiblePurposes, vendor.specialPurposes, vendor.features, vendor.specialFeatures)
        )
        assertEquals(listOf(1, 2, 3), stored.purposesList!!.map { it.id })
        // Purpose 3 has no German text, so getTranslated("de") falls back to its English name.
        assertEquals("Create profiles", stored.purposesList!![2].getTranslated("de").name)
        assertEquals(listOf(1), stored.specialFeaturesList!!.map { it.id })
        assertEquals(listOf(1, 2), stored.features!!.values.map { it.id }.sorted())
        // Feature 1 had no translations, so its languageMap is expected to come back null rather
        // than empty.
        assertNull(stored.features!!["1"]!!.languageMap)
        val stack = stored.stacksList!!.single()
        assertEquals(listOf(listOf(1, 2), listOf(1)), listOf(stack.purposes, stack.specialFeatures))
        assertEquals(Translation("Werbung mit wenigen Daten", "Limited data selects ads.", null), stack.getTranslated("de"))

        // After clearing, both the manager and the raw file must show nothing. Each table is
        // counted on disk, with its name as the assertion message.
        database.clearVendorList()
        assertTrue(database.isDBEmpty())
        assertNull(database.loadVendorList())
        onDisk { LRPrivacyManagerDatabase_Impl.TABLES.forEach { assertEquals(it, 0, count(it)) } }
    }

    @Test
    fun queuedLogsAreResentOnceAndDeletedOnlyWhenTheServiceTakesThem() = runBlocking {
        StandInServer.start()
        val database = DatabaseManager(app)
        // Two logs share one auditId but differ in consent string and timestamp; both must be kept
        // and sent as separate entries.
        database.saveAuditLog(LogData(auditId = "audit-7", consentString = "CQ", consentData = TCStringDataRequest(listOf(1, 2)), timestamp = 1234L))
        database.saveAuditLog(LogData(auditId = "audit-7", consentString = "CR", consentData = TCStringDataRequest(listOf(1)), timestamp = 1235L))

        // With the host set to loopback port 1, this resend is expected to fail, and both rows
        // must stay queued.
        System.setProperty(HostOverride.PROPERTY, "http://127.0.0.1:1")
        database.resendAuditLogs()
        assertEquals(2, onDisk { count("log_data") })

        // StandInServer is started again before the resends that are expected to succeed.
        StandInServer.start()
        // Two resends at once, as a start's and an update's can be.
        listOf(async { database.resendAuditLogs() }, async { database.resendAuditLogs() }).awaitAll()
        // Both rows are gone after the two overlapping resends.
        assertEquals(0, onDisk { count("log_data") })
        val logs = StandInServer.store.getJSONObject("consent").getJSONArray("consentLogs")
        // Only entries with this auditId are compared. A log sent twice would make this list
        // longer than two, and the expected order is CQ then CR.
        val sent = (0 until logs.length()).map { logs.getJSONObject(it) }.filter { it.getString("auditId") == "audit-7" }
        assertEquals(listOf("CQ", "CR"), sent.map { it.getString("consentString") })
        // The first log's timestamp and purposes come back as sent, with consentData as an object
        // that holds purposesAllowed.
        assertEquals(listOf(1234L, "[1,2]"), listOf(sent[0].getLong("timestamp"),
            sent[0].getJSONObject("consentData").getJSONArray("purposesAllowed").toString()))
    }

    /**
     * GVL defines three purposes, one special purpose, two features, one special feature, one
     * stack and three vendors, all keyed by their ids as strings. Vendor 1 carries every list the
     * read-back test checks.
     */
    private companion object {
        val GVL = """
            {"gvlSpecificationVersion": 2, "vendorListVersion": 51, "tcfPolicyVersion": 2, "lastUpdated": "2024-05-02",
             "purposes": {"1": {"id": 1, "name": "Store information"}, "2": {"id": 2, "name": "Limited ads"},
                          "3": {"id": 3, "name": "Create profiles"}},
             "specialPurposes": {"1": {"id": 1, "name": "Security"}},
             "features": {"1": {"id": 1, "name": "Match data"}, "2": {"id": 2, "name": "Link devices"}},
             "specialFeatures": {"1": {"id": 1, "name": "Precise geolocation"}},
             "stacks": {"5": {"id": 5, "name": "Limited-data ads", "description": "Limited data selects ads.",
                              "purposes": [1, 2], "specialFeatures": [1]}},
             "vendors": {
               "20010": {"id": 20010, "name": "Hedgerow", "purposes": [1], "deviceStorageDisclosureUrl": "x"},
               "1": {"id": 1, "name": "Orchard", "policyUrl": "https://orchard.example/privacy", "purposes": [1, 2],
                     "legIntPurposes": [3], "flexiblePurposes": [2, 9], "specialPurposes": [1], "features": [1, 2],
                     "specialFeatures": [1]},
               "10005": {"id": 10005, "name": "Readers panel", "purposes": [3]}}}
        """
    }
}
