/*
 * Carries its setup in fragment arguments, so one of the two setup calls must run before the
 * fragment is shown; the parent id, the comment id and the starting text are read back from them
 * on each use. On first creation the view fills its field from the starting text. When an edit
 * came without text, it asks the view model for the stored text. It then follows the view model's
 * state to enable the send button, show failures and close. The comment id, null for a new comment
 * or an answer, goes to save with the parent id and the trimmed text.
 */
package com.calvinor.android.features.comment.screen.savecomment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import analytics.AnalyticsEvent
import app.R
import app.documents.SecuredRepository
import app.comments.ContentParent
import savepost.SavePostCommentViewModel
import users.CommentAuthor

/**
 * The comment form: a new comment on a content, an answer starting with the name of the person
 * answered, or the new text of a comment. Sending goes through [viewModel]; once the backend has the
 * comment, the subclass's [createEvent] is tracked and the screen closes with RESULT_OK.
 */
abstract class SaveCommentFragment : Fragment() {

    abstract val viewModel: SavePostCommentViewModel

    /** The analytics event of a comment saved on [commentableItemId]. */
    abstract fun createEvent(commentableItemId: String): AnalyticsEvent

    private val parentId: String get() = requireArguments().getString(ARG_PARENT_ID).orEmpty()

    private val commentId: String? get() = requireArguments().getString(ARG_COMMENT_ID)

    /** A new comment on [parentId], or an answer to [commentAuthor]'s comment, starting from [content]. */
    fun setupForCreate(
        parentId: ContentParent,
        position: Int,
        content: String?,
        commentAuthor: CommentAuthor?,
        instanceId: String,
        repository: SecuredRepository?,
    ) {
        // Given text wins over the answer prefix. For an answer with no text, the field starts
        // with the author's name after an @ and a space: a name X gives "@X ". With neither, the
        // field starts empty.
        arguments = bundleOf(
            ARG_PARENT_ID to parentId.id,
            ARG_POSITION to position,
            ARG_CONTENT to (content ?: commentAuthor?.let { "@${it.name} " }),
            ARG_INSTANCE_ID to instanceId,
        )
    }

    /** The comment [commentId] of [parentId], its text starting from [content] (or read from the backend). */
    fun setupForEdit(
        parentId: ContentParent,
        position: Int,
        content: String?,
        commentId: String,
        instanceId: String,
        repository: SecuredRepository?,
    ) {
        // content may be null here; the stored text is then requested once the view exists.
        arguments = bundleOf(
            ARG_PARENT_ID to parentId.id,
            ARG_POSITION to position,
            ARG_CONTENT to content,
            ARG_COMMENT_ID to commentId,
            ARG_INSTANCE_ID to instanceId,
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_save_comment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val text = view.findViewById<EditText>(R.id.comment_text)
        val send = view.findViewById<Button>(R.id.send_comment_button)
        val error = view.findViewById<TextView>(R.id.comment_error)
        // On recreation the EditText restores what was typed, so filling or loading it again would
        // overwrite the user's edits.
        if (savedInstanceState == null) {
            val content = requireArguments().getString(ARG_CONTENT)
            text.setText(content)
            // Puts the cursor at the end, after an answer's @name prefix.
            text.setSelection(text.length())
            val editedId = commentId
            if (content == null && editedId != null) viewModel.loadText(parentId, editedId)
        }
        // The state is read here too, so typing during a save can't enable the button again.
        text.doAfterTextChanged { send.isEnabled = !it.isNullOrBlank() && viewModel.state.value != SavePostCommentViewModel.State.Saving }
        send.isEnabled = text.text.isNotBlank()
        send.setOnClickListener { viewModel.save(parentId, commentId, text.text.toString().trim()) }
        viewModel.state.observe(viewLifecycleOwner) { state ->
            error.visibility = if (state is SavePostCommentViewModel.State.Failed) View.VISIBLE else View.GONE
            // Each state change checks the text again, so after a failure the button comes back
            // only when there is something to send.
            send.isEnabled = state != SavePostCommentViewModel.State.Saving && text.text.isNotBlank()
            // Loaded text fills the field only while it is still empty, so text typed before the
            // load finishes is kept.
            when (state) {
                is SavePostCommentViewModel.State.Writing ->
                    if (state.loadedText != null && text.text.isEmpty()) text.setText(state.loadedText)
                is SavePostCommentViewModel.State.Failed ->
                    error.text = state.message ?: getString(R.string.save_comment_error)
                // Tracks the event against the parent id, not the comment's, then closes with
                // RESULT_OK; no data goes back.
                SavePostCommentViewModel.State.Saved -> {
                    (requireActivity().application as core.ExternalLink).component.trackingManager
                        .trackPublicEvent(createEvent(parentId))
                    requireActivity().setResult(Activity.RESULT_OK)
                    requireActivity().finish()
                }
                SavePostCommentViewModel.State.Saving -> Unit
            }
        }
    }

    private companion object {
        const val ARG_PARENT_ID = "arg:parentId"
        const val ARG_POSITION = "arg:position"
        const val ARG_CONTENT = "arg:content"
        const val ARG_COMMENT_ID = "arg:commentId"
        const val ARG_INSTANCE_ID = "arg:instanceId"
    }
}
