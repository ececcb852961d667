package com.calvinor.android.features.attachment

import android.os.Bundle
import android.view.View
import com.calvinor.android.app.ListBottomSheetFragment
import app.resources.Drawables
import app.resources.ResourceIds
import app.resources.ResourceIds2

private const val ARG_PLAY_VIDEO_UPLOAD = "arg:playVideoUpload"

/**
 * Where a post's videos come from: the app's media picker, the camera or the device's documents.
 * With video upload on, a video goes to the video service, so the media picker (whose videos are
 * attached as plain files) is not offered.
 */
class VideoPickerChooserBottomSheetFragment : ListBottomSheetFragment() {

    interface Listener {
        fun onGalleryClick()

        fun onCameraClick()

        fun onDocumentsClick()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isPlayVideoUpload = requireArguments().getBoolean(ARG_PLAY_VIDEO_UPLOAD, false)
        showItems(listOfNotNull(if (isPlayVideoUpload) null else galleryItem, cameraItem, documentsItem)) { item ->
            when (item) {
                galleryItem -> listener?.onGalleryClick()
                cameraItem -> listener?.onCameraClick()
                documentsItem -> listener?.onDocumentsClick()
            }
        }
    }

    companion object {
        private val galleryItem = ListBottomSheetFragment.Item.create(
            ResourceIds.pickerGallery, Drawables.attachmentVideo, ResourceIds2.pickerGallery, null,
        )
        private val cameraItem = ListBottomSheetFragment.Item.create(
            ResourceIds.pickerCamera, Drawables.pickerCamera, ResourceIds2.pickerCamera, null,
        )
        private val documentsItem = ListBottomSheetFragment.Item.create(
            ResourceIds.pickerDocuments, Drawables.attachmentFile, ResourceIds2.pickerDocuments, null,
        )

        fun newInstance(isPlayVideoUpload: Boolean) = VideoPickerChooserBottomSheetFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_PLAY_VIDEO_UPLOAD, isPlayVideoUpload) }
        }
    }
}
