package com.bralevik.alrevio.feature.summary.presentation

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Animates the messages that appear once the sheet is expanded.
 */
class MessageItemAnimator : DefaultItemAnimator()
