/*
 * Shows the replies to a report in a full-height bottom sheet, with the report and its messages
 * passed in as arguments. When first built, the list holds only messages up to the stored most
 * recent message date. If some are left out, the adapter selects the first shown message's date.
 * Once the sheet is fully expanded, the full list replaces the partial one and the first message
 * is saved for the report. The report is also marked read as soon as the dialog is created. A
 * clipboard listener is active only between onResume and onPause, and logs at most one copy event
 * per 500 ms.
 */
package com.bralevik.alrevio.feature.summary.presentation

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.binding.RecyclerListBinding
import com.bralevik.alrevio.report.ReadReportUseCase
import com.alrevio.lib.domain.model.ReportMessage
import com.alrevio.lib.domain.repository.UserPreferences
import dagger.android.support.AndroidSupportInjection
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.SingleSubject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.clipboardManager
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ReportMessagesFragment : BottomSheetDialogFragment() {
    @Inject
    lateinit var userRepository: UserPreferences
    @Inject
    lateinit var readReportUseCase: ReadReportUseCase

    private lateinit var binding: RecyclerListBinding

    companion object {
        /**
         * The argument keys must match the ones the lazy properties read back. The messages are
         * copied into an ArrayList because putParcelableArrayList takes only that type.
         */
        fun newInstance(reportId: Long, reportStatus: String?, incidentType: String, messages: List<ReportMessage>) =
            ReportMessagesFragment().apply {
                arguments = Bundle().apply {
                    putLong("reportId", reportId)
                    putString("reportStatus", reportStatus)
                    putString("incidentType", incidentType)
                    putParcelableArrayList("messages", ArrayList(messages))
                }
            }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the injected fields are set before
        // onCreateDialog and onCreateView use them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A SingleSubject emits at most once, so repeated slide callbacks at full expansion run
        // the reveal only once.
        val expanded: SingleSubject<Unit> = SingleSubject.create()
        // Once the sheet is fully expanded, show every message and mark the report as read
        expanded.subscribe { _ ->
            lifecycleScope.launch {
                // The coroutine belongs to lifecycleScope, so it is cancelled if the fragment is
                // destroyed during the 400 ms wait.
                delay(400)
                adapter.submitMessages(messageList)
                binding.recyclerView.scrollToPosition(0)
                markReportRead()
            }
        }
        (dialog as BottomSheetDialog).behavior.apply {
            // skipCollapsed makes the sheet go straight from expanded to hidden when dragged down.
            skipCollapsed = true

            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) { /* do nothing */ }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    if (slideOffset == 1f) expanded.onSuccess(Unit)
                }
            })
        }

        // This runs when the dialog is created, whether or not the sheet ever expands; the result
        // is ignored.
        reportId?.let { readReportUseCase.markReportRead(it, "timeline").subscribe() }
        return dialog
    }

    private fun markReportRead() {
        reportId?.let {
            // first() throws on an empty list, so messageList must be non-empty by the time
            // expansion triggers this.
            userRepository.saveReportMessage(it, messageList.first())
        }
    }

    private val adapter = ReportMessageAdapter()
    /**
     * Bundle.getLong returns 0 for a missing key, so this is null only when there are no
     * arguments.
     */
    private val reportId: Long? by lazy { arguments?.getLong("reportId") }
    private val reportStatus: String? by lazy { arguments?.getString("reportStatus") }
    private val messageList: List<ReportMessage> by lazy {
        arguments?.getParcelableArrayList<ReportMessage>("messages") ?: listOf()
    }

    private val subject: PublishSubject<Unit> = PublishSubject.create()

    private val clipboardListener: ClipboardManager.OnPrimaryClipChangedListener by lazy {
        // throttleFirst keeps the first change in each 500 ms window. Changes at 0, 200 and 600 ms
        // log two events, at 0 and 600. The subscription is made once, on first access in
        // onResume. A null reportId or reportStatus is logged as the text "null".
        subject.throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { CompositeAnalyticsTracker.trackEventById(R.string.events_feature_user_copy,
                getString(R.string.events_key_report_id) to reportId.toString(),
                getString(R.string.events_key_report_status) to reportStatus.toString()
            )}

        ClipboardManager.OnPrimaryClipChangedListener({
            subject.onNext(Unit)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = RecyclerListBinding.inflate(LayoutInflater.from(context))
        // With no messages there is nothing to show, so the sheet closes and the rest of the setup
        // is skipped.
        if (messageList.isEmpty()) {
            dismiss()
            return binding.root
        }
        // Posting waits until the root is attached and has layoutParams. The height is the screen
        // height minus snackbar_minimum_height: 2400 px minus 56 px gives 2344 px. Forcing
        // STATE_EXPANDED then drives onSlide to 1f, which starts the reveal.
        binding.root.post{
            binding.root.apply {
                layoutParams.let {
                    it.height = Resources.getSystem().displayMetrics.heightPixels - this@ReportMessagesFragment.resources.getDimensionPixelSize(R.dimen.snackbar_minimum_height)
                    layoutParams = it
                }
                invalidate()
                (requireDialog() as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        binding.image.setOnClickListener { dismiss() }
        binding.titleText.text = arguments?.getString("incidentType")

        // Only messages created up to the stored most recent message date are shown at first
        val readDate = reportId?.let { userRepository.getMostRecentMessageDate(it) }
        // When no message date is stored, nothing passes the filter and the list starts empty.
        val messagesToDisplay = messageList.filter { readDate != null && it.createdAt <= readDate }

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter.submitMessages(messagesToDisplay)
        // Say 5 messages arrive and 3 fall on or before readDate. Then 2 are hidden, and the first
        // shown message's date is selected. If none are shown, null is passed.
        if ((messageList - messagesToDisplay.toSet()).isNotEmpty()) {
            adapter.selectMessageByDate(messagesToDisplay.firstOrNull()?.createdAt)
        }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = MessageItemAnimator()

        // This is logged on every onCreateView, including when the view is recreated.
        CompositeAnalyticsTracker.trackEventById(R.string.events_feature_view_user_reply,
            getString(R.string.events_key_report_id) to reportId.toString(),
            getString(R.string.events_key_report_status) to reportStatus.toString()
        )

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Removing the listener here pairs with adding it in onResume, so copies are tracked only
        // while the sheet is resumed.
        context?.clipboardManager?.removePrimaryClipChangedListener(clipboardListener)
    }

    override fun onResume() {
        super.onResume()
        context?.clipboardManager?.addPrimaryClipChangedListener(clipboardListener)
    }
}
