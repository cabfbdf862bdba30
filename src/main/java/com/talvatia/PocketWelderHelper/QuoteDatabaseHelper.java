/*
 * Manages a separate SQLite file, quotes.db, through the platform SQLiteOpenHelper: onCreate
 * builds a quotes table from the column constants and onUpgrade rebuilds it. Its layout differs
 * from the Room table of the same name, with an _id key, material and labor columns and a
 * timestamp, and it lives in a different file from pwh_quotes.db.
 */
package com.talvatia.PocketWelderHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class QuoteDatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_QUOTES = "quotes";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_CLIENT_NAME = "clientName";
    public static final String COLUMN_CLIENT_EMAIL = "clientEmail";
    public static final String COLUMN_PROJECT_NAME = "projectName";
    public static final String COLUMN_PROJECT_TYPE = "projectType";
    public static final String COLUMN_PROJECT_DESCRIPTION = "projectDescription";
    public static final String COLUMN_MATERIAL_COST = "materialCost";

    public static final String COLUMN_MATERIAL_TYPE = "materialType";
    public static final String COLUMN_WEIGHT = "weight";
    public static final String COLUMN_CONSUMABLES = "consumables";
    public static final String COLUMN_LABOR_HOURS = "laborHours";
    public static final String COLUMN_LABOR_RATE = "laborRate";
    public static final String COLUMN_MARKUP = "markup";
    public static final String COLUMN_NOTES = "notes";
    public static final String COLUMN_TOTAL = "total";
    public static final String COLUMN_TIMESTAMP = "timestamp";

    private static final String DATABASE_NAME = "quotes.db";
    /**
     * Raising this number makes onUpgrade run on the next open of an older file, which drops the
     * table.
     */
    private static final int DATABASE_VERSION = 4;

    public QuoteDatabaseHelper(Context context) {
        // A null cursor factory leaves cursor creation to the platform default.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here differs from the constant declarations (materialType precedes
        // materialCost), so any code reading by position must follow this statement. timestamp is
        // filled with the current UTC time when an insert leaves it out.
        String CREATE_TABLE = "CREATE TABLE " + TABLE_QUOTES + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COLUMN_CLIENT_NAME + " TEXT, " +
                COLUMN_CLIENT_EMAIL + " TEXT, " +
                COLUMN_PROJECT_NAME + " TEXT, " +
                COLUMN_PROJECT_TYPE + " TEXT, " +
                COLUMN_PROJECT_DESCRIPTION + " TEXT, " +
                COLUMN_MATERIAL_TYPE + " TEXT, " +
                COLUMN_MATERIAL_COST + " REAL, " +
                COLUMN_WEIGHT + " REAL, " +
                COLUMN_CONSUMABLES + " REAL, " +
                COLUMN_LABOR_HOURS + " REAL, " +
                COLUMN_LABOR_RATE + " REAL, " +
                COLUMN_MARKUP + " REAL, " +
                COLUMN_NOTES + " TEXT, " +
                COLUMN_TOTAL + " REAL, " +
                COLUMN_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP" +
                ");";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop and recreate the table
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUOTES);
        // No rows are carried over: whatever the old version, every stored quote is lost.
        onCreate(db);
    }
}
