/*
 * Drives a report rating flow: it tracks which of the rating and feedback steps remain, submits
 * the rating through RateReportUseCase and publishes progress as RatingState. The screen calls
 * initBackStack first, then each goBack pops one step and emits that step with a flag saying
 * whether it was the last. submitRating posts Loading on subscribe, then Success or Failure, and
 * on failure also posts a retry action that repeats the same call. ReportItem carries a report
 * summary across a Parcel.
 */
package com.bralevik.alrevio.feature.rating.viewmodel

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralevik.alrevio.domain.rating.usecase.RateReportUseCase
import com.bralevik.alrevio.framework.BaseViewModel
import com.alrevio.lib.domain.model.ReportStatus
import io.reactivex.disposables.Disposable
import java.util.Stack

class ReportRatingViewModel(private val rateReportUseCase: RateReportUseCase) : BaseViewModel() {

    /**
     * Holds the current rating subscription so onCleared can dispose it when the ViewModel is
     * destroyed.
     */
    private var ratingDisposable : Disposable? = null
    val state: LiveData<RatingState>
    val navigation: LiveData<Pair<ReportStep,Boolean>>

    private val mutableState = MutableLiveData<RatingState>()
    private val mutableNavigation = MutableLiveData<Pair<ReportStep,Boolean>>()
    private val backStack = Stack<ReportStep>()

    init {
        state = mutableState
        navigation = mutableNavigation
    }

    sealed class RatingState {
        object Loading : RatingState()
        data class Success(val showAppRatingPrompt : Boolean) : RatingState()
        object Failure : RatingState()
    }

    sealed class ReportStep {
        object RatingStep : ReportStep()
        object FeedbackStep : ReportStep()
    }

    override fun onCleared() {
        ratingDisposable?.dispose()
        super.onCleared()
    }

    /**
     * Rating is pushed before feedback, so feedback sits on top and is popped first. With both
     * true, the first goBack emits (FeedbackStep, false) and the second emits (RatingStep, true).
     */
    fun initBackStack(hasFeedback: Boolean, hasRating: Boolean){
        backStack.clear()
        if(hasRating) backStack.push(ReportStep.RatingStep)
        if(hasFeedback) backStack.push(ReportStep.FeedbackStep)
    }

    /**
     * The stack must not be empty here, because java.util.Stack.pop throws EmptyStackException on
     * an empty stack. The Boolean in the pair tells the observer that no steps remain.
     */
    fun goBack(){
        val popped = backStack.pop()
        mutableNavigation.value = Pair(popped,backStack.isEmpty())
    }

    /**
     * The use case result is turned into a Single that yields Success, where showAppRatingPrompt
     * is true only for 4 or more stars. For example, 5 gives true, while 3 or null gives false.
     * Any error becomes Failure. postValue is used because these callbacks may run off the main
     * thread.
     */
    fun submitRating(reportId : Long, isHelpful: Boolean?, stars: Int?, allowContact: Boolean?, feedbackOptions: Array<Int>, explanation: String?){
        ratingDisposable = rateReportUseCase.rate(reportId, isHelpful, stars, allowContact, feedbackOptions, explanation)
                .toSingleDefault<RatingState>(RatingState.Success(stars != null && stars >= 4))
                .onErrorReturn {
                    // Offer the same submission again as a retry
                    retryAction().postValue {
                        submitRating(reportId, isHelpful, stars, allowContact, feedbackOptions, explanation)
                    }
                    RatingState.Failure
                }
                .doOnSubscribe { mutableState.postValue(RatingState.Loading) }
                .subscribe(mutableState::postValue)
    }

    /**
     * writeToParcel and createFromParcel must handle the fields in the same order, because a
     * Parcel is read back sequentially.
     */
    data class ReportItem(
            val thumbnailUrl: String?,
            val categoryIconUrl: String?,
            val incidentType: String,
            val authorityName: String,
            val authorityIsSubscribed: Boolean,
            val status: ReportStatus,
            val date: String,
            val id: Long) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(thumbnailUrl)
            parcel.writeString(categoryIconUrl)
            parcel.writeString(incidentType)
            parcel.writeString(authorityName)
            // The Boolean is stored as 1 or 0 and read back as true for any nonzero int.
            parcel.writeInt(if (authorityIsSubscribed) 1 else 0)
            // The status is stored by enum name, and ReportStatus.valueOf throws if the stored
            // name matches no constant.
            parcel.writeString(status.name)
            parcel.writeString(date)
            parcel.writeLong(id)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ReportItem> {
            override fun createFromParcel(parcel: Parcel): ReportItem {
                // The reads follow the write order exactly. The non-null fields use !!, so a
                // missing string throws instead of building an item.
                return ReportItem(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0,
                        ReportStatus.valueOf(parcel.readString()!!),
                        parcel.readString()!!,
                        parcel.readLong())
            }

            override fun newArray(size: Int): Array<ReportItem?> {
                return arrayOfNulls(size)
            }
        }
    }

}
