/*
 * Declares a callback that receives an Entry on open and on close.
 */
package app.core.sdk.base.callback;

import app.core.sdk.base.model.Entry;

public interface CardItem {

    void open(Entry entry);

    void close(Entry entry);

}
