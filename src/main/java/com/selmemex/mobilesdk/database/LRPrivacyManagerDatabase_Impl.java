/*
 * Opens the consent database and hands out its DAOs. createOpenHelper wraps ConsentSchemaDelegate
 * in a RoomOpenHelper and builds the SQLite helper from Room's configuration; once onOpened runs,
 * the instance keeps that connection and starts the invalidation tracker over TABLES. The eleven
 * DAOs are made once, with this database, at construction, and each accessor returns its one
 * instance. clearAllTables empties every table in TABLES inside one transaction.
 */
package com.selmemex.mobilesdk.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.consent.database.schema.ConsentSchemaDelegate;
import app.database.FeatureDao;
import app.database.LogDataDao;
import app.database.StackDao;
import app.database.StackPurposeDao;
import app.database.StackSpecialFeatureDao;
import app.database.VendorDao;
import app.database.VendorFeatureDao;
import app.database.VendorFlexiblePurposeDao;
import app.database.VendorLegIntPurposeDao;
import app.database.VendorListDao;
import app.database.VendorPurposeDao;

/**
 * The implementation Room.databaseBuilder instantiates for LRPrivacyManagerDatabase: it opens the
 * database through ConsentSchemaDelegate (which creates and validates the tables) and holds one
 * instance of each DAO.
 */
public final class LRPrivacyManagerDatabase_Impl extends LRPrivacyManagerDatabase {
    /** The tables, children before parents, so deleting in this order never breaks a foreign key. */
    public static final String[] TABLES = {"vendor_purpose", "vendor_feature", "vendor_special_purpose",
            "vendor_special_feature", "vendor_leg_int_purpose", "vendor_flexible_purpose", "stack_purpose",
            "stack_special_feature", "vendor_list", "purposes", "features", "special_purposes",
            "special_features", "vendors", "stacks", "log_data"};

    /**
     * Made once per database object, so all callers share these DAO objects.
     */
    private final VendorListDao vendorListDao = new VendorListDao(this);
    private final VendorDao vendorDao = new VendorDao(this);
    private final FeatureDao featureDao = new FeatureDao(this);
    private final StackDao stackDao = new StackDao(this);
    private final StackPurposeDao stackPurposeDao = new StackPurposeDao(this);
    private final StackSpecialFeatureDao stackSpecialFeatureDao = new StackSpecialFeatureDao(this);
    private final VendorPurposeDao vendorPurposeDao = new VendorPurposeDao(this);
    private final VendorFeatureDao vendorFeatureDao = new VendorFeatureDao(this);
    private final VendorLegIntPurposeDao vendorLegIntPurposeDao = new VendorLegIntPurposeDao(this);
    private final VendorFlexiblePurposeDao vendorFlexiblePurposeDao = new VendorFlexiblePurposeDao(this);
    private final LogDataDao logDataDao = new LogDataDao(this);

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // ConsentSchemaDelegate is given this database so it can call onOpened back;
        // RoomOpenHelper forwards the open callbacks to it, and the same hash string fills both
        // hash arguments.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new ConsentSchemaDelegate(this, VERSION),
                "29673af7b86e899d5305572d8d8ca4c1", "29673af7b86e899d5305572d8d8ca4c1");
        // Context, file name and helper factory all come from the DatabaseConfiguration that
        // Room.databaseBuilder assembled; a null name gives an in-memory database.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context).name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Covers every table in TABLES, so observers of any of them hear of writes made through
        // this database.
        return new InvalidationTracker(this, TABLES);
    }

    /** Called by ConsentSchemaDelegate.onOpen: keeps the open database and starts change tracking. */
    public void onOpened(SupportSQLiteDatabase db) {
        // The connection is stored in RoomDatabase's mDatabase first, so the tracker is set up on
        // the same open database the rest of Room uses.
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // The deletes share one transaction, so either all of them apply or, if one throws,
            // none do.
            beginTransaction();
            for (String table : TABLES) {
                // Removes rows only; the tables themselves stay.
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            // Runs even when a delete throws; if setTransactionSuccessful was not reached, the
            // deletes are rolled back.
            endTransaction();
        }
    }

    @Override
    public VendorListDao vendorListDao() {
        return vendorListDao;
    }

    @Override
    public VendorDao vendorDao() {
        return vendorDao;
    }

    @Override
    public FeatureDao featureDao() {
        return featureDao;
    }

    @Override
    public StackDao stackDao() {
        return stackDao;
    }

    @Override
    public StackPurposeDao stackPurposeDao() {
        return stackPurposeDao;
    }

    @Override
    public StackSpecialFeatureDao stackSpecialFeatureDao() {
        return stackSpecialFeatureDao;
    }

    @Override
    public VendorPurposeDao vendorPurposeDao() {
        return vendorPurposeDao;
    }

    @Override
    public VendorFeatureDao vendorFeatureDao() {
        return vendorFeatureDao;
    }

    @Override
    public VendorLegIntPurposeDao vendorLegIntPurposeDao() {
        return vendorLegIntPurposeDao;
    }

    @Override
    public VendorFlexiblePurposeDao vendorFlexiblePurposeDao() {
        return vendorFlexiblePurposeDao;
    }

    @Override
    public LogDataDao logDataDao() {
        return logDataDao;
    }
}
