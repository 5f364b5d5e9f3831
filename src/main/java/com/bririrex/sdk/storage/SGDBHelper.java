/*
 * Opens the SDK's analytics database at schema version 1 and creates its record table on first
 * use. SGDBDataCenter uses the package-visible names.
 */
package com.bririrex.sdk.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's analytics database: one table of records waiting for upload.
 */
public class SGDBHelper extends SQLiteOpenHelper {
    static final String DB_NAME = "sg_datacenter.db";
    static final String TABLE = "dc_log";

    public SGDBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising and never reuses them, so ordering by id gives insertion
        // order.
        db.execSQL("CREATE TABLE " + TABLE
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp TEXT, info TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
