/*
 * Displays one localized document file as a list row with an icon, a localized name, a description
 * and a delete button, and can draw a divider along its bottom edge. The file is pushed in through
 * setLocalizedDocumentFile, which renders at once. canBeDeleted re-renders on every assignment,
 * while isBottomDividerEnabled only triggers a redraw. render reads a LanguageProvider, so
 * setLanguageProvider must be called before a file is set. Delete clicks pass the view and its
 * current file to onDeleteClickListener.
 */
package com.calvinor.android.features.attachment.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.calvinor.android.widget.LocalizedDocumentView
import com.calvinor.android.widget.setEnabledState
import com.calvinor.android.widget.setLocalizedText
import com.calvinor.android.widget.setOptionalText
import language.LanguageProvider
import app.documents.LocalizedDocument
import kotlin.properties.Delegates
import resources.Attributes
import resources.Colors
import app.resources.Dimens
import app.resources.Drawables
import app.resources.Layouts
import app.resources.ResourceIds
import resources.Styleables

class DocumentFileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Attributes.documentFileViewStyle
) : ConstraintLayout(context, attrs, defStyleAttr), LocalizedDocumentView {

    fun interface OnDeleteClickListener {
        fun onDeleteClick(view: DocumentFileView, localizedDocumentFile: LocalizedDocument.FileDocument)
    }

    private lateinit var languageProvider: LanguageProvider

    /**
     * Fires on every assignment, even when the value is unchanged, so each set re-renders.
     */
    private val canBeDeletedDelegate = Delegates.observable(false) { _, _, _ ->
        onStateChanged()
    }

    var canBeDeleted by canBeDeletedDelegate

    /**
     * A redraw is enough because the divider is painted in dispatchDraw, not by a child view.
     */
    private val bottomDividerDelegate = Delegates.observable(false) { _, _, _ ->
        invalidate()
    }

    var isBottomDividerEnabled by bottomDividerDelegate

    private var hidden: Boolean = false

    /**
     * Null until setLocalizedDocumentFile is called; while it is null, render keeps the row GONE.
     */
    private var localizedDocumentFile: LocalizedDocument.FileDocument? = null

    private val titleView: TextView
    private val iconView: ImageView
    private val subtitleView: TextView
    private val deleteButton: View

    var onDeleteClickListener: OnDeleteClickListener? = null

    init {
        LayoutInflater.from(context).inflate(Layouts.documentFileViewContent, this, true)
        setBackgroundResource(Drawables.documentFileBackground)
        // This minimum height is replaced by documentFileMinHeight in the second init block.
        setMinHeight(context.resources.getDimensionPixelSize(Dimens.listItemMinHeight))
        titleView = findViewById(ResourceIds.documentFileTitle)
        iconView = findViewById(ResourceIds.documentFileIcon)
        subtitleView = findViewById(ResourceIds.documentFileSubtitle)
        deleteButton = findViewById(ResourceIds.documentFileDelete)
        // requireNotNull throws if no file was ever set. render keeps the row GONE in that state.
        deleteButton.setOnClickListener {
            onDeleteClickListener?.onDeleteClick(this, requireNotNull(localizedDocumentFile))
        }
    }

    /**
     * Declared after the first init block, so it is not yet initialized while that block runs. It
     * is ready before the second block runs and before any drawing.
     */
    private val dividerDrawable = AppCompatResources.getDrawable(context, Drawables.listDivider)
    private val dividerHeight = if (dividerDrawable != null) {
        // A drawable without an intrinsic height reports -1. That is clamped to 0, which turns the
        // divider off.
        Math.max(0, dividerDrawable.intrinsicHeight)
    } else {
        0
    }

    init {
        val a = context.obtainStyledAttributes(attrs, Styleables.DocumentFileView, defStyleAttr, 0)
        try {
            // Setting canBeDeleted here runs render. No file is set yet, so render hides the view
            // and returns without reaching the lateinit languageProvider.
            canBeDeleted = a.getBoolean(Styleables.DocumentFileView_canBeDeleted, false)
            isBottomDividerEnabled = a.getBoolean(Styleables.DocumentFileView_isBottomDividerEnabled, false)
        } finally {
            a.recycle()
        }
        setMinHeight(context.resources.getDimensionPixelSize(Dimens.documentFileMinHeight))
    }

    override fun setLocalizedDocumentFile(localizedDocumentFile: LocalizedDocument.FileDocument) {
        this.localizedDocumentFile = localizedDocumentFile
        render()
    }

    fun getLocalizedDocumentFile(): LocalizedDocument.FileDocument? {
        return localizedDocumentFile
    }

    fun setLanguageProvider(languageProvider: LanguageProvider) {
        this.languageProvider = languageProvider
    }

    private fun onStateChanged() {
        render()
    }

    private fun render() {
        val documentFile = localizedDocumentFile
        if (documentFile == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // Reads languageProvider, which throws if setLanguageProvider was not called first.
        val drawable = documentFile.getIcon(context, languageProvider)
        if (isHidden()) {
            val color = ContextCompat.getColor(context, Colors.hiddenTint)
            // mutate gives this drawable its own state, so the filter does not tint other
            // drawables loaded from the same resource. SRC_ATOP paints the tint colour over the
            // icon's visible pixels and keeps its transparent areas.
            drawable.mutate().colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
        iconView.setImageDrawable(drawable)
        subtitleView.setOptionalText(documentFile.getLocalizedName(languageProvider))
        titleView.setLocalizedText(documentFile.description, languageProvider)
        deleteButton.setEnabledState(canBeDeleted)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Painted after the children so it lies over them at the bottom edge. For example, with
        // height 72 and dividerHeight 2, the bounds run from top 70 to bottom 72, spanning from
        // the icon's left edge to the width minus the right padding.
        if (dividerHeight > 0 && dividerDrawable != null && isBottomDividerEnabled) {
            val right = width - paddingRight
            dividerDrawable.setBounds(
                iconView.left,
                height - dividerHeight,
                right,
                height
            )
            dividerDrawable.draw(canvas)
        }
    }

    /**
     * setHidden writes the same four children, so whichever of the two is called last decides
     * their enabled state.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        titleView.isEnabled = enabled
        iconView.isEnabled = enabled
        subtitleView.isEnabled = enabled
        deleteButton.isEnabled = enabled
    }

    fun isHidden(): Boolean {
        return hidden
    }

    /**
     * Does not re-render, so the icon tint changes only at the next render, such as the next
     * setLocalizedDocumentFile call or canBeDeleted assignment.
     */
    fun setHidden(hidden: Boolean) {
        this.hidden = hidden
        titleView.isEnabled = !hidden
        iconView.isEnabled = !hidden
        subtitleView.isEnabled = !hidden
        deleteButton.isEnabled = !hidden
    }

    companion object {
        /**
         * The layout's root must be a DocumentFileView, or the cast throws. With attachToRoot
         * false, the parent only supplies layout params, and the caller adds the view itself.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): DocumentFileView {
            return inflater.inflate(Layouts.documentFileView, parent, false) as DocumentFileView
        }
    }
}
