/*
 * Declares the SDK's Room database as a schema version plus one abstract accessor per DAO;
 * LRPrivacyManagerDatabase_Impl backs each accessor with a single DAO object made when the
 * database object is built, and passes VERSION to the schema delegate when it opens the database.
 */
package com.selmemex.mobilesdk.database;

import androidx.room.RoomDatabase;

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
 * The consent SDK's Room database: the stored vendor list and the queue of unsent consent logs.
 * Room.databaseBuilder finds its implementation, LRPrivacyManagerDatabase_Impl, by name.
 */
public abstract class LRPrivacyManagerDatabase extends RoomDatabase {
    /**
     * The schema version LRPrivacyManagerDatabase_Impl hands to ConsentSchemaDelegate when it
     * builds the open helper.
     */
    public static final int VERSION = 1;

    /**
     * In the implementation, each accessor returns the same DAO object on every call rather than a
     * new one.
     */
    public abstract VendorListDao vendorListDao();

    public abstract VendorDao vendorDao();

    public abstract FeatureDao featureDao();

    public abstract StackDao stackDao();

    public abstract StackPurposeDao stackPurposeDao();

    public abstract StackSpecialFeatureDao stackSpecialFeatureDao();

    public abstract VendorPurposeDao vendorPurposeDao();

    public abstract VendorFeatureDao vendorFeatureDao();

    public abstract VendorLegIntPurposeDao vendorLegIntPurposeDao();

    public abstract VendorFlexiblePurposeDao vendorFlexiblePurposeDao();

    public abstract LogDataDao logDataDao();
}
