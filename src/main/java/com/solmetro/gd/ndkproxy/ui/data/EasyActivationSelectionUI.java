/*
 * Backs the easy-activation delegation selection screen. It keeps a snapshot of the application
 * groups from GDEActivationManager and an access key that callers can get and set. It is
 * registered as the manager's listener from onResume and unregistered in onDestroy. onMessage
 * sends finished activations to GDActivationDelegate, NOC selections to the provision delegate,
 * and access-key responses to native setup. reloadApplications refreshes the snapshot and then
 * notifies this block's controller.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import android.content.Context;

import com.solmetro.gd.ndkproxy.GDLog;
import com.solmetro.gd.ndkproxy.enterprise.GDEActivationManager;
import com.solmetro.gd.ndkproxy.enterprise.GDEProvisionManager;
import com.solmetro.gd.ndkproxy.ui.GDActivationDelegate;
import com.solmetro.gd.ndkproxy.ui.UIControllerRegistry;
import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.ui.EasyActivationSelectionView;
import com.solmetro.gd.ui.ViewContainer;
import com.solmetro.gd.ui.base_ui.BaseView;
import com.solmetro.gd.ui_control.ServiceProvider;
import com.solmetro.gd.bbdui.BaseUIBlock;
import com.solmetro.gd.uievents.EventBus;
import com.solmetro.gd.uievents.MessageType;
import com.solmetro.gd.uimessages.AccessKeyMsg;
import com.solmetro.gd.messages.ActivationMsg;
import com.solmetro.gd.uimessages.NocSelectedMsg;

import java.util.List;

public class EasyActivationSelectionUI extends BaseUIBlock implements GDEActivationManager.ApplicationsListener {
	private final ProvisionHandler provisionDelegate;
	/**
	 * A snapshot taken at construction and taken again in onResume and reloadApplications;
	 * getApplications returns whichever snapshot came last.
	 */
	private List<List<GDEActivationManager.Application>> applications = GDEActivationManager.getInstance().getApplications();
	private String accessKey = null;

	public EasyActivationSelectionUI(long hUI, ProvisionHandler delegate) {
		super(UiScreen.UI_ACTIVATION_DELEGATION_SELECTION, hUI);

		provisionDelegate = delegate;
	}

	@Override
	public void onDestroy() {
		// Undoes the setListener(this) from onResume, so the manager no longer calls into this
		// block after it is destroyed.
		GDEActivationManager.getInstance().setListener(null);
	}

	@Override
	public void onResume() {
		GDEActivationManager.getInstance().setListener(this);

		applications = GDEActivationManager.getInstance().getApplications();
	}

	@Override
	public BaseView createView(Context context, ViewContainer callback,
			ServiceProvider serviceLoader) {
		return new EasyActivationSelectionView(context, callback, this, serviceLoader);
	}

	@Override
	public void onMessage(MessageType id, Object data) {
	    GDLog.logIfEnabled(16, "EasyActivationSelectionUI.onMessage IN: " + id + "\n");
		switch (id) {
		case GD_EASY_ACTIVATION_DONE:
			// Every case checks the payload type first, so a message with a missing or wrong
			// payload is dropped without error.
			if (data instanceof ActivationMsg) {
				ActivationMsg msg = (ActivationMsg) data;
				GDActivationDelegate.onActivationMessage(msg);
			}
			break;

		case GD_NOC_SELECTED:
			// The delegate is cast to GDEProvisionManager, so any other ProvisionHandler
			// implementation throws ClassCastException here.
			if (data instanceof NocSelectedMsg)
				((GDEProvisionManager) provisionDelegate).onNocSelected((NocSelectedMsg) data);

			break;

		case ON_ACCESSKEY_RESPONSE:
			if (data instanceof AccessKeyMsg) {
				AccessKeyMsg model = (AccessKeyMsg) data;

				boolean closed = model.getClosed();
				// The response's closed flag is passed to native setup as its keepFragment
				// argument.
				setupWithAccessKey(getHandle(), closed);
			}
			break;

		default:
			super.onMessage(id, data);
			break;
		}
	}

	public List<List<GDEActivationManager.Application>> getApplications() {
		return applications;
	}

	public String getAccessKey() {
		return accessKey;
	}

	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public void reloadApplications() {
		applications = GDEActivationManager.getInstance().getApplications();

		// The null event is posted to the controller registered under this block's handle, and
		// only after the list has been replaced.
		EventBus.post(null, UIControllerRegistry.getInstance().getController(getHandle()));
	}

	private native void setupWithAccessKey(long handle, boolean keepFragment);
}
