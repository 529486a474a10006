package com.bralevik.alrevio.di.draft.factories;

import com.bralevik.alrevio.di.profile.providers.UpdateProfileUseCase;
import com.alrevio.lib.domain.repository.UserAccountRepository;
import com.alrevio.lib.domain.repository.UserPreferences;

import g.a.a;

/**
 * Produces FetchUserAccountUseCase, which needs UpdateProfileUseCase as well as the preferences
 * and account repository. Each get() builds a new one.
 */
public final class ReportDraftRepositoryFactory implements e.a.e_2<FetchUserAccountUseCase> {
    private final a<UserPreferences> userPreferencesProvider;
    private final a<UserAccountRepository> accountRepositoryProvider;
    private final a<UpdateProfileUseCase> updateProfileUseCaseProvider;

    public ReportDraftRepositoryFactory(a<UserPreferences> userPreferencesProvider, a<UserAccountRepository> accountRepositoryProvider, a<UpdateProfileUseCase> updateProfileUseCaseProvider) {
        this.userPreferencesProvider = userPreferencesProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.updateProfileUseCaseProvider = updateProfileUseCaseProvider;
    }

    public static ReportDraftRepositoryFactory create(a<UserPreferences> userPreferencesProvider, a<UserAccountRepository> accountRepositoryProvider, a<UpdateProfileUseCase> updateProfileUseCaseProvider) {
        return new ReportDraftRepositoryFactory(userPreferencesProvider, accountRepositoryProvider, updateProfileUseCaseProvider);
    }

    public static FetchUserAccountUseCase newInstance(a<UserPreferences> userPreferencesProvider, a<UserAccountRepository> accountRepositoryProvider, a<UpdateProfileUseCase> updateProfileUseCaseProvider) {
        // Resolved left to right and passed as preferences, account repository, then
        // update-profile use case. Keep this order matched to FetchUserAccountUseCase's
        // constructor.
        return new FetchUserAccountUseCase(userPreferencesProvider.get(), accountRepositoryProvider.get(), updateProfileUseCaseProvider.get());
    }

    @Override
    public FetchUserAccountUseCase get() {
        return newInstance(userPreferencesProvider, accountRepositoryProvider, updateProfileUseCaseProvider);
    }
}
