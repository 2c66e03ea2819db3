/*
 * Drives a fingerprint dialog through one Handler. Each show method first checks that the dialog
 * is supported, then posts the display work and, for messages, a delayed step that clears the text
 * or cancels the dialog. The queue of pending work is shared: cancel, reset, dismiss and
 * showTemporaryMessage drop all of it before acting.
 */
package com.solmetro.gd.fingerprint2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.solmetro.gd.common.DeviceUtils;
import com.solmetro.gd.utils.GDLocalizer;

import java.lang.ref.WeakReference;

public class FingerprintDialogController {


	private FingerprintDialog dialog;
	private Handler handler;
	private DialogConfig config;

	/**
	 * The context must be an Activity or the cast fails; the no-argument Handler binds to the
	 * calling thread's Looper, so construct this on a thread that has one.
	 */
	public FingerprintDialogController(Context context) {
		new WeakReference<Context>(context);
		dialog = new FingerprintDialog();
		dialog.initialize((Activity) context);
		handler = new Handler();
	}


	/**
	 * Static accessor so that helper runnables such as DismissRunnable can reach the dialog.
	 */
	public static FingerprintDialog getDialog(FingerprintDialogController controller) {
		return controller.dialog;
	}


	public static DialogConfig getConfig(FingerprintDialogController controller) {
		return controller.config;
	}


	public void showNotRecognized() {
		if(dialog != null && !dialog.isSupported()) {
			return;
		}
		handler.post(new Runnable() {

			@Override
			public void run() {
				dialog.setMessageText(GDLocalizer.getLocalizedString("Fingerprint is not recognized dialog message"));
			}
		});
		// Clears the text 1500 ms later, so the message is only shown briefly.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				dialog.clearMessage();
			}
		}, 1500L);
	}


	public void cancel() {
		handler.removeCallbacksAndMessages(null);
		dialog.cancel();
	}


	public void setConfig(DialogConfig config) {
		this.config = config;
	}


	public void showActivation(final View.OnClickListener activationRunnable) {
		if(dialog != null && !dialog.isSupported()) {
			return;
		}

		// Without a prior setConfig, a default config is built here and kept for later calls.
		if (config == null) {
			config = DeviceUtils.newTouchSensorInfo("Activate fingerprint","Fingerprint activation dialog message", "CANCEL");
		}
		// Overwrites any positive listener, including one on a config passed to setConfig.
		config.setPositiveListener(activationRunnable);
		
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				dialog.showDialog(config);
				dialog.startAuthentication();
			}
		});
	}


	/** Drops queued messages and clears the shown one; the dialog stays. */
	public void reset() {
		handler.removeCallbacksAndMessages(null);
		dialog.clearMessage();
	}

	public void dismiss() {
		handler.removeCallbacksAndMessages(null);
		dialog.dismiss();
	}

	public void showMessage(final CharSequence message) {
		if(dialog != null && !dialog.isSupported()) {
			return;
		}
		handler.post(new DisplayMessageTask(this, message));

		handler.postDelayed(new DismissRunnable(this), 1500L);
	}


	public void showTemporaryMessage(final String message) {
		if(dialog != null && !dialog.isSupported()) {
			return;
		}

		// Unlike showMessage, this drops pending work first and, after 1000 ms, cancels the whole
		// dialog instead of only clearing the text.
		handler.removeCallbacksAndMessages(null);

		handler.post(new Runnable() {
			@Override
			public void run() {
				dialog.setTemporaryMessage(message);
			}
		});

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				cancel();
			}
		}, 1000L);
	}

}
