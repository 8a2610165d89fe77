/*
 * Builds full server endpoint addresses by joining a shared base address with a service path. The
 * user and search getters return the same address, as do the add-friend and friend-list getters.
 */
package com.meltenia.urpopup.Utils;

public class ConnectionHelper {
    /**
     * This is not final, and each getter concatenates on every call, so reassigning it changes
     * every address built afterwards.
     */
    public static String base_url="http://www.alarm-sync.example/app/";
    public static final String userServiceURL="services/service_user.php";
    public static final String add_alarm_url="services/service_alarm.php";
    public static final String add_friend_url="services/service_friends.php";
    public static final String remove_friend_url="";

    public static String getUserServiceURL() {
        return base_url+userServiceURL;
    }

    public static String getSearchUserURL() {
        return base_url+userServiceURL;
    }

    public static String getAddFriendURL() {
        return base_url+add_friend_url;
    }

    public static String getFriendListsURL() {
        return base_url+add_friend_url;
    }
    public static String getAddAlarmURL() {
        return base_url+add_alarm_url;
    }

}
