/*
 * Fetches friend lists, friend requests and reminders from the server with Volley POST requests.
 * Friend data goes through getPersons, which returns a list at once and fills it when the response
 * arrives. Reminders go through getAllReminders, which stores each new one via saveReminder,
 * schedules its alarm and then refreshes the adapter. Every request sends the current user id from
 * ApplicationPreferences and is queued on the AppController singleton under a tag.
 */
package com.meltenia.urpopup.Utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meltenia.urpopup.Activities.MainActivity;
import com.meltenia.urpopup.Model.Person;
import com.meltenia.urpopup.Model.Reminder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class SyncOnlineData {
    public static List<Person> getPendingFriendRequests(final Context ctx){
        // Pending requests and the friend list share the friends endpoint; only the "request"
        // action and the parser differ.
        return getPersons(ctx, "get_friend_user_req", "getPendingRequests", JSONParser::parseFriendRequests);
    }
    // The returned list is filled asynchronously once the server responds.
    private static List<Person> getPersons(final Context ctx, String tag, final String request, final Function<String, List<Person>> parser){
        final  List<Person> res=new ArrayList<Person>();
        String url=ConnectionHelper.getFriendListsURL();
        StringRequest sr=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Runs when the response arrives. A null from the parser, from a false code or a
                // null body, leaves the list empty.
                List<Person> requests=parser.apply(response);
                if(requests!=null)
                    res.addAll(requests);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, so the caller's list stays empty with no other signal.
                Log.e("URPOPUP : ",error.toString());

            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params=new HashMap<String, String>();
                // The server picks its action from this value, e.g. "getPendingRequests" or
                // "getFriendList".
                params.put("request", request);
                params.put("user_id",String.valueOf(ApplicationPreferences.getUserID(ctx)));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr, tag);

        // Returned before the request completes, so the list is still empty here and entries
        // appear only after the response.
        return res;
    }
    /**
     * ctx supplies the user id and the reminder database, appCtx is used for alarms and the toast,
     * and simpleAdapter may be null.
     */
    public static void getAllReminders(final Context appCtx,final Context ctx,final MainActivity.SimpleAdapter simpleAdapter){
        String url= ConnectionHelper.getAddAlarmURL();
        String tag="get_all_reminder_req";

        StringRequest sr=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Reminder> reminders=JSONParser.parseAllReminders(response);
                // Only a non-empty list triggers saving and an adapter refresh.
                if(reminders != null && reminders.size()>=1) {
                    for (int i = 0; i < reminders.size(); i++) {
                        saveReminder(reminders.get(i), ctx,appCtx);
                    }
                    // Notified once, after all reminders are saved, so the list view reloads a
                    // single time.
                    if(simpleAdapter!=null)
                        simpleAdapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("URPOPUP : ",error.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params=new HashMap<String, String>();
                params.put("request", "getMyAlarms");
                // This endpoint names the user parameter my_id, unlike the user_id sent by the
                // friend requests.
                params.put("my_id",String.valueOf(ApplicationPreferences.getUserID(ctx)));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(sr, tag);
    }
    public static List<Person> getAllFriends(){
        // Takes its context from AppController, so callers need not pass one.
        return getPersons(AppController.getInstance(), "get_friend_list_req", "getFriendList", JSONParser::getFriendList);
    }
    /**
     * Expects the date as day/month/year and the time as hour:minute. Both are parsed before the
     * existence check, so a malformed value throws even for a reminder that is already stored.
     */
    public static void saveReminder(Reminder reminder,Context ctx,Context appCtx) {
        String date = reminder.getDate();
        String time = reminder.getTime();

        String dateParts[] = date.split("/");
        int mYear = Integer.valueOf(dateParts[2]);
        int mMonth = Integer.valueOf(dateParts[1]);
        int mDay = Integer.valueOf(dateParts[0]);

        String timeParts[] = time.split(":");
        int mHour = Integer.valueOf(timeParts[0]);
        int mMinute = Integer.valueOf(timeParts[1]);


        ReminderDatabase rb = new ReminderDatabase(ctx);

        // Keyed by the server's id, so repeated syncs do not store the same reminder or schedule
        // its alarm twice.
        if (!rb.reminderExists(reminder.getoID())) {


            // The local id returned here becomes the alarm id, which ties the scheduled alarm to
            // the stored row.
            int ID = rb.addReminder(reminder);

            Calendar mCalendar = Calendar.getInstance();
            // Calendar months start at 0, so the parsed month is decremented; e.g. a month part of
            // 3 becomes index 2.
            mCalendar.set(Calendar.MONTH, --mMonth);
            mCalendar.set(Calendar.YEAR, mYear);
            mCalendar.set(Calendar.DAY_OF_MONTH, mDay);
            mCalendar.set(Calendar.HOUR_OF_DAY, mHour);
            mCalendar.set(Calendar.MINUTE, mMinute);
            mCalendar.set(Calendar.SECOND, 0);

            // The interval in milliseconds is the repeat count times the unit; e.g. repeatNo "2"
            // with type "Hour" gives 2 × 3600000 = 7200000. A month counts as 30 days (2592000000
            // ms), the long literals keep the product from overflowing int, and an unknown type
            // gives 0.
            long mRepeatTime;
            if (reminder.getRepeatType().equals("Minute")) {
                mRepeatTime = Integer.parseInt(reminder.getRepeatNo()) * 60000L;
            } else if (reminder.getRepeatType().equals("Hour")) {
                mRepeatTime = Integer.parseInt(reminder.getRepeatNo()) * 3600000L;
            } else if (reminder.getRepeatType().equals("Day")) {
                mRepeatTime = Integer.parseInt(reminder.getRepeatNo()) * 86400000L;
            } else if (reminder.getRepeatType().equals("Week")) {
                mRepeatTime = Integer.parseInt(reminder.getRepeatNo()) * 604800000L;
            } else if (reminder.getRepeatType().equals("Month")) {
                mRepeatTime = Integer.parseInt(reminder.getRepeatNo()) * 2592000000L;
            } else {
                mRepeatTime = 0;
            }


            // Flags are compared as the strings "true" and "false". An inactive reminder, or one
            // with any other repeat value, is stored without scheduling an alarm.
            if (reminder.getActive().equals("true")) {
                if (reminder.getRepeat().equals("true")) {
                    new AlarmReceiver().setRepeatAlarm(appCtx, mCalendar, ID, mRepeatTime);
                } else if (reminder.getRepeat().equals("false")) {
                    new AlarmReceiver().setAlarm(appCtx, mCalendar, ID);
                }
            }

            // Shown for each newly stored reminder, whether or not an alarm was set.
            Toast.makeText(appCtx, "New Reminder from Server Saved", Toast.LENGTH_SHORT).show();
        }

    }
}
