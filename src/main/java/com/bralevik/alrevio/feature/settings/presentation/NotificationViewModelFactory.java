/*
 * Builds NotificationViewModel instances for Dagger from two providers: a
 * NotificationPreferencesUpdater and a FetchUserAccountUseCase. The factory itself only stores the
 * providers; create is a static shortcut to the constructor, and get delegates to newInstance,
 * which resolves both providers and hands the values to the view model.
 */
package com.bralevik.alrevio.feature.settings.presentation;

import com.bralevik.alrevio.account.notifications.NotificationPreferencesUpdater;
import com.bralevik.alrevio.di.draft.factories.FetchUserAccountUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class NotificationViewModelFactory implements Factory<NotificationViewModel> {

    private final Provider<NotificationPreferencesUpdater> repositoryProvider;
    private final Provider<FetchUserAccountUseCase> useCaseProvider;

    public NotificationViewModelFactory(Provider<NotificationPreferencesUpdater> repositoryProvider,
                                        Provider<FetchUserAccountUseCase> useCaseProvider) {

        this.repositoryProvider = repositoryProvider;
        this.useCaseProvider = useCaseProvider;
    }

    public static NotificationViewModelFactory create(Provider<NotificationPreferencesUpdater> repositoryProvider,
                                                      Provider<FetchUserAccountUseCase> useCaseProvider) {

        return new NotificationViewModelFactory(repositoryProvider, useCaseProvider);
    }

    public static NotificationViewModel newInstance(Provider<NotificationPreferencesUpdater> repositoryProvider,
                                                    Provider<FetchUserAccountUseCase> useCaseProvider) {

        // The updater is resolved and passed first, then the use case, matching the constructor's
        // parameter order; each call to get builds a separate view model.
        return new NotificationViewModel(repositoryProvider.get(), useCaseProvider.get());
    }

    @Override
    public NotificationViewModel get() {
        return newInstance(repositoryProvider, useCaseProvider);
    }
}
