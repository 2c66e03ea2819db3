/*
 * Drives a six-digit PIN keypad screen through a small state machine held in headerState, which
 * mode seeds in the constructor. Each key press goes through onAddDigit, which builds
 * enteredDigits. When the sixth digit arrives, it acts on the current state: it validates the PIN,
 * removes it, moves to the next prompt, or saves it. For CHANGING the states run ENTER, ENTER_NEW,
 * RE_ENTER, and for CREATING they run CREATE, RE_ENTER. The presenter listens to a ProfileManager
 * from construction until onDestroyed, so the view can show the current user's avatar.
 */
package com.torrotra.android.pincode;

import androidx.annotation.NonNull;

import com.torrotra.android.base.BasePresenter;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.profile.ProfileManager;

import org.apache.commons.lang.StringUtils;

public class PinCodePresenter extends BasePresenter<IPinCodeView> implements
    ProfileManager.IProfileManagerListener {

  /**
   * Digits typed for the current prompt, from 0 to 6 characters; it is cleared after each
   * six-digit attempt.
   */
  public String enteredDigits;
  /**
   * First entry of a new PIN, kept so the RE_ENTER_PIN_CODE step can compare the second entry
   * against it.
   */
  public String newPinCode;
  public IPinCodeView.HeaderState headerState;
  public Mode mode;
  public Contact contact;
  public PinCodeManager pinCodeManager;
  public ProfileManager profileManager;

  /**
   * Picks the first prompt from the mode: CHANGING and REMOVING both start by asking for the
   * existing PIN.
   */
  public PinCodePresenter(Mode mode) {
    super(new IPinCodeView.Proxy());
    profileManager = new ProfileManager();
    profileManager.addListener(this);
    pinCodeManager = new PinCodeManager();
    enteredDigits = "";
    this.mode = mode;
    switch (mode) {
      case VALIDATING:
        headerState = IPinCodeView.HeaderState.VALIDATE_PIN_CODE;
        break;
      case CREATING:
        headerState = IPinCodeView.HeaderState.CREATE_PIN_CODE;
        break;
      case CHANGING:
      case REMOVING:
        headerState = IPinCodeView.HeaderState.ENTER_PIN_CODE;
        break;
    }
  }

  public final void refreshDigitCount() {
    int enteredDigitCount = enteredDigits.length();
    getView().setPinCodeDigitsFilled(enteredDigitCount);
  }

  /**
   * Closing is blocked only while validating, so a VALIDATING screen can end only through a
   * correct PIN or a forced logout.
   */
  public boolean isClosingAllowed() {
    return headerState != IPinCodeView.HeaderState.VALIDATE_PIN_CODE;
  }

  public void onAddDigit(String digit) {
    // A PIN code has six digits
    if (enteredDigits.length() < 6) {
      enteredDigits = enteredDigits + digit;
    }

    // Checked after the append, so the sixth key press both completes the entry and triggers the
    // state handling in the same call.
    if (enteredDigits.length() == 6) {
      switch (headerState) {
        case VALIDATE_PIN_CODE:
          try {
            if (pinCodeManager.validatePinCode(enteredDigits, mode)) {
              PinCodeDisplayHandler.getInstance().clearFlags();
              getView().finish();
            } else {
              int failCount = pinCodeManager.getFailCount();
              int failLimit = pinCodeManager.getPinCodeFailLimit();
              // The remaining attempts are read from the manager after the failed validation; for
              // example, a limit of 5 and a fail count of 2 gives 3 tries left.
              int triesLeft = failLimit - failCount;

              enteredDigits = "";
              refreshDigitCount();

              getView().showTriesLeftError(triesLeft);
            }
          } catch (PinCodeLimitFailureException exception) {
            // When the manager throws, it signals that the failure limit is reached: the entry is
            // wiped and the view logs the user out instead of offering another try.
            enteredDigits = "";
            refreshDigitCount();
            getView().forceLogout();
          }
          break;

        case ENTER_PIN_CODE:
          try {
            if (pinCodeManager.validatePinCode(enteredDigits, mode)) {
              // REMOVING ends here once the old PIN checks out; CHANGING instead moves on to ask
              // for the new PIN.
              if (mode == Mode.REMOVING) {
                PinCodeManager.removePinCode();
                PinCodeDisplayHandler.getInstance().clearFlags();
                getView().finish();
              } else {
                enteredDigits = "";
                headerState = IPinCodeView.HeaderState.ENTER_NEW_PIN_CODE;
                getView().updateHeader(headerState, true);
              }
            } else {
              enteredDigits = "";
              refreshDigitCount();
              getView().showMatchError();
            }
          } catch (PinCodeLimitFailureException exception) {

          }
          break;

        case CREATE_PIN_CODE:
        case ENTER_NEW_PIN_CODE:
          // Stores the first entry unverified and asks for it again; it is saved only in
          // RE_ENTER_PIN_CODE if both entries are equal.
          newPinCode = enteredDigits;
          enteredDigits = "";
          headerState = IPinCodeView.HeaderState.RE_ENTER_PIN_CODE;
          getView().updateHeader(headerState, true);
          break;

        case RE_ENTER_PIN_CODE:
          // On a mismatch only the second entry is cleared; newPinCode stays, so the user retries
          // the confirmation rather than starting over.
          if (enteredDigits.equals(newPinCode)) {
            pinCodeManager.savePinCode(enteredDigits);
            PinCodeDisplayHandler.getInstance().clearFlags();
            getView().finish();
          } else {
            enteredDigits = "";
            refreshDigitCount();
            getView().showMatchError();
          }
          break;
      }
    }
    // Always runs last, so branches that clear enteredDigits without refreshing still show a count
    // of 0.
    refreshDigitCount();
  }

  public void onDeleteDigit() {
    // Drops the last character; on an empty string chop returns an empty string, so extra deletes
    // do nothing.
    enteredDigits = StringUtils.chop(enteredDigits);
    refreshDigitCount();
  }

  @Override
  public void onDestroyed() {
    profileManager.removeListener(this);
    super.onDestroyed();
  }

  public void onHelpClick() {
    getView().showHelpDialog();
  }

  @Override
  public void onReceivedContact(Contact contact) {
    this.contact = contact;
    getView().displayAvatar(contact);
  }

  @Override
  public void profileAccessRestricted() {

  }

  @Override
  public void onFollowingUpdate(String userId, boolean isFollowAction) {

  }

  @Override
  public void onProfileUploadSuccess() {

  }

  @Override
  public void onProfileUploadFail(int operation) {

  }

  @Override
  public void takeView(@NonNull IPinCodeView view) {
    super.takeView(view);
    // Restores the current prompt and the digit count on each attach; false is passed here while
    // in-flow state changes pass true.
    getView().updateHeader(headerState, false);
    refreshDigitCount();

    // The contact is fetched once for the logged-in user id, and a null avatar is shown until
    // onReceivedContact caches it; later attaches reuse the cached contact.
    if (contact == null) {
      String id = DataServer.instance().getUserId();

      profileManager.retrieveContact(id);
      getView().displayAvatar(null);
    } else {
      getView().displayAvatar(contact);
    }
  }

  public enum Mode {
    VALIDATING,
    CREATING,
    CHANGING,
    REMOVING,
  }

}
