/*
 * Keeps blocked numbers in one SQLite table of a version 1 database, with an autoincrement id, a
 * type that defaults to 0, and text columns for name, number, tag and verified. Each public method
 * opens the database, does its read or write, and closes the helper in a finally block, so callers
 * can create a fresh instance per call, as the fragments do. getBlocked reads one page of rows,
 * addBlocked and deleteBlocked insert or remove a single row, and deleteByNumber checks every
 * stored number against a rule parsed from the given one.
 */
package com.unknownphone.callblocker.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import blocklist.BlockedNumber;

import common.BlockUtils;

import ga.BlockRule;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage of the blocked numbers. Each call opens the database and closes it when done.
 */
public class BlockHelper extends SQLiteOpenHelper {
    private static final String DATABASE = "blocked_numbers.db";
    private static final String TABLE = "blocked";

    public BlockHelper(Context context) {
        super(context, DATABASE, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER NOT NULL DEFAULT 0,"
                + " name TEXT, number TEXT, tag TEXT, verified TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * One page of limit rows, sorted by name, number and id; a non-empty search keeps the rows
     * whose number or name contains it.
     */
    public List<BlockedNumber> getBlocked(String search, int page, int limit) {
        String where = null;
        String[] args = null;
        if (!TextUtils.isEmpty(search)) {
            where = "number LIKE ? OR name LIKE ?";
            // % and _ typed in the search are not escaped, so LIKE treats them as wildcards.
            args = new String[]{"%" + search + "%", "%" + search + "%"};
        }
        List<BlockedNumber> items = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, where, args, null, null,
                "name COLLATE NOCASE, number, id", page * limit + "," + limit)) {
            while (cursor.moveToNext()) {
                items.add(new BlockedNumber(cursor));
            }
        } finally {
            // Runs even if a row fails to load, so the database is never left open.
            close();
        }
        return items;
    }

    public void addBlocked(BlockedNumber item) {
        try {
            getWritableDatabase().insert(TABLE, null, item.toContentValues());
        } finally {
            close();
        }
    }

    public void deleteBlocked(BlockedNumber item) {
        try {
            getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(item.getId())});
        } finally {
            close();
        }
    }

    /**
     * Removes every row whose number matches the rule parsed from number, in whatever form it was
     * written.
     */
    public void deleteByNumber(String number, String normalizedLocal, String localNumber) {
        BlockRule rule = BlockUtils.parseRule(number, normalizedLocal, localNumber);
        SQLiteDatabase db = getWritableDatabase();
        List<String> ids = new ArrayList<>();
        // Matching normalizes each stored number in Java, so every row is scanned and matching ids
        // are collected before any delete runs; for example "00 34 600-112-233" normalizes to
        // "+34600112233".
        try (Cursor cursor = db.query(TABLE, new String[]{"id", "number"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                if (BlockUtils.matches(cursor.getString(1), rule, normalizedLocal, localNumber)) {
                    ids.add(cursor.getString(0));
                }
            }
            for (String id : ids) {
                db.delete(TABLE, "id = ?", new String[]{id});
            }
        } finally {
            close();
        }
    }
}
