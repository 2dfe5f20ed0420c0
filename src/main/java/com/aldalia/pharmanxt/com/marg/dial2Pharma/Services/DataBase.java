/*
 * Wraps an SQLiteOpenHelper for the local database "Dial2Pharma", schema version 2, which holds
 * four tables: users, ad images, click counts and sync times. Callers make one instance and call
 * open() or openAsReadOnly() to fill the shared db field. They then run inserts, deletes, updates
 * or raw queries through it and finish with close(). Every data method goes through that field, so
 * each one needs an open before it. The boolean results report whether at least one row changed.
 */
package com.aldalia.pharmanxt.com.marg.dial2Pharma.Services;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

public class DataBase
{
    private static final String DATABASE_NAME = "Dial2Pharma";
    private static final int DATABASE_VERSION = 2;
    private final Context context;
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;


    private static final String DATABASE_CREATE_TBL_User =
            "create table tbl_User(_id integer  primary key autoincrement , "
                    + "area_id,City_id,PINcode);";

    private static final String DATABASE_AD_IMAGE =
            "create table tbl_AdImage(_id integer  primary key autoincrement , "
                    + "image_id,type,heading,text,url,final_count," +
                    "is_active,cr_date,image BLOB,ad_type);";

    private static final String DATABASE_CREATE_TBL_APP_Sync =
            "create table tbl_AppSyncTime(_id integer  primary key autoincrement," +
                    "lastSyncDate);";

    /**
     * count is declared integer; AddFragment reads it with getInt and writes it back one higher.
     */
    private static final String DATABASE_CLICK_COUNT =
            "create table tbl_ClickCount(_id integer  primary key autoincrement , "
                    + "type,reg_type,image_id,ref_id,date_time,user_name,source_id,count integer,msg);";


    private static class DatabaseHelper extends SQLiteOpenHelper
    {

        DatabaseHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            db.execSQL(DATABASE_CREATE_TBL_User);
            db.execSQL(DATABASE_AD_IMAGE);
            db.execSQL(DATABASE_CLICK_COUNT);
            db.execSQL(DATABASE_CREATE_TBL_APP_Sync);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion)
        {
            // Only the step from version 1 to 2 is handled, and it adds the three tables other
            // than tbl_User; any other version pair leaves the schema unchanged.
            if (oldversion == 1 && newversion == 2)
            {
                db.execSQL(DATABASE_AD_IMAGE);
                db.execSQL(DATABASE_CLICK_COUNT);
                db.execSQL(DATABASE_CREATE_TBL_APP_Sync);
            }
        }
    }

    public DataBase(Context ctx)
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }


    public DataBase openAsReadOnly() throws SQLException
    {
        db = DBHelper.getReadableDatabase();
        return this;
    }

    public DataBase open() throws SQLException
    {
        // An open connection is closed first, so each open() ends with a fresh writable handle.
        if (db != null && db.isOpen())
            DBHelper.close();
        db = DBHelper.getWritableDatabase();
        return this;

    }

    public void close()
    {
        if (db.isOpen())
            DBHelper.close();
    }

    public long insert(String Table, ContentValues val)
    {
        // Returns the new row id, or -1 when SQLite rejects the row.
        return db.insert(Table, null, val);
    }

    public boolean delete(String tbl, String col, long id, String
            id1, Boolean stCol)
    {
        boolean flag = true;
        // With stCol true the numeric id goes straight into the clause and id1 is ignored, so col
        // "_id" and id 7 give "_id=7". Otherwise id1 is bound as an argument and id is ignored.
        if (stCol)
        {
            flag = db.delete(tbl, col + "=" + id, null) > 0;
        } else
        {
            flag = db.delete(tbl, col + "=?", new String[]{String.valueOf(id1)}) > 0;
        }
        return flag;
    }

    public boolean deleteMultiple(String tbl, String col, String id, Boolean
            stCol)
    {
        boolean flag = true;
        // id is a comma-separated list put into the clause as is: "1,2,3" deletes rows whose col
        // is 1, 2 or 3 when stCol is true, and every other row when it is false.
        if (stCol)
        {
            flag = db.delete(tbl, col + " IN(" + id + ")", null) > 0;
        } else
        {
            flag = db.delete(tbl, col + " NOT IN(" + id + ")", null) > 0;
        }
        return flag;
    }

    public boolean deleteAll(String tbl)
    {
        // A null where clause removes every row, so an already empty table gives false.
        return db.delete(tbl, null, null) > 0;
    }

    public Cursor getAll(String qry)
    {
        // The cursor starts before the first row; the caller moves it and closes it.
        return db.rawQuery(qry, null);
    }

    public Cursor getSingle(String qry) throws SQLException
    {
        // For an empty result moveToFirst returns false and that is ignored, so callers check
        // getCount before reading.
        Cursor cur = db.rawQuery(qry, null);
        if (cur != null)
        {
            cur.moveToFirst();
        }
        return cur;
    }

    public boolean update(String tbl, ContentValues objCV, String
            idCol, String Id, String Id1, Boolean stCol)
    {
        boolean flag = true;
        // The clause rules are those of delete: with stCol true Id is spliced in and Id1 ignored,
        // otherwise Id1 is bound and Id ignored.
        if (stCol)
        {
            flag = db.update(tbl, objCV, idCol + "=" + Id, null) > 0;
        } else
        {
            flag = db.update(tbl, objCV, idCol + "=?",
                    new String[]{String.valueOf(Id1)}) > 0;
        }
        return flag;
    }
}
