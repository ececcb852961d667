/*
 * Offers up to three rows in a bottom sheet and turns a click into the matching Listener call. The
 * class is open: a subclass can override galleryItem to swap the gallery row or return null to
 * drop it. Because onViewCreated builds the rows with listOfNotNull, a null gallery leaves only
 * camera and documents.
 */
package com.calvinor.android.features.attachment

import android.os.Bundle
import android.view.View
import com.calvinor.android.app.ListBottomSheetFragment
import app.resources.Drawables
import app.resources.ResourceIds
import app.resources.ResourceIds2

/**
 * Where a post's images come from: the gallery, the camera or the device's documents. The video
 * picker is this with its own gallery row.
 */
open class ImagePickerChooserBottomSheetFragment : ListBottomSheetFragment() {

    interface Listener {
        fun onGalleryClick()

        fun onCameraClick()

        fun onDocumentsClick()
    }

    /**
     * Held only in this instance, so it must be set again after the fragment is recreated.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /** The gallery's row, or null where it is not offered. */
    protected open fun galleryItem(): ListBottomSheetFragment.Item? = galleryItem

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once, so the click handler compares against the same row that was shown, even if an
        // override builds a new item on each call.
        val gallery = galleryItem()
        showItems(listOfNotNull(gallery, cameraItem, documentsItem)) { item ->
            when (item) {
                gallery -> listener?.onGalleryClick()
                cameraItem -> listener?.onCameraClick()
                documentsItem -> listener?.onDocumentsClick()
            }
        }
    }

    companion object {
        private val galleryItem = ListBottomSheetFragment.Item.create(
            ResourceIds.pickerGallery, Drawables.attachmentImage, ResourceIds2.pickerGallery, null,
        )
        private val cameraItem = ListBottomSheetFragment.Item.create(
            ResourceIds.pickerCamera, Drawables.pickerCamera, ResourceIds2.pickerCamera, null,
        )
        private val documentsItem = ListBottomSheetFragment.Item.create(
            ResourceIds.pickerDocuments, Drawables.attachmentFile, ResourceIds2.pickerDocuments, null,
        )

        fun newInstance() = ImagePickerChooserBottomSheetFragment()
    }
}
