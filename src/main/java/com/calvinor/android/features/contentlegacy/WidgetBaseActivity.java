/*
 * Base for widget screens that read a content id and an optional parent bundle from their launch
 * Intent. Subclasses write both values with the static helpers, and Up navigation turns them into
 * an Intent for the content's details screen.
 */
package com.calvinor.android.features.contentlegacy;

import android.content.Intent;
import android.os.Bundle;

import com.calvinor.android.app.BaseActivity;
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity;

public abstract class WidgetBaseActivity extends BaseActivity {

    protected static Intent putContentId(Intent intent, String contentId) {
        return intent.putExtra("com.hm.thecircle.extra.CONTENT_ID", contentId);
    }

    public static Intent putParentBundle(Intent intent, Bundle bundle) {
        return intent.putExtra("com.hm.thecircle.extra.PARENT_BUNDLE", bundle);
    }

    /**
     * Up goes to the details screen for this content id with FLAG_ACTIVITY_CLEAR_TOP, so
     * activities above an existing details instance in the task are cleared. The stored parent
     * bundle is merged into the new Intent's extras.
     */
    @Override
    public Intent getSupportParentActivityIntent() {
        return ContentDetailsActivity.Companion.createIntent(this, getContentId(), ContentDetailsActivity.Origin.DEFAULT)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtras(
                getIntent().getBundleExtra("com.hm.thecircle.extra.PARENT_BUNDLE"));
    }

    /**
     * Returns null when the launch Intent has no content id extra.
     */
    public String getContentId() {
        return getIntent().getStringExtra("com.hm.thecircle.extra.CONTENT_ID");
    }
}
