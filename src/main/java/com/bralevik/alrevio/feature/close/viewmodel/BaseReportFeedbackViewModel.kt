/*
 * The base view model for a report feedback form. It keeps the authority id, name and reference
 * passed to init, and a logo that is either given directly or looked up by authority. It also
 * keeps per-question answers, stored in maps keyed by question index on the feedback object that
 * the subclass supplies. Subclasses provide feedback and submit, and push results into
 * mutableUiState. saveState writes feedback to the SavedStateHandle under KEY_FEEDBACK, and
 * subclasses read that key back when they are built. init must run before authorityName is read.
 */
package com.bralevik.alrevio.feature.close.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.bralevik.alrevio.feature.report.base.presentation.BaseReportViewModel
import com.alrevio.lib.domain.model.ReportFeedback
import com.alrevio.lib.domain.model.ReportFeedbackSelection
import com.alrevio.lib.domain.repository.AuthorityRepository
import io.reactivex.disposables.Disposable

abstract class BaseReportFeedbackViewModel(
    private val authorityRepository: AuthorityRepository,
    private val savedState: SavedStateHandle
) : BaseReportViewModel() {

    /**
     * Subclasses set Submitted while sending, Idle after a successful send, and Error with the
     * failure's throwable.
     */
    sealed class UiState {
        object Idle : UiState()
        object Submitted : UiState()
        data class Error(val throwable: Throwable): UiState()
    }

    protected abstract val feedback: ReportFeedback
    /**
     * This is lateinit, so reading it before init throws UninitializedPropertyAccessException.
     */
    lateinit var authorityName: String

    /**
     * This stays 0 until init sets it.
     */
    private var _authorityId: Long = 0L
    val authorityId: Long get() = _authorityId

    private var _reference: String? = null
    val reference: String? get() = _reference

    private var authorityDisposable: Disposable? = null
    protected var submitDisposable: Disposable? = null

    protected val mutableUiState = MutableLiveData<UiState>()
    val uiState: LiveData<UiState> = mutableUiState
    private val logoSource = MutableLiveData<String>()
    val logo: LiveData<String> = logoSource


    /**
     * A non-null logo wins and logoId is then ignored. When both are null, logo never receives a
     * value.
     */
    open fun init(authorityId: Long, authorityName: String, logo: String?, logoId: Int?, reference: String?) {
        this._authorityId = authorityId
        this.authorityName = authorityName
        this._reference = reference
        if (logo != null)
            logoSource.value = logo
        else if (logoId != null)
            loadAuthority(logoId)
    }

    private fun loadAuthority(authorityId: Int) {
        // The previous lookup is disposed first so that an older request cannot later overwrite
        // the logo of a newer one. The callback only sets the logo when the loaded authority has a
        // non-null one, so a null logo keeps the current value.
        authorityDisposable?.dispose()
        authorityDisposable = authorityRepository.getAuthority(authorityId)
            .B { it.logo?.let { logoSource.value = it } }
    }

    abstract fun submit()

    fun saveState() {
        savedState.set(KEY_FEEDBACK, feedback)
    }

    /**
     * getOrPut stores a new empty selection on first access, so even reading an index adds it to
     * the map, and saveState will then persist it.
     */
    fun getSingleSelection(questionIndex: Int): ReportFeedbackSelection = feedback.singleSelections.getOrPut(questionIndex) { ReportFeedbackSelection() }

    fun getMultipleSelection(questionIndex: Int): ReportFeedbackSelection = feedback.multipleSelections.getOrPut(questionIndex) { ReportFeedbackSelection() }

    fun getAdditionalInput(questionIndex: Int): String {
        // A multiple-selection entry takes precedence over a single one at the same index. If
        // neither map has the index, the result is "".
        return (feedback.multipleSelections[questionIndex] ?: feedback.singleSelections[questionIndex])?.additionalInput ?: ""
    }

    fun setSingleSelection(questionIndex: Int, selection: Int) {
        // This replaces any earlier choice with a one-element set.
        getSingleSelection(questionIndex).selections = setOf(selection)
    }

    fun setMultipleSelection(questionIndex: Int, selection: Set<Int>) {
        getMultipleSelection(questionIndex).selections = selection
    }

    /**
     * No entry is created here. If neither map holds questionIndex, the text is dropped, so a
     * get/set selection call must come first.
     */
    fun setAdditionalInput(questionIndex: Int, additionalInput: String?) {
        (feedback.multipleSelections[questionIndex] ?: feedback.singleSelections[questionIndex])?.additionalInput = additionalInput
    }

    /**
     * Both pending subscriptions are released before the parent class cleans up.
     */
    override fun onCleared() {
        submitDisposable?.dispose()
        authorityDisposable?.dispose()
        super.onCleared()
    }

    companion object {
        const val KEY_FEEDBACK = "KEY_FEEDBACK"
    }
}
