/*
 * Provides FetchUserAccountUseCase to the dependency graph from three providers: user preferences,
 * account repository and UpdateProfileUseCase. The last is itself an injected use case, so one use
 * case is composed from another. get() forwards all three providers to newInstance, which resolves
 * them and builds a new use case on each call.
 */
package com.bralevik.alrevio.di.draft.factories;

import com.bralevik.alrevio.di.profile.providers.UpdateProfileUseCase;
import com.alrevio.lib.domain.repository.UserAccountRepository;
import com.alrevio.lib.domain.repository.UserPreferences;

import javax.inject.Provider;

public final class ReportDraftRepositoryFactory implements dagger.internal.Factory<FetchUserAccountUseCase> {
    private final Provider<UserPreferences> userPreferencesProvider;
    private final Provider<UserAccountRepository> accountRepositoryProvider;
    /**
     * Resolved on every get(), so whether the UpdateProfileUseCase is fresh or shared depends on
     * how this provider is bound.
     */
    private final Provider<UpdateProfileUseCase> updateProfileUseCaseProvider;

    public ReportDraftRepositoryFactory(Provider<UserPreferences> userPreferencesProvider, Provider<UserAccountRepository> accountRepositoryProvider, Provider<UpdateProfileUseCase> updateProfileUseCaseProvider) {
        this.userPreferencesProvider = userPreferencesProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.updateProfileUseCaseProvider = updateProfileUseCaseProvider;
    }

    public static ReportDraftRepositoryFactory create(Provider<UserPreferences> userPreferencesProvider, Provider<UserAccountRepository> accountRepositoryProvider, Provider<UpdateProfileUseCase> updateProfileUseCaseProvider) {
        return new ReportDraftRepositoryFactory(userPreferencesProvider, accountRepositoryProvider, updateProfileUseCaseProvider);
    }

    /**
     * Resolves the providers left to right and passes them positionally; the order must match the
     * FetchUserAccountUseCase constructor, with preferences first.
     */
    public static FetchUserAccountUseCase newInstance(Provider<UserPreferences> userPreferencesProvider, Provider<UserAccountRepository> accountRepositoryProvider, Provider<UpdateProfileUseCase> updateProfileUseCaseProvider) {
        return new FetchUserAccountUseCase(userPreferencesProvider.get(), accountRepositoryProvider.get(), updateProfileUseCaseProvider.get());
    }

    @Override
    public FetchUserAccountUseCase get() {
        return newInstance(userPreferencesProvider, accountRepositoryProvider, updateProfileUseCaseProvider);
    }
}
