/*
 * Callback that the clickable preferences fire on each row bind, with their key.
 */
package lannotra.therapylib.ui.preferences;

import android.view.View;

public interface PreferenceLifecycleListener {
    void onPreferenceViewBind(View view, String key);
}
