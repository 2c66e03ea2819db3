/*
 * A simple block bound to the please-wait screen that carries only its handle.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.bbdui.SimpleBlock;

public class PleaseWaitUI extends SimpleBlock {

    public PleaseWaitUI(long hUI) {
        super(UiScreen.UI_PLEASEWAIT, hUI);
    }
}
