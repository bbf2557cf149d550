/*
 * Answers every query with one fixed row chosen by the URI's authority: Carol for the call log,
 * Dave for anything else. Insert, update, delete and getType have no effect.
 */
package testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;

/**
 * The phone's call log or contacts for a test: one entry, by the authority it answers for.
 */
public class PhoneProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The columns come from the caller's projection, and addRow throws unless it names exactly
        // two, filled in the row's order.
        MatrixCursor cursor = new MatrixCursor(projection);
        if (CallLog.AUTHORITY.equals(uri.getAuthority())) {
            cursor.addRow(new Object[]{"Carol", "+34 611 111 111"});
        } else {
            cursor.addRow(new Object[]{"Dave", "622 222 222"});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
