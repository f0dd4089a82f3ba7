/*
 * Helpers for calendar dates: the Chinese weekday name and the lunar date of a given Gregorian
 * day, today's date as text, the current time, and a running id counter kept in Prefs. Each method
 * stands alone, and no state is shared apart from the Prefs counter.
 */
package app.location.tracking;

import android.annotation.SuppressLint;
import android.icu.util.ChineseCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 描述 ：日期相关的工具方法
 */
public class DefaultValues {


    /**
     * Months and days are joined without zero padding, so month 3 and day 5 give text ending
     * "-3-5". The MM and dd fields still parse that when the date is read.
     */
    public static String weekdayOf (int year, int month , int day) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            // The parsed date is in the default time zone, and DAY_OF_WEEK is read from that same
            // zone.
            calendar.setTime( formatter.parse(year+ "-"  +month + "-"  +day));
            int weekDayN = calendar.get(Calendar.DAY_OF_WEEK);
            if (weekDayN ==Calendar.SUNDAY){
                return "周日";
            }
            if (weekDayN ==Calendar.MONDAY){
                return "周一";
            }
            if (weekDayN ==Calendar.TUESDAY){
                return "周二";
            }
            if (weekDayN ==Calendar.WEDNESDAY){
                return "周三";
            }
            if (weekDayN ==Calendar.THURSDAY){
                return "周四";
            }
            if (weekDayN ==Calendar.FRIDAY){
                return "周五";
            }
            if (weekDayN ==Calendar.SATURDAY){
                return "周六";
            }



        } catch (ParseException e) {
            e.printStackTrace();
            return  "";
        }

        // Reached only if DAY_OF_WEEK matches none of the seven constants above.
        return null;
    }

    @SuppressLint("SimpleDateFormat")
    public static String today() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(date);
    }

    public static Date now() {
        return new Date();
    }

    /**
     * A new id, one more than the last one handed out; the counter is kept in Prefs so ids stay
     * unique across starts.
     */
    public static synchronized int defaultId() {
        // The class-level lock keeps two threads from reading the same counter, so a stored 41
        // returns 42 and stores 42.
        int id = Prefs.INSTANCE.getInt("default_id") + 1;
        Prefs.INSTANCE.put("default_id", id);
        return id;
    }

    private static final String[] LUNAR_MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] LUNAR_TENS = {"初", "十", "廿", "三"};
    private static final String[] LUNAR_DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * The Chinese lunar date of a Gregorian day (month 1-based), such as "腊月初八" or "闰四月廿一".
     */
    public static String lunarText(int year, int month, int day) {
        Calendar gregorian = Calendar.getInstance();
        // clear() drops the current time, so only the given date and hour 12 are set before the
        // lunar conversion.
        gregorian.clear();
        gregorian.set(year, month - 1, day, 12, 0);
        ChineseCalendar lunar = new ChineseCalendar(gregorian.getTime());
        // ChineseCalendar.MONTH counts from 0, so it indexes LUNAR_MONTHS directly, and 0 is the
        // first month.
        int lunarMonth = lunar.get(ChineseCalendar.MONTH);
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        String dayText;
        // Days 10 and 20 need their own text because the tens and digits split below would give
        // "十十" and "廿十".
        if (lunarDay == 10) {
            dayText = "初十";
        } else if (lunarDay == 20) {
            dayText = "二十";
        } else if (lunarDay == 30) {
            dayText = "三十";
        } else {
            // The tens prefix comes from day / 10 and the digit from day % 10. Day 8 gives "初"
            // plus "八", day 15 gives "十五", and day 21 gives "廿一".
            dayText = LUNAR_TENS[lunarDay / 10] + LUNAR_DIGITS[lunarDay % 10];
        }
        // A leap month gets the "闰" prefix before the month name.
        String leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
        return leap + LUNAR_MONTHS[lunarMonth] + "月" + dayText;
    }

}
