/*
 * Builds an OkHttpClient with 30-second connect, read and write timeouts. It adds two application
 * interceptors, crash reporting first and then the default headers built from the
 * LanguageProvider. OkHttp runs them in the order they are added.
 */
package app.network

import android.content.Context
import language.LanguageProvider
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

abstract class HttpClientFactory {
    companion object {
        fun createHttpClient(
            context: Context,
            languageProvider: LanguageProvider
        ): OkHttpClient {
            return OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(CrashReportNetworkListener())
                .addInterceptor(DefaultHeadersInterceptor(languageProvider))
                .build()
        }
    }
}
