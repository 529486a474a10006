/*
 * Creates ReportViewModel objects for Dagger from ten providers, whose types run from
 * ReportDraftProvider, ReportDraftSaver, ReportSubmitUseCase and ReportDraftCleaner to
 * PhotoFileManager and UserPreferences. The constructor and create only store the providers. get
 * passes them to newInstance, which resolves each one once and calls the ReportViewModel
 * constructor with the results. Because resolution happens on every get, each call produces a new
 * view model. A provider that cannot supply its object fails only at that point, not when the
 * factory is made.
 */
package com.bralevik.alrevio.feature.report.base.presentation;

import com.bralevik.alrevio.awards.AwardPromptScheduler;
import com.bralevik.alrevio.di.modules.providers.ReportDraftCleaner;
import com.bralevik.alrevio.di.modules.providers.ReportDraftProvider;
import com.bralevik.alrevio.di.modules.providers.ReportDraftSaver;
import com.bralevik.alrevio.di.modules.providers.ReportEmailBuilder;
import com.bralevik.alrevio.di.profile.providers.FetchProfileUseCase;
import com.bralevik.alrevio.di.profile.providers.UpdateProfileUseCase;
import com.alrevio.lib.domain.repository.UserPreferences;
import com.alrevio.lib.domain.submission.ReportSubmitUseCase;

import app.data.db.PhotoFileManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportViewModelFactory implements Factory<ReportViewModel> {
  private final Provider<ReportDraftProvider> reportRepositoryProvider;

  private final Provider<ReportDraftSaver> photoRepositoryProvider;

  private final Provider<ReportSubmitUseCase> locationUseCaseProvider;

  private final Provider<ReportDraftCleaner> incidentTypeProvider;

  private final Provider<ReportEmailBuilder> incidentUseCaseProvider;

  private final Provider<FetchProfileUseCase> profileProvider;

  private final Provider<UpdateProfileUseCase> addressProvider;

  private final Provider<AwardPromptScheduler> preferencesProvider;

  private final Provider<PhotoFileManager> analyticsProvider;

  private final Provider<UserPreferences> userProvider;

  /**
   * This parameter order is the contract shared with create, newInstance and the ReportViewModel
   * call: position k maps to constructor argument k in each. Adding a dependency means inserting
   * it at the same position in all four lists, or the objects shift into the wrong constructor
   * slots.
   */
  public ReportViewModelFactory(Provider<ReportDraftProvider> reportRepositoryProvider,
      Provider<ReportDraftSaver> photoRepositoryProvider,
      Provider<ReportSubmitUseCase> locationUseCaseProvider,
      Provider<ReportDraftCleaner> incidentTypeProvider,
      Provider<ReportEmailBuilder> incidentUseCaseProvider,
      Provider<FetchProfileUseCase> profileProvider,
      Provider<UpdateProfileUseCase> addressProvider,
      Provider<AwardPromptScheduler> preferencesProvider,
      Provider<PhotoFileManager> analyticsProvider,
      Provider<UserPreferences> userProvider) {
    this.reportRepositoryProvider = reportRepositoryProvider;
    this.photoRepositoryProvider = photoRepositoryProvider;
    this.locationUseCaseProvider = locationUseCaseProvider;
    this.incidentTypeProvider = incidentTypeProvider;
    this.incidentUseCaseProvider = incidentUseCaseProvider;
    this.profileProvider = profileProvider;
    this.addressProvider = addressProvider;
    this.preferencesProvider = preferencesProvider;
    this.analyticsProvider = analyticsProvider;
    this.userProvider = userProvider;
  }

  /**
   * create mirrors the constructor exactly and resolves nothing, so building the factory never
   * triggers creation of any dependency.
   */
  public static ReportViewModelFactory create(Provider<ReportDraftProvider> reportRepositoryProvider,
      Provider<ReportDraftSaver> photoRepositoryProvider,
      Provider<ReportSubmitUseCase> locationUseCaseProvider,
      Provider<ReportDraftCleaner> incidentTypeProvider,
      Provider<ReportEmailBuilder> incidentUseCaseProvider,
      Provider<FetchProfileUseCase> profileProvider,
      Provider<UpdateProfileUseCase> addressProvider,
      Provider<AwardPromptScheduler> preferencesProvider,
      Provider<PhotoFileManager> analyticsProvider, Provider<UserPreferences> userProvider) {
    return new ReportViewModelFactory(reportRepositoryProvider,
        photoRepositoryProvider,
        locationUseCaseProvider, incidentTypeProvider,
        incidentUseCaseProvider,
        profileProvider, addressProvider, preferencesProvider,
        analyticsProvider,
        userProvider);
  }

  /**
   * Because newInstance is static and takes providers, code that already holds the ten providers
   * can obtain a ReportViewModel without a factory instance.
   */
  public static ReportViewModel newInstance(Provider<ReportDraftProvider> reportRepositoryProvider,
      Provider<ReportDraftSaver> photoRepositoryProvider,
      Provider<ReportSubmitUseCase> locationUseCaseProvider,
      Provider<ReportDraftCleaner> incidentTypeProvider,
      Provider<ReportEmailBuilder> incidentUseCaseProvider,
      Provider<FetchProfileUseCase> profileProvider,
      Provider<UpdateProfileUseCase> addressProvider,
      Provider<AwardPromptScheduler> preferencesProvider,
      Provider<PhotoFileManager> analyticsProvider, Provider<UserPreferences> userProvider) {
    // Arguments are evaluated left to right, so reportRepositoryProvider is asked first and
    // userProvider last. An exception from any provider stops the sequence, and no view model is
    // returned.
    return new ReportViewModel(reportRepositoryProvider.get(),
        photoRepositoryProvider.get(),
        locationUseCaseProvider.get(), incidentTypeProvider.get(),
        incidentUseCaseProvider.get(), profileProvider.get(),
        addressProvider.get(),
        preferencesProvider.get(), analyticsProvider.get(),
        userProvider.get());
  }

  @Override
  public ReportViewModel get() {
    // The fields are forwarded in the order they are declared. Whether the objects inside the new
    // view model are shared with other view models depends on the scope bound to each provider.
    return newInstance(reportRepositoryProvider,
        photoRepositoryProvider,
        locationUseCaseProvider, incidentTypeProvider,
        incidentUseCaseProvider, profileProvider,
        addressProvider,
        preferencesProvider, analyticsProvider,
        userProvider);
  }
}
