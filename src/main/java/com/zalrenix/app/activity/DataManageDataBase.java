package com.zalrenix.app.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the product list and the address list as text in rows keyed by id "1". Every read and
 * update targets that id.
 */
public class DataManageDataBase extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 10;

    // Database Name
    public static final String DATABASE_NAME = "DalvaFen.db";

    // Table name
    public static final String TABLE_NAME = "AllProductTables";

    // database table column names
    private static final String KEY_ID = "id";
    private static final String KEY_ALL_PRODUCTS = "all_products";
    private static final String KEY_ADDRESS = "address";

    public DataManageDataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //creating tables
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + KEY_ID + " TEXT,"
                + KEY_ALL_PRODUCTS + " TEXT,"
                + KEY_ADDRESS + " TEXT"
                + ");";
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Any version change drops the table, so the stored product list and addresses are lost and
     * must be written again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older Product table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

        // Create tables again
        onCreate(db);
    }


    /**
     * The id argument is ignored; every row gets id "1". whichdata "plist" (any case) fills
     * all_products, and any other value fills address. Each call adds a new row because id is not
     * unique.
     */
    public long insertData(String id, String whichdata, String data) {
        // Get the Data Repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, "1");
        if (whichdata.equalsIgnoreCase("plist")) {
            values.put(KEY_ALL_PRODUCTS, data);
        } else {
            values.put(KEY_ADDRESS, data);
        }


        // Insert the new row, returning the row ID of the new row
        long rowId = db.insert(TABLE_NAME, null, values);

        // closing database connection
        db.close();
        return rowId;
    }

    public String getProductsList() {
        String insertedData = null;

        SQLiteDatabase db = this.getReadableDatabase();
        // Which row to read, based on the ID
        String selection = KEY_ID + "=?";
        String[] selectionArgs = {String.valueOf(1)};
        // How you want the results sorted in the resulting Cursor
        String sortOrder =null;
        String groupBy = null;
        String having = null;

        Cursor cursor = db.query(
                TABLE_NAME,   // The table to query
                new String[]{KEY_ALL_PRODUCTS},             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                groupBy,                   // don't group the rows
                having,                   // don't filter by row groups
                sortOrder,              // The sort order
                null                    // no limit
        );


        // If several rows share id "1", the value from the last row the cursor returns is kept.
        // Null comes back when no row exists.
        if (cursor.moveToFirst()) {
            do {
                insertedData = cursor.getString(0);
                System.out.println("cursorReturn" + insertedData);
            } while (cursor.moveToNext());
            System.out.println("insertedData" + insertedData);
        }
        cursor.close();
        db.close();
        return insertedData;
    }

    /**
     * A row inserted for "plist" has a null address, so the result can be null even when another
     * row with id "1" holds addresses.
     */
    public String getAddress() {
        String insertedData = null;

        SQLiteDatabase db = this.getReadableDatabase();
        // Which row to read, based on the ID
        String selection = KEY_ID + "=?";
        String[] selectionArgs = {String.valueOf(1)};
        // How you want the results sorted in the resulting Cursor
        String sortOrder =null;
        String groupBy = null;
        String having = null;

        Cursor cursor = db.query(
                TABLE_NAME,   // The table to query
                new String[]{KEY_ADDRESS},             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                groupBy,                   // don't group the rows
                having,                   // don't filter by row groups
                sortOrder,              // The sort order
                null                    // no limit
        );

        if (cursor.moveToFirst()) {
            do {
                insertedData = cursor.getString(0);
                System.out.println("cursorReturn" + insertedData);
            } while (cursor.moveToNext());
            System.out.println("insertedData" + insertedData);
        }
        cursor.close();
        db.close();
        return insertedData;
    }

    /**
     * The id argument is ignored. Every row with id "1" has only the chosen column replaced. The
     * return value is the number of rows changed, which is 0 when no row exists yet.
     */
    public int UpdateData(String id, String whichdata, String data) {

        SQLiteDatabase db = this.getWritableDatabase();


        ContentValues values = new ContentValues();
        if (whichdata.equalsIgnoreCase("plist")) {
            values.put(KEY_ALL_PRODUCTS, data);
        } else {
            values.put(KEY_ADDRESS, data);
        }


// Which row to update, based on the ID
        String selection = KEY_ID + " = ?";
        String[] selectionArgs = {String.valueOf(1)};

        int count = db.update(
                TABLE_NAME,
                values,
                selection,
                selectionArgs);

        // closing database connection
        db.close();
        return count;

    }

}
