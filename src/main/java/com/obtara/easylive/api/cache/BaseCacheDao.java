/*
 * Runs generic SQLite access for one table, where subclasses supply the table name and the mapping
 * between an entity and ContentValues or a Cursor row. The base class does delete,
 * insert-or-replace and query, each inside its own transaction on a database taken from the
 * helper, and closes that database afterwards. Failures are swallowed: writes return 0, and
 * queries return whatever rows were read before the error.
 */
package com.obtara.easylive.api.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCacheDao<T> {

    private SQLiteOpenHelper dbHelper;

    public BaseCacheDao(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Names the table that every delete, insert and query in this class targets.
     */
    public abstract String getTableName();

    /**
     * Turns an entity into column values for insert, which hands them to replace().
     */
    public abstract ContentValues toContentValues(T object);

    /**
     * Builds one entity from the cursor's current row; query calls it once per row.
     */
    public abstract T readEntity(Cursor cursor);

    /**
     * Closes the cursor before the database, and skips any argument that is null or already
     * closed.
     */
    public final void closeResources(SQLiteDatabase db, Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    public final SQLiteDatabase getReadableDb() {
        return this.dbHelper.getReadableDatabase();
    }

    public final SQLiteDatabase getWritableDb() {
        return this.dbHelper.getWritableDatabase();
    }

    /**
     * setTransactionSuccessful is reached only if the delete did not throw, so endTransaction
     * commits then and rolls back otherwise. Any exception returns 0, which looks the same as
     * matching no rows.
     */
    public int delete(String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getWritableDb();
        int ret;
        try {
            db.beginTransaction();
            ret = db.delete(getTableName(), whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return 0;
        } finally {
            db.endTransaction();
            closeResources(db, null);
        }
        return ret;
    }

    /**
     * A null where clause makes SQLite delete every row of the table.
     */
    public int deleteAll() {
        return delete(null, null);
    }

    /**
     * replace() overwrites a row whose unique key conflicts instead of failing; it returns the new
     * row id, or -1 on an SQL error, while any other exception returns 0.
     */
    public long insert(T entity) {
        SQLiteDatabase db = getWritableDb();
        long ret;
        try {
            db.beginTransaction();
            ret = db.replace(getTableName(), null, toContentValues(entity));
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return 0L;
        } finally {
            db.endTransaction();
            closeResources(db, null);
        }
        return ret;
    }

    public List<T> findAll() {
        return find(null, null);
    }

    public List<T> find(String selection, String[] selectionArgs) {
        return query(null, selection, selectionArgs, null, null, null, null);
    }

    /**
     * Every argument goes straight to SQLiteDatabase.query, where null means all columns, no
     * filter, no grouping, no ordering or no limit.
     */
    public List<T> query(String[] columns, String selection, String[] selectionArgs, String groupBy,
                         String having, String orderBy, String limit) {
        SQLiteDatabase db = getReadableDb();
        List<T> entities = new ArrayList<>();
        Cursor cursor = null;
        try {
            db.beginTransaction();
            cursor = db.query(getTableName(), columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            // If readEntity throws partway through, the exception is swallowed and the rows
            // already added are still returned.
            while(!cursor.isClosed() && cursor.moveToNext()) {
                entities.add(readEntity(cursor));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
            closeResources(db, cursor);
        }
        return entities;
    }
}
