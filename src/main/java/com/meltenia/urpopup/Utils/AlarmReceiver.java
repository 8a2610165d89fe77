/*
 * Schedules reminder alarms and shows them when they fire. setAlarm and setRepeatAlarm register a
 * broadcast back to this receiver carrying a database row id; onReceive looks that row up in
 * ReminderDatabase and toasts its title and text on two lines.
 */
package com.meltenia.urpopup.Utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.meltenia.urpopup.Model.Reminder;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String EXTRA_REMINDER_ID="reminder_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Falls back to 0 when the extra is missing.
        int ID=intent.getIntExtra(EXTRA_REMINDER_ID, 0);
        Reminder reminder=new ReminderDatabase(context).getReminder(ID);
        Toast.makeText(context, reminder.getTitle()+"\n"+reminder.getText(), Toast.LENGTH_LONG).show();
    }

    public void setAlarm(Context context, Calendar calendar, int ID) {
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device to deliver.
        alarmManager(context).set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent(context, ID));
    }

    public void setRepeatAlarm(Context context, Calendar calendar, int ID, long RepeatTime) {
        // RepeatTime is the interval in milliseconds, for example 2 * 86400000 for every two days.
        alarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), RepeatTime, pendingIntent(context, ID));
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent pendingIntent(Context context, int ID) {
        Intent intent=new Intent(context, AlarmReceiver.class);
        intent.putExtra(EXTRA_REMINDER_ID, ID);
        // The reminder id is also the request code, so each reminder gets its own PendingIntent;
        // scheduling the same id again matches the earlier intent and replaces its alarm, with
        // FLAG_UPDATE_CURRENT refreshing the extra.
        return PendingIntent.getBroadcast(context, ID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
