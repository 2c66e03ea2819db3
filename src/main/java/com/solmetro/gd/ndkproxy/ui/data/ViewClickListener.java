/*
 * Click listener that runs the action of its ClickActionHolder.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import android.content.Context;
import android.view.View;

public class ViewClickListener implements View.OnClickListener {
    /** Holder whose action runs on click. */
    public final ClickActionHolder owner;

    public ViewClickListener(ClickActionHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Each click asks the holder's action source for its action again and performs it with the
        // Context taken from the holder's context reference.
        owner.actionSource.getAction().perform((Context) ClickActionHolder.getContextReference(owner).get());
    }
    
}
