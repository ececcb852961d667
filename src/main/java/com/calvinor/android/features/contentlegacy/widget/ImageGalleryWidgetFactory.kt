/*
 * Turns an image-gallery widget into a list view of its images and supplies a matching
 * placeholder. The interface overrides cast to the gallery subtype and delegate. The real builder
 * reuses the attachment image list view: it sets up the list's adapter with the language provider
 * and image loader, loads the widget's media and installs a click listener. That listener maps a
 * clicked image back to its index within the widget's media. As a result the callback reports the
 * image index, not the position argument.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calvinor.android.features.attachment.widget.DocumentImagesListView
import com.calvinor.android.widget.SkeletonAnimator
import ec0.WidgetContext
import language.LanguageProvider
import coil.ImageLoader
import app.paging.Widget
import app.documents.LocalizedDocument

class ImageGalleryWidgetFactory(
    private val languageProvider: LanguageProvider,
    private val imageLoader: ImageLoader,
    private val skeletonAnimator: SkeletonAnimator,
) : WidgetContainerView.WidgetFactory {

    /**
     * Any non-gallery widget makes this cast throw ClassCastException.
     */
    override fun createView(
        position: Int,
        widget: Widget,
        inflater: LayoutInflater,
        widgetContext: WidgetContext?,
        onItemClickListener: (Int) -> Unit,
        container: ViewGroup,
        showBottomDivider: Boolean,
    ): View =
        createImageGalleryView(
            position = position,
            widget = widget as Widget.ImageGalleryWidget,
            inflater = inflater,
            widgetContext = widgetContext,
            onItemClickListener = onItemClickListener,
            container = container,
            showBottomDivider = showBottomDivider,
        )

    override fun createSkeletonView(
        position: Int,
        widget: Widget,
        inflater: LayoutInflater,
        container: ViewGroup,
        showBottomDivider: Boolean,
    ): View =
        createImageGallerySkeletonView(
            position = position,
            widget = widget as Widget.ImageGalleryWidget,
            inflater = inflater,
            container = container,
            showBottomDivider = showBottomDivider,
        )

    fun createImageGalleryView(
        position: Int,
        widget: Widget.ImageGalleryWidget,
        inflater: LayoutInflater,
        widgetContext: WidgetContext?,
        onItemClickListener: (Int) -> Unit,
        container: ViewGroup,
        showBottomDivider: Boolean,
    ): View =
        DocumentImagesListView.inflate(
            inflater = inflater,
            parent = container,
        ).apply {
            setupAdapter(
                languageProvider = languageProvider,
                imageLoader = imageLoader,
            )
            // The listener does not hold a copy of the media list. It calls getMedias() again on
            // each click, so it resolves the index against whatever that call returns at click
            // time.
            setDocumentImages(
                newLocalizedDocumentImages = widget.getMedias(),
            )
            onDocumentImageClickListener = createImageClickListener(
                widget = widget,
                listener = onItemClickListener,
            )
        }

    private fun createImageClickListener(
        widget: Widget.ImageGalleryWidget,
        listener: (Int) -> Unit,
    ): DocumentImagesListView.OnDocumentImageClickListener =
        ImageGalleryClickListener(widget, listener)

    /**
     * Extends the list view's default click listener and overrides only onClick(view, image).
     * Anything else keeps the base implementation.
     */
    private class ImageGalleryClickListener(
        private val widget: Widget.ImageGalleryWidget,
        private val listener: (Int) -> Unit,
    ) : DocumentImagesListView.DefaultOnDocumentImageClickListener() {

        override fun onClick(
            view: View,
            image: LocalizedDocument.FileDocument,
        ) {
            // indexOf compares by equality and returns the first match. For media [a, b, a], a
            // click on the third item therefore reports 0. An image not found gives -1, which the
            // next line filters out so the callback never gets a negative index.
            val position = widget.getMedias().indexOf(image)
            if (position >= 0) listener.invoke(position)
        }
    }

    fun createImageGallerySkeletonView(
        position: Int,
        widget: Widget.ImageGalleryWidget,
        inflater: LayoutInflater,
        container: ViewGroup,
        showBottomDivider: Boolean,
    ): View =
        WidgetImageGallerySkeletonView.from(
            inflater = inflater,
            parent = container,
        ).apply {
            setData(
                skeletonAnimator = skeletonAnimator,
            )
        }
}
