/*
 * Hosts the widget link list screen. On create it adds a WidgetLinkListFragment built from the
 * content id and link widget id in the launch Intent, and createIntent writes those extras for
 * callers.
 */
package com.calvinor.android.features.contentlegacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.resources.ResourceIds;

public final class WidgetLinkListActivity extends BaseWidgetLinkListActivity {

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();

        // A fragment restored after recreation is found by its tag, so a new one is added only
        // when the lookup returns null.
        WidgetLinkListFragment fragment = (WidgetLinkListFragment) fm.findFragmentByTag("frag:widgetLinkList");

        if (fragment == null) {
            String widgetId = getIntent().getStringExtra("com.hm.thecircle.extra.WIDGET_LINK_ID");
            fragment = WidgetLinkListFragment.newInstance(getContentId(), widgetId);
            fm.beginTransaction().add(ResourceIds.fragmentContainer, fragment, "frag:widgetLinkList").commit();
        }
    }

    /**
     * Uses the WIDGET_LINK_ID key, which differs from the key used by the content and user list
     * screens; onMAMCreate reads the same key.
     */
    public static Intent createIntent(Context context, String contentId, String widgetId) {
        return putContentId(new Intent(context, WidgetLinkListActivity.class)
                .putExtra("com.hm.thecircle.extra.WIDGET_LINK_ID", widgetId), contentId);
    }
}
