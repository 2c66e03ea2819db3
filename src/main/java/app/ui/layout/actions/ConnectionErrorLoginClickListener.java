/*
 * Click handler that sends the user to the login screen through Router and closes the current
 * activity.
 */
package app.ui.layout.actions;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.torrotra.android.utils.Router;
import com.torrotra.android.views.layout.ConnectionErrorDialog;

public final class ConnectionErrorLoginClickListener implements View.OnClickListener {
    public final AppCompatActivity activity;
    
    public ConnectionErrorLoginClickListener(AppCompatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        Dialog dialog = ConnectionErrorDialog.dialog;
        // The login activity is started first and this activity finishes afterwards, so login
        // takes its place.
        Router.startLoginActivity(this.activity);
        this.activity.finish();
    }
}
