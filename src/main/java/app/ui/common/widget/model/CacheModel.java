/*
 * Carries an int type and a values array that setValues fills.
 */
package app.ui.common.widget.model;

public class CacheModel {
    public int type;

    public int getType() {
        return type;
    }

    public int[] values;

    public void setName(String name) {

    }

    public void setDesc(String desc) {

    }

    public void setLabel(String label) {

    }

    public void setTags(String[] tags) {

    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValues(int first, int second, int third) {
        // Allocates a fresh array on each call, so an array returned earlier by getValues keeps
        // the old numbers. values is null until this runs.
        this.values = new int[]{first, second, third};
    }

    public int[] getValues() {
        return values;
    }

}
