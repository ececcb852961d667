package com.calvinor.android.features.notification.ui.center

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calvinor.android.R
import com.calvinor.android.widget.CalviNorToolbar
import com.microsoft.intune.mam.client.app.MAMAppCompatActivity
import homescreen.AreaPlaceholderFragment

/** The notification centre, opened from the home screen's menu. */
class NotificationCenterActivity : MAMAppCompatActivity() {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        setContentView(R.layout.titled_screen)
        findViewById<CalviNorToolbar>(R.id.toolbar).apply {
            setTitle(R.string.notification_center_title)
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            setOnNavigationClickListener { finish() }
        }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, AreaPlaceholderFragment.newInstance(getString(R.string.notification_center_title)))
                .commit()
        }
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, NotificationCenterActivity::class.java)
    }
}
