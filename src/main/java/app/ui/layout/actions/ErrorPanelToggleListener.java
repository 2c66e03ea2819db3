/*
 * Click listener that flips the error panel between shown and hidden, using the panel's visible
 * flag to pick which call to make.
 */
package app.ui.layout.actions;

import android.view.View;

import com.torrotra.android.views.layout.ErrorPanel;

public final class ErrorPanelToggleListener implements View.OnClickListener {
    public final ErrorPanel panel;
    
    public ErrorPanelToggleListener(ErrorPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void onClick(View v) {
        if (this.panel.visible) {
            this.panel.hide();
        } else {
            this.panel.show();
        }
    }
}
