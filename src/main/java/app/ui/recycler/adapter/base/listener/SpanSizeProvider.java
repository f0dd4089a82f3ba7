/*
 * Supplies an int span size to a GridLayoutManager, given the manager and two int arguments.
 */
package app.ui.recycler.adapter.base.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

public interface SpanSizeProvider {
    int getSpanSize(@NonNull GridLayoutManager gridLayoutManager, int i, int i2);
}
