/*
 * Declares the factory contract through which callers obtain each conversation, message-state,
 * conference and password use case without knowing its implementation or the repositories behind
 * it. Each function takes no arguments and returns one use-case interface. The implementing class
 * decides how instances are built and what they depend on.
 */
package com.torrotra.modules.usecase.di

import com.torrotra.modules.usecase.DeactivateConversationUseCase
import com.torrotra.modules.usecase.GetConversationByDateUseCase
import com.torrotra.modules.usecase.HideConversationUseCase
import com.torrotra.modules.usecase.LeaveConversationUseCase
import com.torrotra.modules.usecase.MarkConversationAsHiddenUseCase
import com.torrotra.modules.usecase.MarkConversationAsMentionedUseCase
import com.torrotra.modules.usecase.MarkConversationAsReadUseCase
import com.torrotra.modules.usecase.MarkConversationAsUnhiddenUseCase
import com.torrotra.modules.usecase.MarkMessageAsDeliveredUseCase
import com.torrotra.modules.usecase.MarkMessageAsRejectedUseCase
import com.torrotra.modules.usecase.MarkMessageAsSuppressedUseCase
import com.torrotra.modules.usecase.MuteConversationUseCase
import com.torrotra.modules.usecase.RefreshAllConversationUseCase
import com.torrotra.modules.usecase.RefreshConferenceUseCase
import com.torrotra.modules.usecase.RefreshConversationUnreadMessageCountUseCase
import com.torrotra.modules.usecase.RefreshLastMessagesUseCase
import com.torrotra.modules.usecase.RefreshTopConversationUseCase
import com.torrotra.modules.usecase.ResetPasswordUseCase
import com.torrotra.modules.usecase.UnhideConversationUseCase
import com.torrotra.modules.usecase.UnmuteConversationUseCase

/**
 * Callers depend on this interface rather than on concrete classes, so any implementation can be
 * used as long as it provides every function below.
 */
interface UseCaseDependencies {

    fun deactivateConversationUseCase(): DeactivateConversationUseCase

    fun getConversationByDateUseCase(): GetConversationByDateUseCase

    fun hideConversationUseCase(): HideConversationUseCase

    fun leaveConversationUseCase(): LeaveConversationUseCase

    /**
     * The function name and its return type are worded differently; the result is the
     * MarkConversationAsHiddenUseCase contract.
     */
    fun markConversationAsHiddenConversationUseCase(): MarkConversationAsHiddenUseCase

    fun markConversationAsMentionedUseCase(): MarkConversationAsMentionedUseCase

    fun markConversationAsReadUseCase(): MarkConversationAsReadUseCase

    fun markConversationAsUnhiddenUseCase(): MarkConversationAsUnhiddenUseCase

    fun markMessageAsDeliveredUseCase(): MarkMessageAsDeliveredUseCase

    /**
     * Returns the MarkMessageAsRejectedUseCase contract even though the function name speaks of
     * failed delivery, so callers look it up by this name.
     */
    fun markMessageAsFailedToBeDeliveredUseCase(): MarkMessageAsRejectedUseCase

    fun markMessageAsSuppressedUseCase(): MarkMessageAsSuppressedUseCase

    fun muteConversationUseCase(): MuteConversationUseCase

    fun refreshAllConversationUseCase(): RefreshAllConversationUseCase

    fun refreshConferenceUseCase(): RefreshConferenceUseCase

    fun refreshConversationUnreadMessageCountUseCase(): RefreshConversationUnreadMessageCountUseCase

    fun refreshLastMessagesUseCase(): RefreshLastMessagesUseCase

    fun refreshTopConversationUseCase(): RefreshTopConversationUseCase

    fun resetPasswordUseCase(): ResetPasswordUseCase

    fun unhideConversationUseCase(): UnhideConversationUseCase

    fun unmuteConversationUseCase(): UnmuteConversationUseCase
}
