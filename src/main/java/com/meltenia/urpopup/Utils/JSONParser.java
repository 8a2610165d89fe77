/*
 * Turns server JSON responses into Person and Reminder lists. Every parser expects an object whose
 * boolean "code" marks success and whose "data" array holds one object per entry; a false code
 * yields null. A JSONException stops parsing and returns the entries added before it, so callers
 * can receive a partial list. The Person parsers also return null for a null input.
 */
package com.meltenia.urpopup.Utils;

import com.meltenia.urpopup.Model.Person;
import com.meltenia.urpopup.Model.Reminder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
    /**
     * Maps each search hit to a Person with an empty username, using "pic" as its picture address;
     * e.g. {"code":true,"data":[{"user_id":"7","name":"A","email":"e","pic":"p"}]} yields one
     * Person with id 7 and name A.
     */
    public static List<Person> parseSearchResults(String request) {
        List<Person> result=new ArrayList<Person>();
        if(request==null)
            return null;
        JSONObject res;
        try {
            res = new JSONObject(request);
            boolean status=res.getBoolean("code");

            if (!status) {
                return null;
            } else {
                JSONArray objects = res.getJSONArray("data");
                for(int i=0;i<objects.length();i++){
                    JSONObject obj=objects.getJSONObject(i);

                    // The id arrives as a string. A non-numeric value throws
                    // NumberFormatException, which the JSONException handler below does not catch.
                    int userid=Integer.valueOf(obj.getString("user_id"));
                    String FBName=obj.getString("name");
                    String email=obj.getString("email");
                    String picLink=obj.getString("pic");

                    Person temp=new Person(userid,"",FBName,email);
                    temp.setFBDpUrl(picLink);
                    result.add(temp);

                }
            }
        } catch (JSONException e) {
            // Falls through to return the list as filled so far, not null.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads accepted friends, whose fields carry a "friend_" prefix, and keeps the server
     * username, unlike the search parser.
     */
    public static List<Person> getFriendList(String request){
        List<Person> friends=new ArrayList<Person>();
        if(request==null)
            return null;
        JSONObject res;
        try {
            res = new JSONObject(request);
            boolean status=res.getBoolean("code");

            if (!status) {
                return null;
            } else {
                JSONArray objects = res.getJSONArray("data");
                for(int i=0;i<objects.length();i++){
                    JSONObject obj=objects.getJSONObject(i);

                    int userid=Integer.valueOf(obj.getString("friend_id"));
                    String username=obj.getString("friend_username");
                    String FBName=obj.getString("friend_name");
                    String email=obj.getString("friend_email");

                    Person temp=new Person(userid,username,FBName,email);
                    // Every entry from this response is marked as an accepted friend.
                    temp.setFriend(true);
                    friends.add(temp);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return friends;
    }
    /**
     * Every field of each reminder is read as a string and handed to Reminder unconverted, except
     * the id.
     */
    public static List<Reminder> parseAllReminders(String request) {
        List<Reminder> res=new ArrayList<Reminder>();

        try {
            JSONObject response=new JSONObject(request);
            boolean status=response.getBoolean("code");

            if (!status) {
                return null;
            } else {

                JSONArray data = response.getJSONArray("data");
                for(int i=0;i<data.length();i++){

                    JSONObject obj=data.getJSONObject(i);

                        int id=Integer.valueOf(obj.getString("alarm_id"));
                        String title=obj.getString("title");
                        String text=obj.getString("text");
                        String date=obj.getString("date");
                        String icon=obj.getString("icon");

                        String time=obj.getString("time");
                        String repeat=obj.getString("repeat_alarm");
                        String repeatNo=obj.getString("repeat_no");
                        String repeatType=obj.getString("repeat_type");
                        String active=obj.getString("active");

                        // The constructor takes icon before date, the reverse of the order in
                        // which they are read above.
                        Reminder temp=new Reminder( id, title, text, icon, date, time, repeat,repeatNo, repeatType, active);
                        res.add(temp);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return res;

    }
    /**
     * Builds Persons through setters for incoming friend requests. No username is set, and
     * friend_fb_id goes to setFBID.
     */
    public static List<Person> parseFriendRequests(String request){
        List<Person> friends=new ArrayList<Person>();
        if(request==null)
            return null;
        JSONObject res;
        try {
            res = new JSONObject(request);
            boolean status=res.getBoolean("code");

            if (!status) {
                return null;
            } else {
                JSONArray objects = res.getJSONArray("data");
                for(int i=0;i<objects.length();i++){
                    JSONObject obj=objects.getJSONObject(i);

                    int userid=Integer.valueOf(obj.getString("friend_id"));

                    String FBName=obj.getString("friend_name");
                    String email=obj.getString("friend_email");
                    String fbID=obj.getString("friend_fb_id");
                    String pic=obj.getString("friend_pic");

                    Person temp=new Person();
                    temp.setFBDpUrl(pic);
                    temp.setFbName(FBName);
                    temp.setEmail(email);
                    temp.setUserid(userid);
                    temp.setFBID(fbID);
                    // The three flags mark the entry as an incoming request only: not a friend and
                    // not an outgoing request.
                    temp.setFriendRequestOut(false);
                    temp.setFriend(false);
                    temp.setFriendRequestIn(true);
                    friends.add(temp);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return friends;
    }

}
