/*
 * Click listener that hides the profanity violation view each time its source is clicked, whatever
 * that source view is.
 */
package app.ui.layout.actions;

import android.view.View;

import com.torrotra.android.views.layout.ProfanityViolationView;

public final class ProfanityViolationHideListener implements View.OnClickListener {
    public final ProfanityViolationView view;
    
    public ProfanityViolationHideListener(ProfanityViolationView view) {
        this.view = view;
    }
    
    @Override
    public final void onClick(View source) {
        this.view.hide();
    }
}
