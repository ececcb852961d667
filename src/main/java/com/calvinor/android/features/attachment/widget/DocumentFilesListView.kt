/*
 * Renders localized files as a vertical stack of DocumentFileView children and forwards clicks and
 * delete taps to two optional listeners. Setting the files or the delete listener calls populate,
 * which throws away every child and inflates one row per file. Enabled and hidden are instead
 * pushed onto the existing children, and populate copies them onto each new row.
 * setLanguageProvider must come before any non-empty list, because each row receives the provider
 * when it is built.
 */
package com.calvinor.android.features.attachment.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.documents.LocalizedDocument
import app.resources.Dimens
import com.calvinor.android.widget.DeletableView
import language.LanguageProvider
import resources.Styleables

/**
 * Vertical list with one [DocumentFileView] per file, a divider under each but the last. It is GONE
 * when the list is empty and rebuilt from scratch on every change.
 */
class DocumentFilesListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), DeletableView {

    interface OnItemClickListener {
        fun onClick(view: DocumentFileView, localizedDocumentFile: LocalizedDocument.FileDocument)
    }

    interface OnItemDeleteListener {
        fun onDelete(view: DocumentFileView, localizedDocumentFile: LocalizedDocument.FileDocument)
    }

    /** Must be set before a non-empty file list is applied. */
    private lateinit var languageProvider: LanguageProvider

    private var onItemClickListener: OnItemClickListener? = null
    private var onItemDeleteListener: OnItemDeleteListener? = null
    /**
     * Kept so populate can rebuild the rows when the delete listener changes.
     */
    private var documentFiles: List<LocalizedDocument.FileDocument> = emptyList()
    /**
     * Starts from the itemCanBeDeleted XML attribute; setOnDeleteClickListener later overrides it.
     */
    private var itemCanBeDeleted: Boolean = false
    /**
     * Mirrored onto the children, and populate applies it to each new row.
     */
    private var hidden: Boolean = false

    init {
        orientation = VERTICAL
        // Reads the XML or default-style attribute. The finally block recycles the TypedArray even
        // if reading throws.
        val a = context.obtainStyledAttributes(attrs, Styleables.DocumentFilesListView, defStyle, 0)
        try {
            itemCanBeDeleted = a.getBoolean(Styleables.DocumentFilesListView_itemCanBeDeleted, false)
        } finally {
            a.recycle()
        }
        // Stays gone until a non-empty list arrives.
        visibility = View.GONE
    }

    fun setLanguageProvider(languageProvider: LanguageProvider) {
        this.languageProvider = languageProvider
    }

    /** Without a listener a tap on a file does nothing. */
    fun setOnClickListener(listener: OnItemClickListener?) {
        // No rebuild is needed: each row reads this field when it is clicked, so a new listener
        // applies at once.
        onItemClickListener = listener
    }

    /** The files can be deleted only while there is a listener for it. */
    fun setOnDeleteClickListener(listener: OnItemDeleteListener?) {
        onItemDeleteListener = listener
        // Deletion follows whether a listener exists, overriding the XML attribute. populate then
        // rebuilds the rows so they get the new canBeDeleted.
        itemCanBeDeleted = listener != null
        populate()
    }

    override fun setDocumentFiles(localizedDocumentFiles: List<LocalizedDocument.FileDocument>) {
        documentFiles = localizedDocumentFiles
        populate()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // populate also copies isEnabled onto rows it builds later.
        for (i in 0 until childCount) {
            getChildAt(i).isEnabled = enabled
        }
    }

    fun setHidden(hidden: Boolean) {
        // Returns early when nothing changes, so repeated calls leave the rows untouched.
        if (this.hidden == hidden) return
        this.hidden = hidden
        for (i in 0 until childCount) {
            (getChildAt(i) as DocumentFileView).setHidden(hidden)
        }
    }

    private fun populate() {
        // Dropping every child first rebuilds from scratch on each call.
        removeAllViews()
        val files = documentFiles
        if (files.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        val inflater = LayoutInflater.from(context)
        val spacing = resources.getDimensionPixelSize(Dimens.documentFilesListSpacing)
        files.forEachIndexed { position, file ->
            val view = DocumentFileView.inflate(inflater, this)
            // Throws if setLanguageProvider was never called, because the field is lateinit.
            view.setLanguageProvider(languageProvider)
            view.setOnClickListener { onItemClickListener?.onClick(view, file) }
            view.onDeleteClickListener = DocumentFileView.OnDeleteClickListener { deleted, deletedFile ->
                onItemDeleteListener?.onDelete(deleted, deletedFile)
            }
            view.canBeDeleted = itemCanBeDeleted
            // Only the last row has no divider: with 3 files, positions 0 and 1 get one and
            // position 2 does not.
            view.isBottomDividerEnabled = position < files.size - 1
            view.isEnabled = isEnabled
            view.setHidden(hidden)
            view.setLocalizedDocumentFile(file)
            // The same rule applies to spacing: every row but the last gets a bottom margin,
            // unless its layoutParams are not MarginLayoutParams.
            if (position < files.size - 1) {
                (view.layoutParams as? MarginLayoutParams)?.bottomMargin = spacing
            }
            addView(view)
        }
    }
}
