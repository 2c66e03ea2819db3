/*
 * Block for the primer screen that passes its stage to the view. The primer's four button messages
 * go to a BISStatus tracker, and all other messages go to the base block.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import android.content.Context;

import com.solmetro.gd.bbdui.BaseUIBlock;
import com.solmetro.gd.ndkproxy.ui.BISStatus;
import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.ui.SisPrimerView;
import com.solmetro.gd.ui.ViewContainer;
import com.solmetro.gd.ui.base_ui.BaseView;
import com.solmetro.gd.ui_control.ServiceProvider;
import com.solmetro.gd.uievents.MessageType;

public class SisPrimerUI extends BaseUIBlock {
    /**
     * Fixed at construction and passed to every view this block creates.
     */
    private int primerStage;
    private BISStatus bisStatus;
    
    public SisPrimerUI(long handle, int primerStage) {
        super(UiScreen.UI_SIS_PRIMER, handle);
        this.primerStage = primerStage;
        // Each block has its own BISStatus, so what it holds does not carry over to other blocks.
        bisStatus = new BISStatus();
    }
    
    @Override
    public BaseView createView(Context ctx, ViewContainer screen, ServiceProvider provider) {
        return new SisPrimerView(ctx, screen, provider, this, primerStage);
    }
    
    @Override
    public void onMessage(MessageType eventId, Object value) {
        // Cases are MessageType ordinals. All except 28 pass this block's handle to bisStatus.
        switch (eventId.ordinal()) {
            case 25: 
                bisStatus.complete(this.getHandle());
                break;
            case 27: 
                bisStatus.maybeLaterClicked(this.getHandle());
                break;
            case 28: 
                bisStatus.resetSaved();
                break;
            case 26: 
                bisStatus.savePermissionRequired(this.getHandle());
                break;
            default: 
                super.onMessage(eventId, value);
                break;
        }
    }
}
