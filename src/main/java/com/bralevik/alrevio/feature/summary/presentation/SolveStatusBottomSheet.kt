/*
 * Bottom sheet with three buttons that report a solve status through single-shot RxJava subjects
 * and then close. It reads the activity-scoped SummaryViewModel. The logo URL fills the first
 * image, and a Report2 state fills the second image with its first photo. Callers subscribe to the
 * four subjects to learn which outcome the user chose.
 */
package com.bralevik.alrevio.feature.summary.presentation

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bralevik.alrevio.binding.ButtonBarBinding
import com.bralevik.alrevio.ui.widget.ShimmerDrawableFactory
import com.bralevik.alrevio.util.ViewVisibility
import io.reactivex.subjects.SingleSubject

class SolveStatusBottomSheet : BottomSheetDialogFragment() {

    private val viewModel: SummaryViewModel by activityViewModels()

    val solvedSubject: SingleSubject<Unit> =  SingleSubject.create()

    val unsolvedSubject: SingleSubject<Unit> =  SingleSubject.create()

    val notSureSubject: SingleSubject<Unit> =  SingleSubject.create()

    val dismissSubject: SingleSubject<Unit> = SingleSubject.create()

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Back press, an outside tap or the first button all end here. The second and third
        // buttons use dismiss(), which skips onCancel, so dismissSubject stays silent for them.
        dismissSubject.onSuccess(Unit)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = ButtonBarBinding.inflate(inflater)

        binding.secondButton.setOnClickListener {
            solvedSubject.onSuccess(Unit)
            dismiss()
        }

        binding.thirdButton.setOnClickListener {
            unsolvedSubject.onSuccess(Unit)
            dismiss()
        }

        binding.firstButton.setOnClickListener {
            notSureSubject.onSuccess(Unit)
            // cancel() rather than dismiss() makes onCancel run, so this choice emits on both
            // notSureSubject and dismissSubject.
            dialog?.cancel()
        }

        // Bound to the view lifecycle, so updates stop once the view is destroyed.
        viewModel.viewState.observe(viewLifecycleOwner) { bindReportState(binding, it) }
        viewModel.logoUrl.observe(viewLifecycleOwner) { bindPhoto(binding, it) }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindReportState(binding: ButtonBarBinding, state: SummaryViewModel.ViewState) {
        when (state) {
            is SummaryViewModel.ViewState.Report2 -> {
                val imgReportPhoto = binding.secondImageView
                // With no first photo, the second image is hidden and the first image's horizontal
                // shift is reset.
                if (state.photoUrls.firstOrNull() == null) {
                    ViewVisibility.hide(imgReportPhoto)
                    binding.firstImageView.translationX = 0f
                } else {
                    ViewVisibility.show(imgReportPhoto)
                    // Offsets the two images in opposite horizontal directions.
                    binding.firstImageView.translationX = - binding.secondImageView.translationX
                    Glide
                        .with(binding.root)
                        .load(state.photoUrls.firstOrNull())
                        .apply(RequestOptions.placeholderOf(ShimmerDrawableFactory.createBackgroundDrawable()))
                        .into(binding.secondImageView)
                }
            }
            else -> Unit
        }
    }

    private fun bindPhoto(binding: ButtonBarBinding, url: String) {
        // The logo loads into the first image with a shimmer placeholder, whatever the report
        // state is.
        Glide.with(binding.root)
            .load(url)
            .apply(RequestOptions.placeholderOf(ShimmerDrawableFactory.createBackgroundDrawable()))
            .into(binding.firstImageView)
    }
    
}
