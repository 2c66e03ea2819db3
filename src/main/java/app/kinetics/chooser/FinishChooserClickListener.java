/*
 * Ends the chooser activity it holds whenever a click arrives, without looking at which view fired
 * the event.
 */
package app.kinetics.chooser;

import android.view.View;

import com.torrotra.android.messaging.good.appkinetics.AppKineticsChooserActivity;

public final class FinishChooserClickListener implements View.OnClickListener {
    public final AppKineticsChooserActivity activity;

    public FinishChooserClickListener(AppKineticsChooserActivity activity) {
        this.activity = activity;
    }

    @Override 
    public final void onClick(View view) {
        this.activity.finish();
    }
}
