/*
 * Deferred view call that hands a stored BlockedParticipantHandler cross-pod configuration to
 * setCrossPodConfiguration on an ICreateConversationView. The field holds a reference to the
 * configuration object, so the view receives that object in whatever state it is in when invoke
 * runs.
 */
package app.conversations.create.handlers;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.contacts.BlockedParticipantHandler;
import com.torrotra.android.conversations.create.ICreateConversationView;

public final class CrossPodConfigurationMethod implements IBaseView.Proxy.Method
{
	public final BlockedParticipantHandler.ConversationCrossPodConfiguration crossPodConfiguration;

	@Override
	public final void invoke(Object view)
	{
		((ICreateConversationView) view).setCrossPodConfiguration(crossPodConfiguration);
	}

	public CrossPodConfigurationMethod(BlockedParticipantHandler.ConversationCrossPodConfiguration conversationCrossPodConfiguration)
	{
		this.crossPodConfiguration = conversationCrossPodConfiguration;
	}
}
