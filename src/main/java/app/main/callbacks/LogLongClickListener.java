/*
 * Long-press handler that opens the log viewer screen for the held activity.
 */
package app.main.callbacks;

import android.view.View;

import com.torrotra.android.main.MainActivity;
import com.torrotra.android.utils.Router;

import java.util.Objects;

public final class LogLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;

    @Override
    public final boolean onLongClick(View view) {
        Objects.requireNonNull(activity);
        Router.startShowLogActivity(activity);
        // False marks the event as not consumed, so the framework may continue other long-press
        // handling.
        return false;
    }

    public LogLongClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
