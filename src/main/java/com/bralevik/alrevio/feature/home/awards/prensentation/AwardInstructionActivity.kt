/*
 * Shows a full-screen instruction screen with a close icon. During setup, the right icon scales to
 * full size after a 150 ms delay over 200 ms with an anticipate-overshoot curve. Closing goes
 * through the overridden finish, which fades the screen out.
 */
package com.bralevik.alrevio.feature.home.awards.prensentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import androidx.appcompat.app.AppCompatActivity
import com.bralevik.alrevio.R
import com.bralevik.alrevio.binding.ImageTextBinding

class AwardInstructionActivity : AppCompatActivity() {

    private lateinit var binding: ImageTextBinding

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, AwardInstructionActivity::class.java)
        }
    }

    private fun setupViews() {
        binding.leftIcon.setOnClickListener { onCloseClick() }

        // The view is scaled to 1 from whatever scale it starts at, first dipping back and then
        // overshooting past 1 before it settles.
        binding.rightIcon.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setStartDelay(150)
            .setDuration(200)
            .setInterpolator(AnticipateOvershootInterpolator())
            .start()
    }

    private fun onCloseClick() {
        finish()
    }

    override fun finish() {
        super.finish()
        // The fade pair is applied on every finish, so the close icon and any other finish call
        // animate the same way.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        super.onCreate(savedInstanceState)
        binding = ImageTextBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
    }
}
