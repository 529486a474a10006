/*
 * Collects and sends feedback on an unsolved report: comments and an overall rating, on top of the
 * base class's question answers. Each submit replaces any earlier send with a new execute call for
 * authorityId and feedback. The chain's lambdas post Submitted, turn a failure into Error with a
 * retry, fetch awards when the resulting state is Idle, and publish every state to mutableUiState.
 */
package com.bralevik.alrevio.feature.close.viewmodel

import androidx.lifecycle.SavedStateHandle
import com.bralevik.alrevio.domain.award.usecase.fetch.FetchAwardUseCase
import com.bralevik.alrevio.domain.feedback.usecase.SendUnsolvedReportFeedbackUseCase
import com.alrevio.lib.domain.model.UnsolvedReportFeedback
import com.alrevio.lib.domain.repository.AuthorityRepository

class UnsolvedReportFeedbackViewModel(
    private val sendUnsolvedReportFeedbackUseCase: SendUnsolvedReportFeedbackUseCase,
    private val state: SavedStateHandle,
    private val fetchAwardUseCase: FetchAwardUseCase,
    private val authorityRepository: AuthorityRepository) : BaseReportFeedbackViewModel(authorityRepository, state) {

    /**
     * The feedback is restored from saveState's key, or starts empty.
     */
    override val feedback: UnsolvedReportFeedback = state.get(KEY_FEEDBACK) ?: UnsolvedReportFeedback()

    override fun submit() {
        // Disposing the earlier send first means a retried or repeated submit leaves only the
        // newest send posting states.
        submitDisposable?.dispose()
        submitDisposable = sendUnsolvedReportFeedbackUseCase.execute(authorityId, feedback)
            .n { mutableUiState.value = BaseReportFeedbackViewModel.UiState.Submitted }
            .A(BaseReportFeedbackViewModel.UiState.Idle)
            .z {
                // The retry lambda calls submit again, which disposes this chain and starts a
                // fresh one.
                retryAction.value = { submit() }
                BaseReportFeedbackViewModel.UiState.Error(it)
            }
            .j { if(it is BaseReportFeedbackViewModel.UiState.Idle) onSent() }
            .B { mutableUiState.value = it }
    }

    private fun onSent() {
        // This uses the same award fetch as the solved flow, with arguments true and 2L, and its
        // errors go to logError.
        fetchAwardUseCase.execute(true, 2L).C(::onAwardFetched, ::logError)
    }

    private fun onAwardFetched(list: List<*>) {}

    fun setComments(comments: String?) {
        feedback.comments = comments
    }

    fun setOverallRating(overall: Int?) {
        feedback.overallRating = overall
    }

    fun getComments(): String? {
        return feedback.comments
    }

    fun getOverallRating(): Int? {
        return feedback.overallRating
    }

    private fun logError(e: Throwable) {
        k.a.a.a_4.c(e)
    }
}
