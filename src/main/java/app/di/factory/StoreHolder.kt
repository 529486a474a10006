/*
 * Builds one ObjectBox store when the holder is created and returns that same instance on every
 * call.
 */
package app.di.factory

import android.content.Context
import com.alrevio.lib.data.persistence.db.model.MyObjectBox
import io.objectbox.BoxStore

class StoreHolder(context: Context) {
    private val store: BoxStore = MyObjectBox.builder()
        .androidContext(context.applicationContext)
        .build()

    fun getStore() = store
}
