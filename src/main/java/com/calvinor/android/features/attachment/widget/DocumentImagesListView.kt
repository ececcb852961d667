/*
 * Shows a horizontally scrolling list of document images and forwards taps on them to one
 * listener. The images and the hidden and removable flags can be set before or after setupAdapter.
 * Each setter stores its value in a field and passes it on only if an adapter exists, and
 * setupAdapter copies the stored values into the adapter it creates. After each submission, the
 * item decorations are invalidated in a posted task so that spacing matches the new list.
 */
package com.calvinor.android.features.attachment.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import com.calvinor.android.widget.DocumentImagesView
import com.calvinor.android.widget.SpacingItemDecoration
import com.calvinor.android.widget.ViewUtils
import language.LanguageProvider
import app.documents.LocalizedDocument
import app.resources.Dimens
import app.resources.Layouts

class DocumentImagesListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), DocumentImagesView {

    /**
     * Read only when images are submitted, and only setupAdapter sets it, so changing it means
     * calling setupAdapter again.
     */
    private var isCompact: Boolean = false
    private var hidden: Boolean = false
    private var removable: Boolean = false
    var onDocumentImageClickListener: OnDocumentImageClickListener? = null
    /**
     * Last list given to setDocumentImages, kept so that setupAdapter can submit it to an adapter
     * created afterwards.
     */
    private var documentImages: List<LocalizedDocument.FileDocument> =
        emptyList()

    init {
        val margin =
            context.resources.getDimensionPixelSize(Dimens.documentImagesSpacing)
        addItemDecoration(SpacingItemDecoration(margin))
        val layoutManager =
            LinearLayoutManager(context)
        // 0 is LinearLayoutManager.HORIZONTAL, so the images lie in a single row.
        layoutManager.setOrientation(0)
        setLayoutManager(layoutManager)
    }

    /**
     * Null until setupAdapter runs, so every caller uses a safe call; the cast throws if an
     * adapter of another type was set on this view.
     */
    private fun getDocumentImagesAdapter(): DocumentImagesAdapter? = adapter as DocumentImagesAdapter?

    override fun setDocumentImages(newLocalizedDocumentImages: List<LocalizedDocument.FileDocument>) {
        // A reference check, so only the very same list instance is skipped; an equal but
        // different list is stored and submitted again.
        if (this.documentImages === newLocalizedDocumentImages) {
            return
        }
        this.documentImages = newLocalizedDocumentImages
        // Visibility is updated even when no adapter exists yet, so an empty list hides the view
        // at once.
        ViewUtils.setVisible(
            this,
            newLocalizedDocumentImages.isNotEmpty()
        )
        getDocumentImagesAdapter()?.submitImages(
            newLocalizedDocumentImages,
            isCompact
        ) {
            // Posted so that the decorations are recomputed outside the submit callback, as its
            // own task on the view's queue.
            post {
                invalidateItemDecorations()
            }
        }
    }

    fun setupAdapter(
        languageProvider: LanguageProvider,
        imageLoader: ImageLoader,
        isCompact: Boolean = false
    ) {
        this.isCompact = isCompact
        val adapter = DocumentImagesAdapter(
            languageProvider,
            imageLoader
        )
        adapter.setOnImageClickListener(object : DocumentImagesAdapter.OnImageClickListener {
            override fun onClick(
                view: View,
                image: LocalizedDocument.FileDocument
            ) {
                onDocumentImageClickListener?.onClick(view, image)
            }

            override fun onLongClick(
                view: View,
                image: LocalizedDocument.FileDocument
            ) {
                onDocumentImageClickListener?.onLongClick(view, image)
            }

            override fun onRemoveClick(
                view: View,
                image: LocalizedDocument.FileDocument
            ) {
                onDocumentImageClickListener?.onRemoveClick(view, image)
            }
        })
        // The flags are applied before setAdapter, so the first binding already uses the stored
        // hidden and removable values.
        adapter.setHidden(hidden)
        adapter.setRemovable(removable)
        setAdapter(adapter)
        // Submits any images that were set before the adapter existed.
        adapter.submitImages(
            documentImages,
            isCompact
        ) {
            post {
                invalidateItemDecorations()
            }
        }
    }

    fun setHidden(hidden: Boolean) {
        // Unlike setRemovable, an unchanged value returns early without reaching the adapter.
        if (this.hidden == hidden) {
            return
        }
        this.hidden = hidden
        getDocumentImagesAdapter()?.setHidden(hidden)
    }

    /** Removable images have a button to remove them. */
    fun setRemovable(removable: Boolean) {
        this.removable = removable
        getDocumentImagesAdapter()?.setRemovable(removable)
    }

    interface OnDocumentImageClickListener {
        fun onClick(
            view: View,
            image: LocalizedDocument.FileDocument
        )

        fun onLongClick(
            view: View,
            image: LocalizedDocument.FileDocument
        )

        /**
         * Has an empty default body, so implementers may leave it out.
         */
        fun onRemoveClick(
            view: View,
            image: LocalizedDocument.FileDocument
        ) {
        }
    }

    // No-op base so that subclasses only override the callbacks they need.
    abstract class DefaultOnDocumentImageClickListener : OnDocumentImageClickListener {
        override fun onClick(
            view: View,
            image: LocalizedDocument.FileDocument
        ) {
        }

        override fun onLongClick(
            view: View,
            image: LocalizedDocument.FileDocument
        ) {
        }
    }

    companion object {

        /**
         * Inflates without attaching to parent, which only supplies the layout params; the cast
         * throws unless the layout's root view is this class.
         */
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup
        ): DocumentImagesListView {
            val view = inflater.inflate(
                Layouts.documentImagesListView,
                parent,
                false
            )
            return view as DocumentImagesListView
        }
    }
}
