/*
 * Hosts the widget user list screen. On create it adds a WidgetUserListFragment built from the
 * content id and user widget id in the launch Intent, and createIntent writes those extras for
 * callers.
 */
package com.calvinor.android.features.contentlegacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.resources.ResourceIds;

public class WidgetUserListActivity extends BaseWidgetUserListActivity {

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();

        // A fragment restored after recreation is found by its tag, so a new one is added only
        // when the lookup returns null.
        WidgetUserListFragment fragment = (WidgetUserListFragment) fm.findFragmentByTag("frag:widgetUserList");

        if (fragment == null) {
            String widgetId = getIntent().getStringExtra("com.hm.thecircle.extra.WIDGET_USER_ID");
            fragment = WidgetUserListFragment.newInstance(getContentId(), widgetId);
            fm.beginTransaction().add(ResourceIds.fragmentContainer, fragment, "frag:widgetUserList").commit();
        }
    }

    /**
     * Uses the WIDGET_USER_ID key, which onMAMCreate reads back; the content id goes through
     * putContentId.
     */
    public static Intent createIntent(Context context, String contentId, String widgetId) {
        return putContentId(new Intent(context, WidgetUserListActivity.class)
                .putExtra("com.hm.thecircle.extra.WIDGET_USER_ID", widgetId), contentId);
    }
}
