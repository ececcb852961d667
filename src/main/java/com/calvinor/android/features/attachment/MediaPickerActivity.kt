/*
 * Lets the user pick media files for a document and returns them as the activity result. A
 * category list fills the placeholder, and choosing a category replaces it with a file explorer
 * that is pushed on the back stack. A separate cart fragment sits in a bottom sheet. Its expanded
 * flag is kept in step with the sheet state in both directions, and confirming the cart finishes
 * the activity with the chosen documents. Listeners are activity fields, so they are attached
 * again at creation and after every back stack change.
 */
package com.calvinor.android.features.attachment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.calvinor.android.widget.applySystemBarsPadding
import dagger.hilt.android.AndroidEntryPoint
import documents.ClientComponent
import app.documents.DocumentType
import app.documents.LocalizedDocument
import app.documents.MediaCategory
import resources.Ids
import app.resources.Layouts

@AndroidEntryPoint
class MediaPickerActivity : Hilt_MediaPickerActivity() {

    /**
     * Both are read from the launch intent in onMAMCreate; a missing extra or an unknown type name
     * throws there, so creation fails.
     */
    private lateinit var documentType: DocumentType
    private lateinit var instanceId: String

    private lateinit var mediaCart: View
    private lateinit var contentOverlay: View
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private lateinit var cartFragment: MediaPickerCartFragment

    /**
     * Non-null only while an explorer is in the fragment manager; syncFragmentListeners clears it,
     * so handleBackPress stops forwarding to a removed explorer.
     */
    private var fileExplorerFragment: FileExplorerFragment? = null

    /**
     * Held as fields so syncFragmentListeners can give the same instances to fragments that the
     * fragment manager recreates.
     */
    private val categoryListener = object : CategoryListFragment.Listener {
        override fun onBackClicked() {
            onBackPressed()
        }

        override fun onCategoryClicked(category: MediaCategory) {
            openFileExplorer(category)
        }
    }

    private val fileExplorerListener = object : FileExplorerFragment.Listener {
        override fun onCloseRequested() {
            // Popping undoes the explorer transaction and shows the category list again; the back
            // stack listener then clears fileExplorerFragment.
            supportFragmentManager.popBackStack()
        }
    }

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        setContentView(Layouts.mediaPickerActivity)

        findViewById<View>(android.R.id.content).applySystemBarsPadding(pt = true)

        documentType = DocumentType.valueOf(requireNotNull(intent.getStringExtra(EXTRA_DOCUMENT_TYPE)))
        instanceId = requireNotNull(intent.getStringExtra(EXTRA_INSTANCE_ID))

        supportFragmentManager.apply {
            // Registered before any fragment lookup, so every later push or pop attaches listeners
            // again.
            addOnBackStackChangedListener {
                syncFragmentListeners(this, this@MediaPickerActivity)
            }

            // After recreation the fragment manager has already restored the fragment under its
            // tag, so a new one is created and added only on a fresh start; the listener is set in
            // both cases.
            val categoryFragment = findFragmentByTag(FRAG_CATEGORY_LIST) as CategoryListFragment?
                ?: CategoryListFragment.newInstance(documentType, instanceId).apply {
                    beginTransaction()
                        .add(Ids.fragmentPlaceholder, this, FRAG_CATEGORY_LIST)
                        .commit()
                }
            categoryFragment.setListener(categoryListener)

            // Only looked up, never created here: it exists only if an explorer was on the back
            // stack when state was saved.
            fileExplorerFragment =
                findFragmentByTag(FRAG_FILE_EXPLORER) as FileExplorerFragment?
            fileExplorerFragment?.setListener(fileExplorerListener)

            cartFragment =
                findFragmentByTag(FRAG_MEDIA_PICKER_CART) as MediaPickerCartFragment?
                    ?: MediaPickerCartFragment.newInstance().apply {
                        beginTransaction()
                            .replace(Ids.mediaCartContent, this, FRAG_MEDIA_PICKER_CART)
                            .commit()
                    }
        }

        mediaCart = findViewById(Ids.mediaCartContent)
        contentOverlay = findViewById(Ids.contentOverlay)
        bottomSheetBehavior = BottomSheetBehavior.from(mediaCart)
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // slideOffset is 0 when collapsed and 1 when expanded, so the overlay fades with
                // the sheet. At 0.7 a collapsed flag flips to expanded, and at 0.3 it flips back;
                // checking the current flag first avoids calling setExpanded on every frame.
                contentOverlay.alpha = slideOffset

                when {
                    !cartFragment.isExpanded() &&
                        slideOffset > 0.5 -> cartFragment.setExpanded(true)
                    cartFragment.isExpanded() &&
                        slideOffset < 0.5 -> cartFragment.setExpanded(false)
                }
            }

            override fun onStateChanged(view: View, newState: Int) {
                // Settled states set the flag outright, which covers moves that never crossed 0.5
                // in onSlide; other states such as dragging are ignored.
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED ->
                        cartFragment.setExpanded(true)
                    BottomSheetBehavior.STATE_COLLAPSED ->
                        cartFragment.setExpanded(false)
                }
            }
        })

        cartFragment.setListener(object : MediaPickerCartFragment.Listener {
            override fun onDocumentsConfirmed(selectedDocuments: List<LocalizedDocument.FileDocument>) {
                // Each confirmed document is copied with all of its files marked inCart = true,
                // and the copies are passed back as an array.
                val intent = Intent().apply {
                    putExtra(
                        EXTRA_SELECTED_DOCUMENTS,
                        selectedDocuments.map { fileDocument ->
                            fileDocument.copy(
                                documentFiles = fileDocument.documentFiles.mapValues { (_, file) ->
                                    file.copy(inCart = true)
                                }
                            )
                        }.toTypedArray()
                    )
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            override fun onExpandRequested(expand: Boolean) {
                bottomSheetBehavior.state =
                    if (expand) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
            }
        })
    }

    override fun onMAMSaveInstanceState(outState: Bundle) {
        super.onMAMSaveInstanceState(outState)
        // Only the cart flag is saved; the fragments themselves are restored by the fragment
        // manager.
        outState.putBoolean(STATE_CART, cartFragment.isExpanded())
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Runs after onMAMCreate, so cartFragment and bottomSheetBehavior are set; the flag
        // defaults to false when absent and drives both the fragment and the sheet.
        val expanded = savedInstanceState.getBoolean(STATE_CART)
        cartFragment.setExpanded(expanded)
        bottomSheetBehavior.state =
            if (expanded) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun openFileExplorer(category: MediaCategory) {
        // A new explorer is built for each category, with its listener attached before the
        // transaction commits.
        val activeCategoryFragment = FileExplorerFragment
            .newInstance(ClientComponent.Args(category, documentType = documentType))
            .apply { setListener(fileExplorerListener) }

        // The back stack entry lets back, or onCloseRequested, pop to the category list.
        supportFragmentManager.beginTransaction()
            .replace(Ids.fragmentPlaceholder, activeCategoryFragment, FRAG_FILE_EXPLORER)
            .addToBackStack(FRAG_FILE_EXPLORER)
            .commit()
        fileExplorerFragment = activeCategoryFragment
    }

    /**
     * Order matters: an open sheet collapses first, then the explorer may consume the press
     * through navigateUp, and only then the superclass handles it. With the sheet expanded and an
     * explorer open, the first press collapses the sheet and the second goes to the explorer.
     */
    override fun handleBackPress(): Boolean {
        return when {
            bottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED -> {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                true
            }
            fileExplorerFragment?.navigateUp() == true -> true
            else -> super.handleBackPress()
        }
    }

    companion object {

        /**
         * These tags let onMAMCreate find restored fragments again; FRAG_FILE_EXPLORER also names
         * the back stack entry.
         */
        private const val FRAG_CATEGORY_LIST = "frag:categoryList"
        private const val FRAG_FILE_EXPLORER = "frag:fileExplorer"
        private const val FRAG_MEDIA_PICKER_CART = "frag:cart"

        private const val STATE_CART = "state:cartState"

        private const val EXTRA_DOCUMENT_TYPE = "com.hm.thecircle.extra.documentType"
        private const val EXTRA_INSTANCE_ID = "com.hm.thecircle.extra.instanceId"
        private const val EXTRA_SELECTED_DOCUMENTS = "com.hm.thecircle.extra.selectedDocuments"

        // Re-attaches listeners to restored fragments and drops the file explorer once it left the back stack.
        private fun syncFragmentListeners(
            fragmentManager: FragmentManager,
            mediaPickerActivity: MediaPickerActivity
        ) {
            fragmentManager.fragments.forEach {
                when (it) {
                    is CategoryListFragment -> {
                        it.setListener(mediaPickerActivity.categoryListener)
                    }
                    is FileExplorerFragment -> {
                        it.setListener(mediaPickerActivity.fileExplorerListener)
                    }
                }
            }

            // Once a pop has removed the explorer, the stale reference is dropped.
            if (fragmentManager.fragments.none { it is FileExplorerFragment }) {
                mediaPickerActivity.fileExplorerFragment = null
            }
        }

        /**
         * Supplies the two extras that onMAMCreate requires; the document type travels as its enum
         * name and is parsed back with valueOf.
         */
        fun createIntent(context: Context, documentType: DocumentType, instanceId: String): Intent {
            return Intent(context, MediaPickerActivity::class.java).apply {
                putExtra(EXTRA_DOCUMENT_TYPE, documentType.name)
                putExtra(EXTRA_INSTANCE_ID, instanceId)
            }
        }
    }
}
