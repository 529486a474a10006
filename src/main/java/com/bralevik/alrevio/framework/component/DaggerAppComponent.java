/*
 * Wires the app's object graph by hand. The constructor turns the context and endpoint config into
 * providers in dependency order, from one shared OkHttp builder and the API clients up to the
 * repositories, mostly as lazy DoubleCheck singletons. It also fills one map from view model class
 * to provider, which a single factory serves. The put*ViewModels calls depend on their order:
 * putReportViewModels assigns the report, photo and submit providers, which putFollowViewModels
 * reads directly, while earlier code reaches them only through lambdas. inject(AlreVioApplication)
 * builds class-keyed maps of injector factories for activities, fragments and services and gives
 * them to the application as dispatching injectors. The workers and the submit job use inject
 * methods of their own.
 */
package com.bralevik.alrevio.framework.component;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alrevio.lib.data.api.account.AccountApi;
import com.alrevio.lib.data.api.auth.ApiKeyInterceptor;
import com.alrevio.lib.data.api.auth.AccessTokenProvider;
import com.alrevio.lib.data.api.auth.CertificatePinnerFactory;
import com.alrevio.lib.data.api.auth.CertificatePinningInterceptor;
import com.alrevio.lib.data.api.auth.TokenAuthenticator;
import com.alrevio.lib.data.api.auth.UserTokenInterceptor;
import com.alrevio.lib.data.api.authority.AuthorityApi;
import com.alrevio.lib.data.api.authority.AuthorityMemberApi;
import com.alrevio.lib.data.api.google.GoogleGeocodingApi;
import com.alrevio.lib.data.api.service.ReportService;
import com.alrevio.lib.data.manager.AccountRepositoryImpl;
import com.alrevio.lib.data.manager.AppConfigRepositoryImpl;
import com.alrevio.lib.data.manager.CachedAuthorityRepository;
import com.alrevio.lib.data.manager.LocationIncidentTypeStore;
import com.alrevio.lib.data.manager.LocationManager;
import com.alrevio.lib.data.manager.ReferralTracker;
import com.alrevio.lib.data.manager.PlacesManagerFactory;
import com.alrevio.lib.domain.repository.AddressRepository;
import com.bralevik.alrevio.awards.AwardPromptScheduler;
import com.bralevik.alrevio.awards.LocalStorageFactory;
import com.bralevik.alrevio.di.draft.factories.FetchUserAccountUseCase;
import com.bralevik.alrevio.di.profile.providers.EditUseCaseFactory;
import com.bralevik.alrevio.di.profile.providers.ProfileRepositoryUseCaseFactory;
import com.bralevik.alrevio.di.profile.providers.ProfileUseCaseFactory;
import com.bralevik.alrevio.di.profile.providers.SecurityUseCaseFactory;
import com.bralevik.alrevio.di.profile.providers.SettingsUseCaseFactory;
import com.bralevik.alrevio.di.profile.providers.UpdateProfileUseCase;
import com.bralevik.alrevio.feature.home.awards.prensentation.AwardDetailsActivity;
import com.bralevik.alrevio.feature.home.awards.prensentation.AwardDetailsMembersInjector;
import com.bralevik.alrevio.feature.home.awards.prensentation.AwardsActivity;
import com.bralevik.alrevio.feature.home.awards.prensentation.AwardsMembersInjector;
import com.bralevik.alrevio.feature.home.awards.prensentation.AwardsSnapShotFragment;
import com.bralevik.alrevio.feature.home.awards.prensentation.AwardsSnapShotFragmentMembersInjector;
import com.bralevik.alrevio.feature.home.awards.prensentation.AwardsViewModel;
import com.bralevik.alrevio.feature.home.awards.prensentation.AwardsViewModel_Factory;
import com.bralevik.alrevio.feature.profile.presentation.CountryPickerDialog;
import com.bralevik.alrevio.feature.profile.presentation.CountrySelectionFieldInjector;
import com.bralevik.alrevio.feature.profile.presentation.CountryViewModel;
import com.bralevik.alrevio.feature.profile.presentation.CountryViewModelFactory;
import com.bralevik.alrevio.feature.profile.presentation.PhoneVerificationDialog;
import com.bralevik.alrevio.feature.profile.presentation.ProfileActivity;
import com.bralevik.alrevio.feature.profile.presentation.ProfileActivityFieldInjector;
import com.bralevik.alrevio.feature.profile.presentation.ProfileEditFieldInjector;
import com.bralevik.alrevio.feature.profile.presentation.ProfileViewModel;
import com.bralevik.alrevio.feature.profile.presentation.ProfileViewModelFactory;
import com.bralevik.alrevio.feature.profile.presentation.UpdateAddressDialog;
import com.bralevik.alrevio.feature.profile.presentation.UpdateAddressViewModel;
import com.bralevik.alrevio.feature.profile.presentation.UpdateAddressViewModelFactory;
import com.bralevik.alrevio.feature.profile.presentation.UpdatePhoneViewModel;
import com.bralevik.alrevio.feature.profile.presentation.UpdatePhoneViewModelFactory;
import com.bralevik.alrevio.account.notifications.NotificationPreferencesUpdater;
import com.bralevik.alrevio.feature.settings.presentation.AppPreferenceActivity;
import com.bralevik.alrevio.feature.settings.presentation.NotificationPreferencesActivity;
import com.bralevik.alrevio.feature.settings.presentation.NotificationViewModel;
import com.bralevik.alrevio.feature.settings.presentation.NotificationViewModelFactory;
import com.bralevik.alrevio.framework.FrameworkMembersInjector;
import com.bralevik.alrevio.framework.di.module.ServiceModule;
import com.alrevio.lib.data.manager.UserPreferencesRepository;
import com.alrevio.lib.domain.repository.AppConfigProvider;
import com.alrevio.lib.domain.repository.AuthorityRepository;
import com.alrevio.lib.domain.repository.ClockSource;
import com.alrevio.lib.domain.repository.IncidentCache;
import com.alrevio.lib.domain.repository.Labeled;
import com.alrevio.lib.domain.repository.LocationRepository;
import com.alrevio.lib.domain.repository.MessageRepository;
import com.alrevio.lib.domain.repository.SessionManager;
import com.alrevio.lib.domain.repository.UserAccountRepository;
import com.alrevio.lib.domain.repository.UserPreferences;
import com.bralevik.alrevio.AlreVioApplication;
import com.bralevik.alrevio.ApplicationMembersInjector;
import com.bralevik.alrevio.account.usecase.AuthenticationRepositoryFactory;
import com.bralevik.alrevio.account.usecase.DeleteAccountUseCase;
import com.bralevik.alrevio.di.authentication.activities.AccountDeleteActivitySubcomponent;
import com.bralevik.alrevio.di.authentication.activities.AccountDeleteConfirmationFragmentSubcomponent;
import com.bralevik.alrevio.feature.authentication.presentation.AccountDeleteConfirmationFragment;
import com.bralevik.alrevio.di.authentication.activities.AccountDeleteFragmentSubcomponent;
import com.bralevik.alrevio.feature.authentication.presentation.AccountDeleteActivity;
import com.bralevik.alrevio.feature.authentication.presentation.AccountDeleteActivityMembersInjector;
import com.bralevik.alrevio.feature.authentication.presentation.AccountDeleteFragment;
import com.bralevik.alrevio.feature.authentication.presentation.AccountDeleteViewModelFactory;
import com.bralevik.alrevio.di.authentication.activities.AuthenticationActivitySubcomponent;
import com.bralevik.alrevio.di.authentication.activities.SignInActivitySubcomponent;
import com.bralevik.alrevio.di.authentication.activities.VerifyEmailActivitySubcomponent;
import com.bralevik.alrevio.feature.authentication.presentation.AuthenticationActivity;
import com.bralevik.alrevio.feature.authentication.presentation.AuthenticationActivityMembersInjector;
import com.bralevik.alrevio.feature.authentication.presentation.SignInActivity;
import com.bralevik.alrevio.feature.authentication.presentation.SignInActivityMembersInjector;
import com.bralevik.alrevio.feature.authentication.presentation.VerifyEmailActivity;
import com.bralevik.alrevio.feature.authentication.presentation.VerifyEmailActivityMembersInjector;
import com.bralevik.alrevio.feature.authentication.viewmodel.AccountViewModel;
import com.bralevik.alrevio.feature.authentication.viewmodel.AccountViewModelFactory;
import com.bralevik.alrevio.feature.authentication.viewmodel.VerifyEmailViewModel;
import com.bralevik.alrevio.feature.authentication.viewmodel.VerifyEmailViewModelFactory;
import com.bralevik.alrevio.feature.authoritydetails.presentation.AuthorityDetailsActivity;
import com.bralevik.alrevio.feature.authoritydetails.presentation.AuthorityDetailsActivityMembersInjector;
import com.bralevik.alrevio.feature.authoritydetails.presentation.AuthorityDetailsViewModel;
import com.bralevik.alrevio.feature.authoritydetails.presentation.AuthorityDetailsViewModelFactory;
import com.bralevik.alrevio.feature.home.nearby.presentation.NearbyActivity;
import com.bralevik.alrevio.di.privateincidents.CustomAuthorityModeActivitySubcomponent;
import com.bralevik.alrevio.feature.privateincidents.presentation.AuthorityViewModel;
import com.bralevik.alrevio.feature.privateincidents.presentation.CustomAuthorityModeActivity;
import com.bralevik.alrevio.feature.privateincidents.presentation.PrivateIncidentsViewModelFactory;
import com.bralevik.alrevio.feature.home.history.presentation.HistorySnapShotFragment;
import com.bralevik.alrevio.feature.home.history.presentation.HistorySnapShotFragmentMembersInjector;
import com.bralevik.alrevio.feature.home.nearby.presentation.NearbySnapShotFragment;
import com.bralevik.alrevio.feature.home.nearby.presentation.NearbySnapShotFragmentMembersInjector;
import com.bralevik.alrevio.feature.home.nearby.presentation.NearbyViewModel;
import com.bralevik.alrevio.feature.home.nearby.presentation.NearbyViewModel_Factory;
import com.bralevik.alrevio.feature.notification.NotificationChannelRegistry_Factory;
import com.bralevik.alrevio.feature.notification.service.NotificationMessagingService;
import com.bralevik.alrevio.feature.notification.service.NotificationMessagingServiceMembersInjector;
import com.bralevik.alrevio.service.worker.ReportInactivityNotificationWorkerInjector;
import com.bralevik.alrevio.service.worker.ReportRatingNotificationWorker;
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker;
import com.bralevik.alrevio.feature.notification.NotificationHelper_Factory;
import com.bralevik.alrevio.feature.notification.NotificationRepositoryImpl;
import com.bralevik.alrevio.feature.report.map.presentation.IncidentTypeAdapter;
import com.bralevik.alrevio.di.onboarding.OnboardingActivitySubcomponent;
import com.bralevik.alrevio.feature.onboarding.presentation.OnboardingActivity;
import com.bralevik.alrevio.feature.onboarding.presentation.OnboardingActivityFieldInjector;
import com.bralevik.alrevio.feature.splash.presentation.SplashActivity;
import com.bralevik.alrevio.feature.splash.presentation.SplashActivityInjector;
import com.bralevik.alrevio.feature.splash.presentation.SplashPresenterFactory;
import com.bralevik.alrevio.feature.splash.presentation.SplashViewModel;
import com.bralevik.alrevio.feature.whatsnew.presentation.WhatsNewActivity;
import com.bralevik.alrevio.feature.whatsnew.presentation.WhatsNewActivityInjector;
import com.bralevik.alrevio.framework.di.module.ApiClientProvidesFactory;
import com.bralevik.alrevio.framework.di.module.ApiServiceProvidesFactory;
import com.bralevik.alrevio.framework.di.module.AppConfigProvidesFactory;
import com.bralevik.alrevio.framework.di.module.DomainServiceProvidesFactory;
import com.bralevik.alrevio.framework.di.module.GsonProvidesFactory;
import com.bralevik.alrevio.framework.di.module.NetworkDataSourceProvidesFactory;
import com.bralevik.alrevio.framework.di.module.NetworkModule;
import com.bralevik.alrevio.framework.di.module.RemoteDataSourceProvidesFactory;
import com.bralevik.alrevio.framework.di.module.StorageProvidesFactory;
import com.bralevik.alrevio.framework.di.module.ViewModelFactoryBinder;
import com.bralevik.alrevio.intercom.IntercomHelper;
import com.bralevik.alrevio.service.worker.ReportInactivityNotificationWorker;
import com.bralevik.alrevio.util.AppVersionProvider;
import com.google.gson.Gson;
import com.alrevio.lib.data.manager.ReportManager;
import com.alrevio.lib.domain.repository.ReportRepository;
import com.bralevik.alrevio.di.close.factories.ReportCloseTagFactory;
import com.bralevik.alrevio.di.close.factories.ReportFeedbackAccessorFactory;
import com.bralevik.alrevio.di.close.factories.ReportStatusUpdater;
import com.bralevik.alrevio.di.modules.providers.ReportDraftCleaner;
import com.bralevik.alrevio.feature.cancel.presentation.ReportCancelActivity;
import com.bralevik.alrevio.feature.cancel.presentation.ReportCancelActivityMembersInjector;
import com.bralevik.alrevio.feature.cancel.viewmodel.ReportCancelViewModelFactory;
import com.bralevik.alrevio.feature.close.presentation.unsolved.UnsolvedReportCloseActivity;
import com.bralevik.alrevio.feature.close.presentation.unsolved.UnsolvedReportCloseActivityMembersInjector;
import com.bralevik.alrevio.feature.close.viewmodel.CloseReportUnsolvedViewModel;
import com.bralevik.alrevio.feature.close.viewmodel.CloseReportUnsolvedViewModelFactory;
import com.bralevik.alrevio.feature.home.history.presentation.HistoryFragment;
import com.bralevik.alrevio.feature.home.history.presentation.HistoryPresenterMembersInjector;
import com.bralevik.alrevio.feature.home.history.presentation.HistoryViewModel;
import com.bralevik.alrevio.feature.home.history.presentation.HistoryViewModel_Factory;
import com.bralevik.alrevio.feature.summary.presentation.ReportMessagesFragment;
import com.bralevik.alrevio.feature.summary.presentation.ReportSummaryActivity;
import com.bralevik.alrevio.feature.summary.presentation.ReportSummaryActivityInjector;
import com.bralevik.alrevio.di.close.subcomponents.ReportCloseCardSubcomponent;
import com.bralevik.alrevio.di.close.subcomponents.ReportCloseDialogSubcomponent;
import com.bralevik.alrevio.di.close.subcomponents.ReportCloseFragmentSubcomponent;
import com.bralevik.alrevio.di.close.subcomponents.ReportCloseScreenSubcomponent;
import com.bralevik.alrevio.di.close.subcomponents.ReportCloseSheetSubcomponent;
import com.bralevik.alrevio.di.close.subcomponents.ReportCloseViewSubcomponent;
import com.bralevik.alrevio.di.close.subcomponents.ReportFeedbackActivitySubcomponent;
import com.bralevik.alrevio.di.close.subcomponents.ReportFeedbackPhotosCarouselFragmentSubcomponent;
import com.bralevik.alrevio.di.close.subcomponents.UnsolvedReportCloseActivitySubcomponent;
import com.bralevik.alrevio.feature.close.presentation.ReportCommentFragment;
import com.bralevik.alrevio.feature.close.presentation.ReportFeedbackActivity;
import com.bralevik.alrevio.feature.close.presentation.ReportFeedbackActivityMembersInjector;
import com.bralevik.alrevio.feature.close.presentation.ReportFeedbackMultiSelectFragment;
import com.bralevik.alrevio.feature.close.presentation.ReportFeedbackRatingFragment;
import com.bralevik.alrevio.feature.close.presentation.ReportFeedbackSingleSelectFragment;
import com.bralevik.alrevio.feature.close.presentation.ReportFeedbackFragmentMembersInjector;
import com.bralevik.alrevio.feature.close.presentation.ReportFeedbackPhotosCarouselFragment;
import com.bralevik.alrevio.feature.close.presentation.ReportFeedbackPhotosCarouselFragmentMembersInjector;
import com.bralevik.alrevio.feature.close.presentation.ReportRatingFragment;
import com.bralevik.alrevio.feature.close.viewmodel.ReportCloseViewModelFactory;
import com.bralevik.alrevio.feature.close.viewmodel.ReportFeedbackPhotoHandler;
import com.bralevik.alrevio.feature.close.viewmodel.ReportFeedbackViewModelFactory;
import com.bralevik.alrevio.rating.usecase.RateAppUseCase;
import com.bralevik.alrevio.framework.di.module.ReviewManagerProvidesFactory;
import com.alrevio.lib.domain.submission.FeedbackSubmitUseCase;
import com.bralevik.alrevio.feature.summary.presentation.SummaryPresenterInjector;
import com.bralevik.alrevio.feature.summary.presentation.SummaryViewModel;
import com.bralevik.alrevio.feature.summary.presentation.SummaryViewModelFactory;
import app.data.db.PhotoFileManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.data.db.PhotoFileManager;
import com.alrevio.lib.data.manager.ReportManager;
import com.alrevio.lib.data.manager.ReportPhotoUploader;
import com.alrevio.lib.domain.repository.Identifiable;
import com.alrevio.lib.domain.repository.ReportRepository;
import com.alrevio.lib.domain.submission.PhotoUploadUseCase;
import com.alrevio.lib.domain.submission.ReportSubmitUseCase;
import com.bralevik.alrevio.awards.AwardPromptScheduler;
import com.bralevik.alrevio.di.draft.factories.FetchUserAccountUseCase;
import com.bralevik.alrevio.di.modules.providers.AddressResolver;
import com.bralevik.alrevio.di.modules.providers.IncidentTypeLoader;
import com.bralevik.alrevio.di.modules.providers.ReportDraftCleaner;
import com.bralevik.alrevio.di.modules.providers.ReportDraftProvider;
import com.bralevik.alrevio.di.modules.providers.ReportDraftSaver;
import com.bralevik.alrevio.di.modules.providers.ReportEmailBuilder;
import com.bralevik.alrevio.di.modules.providers.SubmitReportScheduler;
import com.bralevik.alrevio.di.profile.providers.FetchProfileUseCase;
import com.bralevik.alrevio.di.profile.providers.UpdateProfileUseCase;
import com.bralevik.alrevio.feature.permission.presentation.PreciseLocationPromptActivity;
import com.bralevik.alrevio.feature.permission.presentation.PreciseLocationPromptActivityFieldInjector;
import com.bralevik.alrevio.feature.report.address.presentation.AddressSearchActivity;
import com.bralevik.alrevio.feature.report.address.presentation.AddressSearchFieldInjector;
import com.bralevik.alrevio.feature.report.address.presentation.AddressSearchViewModel;
import com.bralevik.alrevio.feature.report.address.presentation.AddressSearchViewModelFactory;
import com.bralevik.alrevio.feature.report.base.presentation.ReportActivity;
import com.bralevik.alrevio.feature.report.map.presentation.ReportLocationFragment;
import com.bralevik.alrevio.feature.report.map.presentation.ReportLocationFragmentInjector;
import com.bralevik.alrevio.feature.report.base.presentation.ReportActivityFieldInjector;
import com.bralevik.alrevio.feature.report.base.presentation.ReportBaseFieldInjector;
import com.bralevik.alrevio.feature.report.base.presentation.ReportViewModel;
import com.bralevik.alrevio.feature.report.base.presentation.ReportViewModelFactory;
import com.bralevik.alrevio.feature.report.details.presentation.ReportDetailsFragment;
import com.bralevik.alrevio.feature.report.details.presentation.ReportDetailsFragmentInjector;
import com.bralevik.alrevio.feature.report.send.presentation.ReportSendViewModel;
import com.bralevik.alrevio.feature.report.send.presentation.SendFragment;
import com.bralevik.alrevio.feature.report.send.presentation.SendFragmentInjector;
import com.bralevik.alrevio.feature.report.send.presentation.SendPresenterFactory;
import com.bralevik.alrevio.feature.report.incidenttypes.presentation.IncidentDetailsViewModelFactory;
import com.bralevik.alrevio.feature.report.incidenttypes.presentation.IncidentTypesFragment;
import com.bralevik.alrevio.feature.report.incidenttypes.presentation.IncidentTypesPresenterFactory;
import com.bralevik.alrevio.feature.report.incidenttypes.presentation.IncidentTypesViewModel;
import com.bralevik.alrevio.feature.report.incidenttypes.presentation.IncidentsFragment;
import com.bralevik.alrevio.feature.report.map.presentation.LocationViewModel;
import com.bralevik.alrevio.feature.report.map.presentation.MapPresenterFactory;
import com.bralevik.alrevio.feature.report.receipt.presentation.ReceiptActivity;
import com.bralevik.alrevio.feature.report.receipt.presentation.ReceiptActivityInjector;
import com.bralevik.alrevio.image.process.GpsExifWriter;
import com.bralevik.alrevio.image.process.PhotoWriter;
import com.bralevik.alrevio.image.process.ScaledImageSaver;
import com.bralevik.alrevio.photo.capture.ReportPhotoPresenter;
import com.bralevik.alrevio.referral.ReferralShareHelper;
import com.bralevik.alrevio.feature.share.presentation.ShareActivity;
import com.bralevik.alrevio.feature.share.presentation.ShareActivityInjector;
import com.bralevik.alrevio.service.SubmitReportJob;
import com.bralevik.alrevio.service.SubmitReportJobInjector;
import com.bralevik.alrevio.util.NetworkCountryProvider;

import javax.inject.Provider;

import app.data.db.DatabaseManager;
import app.data.db.DatabaseManagerFactory;
import app.di.factory.ConfigStore;
import app.di.factory.RemoteRepositoryFactory;
import app.di.factory.StoreHolder;
import app.network.interceptor.ContextInterceptor;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The application's object graph, as Dagger generates it from AppComponent and its modules
 * (NetworkModule, ServiceModule, ViewModelFactoryBinder and the activity injectors), written out
 * because the build runs no annotation processor. Singletons are held by DoubleCheck providers;
 * each activity gets its members injected through the AndroidInjector.Factory bound to its class.
 */
public final class DaggerAppComponent implements AppComponent {

    /**
     * InstanceFactory hands back the same context object on every get; most other providers read
     * it.
     */
    private final Provider<Context> contextProvider;
    /**
     * Set in a field initializer, which runs before the constructor body, so the providers built
     * there can already take it; it is not wrapped in DoubleCheck here.
     */
    private final Provider<Gson> gsonProvider = GsonProvidesFactory.create();
    private final Provider<SessionManager> sessionManagerProvider;
    private final Provider<ConfigStore> configStoreProvider;
    private final Provider<UserPreferences> userPreferencesProvider;
    private final Provider<AppConfigProvider> appConfigProvider;
    private final Provider<OkHttpClient.Builder> okHttpBuilderProvider;
    private final Provider<AccountApi> accountApiProvider;
    private final Provider<AuthorityApi> authorityApiProvider;
    private final Provider<AuthorityMemberApi> authorityMemberApiProvider;
    private final Provider<ReportService> reportServiceProvider;
    private final Provider<GoogleGeocodingApi> geocodingApiProvider;
    /**
     * Typed as ClockSource, it delegates to the NotificationRepositoryImpl singleton. The account
     * repository, the application and the messaging service therefore all receive that one object.
     */
    private final Provider<ClockSource> notificationRepositoryProvider;
    private final Provider<UserAccountRepository> userAccountRepositoryProvider;
    private final Provider<LocationManager> locationManagerProvider;
    private final Provider<AuthorityRepository> authorityRepositoryProvider;
    private final Provider<IncidentCache> incidentCacheProvider;
    private final Provider<MessageRepository> messageRepositoryProvider;
    /**
     * No DoubleCheck, so each get builds a new AppVersionProvider.
     */
    private final Provider<Labeled> labeledProvider = AppVersionProvider::new;
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
    /**
     * Not cached: each get calls LocalStorageFactory.newInstance again. The method references read
     * the repository, context and config only when that factory calls them, so this field
     * initializer can name providers that the constructor assigns later.
     */
    private final Provider<AwardPromptScheduler> awardPromptSchedulerProvider =
            () -> LocalStorageFactory.newInstance(this::userAccountRepository, this::context, this::appConfig);
    /**
     * Also not cached. The places client sits in a lambda, so it is created only if the repository
     * asks for it. locationRepository() returns the LocationManager singleton.
     */
    private final Provider<AddressRepository> addressRepositoryProvider = () -> PlacesManagerFactory.newInstance(
            () -> ServiceModule.providePlacesClient(context()), this::locationRepository);
    private final Provider<DatabaseManager> databaseManagerProvider;
    private final Provider<StoreHolder> storeHolderProvider;

    /**
     * Any provider taken directly as an argument is assigned above the code that uses it. Forward
     * references, such as the user account repository, go through method references or lambdas
     * that read the field at get time.
     */
    private DaggerAppComponent(Context context, NetworkModule.EndpointConfig endpointConfig) {
        // One module instance serves every network provider; the lambdas below capture it.
        NetworkModule networkModule = new NetworkModule();
        contextProvider = InstanceFactory.create(context);
        Provider<NetworkModule.EndpointConfig> endpointProvider = InstanceFactory.create(endpointConfig);
        // DoubleCheck makes each of these a lazy singleton: the object is built on the first get,
        // and that same object is returned afterwards.
        sessionManagerProvider = DoubleCheck.provider(IntercomHelper::new);
        configStoreProvider = DoubleCheck.provider(RemoteRepositoryFactory.create(contextProvider, gsonProvider));
        databaseManagerProvider = DoubleCheck.provider(DatabaseManagerFactory.create(contextProvider));
        storeHolderProvider = DoubleCheck.provider(() -> new StoreHolder(contextProvider.get()));
        // The first get here also builds the database manager, store holder and session manager
        // singletons, since this constructor call reads each of them.
        userPreferencesProvider = DoubleCheck.provider(() -> new UserPreferencesRepository(contextProvider.get(),
                databaseManagerProvider.get(), storeHolderProvider.get(), gsonProvider.get(), sessionManagerProvider.get()));
        appConfigProvider = DoubleCheck.provider(() -> new AppConfigRepositoryImpl(configStoreProvider.get(),
                userPreferencesProvider.get(), gsonProvider.get(), AppConfigProvidesFactory.provide()));

        // Kept local, so the gateway key interceptor is reachable only through the account,
        // authority and report-service providers that capture it, and all of them share it.
        Provider<ApiKeyInterceptor> gatewayKeyProvider = DoubleCheck.provider(
                () -> networkModule.provideGatewayApiKeyInterceptor(endpointProvider.get()));
        Provider<CertificatePinnerFactory> pinnerFactoryProvider = DoubleCheck.provider(
                RemoteDataSourceProvidesFactory.create(networkModule, appConfigProvider, endpointProvider));
        // The user account repository is passed as this::userAccountRepository because its field
        // is assigned further down; the reference reads the field only when called.
        Provider<AccessTokenProvider> accessTokenProvider = DoubleCheck.provider(NetworkDataSourceProvidesFactory.create(
                networkModule, userPreferencesProvider, this::userAccountRepository));
        Provider<ContextInterceptor> contextInterceptorProvider = DoubleCheck.provider(
                StorageProvidesFactory.create(networkModule, contextProvider));
        Provider<HttpLoggingInterceptor> loggingProvider = DoubleCheck.provider(networkModule::provideLoggingInterceptor);
        // One OkHttpClient.Builder serves all five API providers. On first build, the user-token
        // and pinning interceptors are created with the preferences and the pinner factory
        // resolved at that moment. The authenticator gets accessTokenProvider itself, not its
        // value, so building the client never calls its get. This keeps the account repository,
        // which needs the account API and so this builder, out of the builder's construction.
        okHttpBuilderProvider = DoubleCheck.provider(() -> networkModule.provideOkHttpBuilder(endpointProvider.get(),
                contextInterceptorProvider, loggingProvider,
                new UserTokenInterceptor(userPreferencesProvider.get()),
                new CertificatePinningInterceptor(pinnerFactoryProvider.get()),
                new TokenAuthenticator(accessTokenProvider)));
        accountApiProvider = DoubleCheck.provider(ApiClientProvidesFactory.create(networkModule, endpointProvider,
                okHttpBuilderProvider, gatewayKeyProvider, gsonProvider));
        authorityApiProvider = DoubleCheck.provider(ApiServiceProvidesFactory.create(networkModule, endpointProvider,
                gatewayKeyProvider, okHttpBuilderProvider, gsonProvider));
        // Unlike the account, authority and report-service clients, this one is built without the
        // gateway key interceptor.
        authorityMemberApiProvider = DoubleCheck.provider(() -> networkModule.provideConfigApi(endpointProvider.get(),
                okHttpBuilderProvider.get(), gsonProvider.get()));
        reportServiceProvider = DoubleCheck.provider(() -> networkModule.provideGatewayService(endpointProvider.get(),
                gatewayKeyProvider.get(), okHttpBuilderProvider.get(), gsonProvider.get()));
        // Takes its own key interceptor from the module in place of the gateway one; the
        // interceptor is created once, together with this client.
        geocodingApiProvider = DoubleCheck.provider(() -> networkModule.provideGoogleMapsApi(okHttpBuilderProvider.get(),
                networkModule.provideGoogleApiKeyInterceptor(endpointProvider.get()), gsonProvider.get()));

        // Built from the context, Gson and the account API, so its first get also brings up the
        // HTTP stack.
        Provider<NotificationRepositoryImpl> notificationHelperProvider = DoubleCheck.provider(
                NotificationHelper_Factory.create(contextProvider, gsonProvider, accountApiProvider));
        // A method reference to the same DoubleCheck rather than a second one, so both fields
        // yield one NotificationRepositoryImpl, seen here through its ClockSource type.
        notificationRepositoryProvider = notificationHelperProvider::get;
        // Its first get builds the account API and, through it, the shared OkHttp builder and its
        // interceptors.
        userAccountRepositoryProvider = DoubleCheck.provider(() -> new AccountRepositoryImpl(accountApiProvider.get(),
                userPreferencesProvider.get(), notificationRepositoryProvider.get(), appConfigProvider.get(),
                sessionManagerProvider.get()));
        // This LocationManager singleton also serves as the LocationRepository through
        // locationRepository(). It is injected into the application and several screens.
        locationManagerProvider = DoubleCheck.provider(() -> new LocationManager(contextProvider.get(), geocodingApiProvider.get()));
        authorityRepositoryProvider = DoubleCheck.provider(() -> new CachedAuthorityRepository(authorityApiProvider.get(),
                authorityMemberApiProvider.get(), configStoreProvider.get()));
        // DomainServiceProvidesFactory.provide() is called once, when this singleton is first
        // built.
        incidentCacheProvider = DoubleCheck.provider(() -> new LocationIncidentTypeStore(locationManagerProvider.get(),
                authorityRepositoryProvider.get(), contextProvider.get(), DomainServiceProvidesFactory.provide()));
        messageRepositoryProvider = DoubleCheck.provider(() -> new ReferralTracker(userPreferencesProvider.get(),
                appConfigProvider.get(), userAccountRepositoryProvider.get()));

        // Keyed by view model class. A second put for the same class would replace the first.
        Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels = new HashMap<>();
        // The raw Provider cast lets each typed factory go into the Provider<ViewModel> map, so
        // the key and the factory's type must be matched by hand.
        viewModels.put(SplashViewModel.class, (Provider) SplashPresenterFactory.create(appConfigProvider));
        putProfileViewModels(viewModels);
        putAuthViewModels(viewModels);
        putHomeViewModels(viewModels);
        putAuthorityViewModels(viewModels);
        // Must stay before putFollowViewModels. It assigns reportRepositoryProvider,
        // photoFileManagerProvider and reportSubmitUseCaseProvider, and putFollowViewModels passes
        // reportRepositoryProvider on directly, which would otherwise be null.
        putReportViewModels(viewModels);
        putFollowViewModels(viewModels);
        // The factory is built on first get, over an unmodifiable view of the map. The map is
        // complete by then, because the constructor never calls this provider's get.
        viewModelFactoryProvider = DoubleCheck.provider(
                () -> new ViewModelFactoryBinder().createFactory(Collections.unmodifiableMap(viewModels)));
    }

    /**
     * Entry point: application() and endpointConfig() must both be called before build().
     */
    public static AppComponent.Builder builder() {
        return new Builder();
    }

    /**
     * These accessors are used as method references, so a provider built early can read a field
     * that the constructor assigns later.
     */
    private UserAccountRepository userAccountRepository() {
        return userAccountRepositoryProvider.get();
    }

    private Context context() {
        return contextProvider.get();
    }

    private AppConfigProvider appConfig() {
        return appConfigProvider.get();
    }

    private LocationRepository locationRepository() {
        return locationManagerProvider.get();
    }

    /**
     * Builds a new map on each call. Keys are exact classes. Each value provides a factory lambda
     * that ignores its create argument; the injector it returns sets fields on whatever object is
     * passed to inject.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activityInjectorFactories() {
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new HashMap<>();
        // SplashActivity gets the user preferences, the app config and the shared view model
        // factory.
        map.put(SplashActivity.class, () -> (AndroidInjector.Factory<SplashActivity>) instance -> activity -> {
            SplashActivityInjector.injectSession(activity, userPreferencesProvider.get());
            SplashActivityInjector.injectSplashPresenter(activity, appConfigProvider.get());
            SplashActivityInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        });
        putStartupInjectors(map);
        putProfileInjectors(map);
        putAuthInjectors(map);
        putHomeInjectors(map);
        putAuthorityInjectors(map);
        putFollowInjectors(map);
        putReportInjectors(map);
        putShareInjectors(map);
        return map;
    }

    /**
     * Fragments and dialog fragments share this map; a fragment class without an entry cannot be
     * injected through AndroidSupportInjection.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragmentInjectorFactories() {
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new HashMap<>();
        putProfileFragmentInjectors(map);
        putHomeFragmentInjectors(map);
        putAuthorityFragmentInjectors(map);
        putFollowFragmentInjectors(map);
        putAuthFragmentInjectors(map);
        putReportFragmentInjectors(map);
        return map;
    }

    /**
     * The second map, for string class-name keys, is left empty, so lookups use only the Class
     * keys given here.
     */
    private <T> DispatchingAndroidInjector<T> dispatchingInjector(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> factories) {
        return DispatchingAndroidInjector_Factory.newInstance(factories, Collections.emptyMap());
    }

    /**
     * Hands out the cached CachedAuthorityRepository.
     */
    @Override
    public AuthorityRepository getDomainServices() {
        return authorityRepositoryProvider.get();
    }

    /**
     * Each dispatcher is built from a freshly made map, and the singletons below are resolved now.
     * The incident cache alone builds the location manager and the authority repository, and with
     * them the geocoding and authority APIs and the shared OkHttp builder.
     */
    @Override
    public void inject(AlreVioApplication application) {
        ApplicationMembersInjector.injectActivityInjector(application, dispatchingInjector(activityInjectorFactories()));
        ApplicationMembersInjector.injectFragmentInjector(application, dispatchingInjector(fragmentInjectorFactories()));
        ApplicationMembersInjector.injectServiceInjector(application, dispatchingInjector(serviceInjectorFactories()));
        ApplicationMembersInjector.injectLocationManager(application, locationManagerProvider.get());
        ApplicationMembersInjector.injectSnapSendManager(application, userPreferencesProvider.get());
        ApplicationMembersInjector.injectConnectivityMonitor(application, incidentCacheProvider.get());
        ApplicationMembersInjector.injectReportRepository(application, messageRepositoryProvider.get());
        ApplicationMembersInjector.injectAppDependency(application, labeledProvider.get());
        // This is the same NotificationRepositoryImpl instance that the account repository holds.
        ApplicationMembersInjector.injectUserRepository(application, notificationRepositoryProvider.get());
        ApplicationMembersInjector.injectSessionStore(application, sessionManagerProvider.get());
        ApplicationMembersInjector.injectPermissionHelper(application, configStoreProvider.get());
    }

    /**
     * Sets nothing; calling it leaves the adapter unchanged.
     */
    @Override
    public void inject(IncidentTypeAdapter adapter) {
    }

    @Override
    public void inject(ReportInactivityNotificationWorker worker) {
        // A new NotificationChannelRegistry is made on every call, given the context provider
        // rather than the context.
        ReportInactivityNotificationWorkerInjector.injectSettings(worker,
                NotificationChannelRegistry_Factory.newInstance(contextProvider));
    }

    @Override
    public void inject(ReportRatingNotificationWorker worker) {
        // Forwards each event to the composite tracker with the action as a single pair. For
        // example, category "report" and action "open" become trackEvent("report", "action" to
        // "open").
        worker.firebaseAnalyticsComponent = (category, action) ->
                CompositeAnalyticsTracker.INSTANCE.trackEvent(category, new kotlin.Pair<>("action", action));
    }

    /**
     * Only NotificationMessagingService has an entry, so the dispatcher can inject no other
     * service.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> serviceInjectorFactories() {
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new HashMap<>();
        putNotificationServiceInjectors(map);
        return map;
    }

    /**
     * The factories receive providers, not instances, so the repositories are resolved only when a
     * view model is created.
     */
    private void putAuthorityViewModels(Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels) {
        viewModels.put(AuthorityViewModel.class, (Provider) PrivateIncidentsViewModelFactory.create(
                authorityRepositoryProvider, incidentCacheProvider));
        // Cast raw so that the Provider<LocationManager> fits the factory's parameter type.
        viewModels.put(NearbyViewModel.class, (Provider) NearbyViewModel_Factory.create(
                (Provider) locationManagerProvider, authorityRepositoryProvider));
        viewModels.put(AuthorityDetailsViewModel.class, (Provider) AuthorityDetailsViewModelFactory.create(
                authorityRepositoryProvider));
    }

    /**
     * NearbyActivity has an injector that sets nothing; the entry still lets dispatching find its
     * class.
     */
    private void putAuthorityInjectors(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map) {
        map.put(NearbyActivity.class, () -> (AndroidInjector.Factory<NearbyActivity>) instance -> activity -> {
        });
        map.put(AuthorityDetailsActivity.class, () -> (AndroidInjector.Factory<AuthorityDetailsActivity>) instance -> activity ->
                AuthorityDetailsActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get()));
        // Casting the lambda to CustomAuthorityModeActivitySubcomponent makes it implement that
        // interface; it sets only the view model factory.
        map.put(CustomAuthorityModeActivity.class, () -> (AndroidInjector.Factory<CustomAuthorityModeActivity>) instance ->
                (CustomAuthorityModeActivitySubcomponent) activity ->
                        FrameworkMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get()));
    }

    private void putAuthorityFragmentInjectors(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map) {
        map.put(HistorySnapShotFragment.class, () -> (AndroidInjector.Factory<HistorySnapShotFragment>) instance -> fragment ->
                HistorySnapShotFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get()));
        // NearbySnapShotFragment gets the user preferences as well as the factory.
        map.put(NearbySnapShotFragment.class, () -> (AndroidInjector.Factory<NearbySnapShotFragment>) instance -> fragment -> {
            NearbySnapShotFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
            NearbySnapShotFragmentMembersInjector.injectUserRepository(fragment, userPreferencesProvider.get());
        });
    }

    private void putNotificationServiceInjectors(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map) {
        // The messaging service receives the NotificationRepositoryImpl singleton as its message
        // handler, plus the user preferences.
        map.put(NotificationMessagingService.class, () -> (AndroidInjector.Factory<NotificationMessagingService>) instance -> service -> {
            NotificationMessagingServiceMembersInjector.injectMessageHandler(service, notificationRepositoryProvider.get());
            NotificationMessagingServiceMembersInjector.injectUserRepository(service, userPreferencesProvider.get());
        });
    }

    /**
     * Both view models take the notification repository as their second input; the first is a
     * use-case provider built over the account repository provider.
     */
    private void putAuthViewModels(Map<Class<? extends ViewModel>, Provider<ViewModel>> map) {
        map.put(AccountViewModel.class, (Provider) AccountViewModelFactory.create(
                AuthenticationRepositoryFactory.create(userAccountRepositoryProvider), notificationRepositoryProvider));
        map.put(VerifyEmailViewModel.class, (Provider) VerifyEmailViewModelFactory.create(
                com.bralevik.alrevio.account.usecase.SessionManagerFactory.create(userAccountRepositoryProvider),
                notificationRepositoryProvider));
    }

    private void putAuthInjectors(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map) {
        // AuthenticationActivity is the screen that BaseFragment and BaseActivity open when a
        // session expires; its injector sets the app config, the view model factory and the
        // preferences.
        map.put(AuthenticationActivity.class, () -> (AndroidInjector.Factory<AuthenticationActivity>) instance ->
                (AuthenticationActivitySubcomponent) activity -> {
                    AuthenticationActivityMembersInjector.injectActionCallback(activity, appConfigProvider.get());
                    AuthenticationActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
                    AuthenticationActivityMembersInjector.injectSnapSendManager(activity, userPreferencesProvider.get());
                });
        map.put(SignInActivity.class, () -> (AndroidInjector.Factory<SignInActivity>) instance ->
                (SignInActivitySubcomponent) activity ->
                        SignInActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get()));
        map.put(VerifyEmailActivity.class, () -> (AndroidInjector.Factory<VerifyEmailActivity>) instance ->
                (VerifyEmailActivitySubcomponent) activity ->
                        VerifyEmailActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get()));
        // A new view model factory and DeleteAccountUseCase are built on every injection.
        // reportRepositoryProvider is read directly here, which works because injectors run only
        // after the constructor has assigned it.
        map.put(AccountDeleteActivity.class, () -> (AndroidInjector.Factory<AccountDeleteActivity>) instance ->
                (AccountDeleteActivitySubcomponent) activity ->
                        AccountDeleteActivityMembersInjector.injectAccountDeleteViewModel(activity,
                                new AccountDeleteViewModelFactory(new DeleteAccountUseCase(userAccountRepositoryProvider.get(),
                                        com.bralevik.alrevio.account.usecase.ReportUseCaseFactory.newInstance(userAccountRepositoryProvider,
                                                userPreferencesProvider, reportRepositoryProvider, sessionManagerProvider)))));
    }

    /**
     * Both account-delete fragments have entries that set nothing, so injecting them succeeds and
     * leaves them as they are.
     */
    private void putAuthFragmentInjectors(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map) {
        map.put(AccountDeleteFragment.class, () -> (AndroidInjector.Factory<AccountDeleteFragment>) instance ->
                (AccountDeleteFragmentSubcomponent) fragment -> { });
        map.put(AccountDeleteConfirmationFragment.class, () -> (AndroidInjector.Factory<AccountDeleteConfirmationFragment>) instance ->
                (AccountDeleteConfirmationFragmentSubcomponent) fragment -> { });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void putHomeViewModels(Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels) {
        // CoreViewModel_Factory supplies BulletinViewModel's only input, built from the
        // preferences and the account repository providers.
        viewModels.put(com.bralevik.alrevio.feature.home.base.presentation.BulletinViewModel.class, (Provider) com.bralevik.alrevio.feature.home.base.presentation.BulletinViewModel_Factory.create(
                com.bralevik.alrevio.feature.home.base.presentation.CoreViewModel_Factory.create(userPreferencesProvider, userAccountRepositoryProvider)));
        // The report repository is set up with the report view models, after this method.
        viewModels.put(com.bralevik.alrevio.feature.home.account.presentation.AccountViewModel.class, (Provider) com.bralevik.alrevio.feature.home.account.presentation.AccountViewModel_Factory.create(
                com.bralevik.alrevio.di.draft.factories.ReportDraftRepositoryFactory.create(userPreferencesProvider, userAccountRepositoryProvider,
                        com.bralevik.alrevio.di.profile.providers.EditUseCaseFactory.create(userAccountRepositoryProvider, userPreferencesProvider)),
                userPreferencesProvider,
                com.bralevik.alrevio.account.usecase.ReportUseCaseFactory.create(userAccountRepositoryProvider, userPreferencesProvider, () -> reportRepositoryProvider.get(), sessionManagerProvider)));
        // Each request makes a new SubmitReportScheduler for the current context.
        viewModels.put(com.bralevik.alrevio.feature.home.base.presentation.ReportUploadViewModel.class, (Provider) com.bralevik.alrevio.feature.home.base.presentation.BaseViewModelFactory.create(
                () -> new com.bralevik.alrevio.di.modules.providers.SubmitReportScheduler(contextProvider.get())));
        // LanguageViewModel reads the config store singleton.
        viewModels.put(com.bralevik.alrevio.feature.settings.presentation.LanguageViewModel.class, (Provider) com.bralevik.alrevio.feature.settings.presentation.LanguageViewModelFactory.create(configStoreProvider));
    }

    private void putHomeInjectors(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map) {
        // HomeActivity gets a fresh award prompt scheduler from the uncached provider on each
        // injection, along with the app config, the preferences and the view model factory.
        map.put(com.bralevik.alrevio.feature.home.base.presentation.HomeActivity.class, () -> (AndroidInjector.Factory<com.bralevik.alrevio.feature.home.base.presentation.HomeActivity>) instance -> activity -> {
            com.bralevik.alrevio.feature.home.base.presentation.HomeActivityMembersInjector.injectEventBus(activity, appConfigProvider.get());
            com.bralevik.alrevio.feature.home.base.presentation.HomeActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
            com.bralevik.alrevio.feature.home.base.presentation.HomeActivityMembersInjector.injectPreferenceStore(activity, awardPromptSchedulerProvider.get());
            com.bralevik.alrevio.feature.home.base.presentation.HomeActivityMembersInjector.injectUserRepository(activity, userPreferencesProvider.get());
        });
    }

    private void putHomeFragmentInjectors(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map) {
        // The key is HomeFragment exactly; a subclass would need an entry of its own.
        map.put(com.bralevik.alrevio.feature.home.base.presentation.HomeFragment.class, () -> (AndroidInjector.Factory<com.bralevik.alrevio.feature.home.base.presentation.HomeFragment>) instance -> fragment ->
                com.bralevik.alrevio.feature.home.base.presentation.BaseFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get()));
        map.put(com.bralevik.alrevio.feature.home.account.presentation.AccountFragment.class, () -> (AndroidInjector.Factory<com.bralevik.alrevio.feature.home.account.presentation.AccountFragment>) instance -> fragment ->
                com.bralevik.alrevio.feature.home.account.presentation.AccountMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get()));
        // MoreFragment is filled through MoreActivityMembersInjector with the app config, the
        // session manager and the preferences.
        map.put(com.bralevik.alrevio.feature.home.more.presentation.MoreFragment.class, () -> (AndroidInjector.Factory<com.bralevik.alrevio.feature.home.more.presentation.MoreFragment>) instance -> fragment -> {
            com.bralevik.alrevio.feature.home.more.presentation.MoreActivityMembersInjector.injectEventBus(fragment, appConfigProvider.get());
            com.bralevik.alrevio.feature.home.more.presentation.MoreActivityMembersInjector.injectNavigationRouter(fragment, sessionManagerProvider.get());
            com.bralevik.alrevio.feature.home.more.presentation.MoreActivityMembersInjector.injectUserRepository(fragment, userPreferencesProvider.get());
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void putFollowViewModels(Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels) {
        // One provider object for the status updater, passed to both the summary and the
        // unsolved-close view models. It wraps reportRepositoryProvider, which must already be
        // assigned.
        Provider<ReportStatusUpdater> statusUpdaterProvider = ReportFeedbackAccessorFactory.create(reportRepositoryProvider);
        // Each HistoryViewModel gets a new ReportDraftCleaner over the shared report repository.
        viewModels.put(HistoryViewModel.class, (Provider) HistoryViewModel_Factory.create(reportRepositoryProvider,
                () -> new ReportDraftCleaner(reportRepositoryProvider.get()), userPreferencesProvider));
        viewModels.put(SummaryViewModel.class, (Provider) SummaryViewModelFactory.create(authorityRepositoryProvider,
                reportRepositoryProvider, statusUpdaterProvider, appConfigProvider, userPreferencesProvider));
        viewModels.put(CloseReportUnsolvedViewModel.class, (Provider) CloseReportUnsolvedViewModelFactory.create(
                statusUpdaterProvider, ReportCloseTagFactory.create(reportRepositoryProvider)));
        // Registered under ReportFeedbackPhotoHandler. The saver and writer are new on each
        // request but share the PhotoFileManager singleton.
        viewModels.put(ReportFeedbackPhotoHandler.class, (Provider) ReportCloseViewModelFactory.create(
                () -> new ScaledImageSaver(photoFileManagerProvider.get()), () -> new PhotoWriter(photoFileManagerProvider.get())));
    }

    private void putFollowInjectors(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map) {
        // A new CancelReportUseCase and view model factory are built on each injection, outside
        // the shared factory map.
        map.put(ReportCancelActivity.class, () -> (AndroidInjector.Factory<ReportCancelActivity>) instance -> activity ->
                ReportCancelActivityMembersInjector.injectReportCancelViewModel(activity, new ReportCancelViewModelFactory(
                        new com.bralevik.alrevio.reportsubmission.CancelReportUseCase(reportRepositoryProvider.get()))));
        map.put(UnsolvedReportCloseActivity.class, () -> (AndroidInjector.Factory<UnsolvedReportCloseActivity>) instance ->
                (UnsolvedReportCloseActivitySubcomponent) activity ->
                        UnsolvedReportCloseActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get()));
        // The summary screen gets a new ReadReportUseCase and a new RateAppUseCase on each
        // injection.
        map.put(ReportSummaryActivity.class, () -> (AndroidInjector.Factory<ReportSummaryActivity>) instance -> activity -> {
            ReportSummaryActivityInjector.injectSession(activity, userPreferencesProvider.get());
            ReportSummaryActivityInjector.injectRepository(activity, new com.bralevik.alrevio.report.ReadReportUseCase(reportRepositoryProvider.get()));
            ReportSummaryActivityInjector.injectRouter(activity, rateAppUseCase());
            ReportSummaryActivityInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        });
        map.put(ReportFeedbackActivity.class, () -> (AndroidInjector.Factory<ReportFeedbackActivity>) instance -> (ReportFeedbackActivitySubcomponent) activity -> {
            ReportFeedbackActivityMembersInjector.injectActionCallback(activity, appConfigProvider.get());
            ReportFeedbackActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
            // The feedback view model factory is assembled here. Submission uploads photos through
            // a new ReportPhotoUploader on the report service, and the award prompt scheduler
            // comes from the uncached provider.
            ReportFeedbackActivityMembersInjector.injectReportFeedbackViewModel(activity, new ReportFeedbackViewModelFactory(
                    new FeedbackSubmitUseCase(reportRepositoryProvider.get(), new PhotoUploadUseCase(new ReportPhotoUploader(reportServiceProvider.get()))),
                    photoFileManagerProvider.get(), awardPromptSchedulerProvider.get(), authorityRepositoryProvider.get()));
        });
    }

    /**
     * Builds a new RateAppUseCase on every call; the review manager comes from
     * ReviewManagerProvidesFactory for the current context.
     */
    private RateAppUseCase rateAppUseCase() {
        return new RateAppUseCase(ReviewManagerProvidesFactory.provideChecked(contextProvider.get()),
                ServiceModule.provideDomainServices(), userPreferencesProvider.get());
    }

    private void putFollowFragmentInjectors(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map) {
        // HistoryFragment gets the view model factory and the preferences.
        map.put(HistoryFragment.class, () -> (AndroidInjector.Factory<HistoryFragment>) instance -> fragment -> {
            HistoryPresenterMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
            HistoryPresenterMembersInjector.injectUserRepository(fragment, userPreferencesProvider.get());
        });
        // The lambda is cast to ReportCloseSheetSubcomponent; it sets the app config, a new
        // RateAppUseCase and a new ReferralShareHelper.
        map.put(com.bralevik.alrevio.feature.close.presentation.ReportFeedbackFragment.class, () -> (AndroidInjector.Factory<com.bralevik.alrevio.feature.close.presentation.ReportFeedbackFragment>) instance -> (ReportCloseSheetSubcomponent) fragment -> {
            ReportFeedbackFragmentMembersInjector.injectActionCallback(fragment, appConfigProvider.get());
            ReportFeedbackFragmentMembersInjector.injectReportFeedbackPresenter(fragment, rateAppUseCase());
            ReportFeedbackFragmentMembersInjector.injectPhotosStore(fragment, new ReferralShareHelper(messageRepositoryProvider.get(), appConfigProvider.get()));
        });
        map.put(ReportFeedbackPhotosCarouselFragment.class, () -> (AndroidInjector.Factory<ReportFeedbackPhotosCarouselFragment>) instance -> (ReportFeedbackPhotosCarouselFragmentSubcomponent) fragment ->
                ReportFeedbackPhotosCarouselFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get()));
        // These feedback fragments are registered with injectors that set nothing, each cast to
        // its own subcomponent type.
        map.put(ReportFeedbackMultiSelectFragment.class, () -> (AndroidInjector.Factory<ReportFeedbackMultiSelectFragment>) instance ->
                (ReportCloseCardSubcomponent) fragment -> { });
        map.put(ReportFeedbackRatingFragment.class, () -> (AndroidInjector.Factory<ReportFeedbackRatingFragment>) instance ->
                (ReportCloseScreenSubcomponent) fragment -> { });
        map.put(ReportFeedbackSingleSelectFragment.class, () -> (AndroidInjector.Factory<ReportFeedbackSingleSelectFragment>) instance ->
                (ReportCloseViewSubcomponent) fragment -> { });
        map.put(ReportCommentFragment.class, () -> (AndroidInjector.Factory<ReportCommentFragment>) instance ->
                (ReportCloseDialogSubcomponent) fragment -> { });
        map.put(ReportRatingFragment.class, () -> (AndroidInjector.Factory<ReportRatingFragment>) instance ->
                (ReportCloseFragmentSubcomponent) fragment -> { });
        // ReportMessagesFragment gets no view model factory, only a new ReadReportUseCase and the
        // preferences.
        map.put(ReportMessagesFragment.class, () -> (AndroidInjector.Factory<ReportMessagesFragment>) instance -> fragment -> {
            SummaryPresenterInjector.injectRepository(fragment, new com.bralevik.alrevio.report.ReadReportUseCase(reportRepositoryProvider.get()));
            SummaryPresenterInjector.injectSession(fragment, userPreferencesProvider.get());
        });
    }

    private void putStartupInjectors(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map) {
        // OnboardingActivity uses an explicit Builder. seedInstance keeps nothing, so the injector
        // returned by build() fills whichever activity is passed to inject.
        map.put(OnboardingActivity.class, () -> new OnboardingActivitySubcomponent.Builder() {
            @Override
            public void seedInstance(OnboardingActivity instance) {
            }

            @Override
            public OnboardingActivitySubcomponent build() {
                return activity -> {
                    OnboardingActivityFieldInjector.setDomainStore(activity, appConfigProvider.get());
                    OnboardingActivityFieldInjector.setUserRepository(activity, userPreferencesProvider.get());
                };
            }
        });
        // WhatsNewActivity gets the preferences and the app config.
        map.put(WhatsNewActivity.class, () -> (AndroidInjector.Factory<WhatsNewActivity>) instance -> activity -> {
            WhatsNewActivityInjector.injectSession(activity, userPreferencesProvider.get());
            WhatsNewActivityInjector.injectPresenter(activity, appConfigProvider.get());
        });
    }

    private void putProfileInjectors(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map) {
        map.put(NotificationPreferencesActivity.class, () -> (AndroidInjector.Factory<NotificationPreferencesActivity>) instance -> activity ->
                FrameworkMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get()));
        // AppPreferenceActivity's factory field is set directly instead of through an injector
        // helper.
        map.put(AppPreferenceActivity.class, () -> (AndroidInjector.Factory<AppPreferenceActivity>) instance -> activity ->
                activity.factory = viewModelFactoryProvider.get());
        map.put(ProfileActivity.class, () -> (AndroidInjector.Factory<ProfileActivity>) instance -> activity ->
                FrameworkMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get()));
        map.put(AwardsActivity.class, () -> (AndroidInjector.Factory<AwardsActivity>) instance -> activity ->
                AwardsMembersInjector.injectUserRepository(activity, userPreferencesProvider.get()));
        // AwardDetailsActivity takes only the account repository.
        map.put(AwardDetailsActivity.class, () -> (AndroidInjector.Factory<AwardDetailsActivity>) instance -> activity ->
                AwardDetailsMembersInjector.injectContentRepository(activity, userAccountRepositoryProvider.get()));
    }

    private void putProfileFragmentInjectors(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map) {
        // A new address repository is built for each dialog injection, because
        // addressRepositoryProvider is not cached.
        map.put(UpdateAddressDialog.class, () -> (AndroidInjector.Factory<UpdateAddressDialog>) instance -> dialog -> {
            ProfileActivityFieldInjector.setViewModelFactory(dialog, viewModelFactoryProvider.get());
            ProfileActivityFieldInjector.setRepository(dialog, userPreferencesProvider.get());
            ProfileEditFieldInjector.setAddressAutoCompleteRepository(dialog, addressRepositoryProvider.get());
        });
        map.put(PhoneVerificationDialog.class, () -> (AndroidInjector.Factory<PhoneVerificationDialog>) instance -> dialog -> {
            ProfileActivityFieldInjector.setViewModelFactory(dialog, viewModelFactoryProvider.get());
            ProfileActivityFieldInjector.setRepository(dialog, userPreferencesProvider.get());
        });
        // CountryPickerDialog needs only the location repository.
        map.put(CountryPickerDialog.class, () -> (AndroidInjector.Factory<CountryPickerDialog>) instance -> dialog ->
                CountrySelectionFieldInjector.setLocationRepository(dialog, locationManagerProvider.get()));
        map.put(AwardsSnapShotFragment.class, () -> (AndroidInjector.Factory<AwardsSnapShotFragment>) instance -> fragment ->
                AwardsSnapShotFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get()));
    }

    private void putProfileViewModels(Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels) {
        // Shared by the profile view model and by fetchUserAccountUseCaseProvider below.
        Provider<UpdateProfileUseCase> updateProfileUseCaseProvider =
                EditUseCaseFactory.create(userAccountRepositoryProvider, userPreferencesProvider);
        // Each get builds a new FetchUserAccountUseCase and asks updateProfileUseCaseProvider for
        // its third input.
        Provider<FetchUserAccountUseCase> fetchUserAccountUseCaseProvider = () -> new FetchUserAccountUseCase(
                userPreferencesProvider.get(), userAccountRepositoryProvider.get(), updateProfileUseCaseProvider.get());
        // ProfileViewModel takes six providers; none is resolved until the view model is created.
        viewModels.put(ProfileViewModel.class, (Provider) ProfileViewModelFactory.create(userPreferencesProvider,
                updateProfileUseCaseProvider,
                SecurityUseCaseFactory.create(userPreferencesProvider, fetchUserAccountUseCaseProvider),
                awardPromptSchedulerProvider,
                SettingsUseCaseFactory.create(userAccountRepositoryProvider, userPreferencesProvider),
                ProfileUseCaseFactory.create(userAccountRepositoryProvider, userPreferencesProvider)));
        viewModels.put(UpdatePhoneViewModel.class, (Provider) UpdatePhoneViewModelFactory.create(
                userAccountRepositoryProvider, awardPromptSchedulerProvider));
        viewModels.put(UpdateAddressViewModel.class, (Provider) UpdateAddressViewModelFactory.create(
                ProfileRepositoryUseCaseFactory.create(userAccountRepositoryProvider, userPreferencesProvider, addressRepositoryProvider),
                awardPromptSchedulerProvider));
        // this::locationRepository resolves the LocationManager singleton only when the factory
        // calls it.
        viewModels.put(CountryViewModel.class, (Provider) CountryViewModelFactory.create(this::locationRepository));
        // NotificationViewModel gets a new NotificationPreferencesUpdater on each request and the
        // same fetch-account provider as the profile screen.
        viewModels.put(NotificationViewModel.class, (Provider) NotificationViewModelFactory.create(
                () -> new NotificationPreferencesUpdater(userAccountRepositoryProvider.get()), fetchUserAccountUseCaseProvider));
        viewModels.put(AwardsViewModel.class, (Provider) AwardsViewModel_Factory.create(awardPromptSchedulerProvider,
                userPreferencesProvider, appConfigProvider));
    }

    /**
     * These three fields are assigned only in putReportViewModels. They are not final and stay
     * null until the constructor reaches that call.
     */
    private Provider<PhotoFileManager> photoFileManagerProvider;
    private Provider<ReportRepository> reportRepositoryProvider;
    private Provider<ReportSubmitUseCase> reportSubmitUseCaseProvider;

    @Override
    public void inject(SubmitReportJob job) {
        // Every SubmitReportJob gets the same ReportSubmitUseCase singleton that ReportViewModel
        // also receives.
        SubmitReportJobInjector.injectReport(job, reportSubmitUseCaseProvider.get());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void putReportViewModels(Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels) {
        // Assigned first, because the report repository, the submit use case and the photo savers
        // all take it.
        photoFileManagerProvider = DoubleCheck.provider(() -> new PhotoFileManager(contextProvider.get()));
        // The report repository singleton; its first get also brings up the report service and
        // with it the shared HTTP stack.
        reportRepositoryProvider = DoubleCheck.provider(() -> new ReportManager(reportServiceProvider.get(),
                photoFileManagerProvider.get(), storeHolderProvider.get(), databaseManagerProvider.get(),
                appConfigProvider.get(), userPreferencesProvider.get()));
        // One NetworkCountryProvider is shared by the submit use case and the email builder; the
        // send view model and the location fragment make their own.
        Provider<Identifiable> deviceInfoProvider = DoubleCheck.provider(() -> new NetworkCountryProvider(contextProvider.get()));
        // Built once. Its PhotoUploadUseCase, uploader and SubmitReportScheduler are created at
        // that moment and kept by the DoubleCheck.
        reportSubmitUseCaseProvider = DoubleCheck.provider(() -> new ReportSubmitUseCase(reportRepositoryProvider.get(),
                new PhotoUploadUseCase(new ReportPhotoUploader(reportServiceProvider.get())), userPreferencesProvider.get(),
                labeledProvider.get(), new SubmitReportScheduler(contextProvider.get()), deviceInfoProvider.get()));
        // A plain lambda, so each get builds a new UpdateProfileUseCase; this is separate from the
        // EditUseCaseFactory provider used by the profile view models.
        Provider<UpdateProfileUseCase> updateProfileUseCaseProvider =
                () -> new UpdateProfileUseCase(userAccountRepositoryProvider.get(), userPreferencesProvider.get());
        // Most inputs are lambdas that build a new helper for each view model. The submit use
        // case, the photo file manager and the preferences are the shared singletons.
        viewModels.put(ReportViewModel.class, (Provider) ReportViewModelFactory.create(
                () -> new ReportDraftProvider(reportRepositoryProvider.get(), userPreferencesProvider.get()),
                () -> new ReportDraftSaver(reportRepositoryProvider.get()),
                reportSubmitUseCaseProvider,
                () -> new ReportDraftCleaner(reportRepositoryProvider.get()),
                () -> new ReportEmailBuilder(contextProvider.get(), deviceInfoProvider.get()),
                () -> new FetchProfileUseCase(userPreferencesProvider.get(), new FetchUserAccountUseCase(
                        userPreferencesProvider.get(), userAccountRepositoryProvider.get(), updateProfileUseCaseProvider.get())),
                updateProfileUseCaseProvider,
                () -> new AwardPromptScheduler(userAccountRepositoryProvider.get(), contextProvider.get(), appConfigProvider.get()),
                photoFileManagerProvider, userPreferencesProvider));
        viewModels.put(IncidentTypesViewModel.class, (Provider) IncidentTypesPresenterFactory.create(authorityRepositoryProvider));
        // Each LocationViewModel gets a new AddressResolver over the LocationManager singleton.
        viewModels.put(LocationViewModel.class, (Provider) MapPresenterFactory.create(
                () -> new AddressResolver(locationManagerProvider.get())));
        viewModels.put(AddressSearchViewModel.class, (Provider) AddressSearchViewModelFactory.create(addressRepositoryProvider));
        // The send view model gets a new NetworkCountryProvider on each request rather than the
        // shared one.
        viewModels.put(ReportSendViewModel.class, (Provider) SendPresenterFactory.create(userPreferencesProvider,
                () -> new NetworkCountryProvider(contextProvider.get())));
        // Registered with a plain lambda and no factory class, so every request builds a presenter
        // with its own saver and writer.
        viewModels.put(ReportPhotoPresenter.class, () -> new ReportPhotoPresenter(
                new ScaledImageSaver(photoFileManagerProvider.get()), new PhotoWriter(photoFileManagerProvider.get())));
    }

    private void putReportInjectors(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map) {
        map.put(ReportActivity.class, () -> (AndroidInjector.Factory<ReportActivity>) instance -> activity -> {
            ReportActivityFieldInjector.setViewModelFactory(activity, viewModelFactoryProvider.get());
            ReportActivityFieldInjector.setRepository(activity, userPreferencesProvider.get());
            // A new IncidentTypeLoader and details factory are built for each ReportActivity
            // injection.
            ReportActivityFieldInjector.setIncidentTypes(activity, new IncidentDetailsViewModelFactory(new IncidentTypeLoader(
                    authorityRepositoryProvider.get(), incidentCacheProvider.get(), appConfigProvider.get(),
                    contextProvider.get(), DomainServiceProvidesFactory.provide())));
        });
        map.put(AddressSearchActivity.class, () -> (AndroidInjector.Factory<AddressSearchActivity>) instance -> activity -> {
            AddressSearchFieldInjector.setViewModelFactory(activity, viewModelFactoryProvider.get());
            AddressSearchFieldInjector.setCountryRepository(activity, locationManagerProvider.get());
        });
        map.put(PreciseLocationPromptActivity.class, () -> (AndroidInjector.Factory<PreciseLocationPromptActivity>) instance -> activity ->
                PreciseLocationPromptActivityFieldInjector.setUserRepository(activity, userPreferencesProvider.get()));
        // ReceiptActivity gets the preferences, a new ReferralShareHelper and the app config.
        map.put(ReceiptActivity.class, () -> (AndroidInjector.Factory<ReceiptActivity>) instance -> activity -> {
            ReceiptActivityInjector.injectSession(activity, userPreferencesProvider.get());
            ReceiptActivityInjector.injectReceiptRepository(activity,
                    new ReferralShareHelper(messageRepositoryProvider.get(), appConfigProvider.get()));
            ReceiptActivityInjector.injectReceiptPresenter(activity, appConfigProvider.get());
        });
    }

    private void putReportFragmentInjectors(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map) {
        map.put(IncidentsFragment.class, () -> (AndroidInjector.Factory<IncidentsFragment>) instance -> fragment ->
                ReportBaseFieldInjector.setViewModelFactory(fragment, viewModelFactoryProvider.get()));
        map.put(IncidentTypesFragment.class, () -> (AndroidInjector.Factory<IncidentTypesFragment>) instance -> fragment ->
                ReportBaseFieldInjector.setViewModelFactory(fragment, viewModelFactoryProvider.get()));
        // The shared photo-fragment fields are set first, then a new NetworkCountryProvider and
        // the location manager.
        map.put(ReportLocationFragment.class, () -> (AndroidInjector.Factory<ReportLocationFragment>) instance -> fragment -> {
            injectPhotoFragment(fragment);
            ReportLocationFragmentInjector.injectMapPresenter(fragment, new NetworkCountryProvider(contextProvider.get()));
            ReportLocationFragmentInjector.injectLocationTracker(fragment, locationManagerProvider.get());
        });
        map.put(ReportDetailsFragment.class, () -> (AndroidInjector.Factory<ReportDetailsFragment>) instance -> fragment -> {
            injectPhotoFragment(fragment);
            ReportDetailsFragmentInjector.injectDependency(fragment, appConfigProvider.get());
        });
        map.put(SendFragment.class, () -> (AndroidInjector.Factory<SendFragment>) instance -> fragment -> {
            ReportBaseFieldInjector.setViewModelFactory(fragment, viewModelFactoryProvider.get());
            SendFragmentInjector.injectSession(fragment, userPreferencesProvider.get());
        });
    }

    /**
     * Directly assigns the five fields that ReportLocationFragment and ReportDetailsFragment
     * share. The GpsExifWriter is new on each call; the other four values are singletons.
     */
    private void injectPhotoFragment(com.bralevik.alrevio.photo.capture.BaseReportFragment fragment) {
        fragment.factory = viewModelFactoryProvider.get();
        fragment.photoManager = photoFileManagerProvider.get();
        fragment.locationRepository = locationManagerProvider.get();
        fragment.userRepository = userPreferencesProvider.get();
        fragment.saveLocationExifUseCase = new GpsExifWriter(photoFileManagerProvider.get());
    }

    /**
     * Collects the two required inputs; build() stops if either is missing.
     */
    private static final class Builder implements AppComponent.Builder {
        private Context context;
        private NetworkModule.EndpointConfig endpointConfig;

        @Override
        public Builder application(Context context) {
            // A null context is rejected at once with a NullPointerException.
            this.context = Preconditions.checkNotNull(context);
            return this;
        }

        @Override
        public Builder endpointConfig(NetworkModule.EndpointConfig endpointConfig) {
            this.endpointConfig = Preconditions.checkNotNull(endpointConfig);
            return this;
        }

        @Override
        public AppComponent build() {
            // checkBuilderRequirement throws IllegalStateException when a setter was never called.
            Preconditions.checkBuilderRequirement(context, Context.class);
            Preconditions.checkBuilderRequirement(endpointConfig, NetworkModule.EndpointConfig.class);
            // The constructor only wires providers; the DoubleCheck ones build their objects on
            // first get.
            return new DaggerAppComponent(context, endpointConfig);
        }
    }

    private void putShareInjectors(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map) {
        // ShareActivity gets a new ReferralShareHelper over the message repository and the app
        // config, plus the app config itself.
        map.put(ShareActivity.class, () -> (AndroidInjector.Factory<ShareActivity>) instance -> activity -> {
            ShareActivityInjector.injectShareRepository(activity,
                    new ReferralShareHelper(messageRepositoryProvider.get(), appConfigProvider.get()));
            ShareActivityInjector.injectSharePresenter(activity, appConfigProvider.get());
        });
    }
}
