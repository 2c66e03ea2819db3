package com.torrotra.modules.ui.conversations

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A class for listening to any datastream changes to the Conversation Adapter
 * This class will listen for specific item index "move" and "insert" changes
 * and then scroll the conversation list automatically if appropriate
 */
class ConversationAdapterDataObserver(private val recyclerView: RecyclerView) :
    RecyclerView.AdapterDataObserver() {

    /**
     * Returns false for any layout manager other than LinearLayoutManager, which turns
     * auto-scrolling off.
     */
    fun isFirstItemCompletelyVisible() =
        (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() == 0

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(positionStart, itemCount)
        // Scrolls only when the list already showed the top item fully, so a user who scrolled
        // away is not moved.
        if (positionStart == 0 && isFirstItemCompletelyVisible()) {
            recyclerView.scrollToPosition(0)
        }
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount)
        // A move into or out of position 0 changes the top item.
        if ((fromPosition == 0 || toPosition == 0) && isFirstItemCompletelyVisible()) {
            recyclerView.scrollToPosition(0)
        }
    }
}
