/*
 * SQLite store of reminders in one table whose columns mirror Reminder's fields plus an integer
 * primary key. Every read goes through query, which opens the database, maps rows ordered by id
 * into Reminder objects and closes it again. addReminder returns the new row id, which callers use
 * as the alarm id. Instances are made per use throughout.
 */
package com.meltenia.urpopup.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meltenia.urpopup.Model.Reminder;

import java.util.ArrayList;
import java.util.List;

public class ReminderDatabase extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION=1;
    private static final String DATABASE_NAME="ReminderDatabase";
    private static final String TABLE_REMINDERS="ReminderTable";

    private static final String KEY_ID="id";
    private static final String KEY_OID="oid";
    private static final String KEY_TITLE="title";
    private static final String KEY_TEXT="text";
    private static final String KEY_ICON="icon";
    private static final String KEY_DATE="date";
    private static final String KEY_TIME="time";
    private static final String KEY_REPEAT="repeat";
    private static final String KEY_REPEAT_NO="repeat_no";
    private static final String KEY_REPEAT_TYPE="repeat_type";
    private static final String KEY_ACTIVE="active";

    public ReminderDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: query reads the cursor by index, 0 being id and 1 to 10 these
        // columns in this order, because it asks for all columns in table order.
        String CREATE_TABLE_REMINDER="CREATE TABLE "+TABLE_REMINDERS+" ("+KEY_ID+" INTEGER PRIMARY KEY,"+KEY_OID+" INTEGER,"+KEY_TITLE+" TEXT,"+KEY_TEXT+" TEXT,"+KEY_ICON+" TEXT,"+KEY_DATE+" TEXT,"+KEY_TIME+" TEXT,"+KEY_REPEAT+" TEXT,"+KEY_REPEAT_NO+" TEXT,"+KEY_REPEAT_TYPE+" TEXT,"+KEY_ACTIVE+" TEXT)";
        db.execSQL(CREATE_TABLE_REMINDER);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version increase drops every stored reminder before recreating the table; no rows
        // are carried over.
        if(oldVersion<newVersion){
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_REMINDERS);
            onCreate(db);
        }
    }
    //CRUD

    public int addReminder(Reminder reminder){
        SQLiteDatabase db=this.getWritableDatabase();

        ContentValues values=new ContentValues();
        values.put(KEY_OID, reminder.getoID());
        values.put(KEY_TITLE, reminder.getTitle());
        values.put(KEY_TEXT, reminder.getText());
        values.put(KEY_ICON, reminder.getIcon());
        values.put(KEY_DATE, reminder.getDate());
        values.put(KEY_TIME, reminder.getTime());
        values.put(KEY_REPEAT, reminder.getRepeat());
        values.put(KEY_REPEAT_NO, reminder.getRepeatNo());
        values.put(KEY_REPEAT_TYPE, reminder.getRepeatType());
        values.put(KEY_ACTIVE, reminder.getActive());

        // insert gives -1 when the row cannot be written, so that becomes the returned value.
        long ID=db.insert(TABLE_REMINDERS, null, values);
        db.close();
        // The long row id is narrowed to int, which is the type alarm request codes use.
        return (int) ID;
    }

    public boolean reminderExists(int oID){
        // Compares against the oid column, not the row id, telling whether a reminder with that
        // outside id is already stored.
        return !query(KEY_OID+"=?", new String[]{String.valueOf(oID)}).isEmpty();
    }

    public Reminder getReminder(int id){
        List<Reminder> res=query(KEY_ID+"=?", new String[]{String.valueOf(id)});
        // Null when no row has that id.
        return res.isEmpty() ? null : res.get(0);
    }

    public List<Reminder> getAllReminders(){
        // A null selection matches all rows.
        return query(null, null);
    }

    private List<Reminder> query(String selection, String[] args){
        List<Reminder> reminders=new ArrayList<Reminder>();
        SQLiteDatabase db=getReadableDatabase();
        // Sorting by id gives rows in ascending row-id order, so list position 1 is the row with
        // the second-lowest id.
        Cursor cursor=db.query(TABLE_REMINDERS, null, selection, args, null, null, KEY_ID);
        while(cursor.moveToNext()){
            // Index 0, the row id, is skipped because Reminder has no field for it, so callers
            // cannot get a row's id back from these objects.
            reminders.add(new Reminder(cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
                    cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10)));
        }
        cursor.close();
        // Closed after each read, so callers get a detached list and hold no open handle.
        db.close();
        return reminders;
    }
}
