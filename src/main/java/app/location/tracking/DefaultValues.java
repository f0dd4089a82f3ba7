package app.location.tracking;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 描述 ：日期相关的工具方法
 */
public class DefaultValues {


    /**
     * Month is 1-based. Parsing is lenient, so "2024-3-5" is accepted and out-of-range values roll
     * over. Returns "" when parsing fails.
     */
    public static String weekdayOf (int year, int month , int day) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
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

        // Reached only if no case matched, which DAY_OF_WEEK's 1 to 7 range rules out.
        return null;
    }

    @SuppressLint("SimpleDateFormat")
    public static String today() {
        Date date = new Date();
        // Uses the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(date);
    }

    public static Date now() {
        Date date = new Date();
        return  date;

    }

}
