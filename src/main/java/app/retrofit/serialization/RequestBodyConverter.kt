/*
 * Retrofit request converter that turns a value into a request body by handing the content type,
 * the serialization strategy and the value to a SerializationFormat.
 */
package app.retrofit.serialization

import kotlinx.serialization.SerializationStrategy
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Converter

/** Converter from objects to a [RequestBody]. */
internal class RequestBodyConverter<T : Any>(
        private val contentType: MediaType,
        private val saver: SerializationStrategy<T>,
        private val serializer: SerializationFormat
) : Converter<T, RequestBody> {

    override fun convert(value: T) =
            serializer.toRequestBody(contentType, saver, value)
}
