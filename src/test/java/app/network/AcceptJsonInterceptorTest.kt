/*
 * Runs a local JDK HttpServer that echoes the request's Accept header values in its response body.
 * It sends a request that already has an Accept header through an OkHttp client whose only
 * interceptor is AcceptJsonInterceptor, and checks which Accept values reached the server.
 */
package app.network

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AcceptJsonInterceptorTest {

    @Test
    fun requestThroughTheClientAsksForJsonAndKeepsItsOwnAccept() {
        // Port 0 lets the operating system choose a free port, which is read back from
        // server.address below.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestHeaders["Accept"].orEmpty().joinToString("|").toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val client = OkHttpClient.Builder().addInterceptor(AcceptJsonInterceptor()).build()
            val request = Request.Builder()
                .url("http://127.0.0.1:${server.address.port}/x")
                .header("Accept", "text/plain")
                .build()
            val accepts = client.newCall(request).execute().use { it.body!!.string() }
            // The request's own "text/plain" arrives first, and the interceptor adds
            // application/json as a second Accept value instead of replacing it.
            assertEquals("text/plain|application/json", accepts)
        } finally {
            // Stops the server in finally, so a failed assertion does not leave it running.
            server.stop(0)
        }
    }
}
