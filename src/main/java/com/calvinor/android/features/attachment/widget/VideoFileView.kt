/*
 * Shows one video file attachment as a placeholder preview with an icon and an optional delete
 * button. setDocumentFile stores the file and renders it; the view is GONE while no file is set.
 * canBeDeleted is an observable property whose every assignment re-renders, so the delete button
 * follows it. Delete clicks are forwarded together with the current file to onDeleteClickListener.
 * setEnabled and setHidden both set the enabled state of the icon, preview and delete button, so
 * whichever is called last decides it.
 */
package com.calvinor.android.features.attachment.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calvinor.android.R
import com.calvinor.android.ThemeProvider
import com.calvinor.android.widget.DeletableView
import com.calvinor.android.widget.setVisible
import language.LanguageProvider
import app.documents.LocalizedDocument
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class VideoFileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), DeletableView {

    private val deleteButton: View
    private val iconView: ImageView
    private var languageProvider: LanguageProvider? = null
    /**
     * Null when no theme is current, in which case the preview shows nothing.
     */
    private val placeholderDrawable: Drawable? = ThemeProvider.from(context).current()?.placeholderDrawable()
    private val previewImage: ImageView
    private val canBeDeletedDelegate = CanBeDeletedObserver(false, this)
    private var hidden: Boolean = false

    var onDeleteClickListener: OnDeleteClickListener? = null

    var canBeDeleted: Boolean by canBeDeletedDelegate

    interface OnDeleteClickListener {
        fun onDelete(view: VideoFileView, file: LocalizedDocument.FileDocument)
    }

    /**
     * Only settable through setDocumentFile, which also renders.
     */
    var localizedDocumentFile: LocalizedDocument.FileDocument? = null
        private set

    override fun setDocumentFile(localizedDocumentFile: LocalizedDocument.FileDocument) {
        this.localizedDocumentFile = localizedDocumentFile
        render()
    }

    fun setLanguageProvider(languageProvider: LanguageProvider) {
        this.languageProvider = languageProvider
    }

    private fun handleDeleteClick(v: View) {
        // Without a listener the click is dropped; with one, a file must already be set or
        // requireNotNull throws.
        val listener = onDeleteClickListener ?: return
        val file = requireNotNull(localizedDocumentFile)
        listener.onDelete(this, file)
    }

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_video_file, this, true)

        this.setBackgroundResource(R.drawable.bg_attachment_file)

        // Throws when no theme is current; the theme's primary color tints the file icon.
        val theme = requireNotNull(ThemeProvider.from(context).current())

        deleteButton = findViewById(R.id.video_file_delete)
        iconView = findViewById(R.id.video_file_icon)
        iconView.imageTintList = ColorStateList.valueOf(theme.primaryColor())
        previewImage = findViewById(R.id.video_file_preview)

        deleteButton.setOnClickListener {
            handleDeleteClick(it)
        }
    }

    private fun render() {
        if (localizedDocumentFile == null) {
            visibility = View.GONE
            return
        }

        // The preview always shows the placeholder; no image is loaded for the file.
        previewImage.setImageDrawable(placeholderDrawable)
        visibility = View.VISIBLE
        // Delete button visibility is refreshed on each render, including renders caused by
        // canBeDeleted changes.
        deleteButton.setVisible(canBeDeleted)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        iconView.isEnabled = enabled
        previewImage.isEnabled = enabled
        deleteButton.isEnabled = enabled
    }

    fun setHidden(hidden: Boolean) {
        this.hidden = hidden
        // Hidden means disabled, so these three children stay disabled until setHidden(false) or
        // setEnabled(true) is called.
        iconView.isEnabled = !hidden
        previewImage.isEnabled = !hidden
        deleteButton.isEnabled = !hidden
    }

    companion object {

        fun inflate(inflater: LayoutInflater, parent: ViewGroup): VideoFileView {
            // The root of item_video_file must be a VideoFileView, otherwise this cast throws
            // ClassCastException.
            return inflater.inflate(R.layout.item_video_file, parent, false) as VideoFileView
        }

        private class CanBeDeletedObserver(
            initialValue: Boolean,
            private val view: VideoFileView
        ) : ObservableProperty<Boolean>(initialValue) {
            override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
                // Renders on every assignment, even when the value is unchanged; with no file set
                // this only keeps the view GONE.
                view.render()
            }
        }
    }
}
