/*
 * SQLiteOpenHelper subclass that owns the EstateDistribution.db file and its single new_estate
 * table, whose DDL comes from NewEstateORM. Android calls onCreate the first time the file is
 * opened, and onUpgrade when the stored version is lower than DATABASE_VERSION.
 */
package com.ralvario.axljzgdistribution.util.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * Helper class for database creation and upgrading.
 *
 */
public class DatabaseWrapper extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseWrapper";

    /**
     * Raising this number makes the next open run onUpgrade, which drops new_estate and loses
     * every stored row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "EstateDistribution.db";

    public DatabaseWrapper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "Creating database [" + DATABASE_NAME + " v." + DATABASE_VERSION + "]...");

        // Store New Estates
        NBSSQLiteInstrumentation.execSQL(db, NewEstateORM.SQL_CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "Upgrading database [" + DATABASE_NAME + " v." +
            oldVersion + "] to [" + DATABASE_NAME +" v." + newVersion + "]...");

        // Clear New Estates
        NBSSQLiteInstrumentation.execSQL(db, NewEstateORM.SQL_DROP_TABLE);
        // Recreates the table right after the drop so the schema again matches SQL_CREATE_TABLE.
        onCreate(db);
    }

}
