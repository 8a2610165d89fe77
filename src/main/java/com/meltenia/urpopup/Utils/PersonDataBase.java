/*
 * Keeps a local SQLite table of people, holding profile fields and three friendship flags, opened
 * through SQLiteOpenHelper. addPerson inserts only user ids not yet stored, and getAllFriends
 * reads every row back into Person objects. updateFriendShipStatus and deletePerson change rows by
 * id. Raising the version drops and recreates the table, so stored rows are lost on upgrade.
 */
package com.meltenia.urpopup.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meltenia.urpopup.Model.Person;

import java.util.ArrayList;
import java.util.List;

public class PersonDataBase extends SQLiteOpenHelper{
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on an existing database, which discards
     * all stored people.
     */
    private static final int DATABASE_VERSION=2;
    private static final String DATABASE_NAME="PersonDatabase";
    private static final String TABLE_PERSONS="PersonsTable";

    /**
     * The user id is the INTEGER PRIMARY KEY, so the table holds at most one row per user.
     */
    private static final String KEY_ID="userid";
    private static final String KEY_USERNAME="username";
    private static final String KEY_USER_FB_ID="userfbid";
    private static final String KEY_NAME="FbName";
    private static final String KEY_PIC_URL="FBDpUrl";
    private static final String KEY_EMAIL="email";

    /**
     * These flags are stored as 1 or 0, and getAllFriends reads them back by comparing with the
     * text "1".
     */
    private static final String KEY_IS_FRIEND="isFriend";
    private static final String KEY_REQUEST_IN="friendRequestIn";
    private static final String KEY_REQUEST_OUT="friendRequestOut";

    public PersonDataBase(Context context) {
        super(context, DATABASE_NAME, null,DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here fixes the cursor indices 0 to 8 used in getAllFriends, so
        // reordering columns means changing those indices too.
        String CREATE_TABLE_PERSON="CREATE TABLE "+TABLE_PERSONS+" ("+KEY_ID+" INTEGER PRIMARY KEY,"+KEY_USERNAME+" TEXT,"+KEY_USER_FB_ID+" TEXT,"+KEY_NAME+" TEXT,"+KEY_PIC_URL+" TEXT,"+KEY_EMAIL+" TEXT,"+KEY_IS_FRIEND+" BOOLEAN,"+KEY_REQUEST_IN+" BOOLEAN,"+KEY_REQUEST_OUT+  " BOOLEAN)";
        db.execSQL(CREATE_TABLE_PERSON);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops rather than migrates, so every stored person is lost and the table starts empty.
        if(oldVersion<newVersion){
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_PERSONS);
            onCreate(db);
        }

    }
    //CRUD

    public void addPerson(Person person){
        // An id that is already stored is skipped rather than replaced, so changed profile data
        // for a known user is not written.
        if(!personExists(person.getUserid())) {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put(KEY_ID, person.getUserid());
            values.put(KEY_USERNAME, person.getUsername());
            values.put(KEY_USER_FB_ID, person.getFBID());
            values.put(KEY_NAME, person.getFbName());
            values.put(KEY_PIC_URL, person.getFBDpUrl());
            values.put(KEY_EMAIL, person.getEmail());
            // ContentValues stores these booleans as 1 or 0 in SQLite.
            values.put(KEY_IS_FRIEND, person.isFriend());
            values.put(KEY_REQUEST_IN, person.isFriendRequestIn());
            values.put(KEY_REQUEST_OUT, person.isFriendRequestOut());

            db.insert(TABLE_PERSONS, null, values);
            // This closes the helper's shared connection. Later calls reopen it through
            // getWritableDatabase or getReadableDatabase.
            db.close();
        }
    }

    public boolean personExists(int userID){
        SQLiteDatabase db=getReadableDatabase();
        boolean res=false;
        // Only the id column is selected, because only the row count matters.
        Cursor cursor = db.query(TABLE_PERSONS, new String[]{KEY_ID},KEY_ID + "=?",new String[]{String.valueOf(userID)}, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0){
            res = true;
        }
        cursor.close();
        return res;
    }


    /**
     * Returns every row in the table, including people whose isFriend flag is 0, such as incoming
     * requests.
     */
    public List<Person> getAllFriends() {
        List<Person> friends=new ArrayList<Person>();

        String selectQuery="SELECT * FROM "+TABLE_PERSONS;

        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor=db.rawQuery(selectQuery, null);

        if(cursor.moveToFirst()){
            do{
               Person person=new Person();
                // Index 0 is the id column, read as text and parsed back to an int.
                person.setUserid(Integer.parseInt(cursor.getString(0)));
                person.setUsername(cursor.getString(1));
                person.setFBID(cursor.getString(2));

                person.setFbName(cursor.getString(3));
                person.setFBDpUrl(cursor.getString(4));
                person.setEmail(cursor.getString(5));

                // A stored 1 means true and anything else means false; e.g. a person saved with
                // isFriend true comes back with getString(6) equal to "1".
                if(cursor.getString(6).equals("1"))
                person.setFriend(true);
                else
                    person.setFriend(false);

                if(cursor.getString(7).equals("1"))
                    person.setFriendRequestIn(true);
                else
                    person.setFriendRequestIn(false);

                if(cursor.getString(8).equals("1"))
                    person.setFriendRequestOut(true);
                else
                    person.setFriendRequestOut(false);

                friends.add(person);

            }while(cursor.moveToNext());
        }
        cursor.close();
        return friends;

    }

    /**
     * Returns the number of rows changed: 1 if the id is stored, 0 otherwise. Only the isFriend
     * column is touched.
     */
    public int updateFriendShipStatus(int id,boolean status){
        SQLiteDatabase db=this.getWritableDatabase();

        ContentValues values=new ContentValues();
        values.put(KEY_IS_FRIEND, status);

        return db.update(TABLE_PERSONS,values, KEY_ID+"=?",new String[] {String.valueOf(id)});
    }


    /**
     * Deleting an id that is not stored removes nothing.
     */
    public void deletePerson(int id){
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_PERSONS, KEY_ID + "=?", new String[]{String.valueOf(id)});
        db.close();
    }

}
