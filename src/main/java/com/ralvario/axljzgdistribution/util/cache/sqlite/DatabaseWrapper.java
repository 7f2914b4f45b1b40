/*
 * Opens the app's SQLite database at schema version 1, creating the estate table on first open. On
 * a version change it drops that table and recreates it, so every cached row is discarded instead
 * of migrated.
 */
package com.ralvario.axljzgdistribution.util.cache.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class DatabaseWrapper extends SQLiteOpenHelper {
    private static final String TAG = "DatabaseWrapper";
    /**
     * Raising this makes onUpgrade run on existing installs; a change to the table's columns needs
     * it, since onCreate runs only once.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "LeJuChina.db";

    public DatabaseWrapper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "Creating database ["+DATABASE_NAME+" v."+DATABASE_VERSION+"]...");
        NBSSQLiteInstrumentation.execSQL(db, NewEstateORM.SQL_CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "Upgrading database ["+DATABASE_NAME+" v."+oldVersion+"] to ["+DATABASE_NAME+" v."+newVersion+"]...");
        NBSSQLiteInstrumentation.execSQL(db, NewEstateORM.SQL_DROP_TABLE);
        onCreate(db);
    }
}
