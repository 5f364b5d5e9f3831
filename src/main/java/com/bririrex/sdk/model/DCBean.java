package com.bririrex.sdk.model;

import android.content.Context;

import com.bririrex.sdk.utils.SGUtils;

/**
 * One stored analytics record.
 */
public class DCBean {
    /**
     * The row id; -1 until the record is read back from the database.
     */
    private final long id;
    private final String timestamp;
    private final String info;

    public DCBean(long id, String timestamp, String info) {
        this.id = id;
        this.timestamp = timestamp;
        this.info = info;
    }

    public DCBean(String timestamp, String info) {
        this(-1, timestamp, info);
    }

    /**
     * Stamps the text with the current time.
     */
    public DCBean(Context context, String info) {
        this(SGUtils.timestamp(), info);
    }

    public long getId() {
        return id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getInfo() {
        return info;
    }
}
