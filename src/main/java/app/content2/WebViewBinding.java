/*
 * Writes a Bundle2 straight into a fragment's webViewState field, replacing whatever that field
 * held before.
 */
package app.content2;

import com.calvinor.android.features.contentlegacy.ui.details.webinmobile.ContentDetailsWebInMobileFragment;

import app.account.Bundle2;

public abstract class WebViewBinding {
    public static void setWebViewState(ContentDetailsWebInMobileFragment fragment, Bundle2 bundle) {
        fragment.webViewState = bundle;
    }
}
