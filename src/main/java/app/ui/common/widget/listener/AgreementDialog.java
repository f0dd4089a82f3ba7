/*
 * Declares one method that receives a View and a CacheModel.
 */
package app.ui.common.widget.listener;

import android.view.View;

import app.ui.common.widget.model.CacheModel;

public interface AgreementDialog {
    void bind(View view, CacheModel brand);
}
