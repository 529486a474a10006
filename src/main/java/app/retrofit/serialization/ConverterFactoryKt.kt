package app.retrofit.serialization

import kotlinx.serialization.l_2
import okhttp3.MediaType
import retrofit2.Converter

/**
 * Returns a [SerializationConverterFactory] constructed from `this`.
 */
fun l_2.asConverterFactory(contentType: MediaType): Converter.Factory =
        SerializationConverterFactory(contentType, SerializationFormat.FromFormat(this))
