/*
 * Shows a horizontal strip of awards driven by an activity-scoped AwardsViewModel. onAttach
 * injects the factory, onCreateView inflates the layout and fills a placeholder row, and
 * onActivityCreated obtains the view model and renders each state it emits. render chooses which
 * of the loading, content, error and title views are visible. On success it hands the list to the
 * adapter, then scrolls so the last completed award sits mid-strip.
 */
package com.bralevik.alrevio.feature.home.awards.prensentation

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.bralevik.alrevio.R
import com.bralevik.alrevio.binding.ImageOnlyBinding
import com.bralevik.alrevio.binding.ListScreenBinding
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.show
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/**
 * Half a badge width, added to a badge index to reach that badge's centre.
 */
private const val indicatorOffset = 0.5

class AwardsSnapShotFragment : androidx.fragment.app.Fragment() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    private lateinit var viewModel: AwardsViewModel
    private lateinit var binding: ListScreenBinding
    private val adapter =
        AwardAdapter()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity, so other fragments in the same activity share this view model
        // and its state.
        requireActivity()
            .let { ViewModelProviders.of(it as AppCompatActivity, factory) }
            .let { it[AwardsViewModel::class.java] }
            .also { viewModel = it }
            .also { it.state.observe(viewLifecycleOwner, LiveDataObserver(::render)) }
    }

    private fun render(viewState: AwardsViewModel.ViewState) {

        when (viewState) {
            is AwardsViewModel.ViewState.Success -> {
                setVisibleViews(binding.contentGroup, binding.titleText)
                adapter.updateData(viewState.awards) { scrollToLastCompleted(viewState) }
                binding.actionButton.setOnClickListener {openAwards(viewState, it)}
            }
            is AwardsViewModel.ViewState.EmptyState -> {
                binding.root.hide()
            }
            is AwardsViewModel.ViewState.ErrorState -> {
                setVisibleViews(binding.errorView, binding.titleText)
            }
            is AwardsViewModel.ViewState.LoadingState -> {
                setVisibleViews(binding.loadingView)
            }
        }
    }

    private fun openAwards(viewState: AwardsViewModel.ViewState.Success, view: View) {
        context?.let {
            startActivity(
                AwardsActivity.createIntent(it, viewState.awards)
            )
        }
    }

    private fun scrollToLastCompleted(viewState: AwardsViewModel.ViewState.Success) {
        // Posted so it runs on a later turn of the main thread, after updateData's callback;
        // isAdded skips the work if the fragment was detached by then.
        binding.recyclerView.post {
            if (isAdded) {
                val completedAwards =
                    viewState.awards.indexOfLast { award -> award.completedDate != null }
                val badgeSize = requireContext().resources.getDimensionPixelSize(R.dimen.badge_size)
                // Centre of the last completed badge in strip coordinates: index 3 with a 100 px
                // badge gives (3 + 0.5) * 100 = 350; with none completed the index is -1, giving
                // -50.
                val completedPosition: Double =
                    completedAwards.plus(indicatorOffset).times(badgeSize)
                val recycler = binding.recyclerView.parent as View
                val offset = recycler.width / 2
                // Scroll needed to put that centre mid-parent: a 400 px parent already scrolled 50
                // px gives 350 - 200 - 50 = 100 px right; a negative result scrolls left.
                val childTransformationX =
                    completedPosition - offset - binding.recyclerView.computeHorizontalScrollOffset()
                binding.recyclerView.scrollBy(childTransformationX.toInt(), 0)
            }
        }
    }

    private fun setVisibleViews(vararg views: View) {
        val layout = binding.root
        layout.show()
        // Only these four views are toggled; a passed view outside this set is ignored.
        arrayOf(binding.loadingView, binding.contentGroup, binding.errorView, binding.titleText)
            .forEach {
                if (views.contains(it)) it.show() else it.hide()
            }
    }

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ListScreenBinding.inflate(inflater, container, false)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = adapter
        binding.errorView.bindRetryAction { viewModel.refresh() }
        val badgeSize = requireContext().resources.getDimensionPixelSize(R.dimen.badge_size)
        // Enough placeholders to span the screen plus one partial badge: a 1080 px screen with 200
        // px badges gives 1080 / 200 + 1 = 6.
        val contentFillPlaceholders = Resources.getSystem().displayMetrics.widthPixels / badgeSize + 1
        binding.contentLayout.removeAllViews()
        (1..contentFillPlaceholders).forEach {
            ImageOnlyBinding.inflate(
                inflater,
                binding.contentLayout,
                true
            )
        }
        return binding.root
    }
}
