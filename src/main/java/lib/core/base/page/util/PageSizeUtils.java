package lib.core.base.page.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import app.ui.common.widget.model.CacheModel;

/** Month arithmetic of the calendar pager. */
public class PageSizeUtils {

    /** The year and month (1-based) shown on the page at position, the first page being startYear.startMonth. */
    public static int[] computeSize(int position, int startYear, int startMonth) {
        int months = startYear * 12 + (startMonth - 1) + position;
        return new int[]{months / 12, months % 12 + 1};
    }

    /**
     * One CacheModel a day of the month, values year, month, day; type 1 for the day marked as
     * "selected" in marks, 0 for the others.
     */
    public static List<CacheModel> createParams(int year, int month, Map<String, String> marks) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        String selected = marks == null ? null : marks.get("selected");
        List<CacheModel> list = new ArrayList<>();
        for (int day = 1; day <= days; day++) {
            CacheModel model = new CacheModel();
            model.setValues(year, month, day);
            model.setType((year + "." + month + "." + day).equals(selected) ? 1 : 0);
            list.add(model);
        }
        return list;
    }
}
