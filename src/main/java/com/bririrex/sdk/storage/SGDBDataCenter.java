package com.bririrex.sdk.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bririrex.sdk.model.DCBean;

/**
 * Reads and writes the records of SGDBHelper's table. Each call closes the helper it is given;
 * calls from the event, timer and upload threads run one at a time.
 */
public class SGDBDataCenter {

    public static synchronized void add(SGDBHelper helper, DCBean bean) {
        try {
            ContentValues values = new ContentValues();
            values.put("timestamp", bean.getTimestamp());
            values.put("info", bean.getInfo());
            helper.getWritableDatabase().insert(SGDBHelper.TABLE, null, values);
        } finally {
            helper.close();
        }
    }

    /**
     * The newest records, at most limit of them.
     */
    public static synchronized DCBean[] queryRecent(SGDBHelper helper, int limit) {
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT id, timestamp, info FROM " + SGDBHelper.TABLE + " ORDER BY id DESC LIMIT ?",
                new String[] {String.valueOf(limit)})) {
            DCBean[] beans = new DCBean[cursor.getCount()];
            for (int i = 0; cursor.moveToNext(); i++) {
                beans[i] = new DCBean(cursor.getLong(0), cursor.getString(1), cursor.getString(2));
            }
            return beans;
        } finally {
            helper.close();
        }
    }

    public static synchronized void delete(SGDBHelper helper, DCBean[] beans) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (DCBean bean : beans) {
                    db.delete(SGDBHelper.TABLE, "id = ?", new String[] {String.valueOf(bean.getId())});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            helper.close();
        }
    }
}
