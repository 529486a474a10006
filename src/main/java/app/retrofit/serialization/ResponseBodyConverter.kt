/*
 * Retrofit response converter that reads a response body into T through a SerializationFormat,
 * using the given deserialization strategy.
 */
package app.retrofit.serialization

import kotlinx.serialization.DeserializationStrategy
import okhttp3.ResponseBody
import retrofit2.Converter

/** Converts a [ResponseBody] to [T] using [loader]. */
internal class ResponseBodyConverter<T : Any>(
        private val loader: DeserializationStrategy<T>,
        private val serializer: SerializationFormat
) : Converter<ResponseBody, T> {
    override fun convert(value: ResponseBody): T =
            serializer.fromResponseBody(loader, value)
}
