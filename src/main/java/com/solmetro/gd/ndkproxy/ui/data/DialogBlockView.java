/*
 * View for a DialogBlock that reuses GDBlockView and changes only the text alignment.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;

import com.solmetro.gd.bbdui.DialogBlock;
import com.solmetro.gd.ui.GDBlockView;
import com.solmetro.gd.ui.ViewContainer;
import com.solmetro.gd.ui_control.ServiceProvider;

@SuppressLint("ViewConstructor")
public class DialogBlockView extends GDBlockView {
    public DialogBlockView(Context context, ViewContainer controller, DialogBlock uiBlock, ServiceProvider provider) {
        super(context, controller, uiBlock, provider);
    }

    @Override
    public void adjustLayout() {
        // START alignment follows the layout direction, so both texts align to the right in
        // right-to-left locales.
        titleTextView.setGravity(Gravity.START);
        messageTextView.setGravity(Gravity.START);
    }
}
