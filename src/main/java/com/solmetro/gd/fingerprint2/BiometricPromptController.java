/*
 * Turns biometric events from the presenter into FingerprintDialog dialogs and EventBus messages
 * sent to the BBDUIController target, and builds the system BiometricPrompt that the authenticator
 * behind GDFingerprintAuthenticationManager uses. The failure callbacks (error, lockout, crypto
 * failure, timeout) share one pattern: queue a delayed cancel of the presenter, pick the button
 * text from the current UiScreen, then show a configured dialog whose buttons either retry or send
 * MSG_UI_CANCEL. The object holds shared state in the presenter, messageTarget, dialog,
 * authHandler and biometricPrompt fields. Call order matters: setAuthenticator before any callback
 * that casts the presenter, setActivation before initialize, and a useAlternateHandler overload
 * before restartAuthentication. stopAuthentication detaches handlers and clears the target, the
 * prompt and the authenticator's references.
 */
package com.solmetro.gd.fingerprint2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;

import com.solmetro.gd.biometric3.BiometricAuthenticator;
import com.solmetro.gd.authentication.Authenticator;
import com.solmetro.gd.authentication.primary.PrimaryHandler;
import com.solmetro.gd.authentication.secondary.SecondaryHandler;
import com.solmetro.gd.authhandler.AlternateAuthenticationHandler;
import com.solmetro.gd.authhandler.AuthenticationHandler;
import com.solmetro.gd.authhandler.DefaultAuthenticationHandler;
import com.solmetro.gd.authhandler.PromptCancelListener;
import com.solmetro.gd.biometric.AuthParams;
import com.solmetro.gd.biometric.BiometricProviderFactory;
import com.solmetro.gd.bbdui.BBDUIController;
import com.solmetro.gd.fingerprint.AlternateAuthentication;
import com.solmetro.gd.fingerprint.DefaultAuthentication;
import com.solmetro.gd.fingerprint.FingerprintPresenter;
import com.solmetro.gd.fingerprint.FingerprintPresenterImpl;
import com.solmetro.gd.uievents.EventBus;
import com.solmetro.gd.messaging.UIMessage;
import com.solmetro.gd.ndkproxy.GDLog;
import com.solmetro.gd.ndkproxy.auth.FingerprintAuthenticationHandler;
import com.solmetro.gd.ndkproxy.auth.GDFingerprintAuthenticationManager;
import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.utils.GDLocalizer;

import java.security.GeneralSecurityException;

@TargetApi(Build.VERSION_CODES.P)
@SuppressLint("InlinedApi")
public class BiometricPromptController implements FingerprintView,
        FingerprintPresenter.Listener {

    /**
     * Built by initialize and handed to the authenticator. stopAuthentication sets it to null.
     */
    private BiometricPrompt biometricPrompt;

    /**
     * Created here so callbacks can use it before startAuthentication runs. startAuthentication
     * replaces it with a fresh dialog bound to the activity.
     */
    private FingerprintDialog dialog;

    public BiometricPromptController() {
        dialog = new FingerprintDialog();
    }

    /**
     * Destination of every EventBus message and source of the UiScreen. The callbacks check it for
     * null before calling getUiType, but initialize does not. stopAuthentication clears it.
     */
    BBDUIController messageTarget;

    private FingerprintPresenter presenter;

    // Cancels the presenter's authentication shortly after the current callback
    private void postPresenterCallback(Runnable postOnErrorCallback) {
        // A Handler built without a Looper binds to the calling thread's Looper, so this must run
        // on a thread that has one. The Runnable runs no sooner than 100 ms later, after the
        // current callback has returned.
        final Handler handler = new Handler();
        handler.postDelayed(postOnErrorCallback, 100L);
    }

    @Override
    public void setAuthenticator(Authenticator presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAuthenticationHelp(int help, CharSequence helpString) {
    }

    @Override
    public void onHelp() {
    }


    @Override
    public void onAuthenticationError(int errMsgId,
                                      final CharSequence errString) {
        //post the presenter callback, then present the dialog
        postPresenterCallback(new Runnable() {
            @Override
            public void run() {
                ((FingerprintPresenterImpl) presenter).cancelAuthentication();
            }
        });

        //notify the user
        String negText = "USE PASSWORD";
        // The two cancel codes send nothing further: a plain cancel is ignored, while a user
        // cancel becomes MSG_UI_CANCEL.
        if (errMsgId == BiometricPrompt.BIOMETRIC_ERROR_CANCELED)
            return; //no-op when the authentication was canceled
        else if (errMsgId == BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED) {
            //user manually pressed cancel
            EventBus.sendMessage(messageTarget, UIMessage.MSG_UI_CANCEL, null);
            return;
        } else if (errMsgId == -1) {
            EventBus.sendMessage(messageTarget, UIMessage.MSG_BIOMETRY_TYPE_NOT_ALLOWED, null);
            return;
        } else if (errMsgId == -2) {
            EventBus.sendMessage(messageTarget, UIMessage.MSG_BIOMETRY_TYPE_NOT_SUPPORTED, null);
            return;
        } else if (errMsgId == -3) {
            EventBus.sendMessage(messageTarget, UIMessage.MSG_BIOMETRY_INTERNAL_ERROR, null);
            GDLog.logIfEnabled(13, "Fingerprint error: " + errString + " \n");
            return;
        } else if (errMsgId == BiometricPrompt.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED) {
            // The "Settings" text and SettingsClickListener are used only when the dialog has a
            // Context. If it has none, posText is null and no settings listener is set.
            final Context context = dialog.getContext();
            final boolean hasButton = context != null;
            final String posText = hasButton ? "Settings" : null;

            DialogConfig config = new DialogConfig("Authentication Failed",
                    "BiometricErrorSecurity", negText, posText);
            config.setPositiveListener(new CancelClickListener(this));
            if (hasButton) {
                config.setNegativeListener(new SettingsClickListener(this, context));
            }
            dialog.setConfig(config);
            dialog.showError(GDLocalizer.getLocalizedString("Authentication Failed"), GDLocalizer.getLocalizedString("BiometricErrorSecurity"));
            dialog.show();
            return;
        }

        // A null errString falls back to a fixed message, so the toString calls below cannot fail.
        CharSequence errorText = errString;
        if (errorText == null) {
            errorText = "Internal error: Retry or restart";
        }
        // On the fingerprint activation screen the password option becomes "CANCEL". For example,
        // UI_ACTIVATE_FINGERPRINT gives the texts "CANCEL"/"RETRY", and any other screen or a null
        // target gives "USE PASSWORD"/"RETRY".
        if (messageTarget != null) {
            UiScreen uiScreen = messageTarget.getUiType();
            if (uiScreen == UiScreen.UI_ACTIVATE_FINGERPRINT) {
                negText = "CANCEL";
            }
        }

        DialogConfig config = new DialogConfig("Authentication Failed", errorText.toString(), negText, "RETRY");
        config.setNegativeListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the restart because restartAuthentication
                // dismisses it only when authenticate succeeds. This click closes it either way.
                dismissDialog();
                restartAuthentication();
            }
        });
        config.setPositiveListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.sendMessage(messageTarget, UIMessage.MSG_UI_CANCEL, null);
            }
        });
        dialog.setConfig(config);
        dialog.showError(GDLocalizer.getLocalizedString("Authentication Failed"), errorText.toString());
        dialog.show();
    }

    @Override
    public void setActivation(BBDUIController controller) {
        this.messageTarget = controller;
    }

    @Override
    public void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * Lockout follows the error path, but it shows a fixed message and does not call showError
     * first.
     */
    @Override
    public void onLockedOut() {
        postPresenterCallback(new Runnable() {
            @Override
            public void run() {
                ((FingerprintPresenterImpl) presenter).cancelAuthentication();
            }
        });

        String negativeText = "USE PASSWORD";
        if (messageTarget != null) {
            UiScreen uiScreen = messageTarget.getUiType();
            if (uiScreen == UiScreen.UI_ACTIVATE_FINGERPRINT) {
                negativeText = "CANCEL";
            }
        }
        DialogConfig config = new DialogConfig("Authentication Failed", "Fingerprint is not recognized too many times", negativeText, "RETRY");
        config.setNegativeListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no dismissDialog here. If authenticate returns false, the lockout
                // dialog stays on screen.
                restartAuthentication();
            }
        });
        config.setPositiveListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.sendMessage(messageTarget, UIMessage.MSG_UI_CANCEL, null);
            }
        });
        dialog.setConfig(config);
        dialog.show();
    }

    @Override
    public boolean startAuthentication(final Context context, final DialogConfig config) {
        dismissPrompts();
        dialog = new FingerprintDialog();
        dialog.init((Activity) context, config);
        dialog.show();
        return true;
    }

    @Override
    public void dismissPrompts() {
        // The presenter must be a FingerprintPresenterImpl. If the field is still null, the call
        // throws a NullPointerException.
        FingerprintPresenterImpl authenticator = (FingerprintPresenterImpl) presenter;
        authenticator.cancelAuthentication();
    }

    @Override
    public boolean restartAuthentication() {
        // Passes whichever handler a useAlternateHandler overload last set and returns
        // authenticate's result. The dialog closes only on success.
        boolean ok = presenter.authenticate(authHandler);
        if (ok) {
            dialog.dismiss();
        }
        return ok;
    }

    @Override
    public void stopAuthentication() {
        // Both instanceof checks are needed because either handler type may be held. Clearing the
        // callback and the listener stops the handler from reaching this controller or its caller
        // after the stop.
        if (null != authHandler) {
            if (authHandler instanceof AlternateAuthenticationHandler) {
                ((AlternateAuthenticationHandler) authHandler).setCallback((AlternateAuthentication.Callback) null);
            }
            if (authHandler instanceof DefaultAuthenticationHandler) {
                ((DefaultAuthenticationHandler) authHandler).setCallback(null);
            }
            authHandler.setListener(null);
        }
        // After this, the callbacks fall back to "USE PASSWORD", and initialize will fail until
        // setActivation is called again.
        messageTarget = null;
        biometricPrompt = null;

        // A missing manager handler or callback leaves nothing to detach here.
        final FingerprintAuthenticationHandler handler = GDFingerprintAuthenticationManager.getInstance().getAuthenticationHandler();
        if (handler != null) {
            // Clearing the context and prompt drops the activity and prompt that initialize gave
            // the authenticator.
            final BiometricAuthenticator authenticator = (BiometricAuthenticator) handler.getCallback();
            if (authenticator != null) {
                authenticator.setContext(null);
                authenticator.setPrompt(null);
            }
        }
    }

    @Override
    public void onFingerprintRecognized() {
        //stop the presenter's authentication, and dismiss dialog
        ((FingerprintPresenterImpl) presenter).cancelAuthentication();
        dialog.dismiss();
    }

    @Override
    public boolean isSupported() {
        return dialog.isSupported();
    }


    @Override
    public void onCryptoError(GeneralSecurityException e, boolean keyInvalidated) {
        //post the presenter callback, then present the dialog
        postPresenterCallback(new Runnable() {
            @Override
            public void run() {
                ((FingerprintPresenterImpl) presenter).cancelAuthentication();
            }
        });

        // keyInvalidated true gives "Internal error: Retry or restart" with a RETRY button; false
        // gives "Fingerprint authentication failed" with no retry.
        String errorText;
        if (keyInvalidated) {
            errorText = "Internal error: Retry or restart";
        } else {
            errorText = "Fingerprint authentication failed";
        }
        String negText = "USE PASSWORD";
        if (messageTarget != null) {
            UiScreen uiScreen = messageTarget.getUiType();
            if (uiScreen == UiScreen.UI_ACTIVATE_FINGERPRINT) {
                negText = "CANCEL";
            }
        }
        // The fourth argument is null, so no retry text is set unless the key was invalidated. In
        // that case "RETRY" and the restart listener are added below.
        DialogConfig config = new DialogConfig("Crypto Failure", errorText, negText, null);
        config.setPositiveListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.sendMessage(messageTarget, UIMessage.MSG_UI_CANCEL, null);
            }
        });
        if (keyInvalidated) {
            config.setButtonText("RETRY");
            config.setNegativeListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog();
                    restartAuthentication();
                }
            });
        }
        dialog.setConfig(config);
        // errorText is one of the two fixed strings above, so it is localized here.
        // onAuthenticationError passes the system's text as is.
        dialog.showError(GDLocalizer.getLocalizedString("Crypto Failure"), GDLocalizer.getLocalizedString(errorText));
        dialog.show();
    }

    @Override
    public void onTimedOut() {
        postPresenterCallback(new Runnable() {
            @Override
            public void run() {
                ((FingerprintPresenterImpl) presenter).cancelAuthentication();
            }
        });

        String negText = "USE PASSWORD";
        if (messageTarget != null) {
            UiScreen uiScreen = messageTarget.getUiType();
            if (uiScreen == UiScreen.UI_ACTIVATE_FINGERPRINT) {
                negText = "CANCEL";
            }
        }
        // Retry differs from the other dialogs: when restartAuthentication returns false,
        // MSG_SHOW_FINGERPRINT_DIALOG is sent so the caller can show the dialog again.
        DialogConfig config = new DialogConfig("Authentication Timed Out", "Fingerprint time out dialog message", negText, "RETRY");
        config.setPositiveListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.sendMessage(messageTarget, UIMessage.MSG_UI_CANCEL, null);
            }
        });
        config.setNegativeListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean ok = restartAuthentication();
                if (!ok) {
                    EventBus.sendMessage(messageTarget, UIMessage.MSG_SHOW_FINGERPRINT_DIALOG, null);
                }
            }
        });
        dialog.setConfig(config);
        dialog.showError(GDLocalizer.getLocalizedString("Authentication Timed Out"), GDLocalizer.getLocalizedString("Fingerprint time out dialog message"));
        dialog.show();
    }

    @Override
    public void initialize(Activity activity, DialogConfig config) {
        // Build the system biometric prompt and hand it to the authenticator
        final String title = GDLocalizer.getLocalizedString(config.getTitle());
        final String description = GDLocalizer.getLocalizedString(config.getMessage());
        final String cancelText = GDLocalizer.getLocalizedString(config.getCancelLabel());
        final AuthParams authParams = new AuthParams(title, description, cancelText, new PromptCancelListener(messageTarget.getUiType()));
        biometricPrompt = BiometricProviderFactory.getInstance().getProvider().createPrompt(activity, authParams);

        final FingerprintAuthenticationHandler handler = GDFingerprintAuthenticationManager.getInstance().getAuthenticationHandler();
        if (handler != null) {
            final BiometricAuthenticator authenticator = (BiometricAuthenticator) handler.getCallback();
            if (authenticator != null) {
                authenticator.setContext(activity);
                authenticator.setPrompt(biometricPrompt);
            } else {
                GDLog.logIfEnabled(12, "BiometricAuthentication error: null authenticator\n");
            }
        } else {
            GDLog.logIfEnabled(12, "BiometricAuthentication error: null authenticationHandler\n");
        }
        // The in-app dialog is dismissed here, and the activity is passed to the dialog for later
        // use.
        dialog.dismiss();
        dialog.setActivity(activity);
    }

    /**
     * Set only by the useAlternateHandler overloads, passed to authenticate on each restart, and
     * detached by stopAuthentication.
     */
    private AuthenticationHandler authHandler;

    @Override
    public void useAlternateHandler(SecondaryHandler callback) {
        // The overload is chosen by argument type: a SecondaryHandler gets an
        // AlternateAuthenticationHandler, and a PrimaryHandler gets a
        // DefaultAuthenticationHandler. A previous handler is replaced without being detached.
        authHandler = new AlternateAuthenticationHandler();
        authHandler.setListener(this);
        ((AlternateAuthenticationHandler) authHandler).setCallback(callback);
    }

    @Override
    public void useAlternateHandler(PrimaryHandler callback) {
        authHandler = new DefaultAuthenticationHandler();
        authHandler.setListener(this);
        ((DefaultAuthenticationHandler) authHandler).setCallback(callback);
    }


}
