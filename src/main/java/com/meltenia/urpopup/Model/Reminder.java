/*
 * Immutable reminder record: every field is set once by the constructor and read through getters,
 * with no setters.
 */
package com.meltenia.urpopup.Model;

public class Reminder {
    /**
     * Kept in its own column apart from the table's row id, and it is the value
     * ReminderDatabase.reminderExists searches for.
     */
    private int oID;
    private String title;
    private String text;
    private String icon;
    /**
     * Date and time stay text; nothing here parses or checks their format.
     */
    private String date;
    private String time;
    /**
     * The repeat settings and the active flag are also strings, for example "true", "2", "Day" and
     * "false" in the tests.
     */
    private String repeat;
    private String repeatNo;
    private String repeatType;
    private String active;

    public Reminder(int oID, String title, String text, String icon, String date, String time, String repeat, String repeatNo, String repeatType, String active) {
        this.oID = oID;
        this.title = title;
        this.text = text;
        this.icon = icon;
        this.date = date;
        this.time = time;
        this.repeat = repeat;
        this.repeatNo = repeatNo;
        this.repeatType = repeatType;
        this.active = active;
    }

    public int getoID() {
        return oID;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getRepeat() {
        return repeat;
    }

    public String getRepeatNo() {
        return repeatNo;
    }

    public String getRepeatType() {
        return repeatType;
    }

    public String getActive() {
        return active;
    }
}
