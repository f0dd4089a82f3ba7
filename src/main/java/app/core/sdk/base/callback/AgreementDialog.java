/*
 * Declares a single-method callback that is handed an Item array to show.
 */
package app.core.sdk.base.callback;

import app.core.sdk.base.model.Item;

public interface AgreementDialog {

    void show(Item[] items);

}
