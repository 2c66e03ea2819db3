/*
 * Runs on each edit of the invite field. It stores the current completion text as the fragment's
 * query and searches with it. When that text is a valid email, it enables the invite button
 * directly.
 */
package app.invitation;

import android.text.Editable;

import com.torrotra.android.invitation.InviteUsersFragment;
import com.torrotra.android.utils.StringUtils;

import rx.functions.Action1;

public final class InviteEmailTextAction implements Action1<Editable> {

    public final InviteUsersFragment fragment;

    public InviteEmailTextAction(InviteUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Editable editable) {
        // This shared query is also what InviteContactClickListener hands to performCompletion
        // when a suggestion is tapped.
        fragment.query = fragment.mEditText.currentCompletionText();

        fragment.getPresenter().search(fragment.query);
        // check if this email is a valid email.
        if (StringUtils.isEmailValid(fragment.query)) {
            fragment.setInviteButtonEnabled(true);
        } else {
            // For anything that is not a valid email, the presenter decides the button state.
            fragment.getPresenter().triggerInviteButton();
        }
    }
}
