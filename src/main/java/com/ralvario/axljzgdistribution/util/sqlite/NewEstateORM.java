/*
 * Maps NewEstate objects to rows of the new_estate SQLite table and back. The column constants
 * build SQL_CREATE_TABLE and SQL_DROP_TABLE, which DatabaseWrapper runs. The write methods turn
 * each estate into ContentValues through newestateToContentValues, and getNewEstates pages through
 * rows and rebuilds estates with cursorToNewEstate. Each public method opens its own
 * DatabaseWrapper and closes the database when done, so callers hold no connection. The house type
 * and publish date are stored as numbers, a type code and epoch milliseconds, and decoded on read.
 */
package com.ralvario.axljzgdistribution.util.sqlite;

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

    private static final String TAG = "new_estate_orm";
    /**
     * Separates column definitions in SQL_CREATE_TABLE. The last column gets none, because a comma
     * before the closing parenthesis would make the CREATE TABLE statement invalid.
     */
    private static final String COMMA_SEP = ", ";

    /**
     *  Table Column Names
     */

    // Table name
    private static final String TABLE_NAME = "new_estate";

    // New Estate ID
    private static final String COLUMN_ID = "id";
    /**
     * In SQLite an INTEGER PRIMARY KEY column becomes the rowid. The estate's own id is the row
     * key, so inserting the same id twice violates the key; insertNewEstates replaces the row.
     */
    private static final String COLUMN_ID_TYPE = "INTEGER PRIMARY KEY";

    // Title
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_TITLE_TYPE = "TEXT";

    // Title Image URL
    private static final String COLUMN_TITLE_IMAGE_URL = "title_image_url";
    private static final String COLUMN_TITLE_IMAGE_URL_TYPE = "TEXT";

    // Location LNG
    private static final String COLUMN_LNG = "lng";
    /**
     * Coordinates are stored as REAL, but cursorToNewEstate reads them back with getFloat, so they
     * return with float precision.
     */
    private static final String COLUMN_LNG_TYPE = "REAL";

    // Location LAT
    private static final String COLUMN_LAT = "lat";
    private static final String COLUMN_LAT_TYPE = "REAL";

    // Min Area
    private static final String COLUMN_MIN_AREA = "min_area";
    private static final String COLUMN_MIN_AREA_TYPE = "INTEGER";

    // Max Area
    private static final String COLUMN_MAX_AREA = "max_area";
    private static final String COLUMN_MAX_AREA_TYPE = "INTEGER";

    // Traffic
    private static final String COLUMN_TRAFFIC = "traffic";
    private static final String COLUMN_TRAFFIC_TYPE = "TEXT";

    // Education
    private static final String COLUMN_EDUCATION = "education";
    private static final String COLUMN_EDUCATION_TYPE = "TEXT";

    // Hospital
    private static final String COLUMN_HOSPITAL = "hospital";
    private static final String COLUMN_HOSPITAL_TYPE = "TEXT";

    // Dining
    private static final String COLUMN_DINING = "dining";
    private static final String COLUMN_DINING_TYPE = "TEXT";

    // Publish Date
    private static final String COLUMN_PUBLISH_DATE = "publish_date";
    /**
     * Holds Date.getTime milliseconds, which is why the column is INTEGER rather than TEXT.
     */
    private static final String COLUMN_PUBLISH_DATE_TYPE = "INTEGER";

    // House Manager ID
    private static final String COLUMN_HOUSE_MANAGER_ID = "house_manager_id";
    private static final String COLUMN_HOUSE_MANAGER_ID_TYPE = "INTEGER";

    // House Manager's Nick Name
    private static final String COLUMN_HOUSE_MANAGER_NICK = "house_manager_nick_name";
    private static final String COLUMN_HOUSE_MANAGER_NICK_TYPE = "TEXT";

    // House Manager's User Name
    private static final String COLUMN_HOUSE_MANAGER_USER_NAME = "house_manager_user_name";
    private static final String COLUMN_HOUSE_MANAGER_USER_NAME_TYPE = "TEXT";

    // House Manager's Telephone
    private static final String COLUMN_HOUSE_MANAGER_TELEPHONE = "house_manager_telephone";
    private static final String COLUMN_HOUSE_MANAGER_TELEPHONE_TYPE = "TEXT";

    // House Manager's Avatar URL
    private static final String COLUMN_HOUSE_AVATAR_URL = "house_manager_avatar_url";
    private static final String COLUMN_HOUSE_AVATAR_URL_TYPE = "TEXT";

    // Average Price
    private static final String COLUMN_AVG_PRICE = "avg_price";
    /**
     * Stored as REAL and read back with getDouble.
     */
    private static final String COLUMN_AVG_PRICE_TYPE = "REAL";

    // House Type
    private static final String COLUMN_HOUSETYPE = "type";
    /**
     * Holds the estate type's numeric code, not its name. cursorToNewEstate maps codes 1 to 4 back
     * to constants.
     */
    private static final String COLUMN_HOUSETYPE_TYPE = "INTEGER";

    /*
     * Create, Drop SQL
     */

    public static final String SQL_CREATE_TABLE =
        "CREATE TABLE " + TABLE_NAME + " (" +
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
    /**
     * IF EXISTS lets onUpgrade run even on a database where the table was never created.
     */
    public static final String SQL_DROP_TABLE =
        "DROP TABLE IF EXISTS " + TABLE_NAME;

    /*
     * Methods
     */

    /**
     * Inserts a list of New Estates to database (in one transaction).
     *
     * @param context mandatory Context obj.
     * @param newEstates mandatory list of items.
     */
    public static void insertNewEstates(final Context context,
                                        final ArrayList<NewEstate> newEstates) {
        // Opens a new helper and writable database for this call only. The finally block below
        // closes it.
        DatabaseWrapper db = new DatabaseWrapper(context);
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();

        // Wraps the whole list in one transaction, giving one commit for all rows instead of one
        // per row, and an all-or-nothing result.
        sqLiteDatabase.beginTransaction();
        try {
            for (NewEstate newEstate : newEstates) {
                ContentValues values = newestateToContentValues(newEstate);
                // The third argument matters only for empty values. The values built here always
                // hold every column.
                // An estate already stored (a page loaded again) takes the server's new data.
                NBSSQLiteInstrumentation.replace(sqLiteDatabase, TABLE_NAME, "null", values);
            }

            // Reached only when every row's values were built. If building any of them throws,
            // endTransaction rolls back the batch. For example, in a list of 10 where the 7th has
            // no publisher, none of the 10 are stored.
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
            // Closes after endTransaction, and runs on failure as well as on success.
            sqLiteDatabase.close();
        }
    }

    /**
     * Inserts a single New Estate to database.
     *
     * @param context mandatory Context obj.
     * @param newEstate mandatory item.
     */
    public static void insertNewEstate(final Context context, final NewEstate newEstate) {
        // Runs without a transaction or a finally block, as a single-row write.
        DatabaseWrapper db = new DatabaseWrapper(context);
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();

        ContentValues values = newestateToContentValues(newEstate);
        // Uses plain insert, so unlike the list method it does not overwrite an estate whose id is
        // already stored.
        long id = NBSSQLiteInstrumentation.insert(sqLiteDatabase, TABLE_NAME, "null", values);

        // Logs whatever the insert call returns, which is the new row id when it succeeds.
        Log.i(TAG, "Inserted ID: " + String.valueOf(id));
        sqLiteDatabase.close();
    }

    /**
     * Builds ContentValues object from NewEstate obj.
     *
     * @param newEstate mandatory item.
     * @return ContentValues.
     */
    private static ContentValues newestateToContentValues(final NewEstate newEstate) {
        ContentValues values = new ContentValues();
        // Writes the estate's own id, so SQLite does not assign a new one.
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
        // getPublisher must be non-null; these publisher lines all dereference it and would throw
        // a NullPointerException otherwise.
        values.put(COLUMN_HOUSE_MANAGER_ID, newEstate.getPublisher().getId());
        values.put(COLUMN_HOUSE_MANAGER_NICK, newEstate.getPublisher().getNickName());
        // The user-name column always gets an empty string rather than a value from the publisher,
        // and cursorToNewEstate never reads it.
        values.put(COLUMN_HOUSE_MANAGER_USER_NAME, "");
        values.put(COLUMN_HOUSE_MANAGER_TELEPHONE, newEstate.getPublisher().getTelephone());
        values.put(COLUMN_HOUSE_AVATAR_URL, newEstate.getPublisher().getAvatarUrl());
        // getAddDate must be non-null. A Date 1000 ms after the epoch is stored as 1000 and
        // rebuilt exactly on read.
        values.put(COLUMN_PUBLISH_DATE, newEstate.getAddDate().getTime());
        values.put(COLUMN_AVG_PRICE, newEstate.getAvgPrice());
        // Stores the numeric code, so getType must be non-null here.
        values.put(COLUMN_HOUSETYPE, newEstate.getType().getCode());

        return values;
    }

    /**
     * Get New Estates from db ordered by id, limited by page size.
     *
     * @param context mandatory Context obj.
     * @param page mandatory page to load.
     * @param pageSize mandatory size of each page.
     * @return list of New Estates.
     */
    public static ArrayList<NewEstate> getNewEstates(final Context context,
                                                     final int page,
                                                     final int pageSize) {
        DatabaseWrapper db = new DatabaseWrapper(context);
        SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();

        // page is 1-based: OFFSET is (page-1)*pageSize. Page 1 with pageSize 20 gives LIMIT 20
        // OFFSET 0, and page 3 gives OFFSET 40. Rows come out highest id first, so a page boundary
        // shifts if rows with higher ids are added between calls.
        String sql =
            "SELECT * FROM " + TABLE_NAME + " ORDER BY " + COLUMN_ID + " DESC" +
            " LIMIT " + pageSize + " OFFSET " + (page-1)*pageSize;

        // No selection arguments, because the int values are concatenated into the SQL and there
        // are no placeholders.
        Cursor cursor = NBSSQLiteInstrumentation.rawQuery(sqLiteDatabase, sql, null);

        ArrayList<NewEstate> rEstates = new ArrayList<>();
        // An empty page skips the loop, so the caller gets an empty list, never null.
        if (cursor.getCount() > 0) {
            // A new cursor sits before its first row and must be moved before any column is read.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                NewEstate newEstate = cursorToNewEstate(cursor);
                rEstates.add(newEstate);

                cursor.moveToNext();
            }

            Log.i(TAG, "Estates loaded successfully.");
        }
        // Closes the cursor before the database that produced it.
        cursor.close();
        sqLiteDatabase.close();

        return rEstates;
    }

    /**
     * Builds New Estate object from DB cursor.
     *
     * @param cursor mandatory cursor to data.
     * @return built NewEstate obj.
     */
    private static NewEstate cursorToNewEstate(final Cursor cursor) {
        // Reads from the cursor's current row, so the caller must already have positioned it.
        NewEstate newEstate = new NewEstate();

        // Columns are looked up by name, so the column order of SELECT * does not matter.
        newEstate.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        newEstate.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)));
        newEstate.setTitleImageUrl(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE_IMAGE_URL)));
        newEstate.setLng(cursor.getFloat(cursor.getColumnIndex(COLUMN_LNG)));
        newEstate.setLat(cursor.getFloat(cursor.getColumnIndex(COLUMN_LAT)));
        newEstate.setMinArea(cursor.getInt(cursor.getColumnIndex(COLUMN_MIN_AREA)));
        newEstate.setMaxArea(cursor.getInt(cursor.getColumnIndex(COLUMN_MAX_AREA)));
        newEstate.setTraffic(cursor.getString(cursor.getColumnIndex(COLUMN_TRAFFIC)));
        newEstate.setEducation(cursor.getString(cursor.getColumnIndex(COLUMN_EDUCATION)));
        newEstate.setHospital(cursor.getString(cursor.getColumnIndex(COLUMN_HOSPITAL)));
        newEstate.setDining(cursor.getString(cursor.getColumnIndex(COLUMN_DINING)));
        // Rebuilds the Date from the stored milliseconds, the exact inverse of getTime on write.
        newEstate.setAddDate(new Date(cursor.getLong(cursor.getColumnIndex(COLUMN_PUBLISH_DATE))));
        newEstate.setAvgPrice(cursor.getDouble(cursor.getColumnIndex(COLUMN_AVG_PRICE)));

        // Uses the same numbering as EstateTypeEnumSerializer. Any other stored code hits default
        // and leaves the estate's type at whatever NewEstate starts with.
        switch (cursor.getInt(cursor.getColumnIndex(COLUMN_HOUSETYPE))) {
            case 1:
                newEstate.setType(NewEstate.EstateType.普通住宅公寓);
                break;
            case 2:
                newEstate.setType(NewEstate.EstateType.酒店式公寓);
                break;
            case 3:
                newEstate.setType(NewEstate.EstateType.小型公寓);
                break;
            case 4:
                newEstate.setType(NewEstate.EstateType.别墅);
                break;
            default: break;
        }

        // Rebuilds the publisher from four columns: id, telephone, nick name and avatar URL.
        HouseManager houseManager = new HouseManager();
        houseManager.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_HOUSE_MANAGER_ID)));
        houseManager.setTelephone(cursor.getString(cursor.getColumnIndex(COLUMN_HOUSE_MANAGER_TELEPHONE)));
        houseManager.setNickName(cursor.getString(cursor.getColumnIndex(COLUMN_HOUSE_MANAGER_NICK)));
        houseManager.setAvatarUrl(cursor.getString(cursor.getColumnIndex(COLUMN_HOUSE_AVATAR_URL)));

        // The estate gets a fresh HouseManager per row, so no two estates share a publisher
        // object.
        newEstate.setPublisher(houseManager);

        return newEstate;
    }

}
