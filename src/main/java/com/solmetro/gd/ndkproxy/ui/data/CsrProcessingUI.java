/*
 * Binds a native handle to the CSR-processing screen and uses the generic SimpleBlock behaviour
 * unchanged.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import com.solmetro.gd.bbdui.SimpleBlock;
import com.solmetro.gd.ndkproxy.ui.UiScreen;

public class CsrProcessingUI extends SimpleBlock { 
    
    public CsrProcessingUI(long handle) {
        super(UiScreen.UI_PROCESSING_CSR, handle);
    }

}
