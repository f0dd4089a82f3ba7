/*
 * Receives an index together with an int array of values.
 */
package app.ui.common.widget.listener;

public interface ChangeListener {
    void onChanged(int index, int[] values);
}
