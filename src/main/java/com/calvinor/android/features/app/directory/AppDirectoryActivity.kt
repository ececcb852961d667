/*
 * Hosts the app directory screen. It forwards both toolbar and system up-navigation to the view
 * model as NavigateUp actions, and copies observed state into the toolbar title and progress
 * indicator. onMAMCreate inflates the layout, reads optional params from the launching intent,
 * starts observing, then adds the main fragment only if none exists under its tag. createIntent
 * stores the params under the same key that onMAMCreate reads back.
 */
package com.calvinor.android.features.app.directory

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.viewModels
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.applyWindowInsets
import directory.DirectoryAction
import directory.DirectoryContent
import directory.DirectoryHeader
import language.LanguageProvider
import resources.Layout
import resources.ResourceId
import resources.ResourceString
import viewmodel.AppDirectoryViewModel
import viewmodel.ComponentFactoryKt
import javax.inject.Inject

class AppDirectoryActivity : Hilt_AppDirectoryActivity() {
    val viewModel: AppDirectoryViewModel by viewModels()
    private lateinit var toolbar: CalviNorToolbar

    /**
     * Last content applied to the toolbar. A state whose content equals this one is skipped
     * entirely, so a change to the header alone leaves the toolbar as it was.
     */
    private var lastState: DirectoryContent? = null

    @Inject
    lateinit var languageProvider: LanguageProvider

    // Identifies this screen's progress indicator on the toolbar
    private val progressIndicatorId = 98835

    /**
     * Returns true to report the up event as consumed; what happens next depends on how the view
     * model handles NavigateUp.
     */
    override fun onSupportNavigateUp(): Boolean {
        viewModel.dispatch(DirectoryAction.NavigateUp)
        return true
    }

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)

        setContentView(Layout.activity_app_directory)
        // Only the bottom inset is applied, and only to the fragment container.
        findViewById<View>(ResourceId.container).applyWindowInsets(bottom = true)

        toolbar = findViewById(ResourceId.toolbar)
        toolbar.setOnNavigationClickListener {
            viewModel.dispatch(DirectoryAction.NavigateUp)
        }

        // A missing extra, or one of another type, becomes null through the safe cast, and that
        // null is passed to the fragment as is.
        val params = intent.getParcelableExtra<Parcelable>(ARG_PARAMS) as? ComponentFactoryKt

        viewModel.state.observe(this) { state ->
            val content = state.content
            if (content != lastState) {
                when (content) {
                    is DirectoryContent.Root -> {
                        toolbar.title = getString(ResourceString.appdirectory__title)

                        // Loading passes its own progress value; Idle and Done both clear the
                        // indicator with false.
                        when (content) {
                            is DirectoryContent.Root.Loading -> toolbar.setProgressIndicatorForId(progressIndicatorId, content.progress)
                            is DirectoryContent.Root.Idle,
                            is DirectoryContent.Root.Done -> toolbar.setProgressIndicatorForId(progressIndicatorId, false)
                        }
                    }
                    is DirectoryContent.Folder -> {
                        // Header is first found through state header if available,
                        // otherwise state content info as fallback.
                        val headerTitle = (state.header as? DirectoryHeader.Titled)
                            ?.title
                            ?: content.info?.name?.resolve(languageProvider)
                        // This can be null when there is no titled header and no name in the
                        // content info.
                        toolbar.title = headerTitle

                        when (content) {
                            is DirectoryContent.FolderStatus.Loading -> toolbar.setProgressIndicatorForId(progressIndicatorId, content.progress)
                            is DirectoryContent.FolderStatus.Idle,
                            is DirectoryContent.FolderStatus.Done -> toolbar.setProgressIndicatorForId(progressIndicatorId, false)
                        }
                    }
                }

                lastState = content
            }
        }

        // Do not add at recreation
        if (supportFragmentManager.findFragmentByTag(TAG_MAIN_FRAGMENT) == null) {
            // After recreation the fragment manager restores the fragment under TAG_MAIN_FRAGMENT,
            // so adding it again would stack a duplicate.
            supportFragmentManager.beginTransaction()
                .add(ResourceId.container, AppDirectoryMainFragment.newInstance(params), TAG_MAIN_FRAGMENT)
                .commit()
        }
    }

    companion object {

        fun createIntent(context: Context, params: ComponentFactoryKt? = null): Intent =
            Intent(context, AppDirectoryActivity::class.java)
                .apply {
                    // A null params value is stored too, so the activity reads it back as null.
                    putExtra(ARG_PARAMS, params)
                }

        private const val ARG_PARAMS = "arg:params"
        private const val TAG_MAIN_FRAGMENT = "frag:mainAppDirectory"
    }
}
