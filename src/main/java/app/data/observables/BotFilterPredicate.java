/*
 * Guava predicate that filters message collections down to ordinary messages that are not bot
 * messages.
 */
package app.data.observables;

import com.google.common.base.Predicate;
import com.torrotra.android.core.api.LocalDataManager;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.utils.MessageUtil;

public final class BotFilterPredicate implements Predicate<Message> {

    public final LocalDataManager dataManager;

    public BotFilterPredicate(LocalDataManager dataManager) {
        this.dataManager = dataManager;
    }

    // Keeps regular messages that were not sent by a bot.
    @Override
    public boolean apply(Message message) {
        // Null is rejected first, so the field read and the MessageUtil call never see null; any
        // event type other than Message is dropped before the bot check runs.
        return message != null && message.eventType == Message.EventType.Message && !MessageUtil.isBotMessage(message);
    }
}
