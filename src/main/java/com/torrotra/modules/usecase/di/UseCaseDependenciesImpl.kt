/*
 * Builds each use case by handing its concrete implementation the one repository it needs, taken
 * from the injected RepositoryDependencies. Every function is an expression body that calls a
 * constructor, so each call produces a new use-case object; whether the repositories are shared
 * depends on what RepositoryDependencies returns. Conversation-state use cases take the
 * conversation repository, while mention marking, read marking and unread counts take the
 * unread-count repository. Delivery and rejection go through the message-state repository,
 * suppression and last-message refresh through the message repository, and conference and password
 * work through their own repositories.
 */
package com.torrotra.modules.usecase.di

import com.torrotra.modules.repository.di.RepositoryDependencies
import com.torrotra.modules.usecase.DeactivateConversationUseCaseImpl
import com.torrotra.modules.usecase.GetConversationByDateUseCaseImpl
import com.torrotra.modules.usecase.HideConversationUseCaseImpl
import com.torrotra.modules.usecase.LeaveConversationUseCaseImpl
import com.torrotra.modules.usecase.MarkConversationAsHiddenUseCaseImpl
import com.torrotra.modules.usecase.MarkConversationAsMentionedUseCaseImpl
import com.torrotra.modules.usecase.MarkConversationAsReadUseCaseImpl
import com.torrotra.modules.usecase.MarkConversationAsUnhiddenUseCaseImpl
import com.torrotra.modules.usecase.MarkMessageAsDeliveredUseCaseImpl
import com.torrotra.modules.usecase.MarkMessageAsRejectedUseCaseImpl
import com.torrotra.modules.usecase.MarkMessageAsSuppressedUseCaseImpl
import com.torrotra.modules.usecase.MuteConversationUseCaseImpl
import com.torrotra.modules.usecase.RefreshAllConversationUseCaseImpl
import com.torrotra.modules.usecase.RefreshConferenceUseCaseImpl
import com.torrotra.modules.usecase.RefreshConversationUnreadMessageCountUseCaseImpl
import com.torrotra.modules.usecase.RefreshLastMessagesUseCaseImpl
import com.torrotra.modules.usecase.RefreshTopConversationUseCaseImpl
import com.torrotra.modules.usecase.ResetPasswordUseCaseImpl
import com.torrotra.modules.usecase.UnhideConversationUseCaseImpl
import com.torrotra.modules.usecase.UnmuteConversationUseCaseImpl

/**
 * The repository provider must be supplied at construction and is exposed as a public property.
 * None of the factories cache anything, so this object holds no state besides it.
 */
class UseCaseDependenciesImpl(
    val repositoryDependencies: RepositoryDependencies
) : UseCaseDependencies {
    /**
     * Each override narrows the return type to the Impl class, which Kotlin allows as a covariant
     * override. Callers holding this class directly can reach Impl-only members, while callers
     * using the interface see only the contract.
     */
    override fun deactivateConversationUseCase(): DeactivateConversationUseCaseImpl =
        DeactivateConversationUseCaseImpl(
            repositoryDependencies.conversationRepository()
        )

    override fun getConversationByDateUseCase(): GetConversationByDateUseCaseImpl =
        GetConversationByDateUseCaseImpl(
            repositoryDependencies.conversationRepository()
        )

    override fun hideConversationUseCase(): HideConversationUseCaseImpl =
        HideConversationUseCaseImpl(
            repositoryDependencies.conversationRepository()
        )

    override fun leaveConversationUseCase(): LeaveConversationUseCaseImpl =
        LeaveConversationUseCaseImpl(
            repositoryDependencies.conversationRepository()
        )

    override fun markConversationAsHiddenConversationUseCase(): MarkConversationAsHiddenUseCaseImpl =
        MarkConversationAsHiddenUseCaseImpl(
            repositoryDependencies.conversationRepository()
        )

    /**
     * Unlike the other conversation operations, mention marking is built on the unread-count
     * repository rather than the conversation repository.
     */
    override fun markConversationAsMentionedUseCase(): MarkConversationAsMentionedUseCaseImpl =
        MarkConversationAsMentionedUseCaseImpl(
            repositoryDependencies.conversationUnreadMessageCountRepository()
        )

    override fun markConversationAsReadUseCase(): MarkConversationAsReadUseCaseImpl =
        MarkConversationAsReadUseCaseImpl(
            repositoryDependencies.conversationUnreadMessageCountRepository()
        )

    override fun markConversationAsUnhiddenUseCase(): MarkConversationAsUnhiddenUseCaseImpl =
        MarkConversationAsUnhiddenUseCaseImpl(
            repositoryDependencies.conversationRepository()
        )

    override fun markMessageAsDeliveredUseCase(): MarkMessageAsDeliveredUseCaseImpl =
        MarkMessageAsDeliveredUseCaseImpl(
            repositoryDependencies.messageStateRepository()
        )

    /**
     * Backs the failed-delivery entry point with the rejection implementation, using the same
     * message-state repository as delivered marking.
     */
    override fun markMessageAsFailedToBeDeliveredUseCase(): MarkMessageAsRejectedUseCaseImpl =
        MarkMessageAsRejectedUseCaseImpl(
            repositoryDependencies.messageStateRepository()
        )

    /**
     * Suppression is built on the general message repository, not the message-state repository
     * used by the two delivery-status factories above.
     */
    override fun markMessageAsSuppressedUseCase(): MarkMessageAsSuppressedUseCaseImpl =
        MarkMessageAsSuppressedUseCaseImpl(
            repositoryDependencies.messageRepository()
        )

    override fun muteConversationUseCase(): MuteConversationUseCaseImpl =
        MuteConversationUseCaseImpl(
            repositoryDependencies.conversationRepository()
        )

    override fun refreshAllConversationUseCase(): RefreshAllConversationUseCaseImpl =
        RefreshAllConversationUseCaseImpl(
            repositoryDependencies.conversationRepository()
        )

    override fun refreshConferenceUseCase(): RefreshConferenceUseCaseImpl =
        RefreshConferenceUseCaseImpl(
            repositoryDependencies.conferenceRepository()
        )

    override fun refreshConversationUnreadMessageCountUseCase(): RefreshConversationUnreadMessageCountUseCaseImpl =
        RefreshConversationUnreadMessageCountUseCaseImpl(
            repositoryDependencies.conversationUnreadMessageCountRepository()
        )

    override fun refreshLastMessagesUseCase(): RefreshLastMessagesUseCaseImpl =
        RefreshLastMessagesUseCaseImpl(
            repositoryDependencies.messageRepository()
        )

    override fun refreshTopConversationUseCase(): RefreshTopConversationUseCaseImpl =
        RefreshTopConversationUseCaseImpl(
            repositoryDependencies.conversationRepository()
        )

    /**
     * Password reset is the only factory that draws on the user-password repository.
     */
    override fun resetPasswordUseCase(): ResetPasswordUseCaseImpl =
        ResetPasswordUseCaseImpl(
            repositoryDependencies.userPasswordRepository()
        )

    override fun unhideConversationUseCase(): UnhideConversationUseCaseImpl =
        UnhideConversationUseCaseImpl(
            repositoryDependencies.conversationRepository()
        )

    override fun unmuteConversationUseCase(): UnmuteConversationUseCaseImpl =
        UnmuteConversationUseCaseImpl(
            repositoryDependencies.conversationRepository()
        )
}
