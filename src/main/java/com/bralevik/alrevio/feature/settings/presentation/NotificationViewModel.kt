/*
 * Loads and edits the user's notification preferences. init fetches the account, maps it to its
 * preferences and reports progress on updateState, offering a retry that reruns init on failure.
 * updatePreference sends a change for one notification type and posts Loading, Success or Error
 * paired with that type on notificationUpdates, so each toggle can track its own request. It then
 * replaces preferences with what the update returns. Both calls add their subscriptions to one
 * CompositeDisposable, which onCleared disposes.
 */
package com.bralevik.alrevio.feature.settings.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralevik.alrevio.di.draft.factories.FetchUserAccountUseCase
import com.bralevik.alrevio.account.notifications.NotificationPreferencesUpdater
import com.bralevik.alrevio.framework.BaseViewModel
import com.bralevik.alrevio.framework.SingleLiveEvent
import com.bralevik.alrevio.framework.addTo
import com.alrevio.lib.domain.model.NotificationPreferences
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class NotificationViewModel(
    private val updateNotificationPreferencesUseCase: NotificationPreferencesUpdater,
    private val fetchUserAccountUseCase: FetchUserAccountUseCase
) : BaseViewModel() {
    /**
     * States shared by the initial load and by the per-type updates.
     */
    sealed class UpdateState {
        object Loading : UpdateState()
        object Success : UpdateState()
        data class Error(val throwable: Throwable) : UpdateState()
    }

    /**
     * One value per toggle; preferencesFor maps each to a single NotificationPreferences flag.
     */
    sealed class NotificationType {
        object ReportUpdatesEmail : NotificationType()
        object ReportUpdatesAppNotification : NotificationType()
        object ResearchEmail : NotificationType()
        object ResearchAppNotification : NotificationType()
        object NewsEmail : NotificationType()
        object NewsAppNotification : NotificationType()
    }

    private val updateEvents = SingleLiveEvent<Pair<NotificationType, UpdateState>>()
    val notificationUpdates: LiveData<Pair<NotificationType, UpdateState>> = updateEvents

    private val preferencesData = MutableLiveData<NotificationPreferences>()
    val preferences: LiveData<NotificationPreferences> = preferencesData

    private val stateEvents = SingleLiveEvent<UpdateState>()
    val updateState: LiveData<UpdateState> = stateEvents

    private var disposables = CompositeDisposable()

    fun init() {
        fetchUserAccountUseCase.fetch()
            .toSingle()
            .map { request -> request.notificationPreferences }
            .doOnSubscribe {
                stateEvents.postValue(UpdateState.Loading)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ preferences ->
                preferencesData.postValue(preferences)
                stateEvents.postValue(UpdateState.Success)
            }, { t: Throwable ->
                retryAction.postValue {
                    init()
                }

                // Error carries the throwable to the UI, and the throwable is also logged.
                stateEvents.postValue(UpdateState.Error(t))
                Timber.e(t)
            })
            .addTo(disposables)
    }

    override fun onCleared() {
        // Disposing stops callbacks that would otherwise post to this ViewModel's LiveData after
        // it is cleared.
        disposables.dispose()
        super.onCleared()
    }

    fun updatePreference(notificationType: NotificationType, enabled: Boolean) {
        updateNotificationPreferencesUseCase.updatePreferences(
            preferencesFor(
                notificationType,
                enabled
            )
        )
            .doOnSubscribe {
                updateEvents.postValue(notificationType to UpdateState.Loading)
            }
            .subscribe({ user ->
                preferencesData.postValue(user.notificationPreferences)
                updateEvents.postValue(notificationType to UpdateState.Success)
            }, {
                // A failed update only produces that type's event; preferences keep their last
                // value.
                updateEvents.postValue(notificationType to UpdateState.Error(it))
            })
            .addTo(disposables)
    }

    private fun preferencesFor(
        notificationType: NotificationType,
        enabled: Boolean
    ): NotificationPreferences {
        // Each branch sets only one flag by name, leaving every other field of
        // NotificationPreferences at its constructor default; for example ResearchEmail with false
        // builds NotificationPreferences(isResearchEmailSubscribed = false).
        return when (notificationType) {
            NotificationType.ReportUpdatesEmail -> {
                NotificationPreferences(isReportUpdateEmailSubscribed = enabled)
            }

            NotificationType.ReportUpdatesAppNotification -> {
                NotificationPreferences(isReportUpdateNotificationSubscribed = enabled)
            }

            NotificationType.ResearchEmail -> {
                NotificationPreferences(isResearchEmailSubscribed = enabled)
            }

            NotificationType.ResearchAppNotification -> {
                NotificationPreferences(isResearchNotificationSubscribed = enabled)
            }

            NotificationType.NewsEmail -> {
                NotificationPreferences(isNewsEmailSubscribed = enabled)
            }

            NotificationType.NewsAppNotification -> {
                NotificationPreferences(isNewsNotificationSubscribed = enabled)
            }
        }
    }
}
