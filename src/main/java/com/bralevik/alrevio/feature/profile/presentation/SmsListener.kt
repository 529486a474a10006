/*
 * Listens for SMS Retriever broadcasts for as long as a lifecycle is created, then passes a
 * six-digit code from a matching message to a callback. The constructor registers the object as an
 * observer. onCreate starts the retriever and registers a receiver, and onDestroy unregisters it.
 * Each broadcast is handled in a GlobalScope coroutine on the IO dispatcher while goAsync keeps
 * the broadcast pending. The callback therefore runs off the main thread.
 */
package com.bralevik.alrevio.feature.profile.presentation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SmsListener(lifecycle: Lifecycle,
                  private val context: Context,
                  private val onSmsReceive: (verificationCode: String) -> Unit) : DefaultLifecycleObserver {

    /**
     * Null means no receiver is registered; register and unregister both check it, so repeated
     * calls do not register twice or unregister an absent receiver.
     */
    private var smsReceiver: BroadcastReceiver? = null

    init {
        // Lifecycle delivers missed events to a new observer, so if the owner is already created,
        // onCreate runs right away.
        lifecycle.addObserver(this)
    }

    private fun registerSmsReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)

        if (smsReceiver == null) {
            smsReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) = launchAsync(GlobalScope, Dispatchers.IO) {
                    val extras = intent.extras
                    // A broadcast without a Status extra is ignored; the block returns normally,
                    // so pendingResult is still finished.
                    val status = extras?.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return@launchAsync

                    // Only SUCCESS is handled; a timeout or any other status code ends the block
                    // without calling the callback.
                    when (status.statusCode) {
                        CommonStatusCodes.SUCCESS -> {
                            val smsMessage = extras?.get(SmsRetriever.EXTRA_SMS_MESSAGE) as? String ?: return@launchAsync
                            // The callback is skipped when no code is found or the message lacks
                            // the required phrase.
                            extractVerificationCode(smsMessage)?.let(onSmsReceive)
                        }
                    }
                }
            }
            // The retriever is started only when a new receiver was just created, before that
            // receiver is registered.
            SmsRetriever.getClient(context).startSmsRetriever()
            // The permission argument limits delivery to senders holding that permission.
            context.registerReceiver(smsReceiver, intentFilter,
                "com.google.android.gms.auth.api.phone.permission.SEND", null)
        }
    }

    private fun unregisterSmsReceiver() {
        smsReceiver?.let {
            context.unregisterReceiver(it)
            // Clearing the field lets a later registration create and register a fresh receiver.
            smsReceiver = null
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        registerSmsReceiver()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        unregisterSmsReceiver()
    }

    // Returns the first six digit code of a message that mentions the app's name
    fun extractVerificationCode(smsMessage: String): String? {
        val verificationCodePattern = Pattern.compile("[0-9]{6}")
        smsMessage.let { message ->
            if (!TextUtils.isEmpty(message)) {
                // Lowercasing with a fixed English locale makes the phrase check case-insensitive
                // on any device locale. Example: "Your FixIt Report code: 482913" gives "482913".
                // A seven-digit run such as "1234567" yields its first six digits.
                val lowerCaseMessage = message.toLowerCase(Locale.ENGLISH)
                val matcher = verificationCodePattern.matcher(lowerCaseMessage)

                if (matcher.find() && lowerCaseMessage.contains("fixit report")) {
                    return matcher.group(0)
                }
            }
        }
        return null
    }

    // Keeps the broadcast pending until the block has finished
    fun BroadcastReceiver.launchAsync(coroutineScope: CoroutineScope,
                                      dispatcher: CoroutineDispatcher,
                                      block: suspend () -> Unit) {
        // goAsync is called while onReceive is still running, which it must be; the broadcast then
        // stays pending until finish is called inside the coroutine.
        val pendingResult = goAsync()

        coroutineScope.launch(dispatcher)
        {
            block.invoke()
            pendingResult.finish()
        }
    }

    companion object
}
