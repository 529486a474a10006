/*
 * Shows a bottom sheet where the user rates a report, using the activity's SummaryViewModel. The
 * sheet shows the report's first photo and authority name, and loads the logo into the avatar. It
 * reports the outcome through two subjects. Picking a rating dismisses the sheet and then emits
 * the rating on ratingSubject. Cancelling the dialog emits on dismissSubject instead.
 */
package com.bralevik.alrevio.feature.summary.presentation

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.p.g_2
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bralevik.alrevio.R
import com.bralevik.alrevio.binding.ProfileCardBinding
import com.bralevik.alrevio.framework.ui.setupRatingBar
import com.bralevik.alrevio.ui.widget.ShimmerDrawableFactory
import com.bralevik.alrevio.util.ViewVisibility
import f.a.d0.e_2

class RatingDialogFragment: BottomSheetDialogFragment() {
    /**
     * activityViewModels scopes the view model to the hosting activity, so this sheet reads the
     * same state the activity holds.
     */
    private val viewModel by activityViewModels<SummaryViewModel>()
    val ratingSubject: e_2<Int> = e_2.L()
    var dismissSubject: e_2<Unit> = e_2.L()
        private set

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismissSubject.onSuccess(Unit)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = ProfileCardBinding.inflate(inflater)

        // Only the Report2 state changes the views; any other state leaves them as they were.
        viewModel.viewState.h(viewLifecycleOwner, { viewState ->
            when (viewState) {
                is SummaryViewModel.ViewState.Report2 -> {
                    val profileUrl = viewState.photoUrls.firstOrNull()

                    if (profileUrl == null) {
                        ViewVisibility.hide(binding.imgReportPhoto)
                        // With no photo, the avatar goes back to its own position.
                        binding.avatarView.translationX = 0f
                    } else {
                        ViewVisibility.makeVisible(binding.imgReportPhoto)
                        // With a photo, the avatar shifts by the negative of the photo's offset: a
                        // photo at 24f moves the avatar to -24f.
                        binding.avatarView.translationX = -binding.imgReportPhoto.translationX

                        Glide.with(binding.root)
                            .load(profileUrl)
                            .apply(g_2.W(ShimmerDrawableFactory.createBackgroundDrawable()))
                            .into(binding.imgReportPhoto)
                    }

                    binding.subtitleView.text = getString(R.string.feedback_profile_title, viewState.authorityName)
                }
            }
        })

        viewModel.logoUrl.h(viewLifecycleOwner, { url ->
            Glide.with(binding.root)
                .load(url)
                .apply(g_2.W(ShimmerDrawableFactory.createBackgroundDrawable()))
                .into(binding.avatarView)
        })

        setupRatingBar(binding.viewRatingStars) {
            // dismiss() does not go through onCancel, so choosing a rating emits only on
            // ratingSubject, never on dismissSubject.
            dismiss()
            ratingSubject.onSuccess(it)
        }

        // cancel() goes through onCancel, which emits on dismissSubject.
        binding.btnCancel.setOnClickListener(FunctionClickListener { dialog?.cancel() })

        return binding.root
    }
}
