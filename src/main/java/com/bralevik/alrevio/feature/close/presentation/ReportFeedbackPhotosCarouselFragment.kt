/*
 * Shows the report's photos in a horizontal snapping carousel backed by the activity-scoped
 * ReportFeedbackPhotoHandler. onCreateView wires the adapter's add, delete and preview clicks.
 * onActivityCreated publishes the handler's state and then measures the list after layout. Only
 * after that measurement does the fragment observe photosState, so every update is applied with a
 * known item spacing. Picking from the gallery or the camera logs an analytics event first.
 */
package com.bralevik.alrevio.feature.close.presentation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Px
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.binding.RecyclerListBinding2
import com.bralevik.alrevio.photo.capture.BasePhotoFragment
import com.bralevik.alrevio.photo.capture.PhotoCaptureViewModel
import com.bralevik.alrevio.photo.capture.PhotoGridAdapter
import com.bralevik.alrevio.photo.capture.PhotoSnapHelper
import com.bralevik.alrevio.feature.close.viewmodel.ReportFeedbackPhotoHandler
import com.bralevik.alrevio.util.gone
import com.bralevik.alrevio.util.visible
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.jetbrains.anko.dimen

class ReportFeedbackPhotosCarouselFragment : BasePhotoFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel by activityViewModels<ReportFeedbackPhotoHandler>()

    override val photoViewModel: ReportFeedbackPhotoHandler
        get() = viewModel

    private val adapter by lazy { PhotoGridAdapter(requireContext()) }

    private lateinit var binding: RecyclerListBinding2

    /**
     * Nothing in this class sets it to true, so shouldSaveLocation reports false.
     */
    private var saveLocationEnabled = false

    override val shouldSaveLocation: Boolean
        get() = saveLocationEnabled

    /**
     * The adapter's add item and the empty-state layout both open the photo options through here.
     */
    private fun launchAddPhoto() {
        showPhotoOptions()
    }

    private fun measureViews() {
        viewLifecycleOwner.lifecycleScope.launch {
            val carouselBinding = binding
            // post runs after layout, when the container has a real width. The isAdded check skips
            // the work if the fragment was detached before the runnable ran.
            carouselBinding.listContainer.post {
                if (!isAdded)
                    return@post

                // Computed once from the layout width and shared by all instances
                if (itemSpacing == 0) {
                    // Integer maths: width 1080, screenMarginWide 64 and cardMargin 16 give (1080
                    // - 64 - 32) / 2 = 492.
                    itemSpacing = (carouselBinding.listContainer.width - carouselBinding.listContainer.context.dimen(R.dimen.screenMarginWide) -
                            (carouselBinding.listContainer.context.dimen(R.dimen.cardMargin) * 2)) / 2
                }

                adapter.setHeaderPadding(itemSpacing)

                PhotoSnapHelper(itemSpacing).attachToRecyclerView(carouselBinding.recyclerView)

                viewModel.photosState.observe(viewLifecycleOwner) { applyPhotosUpdate(it) }
            }
        }
    }

    private fun applyPhotosUpdate(state: PhotoCaptureViewModel.ViewState) {
            val maxNumberOfImages = state.maxNumberOfImages

            val photos = state.photos

            // With room for more than two images, going from one photo to two or from two to one
            // animates the change. For example, adding a second photo when max is 5 triggers the
            // transition.
            if (maxNumberOfImages > 2 && ((adapter.data.size == 1 && photos.size == 2) || (adapter.data.size == 2 && photos.size == 1))) {
                TransitionManager.beginDelayedTransition(binding.recyclerView)
            }

            // Compared before adapter.data is replaced, so it sees the old count and is true only
            // when photos were added.
            val shouldScroll = photos.size > adapter.data.size

            adapter.setHeaderPadding(itemSpacing)
            adapter.data = photos
            adapter.setPreviousSize(maxNumberOfImages)

            // An empty list shows the tap-to-add placeholder instead of the carousel.
            if (photos.isEmpty()) {
                binding.includedLayout.root.visible()
                binding.recyclerView.gone()
            } else {
                binding.includedLayout.root.gone()
                binding.recyclerView.visible()
            }

            if (shouldScroll) {
                // Brings the last adapter position into view after an addition.
                binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
            }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.publishState()
        measureViews()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so injected fields are set before the base attach
        // logic runs.
        AndroidSupportInjection.inject(this)

        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecyclerListBinding2.inflate(inflater)

        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        adapter.setOnAddClick { launchAddPhoto() }
        adapter.setOnDeleteClick { viewModel.removePhoto(it) }
        adapter.setOnPreviewClick { cropPhoto(it) }

        binding.recyclerView.adapter = adapter

        binding.includedLayout.root.setOnClickListener { launchAddPhoto() }

        return binding.root
    }

    override fun onBeforeGallery() {
        // The event carries the activity's feedbackArgs, or no extra arguments when the host is
        // not a ReportFeedbackActivity or has none.
        CompositeAnalyticsTracker.instance.trackEventById(R.string.analytics_event_report_flow_add_photo_from_gallery, *(activity as? ReportFeedbackActivity)?.feedbackArgs ?: emptyArray())
        super.onBeforeGallery()
    }

    override fun onBeforeCamera() {
        CompositeAnalyticsTracker.instance.trackEventById(R.string.analytics_event_report_flow_add_photo_from_camera, *(activity as? ReportFeedbackActivity)?.feedbackArgs ?: emptyArray())
        super.onBeforeCamera()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Held in the companion, so the first computed value is reused by later fragment instances
         * for as long as the process lives.
         */
        @Px
        private var itemSpacing = 0
    }
}
