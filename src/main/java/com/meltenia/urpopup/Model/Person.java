/*
 * Mutable holder for one user: a numeric id, names, an email, a picture URL and three friendship
 * flags, all read and written through plain getters and setters.
 */
package com.meltenia.urpopup.Model;

public class Person {
    private int userid;
    private String username;
    private String FBID;
    private String FbName;
    private String FBDpUrl;
    private String email;
    /**
     * The three flags are independent booleans, all false by default; nothing here keeps them
     * mutually exclusive, so callers set whichever apply and a person can carry none or several.
     */
    private boolean friend;
    private boolean friendRequestIn;
    private boolean friendRequestOut;

    /**
     * Leaves every string null and userid 0, for callers that fill fields one setter at a time.
     */
    public Person() {
    }

    /**
     * FBID and FBDpUrl stay null and all three flags stay false until set.
     */
    public Person(int userid, String username, String FbName, String email) {
        this.userid = userid;
        this.username = username;
        this.FbName = FbName;
        this.email = email;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFBID() {
        return FBID;
    }

    public void setFBID(String FBID) {
        this.FBID = FBID;
    }

    public String getFbName() {
        return FbName;
    }

    public void setFbName(String FbName) {
        this.FbName = FbName;
    }

    public String getFBDpUrl() {
        return FBDpUrl;
    }

    public void setFBDpUrl(String FBDpUrl) {
        this.FBDpUrl = FBDpUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public boolean isFriendRequestIn() {
        return friendRequestIn;
    }

    public void setFriendRequestIn(boolean friendRequestIn) {
        this.friendRequestIn = friendRequestIn;
    }

    public boolean isFriendRequestOut() {
        return friendRequestOut;
    }

    public void setFriendRequestOut(boolean friendRequestOut) {
        this.friendRequestOut = friendRequestOut;
    }
}
