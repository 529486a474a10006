/*
 * Supplies Dagger singletons for the app's HTTP layer: a shared OkHttp builder with timeouts,
 * certificate pinning, token handling and optional body logging, plus the Retrofit interfaces
 * built on it. Each API provider builds a client from that shared builder and copies it with
 * newBuilder. It then appends the key interceptor that API needs and passes the result to
 * buildRetrofit with a Gson converter and a base URL. AccountApi, AuthorityApi and ReportService
 * use the gateway URL and gateway key, and the geocoding API uses the GCP key. AuthorityMemberApi
 * uses the base URL with no extra interceptor. EndpointConfig values supply these URLs, keys and
 * the debug flag.
 */
package com.bralevik.alrevio.framework.di.module

import android.content.Context
import app.network.interceptor.ContextInterceptor
import com.google.gson.Gson
import com.alrevio.lib.data.api.account.AccountApi
import com.alrevio.lib.data.api.auth.AccessTokenProvider
import com.alrevio.lib.data.api.auth.ApiKeyInterceptor
import com.alrevio.lib.data.api.auth.CertificatePinnerFactory
import com.alrevio.lib.data.api.auth.CertificatePinningInterceptor
import com.alrevio.lib.data.api.auth.TokenAuthenticator
import com.alrevio.lib.data.api.auth.UserTokenInterceptor
import com.alrevio.lib.data.api.authority.AuthorityApi
import com.alrevio.lib.data.api.authority.AuthorityMemberApi
import com.alrevio.lib.data.api.google.GoogleGeocodingApi
import com.alrevio.lib.data.api.service.ReportService
import com.bralevik.alrevio.config.AppSettings
import com.alrevio.lib.domain.repository.AppConfigProvider
import com.alrevio.lib.domain.repository.UserAccountRepository
import com.alrevio.lib.domain.repository.UserPreferences
import dagger.Module
import dagger.Provides
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.net.URI
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import javax.inject.Singleton

@Module
class NetworkModule {

    /* ===
        helpers
    === */

    data class EndpointConfig(
        val apiBaseUrl: String,
        val apiGatewayUrl: String,
        val isDebug: Boolean,
        val gcpKey: String,
        val apiGatewayKey: String,
        val apiGatewayConfigUrl: String
    )

    /**
     * Shared by every Retrofit provider here; Retrofit rejects a base URL whose path does not end
     * in '/', so each URL passed in must meet that.
     */
    private fun buildRetrofit(okHttpClient: OkHttpClient, factory: Converter.Factory, baseUrl: String): Retrofit {
        return Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(factory)
            .baseUrl(baseUrl)
            .build()
    }

    /* ===
        api services
    === */

    @Provides
    @Singleton
    fun provideUserApi(userRepository: UserPreferences, accountRepository: UserAccountRepository): AccessTokenProvider {
        return AccessTokenProvider(userRepository, accountRepository)
    }

    @Provides
    @Singleton
    fun provideApiClient(
        endpointConfig: EndpointConfig,
        okHttpBuilder: OkHttpClient.Builder,
        gatewayApiKeyInterceptor: ApiKeyInterceptor,
        gson: Gson
    ): AccountApi {

        // build().newBuilder() copies the shared singleton builder's settings into a fresh
        // builder, so the gateway key interceptor is added only to this client; adding it to
        // okHttpBuilder directly would stack key interceptors onto every later client built from
        // the same builder.
        val okHttpClient = okHttpBuilder.build().newBuilder()
            .addInterceptor(gatewayApiKeyInterceptor)
            .build()

        val factory = GsonConverterFactory.create(gson)

        return buildRetrofit(okHttpClient, factory, endpointConfig.apiGatewayUrl)
            .create(AccountApi::class.java)
    }


    @Provides
    @Singleton
    fun provideCertificatePinnerFactory(configRepository: AppConfigProvider, endpointConfig: EndpointConfig): CertificatePinnerFactory {
        // The pin list is read from AppConfigProvider each time create() is called, not when this
        // factory is provided.
        return object : CertificatePinnerFactory {
            /**
             * need to prepend "sha256/" to the key for the pinner
             */
            override fun create(): CertificatePinner {
                val certificatePinnerBuilder = CertificatePinner.Builder()
                try {
                    // A stored key K becomes "sha256/K". Each key is then pinned for the host part
                    // of both the base URL and the gateway URL, so every key applies to both
                    // hosts.
                    val publicKeyList = configRepository.getPinnedCerts()
                        .map { key -> "sha256/$key" }

                    publicKeyList.forEach {
                        certificatePinnerBuilder.add(URI(endpointConfig.apiBaseUrl).host, it)
                        certificatePinnerBuilder.add(URI(endpointConfig.apiGatewayUrl).host, it)
                    }

                } catch (e: IOException) {
                    // If reading the pins throws IOException, the trace is printed and the pinner
                    // is built from whatever pins were added before the failure, possibly none;
                    // OkHttp applies no pinning for a host with no pins.
                    e.printStackTrace()
                }

                return certificatePinnerBuilder.build()
            }
        }
    }

    @Provides
    @Singleton
    fun provideApiService(
        endpointConfig: EndpointConfig,
        gatewayApiKeyInterceptor: ApiKeyInterceptor,
        okHttpBuilder: OkHttpClient.Builder,
        gson: Gson
    ): AuthorityApi {

        val okHttpClient = okHttpBuilder.build().newBuilder()
            .addInterceptor(gatewayApiKeyInterceptor)
            .build()

        val factory = GsonConverterFactory.create(gson)

        return buildRetrofit(okHttpClient, factory, endpointConfig.apiGatewayUrl)
            .create(AuthorityApi::class.java)
    }

    @Provides
    @Singleton
    fun provideChuckInterceptor(appContext: Context): ContextInterceptor = ContextInterceptor(appContext)

    @Provides
    @Singleton
    fun provideGatewayApiKeyInterceptor(endpointConfig: EndpointConfig): ApiKeyInterceptor {
        return ApiKeyInterceptor(endpointConfig.apiGatewayKey)
    }

    /**
     * Fully qualified because the auth package's ApiKeyInterceptor is already imported; Dagger
     * tells the two bindings apart by their distinct types.
     */
    @Provides
    @Singleton
    fun provideGoogleApiKeyInterceptor(endpointConfig: EndpointConfig): com.alrevio.lib.data.api.apikey.ApiKeyInterceptor {
        return com.alrevio.lib.data.api.apikey.ApiKeyInterceptor(endpointConfig.gcpKey)
    }

    @Provides
    @Singleton
    fun provideGoogleMapsApi(
        okHttpBuilder: OkHttpClient.Builder,
        googleApiKeyInterceptor: com.alrevio.lib.data.api.apikey.ApiKeyInterceptor,
        gson: Gson
    ): GoogleGeocodingApi {

        // add interceptor to the client
        val okHttpClient = okHttpBuilder.build().newBuilder()
            .addInterceptor(googleApiKeyInterceptor)
            .build()

        val gsonFactory = GsonConverterFactory.create(gson)
        // Unlike the other APIs, this base URL comes from AppSettings rather than EndpointConfig.
        val googleBaseUrl = AppSettings.getGoogleMapsUrl()
        return buildRetrofit(okHttpClient, gsonFactory, googleBaseUrl)
            .create(GoogleGeocodingApi::class.java)
    }

    @Provides
    @Singleton
    fun provideConfigApi(endpointConfig: EndpointConfig, okHttpBuilder: OkHttpClient.Builder, gson: Gson): AuthorityMemberApi {
        // Used as built, with no newBuilder copy or key interceptor, so requests carry only the
        // shared builder's interceptors and authenticator.
        val client = okHttpBuilder.build()
        val factory = GsonConverterFactory.create(gson)
        return buildRetrofit(client, factory, endpointConfig.apiBaseUrl)
            .create(AuthorityMemberApi::class.java)
    }

    @Provides
    @Singleton
    fun provideLoggingInterceptor(): HttpLoggingInterceptor {
        val loggingInterceptor = HttpLoggingInterceptor()
        // BODY logs request and response headers and bodies; it is installed only when isDebug is
        // true.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        return loggingInterceptor
    }

    @Provides
    @Singleton
    fun provideOkHttpBuilder(
        endpointConfig: EndpointConfig,
        chuckInterceptor: Provider<ContextInterceptor>,
        loggingInterceptor: Provider<HttpLoggingInterceptor>,
        tokenInterceptor: UserTokenInterceptor,
        certificatePinnerInterceptor: CertificatePinningInterceptor,
        tokenAuthenticator: TokenAuthenticator
    ): OkHttpClient.Builder {

        // Application interceptors run in the order added: token, context, logging when debug,
        // then whatever key interceptor each API provider appends. The pinning interceptor is a
        // network interceptor, so it runs after all of them on each network exchange. OkHttp calls
        // the authenticator when a response comes back 401.
        val builder = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addNetworkInterceptor(certificatePinnerInterceptor)
            .addInterceptor(tokenInterceptor)
            .authenticator(tokenAuthenticator)
            .addInterceptor(chuckInterceptor.get())

        // Taking a Provider means the logging interceptor is created only on this branch, not for
        // non-debug builds.
        if (endpointConfig.isDebug) {
            builder.addInterceptor(loggingInterceptor.get())
        }

        // The builder itself is the singleton, so consumers copy it via build().newBuilder()
        // before adding anything to it.
        return builder
    }

    @Provides
    @Singleton
    fun provideGatewayService(
        endpointConfig: EndpointConfig,
        gatewayApiKeyInterceptor: ApiKeyInterceptor,
        okHttpBuilder: OkHttpClient.Builder,
        gson: Gson
    ): ReportService {
        val okHttpClient = okHttpBuilder.build().newBuilder()
            .addInterceptor(gatewayApiKeyInterceptor)
            .build()

        val factory = GsonConverterFactory.create(gson)

        return buildRetrofit(okHttpClient, factory, endpointConfig.apiGatewayUrl)
            .create(ReportService::class.java)
    }

    companion object

}
