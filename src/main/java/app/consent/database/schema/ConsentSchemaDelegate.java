package app.consent.database.schema;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.selmemex.mobilesdk.database.LRPrivacyManagerDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Room open-helper delegate for the consent database. It creates every table on a fresh database
 * and, on open, checks that the tables on disk still have the shape this code expects. The DDL in
 * createAllTables and the TableInfo expectations in onValidateSchema describe the same schema, so
 * a change to one must be made in the other.
 */
public class ConsentSchemaDelegate extends RoomOpenHelper.Delegate {
    public final LRPrivacyManagerDatabase_Impl database;

    /**
     * The version goes to the Room delegate base class. The database reference is kept so other
     * code can reach the owning database instance.
     */
    public ConsentSchemaDelegate(LRPrivacyManagerDatabase_Impl db, int version) {
        super(version);
        this.database = db;
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        for (String table : LRPrivacyManagerDatabase_Impl.TABLES) {
            db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        // No RoomDatabase.Callback is registered, so there is no one to tell.
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // The ON DELETE CASCADE keys below only act with foreign-key enforcement on.
        db.execSQL("PRAGMA foreign_keys = ON");
        database.onOpened(db);
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // The id column has AUTOINCREMENT but no NOT NULL, which is why the validation below marks
        // it nullable with primary key position 1. Adding NOT NULL here without changing that
        // expectation would make validation fail.
        db.execSQL("CREATE TABLE IF NOT EXISTS `vendor_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `gvlSpecificationVersion` INTEGER, `vendorListVersion` INTEGER, `tcfPolicyVersion` INTEGER, `lastUpdated` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `purposes` (`id` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `descriptionLegal` TEXT, `languageMap` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `features` (`id` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `descriptionLegal` TEXT, `languageMap` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `special_purposes` (`id` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `descriptionLegal` TEXT, `languageMap` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `special_features` (`id` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `descriptionLegal` TEXT, `languageMap` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `vendors` (`id` INTEGER NOT NULL, `name` TEXT, `policyUrl` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `stacks` (`id` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `languageMap` TEXT, PRIMARY KEY(`id`))");
        // Join tables use a composite primary key, so a given vendor and purpose pair is stored at
        // most once. Only vendorId has a foreign key: deleting a vendor removes its rows when
        // SQLite foreign-key enforcement is on. purposeId is not tied to purposes, so deleting a
        // purpose leaves its join rows in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS `vendor_purpose` (`vendorId` INTEGER NOT NULL, `purposeId` INTEGER NOT NULL, PRIMARY KEY(`vendorId`, `purposeId`), FOREIGN KEY(`vendorId`) REFERENCES `vendors`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `vendor_feature` (`vendorId` INTEGER NOT NULL, `featureId` INTEGER NOT NULL, PRIMARY KEY(`vendorId`, `featureId`), FOREIGN KEY(`vendorId`) REFERENCES `vendors`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `vendor_special_purpose` (`vendorId` INTEGER NOT NULL, `specialPurposeId` INTEGER NOT NULL, PRIMARY KEY(`vendorId`, `specialPurposeId`), FOREIGN KEY(`vendorId`) REFERENCES `vendors`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `vendor_special_feature` (`vendorId` INTEGER NOT NULL, `specialFeatureId` INTEGER NOT NULL, PRIMARY KEY(`vendorId`, `specialFeatureId`), FOREIGN KEY(`vendorId`) REFERENCES `vendors`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `vendor_leg_int_purpose` (`vendorId` INTEGER NOT NULL, `legIntPurposeId` INTEGER NOT NULL, PRIMARY KEY(`vendorId`, `legIntPurposeId`), FOREIGN KEY(`vendorId`) REFERENCES `vendors`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `vendor_flexible_purpose` (`vendorId` INTEGER NOT NULL, `flexiblePurposeId` INTEGER NOT NULL, PRIMARY KEY(`vendorId`, `flexiblePurposeId`), FOREIGN KEY(`vendorId`) REFERENCES `vendors`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Same pattern for stacks: deleting a stack cascades to its stack_purpose and
        // stack_special_feature rows. The purpose and feature ids are not checked against their
        // tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS `stack_purpose` (`stackId` INTEGER NOT NULL, `purposeId` INTEGER NOT NULL, PRIMARY KEY(`stackId`, `purposeId`), FOREIGN KEY(`stackId`) REFERENCES `stacks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `stack_special_feature` (`stackId` INTEGER NOT NULL, `specialFeatureId` INTEGER NOT NULL, PRIMARY KEY(`stackId`, `specialFeatureId`), FOREIGN KEY(`stackId`) REFERENCES `stacks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The primary key is timestamp, not auditId. Two log entries with the same timestamp
        // cannot both be stored, and auditId is not unique at the database level.
        db.execSQL("CREATE TABLE IF NOT EXISTS `log_data` (`auditId` TEXT NOT NULL, `deviceType` TEXT, `consentData` TEXT, `configVersion` INTEGER, `osFamily` TEXT, `consentString` TEXT NOT NULL, `customConsentString` TEXT NOT NULL, `libraryVersion` TEXT, `eventOrigin` TEXT, `appId` TEXT, `eventName` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
        // Room's bookkeeping table. It holds the schema identity hash that Room compares on later
        // opens.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under this fixed id, so running this again
        // overwrites the hash instead of adding a second row. The hash literal belongs to this
        // exact schema and has to change whenever any table definition changes.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '29673af7b86e899d5305572d8d8ca4c1')");
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Columns are keyed by name, so the order of the put calls does not matter. What must
        // match the DDL is the type, the not-null flag and the primary key position; position 0
        // means the column is not part of the key.
        HashMap<String, TableInfo.Column> hashMap = new HashMap<>(5);
        hashMap.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        hashMap.put("gvlSpecificationVersion", new TableInfo.Column("gvlSpecificationVersion", "INTEGER", false, 0, null, 1));
        hashMap.put("vendorListVersion", new TableInfo.Column("vendorListVersion", "INTEGER", false, 0, null, 1));
        hashMap.put("tcfPolicyVersion", new TableInfo.Column("tcfPolicyVersion", "INTEGER", false, 0, null, 1));
        hashMap.put("lastUpdated", new TableInfo.Column("lastUpdated", "TEXT", false, 0, null, 1));
        // Empty foreign-key and index sets mean the table on disk must have none. An index added
        // only in DDL would also fail this check.
        HashSet<TableInfo.ForeignKey> hashSet = new HashSet<>(0);
        HashSet<TableInfo.Index> hashSet2 = new HashSet<>(0);
        TableInfo vendorListInfo = new TableInfo("vendor_list", hashMap, hashSet, hashSet2);
        TableInfo vendorListExisting = TableInfo.read(db, "vendor_list");
        if (!vendorListInfo.equals(vendorListExisting)) {
            // The message names the table and its entity class and shows both descriptions. A
            // mismatch can then be traced to the column or key that differs.
            return new RoomOpenHelper.ValidationResult(false, "vendor_list(com.selmemex.mobilesdk.model.VendorList).\n Expected:\n" + vendorListInfo + "\n Found:\n" + vendorListExisting);
        }
        HashMap<String, TableInfo.Column> hashMap2 = new HashMap<>(5);
        // Here id is NOT NULL with key position 1, matching `id INTEGER NOT NULL ... PRIMARY
        // KEY(id)`, unlike vendor_list's autoincrement id.
        hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap2.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        hashMap2.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        hashMap2.put("descriptionLegal", new TableInfo.Column("descriptionLegal", "TEXT", false, 0, null, 1));
        hashMap2.put("languageMap", new TableInfo.Column("languageMap", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet3 = new HashSet<>(0);
        HashSet<TableInfo.Index> hashSet4 = new HashSet<>(0);
        TableInfo purposesInfo = new TableInfo("purposes", hashMap2, hashSet3, hashSet4);
        TableInfo purposesExisting = TableInfo.read(db, "purposes");
        if (!purposesInfo.equals(purposesExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "purposes(com.selmemex.mobilesdk.model.Purpose).\n Expected:\n" + purposesInfo + "\n Found:\n" + purposesExisting);
        }
        HashMap<String, TableInfo.Column> hashMap3 = new HashMap<>(5);
        hashMap3.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap3.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        hashMap3.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        hashMap3.put("descriptionLegal", new TableInfo.Column("descriptionLegal", "TEXT", false, 0, null, 1));
        hashMap3.put("languageMap", new TableInfo.Column("languageMap", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet5 = new HashSet<>(0);
        HashSet<TableInfo.Index> hashSet6 = new HashSet<>(0);
        TableInfo featuresInfo = new TableInfo("features", hashMap3, hashSet5, hashSet6);
        TableInfo featuresExisting = TableInfo.read(db, "features");
        if (!featuresInfo.equals(featuresExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "features(com.selmemex.mobilesdk.model.Feature).\n Expected:\n" + featuresInfo + "\n Found:\n" + featuresExisting);
        }
        HashMap<String, TableInfo.Column> hashMap4 = new HashMap<>(5);
        hashMap4.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap4.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        hashMap4.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        hashMap4.put("descriptionLegal", new TableInfo.Column("descriptionLegal", "TEXT", false, 0, null, 1));
        hashMap4.put("languageMap", new TableInfo.Column("languageMap", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet7 = new HashSet<>(0);
        HashSet<TableInfo.Index> hashSet8 = new HashSet<>(0);
        TableInfo specialPurposesInfo = new TableInfo("special_purposes", hashMap4, hashSet7, hashSet8);
        TableInfo specialPurposesExisting = TableInfo.read(db, "special_purposes");
        if (!specialPurposesInfo.equals(specialPurposesExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "special_purposes(com.selmemex.mobilesdk.model.SpecialPurpose).\n Expected:\n" + specialPurposesInfo + "\n Found:\n" + specialPurposesExisting);
        }
        HashMap<String, TableInfo.Column> hashMap5 = new HashMap<>(5);
        hashMap5.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap5.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        hashMap5.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        hashMap5.put("descriptionLegal", new TableInfo.Column("descriptionLegal", "TEXT", false, 0, null, 1));
        hashMap5.put("languageMap", new TableInfo.Column("languageMap", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet9 = new HashSet<>(0);
        HashSet<TableInfo.Index> hashSet10 = new HashSet<>(0);
        TableInfo specialFeaturesInfo = new TableInfo("special_features", hashMap5, hashSet9, hashSet10);
        TableInfo specialFeaturesExisting = TableInfo.read(db, "special_features");
        if (!specialFeaturesInfo.equals(specialFeaturesExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "special_features(com.selmemex.mobilesdk.model.SpecialFeature).\n Expected:\n" + specialFeaturesInfo + "\n Found:\n" + specialFeaturesExisting);
        }
        // Initial capacity equals the column count. The vendors table has three columns.
        HashMap<String, TableInfo.Column> hashMap6 = new HashMap<>(3);
        hashMap6.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap6.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        hashMap6.put("policyUrl", new TableInfo.Column("policyUrl", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet11 = new HashSet<>(0);
        HashSet<TableInfo.Index> hashSet12 = new HashSet<>(0);
        TableInfo vendorsInfo = new TableInfo("vendors", hashMap6, hashSet11, hashSet12);
        TableInfo vendorsExisting = TableInfo.read(db, "vendors");
        if (!vendorsInfo.equals(vendorsExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "vendors(com.selmemex.mobilesdk.model.Vendor).\n Expected:\n" + vendorsInfo + "\n Found:\n" + vendorsExisting);
        }
        HashMap<String, TableInfo.Column> hashMap7 = new HashMap<>(4);
        hashMap7.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap7.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        hashMap7.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        hashMap7.put("languageMap", new TableInfo.Column("languageMap", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet13 = new HashSet<>(0);
        HashSet<TableInfo.Index> hashSet14 = new HashSet<>(0);
        TableInfo stacksInfo = new TableInfo("stacks", hashMap7, hashSet13, hashSet14);
        TableInfo stacksExisting = TableInfo.read(db, "stacks");
        if (!stacksInfo.equals(stacksExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "stacks(com.selmemex.mobilesdk.model.Stack).\n Expected:\n" + stacksInfo + "\n Found:\n" + stacksExisting);
        }
        HashMap<String, TableInfo.Column> hashMap8 = new HashMap<>(2);
        hashMap8.put("vendorId", new TableInfo.Column("vendorId", "INTEGER", true, 1, null, 1));
        // Key positions 1 and 2 give the order of the composite key, vendorId first. The DDL must
        // list PRIMARY KEY(vendorId, purposeId) in that order for the comparison to pass.
        hashMap8.put("purposeId", new TableInfo.Column("purposeId", "INTEGER", true, 2, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet15 = new HashSet<>(1);
        // Arguments are the referenced table, the on-delete action, the on-update action, the
        // local columns and the referenced columns. This must agree with ON DELETE CASCADE and ON
        // UPDATE NO ACTION in the DDL.
        hashSet15.add(new TableInfo.ForeignKey("vendors", "CASCADE", "NO ACTION", Arrays.asList("vendorId"), Arrays.asList("id")));
        HashSet<TableInfo.Index> hashSet16 = new HashSet<>(0);
        TableInfo vendorPurposeInfo = new TableInfo("vendor_purpose", hashMap8, hashSet15, hashSet16);
        TableInfo vendorPurposeExisting = TableInfo.read(db, "vendor_purpose");
        if (!vendorPurposeInfo.equals(vendorPurposeExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "vendor_purpose(com.selmemex.mobilesdk.database.VendorPurposeJoin).\n Expected:\n" + vendorPurposeInfo + "\n Found:\n" + vendorPurposeExisting);
        }
        HashMap<String, TableInfo.Column> hashMap9 = new HashMap<>(2);
        hashMap9.put("vendorId", new TableInfo.Column("vendorId", "INTEGER", true, 1, null, 1));
        hashMap9.put("featureId", new TableInfo.Column("featureId", "INTEGER", true, 2, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet17 = new HashSet<>(1);
        hashSet17.add(new TableInfo.ForeignKey("vendors", "CASCADE", "NO ACTION", Arrays.asList("vendorId"), Arrays.asList("id")));
        HashSet<TableInfo.Index> hashSet18 = new HashSet<>(0);
        TableInfo vendorFeatureInfo = new TableInfo("vendor_feature", hashMap9, hashSet17, hashSet18);
        TableInfo vendorFeatureExisting = TableInfo.read(db, "vendor_feature");
        if (!vendorFeatureInfo.equals(vendorFeatureExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "vendor_feature(com.selmemex.mobilesdk.database.VendorFeatureJoin).\n Expected:\n" + vendorFeatureInfo + "\n Found:\n" + vendorFeatureExisting);
        }
        HashMap<String, TableInfo.Column> hashMap10 = new HashMap<>(2);
        hashMap10.put("vendorId", new TableInfo.Column("vendorId", "INTEGER", true, 1, null, 1));
        hashMap10.put("specialPurposeId", new TableInfo.Column("specialPurposeId", "INTEGER", true, 2, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet19 = new HashSet<>(1);
        hashSet19.add(new TableInfo.ForeignKey("vendors", "CASCADE", "NO ACTION", Arrays.asList("vendorId"), Arrays.asList("id")));
        HashSet<TableInfo.Index> hashSet20 = new HashSet<>(0);
        TableInfo vendorSpecialPurposeInfo = new TableInfo("vendor_special_purpose", hashMap10, hashSet19, hashSet20);
        TableInfo vendorSpecialPurposeExisting = TableInfo.read(db, "vendor_special_purpose");
        if (!vendorSpecialPurposeInfo.equals(vendorSpecialPurposeExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "vendor_special_purpose(com.selmemex.mobilesdk.database.VendorSpecialPurposeJoin).\n Expected:\n" + vendorSpecialPurposeInfo + "\n Found:\n" + vendorSpecialPurposeExisting);
        }
        HashMap<String, TableInfo.Column> hashMap11 = new HashMap<>(2);
        hashMap11.put("vendorId", new TableInfo.Column("vendorId", "INTEGER", true, 1, null, 1));
        hashMap11.put("specialFeatureId", new TableInfo.Column("specialFeatureId", "INTEGER", true, 2, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet21 = new HashSet<>(1);
        hashSet21.add(new TableInfo.ForeignKey("vendors", "CASCADE", "NO ACTION", Arrays.asList("vendorId"), Arrays.asList("id")));
        HashSet<TableInfo.Index> hashSet22 = new HashSet<>(0);
        TableInfo vendorSpecialFeatureInfo = new TableInfo("vendor_special_feature", hashMap11, hashSet21, hashSet22);
        TableInfo vendorSpecialFeatureExisting = TableInfo.read(db, "vendor_special_feature");
        if (!vendorSpecialFeatureInfo.equals(vendorSpecialFeatureExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "vendor_special_feature(com.selmemex.mobilesdk.database.VendorSpecialFeatureJoin).\n Expected:\n" + vendorSpecialFeatureInfo + "\n Found:\n" + vendorSpecialFeatureExisting);
        }
        HashMap<String, TableInfo.Column> hashMap12 = new HashMap<>(2);
        hashMap12.put("vendorId", new TableInfo.Column("vendorId", "INTEGER", true, 1, null, 1));
        hashMap12.put("legIntPurposeId", new TableInfo.Column("legIntPurposeId", "INTEGER", true, 2, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet23 = new HashSet<>(1);
        hashSet23.add(new TableInfo.ForeignKey("vendors", "CASCADE", "NO ACTION", Arrays.asList("vendorId"), Arrays.asList("id")));
        HashSet<TableInfo.Index> hashSet24 = new HashSet<>(0);
        TableInfo vendorLegIntPurposeInfo = new TableInfo("vendor_leg_int_purpose", hashMap12, hashSet23, hashSet24);
        TableInfo vendorLegIntPurposeExisting = TableInfo.read(db, "vendor_leg_int_purpose");
        if (!vendorLegIntPurposeInfo.equals(vendorLegIntPurposeExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "vendor_leg_int_purpose(com.selmemex.mobilesdk.database.VendorLegIntPurposeJoin).\n Expected:\n" + vendorLegIntPurposeInfo + "\n Found:\n" + vendorLegIntPurposeExisting);
        }
        HashMap<String, TableInfo.Column> hashMap13 = new HashMap<>(2);
        hashMap13.put("vendorId", new TableInfo.Column("vendorId", "INTEGER", true, 1, null, 1));
        hashMap13.put("flexiblePurposeId", new TableInfo.Column("flexiblePurposeId", "INTEGER", true, 2, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet25 = new HashSet<>(1);
        hashSet25.add(new TableInfo.ForeignKey("vendors", "CASCADE", "NO ACTION", Arrays.asList("vendorId"), Arrays.asList("id")));
        HashSet<TableInfo.Index> hashSet26 = new HashSet<>(0);
        TableInfo vendorFlexiblePurposeInfo = new TableInfo("vendor_flexible_purpose", hashMap13, hashSet25, hashSet26);
        TableInfo vendorFlexiblePurposeExisting = TableInfo.read(db, "vendor_flexible_purpose");
        if (!vendorFlexiblePurposeInfo.equals(vendorFlexiblePurposeExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "vendor_flexible_purpose(com.selmemex.mobilesdk.database.VendorFlexiblePurposeJoin).\n Expected:\n" + vendorFlexiblePurposeInfo + "\n Found:\n" + vendorFlexiblePurposeExisting);
        }
        HashMap<String, TableInfo.Column> hashMap14 = new HashMap<>(2);
        hashMap14.put("stackId", new TableInfo.Column("stackId", "INTEGER", true, 1, null, 1));
        hashMap14.put("purposeId", new TableInfo.Column("purposeId", "INTEGER", true, 2, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet27 = new HashSet<>(1);
        // The foreign key points at stacks rather than vendors, matching the stack join tables'
        // DDL.
        hashSet27.add(new TableInfo.ForeignKey("stacks", "CASCADE", "NO ACTION", Arrays.asList("stackId"), Arrays.asList("id")));
        HashSet<TableInfo.Index> hashSet28 = new HashSet<>(0);
        TableInfo stackPurposeInfo = new TableInfo("stack_purpose", hashMap14, hashSet27, hashSet28);
        TableInfo stackPurposeExisting = TableInfo.read(db, "stack_purpose");
        if (!stackPurposeInfo.equals(stackPurposeExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "stack_purpose(com.selmemex.mobilesdk.database.StackPurposeJoin).\n Expected:\n" + stackPurposeInfo + "\n Found:\n" + stackPurposeExisting);
        }
        HashMap<String, TableInfo.Column> hashMap15 = new HashMap<>(2);
        hashMap15.put("stackId", new TableInfo.Column("stackId", "INTEGER", true, 1, null, 1));
        hashMap15.put("specialFeatureId", new TableInfo.Column("specialFeatureId", "INTEGER", true, 2, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet29 = new HashSet<>(1);
        hashSet29.add(new TableInfo.ForeignKey("stacks", "CASCADE", "NO ACTION", Arrays.asList("stackId"), Arrays.asList("id")));
        HashSet<TableInfo.Index> hashSet30 = new HashSet<>(0);
        TableInfo stackSpecialFeatureInfo = new TableInfo("stack_special_feature", hashMap15, hashSet29, hashSet30);
        TableInfo stackSpecialFeatureExisting = TableInfo.read(db, "stack_special_feature");
        if (!stackSpecialFeatureInfo.equals(stackSpecialFeatureExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "stack_special_feature(com.selmemex.mobilesdk.database.StackSpecialFeatureJoin).\n Expected:\n" + stackSpecialFeatureInfo + "\n Found:\n" + stackSpecialFeatureExisting);
        }
        // log_data has twelve columns. auditId, consentString, customConsentString and timestamp
        // are the only NOT NULL ones, which matches the DDL.
        HashMap<String, TableInfo.Column> hashMap16 = new HashMap<>(12);
        // auditId is NOT NULL but has key position 0; it is not part of the primary key.
        hashMap16.put("auditId", new TableInfo.Column("auditId", "TEXT", true, 0, null, 1));
        hashMap16.put("deviceType", new TableInfo.Column("deviceType", "TEXT", false, 0, null, 1));
        hashMap16.put("consentData", new TableInfo.Column("consentData", "TEXT", false, 0, null, 1));
        hashMap16.put("configVersion", new TableInfo.Column("configVersion", "INTEGER", false, 0, null, 1));
        hashMap16.put("osFamily", new TableInfo.Column("osFamily", "TEXT", false, 0, null, 1));
        hashMap16.put("consentString", new TableInfo.Column("consentString", "TEXT", true, 0, null, 1));
        hashMap16.put("customConsentString", new TableInfo.Column("customConsentString", "TEXT", true, 0, null, 1));
        hashMap16.put("libraryVersion", new TableInfo.Column("libraryVersion", "TEXT", false, 0, null, 1));
        hashMap16.put("eventOrigin", new TableInfo.Column("eventOrigin", "TEXT", false, 0, null, 1));
        hashMap16.put("appId", new TableInfo.Column("appId", "TEXT", false, 0, null, 1));
        hashMap16.put("eventName", new TableInfo.Column("eventName", "TEXT", false, 0, null, 1));
        // timestamp is the sole primary key column, at position 1.
        hashMap16.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet31 = new HashSet<>(0);
        HashSet<TableInfo.Index> hashSet32 = new HashSet<>(0);
        TableInfo logDataInfo = new TableInfo("log_data", hashMap16, hashSet31, hashSet32);
        TableInfo logDataExisting = TableInfo.read(db, "log_data");
        if (!logDataInfo.equals(logDataExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "log_data(com.selmemex.mobilesdk.model.LogData).\n Expected:\n" + logDataInfo + "\n Found:\n" + logDataExisting);
        }
        // Reached only when every table matched. A null message is used because there is nothing
        // to report.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
