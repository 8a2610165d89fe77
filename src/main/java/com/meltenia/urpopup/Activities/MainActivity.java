/*
 * Shows every stored reminder in a two-line list and starts a server sync. onCreate builds a
 * ListView backed by SimpleAdapter, which reads its rows straight from ReminderDatabase, then
 * passes that adapter to SyncOnlineData.getAllReminders. The adapter never keeps data handed to
 * it; each refresh rereads the whole table.
 */
package com.meltenia.urpopup.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meltenia.urpopup.Model.Reminder;
import com.meltenia.urpopup.Utils.ReminderDatabase;
import com.meltenia.urpopup.Utils.SyncOnlineData;

import java.util.List;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list=new ListView(this);
        SimpleAdapter adapter=new SimpleAdapter();
        list.setAdapter(adapter);
        setContentView(list);
        // The adapter goes along with the call so the sync can signal it; the rows it shows still
        // come only from the database.
        SyncOnlineData.getAllReminders(getApplicationContext(), this, adapter);
    }

    public class SimpleAdapter extends BaseAdapter {
        /**
         * Loaded when the adapter is built in onCreate, so rows already stored appear before any
         * sync answers.
         */
        private List<Reminder> reminders=new ReminderDatabase(MainActivity.this).getAllReminders();

        @Override
        public void notifyDataSetChanged() {
            // Rereads before notifying observers so getCount and getView see the new rows; without
            // this the list keeps its first snapshot.
            reminders=new ReminderDatabase(MainActivity.this).getAllReminders();
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return reminders.size();
        }

        @Override
        public Reminder getItem(int position) {
            return reminders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the list position, not the database row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused; a new one is inflated only when none is given.
            if(convertView==null)
                convertView=getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            Reminder reminder=getItem(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(reminder.getTitle());
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(reminder.getDate()+" "+reminder.getTime());
            return convertView;
        }
    }
}
