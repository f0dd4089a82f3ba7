package lib.core.base.page.util;

import java.util.Calendar;

public class AgreementDialog {

    /** The column of the month's first day in a week starting on Sunday (0 Sunday ... 6 Saturday). */
    public static int createPosition(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }
}
