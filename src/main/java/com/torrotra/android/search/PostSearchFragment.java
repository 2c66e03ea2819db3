/*
 * Binds the message search screen to post search: it builds a PostSearchManager, starts a post
 * search trace keyed by the remote endpoint prefix and user id, and reports no room membership for
 * any thread.
 */
package com.torrotra.android.search;

import androidx.annotation.NonNull;

import com.torrotra.modules.performance.trace.SymphonyTraceExecutionManager;
import com.torrotra.modules.performance.trace.TraceExecution;

public class PostSearchFragment extends MessageSearchFragment {

    @Override
    public MessageSearchManager createSearchManager() {
        return new PostSearchManager();
    }

    @Override
    @NonNull
    public TraceExecution startTraceSearchMessage(){
        return SymphonyTraceExecutionManager.startTraceSearchPost(getDependenciesContainer().getRemoteDataManager().getEndpointPrefix(), getDependenciesContainer().getDataServer().getUserId());
    }

    @Override
    public boolean isMemberOfRoom(String threadId){
        return false;
    }
}
