/*
 * Hosts the user search screen. On create it reuses the SearchUserFragment already registered
 * under its tag, or adds a new one to the fragment container. It then attaches a listener that
 * finishes the activity when the fragment asks to close.
 */
package com.calvinor.android.features.user.directory.ui.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import app.resources.ResourceIds

@AndroidEntryPoint
class SearchUserActivity : Hilt_SearchUserActivity() {

    companion object SearchUserActivityCompanion {

        fun createIntent(context: Context): Intent {
            // Explicit intent for this activity, with no extras.
            return Intent(context, SearchUserActivity::class.java)
        }
    }

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        val fm = supportFragmentManager
        // Looking up by tag first means a fragment restored after recreation is reused and no
        // second copy is added.
        val fragment = fm.findFragmentByTag("frag:searchUser") as SearchUserFragment?
            ?: run {
                val fragment = SearchUserFragment.newInstance()
                val transaction = fm.beginTransaction()
                transaction.add(
                    ResourceIds.fragmentContainer, fragment, "frag:searchUser"
                )
                transaction.commit()
                fragment
            }

        // Set on every creation, for both a reused and a new fragment, so the close callback
        // targets this activity instance.
        fragment.setListener(
            object : SearchUserFragment.Listener {
                override fun onClose() {
                    finish()
                }
            }
        )
    }
}
