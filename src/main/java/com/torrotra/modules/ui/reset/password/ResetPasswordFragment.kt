/*
 * Lets the user choose a new password, scores it as they type and submits it through a view model.
 * Typing fires the text watcher, which scores the text with an empty username, updates the
 * requirements view and enables Save only at full strength. Save reads and clears the field, then
 * forwards the password with the pod URL, user id and plid from the arguments set by newInstance.
 * The view model's result re-enables Save and shows a dialog that closes the activity on success.
 */
package com.torrotra.modules.ui.reset.password

import com.torrotra.android.R
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.observe
import com.google.android.material.textfield.TextInputEditText
import com.torrotra.modules.ui.reset.password.PasswordUtils.PASSWORD_MAX_STRENGTH
import com.torrotra.modules.ui.reset.password.PasswordUtils.PASSWORD_MIN_LENGTH
import com.torrotra.modules.ui.reset.password.PasswordUtils.numberOfCriteriaSatisfiedByPasswordWithMinimumLength

class ResetPasswordFragment: Fragment(R.layout.fragment_reset_password) {

    /**
     * The factory is the application itself; the cast throws if the application does not implement
     * ViewModelProvider.Factory.
     */
    private val viewModel by viewModels<ResetPasswordViewModel> {
        requireActivity().application as ViewModelProvider.Factory
    }

    private fun saveNewPassword() {
        // The text is read before the field is cleared. Clearing fires the text watcher, which
        // scores the empty field as 1 and so also keeps Save disabled.
        val password = requireView().findViewById<TextInputEditText>(R.id.reset_password_new_password_input_edit_text).text.toString()
        requireView().findViewById<TextInputEditText>(R.id.reset_password_new_password_input_edit_text).setText("")
        requireView().findViewById<Button>(R.id.reset_password_save_button).isEnabled = false

        // If any of the three arguments is missing, no request is made, and Save stays disabled
        // because no result arrives to re-enable it.
        arguments?.getString(POD_URL)?.let { podUrl ->
            arguments?.getString(USER_ID)?.let { userId ->
                arguments?.getString(PLID)?.let { plid ->
                    viewModel.saveNewPassword(podUrl, userId, plid, password)
                }
            }
        }
    }

    private fun setPasswordStrength(password: String) {
        // An empty username always earns the username point, so full strength needs all four
        // character classes and at least PASSWORD_MIN_LENGTH characters.
        val strength = numberOfCriteriaSatisfiedByPasswordWithMinimumLength(password, PASSWORD_MIN_LENGTH, "")
        requireView().findViewById<PasswordRequirementsView>(R.id.reset_password_requirements_view).setPasswordStrength(strength)
        requireView().findViewById<Button>(R.id.reset_password_save_button).isEnabled = strength == PASSWORD_MAX_STRENGTH
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextInputEditText>(R.id.reset_password_new_password_input_edit_text)
            .addTextChangedListener(object: TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    setPasswordStrength(editable.toString())
                }

                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) { }

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) { }
        })
        requireView().findViewById<Button>(R.id.reset_password_save_button).setOnClickListener {
            saveNewPassword()
        }
        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed and
        // is registered afresh when the view is recreated.
        viewModel.resetPasswordResult.observe(viewLifecycleOwner) { result ->
            requireView().findViewById<Button>(R.id.reset_password_save_button).isEnabled = true
            showAlertDialog(result.isSuccess)
        }

        val goBackSpan = object: ClickableSpan() {
            override fun onClick(view: View) {
                activity?.finish()
            }
        }

        // The footer joins two strings with a space and makes only the go-back part a link.
        // indexOf finds the first occurrence of that text to place the spans.
        val hereByAccident = "${getString(R.string.reset_password_here_by_accident)} ${getString(R.string.reset_password_go_back)}"
        val hereByAccidentSpan = SpannableString(hereByAccident)
        val goBackText = getString(R.string.reset_password_go_back)
        val indexStart = hereByAccident.indexOf(goBackText)

        hereByAccidentSpan.setSpan(goBackSpan, indexStart, indexStart + goBackText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        hereByAccidentSpan.setSpan(ForegroundColorSpan(requireContext().getColor(R.color.reset_password_footer_link)), indexStart, indexStart + goBackText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val footer = requireView().findViewById<TextView>(R.id.reset_password_footer_text_view)
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        footer.movementMethod = LinkMovementMethod.getInstance()
        footer.setText(hereByAccidentSpan, TextView.BufferType.SPANNABLE)
    }

    fun showAlertDialog(isSuccess: Boolean) {
        val message = if (isSuccess) getString(R.string.reset_password_message_password_update_success) else getString(R.string.reset_password_message_password_update_failure)
        // With no attached activity the builder is null, and no dialog is shown.
        val builder: AlertDialog.Builder? = activity?.let {
            AlertDialog.Builder(it)
        }
        builder?.apply {
            setMessage(message)
            setPositiveButton(getString(R.string.reset_password_button_ok)) { _, _ ->
                if (isSuccess) activity?.finish()
            }
        }
        val alertDialog: AlertDialog? = builder?.create()
        alertDialog?.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val POD_URL = "podUrl"
        const val USER_ID = "userId"
        const val PLID = "plid"

        /**
         * Stores the keys that saveNewPassword later reads back from arguments.
         */
        fun newInstance(podUrl: String, userId: String, plid: String) = ResetPasswordFragment().apply {
            arguments = Bundle().apply {
                putString(POD_URL, podUrl)
                putString(USER_ID, userId)
                putString(PLID, plid)
            }
        }
    }
}
