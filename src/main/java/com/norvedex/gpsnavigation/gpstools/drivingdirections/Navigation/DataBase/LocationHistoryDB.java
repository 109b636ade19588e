/*
 * Keeps location strings in a local SQLite table, one row per distinct value. SQLiteOpenHelper
 * runs onCreate to build the table on first open. openDatabase must be called first, because the
 * other methods use the db field it sets.
 */
package com.norvedex.gpsnavigation.gpstools.drivingdirections.Navigation.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LocationHistoryDB extends SQLiteOpenHelper
{
    /**
     * route_locate is unique, so inserting a location that is already stored adds no row and
     * insert returns -1.
     */
    String CREATE_TABLE = "create table LocationHistory(id integer primary key autoincrement not null, route_locate text not null unique)";

    private static final String DB_NAME = "LocationHistoryData";
    private static final String TAB_NAME = "LocationHistory";
    private static final String LOCATION = "route_locate";
    private static final String ROW_ID = "rowid";
    private static final int VERSION = 1;
    SQLiteDatabase db;
    public LocationHistoryDB(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    public void openDatabase() {
        db = this.getWritableDatabase();
    }

    public void InsertValues(String location)
    {
        ContentValues values=new ContentValues();
        values.put(LOCATION,location);
        db.insert(TAB_NAME, null, values);
    }

    public Cursor getavalues() {
        // The returned cursor lists id and route_locate for each row, and the caller must close
        // it.
        return db.rawQuery("select * from " + TAB_NAME, null);
    }

    public void DeleteAllRecords() {
        db.delete(TAB_NAME, null, null);
    }
}
