/*
 * Offers two options for a video in a bottom sheet: flip whether readers may download it, or
 * delete it. newInstance stores only the current download flag in the arguments. onViewCreated
 * picks the row that offers the opposite state and reports the new value through the listener.
 */
package com.calvinor.android.features.attachment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.resources.Drawables
import app.resources.ResourceIds
import app.resources.ResourceIds2
import com.calvinor.android.app.ListBottomSheetFragment
import links.NewLink

/**
 * Read back in onViewCreated; a missing value counts as not downloadable.
 */
private const val ARG_IS_DOWNLOADABLE = "arg:isDownloadable"

/**
 * The options of a post's video: let readers download it or not (whichever it is not now), or
 * delete it. The listener is told when the sheet goes away, however it is closed.
 */
class VideoOptionMenuBottomSheetFragment : ListBottomSheetFragment() {

    interface Listener {
        fun onDeleteClick()

        fun onDownloadOptionChanged(isEnabled: Boolean)

        fun onDismissed()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isDownloadable = requireArguments().getBoolean(ARG_IS_DOWNLOADABLE, false)
        // A downloadable video gets the forbid row; any other gets the allow row.
        val downloadItem = if (isDownloadable) forbidDownloadItem else allowDownloadItem
        showItems(listOf(downloadItem, deleteItem)) { item ->
            when (item) {
                // Reports the value to apply, the opposite of the current one: true in the
                // arguments gives false here.
                downloadItem -> listener?.onDownloadOptionChanged(!isDownloadable)
                deleteItem -> listener?.onDeleteClick()
            }
        }
    }

    /**
     * super runs first, then the listener. A listener not set again after recreation hears
     * nothing.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismissed()
    }

    companion object {
        private val allowDownloadItem = ListBottomSheetFragment.Item.create(
            ResourceIds.videoOptionDownload, Drawables.attachmentVideo, ResourceIds2.videoOptionAllowDownload, null,
        )
        /**
         * Shares its row id with allowDownloadItem; only one of the two is ever shown.
         */
        private val forbidDownloadItem = ListBottomSheetFragment.Item.create(
            ResourceIds.videoOptionDownload, Drawables.attachmentVideo, ResourceIds2.videoOptionForbidDownload, null,
        )
        private val deleteItem = ListBottomSheetFragment.Item.create(
            ResourceIds.videoOptionDelete, Drawables.close, ResourceIds2.videoOptionDelete, null,
        )

        /** The options of [video], whose download readers are allowed or not. */
        fun newInstance(video: NewLink.VideoLink, isDownloadable: Boolean) = VideoOptionMenuBottomSheetFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_IS_DOWNLOADABLE, isDownloadable) }
        }
    }
}
