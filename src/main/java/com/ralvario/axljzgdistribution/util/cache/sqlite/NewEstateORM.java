/*
 * Maps estate objects to rows of one SQLite table and back, serving as the local cache opened
 * through DatabaseWrapper. Writes flatten each estate and its publisher into a single row with
 * newestateToContentValues, either for a whole list inside one transaction or for a single estate.
 * Reads page through rows in descending id order and rebuild estates with cursorToNewEstate. Each
 * public call opens its own DatabaseWrapper rather than sharing a connection. The create and drop
 * statements here are the schema DatabaseWrapper runs on creation and upgrade.
 */
package com.ralvario.axljzgdistribution.util.cache.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralvario.axljzgdistribution.bean.HouseManager;
import com.ralvario.axljzgdistribution.bean.NewEstate;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.Date;

public class NewEstateORM {
    private static final String TABLE_NAME = "new_estate";
    private static final String COMMA_SEP = ", ";
    private static final String COLUMN_ID = "id";
    /**
     * INTEGER PRIMARY KEY makes the estate id the row key, so a second row with the same id breaks
     * the key constraint.
     */
    private static final String COLUMN_ID_TYPE = "INTEGER PRIMARY KEY";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_TITLE_TYPE = "TEXT";
    private static final String COLUMN_TITLE_IMAGE_URL = "title_image_url";
    private static final String COLUMN_TITLE_IMAGE_URL_TYPE = "TEXT";
    private static final String COLUMN_LNG = "lng";
    private static final String COLUMN_LNG_TYPE = "REAL";
    private static final String COLUMN_LAT = "lat";
    private static final String COLUMN_LAT_TYPE = "REAL";
    private static final String COLUMN_MIN_AREA = "min_area";
    private static final String COLUMN_MIN_AREA_TYPE = "INTEGER";
    private static final String COLUMN_MAX_AREA = "max_area";
    private static final String COLUMN_MAX_AREA_TYPE = "INTEGER";
    private static final String COLUMN_TRAFFIC = "traffic";
    private static final String COLUMN_TRAFFIC_TYPE = "TEXT";
    private static final String COLUMN_EDUCATION = "education";
    private static final String COLUMN_EDUCATION_TYPE = "TEXT";
    private static final String COLUMN_HOSPITAL = "hospital";
    private static final String COLUMN_HOSPITAL_TYPE = "TEXT";
    private static final String COLUMN_DINING = "dining";
    private static final String COLUMN_DINING_TYPE = "TEXT";
    private static final String COLUMN_PUBLISH_DATE = "publish_date";
    /**
     * Holds the publish date as epoch milliseconds from Date.getTime and is read back into a Date.
     */
    private static final String COLUMN_PUBLISH_DATE_TYPE = "INTEGER";
    private static final String COLUMN_HOUSE_MANAGER_ID = "house_manager_id";
    private static final String COLUMN_HOUSE_MANAGER_ID_TYPE = "INTEGER";
    private static final String COLUMN_HOUSE_MANAGER_NICK = "house_manager_nick_name";
    private static final String COLUMN_HOUSE_MANAGER_NICK_TYPE = "TEXT";
    private static final String COLUMN_HOUSE_MANAGER_USER_NAME = "house_manager_user_name";
    private static final String COLUMN_HOUSE_MANAGER_USER_NAME_TYPE = "TEXT";
    private static final String COLUMN_HOUSE_MANAGER_TELEPHONE = "house_manager_telephone";
    private static final String COLUMN_HOUSE_MANAGER_TELEPHONE_TYPE = "TEXT";
    private static final String COLUMN_HOUSE_AVATAR_URL = "house_manager_avatar_url";
    private static final String COLUMN_HOUSE_AVATAR_URL_TYPE = "TEXT";
    private static final String COLUMN_AVG_PRICE = "avg_price";
    private static final String COLUMN_AVG_PRICE_TYPE = "REAL";
    private static final String COLUMN_HOUSETYPE = "type";
    /**
     * Holds the enum's code from getCode; cursorToNewEstate turns codes 1 to 4 back into enum
     * values.
     */
    private static final String COLUMN_HOUSETYPE_TYPE = "INTEGER";
    private static final String TAG = "new_estate_orm";

    /**
     * Column names and types come from the constants above; a column added here reaches existing
     * databases only after DATABASE_VERSION rises, which drops and recreates the table.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" +
            COLUMN_ID + " " + COLUMN_ID_TYPE + COMMA_SEP +
            COLUMN_TITLE + " " + COLUMN_TITLE_TYPE + COMMA_SEP +
            COLUMN_TITLE_IMAGE_URL + " " + COLUMN_TITLE_IMAGE_URL_TYPE + COMMA_SEP +
            COLUMN_LNG + " " + COLUMN_LNG_TYPE + COMMA_SEP +
            COLUMN_LAT + " " + COLUMN_LAT_TYPE + COMMA_SEP +
            COLUMN_MIN_AREA + " " + COLUMN_MIN_AREA_TYPE + COMMA_SEP +
            COLUMN_MAX_AREA + " " + COLUMN_MAX_AREA_TYPE + COMMA_SEP +
            COLUMN_TRAFFIC + " " + COLUMN_TRAFFIC_TYPE + COMMA_SEP +
            COLUMN_EDUCATION + " " + COLUMN_EDUCATION_TYPE + COMMA_SEP +
            COLUMN_HOSPITAL + " " + COLUMN_HOSPITAL_TYPE + COMMA_SEP +
            COLUMN_DINING + " " + COLUMN_DINING_TYPE + COMMA_SEP +
            COLUMN_PUBLISH_DATE + " " + COLUMN_PUBLISH_DATE_TYPE + COMMA_SEP +
            COLUMN_HOUSE_MANAGER_ID + " " + COLUMN_HOUSE_MANAGER_ID_TYPE + COMMA_SEP +
            COLUMN_HOUSE_MANAGER_NICK + " " + COLUMN_HOUSE_MANAGER_NICK_TYPE + COMMA_SEP +
            COLUMN_HOUSE_MANAGER_USER_NAME + " " + COLUMN_HOUSE_MANAGER_USER_NAME_TYPE + COMMA_SEP +
            COLUMN_HOUSE_MANAGER_TELEPHONE + " " + COLUMN_HOUSE_MANAGER_TELEPHONE_TYPE + COMMA_SEP +
            COLUMN_HOUSE_AVATAR_URL + " " + COLUMN_HOUSE_AVATAR_URL_TYPE + COMMA_SEP +
            COLUMN_AVG_PRICE + " " + COLUMN_AVG_PRICE_TYPE + COMMA_SEP +
            COLUMN_HOUSETYPE + " " + COLUMN_HOUSETYPE_TYPE +
            " )";
    public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * All rows go in one transaction: if any insert throws, endTransaction runs without
     * setTransactionSuccessful, so the whole batch rolls back; an empty list commits nothing.
     */
    public static void insertNewEstates(Context context, ArrayList<NewEstate> estates){
        DatabaseWrapper databaseWrapper = new DatabaseWrapper(context);
        SQLiteDatabase database = databaseWrapper.getWritableDatabase();
        database.beginTransaction();
        try{
            for (NewEstate e: estates){
                ContentValues value = newestateToContentValues(e);
                NBSSQLiteInstrumentation.insert(database,TABLE_NAME,"null", value);
            }
            // Reached only when the loop finishes, which marks the batch to commit at
            // endTransaction.
            database.setTransactionSuccessful();
        }
        finally {
            // Ending the transaction before closing keeps the order SQLite needs, and the finally
            // block runs this on failure too.
            database.endTransaction();
            database.close();
        }
    }


    /**
     * Inserts one estate outside any transaction and logs the value the insert call returns.
     */
    public static void insertNewEstate(Context context, NewEstate estate){
        DatabaseWrapper databaseWrapper = new DatabaseWrapper(context);
        SQLiteDatabase database = databaseWrapper.getWritableDatabase();
        ContentValues values = newestateToContentValues(estate);
        long id = NBSSQLiteInstrumentation.insert(database, TABLE_NAME, "null", values);
        Log.i(TAG, "Inserted ID: " + id);
        database.close();
    }

    /**
     * Flattens an estate and its publisher into one row; publisher, add date and type must be
     * non-null, since each is dereferenced.
     */
    private static ContentValues newestateToContentValues(NewEstate newEstate){
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, newEstate.getId());
        values.put(COLUMN_TITLE, newEstate.getTitle());
        values.put(COLUMN_TITLE_IMAGE_URL, newEstate.getTitleImageUrl());
        values.put(COLUMN_LNG, newEstate.getLng());
        values.put(COLUMN_LAT, newEstate.getLat());
        values.put(COLUMN_MIN_AREA, newEstate.getMinArea());
        values.put(COLUMN_MAX_AREA, newEstate.getMaxArea());
        values.put(COLUMN_TRAFFIC, newEstate.getTraffic());
        values.put(COLUMN_EDUCATION, newEstate.getEducation());
        values.put(COLUMN_HOSPITAL, newEstate.getHospital());
        values.put(COLUMN_DINING, newEstate.getDining());
        values.put(COLUMN_HOUSE_MANAGER_ID, newEstate.getPublisher().getId());
        values.put(COLUMN_HOUSE_MANAGER_NICK, newEstate.getPublisher().getNickName());
        // The user name column is always written empty and is not read back by cursorToNewEstate.
        values.put(COLUMN_HOUSE_MANAGER_USER_NAME, "");
        values.put(COLUMN_HOUSE_MANAGER_TELEPHONE, newEstate.getPublisher().getTelephone());
        values.put(COLUMN_HOUSE_AVATAR_URL, newEstate.getPublisher().getAvatarUrl());
        values.put(COLUMN_PUBLISH_DATE, newEstate.getAddDate().getTime());
        values.put(COLUMN_AVG_PRICE, newEstate.getAvgPrice());
        values.put(COLUMN_HOUSETYPE, newEstate.getType().getCode());
        return values;
    }


    /**
     * Pages are 1-based: page 3 with pageSize 10 gives LIMIT 10 OFFSET 20, rows 21 to 30 by
     * descending id; page 0 makes the offset negative, which SQLite treats as zero.
     */
    public static ArrayList<NewEstate> getNewEstates(Context context, int page, int pageSize){
        DatabaseWrapper databaseWrapper = new DatabaseWrapper(context);
        SQLiteDatabase database = databaseWrapper.getReadableDatabase();
        String sql = "SELECT * FROM "+ TABLE_NAME +
                " ORDER BY "+COLUMN_ID+" DESC"+
                " LIMIT "+pageSize+
                " OFFSET "+(page-1)*pageSize;
        Cursor cursor = NBSSQLiteInstrumentation.rawQuery(database, sql, null);
        ArrayList<NewEstate> rEstates = new ArrayList<NewEstate>();
        // An empty page skips the loop and returns an empty list, never null.
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                NewEstate estate = cursorToNewEstate(cursor);
                rEstates.add(estate);
                cursor.moveToNext();
            }
            Log.i(TAG, "Estates loaded successfully.");
        }
        // The cursor is closed before the database it reads from.
        cursor.close();
        database.close();
        return rEstates;
    }


    /**
     * Reads each column by name, so the order of columns from SELECT * does not matter here.
     */
    private static NewEstate cursorToNewEstate(Cursor cursor){
        NewEstate estate = new NewEstate();
        estate.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        estate.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)));
        estate.setTitleImageUrl(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE_IMAGE_URL)));
        estate.setLng(cursor.getFloat(cursor.getColumnIndex(COLUMN_LNG)));
        estate.setLat(cursor.getFloat(cursor.getColumnIndex(COLUMN_LAT)));
        estate.setMinArea(cursor.getInt(cursor.getColumnIndex(COLUMN_MIN_AREA)));
        estate.setMaxArea(cursor.getInt(cursor.getColumnIndex(COLUMN_MAX_AREA)));
        estate.setTraffic(cursor.getString(cursor.getColumnIndex(COLUMN_TRAFFIC)));
        estate.setEducation(cursor.getString(cursor.getColumnIndex(COLUMN_EDUCATION)));
        estate.setHospital(cursor.getString(cursor.getColumnIndex(COLUMN_HOSPITAL)));
        estate.setDining(cursor.getString(cursor.getColumnIndex(COLUMN_DINING)));
        estate.setAddDate(new Date(cursor.getLong(cursor.getColumnIndex(COLUMN_PUBLISH_DATE))));
        estate.setAvgPrice(cursor.getDouble(cursor.getColumnIndex(COLUMN_AVG_PRICE)));
        int roomType = cursor.getInt(cursor.getColumnIndex(COLUMN_HOUSETYPE));
        // A code outside 1 to 4 matches no case and leaves the type as NewEstate sets it by
        // default.
        switch(roomType){
            case 1: estate.setType(NewEstate.EstateType.普通住宅公寓); break;
            case 2: estate.setType(NewEstate.EstateType.酒店式公寓);break;
            case 3: estate.setType(NewEstate.EstateType.小型公寓); break;
            case 4: estate.setType(NewEstate.EstateType.别墅); break;
        }
        // Only id, telephone, nick name and avatar are restored for the publisher, matching the
        // columns newestateToContentValues fills from it.
        HouseManager houseManager = new HouseManager();
        houseManager.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_HOUSE_MANAGER_ID)));
        houseManager.setTelephone(cursor.getString(cursor.getColumnIndex(COLUMN_HOUSE_MANAGER_TELEPHONE)));
        houseManager.setNickName(cursor.getString(cursor.getColumnIndex(COLUMN_HOUSE_MANAGER_NICK)));
        houseManager.setAvatarUrl(cursor.getString(cursor.getColumnIndex(COLUMN_HOUSE_AVATAR_URL)));
        estate.setPublisher(houseManager);
        return estate;
    }
}
