/*
 * Shows a bottom sheet that lets the user choose an attachment type: image, video, file or link.
 * newInstance stores which types are enabled in the argument bundle, and onCreate copies them into
 * fields. onViewCreated then lists only the enabled items in a fixed order. A tap is routed to the
 * matching PickerCallbacks method on listener, and the sheet then closes. Every sheet shares the
 * four items held in the companion, and the click handler identifies a tapped item by comparing it
 * to those same objects.
 */
package com.calvinor.android.features.attachment

import analytics.ScreenName
import android.os.Bundle
import android.view.View
import com.calvinor.android.app.ListBottomSheetFragment
import app.resources.Drawables
import app.resources.ResourceIds
import app.resources.ResourceIds2

/**
 * These argument keys are written by newInstance and read back in onCreate, so both sides must use
 * the same constants.
 */
private const val ARG_IMAGE_ALLOWED = "arg:imageEnabled"

private const val ARG_VIDEO_ALLOWED = "arg:videoEnabled"

private const val ARG_FILE_ALLOWED = "arg:fileEnabled"

private const val ARG_LINK_ALLOWED = "arg:linkEnabled"

class AttachmentTypePickerBottomSheetFragment : ListBottomSheetFragment() {

    companion object Factory {

        /**
         * Built once and shared by all sheets. The click handler matches taps against these four
         * objects, so the list must be built from them and not from new copies.
         */
        private val imageItem: ListBottomSheetFragment.Item = ListBottomSheetFragment.Item.create(
            ResourceIds.attachmentImage,
            Drawables.attachmentImage,
            ResourceIds2.attachmentImage,
            null
        )
        private val videoItem = ListBottomSheetFragment.Item.create(
            ResourceIds.attachmentVideo,
            Drawables.attachmentVideo,
            ResourceIds2.attachmentVideo,
            null
        )
        private val fileItem = ListBottomSheetFragment.Item.create(
            ResourceIds.attachmentFile,
            Drawables.attachmentFile,
            ResourceIds2.attachmentFile,
            null
        )
        private val linkItem = ListBottomSheetFragment.Item.create(
            ResourceIds.attachmentLink,
            Drawables.attachmentLink,
            ResourceIds2.attachmentLink,
            null
        )

        /**
         * Any combination of flags is accepted; if all four are false, the sheet shows an empty
         * list.
         */
        fun newInstance(
            imageEnabled: Boolean,
            videoEnabled: Boolean,
            fileEnabled: Boolean,
            linkEnabled: Boolean
        ): AttachmentTypePickerBottomSheetFragment {
            return AttachmentTypePickerBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_IMAGE_ALLOWED, imageEnabled)
                    putBoolean(ARG_VIDEO_ALLOWED, videoEnabled)
                    putBoolean(ARG_FILE_ALLOWED, fileEnabled)
                    putBoolean(ARG_LINK_ALLOWED, linkEnabled)
                }
            }
        }
    }

    /**
     * These hold false until onCreate copies in the arguments, and onViewCreated reads them after
     * that.
     */
    private var imageEnabled: Boolean = false
    private var videoEnabled: Boolean = false
    private var fileEnabled: Boolean = false
    private var linkEnabled: Boolean = false

    interface PickerCallbacks {

        fun onImageClick()

        fun onLinkClick()

        fun onFileClick()

        fun onVideoClick()
    }

    private val tracker = ScreenName("attachment_type_picker")

    /**
     * Set by the host. While it is null, a tap still closes the sheet but notifies nobody.
     */
    var listener: PickerCallbacks? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireArguments throws if no bundle was set, so instances need to come from
        // newInstance. A missing key falls back to false.
        requireArguments().let { args ->
            imageEnabled = args.getBoolean(ARG_IMAGE_ALLOWED, false)
            videoEnabled = args.getBoolean(ARG_VIDEO_ALLOWED, false)
            fileEnabled = args.getBoolean(ARG_FILE_ALLOWED, false)
            linkEnabled = args.getBoolean(ARG_LINK_ALLOWED, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getItemAdapter().let { fragment ->
            fragment.setOnItemClickListener(object : ListBottomSheetFragment.ItemAdapter.OnItemClickListener {
                // when compares the tapped item with each shared item in turn. Anything else,
                // including null, throws with the item's label in the message.
                override fun onItemClick(view: View, item: ListBottomSheetFragment.Item?) {
                    when (item) {
                        imageItem -> {
                            listener?.onImageClick()
                            close()
                        }
                        videoItem -> {
                            listener?.onVideoClick()
                            close()
                        }
                        fileItem -> {
                            listener?.onFileClick()
                            close()
                        }
                        linkItem -> {
                            listener?.onLinkClick()
                            close()
                        }
                        else -> throw IllegalStateException("Item with label=${item?.getLabel(requireContext())} not managed")
                    }
                }
            })

            // Disabled types become null and are then dropped, so the order stays image, video,
            // file, link. For example, enabling only video and link gives [videoItem, linkItem].
            val items = arrayOf(
                if (imageEnabled) imageItem else null,
                if (videoEnabled) videoItem else null,
                if (fileEnabled) fileItem else null,
                if (linkEnabled) linkItem else null
            ).filterNotNull()
            fragment.setItems(items)
        }
    }

}
