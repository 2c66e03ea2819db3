/*
 * Binds a native handle to the access-key screen and uses the generic SimpleBlock behaviour with
 * nothing added.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import com.solmetro.gd.bbdui.SimpleBlock;
import com.solmetro.gd.ndkproxy.ui.UiScreen;

public class AccessKeyUI extends SimpleBlock {
    
    public AccessKeyUI(long handle) {
        super(UiScreen.UI_GET_ACCESS_KEY, handle);
    }

}
