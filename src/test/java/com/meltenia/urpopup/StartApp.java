/*
 * Test helper and runnable entry point for the app. serve starts the local server on a free port
 * from stubs/server-data.txt, points ConnectionHelper.base_url at it and stores the user id; open
 * builds MainActivity and waits for its adapter's first change; await pumps the main looper while
 * polling a condition. serve must come before open, because the sync starts in onCreate and reads
 * the address and user id then. start runs all of this and prints rows, alarms and toasts.
 */
package com.meltenia.urpopup;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meltenia.urpopup.Activities.MainActivity;
import com.meltenia.urpopup.Utils.ApplicationPreferences;
import com.meltenia.urpopup.Utils.ConnectionHelper;

import java.nio.file.Paths;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The app's start here: mvn -q test -Dtest=StartApp [-Duser=N] opens MainActivity against stubs/' stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Starts the stand-in on stubs/' data, points the app at it and signs the user in. */
    public static StandInServer serve(int userId) throws Exception {
        // Port 0 lets the system pick a free port, read back through url().
        StandInServer server = new StandInServer(0, Paths.get("stubs/server-data.txt"));
        // Every later request from the app goes to this local address.
        ConnectionHelper.base_url = server.url();
        signIn(userId);
        return server;
    }

    public static void signIn(int userId) {
        // Same key ApplicationPreferences.getUserID reads; commit writes at once, so the next read
        // sees the new id.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(ApplicationPreferences.KEY_USER_ID, userId).commit();
    }

    /** Runs the main looper until the condition holds or the time is up. */
    public static boolean await(long millis, BooleanSupplier condition) throws InterruptedException {
        // Polls about every 20 ms and returns false once the time is up, so callers that ignore
        // the result simply continue.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // The main looper runs queued tasks only when idled here, so posted callbacks such as
            // server answers would never run without this.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }

    /** Becomes true when the adapter is told that its data changed. */
    public static AtomicBoolean whenChanged(Adapter adapter) {
        AtomicBoolean changed = new AtomicBoolean();
        // BaseAdapter's notifyDataSetChanged calls onChanged on registered observers, so any
        // refresh flips the flag.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed.set(true);
            }
        });
        return changed;
    }

    /** Opens MainActivity and gives its list once the server's reminders came (ten seconds at most). */
    public static ListView open() throws InterruptedException {
        // Only create runs first: the adapter exists now, and the observer is attached before the
        // looper is idled, so an answer cannot slip past it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // The content frame's first child is the ListView that onCreate set as content.
        ListView list = (ListView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        AtomicBoolean synced = whenChanged(list.getAdapter());
        controller.start().postCreate(null).resume().visible();
        // If ten seconds pass with no change, the list is returned anyway with whatever rows it
        // has.
        await(10000, synced::get);
        return list;
    }

    @Test
    public void start() throws Exception {
        // -Duser picks the user, 1 by default.
        StandInServer server = serve(Integer.parseInt(System.getProperty("user", "1")));
        System.out.println("stand-in server at " + server.url() + ", user " + System.getProperty("user", "1"));
        ListView list = open();
        for (int i = 0; i < list.getCount(); i++) {
            // A null convertView makes getView inflate a fresh row, so each printed row is new.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("row: " + ((TextView) row.findViewById(android.R.id.text1)).getText() + " | "
                    + ((TextView) row.findViewById(android.R.id.text2)).getText());
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) list.getContext().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            System.out.println("alarm: at " + new Date(alarm.getTriggerAtMs()) + ", every " + alarm.getIntervalMs() + " ms");
        }
        System.out.println("toasts: " + ShadowToast.shownToastCount() + " x \"" + ShadowToast.getTextOfLatestToast() + "\"");
        // Fires only the first alarm, and only when any was scheduled.
        if (!alarms.getScheduledAlarms().isEmpty()) {
            alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
            // The receiver's toast holds a newline between title and text, so waiting for one
            // tells when the fired alarm was shown.
            await(1000, () -> ShadowToast.getTextOfLatestToast().contains("\n"));
            System.out.println("first alarm fired, toast: \"" + ShadowToast.getTextOfLatestToast().replace("\n", " / ") + "\"");
        }
        server.stop();
    }
}
