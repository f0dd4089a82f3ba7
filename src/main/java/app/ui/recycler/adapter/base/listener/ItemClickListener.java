/*
 * Callback for a click on a BaseQuickAdapter item, receiving the adapter, the clicked view and an
 * int.
 */
package app.ui.recycler.adapter.base.listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface ItemClickListener {
    void onItemClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i);
}
