/*
 * Reauthentication unlock screen that carries the username, prompt message, retry flag and a time
 * window to its ReauthUnlockView, and routes the view's unlock request to the unlock handler. On
 * pause and resume it posts a keyboard-visibility event, false then true, so EventBus listeners
 * can hide or show the keyboard. The view reads the data through the getters, and getDuration
 * derives the window length from the two stored times. Messages other than the unlock request fall
 * through to the base block.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import android.content.Context;

import com.solmetro.gd.bbdui.BaseUIBlock;
import com.solmetro.gd.dec.Marker;
import com.solmetro.gd.messages.LoginMsg;
import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.ui.ReauthUnlockView;
import com.solmetro.gd.ui.ViewContainer;
import com.solmetro.gd.ui.base_ui.BaseUIView;
import com.solmetro.gd.uievents.EventBus;
import com.solmetro.gd.uievents.EventBuilder;
import com.solmetro.gd.uievents.UiEventType;
import com.solmetro.gd.uievents.MessageType;
import com.solmetro.gd.ui_control.ServiceProvider;
import com.solmetro.gd.utils.ForegroundNotifier;

public class ReauthUnlockScreen extends BaseUIBlock
{
	private String username;
	private String message;
	/**
	 * Both times are kept exactly as given; no unit or ordering between them is checked here.
	 */
	private long startTime, endTime;
	private boolean retryAllowed;
	private final Marker settings;
	private final UnlockRequestHandler unlockHandler;
	private final ForegroundNotifier resources;
	
	public ReauthUnlockScreen(long vpnGatewaysControllerRef, String username, String message, boolean retryAllowed, long startTime, long endTime, Marker settings, UnlockRequestHandler unlockHandler, ForegroundNotifier resourses)
	{
		super(UiScreen.UI_REAUTH_UNLOCK, vpnGatewaysControllerRef);
		this.username = username;
		this.message = message;
		this.startTime = startTime;
		this.endTime = endTime;
		this.retryAllowed = retryAllowed;
		this.settings = settings;
		this.unlockHandler = unlockHandler;
		this.resources = resourses;
	}

	public String getUsername()
	{
		return username;
	}
    
    @Override
    public void onPause() {
        // Both hooks post the same event type despite the different local names; only the success
        // flag tells hide from show.
        UiEventType controlHide = UiEventType.UI_KEYBOARD_VISIBILITY;
        EventBuilder eb = new EventBuilder( controlHide ).setSuccess(false);   
        EventBus.post(eb.getEvent());
    }    
    
    @Override
    public void onResume() {
        UiEventType controlShow = UiEventType.UI_KEYBOARD_VISIBILITY;
        EventBuilder eb = new EventBuilder( controlShow ).setSuccess(true);   
        EventBus.post(eb.getEvent());
    }    
    
	public long getStartTime()
	{
		return this.startTime;
	}
	
	public String getMessage()
	{
		return this.message;
	}
	
	public long getDuration()
	{
		// Computed on each call as end minus start, so start 1000 and end 31000 give 30000, and an
		// end before the start gives a negative value.
		return this.endTime - this.startTime;
	}
	
	public boolean isRetryAllowed()
	{
		return this.retryAllowed;
	}

	@Override
	public BaseUIView createView(Context ctx, ViewContainer parentView, ServiceProvider serviceProvider)
	{
        return new ReauthUnlockView(ctx, parentView, this, serviceProvider, settings, resources);
	}

	@Override
	public void onMessage(MessageType controlId, Object data)
	{
		// Dispatch is by enum ordinal, so reordering MessageType changes which control reaches the
		// unlock handler.
		switch (controlId.ordinal())
		{
		// ordinal 3 carries a client unlock request
		case 3:
			// The cast assumes the payload is a LoginMsg and throws ClassCastException for
			// anything else; getHandle tells the handler which screen the request came from.
			unlockHandler.handleClientUnlockRequest(getHandle(), (LoginMsg)data);
			break;
		default:
			super.onMessage(controlId, data);
		}
		
	}

}
