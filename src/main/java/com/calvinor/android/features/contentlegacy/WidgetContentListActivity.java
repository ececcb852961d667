/*
 * Hosts the widget content list screen. On create it adds a WidgetContentListFragment built from
 * the content id and widget id in the launch Intent, and createIntent writes those two extras for
 * callers.
 */
package com.calvinor.android.features.contentlegacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.resources.ResourceIds;

public final class WidgetContentListActivity extends BaseWidgetContentListActivity {

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();

        // After recreation the FragmentManager has already restored the tagged fragment, so a new
        // one is built only when the lookup returns null.
        WidgetContentListFragment fragment = (WidgetContentListFragment) fm.findFragmentByTag("frag:widgetContentList");
        if (fragment == null) {
            String widgetId = getIntent().getStringExtra("com.hm.thecircle.extra.WIDGET_CONTENT_ID");
            fragment = WidgetContentListFragment.newInstance(getContentId(), widgetId);
            fm.q().b(ResourceIds.fragmentContainer, fragment, "frag:widgetContentList").g();
        }
    }

    /**
     * The widget id goes under its own extra key, which onMAMCreate reads back; the content id
     * goes through putContentId.
     */
    public static Intent createIntent(Context context, String contentId, String widgetId) {
        return putContentId(new Intent(context, WidgetContentListActivity.class)
                .putExtra("com.hm.thecircle.extra.WIDGET_CONTENT_ID", widgetId), contentId);
    }
}
