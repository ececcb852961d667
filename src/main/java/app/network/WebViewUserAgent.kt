package app.network

import android.os.Build
import android.webkit.WebView
import java.util.Locale

/**
 * Append the user agent of the application to the user agent of the WebView.
 */
fun WebView.applyUserAgent() {
    // The app token goes after the WebView's own agent string, which stays first and unchanged.
    this.settings.userAgentString = "${this.settings.userAgentString} ${buildWebViewUserAgent()}"
}

/**
 * Build the user agent of the application.
 */
fun buildUserAgent(): String {
    // Locale.US keeps the digits ASCII on every device locale. Example: Acme/65(6506)
    // Android/14(34).
    return String.format(
        Locale.US,
        /* USER_AGENT_FORMAT */ "Acme/%s(%d) Android/%s(%d)",
        /* VERSION_NAME */ "65",
        /* VERSION_CODE */ 6506,
        /* androidRelease */ Build.VERSION.RELEASE,
        /* androidSdk */ Build.VERSION.SDK_INT
    )
}

private fun buildWebViewUserAgent() : String {
    return String.format(
        Locale.US,
        /* USER_AGENT_FORMAT */ "Acme-WebInMobile/%s(%d) Android/%s(%d)",
        /* VERSION_NAME */ "65",
        /* VERSION_CODE */ 6506,
        /* androidRelease */ Build.VERSION.RELEASE,
        /* androidSdk */ Build.VERSION.SDK_INT
    )
}
