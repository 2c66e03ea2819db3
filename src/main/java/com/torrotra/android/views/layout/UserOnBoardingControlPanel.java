package com.torrotra.android.views.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.ui.layout.actions.OnBoardingFinishListener;
import app.ui.layout.actions.OnBoardingNextListener;
import app.ui.layout.actions.OnBoardingSkipListener;

import com.torrotra.android.R;

/**
 * Skip / next / finish buttons of an onboarding page. The host gets the taps through
 * {@link OnBoardingControlPanelListener}.
 */
public class UserOnBoardingControlPanel extends LinearLayout {

    /**
     * Margin between the page indicator dots, in dp.
     */
    public static final int ARG_INDICATOR_MARGIN = 8;

    public interface OnBoardingControlPanelListener {
        void onSkipClicked();

        void onNextClicked();

        void onFinishedClicked();
    }

    public UserOnBoardingControlPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Connects the panel's buttons (children with the ids skip, next and finish) to the listener.
     */
    public void setListener(@Nullable OnBoardingControlPanelListener listener) {
        View skip = findViewById(R.id.onboarding_skip);
        View next = findViewById(R.id.onboarding_next);
        View finish = findViewById(R.id.onboarding_finish);
        if (skip != null) {
            skip.setOnClickListener(listener != null ? new OnBoardingSkipListener(listener) : null);
        }
        if (next != null) {
            next.setOnClickListener(listener != null ? new OnBoardingNextListener(listener) : null);
        }
        if (finish != null) {
            finish.setOnClickListener(listener != null ? new OnBoardingFinishListener(listener) : null);
        }
    }
}
