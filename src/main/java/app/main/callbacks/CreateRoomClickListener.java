/*
 * Click handler that shuts the floating action menu without animation, then starts the create-room
 * screen, passing null as its second argument.
 */
package app.main.callbacks;

import android.view.View;

import com.torrotra.android.main.MainActivity;
import com.torrotra.android.utils.Router;

public final class CreateRoomClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        activity.floatingActionMenu.close(false);
        Router.startCreateRoomActivity(activity, null);
    }

    public CreateRoomClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
