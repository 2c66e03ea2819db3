/*
 * Handles a tap on a phone number. The auto link manager gets the first chance, and the system
 * dialer opens only when that manager reports the click unhandled.
 */
package app.profile.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torrotra.android.BaseApp;
import com.torrotra.android.profile.ProfileFragment;
import com.torrotra.android.utils.IntentUtils;

public final class PhoneDialClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;
    /**
     * Raw number string, parsed into a Uri on each click.
     */
    public final String phoneNumber;

    public PhoneDialClickListener(ProfileFragment fragment, String phoneNumber) {
        this.fragment = fragment;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse(phoneNumber);
        // fall back to the system dialer when the auto link manager does not handle the number
        if (!BaseApp.getCoreComponentFactory().getAutoLinkManager().onPhoneNumberClick(fragment.requireContext(), uri)) {
            Intent intent = new Intent("android.intent.action.DIAL");
            // The intent data is tel: followed by the parsed Uri's text, so 12345 becomes
            // tel:12345.
            intent.setData(Uri.parse("tel:" + uri));
            IntentUtils.startActivitySafely(fragment, intent);
        }
    }
}
