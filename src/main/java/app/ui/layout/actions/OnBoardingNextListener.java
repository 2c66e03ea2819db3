/*
 * Click listener that reports a next click to the onboarding control panel listener.
 */
package app.ui.layout.actions;

import android.view.View;

import com.torrotra.android.views.layout.UserOnBoardingControlPanel;

public final class OnBoardingNextListener implements View.OnClickListener {
    public final UserOnBoardingControlPanel.OnBoardingControlPanelListener listener;
    
    public OnBoardingNextListener(UserOnBoardingControlPanel.OnBoardingControlPanelListener listener) {
        this.listener = listener;
    }
    
    @Override
    public final void onClick(View view) {
        int margin = UserOnBoardingControlPanel.ARG_INDICATOR_MARGIN;
        // The clicked view is ignored, and only the listener supplied at construction is notified.
        this.listener.onNextClicked();
    }
}
