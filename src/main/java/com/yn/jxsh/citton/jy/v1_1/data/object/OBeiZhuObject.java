/*
 * A serializable note entry with an author name, a time string and note text, which sorts with the
 * latest time first.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OBeiZhuObject implements Serializable, Comparable<OBeiZhuObject>{
    private static final long serialVersionUID = 4530563718635283295L;
    private String userName = null;
    private String time = null;
    private String note = null;
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public String getNote() {
        return note;
    }
    public void setNote(String note) {
        this.note = note;
    }
    @Override
    public int compareTo(OBeiZhuObject another) {
        int flag = 0;
        try {
            // The other object's time is passed first, so the result is the other time minus this
            // one. It is positive when the other is later, which puts later entries ahead.
            // Example: this at 10:00:00 and the other at 10:00:05 gives 5000. An unparsable time
            // compares as equal.
            flag = getBetweenDays(another.getTime(), getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }
    
    /**
     * Returns t1 minus t2 in milliseconds, not days. The result is clamped to the int range, so
     * gaps longer than about 24.8 days return the limit instead of wrapping. Both strings must
     * match the year-month-day hour:minute:second pattern, or ParseException is thrown.
     */
    public static int getBetweenDays(String t1, String t2) throws ParseException{
        SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
          Date date1 = ft.parse(t1);
          Date date2 = ft.parse(t2);
          Calendar cal=Calendar.getInstance();
          long l = date1.getTime()-date2.getTime();
          return (int)Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, l));
     }

}
