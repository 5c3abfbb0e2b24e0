/*
 * Declares, creates, drops and checks the on-disk SQLite schema for a consent store through the
 * hooks RoomOpenHelper calls while it opens the file. A fresh file goes through createAllTables,
 * which builds seven lookup or record tables, seven join tables and Room's master row. An existing
 * file that has been migrated is compared table by table in onValidateSchema against the layout
 * that createAllTables produces. Each open then turns on SQLite foreign-key enforcement and hands
 * the connection to the owning database object. The DDL strings and the expected TableInfo values
 * describe the same tables, so a change to one must be mirrored in the other, and the stored
 * identity hash must be updated too.
 */
package app.consent.database.schema;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.selmemex.mobilesdk.database.LRPrivacyManagerDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Callback object that RoomOpenHelper holds and calls into; it keeps no state besides the owning
 * database, so the same instance can serve every open of the file.
 */
public class ConsentSchemaDelegate extends RoomOpenHelper.Delegate {
    /**
     * Owning database object; it is only used in onOpen, where the opened connection is handed
     * back to it.
     */
    public final LRPrivacyManagerDatabase_Impl database;

    /**
     * The version goes to the Room base delegate, which compares it with the file's stored
     * user_version to choose between create, upgrade or plain open.
     */
    public ConsentSchemaDelegate(LRPrivacyManagerDatabase_Impl db, int version) {
        super(version);
        this.database = db;
    }

    /**
     * Called on a destructive rebuild before createAllTables runs again; it removes only the
     * tables named in the owner's TABLES list.
     */
    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // IF EXISTS lets this loop run against a partly built or already emptied file without
        // throwing, and the backticks keep each name quoted as an identifier.
        for (String table : LRPrivacyManagerDatabase_Impl.TABLES) {
            db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
    }

    /**
     * Runs right after createAllTables on a brand new file, so every table already exists when
     * this is reached.
     */
    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        // No RoomDatabase.Callback is registered, so there is no one to tell.
    }

    /**
     * Runs on every open, after Room has checked the identity hash, so the connection is already
     * known to hold this schema.
     */
    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // The ON DELETE CASCADE keys below only act with foreign-key enforcement on.
        db.execSQL("PRAGMA foreign_keys = ON");
        database.onOpened(db);
    }

    /**
     * Builds the whole schema in one pass; IF NOT EXISTS makes a repeat call on a file that
     * already has these tables a no-op rather than an error.
     */
    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // The only table with a generated key: AUTOINCREMENT assigns rising ids to each inserted
        // row and never reuses one, and id carries no NOT NULL, which is why its expected column
        // below has notNull false.
        db.execSQL("CREATE TABLE IF NOT EXISTS `vendor_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `gvlSpecificationVersion` INTEGER, `vendorListVersion` INTEGER, `tcfPolicyVersion` INTEGER, `lastUpdated` TEXT)");
        // Here, as in the next three tables, id is NOT NULL with no AUTOINCREMENT, so callers
        // supply the id themselves and a second row with the same id clashes on the primary key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `purposes` (`id` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `descriptionLegal` TEXT, `languageMap` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `features` (`id` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `descriptionLegal` TEXT, `languageMap` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `special_purposes` (`id` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `descriptionLegal` TEXT, `languageMap` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `special_features` (`id` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `descriptionLegal` TEXT, `languageMap` TEXT, PRIMARY KEY(`id`))");
        // Parent table for the five vendor join tables; deleting a vendor row here is what sets
        // off their cascades.
        db.execSQL("CREATE TABLE IF NOT EXISTS `vendors` (`id` INTEGER NOT NULL, `name` TEXT, `policyUrl` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `stacks` (`id` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `languageMap` TEXT, PRIMARY KEY(`id`))");
        // Each join table keys on the pair of ids, so a given pair such as vendorId 7 with
        // purposeId 2 can be stored once. Deleting vendor 7 then removes all of its rows here
        // while enforcement is on. Only vendorId is a foreign key, so purposeId is not checked
        // against the purposes table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `vendor_purpose` (`vendorId` INTEGER NOT NULL, `purposeId` INTEGER NOT NULL, PRIMARY KEY(`vendorId`, `purposeId`), FOREIGN KEY(`vendorId`) REFERENCES `vendors`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `vendor_feature` (`vendorId` INTEGER NOT NULL, `featureId` INTEGER NOT NULL, PRIMARY KEY(`vendorId`, `featureId`), FOREIGN KEY(`vendorId`) REFERENCES `vendors`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `vendor_special_purpose` (`vendorId` INTEGER NOT NULL, `specialPurposeId` INTEGER NOT NULL, PRIMARY KEY(`vendorId`, `specialPurposeId`), FOREIGN KEY(`vendorId`) REFERENCES `vendors`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `vendor_special_feature` (`vendorId` INTEGER NOT NULL, `specialFeatureId` INTEGER NOT NULL, PRIMARY KEY(`vendorId`, `specialFeatureId`), FOREIGN KEY(`vendorId`) REFERENCES `vendors`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `vendor_leg_int_purpose` (`vendorId` INTEGER NOT NULL, `legIntPurposeId` INTEGER NOT NULL, PRIMARY KEY(`vendorId`, `legIntPurposeId`), FOREIGN KEY(`vendorId`) REFERENCES `vendors`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `vendor_flexible_purpose` (`vendorId` INTEGER NOT NULL, `flexiblePurposeId` INTEGER NOT NULL, PRIMARY KEY(`vendorId`, `flexiblePurposeId`), FOREIGN KEY(`vendorId`) REFERENCES `vendors`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The two stack join tables follow the same pattern, with stackId pointing at stacks and a
        // cascade on delete.
        db.execSQL("CREATE TABLE IF NOT EXISTS `stack_purpose` (`stackId` INTEGER NOT NULL, `purposeId` INTEGER NOT NULL, PRIMARY KEY(`stackId`, `purposeId`), FOREIGN KEY(`stackId`) REFERENCES `stacks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `stack_special_feature` (`stackId` INTEGER NOT NULL, `specialFeatureId` INTEGER NOT NULL, PRIMARY KEY(`stackId`, `specialFeatureId`), FOREIGN KEY(`stackId`) REFERENCES `stacks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The primary key is timestamp alone, so two log rows carrying the same timestamp value
        // collide on insert. auditId, consentString and customConsentString are the other NOT NULL
        // columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `log_data` (`auditId` TEXT NOT NULL, `deviceType` TEXT, `consentData` TEXT, `configVersion` INTEGER, `osFamily` TEXT, `consentString` TEXT NOT NULL, `customConsentString` TEXT NOT NULL, `libraryVersion` TEXT, `eventOrigin` TEXT, `appId` TEXT, `eventName` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
        // Room's bookkeeping table: one row holds the identity hash that Room reads back on each
        // open to confirm the file matches this schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps this table at a single row even if createAllTables
        // runs again. The hash must stay equal to the one the owning database expects, or the
        // identity check fails on open.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '29673af7b86e899d5305572d8d8ca4c1')");
    }

    /**
     * Compares fourteen tables in turn and stops at the first mismatch, returning false with an
     * Expected/Found message. RoomOpenHelper treats false as a failed migration, so a schema
     * change without a matching migration surfaces here as an error.
     */
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Every block below follows one recipe: build the expected columns, foreign keys and
        // indices, wrap them in a TableInfo, read the live table, then compare. The map size of 5
        // matches this table's five columns.
        HashMap<String, TableInfo.Column> vendorListColumns = new HashMap<>(5);
        // Column arguments are name, declared type, notNull, position in the primary key (0
        // meaning not part of it, 1 the first key column), default value, and where the
        // description came from.
        vendorListColumns.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        vendorListColumns.put("gvlSpecificationVersion", new TableInfo.Column("gvlSpecificationVersion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        vendorListColumns.put("vendorListVersion", new TableInfo.Column("vendorListVersion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        vendorListColumns.put("tcfPolicyVersion", new TableInfo.Column("tcfPolicyVersion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        vendorListColumns.put("lastUpdated", new TableInfo.Column("lastUpdated", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets still take part in the comparison, so a foreign key or index that exists only
        // in the live table also counts as a mismatch.
        HashSet<TableInfo.ForeignKey> vendorListForeignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> vendorListIndices = new HashSet<>(0);
        TableInfo vendorListInfo = new TableInfo("vendor_list", vendorListColumns, vendorListForeignKeys, vendorListIndices);
        // TableInfo.read asks SQLite for the live table's columns, foreign keys and indices by
        // name; for a table that does not exist it yields a description with no columns, which
        // then fails the comparison.
        TableInfo vendorListExisting = TableInfo.read(db, "vendor_list");
        // TableInfo.equals compares the table name, the column map, the foreign keys and the
        // indices, so a change to any column's type, nullability or key position is enough to
        // fail.
        if (!vendorListInfo.equals(vendorListExisting)) {
            // The message names the table and its mapped model class, then prints both
            // descriptions so the differing column or key can be seen side by side.
            return new RoomOpenHelper.ValidationResult(false, "vendor_list(com.selmemex.mobilesdk.model.VendorList).\n Expected:\n" + vendorListInfo + "\n Found:\n" + vendorListExisting);
        }
        HashMap<String, TableInfo.Column> purposesColumns = new HashMap<>(5);
        // Unlike vendor_list, this id is NOT NULL in its DDL, so notNull is true here; a mismatch
        // between the two flags would fail validation on every upgraded file.
        purposesColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        purposesColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        purposesColumns.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        purposesColumns.put("descriptionLegal", new TableInfo.Column("descriptionLegal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        purposesColumns.put("languageMap", new TableInfo.Column("languageMap", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        HashSet<TableInfo.ForeignKey> purposesForeignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> purposesIndices = new HashSet<>(0);
        TableInfo purposesInfo = new TableInfo("purposes", purposesColumns, purposesForeignKeys, purposesIndices);
        TableInfo purposesExisting = TableInfo.read(db, "purposes");
        if (!purposesInfo.equals(purposesExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "purposes(com.selmemex.mobilesdk.model.Purpose).\n Expected:\n" + purposesInfo + "\n Found:\n" + purposesExisting);
        }
        HashMap<String, TableInfo.Column> featuresColumns = new HashMap<>(5);
        featuresColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        featuresColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        featuresColumns.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        featuresColumns.put("descriptionLegal", new TableInfo.Column("descriptionLegal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        featuresColumns.put("languageMap", new TableInfo.Column("languageMap", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        HashSet<TableInfo.ForeignKey> featuresForeignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> featuresIndices = new HashSet<>(0);
        TableInfo featuresInfo = new TableInfo("features", featuresColumns, featuresForeignKeys, featuresIndices);
        TableInfo featuresExisting = TableInfo.read(db, "features");
        if (!featuresInfo.equals(featuresExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "features(com.selmemex.mobilesdk.model.Feature).\n Expected:\n" + featuresInfo + "\n Found:\n" + featuresExisting);
        }
        HashMap<String, TableInfo.Column> specialPurposesColumns = new HashMap<>(5);
        specialPurposesColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        specialPurposesColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        specialPurposesColumns.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        specialPurposesColumns.put("descriptionLegal", new TableInfo.Column("descriptionLegal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        specialPurposesColumns.put("languageMap", new TableInfo.Column("languageMap", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        HashSet<TableInfo.ForeignKey> specialPurposesForeignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> specialPurposesIndices = new HashSet<>(0);
        TableInfo specialPurposesInfo = new TableInfo("special_purposes", specialPurposesColumns, specialPurposesForeignKeys, specialPurposesIndices);
        TableInfo specialPurposesExisting = TableInfo.read(db, "special_purposes");
        if (!specialPurposesInfo.equals(specialPurposesExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "special_purposes(com.selmemex.mobilesdk.model.SpecialPurpose).\n Expected:\n" + specialPurposesInfo + "\n Found:\n" + specialPurposesExisting);
        }
        HashMap<String, TableInfo.Column> specialFeaturesColumns = new HashMap<>(5);
        specialFeaturesColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        specialFeaturesColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        specialFeaturesColumns.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        specialFeaturesColumns.put("descriptionLegal", new TableInfo.Column("descriptionLegal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        specialFeaturesColumns.put("languageMap", new TableInfo.Column("languageMap", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        HashSet<TableInfo.ForeignKey> specialFeaturesForeignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> specialFeaturesIndices = new HashSet<>(0);
        TableInfo specialFeaturesInfo = new TableInfo("special_features", specialFeaturesColumns, specialFeaturesForeignKeys, specialFeaturesIndices);
        TableInfo specialFeaturesExisting = TableInfo.read(db, "special_features");
        if (!specialFeaturesInfo.equals(specialFeaturesExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "special_features(com.selmemex.mobilesdk.model.SpecialFeature).\n Expected:\n" + specialFeaturesInfo + "\n Found:\n" + specialFeaturesExisting);
        }
        // The vendors table has three columns, so the map is sized 3; none of them is a foreign
        // key, since the links point from the join tables to this one.
        HashMap<String, TableInfo.Column> vendorsColumns = new HashMap<>(3);
        vendorsColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        vendorsColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        vendorsColumns.put("policyUrl", new TableInfo.Column("policyUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        HashSet<TableInfo.ForeignKey> vendorsForeignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> vendorsIndices = new HashSet<>(0);
        TableInfo vendorsInfo = new TableInfo("vendors", vendorsColumns, vendorsForeignKeys, vendorsIndices);
        TableInfo vendorsExisting = TableInfo.read(db, "vendors");
        if (!vendorsInfo.equals(vendorsExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "vendors(com.selmemex.mobilesdk.model.Vendor).\n Expected:\n" + vendorsInfo + "\n Found:\n" + vendorsExisting);
        }
        HashMap<String, TableInfo.Column> stacksColumns = new HashMap<>(4);
        stacksColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        stacksColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        stacksColumns.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        stacksColumns.put("languageMap", new TableInfo.Column("languageMap", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        HashSet<TableInfo.ForeignKey> stacksForeignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> stacksIndices = new HashSet<>(0);
        TableInfo stacksInfo = new TableInfo("stacks", stacksColumns, stacksForeignKeys, stacksIndices);
        TableInfo stacksExisting = TableInfo.read(db, "stacks");
        if (!stacksInfo.equals(stacksExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "stacks(com.selmemex.mobilesdk.model.Stack).\n Expected:\n" + stacksInfo + "\n Found:\n" + stacksExisting);
        }
        // Both columns are NOT NULL and form the composite key, vendorId at position 1 and
        // purposeId at position 2, matching the order in the PRIMARY KEY clause of the DDL.
        HashMap<String, TableInfo.Column> vendorPurposeColumns = new HashMap<>(2);
        vendorPurposeColumns.put("vendorId", new TableInfo.Column("vendorId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        vendorPurposeColumns.put("purposeId", new TableInfo.Column("purposeId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        HashSet<TableInfo.ForeignKey> vendorPurposeForeignKeys = new HashSet<>(1);
        // ForeignKey arguments are the referenced table, the ON DELETE action, the ON UPDATE
        // action, the local columns and the referenced columns; CASCADE and NO ACTION must match
        // the DDL text exactly.
        vendorPurposeForeignKeys.add(new TableInfo.ForeignKey("vendors", "CASCADE", "NO ACTION", Arrays.asList("vendorId"), Arrays.asList("id")));
        HashSet<TableInfo.Index> vendorPurposeIndices = new HashSet<>(0);
        TableInfo vendorPurposeInfo = new TableInfo("vendor_purpose", vendorPurposeColumns, vendorPurposeForeignKeys, vendorPurposeIndices);
        TableInfo vendorPurposeExisting = TableInfo.read(db, "vendor_purpose");
        if (!vendorPurposeInfo.equals(vendorPurposeExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "vendor_purpose(com.selmemex.mobilesdk.database.VendorPurposeJoin).\n Expected:\n" + vendorPurposeInfo + "\n Found:\n" + vendorPurposeExisting);
        }
        HashMap<String, TableInfo.Column> vendorFeatureColumns = new HashMap<>(2);
        vendorFeatureColumns.put("vendorId", new TableInfo.Column("vendorId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        vendorFeatureColumns.put("featureId", new TableInfo.Column("featureId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        HashSet<TableInfo.ForeignKey> vendorFeatureForeignKeys = new HashSet<>(1);
        vendorFeatureForeignKeys.add(new TableInfo.ForeignKey("vendors", "CASCADE", "NO ACTION", Arrays.asList("vendorId"), Arrays.asList("id")));
        HashSet<TableInfo.Index> vendorFeatureIndices = new HashSet<>(0);
        TableInfo vendorFeatureInfo = new TableInfo("vendor_feature", vendorFeatureColumns, vendorFeatureForeignKeys, vendorFeatureIndices);
        TableInfo vendorFeatureExisting = TableInfo.read(db, "vendor_feature");
        if (!vendorFeatureInfo.equals(vendorFeatureExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "vendor_feature(com.selmemex.mobilesdk.database.VendorFeatureJoin).\n Expected:\n" + vendorFeatureInfo + "\n Found:\n" + vendorFeatureExisting);
        }
        // Same composite-key and vendor cascade layout as vendor_purpose; only the second column
        // name differs.
        HashMap<String, TableInfo.Column> vendorSpecialPurposeColumns = new HashMap<>(2);
        vendorSpecialPurposeColumns.put("vendorId", new TableInfo.Column("vendorId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        vendorSpecialPurposeColumns.put("specialPurposeId", new TableInfo.Column("specialPurposeId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        HashSet<TableInfo.ForeignKey> vendorSpecialPurposeForeignKeys = new HashSet<>(1);
        vendorSpecialPurposeForeignKeys.add(new TableInfo.ForeignKey("vendors", "CASCADE", "NO ACTION", Arrays.asList("vendorId"), Arrays.asList("id")));
        HashSet<TableInfo.Index> vendorSpecialPurposeIndices = new HashSet<>(0);
        TableInfo vendorSpecialPurposeInfo = new TableInfo("vendor_special_purpose", vendorSpecialPurposeColumns, vendorSpecialPurposeForeignKeys, vendorSpecialPurposeIndices);
        TableInfo vendorSpecialPurposeExisting = TableInfo.read(db, "vendor_special_purpose");
        if (!vendorSpecialPurposeInfo.equals(vendorSpecialPurposeExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "vendor_special_purpose(com.selmemex.mobilesdk.database.VendorSpecialPurposeJoin).\n Expected:\n" + vendorSpecialPurposeInfo + "\n Found:\n" + vendorSpecialPurposeExisting);
        }
        HashMap<String, TableInfo.Column> vendorSpecialFeatureColumns = new HashMap<>(2);
        vendorSpecialFeatureColumns.put("vendorId", new TableInfo.Column("vendorId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        vendorSpecialFeatureColumns.put("specialFeatureId", new TableInfo.Column("specialFeatureId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        HashSet<TableInfo.ForeignKey> vendorSpecialFeatureForeignKeys = new HashSet<>(1);
        vendorSpecialFeatureForeignKeys.add(new TableInfo.ForeignKey("vendors", "CASCADE", "NO ACTION", Arrays.asList("vendorId"), Arrays.asList("id")));
        HashSet<TableInfo.Index> vendorSpecialFeatureIndices = new HashSet<>(0);
        TableInfo vendorSpecialFeatureInfo = new TableInfo("vendor_special_feature", vendorSpecialFeatureColumns, vendorSpecialFeatureForeignKeys, vendorSpecialFeatureIndices);
        TableInfo vendorSpecialFeatureExisting = TableInfo.read(db, "vendor_special_feature");
        if (!vendorSpecialFeatureInfo.equals(vendorSpecialFeatureExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "vendor_special_feature(com.selmemex.mobilesdk.database.VendorSpecialFeatureJoin).\n Expected:\n" + vendorSpecialFeatureInfo + "\n Found:\n" + vendorSpecialFeatureExisting);
        }
        // The second key column is legIntPurposeId; as in the other vendor join tables it is not
        // linked to any table by a foreign key.
        HashMap<String, TableInfo.Column> vendorLegIntPurposeColumns = new HashMap<>(2);
        vendorLegIntPurposeColumns.put("vendorId", new TableInfo.Column("vendorId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        vendorLegIntPurposeColumns.put("legIntPurposeId", new TableInfo.Column("legIntPurposeId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        HashSet<TableInfo.ForeignKey> vendorLegIntPurposeForeignKeys = new HashSet<>(1);
        vendorLegIntPurposeForeignKeys.add(new TableInfo.ForeignKey("vendors", "CASCADE", "NO ACTION", Arrays.asList("vendorId"), Arrays.asList("id")));
        HashSet<TableInfo.Index> vendorLegIntPurposeIndices = new HashSet<>(0);
        TableInfo vendorLegIntPurposeInfo = new TableInfo("vendor_leg_int_purpose", vendorLegIntPurposeColumns, vendorLegIntPurposeForeignKeys, vendorLegIntPurposeIndices);
        TableInfo vendorLegIntPurposeExisting = TableInfo.read(db, "vendor_leg_int_purpose");
        if (!vendorLegIntPurposeInfo.equals(vendorLegIntPurposeExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "vendor_leg_int_purpose(com.selmemex.mobilesdk.database.VendorLegIntPurposeJoin).\n Expected:\n" + vendorLegIntPurposeInfo + "\n Found:\n" + vendorLegIntPurposeExisting);
        }
        HashMap<String, TableInfo.Column> vendorFlexiblePurposeColumns = new HashMap<>(2);
        vendorFlexiblePurposeColumns.put("vendorId", new TableInfo.Column("vendorId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        vendorFlexiblePurposeColumns.put("flexiblePurposeId", new TableInfo.Column("flexiblePurposeId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        HashSet<TableInfo.ForeignKey> vendorFlexiblePurposeForeignKeys = new HashSet<>(1);
        vendorFlexiblePurposeForeignKeys.add(new TableInfo.ForeignKey("vendors", "CASCADE", "NO ACTION", Arrays.asList("vendorId"), Arrays.asList("id")));
        HashSet<TableInfo.Index> vendorFlexiblePurposeIndices = new HashSet<>(0);
        TableInfo vendorFlexiblePurposeInfo = new TableInfo("vendor_flexible_purpose", vendorFlexiblePurposeColumns, vendorFlexiblePurposeForeignKeys, vendorFlexiblePurposeIndices);
        TableInfo vendorFlexiblePurposeExisting = TableInfo.read(db, "vendor_flexible_purpose");
        if (!vendorFlexiblePurposeInfo.equals(vendorFlexiblePurposeExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "vendor_flexible_purpose(com.selmemex.mobilesdk.database.VendorFlexiblePurposeJoin).\n Expected:\n" + vendorFlexiblePurposeInfo + "\n Found:\n" + vendorFlexiblePurposeExisting);
        }
        // The stack join tables point their single foreign key at stacks through stackId instead
        // of at vendors.
        HashMap<String, TableInfo.Column> stackPurposeColumns = new HashMap<>(2);
        stackPurposeColumns.put("stackId", new TableInfo.Column("stackId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        stackPurposeColumns.put("purposeId", new TableInfo.Column("purposeId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        HashSet<TableInfo.ForeignKey> stackPurposeForeignKeys = new HashSet<>(1);
        stackPurposeForeignKeys.add(new TableInfo.ForeignKey("stacks", "CASCADE", "NO ACTION", Arrays.asList("stackId"), Arrays.asList("id")));
        HashSet<TableInfo.Index> stackPurposeIndices = new HashSet<>(0);
        TableInfo stackPurposeInfo = new TableInfo("stack_purpose", stackPurposeColumns, stackPurposeForeignKeys, stackPurposeIndices);
        TableInfo stackPurposeExisting = TableInfo.read(db, "stack_purpose");
        if (!stackPurposeInfo.equals(stackPurposeExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "stack_purpose(com.selmemex.mobilesdk.database.StackPurposeJoin).\n Expected:\n" + stackPurposeInfo + "\n Found:\n" + stackPurposeExisting);
        }
        HashMap<String, TableInfo.Column> stackSpecialFeatureColumns = new HashMap<>(2);
        stackSpecialFeatureColumns.put("stackId", new TableInfo.Column("stackId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        stackSpecialFeatureColumns.put("specialFeatureId", new TableInfo.Column("specialFeatureId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        HashSet<TableInfo.ForeignKey> stackSpecialFeatureForeignKeys = new HashSet<>(1);
        stackSpecialFeatureForeignKeys.add(new TableInfo.ForeignKey("stacks", "CASCADE", "NO ACTION", Arrays.asList("stackId"), Arrays.asList("id")));
        HashSet<TableInfo.Index> stackSpecialFeatureIndices = new HashSet<>(0);
        TableInfo stackSpecialFeatureInfo = new TableInfo("stack_special_feature", stackSpecialFeatureColumns, stackSpecialFeatureForeignKeys, stackSpecialFeatureIndices);
        TableInfo stackSpecialFeatureExisting = TableInfo.read(db, "stack_special_feature");
        if (!stackSpecialFeatureInfo.equals(stackSpecialFeatureExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "stack_special_feature(com.selmemex.mobilesdk.database.StackSpecialFeatureJoin).\n Expected:\n" + stackSpecialFeatureInfo + "\n Found:\n" + stackSpecialFeatureExisting);
        }
        // Sized for the twelve log columns; timestamp is the only one with a key position, so the
        // comparison also fails if the live table keys on any other column.
        HashMap<String, TableInfo.Column> logDataColumns = new HashMap<>(12);
        // auditId is NOT NULL but has key position 0, so it is required on every row without being
        // unique.
        logDataColumns.put("auditId", new TableInfo.Column("auditId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        logDataColumns.put("deviceType", new TableInfo.Column("deviceType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        logDataColumns.put("consentData", new TableInfo.Column("consentData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        logDataColumns.put("configVersion", new TableInfo.Column("configVersion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        logDataColumns.put("osFamily", new TableInfo.Column("osFamily", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // consentString and customConsentString are the other NOT NULL text columns, and they must
        // stay so in both the DDL and these descriptions.
        logDataColumns.put("consentString", new TableInfo.Column("consentString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        logDataColumns.put("customConsentString", new TableInfo.Column("customConsentString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        logDataColumns.put("libraryVersion", new TableInfo.Column("libraryVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        logDataColumns.put("eventOrigin", new TableInfo.Column("eventOrigin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        logDataColumns.put("appId", new TableInfo.Column("appId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        logDataColumns.put("eventName", new TableInfo.Column("eventName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 1 marks timestamp as the sole primary key column, matching PRIMARY
        // KEY(`timestamp`) in the DDL.
        logDataColumns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        HashSet<TableInfo.ForeignKey> logDataForeignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> logDataIndices = new HashSet<>(0);
        TableInfo logDataInfo = new TableInfo("log_data", logDataColumns, logDataForeignKeys, logDataIndices);
        TableInfo logDataExisting = TableInfo.read(db, "log_data");
        if (!logDataInfo.equals(logDataExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "log_data(com.selmemex.mobilesdk.model.LogData).\n Expected:\n" + logDataInfo + "\n Found:\n" + logDataExisting);
        }
        // Reached only after all fourteen tables have matched; the null message is used because
        // there is nothing to report.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
