/*
 * Supplies the network layer's JSON converters from one Moshi instance per object. Almost every
 * adapter is built into a field when the object is created. Each accessor then wraps its stored
 * adapter in a new converter, so converters are new per call while the adapters behind them are
 * shared. Two accessors differ: the meeting-token request adapter is returned as the same stored
 * instance each time, and the mute-conversation adapter is built anew from moshi on every call.
 */
package com.torrotra.modules.network.di

import com.squareup.moshi.Types
import com.squareup.moshi.Moshi
import com.torrotra.modules.network.domain.ConferenceV1
import com.torrotra.modules.network.domain.ConferencesJsonAdapter
import com.torrotra.modules.network.domain.ConversationsJsonAdapter
import com.torrotra.modules.network.domain.MeetingToken
import com.torrotra.modules.network.domain.MeetingTokenRequestBodyJsonAdapter
import com.torrotra.modules.network.domain.MeetingsSettingsJsonAdapter
import com.torrotra.modules.network.domain.MessageCustomEntity
import com.torrotra.modules.network.domain.MessageEntitiesJsonAdapter
import com.torrotra.modules.network.domain.MessagesJsonAdapter
import com.torrotra.modules.network.domain.MuteConversationRequestBodyJsonAdapter
import com.torrotra.modules.network.domain.ResetPasswordJsonAdapter
import com.torrotra.modules.network.domain.RsaKeyJsonAdapter
import com.torrotra.modules.network.domain.UnreadMessageCountJsonAdapter
import com.torrotra.modules.network.domain.User
import com.torrotra.modules.network.domain.WrappedAccountKeysJsonAdapter
import com.torrotra.modules.network.domain.WrappedContentKeysJsonAdapter
import com.torrotra.modules.network.domain.WrappedContentKeysRequestJsonAdapter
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

class NetworkDependenciesImpl : NetworkDependencies {

    /**
     * Built with no extra factories or adapters registered. Every field below, and
     * muteConversationRequestBodyJsonAdapter, draws on this single instance.
     */
    private val moshi = Moshi.Builder().build()

    /**
     * These initialisers depend on moshi being declared first, since Kotlin initialises properties
     * in declaration order.
     */
    private val conferencesJsonAdapter = ConferencesJsonAdapter(moshi)
    /**
     * Kotlin's List::class carries no element type, so Types.newParameterizedType builds the
     * runtime type List<ConferenceV1> that Moshi needs to choose the element adapter. The
     * meeting-token, custom-entity and user list adapters below are built the same way.
     */
    private val conferencesV1ListAdapter = moshi.adapter<List<ConferenceV1>>(
            Types.newParameterizedType(List::class.java, ConferenceV1::class.java)
    )
    private val conversationsJsonAdapter = ConversationsJsonAdapter(moshi)
    private val meetingsSettingsJsonAdapter = MeetingsSettingsJsonAdapter(moshi)
    private val meetingTokenListAdapter = moshi.adapter<List<MeetingToken>>(
            Types.newParameterizedType(List::class.java, MeetingToken::class.java))
    private val meetingTokenRequestBodyJsonAdapter = MeetingTokenRequestBodyJsonAdapter(moshi)
    private val messagesJsonAdapter = MessagesJsonAdapter(moshi)
    private val messageCustomEntityListAdapter = moshi.adapter<List<MessageCustomEntity>>(
            Types.newParameterizedType(List::class.java, MessageCustomEntity::class.java))
    private val messageEntitiesJsonAdapter = MessageEntitiesJsonAdapter(moshi)
    private val rsaKeyJsonAdapter = RsaKeyJsonAdapter(moshi)
    private val resetPasswordJsonAdapter = ResetPasswordJsonAdapter(moshi)
    private val unreadMessageCountJsonAdapter = UnreadMessageCountJsonAdapter(moshi)
    private val userListAdapter = moshi.adapter<List<User>>(
            Types.newParameterizedType(List::class.java, User::class.java))
    private val wrappedAccountKeysJsonAdapter = WrappedAccountKeysJsonAdapter(moshi)
    private val wrappedContentKeysJsonAdapter = WrappedContentKeysJsonAdapter(moshi)
    private val wrappedContentKeysRequestJsonAdapter = WrappedContentKeysRequestJsonAdapter(moshi)

    override fun conferencesJsonConverter(): ConferencesJsonConverter {
        // Each call makes a new converter, and all of them share conferencesJsonAdapter. The other
        // converter accessors follow this pattern.
        return ConferencesJsonConverter(conferencesJsonAdapter)
    }

    override fun conferencesV1JsonConverter(): ConferencesV1JsonConverter {
        return ConferencesV1JsonConverter(conferencesV1ListAdapter)
    }

    override fun conversationsJsonConverter(): ConversationsJsonConverter {
        return ConversationsJsonConverter(conversationsJsonAdapter)
    }

    override fun meetingSettingsJsonConverter(): MeetingSettingsJsonConverter {
        return MeetingSettingsJsonConverter(meetingsSettingsJsonAdapter)
    }

    override fun meetingTokenJsonConverter(): MeetingTokenJsonConverter {
        // The converter is given a List<MeetingToken> adapter, which reads and writes a JSON array
        // of tokens rather than a single object.
        return MeetingTokenJsonConverter(meetingTokenListAdapter)
    }

    override fun meetingTokenRequestJsonAdapter(): MeetingTokenRequestBodyJsonAdapter {
        // Returns the field itself, so every caller receives the same adapter instance.
        return meetingTokenRequestBodyJsonAdapter
    }

    override fun messageCustomEntitiesJsonConverter(): MessageCustomEntitiesJsonConverter {
        return MessageCustomEntitiesJsonConverter(messageCustomEntityListAdapter)
    }

    override fun messageEntitiesJsonConverter(): MessageEntitiesJsonConverter {
        return MessageEntitiesJsonConverter(messageEntitiesJsonAdapter)
    }

    override fun messagesJsonConverter(): MessagesJsonConverter {
        return MessagesJsonConverter(messagesJsonAdapter)
    }

    override fun muteConversationRequestBodyJsonAdapter(): MuteConversationRequestBodyJsonAdapter {
        // No field caches this adapter. Each call constructs a new one from moshi, unlike
        // meetingTokenRequestJsonAdapter.
        return MuteConversationRequestBodyJsonAdapter(moshi)
    }

    override fun resetPasswordJsonConverter(): ResetPasswordJsonConverter {
        return ResetPasswordJsonConverter(resetPasswordJsonAdapter)
    }

    override fun rsaKeyJsonConverter(): RsaKeyJsonConverter {
        return RsaKeyJsonConverter(rsaKeyJsonAdapter)
    }

    override fun unreadMessageCountJsonConverter(): UnreadMessageCountJsonConverter {
        return UnreadMessageCountJsonConverter(unreadMessageCountJsonAdapter)
    }

    override fun userJsonConverter(): UserJsonConverter {
        // Like the meeting-token converter, this one is given a list adapter, built for a JSON
        // array of users.
        return UserJsonConverter(userListAdapter)
    }

    override fun wrappedAccountKeyJsonConverter(): WrappedAccountKeysJsonConverter {
        return WrappedAccountKeysJsonConverter(wrappedAccountKeysJsonAdapter)
    }

    override fun wrappedContentKeysJsonConverter(): WrappedContentKeysJsonConverter {
        return WrappedContentKeysJsonConverter(wrappedContentKeysJsonAdapter)
    }

    override fun wrappedContentKeysRequestJsonConverter(): WrappedContentKeysRequestJsonConverter {
        return WrappedContentKeysRequestJsonConverter(wrappedContentKeysRequestJsonAdapter)
    }
}
