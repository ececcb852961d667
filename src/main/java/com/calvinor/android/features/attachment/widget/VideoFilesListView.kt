/*
 * Lists video file attachments vertically, one VideoFileView per file. setDocumentFiles stores the
 * list and rebuilds all children through populate. populate copies the list's click and delete
 * listeners, deletable flag, enabled state and hidden state into each new child. Child click and
 * delete events are relayed to onClickListener and onDeleteClickListener with the child view and
 * its file. setLanguageProvider must be called before a non-empty list is set, because populate
 * passes the lateinit provider to every child.
 */
package com.calvinor.android.features.attachment.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import com.calvinor.android.R
import com.calvinor.android.widget.DeletableView
import language.LanguageProvider
import app.documents.LocalizedDocument
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class VideoFilesListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), DeletableView {

    interface OnItemClickListener {
        fun onClick(view: VideoFileView, file: LocalizedDocument.FileDocument)
    }

    interface OnItemDeleteListener {
        fun onDelete(view: VideoFileView, file: LocalizedDocument.FileDocument)
    }

    private lateinit var languageProvider: LanguageProvider

    var onClickListener: OnItemClickListener? = null
    var onDeleteClickListener: OnItemDeleteListener? = null

    private val childClickListener: View.OnClickListener
    private val childDeleteListener: VideoFileView.OnDeleteClickListener
    private val itemCanBeDeletedDelegate = ItemCanBeDeletedObserver(false, this)
    private var documentFiles: List<LocalizedDocument.FileDocument> = emptyList()
    private var hidden: Boolean = false

    var itemCanBeDeleted: Boolean by itemCanBeDeletedDelegate

    private fun handleChildClick(v: View) {
        // Only the child VideoFileViews get this listener, so the cast holds; a child that has no
        // file yet reports nothing.
        val videoFileView = v as VideoFileView
        videoFileView.localizedDocumentFile?.let {
            onClickListener?.onClick(videoFileView, it)
        }
    }

    init {
        orientation = VERTICAL

        // The styled attributes are read once here and must be recycled even if reading fails,
        // hence the finally.
        val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoFilesListView, defStyle, 0)
        try {
            // Triggers populate through the delegate; documentFiles is still empty at this point,
            // so populate only sets GONE and returns before the listeners below are used.
            itemCanBeDeleted = a.getBoolean(R.styleable.VideoFilesListView_itemCanBeDeleted, false)
        } finally {
            a.recycle()
        }

        visibility = View.GONE

        // Shared by all children, so repopulating does not create new listeners per item.
        childClickListener = View.OnClickListener(::handleChildClick)
        childDeleteListener = object : VideoFileView.OnDeleteClickListener {
            override fun onDelete(view: VideoFileView, file: LocalizedDocument.FileDocument) {
                onDeleteClickListener?.onDelete(view, file)
            }
        }
    }

    private fun populate() {
        // All children are recreated, so their state is reapplied: `hidden`, `itemCanBeDeleted`
        // and the enabled state of this list.
        removeAllViews()

        val files = documentFiles

        // An empty list hides the whole view and leaves no children.
        if (files.isEmpty()) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE

        val inflater = LayoutInflater.from(context)

        with(files) {
            forEachIndexed { position, localizedDocument ->
                val view = VideoFileView.inflate(inflater, this@VideoFilesListView)
                view.setLanguageProvider(languageProvider)
                view.setOnClickListener(childClickListener)
                view.onDeleteClickListener = childDeleteListener
                view.canBeDeleted = itemCanBeDeleted
                view.isEnabled = isEnabled
                view.setHidden(hidden)

                // Spacing goes under every item but the last: with three files, the first two get
                // bottom padding and the third gets none.
                if (position < size - 1) {
                    view.setPaddingRelative(0, 0, 0, resources.getDimensionPixelSize(R.dimen.video_files_list_spacing))
                }

                // Set after the flags above, so the child's render sees the final canBeDeleted
                // value.
                view.setDocumentFile(localizedDocument)

                addView(view)
            }
        }
    }

    override fun setDocumentFiles(localizedDocumentFiles: List<LocalizedDocument.FileDocument>) {
        documentFiles = localizedDocumentFiles
        // Every call replaces all children, even when the list is unchanged.
        populate()
    }

    fun setLanguageProvider(languageProvider: LanguageProvider) {
        this.languageProvider = languageProvider
    }

    fun isHidden(): Boolean {
        return hidden
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Only existing children are updated here; children built later take the state from
        // isEnabled in populate.
        for (i in 0 until childCount) {
            getChildAt(i).isEnabled = enabled
        }
    }

    fun setHidden(hidden: Boolean) {
        val oldHidden = isHidden()
        this.hidden = hidden

        // Children are updated only when the flag changes; the new value is also kept for children
        // built later.
        if (oldHidden != hidden) {
            children.forEach { view: View ->
                if (view is DocumentFileView) {
                    view.setHidden(hidden)
                } else {
                    view.isEnabled = !hidden
                }
            }
        }
    }

    companion object {

        private class ItemCanBeDeletedObserver(
            initialValue: Boolean,
            private val view: VideoFilesListView
        ) : ObservableProperty<Boolean>(initialValue) {
            override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
                // Any assignment, even of the same value, rebuilds all children so that each one
                // gets the new deletable flag.
                view.populate()
            }
        }
    }
}
