/*
 * Click handler that toggles the floating action menu with animation, then launches the
 * create-chat screen.
 */
package app.main.callbacks;

import android.view.View;

import com.torrotra.android.main.MainActivity;
import com.torrotra.android.utils.Router;

public final class CreateChatClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        activity.floatingActionMenu.toggle(true);
        // Checked after the toggle, so a tap that closes the menu launches nothing.
        if (activity.floatingActionMenu.isOpened()) {
            Router.startCreateChatActivity(activity);
        }
    }

    public CreateChatClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
