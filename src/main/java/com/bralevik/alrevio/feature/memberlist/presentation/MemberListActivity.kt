/*
 * Shows the members of one authority in a scrolling list. newIntent puts the authority id and type
 * into the launching intent. The activity turns them into a factory that builds
 * MemberListViewModel. It then renders each ViewState the model emits by toggling a progress bar
 * and an error view, and hands content to MemberAdapter. A tapped row is reported back to the
 * model, whose selection event opens MemberDetailsActivity.
 */
package com.bralevik.alrevio.feature.memberlist.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.button.MaterialButton
import com.bralevik.alrevio.R
import com.bralevik.alrevio.AlreVioApplication
import com.bralevik.alrevio.feature.memberdetails.presentation.MemberDetailsActivity
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.ui.widget.ErrorView
import com.bralevik.alrevio.util.gone
import com.bralevik.alrevio.util.visible
import com.alrevio.lib.domain.model.AuthorityMember

class MemberListActivity : AppCompatActivity() {

    /**
     * Built lazily on first use in onCreate, when the intent is available. A missing id becomes
     * -1, while a missing type throws IllegalArgumentException, as happens when newIntent was
     * given a null type.
     */
    private val authorityArgs by lazy {
        val councilId = intent.getIntExtra(EXTRA_AUTHORITY_ID, -1)
        val councilType = requireNotNull(intent.getStringExtra(EXTRA_AUTHORITY_TYPE)) {
            "Must provide authority type"
        }
        ViewModelFactory(councilId, councilType)
    }
    private lateinit var model: MemberListViewModel
    /**
     * The click lambda reads model only when a row is tapped, after onCreate has assigned it, so
     * the adapter can be attached before the model exists.
     */
    private val adapter
        by lazy { MemberAdapter(this) { model.onMemberSelected(it) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_list)

        // The retry button lives inside the error view, so it is found through that view; like the
        // adapter lambda, it touches model only on click.
        findViewById<ErrorView>(R.id.viewError)
            .findViewById<MaterialButton>(R.id.btnRetry)
            .setOnClickListener { model.retry() }

        findViewById<RecyclerView>(R.id.recyclerMembers).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerMembers).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A ViewModel outlives configuration changes, so a recreated activity gets the same
        // instance and the factory runs only when none exists yet.
        model = ViewModelProviders.of(this, authorityArgs)[MemberListViewModel::class.java]

        // Reading viewState here starts the first load, because its getter subscribes on first
        // access.
        model.viewState.observe(this, LiveDataObserver {
            render(it)
        })

        model.titleRes.observe(this, LiveDataObserver {
            supportActionBar?.setTitle(it)
        })

        // The event pairs the authority id with the tapped member id, in that order, matching the
        // two id arguments of createIntent.
        model.memberSelectEvent.observe(this, LiveDataObserver {
            startActivity(MemberDetailsActivity.createIntent(this, it.first, it.second))
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Loading and Error leave the adapter untouched, so a list already shown stays behind the
     * spinner or the error view; only Content replaces it.
     */
    private fun render(viewState: ViewState) {
        when (viewState) {
            is ViewState.Loading -> {
                findViewById<ProgressBar>(R.id.viewLoading).visible()
                findViewById<ErrorView>(R.id.viewError).gone()
            }
            is ViewState.Content -> {
                adapter.setMembers(viewState.authorityMembers)

                findViewById<ProgressBar>(R.id.viewLoading).gone()
                findViewById<ErrorView>(R.id.viewError).gone()
            }
            is ViewState.Error -> {
                findViewById<ProgressBar>(R.id.viewLoading).gone()
                findViewById<ErrorView>(R.id.viewError).run {
                    visible()
                    setType(viewState.cause)
                }
            }
        }
    }

    /**
     * Binds members to rows; a click reports only the member id, and the view model adds the
     * authority id.
     */
    class MemberAdapter(context: Context, private val onMemberClicked: (memberId: Int) -> Unit) :
        RecyclerView.Adapter<MemberAdapter.MemberViewHolder>() {

        private val glide = Glide.with(context)
        private var members = listOf<AuthorityMember>()

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): MemberViewHolder = MemberViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_member, parent, false)
        )

        override fun getItemCount(): Int = members.size

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
            val member = members[position]
            holder.itemView.run {
                // Set on every bind because holders are recycled, and each row must call back with
                // the member it currently shows.
                setOnClickListener { onMemberClicked(member.id) }
                findViewById<TextView>(R.id.txtMemberName).text =
                    "${member.firstName} ${member.surname}"
                findViewById<TextView>(R.id.txtMemberPosition).text = member.position
                // With no image, pending Glide work on the recycled view is cleared before the
                // placeholder is set, so a late load for an earlier member cannot overwrite it.
                member.image?.let {
                    glide.load(it)
                        .apply(
                            RequestOptions
                                .placeholderOf(R.drawable.ic_person_outline_black_48dp)
                        )
                        .into(findViewById<ImageView>(R.id.imgProfilePhoto))
                } ?: findViewById<ImageView>(R.id.imgProfilePhoto).let { imageView ->
                    glide.clear(imageView)
                    imageView.setImageResource(R.drawable.ic_person_outline_black_48dp)
                }
            }
        }

        class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        /**
         * Replaces the whole list and redraws every row; with no diffing, any change costs a full
         * rebind.
         */
        fun setMembers(value: List<AuthorityMember>) {
            members = value
            notifyDataSetChanged()
        }
    }

    /**
     * Ignores modelClass and always builds MemberListViewModel, taking the repository from the
     * application instance, so it suits only requests for that class.
     */
    class ViewModelFactory(
        private val authorityId: Int,
        private val authorityType: String
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val authorityRepository = AlreVioApplication
                .instance
                .authorityRepository
            return MemberListViewModel(authorityId, authorityType, authorityRepository) as T
        }
    }

    companion object {
        /**
         * The keys are private to this class, so callers elsewhere set these extras through
         * newIntent.
         */
        private const val EXTRA_AUTHORITY_ID = "auth id"
        private const val EXTRA_AUTHORITY_TYPE = "auth type"
        fun newIntent(context: Context, authorityId: Int, authorityType: String?): Intent =
            Intent(context, MemberListActivity::class.java).apply {
                putExtra(EXTRA_AUTHORITY_ID, authorityId)
                putExtra(EXTRA_AUTHORITY_TYPE, authorityType)
            }
    }
}
