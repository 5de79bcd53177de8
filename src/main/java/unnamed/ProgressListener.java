/*
 * Reports progress for key and its view as current out of total.
 */
package unnamed;

import android.view.View;

public interface ProgressListener {

    void onProgressUpdate(String key, View view, int current, int total);
}
