/*
 * Declares the factory the network layer uses to obtain JSON converters and request-body adapters
 * for its payload types, with one accessor per type. Nothing here says whether repeated calls
 * return the same object or a new one; that is left to the implementation, and callers should not
 * rely on either.
 */
package com.torrotra.modules.network.di

import com.torrotra.modules.network.domain.MeetingTokenRequestBodyJsonAdapter
import com.torrotra.modules.network.domain.MuteConversationRequestBodyJsonAdapter
import com.torrotra.modules.network.json.ConferencesJsonConverter
import com.torrotra.modules.network.json.ConferencesV1JsonConverter
import com.torrotra.modules.network.json.ConversationsJsonConverter
import com.torrotra.modules.network.json.MeetingSettingsJsonConverter
import com.torrotra.modules.network.json.MeetingTokenJsonConverter
import com.torrotra.modules.network.json.MessageCustomEntitiesJsonConverter
import com.torrotra.modules.network.json.MessageEntitiesJsonConverter
import com.torrotra.modules.network.json.MessagesJsonConverter
import com.torrotra.modules.network.json.ResetPasswordJsonConverter
import com.torrotra.modules.network.json.RsaKeyJsonConverter
import com.torrotra.modules.network.json.UnreadMessageCountJsonConverter
import com.torrotra.modules.network.json.UserJsonConverter
import com.torrotra.modules.network.json.WrappedAccountKeysJsonConverter
import com.torrotra.modules.network.json.WrappedContentKeysJsonConverter
import com.torrotra.modules.network.json.WrappedContentKeysRequestJsonConverter

interface NetworkDependencies {
    fun conferencesJsonConverter(): ConferencesJsonConverter

    fun conferencesV1JsonConverter(): ConferencesV1JsonConverter

    fun conversationsJsonConverter(): ConversationsJsonConverter

    fun meetingSettingsJsonConverter(): MeetingSettingsJsonConverter

    fun meetingTokenJsonConverter(): MeetingTokenJsonConverter

    /**
     * One of only two accessors that return an adapter directly rather than a converter, typed for
     * a request body.
     */
    fun meetingTokenRequestJsonAdapter(): MeetingTokenRequestBodyJsonAdapter

    fun messageCustomEntitiesJsonConverter(): MessageCustomEntitiesJsonConverter

    fun messageEntitiesJsonConverter(): MessageEntitiesJsonConverter

    fun messagesJsonConverter(): MessagesJsonConverter

    /**
     * The other accessor that returns a request-body adapter instead of a converter.
     */
    fun muteConversationRequestBodyJsonAdapter(): MuteConversationRequestBodyJsonAdapter

    fun resetPasswordJsonConverter(): ResetPasswordJsonConverter

    fun rsaKeyJsonConverter(): RsaKeyJsonConverter

    fun unreadMessageCountJsonConverter(): UnreadMessageCountJsonConverter

    fun userJsonConverter(): UserJsonConverter

    fun wrappedAccountKeyJsonConverter(): WrappedAccountKeysJsonConverter

    fun wrappedContentKeysJsonConverter(): WrappedContentKeysJsonConverter

    fun wrappedContentKeysRequestJsonConverter(): WrappedContentKeysRequestJsonConverter
}
