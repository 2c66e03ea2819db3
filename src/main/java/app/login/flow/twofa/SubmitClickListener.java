/*
 * Click handler that passes the fragment's current country code and phone number text to the
 * fragment's presenter.
 */
package app.login.flow.twofa;

import android.view.View;

import com.torrotra.android.login.twofa.addnumber.TwoFaAddNumberFragment;

public final class SubmitClickListener implements View.OnClickListener
{
    public final TwoFaAddNumberFragment fragment;

    public SubmitClickListener(TwoFaAddNumberFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // Both fields are read at click time, so the presenter gets whatever the user has typed
        // when the button is pressed.
        fragment.getPresenter().onSubmitClicked(
                fragment.countryCodeField.getText().toString(),
                fragment.phoneNumberField.getText().toString());
    }
}
