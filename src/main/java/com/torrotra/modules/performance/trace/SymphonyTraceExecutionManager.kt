/*
 * Builds and starts named performance traces for app actions such as start-up, opening
 * conversations and notifications, scrolling, searching, sending messages and converting local
 * conversations. Each start method picks a name from TraceName, sometimes from boolean flags, and
 * creates a TraceExecution through PerformanceFactory. It then attaches string attributes keyed by
 * AttributeName, calls start() last, and returns the running trace, which the caller must stop.
 * Optional IDs that are null are left out, while a null conversation type is still recorded as
 * Undefined. The extension setters add attributes to a trace after it has been created, including
 * a nullable one for traces that may be absent.
 */
package com.torrotra.modules.performance.trace

import com.torrotra.modules.performance.PerformanceFactory

object SymphonyTraceExecutionManager {
    /**
     * Mapped to AttributeValue strings by conversationTypeToValue. ROOM becomes mixed-case "Room",
     * while IM and MIM keep their upper-case enum spelling.
     */
    enum class ConversationType {
        IM, MIM, ROOM
    }

    /**
     * Names passed to PerformanceFactory.createTraceExecution. Some actions have several variants
     * chosen by flags: secured start-up, secured push notification, and the four send-message
     * combinations of attachment and reply.
     */
    object TraceName {
        const val APP_START_UP = "app_start_up"
        const val APP_START_UP_AND_LOGIN = "app_start_up_and_login"
        const val APP_START_UP_SECURED = "app_start_up_secured"
        const val FULL_APP_START_UP_REMOTE_REFRESHED = "full_app_start_up_remote_refreshed"
        const val OPEN_CONVERSATION = "open_conversation"
        const val OPEN_IN_APP_NOTIFICATION = "open_in_app_notification"
        const val OPEN_PUSH_NOTIFICATION = "open_push_notification"
        const val OPEN_PUSH_NOTIFICATION_SECURED = "open_push_notification_secured"
        const val SCROLL_CONVERSATIONS = "scroll_conversations"
        const val SCROLL_MESSAGES = "scroll_messages"
        const val SEARCH_MESSAGE = "search_message"
        const val SEARCH_PEOPLE = "search_people"
        const val SEARCH_POST = "search_post"
        const val SEARCH_ROOM = "search_room"
        const val SEND_MESSAGE = "send_message"
        const val SEND_MESSAGE_ATTACHMENT = "send_message_attachment"
        const val SEND_MESSAGE_REPLY = "send_message_reply"
        const val SEND_MESSAGE_REPLY_ATTACHMENT = "send_message_reply_attachment"
        const val CONVERT_LOCAL_CONVERSATIONS = "convert_local_conversations"
    }

    /**
     * Attribute keys. Every value stored under them is a String, so numbers such as the converted
     * count are turned into text first.
     */
    object AttributeName {
        const val POD_NAME = "pod_name"
        const val USER_ID = "user_id"
        const val CONVERSATION_ID = "conversation_id"
        const val CONVERSATION_TYPE = "conversation_type"
        const val MESSAGE_ID = "message_id"
        const val SECURED = "secured"
        const val SOURCE_TYPE = "source_type"
        const val LOGIN_TYPE = "login_type"
        const val CONVERTED_CONVERSATIONS_COUNT = "converted_conversations_count"
    }

    /**
     * Fixed attribute values. UNDEFINED fills the conversation type when the caller passes null.
     */
    object AttributeValue {
        const val UNDEFINED = "Undefined"
        const val SECURED_NONE = "None"
        const val SECURED_PIN_CODE = "PinCode"
        const val CONVERSATION_TYPE_IM = "IM"
        const val CONVERSATION_TYPE_MIM = "MIM"
        const val CONVERSATION_TYPE_ROOM = "Room"
        const val SOURCE_TYPE_LOCAL = "Local"
        const val SOURCE_TYPE_REMOTE = "Remote"
        const val LOGIN_TYPE_BASIC = "Basic"
        const val LOGIN_TYPE_SSO = "SSO"
    }

    /**
     * Plain string key. The code here only declares it and never reads it.
     */
    const val TRACE_LOGIN_KEY = "TRACE_LOGIN_KEY"

    const val TRACE_FULL_APP_START_UP_REMOTE_REFRESHED_KEY = "TRACE_FULL_APP_START_UP_REMOTE_KEY"

    @JvmStatic
    fun startTraceAppStartUp(
        podName: String,
        userId: String?,
        secured: Boolean
    ): TraceExecution {
        // A secured start-up is reported under a separate trace name rather than as an attribute:
        // secured=true gives "app_start_up_secured".
        val traceName = if (secured) {
            TraceName.APP_START_UP_SECURED
        } else {
            TraceName.APP_START_UP
        }
        val traceExecution = PerformanceFactory.createTraceExecution(traceName)
        traceExecution.putAttribute(AttributeName.POD_NAME, podName)
        // When userId is null the attribute is skipped entirely, not stored as an empty string.
        userId?.let { traceExecution.putAttribute(AttributeName.USER_ID, it) }
        // Attributes are put before start() here and in every other builder, so the returned trace
        // is already running.
        traceExecution.start()
        return traceExecution
    }

    @JvmStatic
    fun startTraceAppStartUpAndLogin(podName: String): TraceExecution {
        val traceExecution = PerformanceFactory
            .createTraceExecution(TraceName.APP_START_UP_AND_LOGIN)
        traceExecution.putAttribute(AttributeName.POD_NAME, podName)
        traceExecution.start()
        return traceExecution
    }

    @JvmStatic
    fun startTraceFullAppStartUpRefreshed(): TraceExecution {
        val traceExecution = PerformanceFactory
            .createTraceExecution(TraceName.FULL_APP_START_UP_REMOTE_REFRESHED)
        traceExecution.start()
        return traceExecution
    }

    @JvmStatic
    fun TraceExecution.setUserId(userId: String?) {
        userId?.let { this.putAttribute(AttributeName.USER_ID, it) }
    }

    @JvmStatic
    fun TraceExecution.setPodName(podName: String) {
        this.putAttribute(AttributeName.POD_NAME, podName)
    }

    @JvmStatic
    fun startTraceOpenConversation(
        podName: String,
        userId: String?,
        conversationId: String?,
        conversationType: ConversationType?
    ): TraceExecution {
        val traceExecution = PerformanceFactory
            .createTraceExecution(TraceName.OPEN_CONVERSATION)
        traceExecution.putAttribute(AttributeName.POD_NAME, podName)
        userId?.let {
            traceExecution.putAttribute(AttributeName.USER_ID, it)
        }
        conversationId?.let {
            traceExecution.putAttribute(AttributeName.CONVERSATION_ID, it)
        }
        // The conversation type key is always written. A null type becomes "Undefined", so every
        // open_conversation trace carries the attribute.
        traceExecution.putAttribute(
            AttributeName.CONVERSATION_TYPE,
            conversationTypeToValue(conversationType)
        )
        traceExecution.start()
        return traceExecution
    }

    @JvmStatic
    fun startTraceOpenInAppNotifications(
        podName: String,
        userId: String?,
        conversationId: String?,
        messageId: String?,
        conversationType: ConversationType?
    ): TraceExecution {
        val traceExecution = PerformanceFactory
            .createTraceExecution(TraceName.OPEN_IN_APP_NOTIFICATION)
        traceExecution.putAttribute(AttributeName.POD_NAME, podName)
        userId?.let {
            traceExecution.putAttribute(AttributeName.USER_ID, it)
        }
        conversationId?.let {
            traceExecution.putAttribute(AttributeName.CONVERSATION_ID, it)
        }
        messageId?.let {
            traceExecution.putAttribute(AttributeName.MESSAGE_ID, it)
        }
        traceExecution.putAttribute(
            AttributeName.CONVERSATION_TYPE,
            conversationTypeToValue(conversationType)
        )
        traceExecution.start()
        return traceExecution
    }

    @JvmStatic
    fun startTraceOpenPushNotifications(
        podName: String,
        userId: String?,
        conversationId: String?,
        messageId: String?,
        conversationType: ConversationType?,
        secured: Boolean
    ): TraceExecution {
        // As with start-up, a secured push uses its own trace name: secured=true gives
        // "open_push_notification_secured".
        val traceName = if (secured) {
            TraceName.OPEN_PUSH_NOTIFICATION_SECURED
        } else {
            TraceName.OPEN_PUSH_NOTIFICATION
        }
        val traceExecution = PerformanceFactory.createTraceExecution(traceName)
        traceExecution.putAttribute(AttributeName.POD_NAME, podName)
        userId?.let {
            traceExecution.putAttribute(AttributeName.USER_ID, it)
        }
        conversationId?.let {
            traceExecution.putAttribute(AttributeName.CONVERSATION_ID, it)
        }
        messageId?.let {
            traceExecution.putAttribute(AttributeName.MESSAGE_ID, it)
        }
        traceExecution.putAttribute(
            AttributeName.CONVERSATION_TYPE,
            conversationTypeToValue(conversationType)
        )
        traceExecution.start()
        return traceExecution
    }

    @JvmStatic
    fun startTraceScrollConversations(
        podName: String,
        userId: String?
    ): TraceExecution {
        val traceExecution = PerformanceFactory
            .createTraceExecution(TraceName.SCROLL_CONVERSATIONS)
        traceExecution.putAttribute(AttributeName.POD_NAME, podName)
        userId?.let {
            traceExecution.putAttribute(AttributeName.USER_ID, it)
        }
        traceExecution.start()
        return traceExecution
    }

    @JvmStatic
    fun startTraceScrollLocalMessages(
        podName: String,
        userId: String?,
        conversationId: String?
    ): TraceExecution {
        val traceExecution = PerformanceFactory
            .createTraceExecution(TraceName.SCROLL_MESSAGES)
        traceExecution.putAttribute(AttributeName.POD_NAME, podName)
        userId?.let {
            traceExecution.putAttribute(AttributeName.USER_ID, it)
        }
        conversationId?.let {
            traceExecution.putAttribute(AttributeName.CONVERSATION_ID, it)
        }
        // The source type is what separates local from remote message scrolling within the one
        // scroll_messages trace.
        traceExecution.putAttribute(
            AttributeName.SOURCE_TYPE,
            AttributeValue.SOURCE_TYPE_LOCAL
        )
        traceExecution.start()
        return traceExecution
    }

    @JvmStatic
    fun startTraceScrollRemoteMessages(
        podName: String,
        userId: String?,
        conversationId: String?
    ): TraceExecution {
        val traceExecution = PerformanceFactory
            .createTraceExecution(TraceName.SCROLL_MESSAGES)
        traceExecution.putAttribute(AttributeName.POD_NAME, podName)
        userId?.let {
            traceExecution.putAttribute(AttributeName.USER_ID, it)
        }
        conversationId?.let {
            traceExecution.putAttribute(AttributeName.CONVERSATION_ID, it)
        }
        traceExecution.putAttribute(
            AttributeName.SOURCE_TYPE,
            AttributeValue.SOURCE_TYPE_REMOTE
        )
        traceExecution.start()
        return traceExecution
    }

    @JvmStatic
    fun startTraceSearchMessage(
        podName: String,
        userId: String?
    ): TraceExecution {
        val traceExecution = PerformanceFactory
            .createTraceExecution(TraceName.SEARCH_MESSAGE)
        traceExecution.putAttribute(AttributeName.POD_NAME, podName)
        userId?.let {
            traceExecution.putAttribute(AttributeName.USER_ID, it)
        }
        traceExecution.start()
        return traceExecution
    }

    @JvmStatic
    fun startTraceSearchPeople(
        podName: String,
        userId: String?
    ): TraceExecution {
        val traceExecution = PerformanceFactory
            .createTraceExecution(TraceName.SEARCH_PEOPLE)
        traceExecution.putAttribute(AttributeName.POD_NAME, podName)
        userId?.let {
            traceExecution.putAttribute(AttributeName.USER_ID, it)
        }
        traceExecution.start()
        return traceExecution
    }

    @JvmStatic
    fun startTraceSearchPost(
        podName: String,
        userId: String?
    ): TraceExecution {
        val traceExecution = PerformanceFactory
            .createTraceExecution(TraceName.SEARCH_POST)
        traceExecution.putAttribute(AttributeName.POD_NAME, podName)
        userId?.let {
            traceExecution.putAttribute(AttributeName.USER_ID, it)
        }
        traceExecution.start()
        return traceExecution
    }

    @JvmStatic
    fun startTraceSearchRoom(
        podName: String,
        userId: String?
    ): TraceExecution {
        val traceExecution = PerformanceFactory
            .createTraceExecution(TraceName.SEARCH_ROOM)
        traceExecution.putAttribute(AttributeName.POD_NAME, podName)
        userId?.let {
            traceExecution.putAttribute(AttributeName.USER_ID, it)
        }
        traceExecution.start()
        return traceExecution
    }

    @JvmStatic
    fun startTraceSendMessage(
        podName: String,
        userId: String?,
        conversationId: String?,
        conversationType: ConversationType?,
        hasAttachment: Boolean,
        isReply: Boolean
    ): TraceExecution {
        // The combined check must come first, or the hasAttachment branch would swallow replies
        // with attachments. For example, hasAttachment=true and isReply=false gives
        // "send_message_attachment", while both true give "send_message_reply_attachment".
        val traceName = if (hasAttachment && isReply) {
            TraceName.SEND_MESSAGE_REPLY_ATTACHMENT
        } else if (hasAttachment) {
            TraceName.SEND_MESSAGE_ATTACHMENT
        } else if (isReply) {
            TraceName.SEND_MESSAGE_REPLY
        } else {
            TraceName.SEND_MESSAGE
        }
        val traceExecution = PerformanceFactory.createTraceExecution(traceName)
        traceExecution.putAttribute(AttributeName.POD_NAME, podName)
        userId?.let {
            traceExecution.putAttribute(AttributeName.USER_ID, it)
        }
        conversationId?.let {
            traceExecution.putAttribute(AttributeName.CONVERSATION_ID, it)
        }
        // As in the other conversation builders, a null conversationType is stored as "Undefined".
        traceExecution.putAttribute(
            AttributeName.CONVERSATION_TYPE,
            conversationTypeToValue(conversationType)
        )
        traceExecution.start()
        return traceExecution
    }

    @JvmStatic
    fun TraceExecution.setSecured(pinCode: Boolean) {
        this.putAttribute(
            AttributeName.SECURED,
            if (pinCode) AttributeValue.SECURED_PIN_CODE else AttributeValue.SECURED_NONE
        )
    }

    @JvmStatic
    fun TraceExecution?.setLoginType(isSSO: Boolean) {
        // isSSO=true records "SSO"; false records "Basic".
        this?.putAttribute(
            AttributeName.LOGIN_TYPE,
            if (isSSO) AttributeValue.LOGIN_TYPE_SSO else AttributeValue.LOGIN_TYPE_BASIC
        )
    }

    @JvmStatic
    fun TraceExecution.setMessageId(messageId: String?) {
        messageId?.let{this.putAttribute(AttributeName.MESSAGE_ID, it)}
    }

    /**
     * All three enum constants are covered explicitly, so the else branch is reached only for a
     * null type.
     */
    private fun conversationTypeToValue(conversationType: ConversationType?) =
        when (conversationType) {
            ConversationType.IM -> {
                AttributeValue.CONVERSATION_TYPE_IM
            }
            ConversationType.MIM -> {
                AttributeValue.CONVERSATION_TYPE_MIM
            }
            ConversationType.ROOM -> {
                AttributeValue.CONVERSATION_TYPE_ROOM
            }
            else -> {
                AttributeValue.UNDEFINED
            }
        }

    fun TraceExecution.setConvertedConversationsCount(count: Int): TraceExecution {
        this.putAttribute(AttributeName.CONVERTED_CONVERSATIONS_COUNT, count.toString())
        return this
    }

    fun startTraceConvertLocalConversations(podName: String, userId: String): TraceExecution {
        val traceExecution = PerformanceFactory
            .createTraceExecution(TraceName.CONVERT_LOCAL_CONVERSATIONS)
        traceExecution.putAttribute(AttributeName.POD_NAME, podName)
        traceExecution.putAttribute(AttributeName.USER_ID, userId)
        traceExecution.start()
        return traceExecution
    }
}
