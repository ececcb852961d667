/*
 * Declares one binding step applied to a web-in-mobile content details fragment.
 */
package app.content2;

import com.calvinor.android.features.contentlegacy.ui.details.webinmobile.ContentDetailsWebInMobileFragment;

public interface WebViewBinder {
    void bind(ContentDetailsWebInMobileFragment fragment);
}
