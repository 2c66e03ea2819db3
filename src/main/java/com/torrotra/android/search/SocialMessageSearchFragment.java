/*
 * Extends message search for social rooms by tracking which rooms the current user belongs to.
 * Each resume asks the room manager for the user's rooms. onFindRooms rebuilds a set of member
 * thread ids, and isMemberOfRoom answers from that set. The search manager and the search trace
 * are swapped for social variants.
 */
package com.torrotra.android.search;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.modules.performance.trace.SymphonyTraceExecutionManager;
import com.torrotra.modules.performance.trace.TraceExecution;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SocialMessageSearchFragment extends MessageSearchFragment {
    /**
     * Thread ids of the user's rooms; it is null before onCreate and stays empty until onFindRooms
     * runs, so isMemberOfRoom returns false until then.
     */
    public Set<String> roomMemberIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomMemberIds = new HashSet<>();
    }

    @Override
    public MessageSearchManager createSearchManager() {
        return new SocialMessageSearchManager();
    }

    @Override
    public void onFindRooms(@NonNull List<StreamData> allRooms, @NonNull List<StreamData> memberRooms) {
        super.onFindRooms(allRooms, memberRooms);
        // Clearing first makes the set mirror only the latest member list, dropping rooms that no
        // longer appear.
        roomMemberIds.clear();
        for (StreamData data : memberRooms) {
            roomMemberIds.add(data.stream.threadId);
        }
    }

    @Override
    public boolean isMemberOfRoom(String streamId) {
        return roomMemberIds.contains(streamId);
    }

    @Override
    public void onResume() {
        super.onResume();
        mRoomManager.findRoomsByUserId(getDependenciesContainer().getDataServer().getUserId());
    }

    @Override
    public @NonNull TraceExecution startTraceSearchMessage() {
        return SymphonyTraceExecutionManager.startTraceSearchMessage(
                getDependenciesContainer().getRemoteDataManager().getEndpointPrefix(),
                getDependenciesContainer().getDataServer().getUserId());
    }
}
