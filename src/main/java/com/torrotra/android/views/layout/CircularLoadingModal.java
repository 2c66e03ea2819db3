/*
 * Inflates a loading overlay into this RelativeLayout and starts it hidden. show makes the
 * container visible, clickable and focusable, and can also show the progress card. hide turns all
 * three back off.
 */
package com.torrotra.android.views.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.torrotra.android.R;

public class CircularLoadingModal extends RelativeLayout {

    public RelativeLayout container;
    public CardView progressBar;

    public CircularLoadingModal(Context context) {
        super(context);

        initViews();
    }

    public CircularLoadingModal(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public CircularLoadingModal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    public CircularLoadingModal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initViews();
    }

    public final void initViews() {

        // Inflating with this as the root attaches the layout to this view, so the lookups below
        // search its children.
        View view = RelativeLayout.inflate(getContext(), R.layout.rsc_util_login_loading, this);

        container = view.findViewById(R.id.container);

        progressBar = view.findViewById(R.id.circularProgressBar);

        // Starts hidden, so the overlay appears only after show is called.
        hide();
    }

    // interface

    public void hide() {
        container.setClickable(false);
        container.setFocusable(false);
        container.setVisibility(GONE);
    }

    public void show() {
        show(true);
    }

    public void show(boolean rotating) {
        // While shown, the container is clickable, so it consumes touches that land on it.
        container.setClickable(true);
        container.setFocusable(true);
        container.setVisibility(VISIBLE);

        // show(false) shows the overlay without the progress card.
        progressBar.setVisibility(rotating ? VISIBLE : GONE);
    }
}
