package com.bralevik.alrevio.feature.settings.presentation;

import com.bralevik.alrevio.account.notifications.NotificationPreferencesUpdater;
import com.bralevik.alrevio.di.draft.factories.FetchUserAccountUseCase;

import e.a.e_2;

import g.a.a;

/**
 * Produces a new NotificationViewModel on every get(); neither dependency is kept beyond its
 * provider.
 */
@SuppressWarnings("unused")
public final class NotificationViewModelFactory implements e_2<NotificationViewModel> {

    private final a<NotificationPreferencesUpdater> repositoryProvider;
    private final a<FetchUserAccountUseCase> useCaseProvider;

    public NotificationViewModelFactory(a<NotificationPreferencesUpdater> repositoryProvider,
                                        a<FetchUserAccountUseCase> useCaseProvider) {

        this.repositoryProvider = repositoryProvider;
        this.useCaseProvider = useCaseProvider;
    }

    public static NotificationViewModelFactory create(a<NotificationPreferencesUpdater> repositoryProvider,
                                                      a<FetchUserAccountUseCase> useCaseProvider) {

        return new NotificationViewModelFactory(repositoryProvider, useCaseProvider);
    }

    /**
     * Java evaluates arguments left to right, so the updater is fetched before the account use
     * case, the order the view model constructor takes them.
     */
    public static NotificationViewModel newInstance(a<NotificationPreferencesUpdater> repositoryProvider,
                                                    a<FetchUserAccountUseCase> useCaseProvider) {

        return new NotificationViewModel(repositoryProvider.get(), useCaseProvider.get());
    }

    @Override
    public NotificationViewModel get() {
        return newInstance(repositoryProvider, useCaseProvider);
    }
}
