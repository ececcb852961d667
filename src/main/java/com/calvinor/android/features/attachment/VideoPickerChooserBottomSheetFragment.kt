package com.calvinor.android.features.attachment

import android.os.Bundle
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
class VideoPickerChooserBottomSheetFragment : ImagePickerChooserBottomSheetFragment() {

    interface Listener : ImagePickerChooserBottomSheetFragment.Listener

    override fun galleryItem(): ListBottomSheetFragment.Item? =
        if (requireArguments().getBoolean(ARG_PLAY_VIDEO_UPLOAD, false)) null else galleryItem

    companion object {
        private val galleryItem = ListBottomSheetFragment.Item.create(
            ResourceIds.pickerGallery, Drawables.attachmentVideo, ResourceIds2.pickerGallery, null,
        )

        fun newInstance(isPlayVideoUpload: Boolean) = VideoPickerChooserBottomSheetFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_PLAY_VIDEO_UPLOAD, isPlayVideoUpload) }
        }
    }
}
