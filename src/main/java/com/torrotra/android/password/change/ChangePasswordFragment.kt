/*
 * Fragment for changing the password, with old and new password fields and an update button.
 * Checks and the network call are delegated to ChangePasswordPresenter. onCreateView wraps each
 * ErrorEditText around a PasswordEditText. onResume binds the button to both fields, installs the
 * click handler and starts strength updates, and onPause removes the bindings and the watcher, so
 * repeated pause and resume cycles do not stack them. Results come back through
 * IChangePasswordView: showError re-enables the button and shows a dialog, and showSuccess closes
 * the activity once OK is tapped.
 */
package com.torrotra.android.password.change

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.torrotra.android.R
import com.torrotra.android.base.BaseFragment
import com.torrotra.android.base.IPresenterFactory
import com.torrotra.android.views.layout.BindableButton
import com.torrotra.android.views.layout.ErrorEditText
import com.torrotra.android.views.password.PasswordEditText
import com.torrotra.android.views.password.PasswordRequirementsView

class ChangePasswordFragment :
    BaseFragment<ChangePasswordPresenter>(),
    IChangePasswordView {

    /**
     * Refreshed from the presenter on every resume. The validators and the click handler use it,
     * and while it is null no click handler is installed.
     */
    private var currentUsername: String? = null
    private var oldPasswordEditText: ErrorEditText? = null
    private var newPasswordEditText: ErrorEditText? = null
    private var passwordRequirementsView: PasswordRequirementsView? = null
    private var progressBar: ProgressBar? = null
    private var updateButton: BindableButton? = null

    /**
     * Every edit to the new-password field recomputes the strength from the whole text and the
     * username, then pushes it to the requirements view.
     */
    private val passwordTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(editable: Editable) {
            showPasswordStrength(getPresenter().getPasswordStrength(newPasswordEditText?.text.toString(), currentUsername))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_change_password, container, false)

        oldPasswordEditText = view.findViewById(R.id.old_password_error_edit_text)
        newPasswordEditText = view.findViewById(R.id.new_password_error_edit_text)
        updateButton = view.findViewById(R.id.update_password)
        passwordRequirementsView = view.findViewById(R.id.change_password_requirements)
        progressBar = view.findViewById(R.id.loading_progress_bar)

        // The ErrorEditText takes the inner edit text of this PasswordEditText as its own. That
        // inner view is the one that onResume and onPause bind and unbind.
        PasswordEditText(activity).apply {
            editText.maxLines = 1
            editText.hint = getString(R.string.str_act_change_password_old_password)
            oldPasswordEditText?.wrap(this)
            oldPasswordEditText?.setEditText(editText)
        }

        PasswordEditText(activity).apply {
            editText.maxLines = 1
            editText.hint = getString(R.string.str_act_change_password_new_password)
            newPasswordEditText?.wrap(this)
            newPasswordEditText?.setEditText(editText)
        }

        return view
    }

    /**
     * The factory builds the presenter on top of a fresh ChangePasswordManager.
     */
    override fun createPresenterFactory(): IPresenterFactory<ChangePasswordPresenter> {
        return PresenterFactory()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showLoading() = run { progressBar?.isVisible = true }

    override fun hideLoading() = run { progressBar?.isGone = true }

    /**
     * Returns Unit when the requirements view is not set.
     */
    override fun showPasswordStrength(strength: Int) = passwordRequirementsView?.setPasswordStrength(strength) ?: Unit

    override fun showError(message: String?) {
        // The click handler disabled the button before sending, so a failure has to re-enable it
        // to allow another try.
        updateButton?.isEnabled = true
        // No dialog is shown while the fragment is detached from an activity.
        activity?.also { activity ->
            AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(getString(R.string.str_generic_button_ok)) { _, _ -> Unit }
                .setCancelable(false)
                .create()
                .show()
        }
    }

    /**
     * The dialog cannot be cancelled, so only OK dismisses it, and OK finishes the hosting
     * activity.
     */
    override fun showSuccess() {
        activity?.also { activity ->
            AlertDialog.Builder(activity)
                .setMessage(getString(R.string.str_act_update_password_success))
                .setPositiveButton(getString(R.string.str_generic_button_ok)) { _, _ -> activity.finish() }
                .setCancelable(false)
                .create()
                .show()
        }
    }

    /**
     * Undoes what onResume added, including the text watcher and focus listeners, so the next
     * resume can add them again without duplicates.
     */
    override fun onPause() {
        updateButton?.unbindToEditText(oldPasswordEditText?.editText)
        updateButton?.unbindToEditText(newPasswordEditText?.editText)
        oldPasswordEditText?.editText?.onFocusChangeListener = null
        newPasswordEditText?.editText?.removeTextChangedListener(passwordTextWatcher)
        newPasswordEditText?.editText?.onFocusChangeListener = null
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Read before the validators and the click handler, which both use this value.
        currentUsername = getPresenter().getCurrentUsername()

        requireView().findViewById<BindableButton?>(R.id.update_password)?.also {
            // Both fields are bound to the same button, each using the same presenter check
            // against the current username.
            it.bindToEditText(requireView().findViewById<ErrorEditText?>(R.id.old_password_error_edit_text)?.editText, object : BindableButton.InputValidator {
                override fun validate(input: String?) = getPresenter().validatePassword(input, currentUsername)
            })
        }
        requireView().findViewById<BindableButton?>(R.id.update_password)?.also {
            it.bindToEditText(requireView().findViewById<ErrorEditText?>(R.id.new_password_error_edit_text)?.editText, object : BindableButton.InputValidator {
                override fun validate(input: String?) = getPresenter().validatePassword(input, currentUsername)
            })
        }
        // If the presenter returns no username, the button has no click handler.
        currentUsername?.also { username ->
            requireView().findViewById<Button?>(R.id.update_password)?.setOnClickListener {
                // Both texts are read before the fields are cleared below.
                val oldPassword = requireView().findViewById<ErrorEditText?>(R.id.old_password_error_edit_text)?.text.toString()
                val newPassword = requireView().findViewById<ErrorEditText?>(R.id.new_password_error_edit_text)?.text.toString()
                // The fields are cleared and the button disabled before the request is sent.
                // showError re-enables the button on failure.
                requireView().findViewById<ErrorEditText>(R.id.old_password_error_edit_text)!!.setText("")
                requireView().findViewById<ErrorEditText>(R.id.new_password_error_edit_text)!!.setText("")
                requireView().findViewById<BindableButton>(R.id.update_password)!!.isEnabled = false
                // The outcome arrives later through showSuccess or showError.
                getPresenter().changePassword(username, oldPassword, newPassword)
            }
        }

        // Added last, and removed again in onPause.
        newPasswordEditText?.editText?.addTextChangedListener(passwordTextWatcher)
    }

    class PresenterFactory : IPresenterFactory<ChangePasswordPresenter> {
        /**
         * The manager receives the listener interface class as its type.
         */
        override fun createPresenter() = ChangePasswordPresenter(ChangePasswordManager(IChangePasswordManagerListener::class.java))
    }
}
