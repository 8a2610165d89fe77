/*
 * Robolectric tests for the reminder side: the first sync for user 1 stores two reminders and
 * schedules their alarms, later syncs add nothing, a fired alarm toasts its reminder, and an
 * inactive reminder is stored without an alarm. Alarms are read through the shadow AlarmManager
 * instead of the system one.
 */
package com.meltenia.urpopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.meltenia.urpopup.Activities.MainActivity;
import com.meltenia.urpopup.Model.Reminder;
import com.meltenia.urpopup.Utils.AlarmReceiver;
import com.meltenia.urpopup.Utils.ReminderDatabase;
import com.meltenia.urpopup.Utils.SyncOnlineData;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The shadow records every alarm the app schedules, so tests can list and fire them.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void startSyncStoresTheUsersRemindersOnceAndSetsTheirAlarms() throws Exception {
        StandInServer server = StartApp.serve(1);
        ListView list = StartApp.open();
        // User 1 has two alarm rows on the server, so the list shows two reminders.
        assertEquals(2, list.getCount());
        assertEquals("Plants", ((Reminder) list.getItemAtPosition(1)).getTitle());
        List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
        Calendar plants = Calendar.getInstance();
        plants.clear();
        plants.set(2027, Calendar.MARCH, 6, 18, 0);
        // Compared in whole seconds so milliseconds in the computed time do not matter.
        assertEquals(plants.getTimeInMillis() / 1000, set.get(1).getTriggerAtMs() / 1000);
        // The second reminder repeats every two days, 2 * 86400000 ms.
        assertEquals(2 * 86400000L, set.get(1).getIntervalMs());
        // An interval of 0 means the first was set once, not repeating.
        assertEquals(0, set.get(0).getIntervalMs());

        MainActivity.SimpleAdapter adapter = (MainActivity.SimpleAdapter) list.getAdapter();
        AtomicBoolean again = StartApp.whenChanged(adapter);
        // A second sync for the same user must still notify the adapter.
        SyncOnlineData.getAllReminders(app, list.getContext(), adapter);
        assertTrue(StartApp.await(10000, again::get));
        // User 3 has no rows, so the server answers with a false code.
        StartApp.signIn(3); // no rows: the server answers "code":false
        SyncOnlineData.getAllReminders(app, list.getContext(), adapter);
        // The condition never holds; this just runs the main looper for a second so a late answer
        // gets handled.
        StartApp.await(1000, () -> false);
        // Neither later sync may add rows or alarms: still two of each.
        assertEquals(2, new ReminderDatabase(app).getAllReminders().size());
        assertEquals(2, alarms.getScheduledAlarms().size());
        // Exactly two toasts are expected across the three syncs.
        assertEquals(2, ShadowToast.shownToastCount());
        server.stop();
    }

    @Test
    public void firedAlarmShowsItsReminder() {
        // The returned row id becomes the alarm id the receiver looks up.
        int id = new ReminderDatabase(app).addReminder(new Reminder(7, "Call mum", "Sunday", "", "", "", "", "", "", ""));
        new AlarmReceiver().setAlarm(app, Calendar.getInstance(), id);
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        // The fired broadcast is delivered on the main looper, so it must run before the toast
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        // Title and text joined by a newline, as onReceive builds them.
        assertEquals("Call mum\nSunday", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inactiveReminderIsStoredWithNoAlarm() {
        // Active is "false": the reminder is stored but must get no alarm.
        SyncOnlineData.saveReminder(new Reminder(9, "Off", "", "", "05/03/2027", "09:30", "true", "2", "Day", "false"), app, app);
        assertEquals(1, new ReminderDatabase(app).getAllReminders().size());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
