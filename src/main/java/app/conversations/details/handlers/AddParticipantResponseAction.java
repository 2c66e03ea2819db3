/*
 * Rx callback that runs once per add-participant invite response. It counts each response on the
 * presenter and collects the contact of each failed invite. When the count reaches inviteTotal, it
 * reports either success or the failed contacts to the view and clears busy. Because the count is
 * compared with ==, inviteDone must start below inviteTotal for a batch to be reported at all.
 */
package app.conversations.details.handlers;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;


import com.torrotra.android.BaseApp;
import com.torrotra.android.conversations.details.AddParticipantViewPresenter;
import com.torrotra.android.conversations.details.IAddParticipantView;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.utils.ContactUtils;

import rx.functions.Action1;

public final class AddParticipantResponseAction implements Action1
{
	public final AddParticipantViewPresenter presenter;

	@Override
	public final void call(Object response)
	{
		DataResponse dataResponse = (DataResponse) response;
		presenter.inviteDone++;
		if (dataResponse.isError()) {
			// A failed response recovers its contact from the request's additional property, so
			// each request must carry that property. For example, with 3 invites and one failure,
			// the third response finds one contact in pendingInvites and reports failure.
			presenter.pendingInvites.add((Contact) dataResponse.getRequest().getAdditionalProperty("CONTACT_TO_ADD_ADDITIONAL_PROPERTY"));
		}
		// Report once all invite responses have arrived
		if (presenter.inviteDone == presenter.inviteTotal) {
			if (presenter.pendingInvites.isEmpty())
			{
				presenter.getView().onAddParticipantSuccess();
				// On success the warning flag for this stream is reset only when a cross-pod
				// contact was among those added.
				if (ContactUtils.hasXPodContact(presenter.contactsToAdd))
				{
					// Reset the flag so the cross-pod warning is shown again
					StringBuilder keyBuilder = new StringBuilder("XPOD_WARNING_SHOWN_");
					keyBuilder.append(presenter.streamId);
					String warningKey = keyBuilder.toString();
					SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(BaseApp.getContext()).edit();
					edit.putBoolean(warningKey, false);
					edit.apply();
				}
			}
			else {
				((IAddParticipantView) presenter.getView()).onAddParticipantFailure(presenter.pendingInvites);
			}
			// busy is cleared only when the last response is counted, on both the success and the
			// failure path.
			presenter.busy = false;
		}
	}

	public AddParticipantResponseAction(AddParticipantViewPresenter addParticipantViewPresenter)
	{
		this.presenter = addParticipantViewPresenter;
	}
}
