/*
 * Declares a callback that receives an Item array on open and on close.
 */
package app.core.sdk.base.callback;

import app.core.sdk.base.model.Item;

public interface ActionCallback {

    void open(Item[] items);

    void close(Item[] items);

}
