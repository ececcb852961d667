/*
 * Shows two rows in a bottom sheet and turns a click into the matching Listener call. The when
 * compares the clicked item with the two items built in the companion.
 */
package com.calvinor.android.features.attachment

import android.os.Bundle
import android.view.View
import com.calvinor.android.app.ListBottomSheetFragment
import app.resources.Drawables
import app.resources.ResourceIds
import app.resources.ResourceIds2

/**
 * Where a post's files come from: the app's media picker or the device's documents.
 */
class FilePickerChooserBottomSheetFragment : ListBottomSheetFragment() {

    interface Listener {
        fun onFileExplorerClick()

        fun onDocumentsClick()
    }

    /**
     * Held only in this instance. After recreation the host must set it again, or clicks do
     * nothing.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showItems(listOf(fileExplorerItem, documentsItem)) { item ->
            when (item) {
                fileExplorerItem -> listener?.onFileExplorerClick()
                documentsItem -> listener?.onDocumentsClick()
            }
        }
    }

    companion object {
        /**
         * Built once and shared by every sheet, so the click handler can match a click against
         * these same objects.
         */
        private val fileExplorerItem = ListBottomSheetFragment.Item.create(
            ResourceIds.pickerFileExplorer, Drawables.attachmentFile, ResourceIds2.pickerFileExplorer, null,
        )
        private val documentsItem = ListBottomSheetFragment.Item.create(
            ResourceIds.pickerDocuments, Drawables.attachmentFile, ResourceIds2.pickerDocuments, null,
        )

        fun newInstance() = FilePickerChooserBottomSheetFragment()
    }
}
