package com.bralevik.alrevio.ui.widget

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bralevik.alrevio.binding.EditTextBinding
import com.bralevik.alrevio.binding.PinItemBinding
import com.bralevik.alrevio.framework.ui.enableAutoSize
import android.content.ClipboardManager

/**
 * Typed and pasted input goes through binding.pinEdittext and is spread over six PinItemViews,
 * which hold the pin.
 */
class PinGroupView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

    companion object

    private val pinItems = mutableListOf<PinItemView>()

    val binding = EditTextBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Removes any children already in the pin group, so it holds exactly the items made below.
        binding.pinGroup.removeAllViews()
        pinItems.clear()

        // Always 6 pin items
        pinItems += (1 until 7).map {
            // Attached straight to the pin group, which enableAutoSize needs below.
            PinItemBinding.inflate(LayoutInflater.from(context), binding.pinGroup, true).root
        }

        // Now that the pinItems elements have been attached to the binding view, we can enable AuoSize
        pinItems.forEach { pinItem ->
            pinItem.binding.pinText.enableAutoSize()
        }

        binding.pinEdittext.setupInput()
    }

    /**
     * The filter swallows every insert, so the edit text stays empty and the pin items hold the
     * only state.
     */
    private fun CustomEditText.setupInput() {
        // Collect all keyboard input, including several characters at once, into the pin
        filters = arrayOf(InputFilter { source, _, _, _, _, _ ->
            setPin(source)
            ""
        })

        setOnPasteListener {
            // Clear the edit text before the pasted text arrives
            binding.pinEdittext.setText(null)

            val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
            // Only the first clip item is read.
            val item = clip?.getItemAt(0)
            // More than six digits gives "", so an oversized paste keeps the current pin; the
            // pasted text then reaches setPin through the filter.
            val sequence = item?.text?.let { filterDigits(it) }

            // Clear the pin inputs
            if (!(sequence?.isBlank() != false)) { // equivalent of CharSequence.isNullOrBlank()
                clearAll()
            }
        }

        // Backspace removes the last entered digit
        setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL) {
                // Acting on ACTION_UP only means one press deletes one digit, not two.
                deleteLastDigit()
            }

            // Returning false lets the edit text handle the key as well.
            false
        }

        // Forward touches to the edit text itself
        setOnTouchListener { _, event ->
            onTouchEvent(event)
        }
    }

    /**
     * Keeps only digits, e.g. "12-34 56" gives "123456", while "1234567" gives "" because a pin
     * has six digits.
     */
    private fun filterDigits(sequence: CharSequence): CharSequence {
        val allDigits = StringBuilder()
        for (int in sequence) {
            if (int.isDigit()) {
                allDigits.append(int)
            }
        }

        // User inputted too many digits. Clear everything
        return if (allDigits.length > 6) "" else allDigits
    }

    /**
     * Empty items add nothing, so a partial pin is shorter than six.
     */
    private val pin: String
        get() {
            val sb = StringBuilder()
            pinItems.forEach {
                sb.append(it.pinChar)
            }
            return sb.toString()
        }

    private val isLastPinFilled: Boolean
        get() {
            val lastPinItem = pinItems.last()
            return lastPinItem.pinChar.isNotEmpty()
        }

    var onPinComplete: (pin: String) -> Unit = {}

    /**
     * Non-digits are ignored. Once all six are filled, another digit overwrites the last one and
     * onPinComplete fires again.
     */
    private fun inputDigit(char: Char) {
        if (char.isDigit()) {
            val pinItem = pinItems
                    .firstOrNull {
                        it.pinChar.isEmpty()
                    } // Find the first available pin
                    ?: pinItems.last() // Or just use the last one instead

            pinItem.setChar(char.toString())

            // The pin has been completed
            if (isLastPinFilled) {
                // Items fill in order and delete from the end, so a filled last item means all six
                // are filled.
                onPinComplete(pin)
            }
        }
    }

    private fun deleteLastDigit() {
        pinItems
                .lastOrNull { // Find the last pin item that has a value
                    !it.pinChar.isEmpty()
                }?.clear()
    }

    /**
     * Null and digit-free input do nothing. One digit is appended; several replace the pin.
     */
    fun setPin(sequence: CharSequence?) {
        sequence ?: return

        val digits = filterDigits(sequence)

        // Several digits at once replace the whole pin, so clear the edit text
        // and the pin items before entering them
        if (digits.length > 1) {
            binding.pinEdittext.setText(null)
            clearAll()
        }

        (0 until digits.length).forEach {
            inputDigit(digits[it])
        }
    }

    fun clearAll() {
        pinItems.forEach {
            it.clear()
        }
    }

}
