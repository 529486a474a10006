/*
 * OkHttp interceptor that passes each request down the chain unchanged and returns whatever
 * response comes back.
 */
package app.network.interceptor

import android.content.Context
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class ContextInterceptor(
        context: Context,
        locationManager: Any? = null,
        googlePlayService: Any? = null,
        advertisingId: Any? = null,
        userAdvertisingEnabled: Any? = null
) : Interceptor {

    // Forwards the request unchanged.
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()

        // proceed hands the request to the next interceptor or the network; an IOException from it
        // passes straight to the caller.
        val response: Response = chain.proceed(request)

        return response
    }
}
