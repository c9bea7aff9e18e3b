/*
 * Abstracts obtaining readable or writable SQLite database handles.
 */
package com.zaldator;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseFactory {

    SQLiteDatabase getReadableDatabase();

    SQLiteDatabase getWritableDatabase();
}
