package com.bralevik.alrevio.feature.onboarding.presentation

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.bralevik.alrevio.binding.ImageItemBinding
import io.reactivex.subjects.SingleSubject

class OnboardingAdapter(
    private val data: List<OnboardingSlide>
) : androidx.recyclerview.widget.RecyclerView.Adapter<OnboardingViewHolder>() {

    val positionSubject: SingleSubject<Int> = SingleSubject.create()

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnboardingViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = ImageItemBinding.inflate(inflater, parent, false)
        return OnboardingViewHolder(binding)
    }

    /**
     * Every bind adds its own listener, but the subject takes a single value, so only the first
     * laid-out image's bottom is passed on.
     */
    override fun onBindViewHolder(holder: OnboardingViewHolder, position: Int) {
        holder.bindSlide(data[position])
        val imageView = holder.binding.imageView
        // View not measured at this point yet
        imageView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removing the listener first makes it fire once per bind, even if passing the
                    // value on causes another layout.
                    imageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    positionSubject.onSuccess(imageView.bottom)
                }
            }
        )
    }
}
