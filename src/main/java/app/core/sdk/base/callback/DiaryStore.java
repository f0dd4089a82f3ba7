/*
 * Declares a single-method callback that is given an Activity to show.
 */
package app.core.sdk.base.callback;

import android.app.Activity;

public interface DiaryStore {

    void show(Activity act);
}
