/*
 * Callback for a click on a child view inside a BaseQuickAdapter item, given the adapter, view and
 * int.
 */
package app.ui.recycler.adapter.base.listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface AgreementDialog {
    void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i);
}
