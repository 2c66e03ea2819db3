/*
 * Supplies conversations as a paged Listing of rows ordered by date.
 */
package com.torrotra.modules.ui.conversations

import com.torrotra.modules.ui.core.paging.Listing
import kotlinx.coroutines.CoroutineScope

interface ConversationItemPaging {

    fun conversationItemsByDate(coroutineScope: CoroutineScope): Listing<ConversationItem>
}
