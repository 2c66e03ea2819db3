/*
 * Builds the app's view models for ViewModelProvider, giving each one the dependencies it needs
 * from the four objects passed to the constructor. create checks the requested class against three
 * registered types in a fixed order and throws for any other type. The presentation view model
 * gets the data server, local data manager and contact search manager directly. The conversation
 * and reset-password view models get use cases taken from UseCaseDependencies when they are
 * created.
 */
package com.torrotra.android.core.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.LocalDataManager;
import com.torrotra.android.search.ContactSearchManager;
import com.torrotra.android.views.presentationml.PresentationMLWebViewViewModel;
import com.torrotra.modules.ui.conversations.ConversationViewModel;
import com.torrotra.modules.ui.reset.password.ResetPasswordViewModel;
import com.torrotra.modules.usecase.di.UseCaseDependencies;

/**
 * ViewModelFactory til å instansiere de ViewModelene som er malt opp til å ta inn injectables.
 */
public class ViewModelFactory implements ViewModelProvider.Factory {

    /**
     * The constructor sets each public final field once, and every view model this factory creates
     * gets these same references.
     */
    @NonNull
    public final DataServer         dataServer;

    @NonNull
    public final LocalDataManager   localDataManager;

    @NonNull
    public final ContactSearchManager contactSearchManager;

    /**
     * Each create call asks this object for the use cases at that moment and does not cache them
     * in the factory.
     */
    @NonNull
    public final UseCaseDependencies useCaseDependencies;

    public ViewModelFactory(@NonNull DataServer dataServer,
                            @NonNull LocalDataManager   localDataManager,
                            @NonNull ContactSearchManager contactSearchManager,
                            @NonNull UseCaseDependencies useCaseDependencies) {
        this.dataServer = dataServer;
        this.localDataManager = localDataManager;
        this.contactSearchManager = contactSearchManager;
        this.useCaseDependencies = useCaseDependencies;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom is true when modelClass is the listed class or a subclass of it, so the
        // checks run top to bottom and the first match picks the constructor.
        if (PresentationMLWebViewViewModel.class.isAssignableFrom(modelClass)) {
            return (T) new PresentationMLWebViewViewModel(
                    dataServer,
                    localDataManager,
                    contactSearchManager);
        } else if (ConversationViewModel.class.isAssignableFrom(modelClass)) {
            // The ten use cases are passed by position, so their order must match the
            // ConversationViewModel constructor's parameter order.
            return (T) new ConversationViewModel(
                    useCaseDependencies.getConversationByDateUseCase(),
                    useCaseDependencies.hideConversationUseCase(),
                    useCaseDependencies.markConversationAsReadUseCase(),
                    useCaseDependencies.muteConversationUseCase(),
                    useCaseDependencies.refreshConferenceUseCase(),
                    useCaseDependencies.refreshConversationUnreadMessageCountUseCase(),
                    useCaseDependencies.refreshTopConversationUseCase(),
                    useCaseDependencies.refreshAllConversationUseCase(),
                    useCaseDependencies.unhideConversationUseCase(),
                    useCaseDependencies.unmuteConversationUseCase());
        } else if(ResetPasswordViewModel.class.isAssignableFrom(modelClass)) {
            return (T) new ResetPasswordViewModel(
                    useCaseDependencies.resetPasswordUseCase());
        } else {
        // A view model class with no branch above always ends here, with the class named in the
        // message.
        throw new IllegalArgumentException(
                String.format("ViewModel with class=%s is not registered in ViewModelFactory",
                        modelClass));
    }
    }
}
