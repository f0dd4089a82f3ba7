/*
 * Declares a single-method callback that receives an Android Intent to open.
 */
package app.core.sdk.base.callback;

import android.content.Intent;

public interface AgreementOpener {

    void open(Intent intent);

}
