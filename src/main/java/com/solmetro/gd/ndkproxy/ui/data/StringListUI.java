/*
 * Screen that shows a fixed list of strings through a StringListView.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import android.content.Context;

import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.ui.StringListView;
import com.solmetro.gd.ui.ViewContainer;
import com.solmetro.gd.ui.base_ui.BaseUIView;
import com.solmetro.gd.ui_control.ServiceProvider;
import com.solmetro.gd.bbdui.BaseUIBlock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StringListUI extends BaseUIBlock {

    // list of strings
    private List<String> items;

    public StringListUI(long handle, String[] items) {
        super(UiScreen.UI_BLOCK, handle);
        // Copies the array, so later writes to the caller's array do not reach the list. A null
        // array throws here, and an empty one gives an empty list.
        this.items = new ArrayList<>(items.length);
        Collections.addAll(this.items, items);
    }

    /**
     * Returns the internal mutable list itself, so changes made by callers are seen by this
     * screen.
     */
    public List<String> getItems() {
        return items;
    }

    @Override
    public BaseUIView createView(Context context, ViewContainer ui, ServiceProvider styleProvider) {
        return new StringListView(context, ui, this, styleProvider);
    }
}
