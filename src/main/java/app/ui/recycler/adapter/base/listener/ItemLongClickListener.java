/*
 * Callback for a long click on a BaseQuickAdapter item, receiving adapter, view and int, returning
 * a boolean.
 */
package app.ui.recycler.adapter.base.listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface ItemLongClickListener {
    boolean onItemLongClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i);
}
