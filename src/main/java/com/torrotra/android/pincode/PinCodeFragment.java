/*
 * Pin code screen UI. Keypad digit, delete and accessory clicks are passed to PinCodePresenter,
 * which calls back through the IPinCodeView methods to fill digits, change the header, show
 * dialogs, finish or log out. The presenter's mode comes from the EXTRA_MODE argument through
 * PresenterFactory. Help and failure dialogs report button presses to onClick, which chooses a
 * logout by the dialog tag. The view fields are assigned in onCreateView, so the view callbacks
 * rely on the layout having been created first.
 */
package com.torrotra.android.pincode;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.pincode.AnimatedTextUpdater;
import app.pincode.LastValueEvaluator;
import app.pincode.SignOutClickListener;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.ParcelUtils;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.image.AvatarManager;
import com.torrotra.android.views.keypad.NumericKeypadView;
import com.torrotra.android.views.pincode.PinCodeDigitsView;

public class PinCodeFragment extends BaseFragment<PinCodePresenter> implements IPinCodeView,
        AlertDialogFragment.OnClickListener,
        NumericKeypadView.INumericKeypadClickListener {
    /**
     * Keeps the mode, so every presenter it creates is built for that same mode.
     */
    public static class PresenterFactory implements IPresenterFactory<PinCodePresenter> {
        @NonNull
        public final PinCodePresenter.Mode mode;

        public PresenterFactory(@NonNull PinCodePresenter.Mode mode) {
            this.mode = mode;
        }

        @Override
        public PinCodePresenter createPresenter() {
            return new PinCodePresenter(mode);
        }
    }

    /**
     * Ordinal used when the arguments have no EXTRA_MODE, which selects the first declared Mode
     * constant.
     */
    public static final int DEFAULT_MODE = 0;

    public TextView header;
    public Button signOutButton;
    public ImageView avatarView;
    public PinCodeDigitsView digitsView;
    public NumericKeypadView keypadView;

    @Nullable
    @Override
    public IPresenterFactory<PinCodePresenter> createPresenterFactory() {
        PinCodePresenter.Mode mode = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The stored int indexes Mode.values(); for example, 1 gives the second declared
            // constant. A value outside 0 to count minus 1 throws ArrayIndexOutOfBoundsException.
            mode = PinCodePresenter.Mode.values()[arguments.getInt(PinCodeActivity.EXTRA_MODE, DEFAULT_MODE)];
        }
        // Mode stays null only when the fragment has no arguments at all, and that case fails
        // immediately.
        if (mode == null) {
            throw new RuntimeException("PinCodeFragment invoked without a mode");
        }
        return new PresenterFactory(mode);
    }

    @Override
    public void displayAvatar(Contact contact) {
        // A null contact falls back to loading an avatar by person name instead of by contact.
        if (contact != null) {
            AvatarManager.getInstance().loadAvatarForContact(avatarView, getContext(), contact);
        } else {
            AvatarManager.getInstance().loadAvatarForPersonName(avatarView, getContext(), false);
        }
    }

    @Override
    public void finish() {
        finishActivity();
    }

    @Override
    public void forceLogout() {
        Activity activity = requireActivity();
        // Ends the session and goes to login, showing the failed-pin message.
        Router.logout2Login(activity, true, R.string.str_pincode_you_failed_to_enter_your_pincode_correctly);
    }

    @Override
    public void onAccessoryClick() {
        // The accessory key acts as help; updateHeader gives it a label only in the
        // VALIDATE_PIN_CODE and ENTER_PIN_CODE states.
        getPresenter().onHelpClick();
    }

    public void onBackPressed() {
        // Back closes the activity only when the presenter allows it; otherwise the press is
        // ignored.
        if (getPresenter().isClosingAllowed()) {
            finish();
        }
    }

    @Override
    public void onClick(DialogInterface dialog,
                        String tag,
                        int which,
                        @Nullable ParcelUtils.Persistent[] extras) {
        // For the help dialog only the positive button logs out, without a message, and cancel
        // does nothing. For DIALOG_PINCODE_FAIL_LOGOUT any button logs out with the failure
        // message.
        if (tag.equals("DIALOG_PINCODE_HELP") && which == DialogInterface.BUTTON_POSITIVE) {
            Activity activity = requireActivity();
            Router.logout2Login(activity, true, null);
        } else if (tag.equals("DIALOG_PINCODE_FAIL_LOGOUT")) {
            Activity activity = requireActivity();
            Router.logout2Login(activity, true, R.string.str_pincode_you_failed_to_enter_your_pincode_correctly);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_pincode, container, false);
        header = layoutView.findViewById(R.id.pincode_header);
        signOutButton = layoutView.findViewById(R.id.sign_out);
        // The listener is given this fragment; onSignOutClick below is the fragment's sign-out
        // action.
        signOutButton.setOnClickListener(new SignOutClickListener(this));
        avatarView = layoutView.findViewById(R.id.contact_avatar);
        digitsView = layoutView.findViewById(R.id.pincode_digits);
        keypadView = layoutView.findViewById(R.id.numeric_keypad);
        // The fragment receives the keypad's digit, delete and accessory clicks through
        // INumericKeypadClickListener.
        keypadView.setKeypadClickListener(this);
        return layoutView;
    }

    @Override
    public void onDeleteClick() {
        getPresenter().onDeleteDigit();
    }

    @Override
    public void onDigitClick(String digit) {
        getPresenter().onAddDigit(digit);
    }

    public void onSignOutClick() {
        // The button is disabled before logging out, so a second tap cannot start another logout.
        signOutButton.setEnabled(false);
        Activity activity = requireActivity();
        Router.logout2Login(activity, false, null);
    }

    @Override
    public void setPinCodeDigitsFilled(@IntRange(from = 0, to = 6) int numberOfDigits) {
        digitsView.setFilledDigits(numberOfDigits);
    }

    @Override
    public void showHelpDialog() {
        // The tag DIALOG_PINCODE_HELP is what onClick matches. The positive button removes the pin
        // and logs out, and the negative button cancels.
        String message = getString(R.string.str_pincode_symphony_is_protected_by_a_pincode);
        DialogUtil.showAlertDialog(this,
                "DIALOG_PINCODE_HELP",
                null,
                message,
                R.string.str_pincode_remove_and_logout,
                R.string.str_generic_token_cancel);
    }

    @Override
    public void showMatchError() {
        DialogUtil.showAlertDialog(this, null, R.string.str_pincode_pincode_does_not_match);
    }

    @Override
    public void showTriesLeftError(int triesLeft) {
        Resources res = getResources();
        // The plural form is chosen from triesLeft, and triesLeft is also formatted into the text;
        // for example, 1 selects the singular form with "1" in it.
        String message = res.getQuantityString(R.plurals.str_pincode_you_can_try_d_more_times_before_youre_logged_out,
                triesLeft,
                triesLeft);
        DialogUtil.showAlertDialog(this, null, null, message);
    }

    @Override
    public void updateHeader(HeaderState headerState, boolean animated) {
        // Starts from defaults: the sign-out button is hidden and the accessory label is cleared.
        // Each state then turns on only what it needs, so moving from VALIDATE_PIN_CODE to
        // CREATE_PIN_CODE hides sign-out and help again.
        signOutButton.setVisibility(View.INVISIBLE);
        keypadView.setAccessoryButtonLabel(null);
        String headerText = "";
        switch (headerState) {
            case VALIDATE_PIN_CODE:
                keypadView.setAccessoryButtonLabel(getString(R.string.str_keypad_help));
                signOutButton.setVisibility(View.VISIBLE);
                keypadView.setAccessoryButtonLabel(getString(R.string.str_keypad_help));
                headerText = getString(R.string.str_pincode_please_enter_your_pincode);
                break;
            case CREATE_PIN_CODE:
                headerText = getString(R.string.str_pincode_please_enter_a_pincode);
                break;
            case ENTER_PIN_CODE:
                keypadView.setAccessoryButtonLabel(getString(R.string.str_keypad_help));
                headerText = getString(R.string.str_pincode_please_enter_your_pincode);
                break;
            case ENTER_NEW_PIN_CODE:
                headerText = getString(R.string.str_pincode_please_enter_your_new_pincode);
                break;
            case RE_ENTER_PIN_CODE:
                headerText = getString(R.string.str_pincode_re_enter_pincode);
                break;
        }
        if (animated) {
            // The slide distance is the width of the header's text layout, which requires the
            // TextView to have been laid out; getLayout is null before that.
            int slideOutDistance = header.getLayout().getWidth();
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(header, View.TRANSLATION_X, 0, -slideOutDistance)
                    .setDuration(300);
            // The text change runs as a 1 ms middle step, so the new text appears only after the
            // header has slid off to the left and before it slides back in.
            ValueAnimator textAnimation = new ValueAnimator();
            textAnimation.setObjectValues(headerText);
            textAnimation.addUpdateListener(new AnimatedTextUpdater(this));
            textAnimation.setEvaluator(LastValueEvaluator.INSTANCE);
            textAnimation.setDuration(1); // Instantaneous mid-transition
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(header, View.TRANSLATION_X, slideOutDistance, 0)
                    .setDuration(300);
            header.clearAnimation();
            AnimatorSet set = new AnimatorSet();
            // Runs in sequence: 300 ms sliding from 0 to minus the width, 1 ms swapping the text,
            // then 300 ms sliding from plus the width back to 0, about 601 ms in all.
            set.playSequentially(fadeOut, textAnimation, fadeIn);
            set.start();
        } else {
            // Without animation the text is replaced at once, with no translation.
            header.setText(headerText);
        }
    }
}
