/*
 * Kotlin three-argument function that opens a conversation from its full detail, a trace execution
 * and a completion callback, using the activity's local data manager.
 */
package app.main.callbacks;

import com.torrotra.android.main.MainActivity;
import com.torrotra.android.streams.NewConversationBridge;
import com.torrotra.modules.domain.ConversationAndAllDetail;
import com.torrotra.modules.performance.trace.TraceExecution;

import kotlin.jvm.functions.Function0;

public final class OpenConversationFunction implements kotlin.jvm.functions.Function3 {
    public final MainActivity activity;

    @Override
    public final Object invoke(Object detailArg, Object executionArg, Object callbackArg) {
        ConversationAndAllDetail detail = (ConversationAndAllDetail) detailArg;
        TraceExecution execution = (TraceExecution) executionArg;
        Function0 callback = (Function0) callbackArg;
        // The subscription goes to the activity's set; callback::invoke adapts the Kotlin
        // Function0 to the type the bridge expects.
        activity.addSubscription(NewConversationBridge.openConversation(activity, activity.getDependenciesContainer().getLocalDataManager(),
                detail, execution, callback::invoke));
        // Callers get null; the work happens through the subscription.
        return null;
    }

    public OpenConversationFunction(MainActivity activity) {
        this.activity = activity;
    }
}
