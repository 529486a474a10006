/*
 * Retrofit converter factory that, for each requested type, asks its SerializationFormat for a
 * serializer and wraps it in a request or response converter. Both kinds of converter share that
 * one format, and only request bodies get the factory's content type.
 */
package app.retrofit.serialization

import java.lang.reflect.Type
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * The [Converter.Factory] for creating converters using a specific [serializer].
 */
internal class SerializationConverterFactory(
        private val contentType: MediaType,
        private val serializer: SerializationFormat
) : Converter.Factory() {

    /**
     * Always returns a converter, never null, so Retrofit does not fall through to a later
     * factory; where this factory is registered therefore matters.
     */
    override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
    ) = ResponseBodyConverter<Any>(
            loader = serializer.serializer(type),
            serializer = serializer
    )

    override fun requestBodyConverter(
            type: Type,
            parameterAnnotations: Array<out Annotation>,
            methodAnnotations: Array<out Annotation>,
            retrofit: Retrofit
    ): Converter<Any, RequestBody> = RequestBodyConverter(
            contentType = contentType,
            saver = serializer.serializer(type),
            serializer = serializer
    )
}
