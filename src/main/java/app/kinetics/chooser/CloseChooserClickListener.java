/*
 * Click listener that closes the chooser activity it was built with by calling finish on it,
 * whichever view was clicked.
 */
package app.kinetics.chooser;

import android.view.View;

import com.torrotra.android.messaging.good.appkinetics.AppKineticsChooserActivity;

public final class CloseChooserClickListener implements View.OnClickListener {
    public final AppKineticsChooserActivity activity;

    public CloseChooserClickListener(AppKineticsChooserActivity activity) {
        this.activity = activity;
    }

    @Override 
    public final void onClick(View view) {
        this.activity.finish();
    }
}
