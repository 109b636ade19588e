/*
 * Owns the SQLite database behind the location history: one table, locations, holding a date
 * string, latitude, longitude and address in each row. openDatabase must be called first, because
 * InsertValues, getavalues and DeleteAllRecords all use the db field it sets; closeDatabase or
 * close releases it.
 */
package com.norvedex.gpsnavigation.gpstools.drivingdirections.LocationHistory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBAdapter extends SQLiteOpenHelper
{
    private static final String DB_NAME="locationdata";
    private static final String TAB_NAME="locations";
    private static final String DATE="date";
    private static final String TIME="time";
    private static final String LATITUDE="lat";
    /**
     * Longitude is stored in the column named light_on; readers fetch columns by position, so
     * their order in CREATE_TABLE matters.
     */
    private static final String LONGITUDE="light_on";
    private static final String ROW_ID="rowid";
    private static final String ADDRESS="address";
    private static final int VERSION=1;

    SQLiteDatabase db;

    /**
     * Column order is date, lat, light_on, address, read as indexes 0 to 3. There is no time
     * column, because the time is joined into the date text.
     */
    String CREATE_TABLE="create table locations(date text not null,lat double not null,light_on double not null," +
            "address text not null)";

    public DBAdapter(Context context){
        super(context,DB_NAME,null,VERSION);
    }

    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Nothing is migrated here, so editing CREATE_TABLE does not change a table that already
     * exists on a device.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void openDatabase()
    {
        db=this.getWritableDatabase();
    }

    public void closeDatabase()
    {
        db.close();
    }

    /**
     * All four columns are not null, so a null address makes SQLiteDatabase.insert fail, returning
     * -1 instead of throwing.
     */
    public void InsertValues(String date,Double lat,Double lng,String address){
        ContentValues cv=new ContentValues();
        cv.put(DATE,date);
        cv.put(LATITUDE,lat);
        cv.put(LONGITUDE,lng);
        cv.put(ADDRESS,address);
        db.insert(TAB_NAME,null,cv);


    }

    /**
     * Returns every row with its columns in table order; the caller owns the cursor and must close
     * it.
     */
    public Cursor getavalues()
    {

        return db.rawQuery("select * from locations",null);
    }

    public void DeleteAllRecords()
    {
        db.delete(TAB_NAME,null, null);
    }
}
