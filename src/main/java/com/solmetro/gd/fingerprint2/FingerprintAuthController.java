/*
 * Drives fingerprint authentication by joining an authenticator, an in-progress prompt
 * (promptView) and a separate dialog used for the start screen and for failures. initialize builds
 * the prompt and dialog, setAuthenticator and useAlternateHandler supply the authenticator and
 * flow, and restartAuthentication runs them together. These must come first, because most methods
 * dereference these fields without null checks. Each failure path stops the authenticator, cancels
 * the prompt and shows a DialogConfig. In that config the negative listener dismisses the dialog
 * and restarts authentication, and the positive listener sends MSG_UI_CANCEL to the activation
 * controller.
 */
package com.solmetro.gd.fingerprint2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.solmetro.gd.authentication.Authenticator;
import com.solmetro.gd.authentication.BaseAuthenticator;
import com.solmetro.gd.authentication.primary.PrimaryHandler;
import com.solmetro.gd.authentication.secondary.SecondaryHandler;
import com.solmetro.gd.authflow.AuthFlow;
import com.solmetro.gd.authflow.PrimaryAuthFlow;
import com.solmetro.gd.authflow.SecondaryAuthFlow;
import com.solmetro.gd.bbdui.BBDUIController;
import com.solmetro.gd.biometric3.FingerprintAuthenticator;
import com.solmetro.gd.ndkproxy.auth.GDFingerprintAuthenticationManager;
import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.uievents.EventBus;
import com.solmetro.gd.uievents.MessageType;
import com.solmetro.gd.utils.GDLocalizer;

import java.security.GeneralSecurityException;

/**
 * This component is responsible for controlling the authenticator and the views together.
 */
public class FingerprintAuthController implements FingerprintView, Authenticator.Callback {
	
	/**
	 * Cast to BaseAuthenticator wherever it is cancelled, and dereferenced by every failure
	 * callback, so it must be set first.
	 */
	private Authenticator authenticator;
	/**
	 * Replaced on each initialize, after the previous prompt is cancelled.
	 */
	private com.solmetro.gd.fingerprint2.FingerprintDialogController promptView;
	/**
	 * Recreated by both startAuthentication and initialize, each dismissing the old instance
	 * first.
	 */
	private FingerprintDialog dialog;
	/**
	 * Built by useAlternateHandler and handed to authenticate in restartAuthentication.
	 */
	private AuthFlow authHandler;
	/**
	 * May be null, which selects the "USE PASSWORD" button text, and it is the target of every
	 * MSG_UI_CANCEL sent here.
	 */
	private BBDUIController activation;
	
	/**
	 * {@inheritDoc}
 */
	@Override
	public void dismissPrompts() 
	{
		// The null checks let this run before setAuthenticator or initialize have supplied these
		// fields.
		if (authenticator != null)
			((BaseAuthenticator) authenticator).cancel();
		if (promptView != null)
			promptView.dismiss();
	}

	/**
	 * {@inheritDoc}
 */
	@Override
	public boolean isSupported() {		
		// Dialog is null until startAuthentication or initialize has run.
		return dialog.isSupported(); 
	}

	@Override
	public void showTooManyAttemptsDialog() {
		((BaseAuthenticator) authenticator).cancel();
		promptView.cancel();
		// An activation with UI type UI_ACTIVATE_FINGERPRINT gives "CANCEL", while a null
		// activation or any other type gives "USE PASSWORD".
		String negativeButtonText = activation==null || activation.getUiType()!=UiScreen.UI_ACTIVATE_FINGERPRINT ? "USE PASSWORD" : "CANCEL";
		DialogConfig config = new DialogConfig("Authentication Failed", "Fingerprint is not recognized too many times", negativeButtonText, "RETRY");
		config.setNegativeListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
					dialog.dismiss();		
					restartAuthentication();
			}
		});
		config.setPositiveListener(new View.OnClickListener() {	
			
			@Override
			public void onClick(View v) {
				// Passes the activation field as it stands, which may be null.
				EventBus.sendMessage(activation, MessageType.MSG_UI_CANCEL, null);
			}
		});
		dialog.setConfig(config);
		dialog.show();
	}	

	/**
	 * {@inheritDoc}
 */
	@Override
	public void stopAuthentication() {
		// Only the view is detached, so a later restartAuthentication still passes this same flow
		// to the authenticator.
		if (authHandler != null)
			authHandler.setView(null);
	}

	/**
	 * {@inheritDoc}
 */
	@Override
	public void onFingerprintRecognized() {
		((BaseAuthenticator) authenticator).cancel();
		// The authenticator is stopped before the localized confirmation appears on the prompt.
		promptView.showTemporaryMessage(GDLocalizer.getLocalizedString("Fingerprint recognized"));
	}

	@Override
	public void dismissDialog() {
		dialog.dismiss();
	}

	@Override
	public boolean restartAuthentication() {
		// The prompt is shown before authenticate is called, and its cancel listener sends
		// MSG_UI_CANCEL.
		promptView.showActivation(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.sendMessage(activation, MessageType.MSG_UI_CANCEL, null);
			}
		});
		boolean result = authenticator.authenticate(authHandler);
		// When the authenticator refuses to start, the prompt and the authenticator are both
		// cancelled and false reaches the caller.
		if (!result) {
			promptView.cancel();
			((BaseAuthenticator) authenticator).cancel();
		}
		return result;
	}

	@Override
	public boolean startAuthentication(Context context, DialogConfig config) {
		// The context must be an Activity or the cast fails, and the method returns true whatever
		// happens.
		dismissPrompts();
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = new com.solmetro.gd.fingerprint2.FingerprintDialog();
		dialog.initialize((Activity) context, config);
		dialog.show();
		return true;
	}
	
	@Override
	public void showErrorDialog(int errorCode, CharSequence errMsg) {
		((BaseAuthenticator) authenticator).cancel();
		promptView.cancel();
		// these error codes are not shown in a dialog
		if (errorCode==5 || errorCode==1)
			return;
		if (errorCode==-1)
			return;
		String negativeButtonText = activation==null || activation.getUiType()!=UiScreen.UI_ACTIVATE_FINGERPRINT ? "USE PASSWORD" : "CANCEL";
		// errMsg must be non-null because toString is called on it.
		DialogConfig config = new DialogConfig("Authentication Failed", errMsg.toString(), negativeButtonText, "RETRY");
		config.setPositiveListener(new View.OnClickListener() {	
			
			@Override
			public void onClick(View v) {
				EventBus.sendMessage(activation, MessageType.MSG_UI_CANCEL, null);
			}
		});
		config.setNegativeListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
					dismissDialog();		
					restartAuthentication();
			}
		});
		dialog.setConfig(config);
		// The title is localized while the error text is shown as received.
		dialog.setMessage(GDLocalizer.getLocalizedString("Authentication Failed"), errMsg.toString());
		dialog.show();
	}
	
	@Override
	public void showTimedOutDialog() {
		((BaseAuthenticator) authenticator).cancel();
		promptView.cancel();
		String negativeButtonText = activation==null || activation.getUiType()!=UiScreen.UI_ACTIVATE_FINGERPRINT ? "USE PASSWORD" : "CANCEL";
		DialogConfig config = new DialogConfig("Authentication Timed Out", "Fingerprint time out dialog message", negativeButtonText, "RETRY");
		config.setPositiveListener(new View.OnClickListener() {	
			
			@Override
			public void onClick(View v) {
				EventBus.sendMessage(activation, MessageType.MSG_UI_CANCEL, null);
			}
		});
		config.setNegativeListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
					dismissDialog();		
					restartAuthentication();
			}
		});
		dialog.setConfig(config);
		// Both strings go through the localizer, unlike the raw texts given to DialogConfig.
		dialog.setMessage(GDLocalizer.getLocalizedString("Authentication Timed Out"),
				GDLocalizer.getLocalizedString("Fingerprint time out dialog message"));
		dialog.show();
		
	}

	@Override
	public void showHelpMessage(int percentage, CharSequence helpMessage) {
		// The percentage is ignored and only the help text reaches the prompt.
		promptView.showMessage(helpMessage);
	}
	
	@Override
	public void setAuthenticator(Authenticator authenticator) {
		this.authenticator = authenticator;
	}
	
	
	@Override
	public void useAlternateHandler(SecondaryHandler handler) {
		// Any previous flow is replaced, and setView(this) makes the new flow report back to this
		// controller.
		authHandler = new SecondaryAuthFlow();
		authHandler.setView(this);
		((SecondaryAuthFlow)authHandler).setHandler(handler);
	}
	
	@Override
	public void useAlternateHandler(PrimaryHandler handler) {
		authHandler = new PrimaryAuthFlow();
		authHandler.setView(this);
		((PrimaryAuthFlow)authHandler).setHandler(handler);
	}
	
	@Override
	public void showCryptoFailure(GeneralSecurityException e, boolean isRetriable) {
		// A retriable failure keeps this message. A non-retriable one swaps it and gets no
		// negative listener and no "RETRY" text.
		String msg = "Internal error: Retry or restart";
		((BaseAuthenticator) authenticator).cancel();
		if (!isRetriable) 
			msg = "Fingerprint authentication failed";
		promptView.cancel();
		String negativeButtonText = activation==null || activation.getUiType()!=UiScreen.UI_ACTIVATE_FINGERPRINT ? "USE PASSWORD" : "CANCEL";
		DialogConfig config = new DialogConfig("Crypto Failure", msg, negativeButtonText, null);
		config.setPositiveListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EventBus.sendMessage(activation, MessageType.MSG_UI_CANCEL, null);
			}
		});
		if (isRetriable) {
			config.setButtonText("RETRY");
			config.setNegativeListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismissDialog();
					restartAuthentication();
				}
			});
		}
		dialog.setConfig(config);
		// The message is localized here, while the config received it raw.
		dialog.setMessage(GDLocalizer.getLocalizedString("Crypto Failure"), GDLocalizer.getLocalizedString(msg));
		dialog.show();
	}

	@Override
	public void resetPrompt() {
		promptView.reset();		
	}

	@Override
	public void initialize(Activity activity, DialogConfig config) {
		if (promptView != null) {
			promptView.cancel();
		}
		promptView = new com.solmetro.gd.fingerprint2.FingerprintDialogController(activity);
		promptView.setConfig(config);
		// The authenticator comes from the global manager and is cast to FingerprintAuthenticator,
		// and it is initialized only when the provider returns one.
		FingerprintAuthenticator auth = (FingerprintAuthenticator)GDFingerprintAuthenticationManager.getInstance().getProvider().getAuthenticator();
		if (auth != null)
			auth.initialize(activity);
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = new com.solmetro.gd.fingerprint2.FingerprintDialog();
		// Unlike startAuthentication, the dialog is initialized without a config and is not shown.
		dialog.initialize(activity);
	}

	@Override
	public void setActivation(BBDUIController activation) {
		this.activation = activation;
	}
	
}
