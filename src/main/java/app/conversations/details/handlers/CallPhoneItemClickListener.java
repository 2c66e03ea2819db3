/*
 * Turns a tap on a phone-number row into a direct call that also dials the meeting's dial-in code.
 * The number comes from the fragment's adapter at the tapped position, and the call only starts
 * once the CALL_PHONE permission is held.
 */
package app.conversations.details.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torrotra.android.conversations.details.RoomDetailsFragment;
import com.torrotra.android.main.PermissionHelper;
import com.torrotra.android.utils.IntentUtils;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

public final class CallPhoneItemClickListener implements RecyclerViewBaseAdapter.OnItemClickListener {
    public final RoomDetailsFragment fragment;

    @Override
    public final void onItemClick(View view, int position) {
        String number = fragment.phoneNumbersAdapter.getItem(position);
        // Without the permission, a request with code 666 is made and the tap is dropped, so the
        // user must tap the row again after granting it.
        if (!PermissionHelper.hasPermission(fragment.getActivity(), "android.permission.CALL_PHONE")) {
            PermissionHelper.requestPermission(fragment.getActivity(), "android.permission.CALL_PHONE", 666);
            return;
        }
        // ",," makes the dialer pause before sending the rest of the digits
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse(new StringBuilder().append("tel:").append(number).append(",,").append(fragment.dialInInfo.getMac()).append(Uri.encode("#")).toString()));
        // The URI is "tel:", then the number, two pauses, the value from getMac and an encoded
        // "#". For number 5551234 and value 987 this gives tel:5551234,,987%23.
        IntentUtils.startActivitySafely(fragment, intent);
    }

    public CallPhoneItemClickListener(RoomDetailsFragment roomDetailsFragment) {
        this.fragment = roomDetailsFragment;
    }
}
