package lib.core.base.page.bean;

import java.util.Map;

/**
 * The month pager's settings: the display settings of the widget model, with the first month
 * of the pager (year, month) as getWidth() and the marked days (key "selected": "y.m.d") as
 * getColor().
 */
public class ActionCallback extends app.ui.common.widget.model.ActionCallback {

    public int[] getWidth() {
        return getSizes();
    }

    public Map<String, String> getColor() {
        return getExtras();
    }
}
