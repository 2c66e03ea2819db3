package com.solmetro.gd.bbdui;

import com.solmetro.gd.ndkproxy.GDLog;
import com.solmetro.gd.ndkproxy.ui.BBDUIHelper;
import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.uievents.MessageType;
import com.solmetro.gd.uievents.UiEvent;
import com.solmetro.gd.utils.GDLocalizer;

/**
 * This class is a root of classes family representing each Building Block (like Message Block,
 * Profile Details Block, etc) of the UI Enterprise API.
 * <p>Each instance of this class or its subclasses is a controller of a Building Block.</p>
 *
 */
public abstract class BBDUIController {
	private long handle;
	private UiScreen uiType;
	private BlockState state;
	private String labelKey;
	private String descriptionKey;
	private String titleKey;
	private UiEvent pendingMessage = null;
	private boolean visible = false;
	
	public BBDUIController(UiScreen uiType, long handle) {
		this.handle = handle;
		this.uiType = uiType;
		this.state = BlockState.STATE_CREATED;
		this.initKeys();
	}
	
	/**
	 * The keys are read from the native layer once, here; refresh() does not reload them. The text
	 * getters localize them again on every call.
	 */
	private void initKeys() {
		this.descriptionKey = BBDUIHelper.getDescription(this.handle);
		this.titleKey = BBDUIHelper.getTitle(this.handle);
		this.labelKey = BBDUIHelper.getLabel(this.handle);
	}
	
	/**
	 * @return handle to native UI Host implementation of the UI Enterprise API
	 */
	public long getHandle() {
		return handle;
	}
	
	/**
	 * Returns whether this Block is custom rendered; false by default.
	 */
	public boolean isCustomRendered(){
	    return false;
	}

	/**
	 * Returns whether this Block is trusted; false by default.
	 */
	public boolean isTrusted() {
		return false;
	}

	/**
	 * Checks if this Block is locked and cannot be interacted with.
	 * 
	 * @return true if this Block is locked, false if it can be operated by user
	 */
	public abstract boolean isLocked();

	/**
	 * Update this Block with any new data
	 * obtained from the native layer
	 */
	public final void refresh() {
		BBDUIHelper.refresh(this.handle);		
	}

	/**
	 * Get the text description of this Block
	 * 
	 * @return the text description of this Block
	 */
	public String getDescription() {
		return GDLocalizer.getLocalizedString(this.descriptionKey);
	}

	/**
	 * Synchronized so it reads the state written under the same lock in setState.
	 */
	public final synchronized boolean isActive() {
		return (this.state == BlockState.STATE_ACTIVE);
	}

	/**
	 * Returns the text title of this Block
	 * 
	 * @return the text title of this Block 
	 */
	public String getTitle() {
		return GDLocalizer.getLocalizedString(this.titleKey);
	}

	/**
	 * Returns a flag indicating whether container allows user to interact with the Block.
	 * 
	 * @return true if container allows access to the Block, and false otherwise
	 */
	public final boolean isEnabled() {
		return BBDUIHelper.isEnabled(this.handle);
	}

	/**
	 * Returns the {@link UiScreen} that this Block refers to.
	 * 
	 * @return the {@link UiScreen} that this Block refers to
	 */
	public final UiScreen getUiType() {
		return uiType;
	}

	/**
	 * Returns a flag indicating whether this Block has been displayed.
	 *
	 * @return true if this Block has been displayed
	 */
	public final boolean isDisplayed() {
		return BBDUIHelper.isDisplayed(this.handle);
	}
		
	public boolean isVisible() {
		return this.visible;
	}

	/**
	 * Returns the pending message received from the native layer, if any
	 *
	 * @return the pending message, or null
	 */
	public UiEvent getPendingMessage() {
		return this.pendingMessage;
	}

	/**
	 * Destroy this BBDUI object's underlying view
	 */
	public final void dismissView() {
		BBDUIHelper.dismiss(this.handle);		
	}

	/**
	 * Returns the text label of this Block
	 * @return the text label of this Block
	 */
	public String getLabel() {
		return GDLocalizer.getLocalizedString(this.labelKey);		
	}
	
	/**
	 * Release any pending messages received from the native layer
	 */
	public void clearPendingMessage() {
		this.pendingMessage = null;
	}

	/**
	 * Returns a flag indicating whether this Block is ready to be displayed.
	 *
	 * @return true if this Block is ready to be displayed.
	 */
	public final boolean isReady() {
		return BBDUIHelper.isReady(this.handle);		
	}

	/**
	 * Returns a flag indicating whether this Block is currently selected.
	 * 
	 * @return true if this Block is currently selected.
	 */
	public final boolean isSelected() {
		return BBDUIHelper.isSelected(this.handle);		
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Handle a message sent from the UI for this Block and forward it
	 * to the native layer.
	 *
	 * @param message - the message type
	 * @param object -  an extra payload for the message
	 */
    public void onMessage(MessageType message, Object object) {
    	GDLog.logIfEnabled(16, "BBDUI.onMessage "+message+"\n");
    	
    	// Only ordinals 10, 11, 12 and 14 reach the native layer, and any other message is just
    	// logged. The ordinals follow MessageType declaration order.
    	switch (message.ordinal()) {
		case 10:
			BBDUIHelper.refresh(this.handle);
			break;
		case 11:
			BBDUIHelper.dismiss(this.handle);
			break;
		case 12:
			BBDUIHelper.sendOk(this.handle);
			break;
		case 14:
			BBDUIHelper.sendAcknowledge(this.handle);
			break;
		default:
			GDLog.logIfEnabled(16, "BBDUI.onMessage - wrong message chain\n");
		}    	
    }
    
    /**
     * This is the internal method to set state to {@link BBDUIController} (& its subclasses).
     * 
     * @param state - the target state
     */
    public final void setState(BlockState state) {
        
        // Only the state check and write are locked; the callback runs after the lock is released,
        // so an override must not assume that no other transition happens concurrently.
        synchronized (this) {
            
            // Setting the current state again is a no-op, so callbacks never fire twice in a row
            // for one state.
            if (this.state == state) {
                return;
            }
            
            // can be paused if active
            if (state == BlockState.STATE_PAUSED && this.state != BlockState.STATE_ACTIVE) {
                return;
            }
            
            this.state = state;
        }

        switch (state) {
            case STATE_CREATED:
                // do nothing
                break;
            case STATE_ACTIVE:
                onResume();
                break;
            case STATE_PAUSED:
                onPause();
                break;
            case STATE_DESTROYED:
                onDestroy();
                break;
        }
    }
    
    /**
     * Notify Block on resume (STATE_ACTIVE).
     * <p>Use this method override on UIBlock-related screen resume.</p>
     */
    public void onResume() {
        // do nothing        
    }
    
    /**
     * Notify Block on pause (STATE_PAUSED).
     * <p>Use this method override on UIBlock-related screen pause.</p>
     */
    public void onPause() {
        // do nothing        
    }
    
    /**
     * Notify Block on destroy (STATE_DESTROYED).
     * <p>Use this method override on UIBlock-related screen destroy.</p>
     */
    public void onDestroy() {
        
    }
    	
	public void setPendingMessage(UiEvent pendingMessage) {
		this.pendingMessage = pendingMessage;
	}

}
