/*
 * A titled screen that holds one AdditionalInfoFragment and is started through createIntent; the
 * lambda given to setTitledContent finishes the activity.
 */
package com.calvinor.android.features.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calvinor.android.R
import core.setTitledContent
import com.microsoft.intune.mam.client.app.MAMAppCompatActivity

/** The additional-info screen about the signed-in owner, opened from the home screen's avatar. */
class AdditionalInfoActivity : MAMAppCompatActivity() {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        setTitledContent(R.string.additional_info_title) { finish() }
        // Only on a first create: after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, AdditionalInfoFragment())
                .commit()
        }
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, AdditionalInfoActivity::class.java)
    }
}
