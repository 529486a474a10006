/*
 * Drives the app's own account repository, taken from the app graph through SignedIn.accounts,
 * against the stub server. It checks that the server's error answers come back as the library's
 * exception types, that an expired access token is renewed and a refused refresh token ends the
 * session, and that building the two API clients leaves a shared OkHttp builder with no
 * interceptors. Expiry is reached by advancing the server's clock, not by sleeping.
 */
package com.bralevik.alrevio.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alrevio.lib.data.api.auth.ApiKeyInterceptor;
import com.alrevio.lib.data.manager.ExpiredPhoneVerificationCodeException;
import com.alrevio.lib.data.manager.InvalidEmailFormatException;
import com.alrevio.lib.data.manager.InvalidPhoneVerificationCodeException;
import com.alrevio.lib.domain.exception.SessionExpiredException;
import com.alrevio.lib.domain.repository.UserAccountRepository;
import com.alrevio.lib.domain.repository.UserPreferences;
import com.bralevik.alrevio.AppTestSupport;
import com.bralevik.alrevio.framework.di.module.NetworkModule;
import com.bralevik.stubs.server.StubServer;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import okhttp3.OkHttpClient;

/** The account repository's rules against the stand-in server: error codes and the token refresh. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Test
    public void serverErrorCodesBecomeTheirExceptions() throws Exception {
        StubServer server = AppTestSupport.server();
        // A signed-in session is needed before the phone number can be updated and verified.
        SignedIn.withGoogle("codes.user@example.com");
        UserAccountRepository accounts = SignedIn.accounts();

        // The exception arrives as the value of blockingGet, not as a thrown error, so it is
        // checked with instanceof.
        assertTrue(accounts.signInWithGoogle("x", "google:not-an-email", "1").blockingGet() instanceof InvalidEmailFormatException);
        accounts.updatePhone("+61400000001").blockingAwait();
        // A wrong code gives the invalid-code exception; the code that was really sent is read
        // from the server only afterwards.
        assertTrue(accounts.verifyPhone("000000").blockingGet() instanceof InvalidPhoneVerificationCodeException);
        // Eleven minutes on the server clock puts the code sent by updatePhone out of date, so
        // even the correct code, read back with smsCode, gives the expired exception.
        server.advanceTime(Duration.ofMinutes(11));
        assertTrue(accounts.verifyPhone(server.smsCode("+61400000001")).blockingGet()
                instanceof ExpiredPhoneVerificationCodeException);
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndARefusedRefreshEndsTheSession() throws Exception {
        StubServer server = AppTestSupport.server();
        UserPreferences prefs = SignedIn.withGoogle("refresh.user@example.com").authRepository;
        UserAccountRepository accounts = SignedIn.accounts();
        // Kept to prove that the refresh below replaced the stored access token.
        String firstToken = prefs.getAccessToken();

        // Two hours on the server clock expire the access token; the profile still loads, and the
        // stored token differs from the first one.
        server.advanceTime(Duration.ofHours(2));
        assertEquals("refresh.user@example.com", accounts.refreshAccount(true).blockingGet().getUserProfile().getEmail());
        assertNotEquals(firstToken, prefs.getAccessToken());

        // A refresh token the server refuses; after two more hours the access token has expired
        // again, so this token is the one that must be used.
        prefs.setRefreshToken("refused-refresh-token");
        server.advanceTime(Duration.ofHours(2));
        try {
            accounts.refreshAccount(true).blockingGet();
            // Reached only if the refresh succeeded, which this test counts as a failure.
            throw new AssertionError("expected the session to end");
        } catch (RuntimeException e) {
            // RxJava's blockingGet may wrap a checked exception in a RuntimeException, so the
            // error itself or its cause may be the SessionExpiredException.
            assertTrue(String.valueOf(e), (Throwable) e instanceof SessionExpiredException || e.getCause() instanceof SessionExpiredException);
        }
    }

    /** Each API client adds its own key to a copy: the shared builder, and the clients built after, get none. */
    @Test
    public void apiClientsLeaveTheSharedBuilderWithoutKeys() {
        // The module is built outside the app graph, so the test owns the builder passed to both
        // providers.
        NetworkModule module = new NetworkModule();
        OkHttpClient.Builder shared = new OkHttpClient.Builder();
        NetworkModule.EndpointConfig config = new NetworkModule.EndpointConfig(
                "http://localhost/", "http://localhost/", false, "google-key", "gateway-key", "http://localhost/");
        // Both clients are built from the same builder, each with its own key interceptor; the
        // assertion below fails if either added its interceptor to the shared builder.
        module.provideApiClient(config, shared, new ApiKeyInterceptor("gateway-key"), new Gson());
        module.provideGoogleMapsApi(shared, new com.alrevio.lib.data.api.apikey.ApiKeyInterceptor("google-key"), new Gson());
        assertTrue(shared.interceptors().isEmpty());
    }
}
