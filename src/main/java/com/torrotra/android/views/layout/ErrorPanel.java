/*
 * Error banner that slides in from above. After the first layout pass it measures the wrapper and
 * moves it up by its own height at once, which hides it. show and hide then animate translationY
 * between 0 and minus that height over 200 ms and record the state in visible. The close button
 * gets a toggle listener built with this panel.
 */
package com.torrotra.android.views.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.layout.actions.ErrorPanelToggleListener;

import com.torrotra.android.R;

public class ErrorPanel extends LinearLayout {

    public LinearLayout wrapper;
    /**
     * Stays 0 until the first global layout, so a hide before then moves the wrapper by nothing.
     * Example: a 48 px wrapper rests at -48 when hidden.
     */
    public int wrapperHeight;
    public TextView messageText;
    public boolean visible;

    public ErrorPanel(Context context) {
        super(context);

        initViews();
    }

    public ErrorPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public ErrorPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    public ErrorPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initViews();
    }

    public final void initViews() {
        View view = inflate(getContext(), R.layout.rsc_util_error_panel, this);

        messageText = (TextView) view.findViewById(R.id.text);
        wrapper = (LinearLayout) view.findViewById(R.id.wrapper);

        ImageButton closeButton = (ImageButton) view.findViewById(R.id.close);
        closeButton.setOnClickListener(new ErrorPanelToggleListener(this));

        ViewTreeObserver vTO = wrapper.getViewTreeObserver();
        vTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so it runs only once, and later layouts do not hide
                // a panel that is already shown.
                wrapper.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                wrapperHeight = wrapper.getMeasuredHeight();
                // A duration of 0 makes the first hide take effect at once, with no visible slide.
                wrapper.animate().translationY(-wrapperHeight).setDuration(0).start();
                visible = false;
            }
        });
    }

    // interface

    public void hide() {
        // Uses the height measured on the first layout. It does not re-measure if the message text
        // changes the wrapper's size.
        wrapper.animate().translationY(-wrapperHeight).setDuration(200).start();
        visible = false;
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void show() {
        // Slides back to the wrapper's laid-out position over 200 ms.
        wrapper.animate().translationY(0).setDuration(200).start();
        visible = true;
    }
}
