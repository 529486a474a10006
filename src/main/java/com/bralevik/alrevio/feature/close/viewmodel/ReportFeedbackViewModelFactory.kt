/*
 * Builds a ReportFeedbackViewModel for a given SavedStateHandle and passes along the dependencies
 * the factory was built with.
 */
package com.bralevik.alrevio.feature.close.viewmodel

import androidx.lifecycle.SavedStateHandle
import app.data.db.PhotoFileManager
import com.bralevik.alrevio.awards.AwardPromptScheduler
import com.bralevik.alrevio.framework.di.ViewModelCreator
import com.alrevio.lib.domain.repository.AuthorityRepository
import com.alrevio.lib.domain.submission.FeedbackSubmitUseCase

class ReportFeedbackViewModelFactory(
    private val sendReportFeedbackUseCase: FeedbackSubmitUseCase,
    private val photoManager: PhotoFileManager,
    private val fetchAwardUseCase: AwardPromptScheduler,
    private val authorityRepository: AuthorityRepository
) : ViewModelCreator<ReportFeedbackViewModel> {

    /**
     * Only the handle differs per call; the other four dependencies are the same instances for
     * every view model this factory creates.
     */
    override fun create(handle: SavedStateHandle): ReportFeedbackViewModel =
        ReportFeedbackViewModel(sendReportFeedbackUseCase, photoManager, handle, fetchAwardUseCase, authorityRepository)
}
