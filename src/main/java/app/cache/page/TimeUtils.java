/*
 * Date helpers that use the default Calendar time zone. startOfDay truncates a millisecond
 * timestamp to local midnight. adjustTimestamp uses it to move a timestamp that lies too far from
 * a reference onto the reference's day, keeping the timestamp's time of day.
 */
package app.cache.page;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class TimeUtils {

    /**
     * A fixed 365-day year, so leap years are not counted.
     */
    private static final long MILLIS_PER_YEAR;

    /**
     * 获取某天0点0分0秒的时间戳
     *
     * @param timestamp
     *            {@link Long} 时间戳
     *
     * @return 当天零点零分零秒的时间戳
     */
    public static long startOfDay(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timestamp));

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    /**
     * 修正跨年的时间,使其符合历法和最大误差值
     *
     * @param timestamp
     *            {@link Long} 要修正的时间戳
     * @param realTimeStamp
     *            {@link Long} 真实的时间戳
     * @param maxOffsetInYears
     *            {@link Integer} 允许的最大年份误差
     *
     * @return 修正之后的时间戳
     */
    public static long adjustTimestamp(long timestamp, long realTimeStamp, int maxOffsetInYears) {
        try {
            // A non-positive limit turns the correction off. Otherwise a timestamp within
            // maxOffsetInYears times 365 days of the reference is kept, and the int times long
            // product is computed as a long.
            if ((maxOffsetInYears <= 0) || (Math.abs(timestamp - realTimeStamp) <= (maxOffsetInYears * MILLIS_PER_YEAR))) {
                return timestamp;
            }
            //校准时间只保留时分秒,以当天0点0分0秒为start点
            long t1 = (timestamp - startOfDay(timestamp)) + startOfDay(realTimeStamp);
            //避免时间校准后在下一天的x时,但真实时间是在前一天的x时(或反之);这时时间误差不小于23小时,时间应该校准到上一天的x时(或下一天的x时);
            long oneHour = 60 * 60 * 1000;
            long diff = Math.abs(t1 - realTimeStamp);
            // The hour is read in the default time zone, the same one startOfDay used.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(t1));
            // For example, a 23:30 time with a reference of 00:10 on day D first gives 23:30 on D,
            // which is 23h20m away, so it moves to 23:30 on D-1. A 00:20 time with a reference of
            // 23:50 moves to D+1 in the same way.
            if (23 == calendar.get(Calendar.HOUR_OF_DAY) && diff >= (23 * oneHour)) {
                t1 = t1 - (24 * oneHour);
            } else if (0 == calendar.get(Calendar.HOUR_OF_DAY) && diff >= (23 * oneHour)) {
                t1 = t1 + (24 * oneHour);
            }
            return t1;

        } catch (Throwable e) {
            // Any throwable falls back to the uncorrected input.
            return timestamp;
        }
    }

    static {
        MILLIS_PER_YEAR = TimeUnit.DAYS.toMillis(365);
    }
}
