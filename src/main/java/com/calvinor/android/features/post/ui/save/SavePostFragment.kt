/*
 * Runs the screen for writing a new post or editing an existing one. It binds the editor views,
 * turns user actions and activity results into ScreenEvent objects for SavePostViewModel, and
 * redraws from the PostState the view model publishes. Data moves one way: input becomes events,
 * and the globalState observer stores each new PostState in postState and calls
 * onPostStateChanged, whose update methods write it back into the views. Editing-only actions read
 * postState when they fire and do nothing unless it is PostState.Editing. Camera targets live in
 * newFileName and newPictureUri, and these and the draft post data survive recreation through the
 * saved-state bundle.
 */
package com.calvinor.android.features.post.ui.save

import activityresult.ActivityResultHelper
import analytics.ScreenName
import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import attachments.EditorSpanController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.calvinor.android.features.attachment.AddLinkDialogFragment
import com.calvinor.android.features.attachment.AttachmentTypePickerBottomSheetFragment
import com.calvinor.android.features.attachment.FilePickerChooserBottomSheetFragment
import com.calvinor.android.features.attachment.ImagePickerChooserBottomSheetFragment
import com.calvinor.android.features.attachment.MediaPickerActivity
import com.calvinor.android.features.attachment.VideoOptionMenuBottomSheetFragment
import com.calvinor.android.features.attachment.VideoPickerChooserBottomSheetFragment
import com.calvinor.android.features.attachment.widget.DocumentFileView
import com.calvinor.android.features.attachment.widget.DocumentFilesListView
import com.calvinor.android.features.attachment.widget.DocumentImagesListView
import com.calvinor.android.features.attachment.widget.LinkPreviewView
import com.calvinor.android.features.attachment.widget.VideoFileView
import com.calvinor.android.features.attachment.widget.VideoFilesListView
import com.calvinor.android.features.community.ui.list.CommunityListActivity
import com.calvinor.android.features.post.ui.save.widget.MentionSearchUserAdapter
import com.calvinor.android.features.post.ui.save.widget.WatchableCursorEditText
import com.calvinor.android.widget.EditTextUtils
import com.calvinor.android.widget.InputContentListener
import com.calvinor.android.widget.LocalizedViewBinder
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.SpacingItemDecoration
import com.calvinor.android.widget.StatefulView
import com.calvinor.android.widget.ViewUtils
import com.calvinor.android.widget.applyWindowInsets
import model.CommunityListMode
import app.core.Clock
import app.core.LinkLauncher
import datetime.DateFormatting
import datetime.Timestamp
import designsystem.R as DesignR
import app.documents.DocumentKind
import app.documents.DocumentType
import app.documents.LocalizedDocument
import domain.Post
import editor.MentionListState
import app.community.post.NewPostData
import app.community.post.PublishState
import app.community.post.ScreenEvent
import editor.VideoOptionState
import editorsupport.MentionItemDecoration
import editorsupport.MentionSpan
import editorsupport.PostStateUtils
import features.Feature
import files.FileUtils
import coil.ImageLoader
import java.io.File
import java.util.Calendar
import java.util.HashSet
import java.util.Locale
import javax.inject.Inject
import links.NewLink
import livedata.observeChanges
import locale.DateTimeFormatProvider
import language.Language
import language.LanguageLabels
import language.LanguageProvider
import localization.TagAlphaOrderComparator
import permissions.R as PermissionsR
import postmodel.PostType
import tags.Tag
import poststate.GlobalState
import poststate.PostState
import richtext.MentionUtils
import sharing.SharedData
import tagchips.TagChipAdapter
import textwatch.SimpleTextWatcher
import users.CommentAuthor
import viewmodel.SavePostViewModel

/**
 * Instances come from newInstance, which fills the arguments that onCreate reads back. A host that
 * needs to know when publishing finishes registers a PostSavedListener through
 * setOnPostSavedListener.
 */
class SavePostFragment : Hilt_SavePostFragment() {

    /**
     * Supplies the current language. Its code tags every attachment added from this screen, and it
     * is used to resolve localized titles, content, tag names, status labels and the community
     * name.
     */
    @Inject
    lateinit var languageProvider: LanguageProvider

    /**
     * Used both to format the event start and end dates and to name the files that the camera
     * captures are written to.
     */
    @Inject
    lateinit var dateTimeFormatProvider: DateTimeFormatProvider

    @Inject
    lateinit var imageLoader: ImageLoader

    /**
     * Passed only to FileUtils when a photo or video capture file is created.
     */
    @Inject
    lateinit var timeProvider: Clock

    /**
     * Opens the URL of a non-video link preview when that preview is tapped.
     */
    @Inject
    lateinit var calviNorIntents: LinkLauncher

    /**
     * Watches contentView for links typed into the text. It is detached and attached again around
     * every programmatic content replacement in updateContent, and it is detached for good in
     * onDestroyView.
     */
    private val editorSpanController = EditorSpanController()

    /**
     * Built in onAttach because it needs languageProvider. updateTags uses it to order the chips.
     */
    private lateinit var tagAlphaOrderComparator: TagAlphaOrderComparator

    private val viewModel: SavePostViewModel by viewModels()

    /**
     * Required argument; onCreate throws if it is missing. It is also passed to the community list
     * as the current selection.
     */
    private lateinit var communityId: String
    /**
     * Null when a new post is being written. It decides which init event onViewCreated sends and
     * which error title the stateful view shows.
     */
    private var postId: String? = null
    /**
     * Optional shared content from the arguments. It is sent to the view model once, before the
     * init event.
     */
    private var sharedData: SharedData? = null
    /**
     * Passed with every InitNewPost event, including the one sent after another community is
     * picked.
     */
    private var fromCommunityList: Boolean = false

    private var postSavedListener: PostSavedListener? = null

    /**
     * Shared scratch calendar for the date and time pickers. Each use sets timeInMillis first, so
     * fields left over from an earlier pick never carry into a new one.
     */
    private val calendar: Calendar = Calendar.getInstance()

    /**
     * newFileName and newPictureUri describe the file a camera app was asked to write. They are
     * set just before the capture intent starts, read and cleared when the result arrives, and
     * saved in onSaveInstanceState so the target survives recreation.
     */
    private var newFileName: String? = null
    private var newPictureUri: Uri? = null

    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var toolbar: CalviNorToolbar
    private lateinit var scrollContainer: ViewGroup
    private lateinit var statefulView: StatefulView

    private lateinit var eventDatesView: View
    private lateinit var eventEndImageView: ImageView
    private lateinit var eventEndDateView: TextView
    private lateinit var eventEndHourView: TextView
    private lateinit var eventStartImageView: ImageView
    private lateinit var eventStartDateView: TextView
    private lateinit var eventStartHourView: TextView

    private lateinit var communityView: View
    private lateinit var communityTextView: TextView

    private lateinit var contentView: WatchableCursorEditText

    private lateinit var videoFilesView: VideoFilesListView
    private lateinit var documentFilesView: DocumentFilesListView
    private lateinit var documentImagesView: DocumentImagesListView
    private lateinit var linkView: LinkPreviewView

    private lateinit var videoTitleLayout: TextInputLayout

    private lateinit var videoTitleView: EditText

    private lateinit var videoSubtitleLayout: TextInputLayout

    private lateinit var videoSubtitleView: EditText

    /**
     * Bottom panel with the attach and mention buttons. Only it or the mention user list is shown
     * at a time, and layoutChangeListener sizes the scroll area to whichever one is visible.
     */
    private lateinit var toolboxContainer: ViewGroup
    private lateinit var attachPhotoButtonView: View
    private lateinit var attachVideoButtonView: View
    private lateinit var attachFileButtonView: View
    private lateinit var attachLinkButtonView: View
    private lateinit var addMentionButtonView: View

    private lateinit var postStatusViews: View
    private lateinit var postStatusTextView: TextView
    private lateinit var postStatusImageView: ImageView
    private lateinit var postStatusArrowView: ImageView

    private lateinit var postTypeIcon: ImageView
    private lateinit var postTypeViews: View
    private lateinit var postTitleView: EditText
    private lateinit var postTypeTextView: TextView

    private lateinit var tagsView: View
    private lateinit var tagsIcon: ImageView
    private lateinit var tagsChipAdapter: TagChipAdapter

    private lateinit var mentionUserListContainer: ConstraintLayout
    private lateinit var mentionUserListStatefulView: StatefulView
    private lateinit var mentionUserRecyclerView: RecyclerView
    private lateinit var mentionSearchUserAdapter: MentionSearchUserAdapter

    /**
     * The publish action's view holds publishButton. The button stays hidden until
     * updatePublishState shows it.
     */
    private lateinit var publishMenuItem: MenuItem
    private lateinit var publishButton: View

    /**
     * Last video option sheet found or shown by updateVideoOptionMenu, kept so it can be dismissed
     * when the state no longer asks for it.
     */
    private var videoOptionMenuFragment: VideoOptionMenuBottomSheetFragment? = null

    /**
     * Last state rendered, null until the first PostLoaded arrives. Listeners read it to check for
     * Editing and to get the current post data.
     */
    private var postState: PostState? = null

    private val trackingScreen = ScreenName("save_post")

    /* Text Watchers */

    private val titleWatcher: TextWatcher = object : SimpleTextWatcher {

        // Sends the whole title on each change, not just the changed characters.
        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            viewModel.onEvent(ScreenEvent.TitleChanged(s.toString()))
        }
    }

    private val videoTitleWatcher: TextWatcher = object : SimpleTextWatcher {

        override fun onTextChanged(
            charSequence: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            viewModel.onEvent(ScreenEvent.VideoTitleChanged(charSequence.toString()))
        }
    }

    /**
     * Enables the mention button only while the content field has focus. Losing focus sends
     * ContentFocusLost. Regaining it reports the text and cursor again, so mention handling can
     * pick up at the cursor.
     */
    private val focusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        addMentionButtonView.isEnabled = hasFocus

        if (!hasFocus) {
            viewModel.onEvent(ScreenEvent.ContentFocusLost)
        } else {
            val currentState = postState
            if (currentState is PostState.Editing) {
                if (contentView.text != null) {
                    viewModel.onEvent(
                        ScreenEvent.ContentCursorChanged(
                            currentState.isMentionEnabled,
                            SpannableString.valueOf(requireNotNull(contentView.text)),
                            contentView.selectionStart
                        )
                    )
                }
            }
        }
    }

    /**
     * Keeps the selection and the cursor out of the inside of mention spans, using the positions
     * MentionUtils computes for the current text.
     */
    private val cursorListener = object : WatchableCursorEditText.CursorChangeListener {
        override fun onSelectionChanged(selectionStart: Int, selectionEnd: Int) {
            val text = contentView.text
            text?.let {
                val adjustedSelectionStart = MentionUtils.adjustSelectionStart(
                    SpannableString.valueOf(text),
                    selectionStart
                )
                val adjustedSelectionEnd = MentionUtils.adjustSelectionEnd(
                    SpannableString.valueOf(text),
                    selectionEnd
                )
                // setSelection is called only when a bound was moved, so a selection that is
                // already valid adds no further change.
                if (adjustedSelectionStart != selectionStart || adjustedSelectionEnd != selectionEnd) {
                    contentView.setSelection(
                        adjustedSelectionStart,
                        adjustedSelectionEnd
                    )
                }
            }
        }

        // A cursor inside a mention is moved with setSelection and no event is sent for that
        // position. Only a position that needs no change is reported to the view model, together
        // with the text and whether mentions are on.
        override fun onCursorPositionChanged(cursorPosition: Int) {
            val text = contentView.text
            text?.let {
                val adjustedPosition = MentionUtils.adjustSelectionEnd(
                    SpannableString.valueOf(text),
                    cursorPosition
                )
                if (adjustedPosition != cursorPosition) {
                    contentView.setSelection(adjustedPosition)
                } else {
                    val currentState = postState
                    if (currentState is PostState.Editing) {
                        viewModel.onEvent(
                            ScreenEvent.ContentCursorChanged(
                                currentState.isMentionEnabled,
                                SpannableString.valueOf(text),
                                cursorPosition
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Treats mentions as whole units. Deleting into a mention removes all of it and reports
     * MentionRemoved, while other edits keep the mention on its earlier bounds. beforeTextChanged
     * records the mention and its bounds in the fields below, onTextChanged uses them and then
     * clears them, so the two calls must come in pairs.
     */
    private val contentWatcher: TextWatcher = object : SimpleTextWatcher {
        private var originalSpanEnd: Int? = null
        private var originalSpanStart: Int? = null
        private var originalMention: MentionSpan? = null
        private var isDeleting: Boolean = false

        // Looks up the mention at the edit start in the text as it is before the change. With no
        // mention there, getSpanEnd and getSpanStart of a missing span give -1.
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            s?.let {
                originalMention = MentionUtils.findMentionAt(SpannableString.valueOf(s), start)
                originalSpanEnd = SpannableString.valueOf(s).getSpanEnd(originalMention)
                originalSpanStart = SpannableString.valueOf(s).getSpanStart(originalMention)
            }

            // Deleting means fewer characters come in than go out, inside a mention. Example:
            // mention spans 5 to 12 and one character at 11 is removed: start 11, count 1, after
            // 0, and 12 > 11, so it counts as deleting. A -1 span end fails the last test.
            val spanEnd = originalSpanEnd
            isDeleting = s != null &&
                    count > after &&
                    spanEnd != null &&
                    spanEnd > start + after
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // When s is already a SpannableStringBuilder, the span removal and replace below act
            // on that same object; otherwise they act on a copy, and only the copy goes to the
            // view model.
            var spannedString = if (s is SpannableStringBuilder) s else SpannableStringBuilder(SpannableString.valueOf(s))
            if (isDeleting) {
                val mentionSpan = originalMention
                if (mentionSpan != null) {
                    // Remove the mention that was deleted.
                    val spanStart = spannedString.getSpanStart(mentionSpan)
                    val spanEnd = spannedString.getSpanEnd(mentionSpan)
                    spannedString.removeSpan(mentionSpan)
                    // Both bounds are -1 when the span is no longer attached to this text. Then
                    // only the span removal above takes effect.
                    if (spanStart != -1 && spanEnd != -1) {
                        spannedString = spannedString.replace(spanStart, spanEnd, "")
                    }
                    // The view model hears about the removed mention only when the span carried
                    // one.
                    val mention = mentionSpan.mention
                    if (mention != null) {
                        viewModel.onEvent(ScreenEvent.MentionRemoved(mention.id))
                    }
                }
            } else {
                // A mention found at the edit start after the change is moved back to the bounds
                // it had before the change. It falls back to its current bounds when either saved
                // bound is null.
                val currentMention = MentionUtils.findMentionAt(SpannableString.valueOf(s), start)
                // Keep the mention on the bounds it had before the edit.
                if (originalMention != null && currentMention != null) {
                    val newSpanStart = originalSpanStart ?: spannedString.getSpanStart(currentMention)
                    val newSpanEnd = originalSpanEnd ?: spannedString.getSpanEnd(currentMention)
                    spannedString.removeSpan(currentMention)
                    spannedString.setSpan(currentMention, newSpanStart, newSpanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            // Clears the saved mention data so the next edit starts fresh. ContentChanged is sent
            // after every change, whether or not a mention was touched.
            originalMention = null
            isDeleting = false
            originalSpanEnd = null
            originalSpanStart = null
            viewModel.onEvent(ScreenEvent.ContentChanged(spannedString))
        }
    }

    /**
     * One listener is shared by all the clickable views and matched by identity. Outside
     * PostState.Editing every click is ignored. The picker callbacks use the state captured at
     * click time, not the state when the dialog closes.
     */
    private val clickListener: View.OnClickListener = View.OnClickListener { view ->
        val currentState = postState
        if (currentState is PostState.Editing) {
            when (view) {
                attachPhotoButtonView -> attachmentTypeListener.onImageClick()
                attachVideoButtonView -> attachmentTypeListener.onVideoClick()
                attachFileButtonView -> attachmentTypeListener.onFileClick()
                attachLinkButtonView -> attachmentTypeListener.onLinkClick()
                // Resets the calendar to the current end date, then sets only year, month and day,
                // so the time of day stays. Example: an end at 14:30 moved to another day still
                // ends at 14:30.
                eventEndDateView -> showDatePicker(currentState.postData.eventEndDate) { _, year, monthOfYear, dayOfMonth ->
                    calendar.timeInMillis = currentState.postData.eventEndDate.millis
                    calendar.set(year, monthOfYear, dayOfMonth)
                    onEventEndDateChanged(Timestamp.of(calendar.timeInMillis))
                }
                // Keeps the date and replaces only hour and minute. Seconds and milliseconds stay
                // as they were in the previous timestamp.
                eventEndHourView -> showTimePicker(currentState.postData.eventEndDate) { _, hourOfDay, minuteOfHour ->
                    calendar.timeInMillis = currentState.postData.eventEndDate.millis
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                    calendar.set(Calendar.MINUTE, minuteOfHour)
                    onEventEndDateChanged(Timestamp.of(calendar.timeInMillis))
                }
                eventStartDateView -> showDatePicker(currentState.postData.eventStartDate) { _, year, monthOfYear, dayOfMonth ->
                    calendar.timeInMillis = currentState.postData.eventStartDate.millis
                    calendar.set(year, monthOfYear, dayOfMonth)
                    onEventStartDateChanged(Timestamp.of(calendar.timeInMillis))
                }
                eventStartHourView -> showTimePicker(currentState.postData.eventStartDate) { _, hourOfDay, minuteOfHour ->
                    calendar.timeInMillis = currentState.postData.eventStartDate.millis
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                    calendar.set(Calendar.MINUTE, minuteOfHour)
                    onEventStartDateChanged(Timestamp.of(calendar.timeInMillis))
                }
                // A video link opens its options through the view model. Any other link opens its
                // URL, and nothing happens when the URL is null.
                linkView -> {
                    if (linkView.link is NewLink.VideoLink) {
                        viewModel.onEvent(ScreenEvent.VideoLinkClicked)
                    } else {
                        openLink(linkView.link?.url)
                    }
                }
                postStatusViews -> openPostStatusSelector(currentState)
                postTypeViews -> openPostTypeSelector()
                tagsView -> openTagSelector()
                communityView -> openCommunityList()
                // Tells the view model first, then puts the trigger text into the content.
                addMentionButtonView -> {
                    viewModel.onEvent(
                        ScreenEvent.AddMentionClicked(postId)
                    )
                    insertMentionTrigger()
                }
                // Opens the language picker preset to the current subtitle language. The result
                // comes back in onActivityResult.
                videoSubtitleView -> openLanguagePicker(currentState.postData.subtitleLanguage)
            }
        }
    }

    /**
     * Tapping a document or video item does nothing. Only the delete listeners below change the
     * post.
     */
    private val documentFileClickListener: DocumentFilesListView.OnItemClickListener =
        object : DocumentFilesListView.OnItemClickListener {
            override fun onClick(view: DocumentFileView, file: LocalizedDocument.FileDocument) = Unit
        }

    private val videoFileClickListener: VideoFilesListView.OnItemClickListener =
        object : VideoFilesListView.OnItemClickListener {
            override fun onClick(view: VideoFileView, file: LocalizedDocument.FileDocument) = Unit
        }

    /**
     * Both delete listeners send the same FileRemoved event, so videos and documents are removed
     * the same way.
     */
    private val documentFileDeleteListener: DocumentFilesListView.OnItemDeleteListener =
        object : DocumentFilesListView.OnItemDeleteListener {
            override fun onDelete(view: DocumentFileView, fileToDelete: LocalizedDocument.FileDocument) {
                viewModel.onEvent(ScreenEvent.FileRemoved(fileToDelete))
            }
        }

    private val videoFileDeleteListener: VideoFilesListView.OnItemDeleteListener =
        object : VideoFilesListView.OnItemDeleteListener {
            override fun onDelete(view: VideoFileView, fileToDelete: LocalizedDocument.FileDocument) {
                viewModel.onEvent(ScreenEvent.FileRemoved(fileToDelete))
            }
        }

    /**
     * Only image removal is handled; other image clicks keep the default behaviour.
     */
    private val documentImageClickListener: DocumentImagesListView.OnDocumentImageClickListener =
        object : DocumentImagesListView.DefaultOnDocumentImageClickListener() {
            override fun onRemoveClick(view: View, image: LocalizedDocument.FileDocument) {
                viewModel.onEvent(ScreenEvent.ImageRemoved(image))
            }
        }

    /**
     * Sets the scroll container's bottom margin to the height of the bottom panel that is visible,
     * so the editor is not hidden behind it. Example: a 48 px toolbox with the mention list hidden
     * gives a 48 px margin.
     */
    private val layoutChangeListener =
        View.OnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            val isToolboxContainer = view == toolboxContainer
            val isMentionUserListContainer = view == mentionUserListContainer
            val isMentionUserListVisible = mentionUserListContainer.visibility == View.VISIBLE
            val isToolboxVisible = toolboxContainer.visibility == View.VISIBLE
            // A layout change is used only from the panel that is on screen alone. A hidden
            // panel's layout changes must not change the margin.
            if ((isToolboxContainer && !isMentionUserListVisible) ||
                (isMentionUserListContainer && !isToolboxVisible)
            ) {
                val viewHeight = view.height
                val contentLayoutParams = scrollContainer.layoutParams
                (contentLayoutParams as ViewGroup.MarginLayoutParams).bottomMargin = viewHeight
                scrollContainer.layoutParams = contentLayoutParams
                scrollContainer.invalidate()
            }
        }

    /**
     * Shared with the post type dialog. onViewStateRestored attaches it again to a dialog the
     * fragment manager recreated.
     */
    private val postTypeSelectorListener = object : PostTypeSelectorDialogFragment.Listener {
        override fun onPostTypeSelected(type: PostType) {
            viewModel.onEvent(ScreenEvent.PostTypeSelected(type))
        }

        override fun onNoPostTypeFound() {
            Snackbar.make(coordinatorLayout, "No post Types found", Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Each sheet action becomes an event. The view model's next state then decides through
     * updateVideoOptionMenu whether the sheet stays.
     */
    private val videoOptionMenuListener = object : VideoOptionMenuBottomSheetFragment.Listener {
        override fun onDeleteClick() {
            viewModel.onEvent(ScreenEvent.VideoDeleteRequested)
        }

        override fun onDownloadOptionChanged(isEnabled: Boolean) {
            viewModel.onEvent(ScreenEvent.VideoDownloadOptionChanged(isEnabled))
        }

        override fun onDismissed() {
            viewModel.onEvent(ScreenEvent.VideoOptionMenuDismissed)
        }
    }

    /**
     * Attach buttons come here through clickListener. Links get a dialog, while images, files and
     * videos open a chooser sheet.
     */
    private val attachmentTypeListener: AttachmentTypePickerBottomSheetFragment.PickerCallbacks =
        object : AttachmentTypePickerBottomSheetFragment.PickerCallbacks {
            override fun onImageClick() = openImagePicker()

            override fun onLinkClick() {
                viewModel.onEvent(ScreenEvent.AttachLinkClicked)
                openLinkDialog()
            }

            override fun onFileClick() = openFilePicker()

            override fun onVideoClick() = openVideoPicker()
        }

    /**
     * Removing a chip builds a copy of the current tag ids without that tag and sends the full
     * set. Removing an id that is not there leaves the set as it was.
     */
    private val tagsChipListener = object : TagChipAdapter.Listener {

        override fun onAddClick(view: View) {
            openTagSelector()
        }

        override fun onRemoveClick(view: View, tag: Tag) {
            val currentState = postState
            if (currentState is PostState.Editing) {
                val editedTags = HashSet(currentState.postData.tagIds)
                editedTags.remove(tag.id)
                viewModel.onEvent(ScreenEvent.TagsSelected(editedTags))
            }
        }
    }

    /**
     * A link found in the typed text is attached in the current language, but only while editing
     * and only when PostStateUtils allows it for the current data.
     */
    private val editorSpanListener = EditorSpanController.OnLinkDetectedListener { url ->
        val currentState = postState
        if (currentState is PostState.Editing && PostStateUtils.canAttachDetectedLink(currentState.postData)) {
            addLinkAttachment(languageProvider.currentLanguage.code, url!!)
        }
    }

    /**
     * The file explorer choice opens the in-app media picker for all document types. The documents
     * choice opens the system document picker.
     */
    private val filePickerListener = object : FilePickerChooserBottomSheetFragment.Listener {

        override fun onFileExplorerClick() {
            viewModel.onEvent(ScreenEvent.FileGalleryClicked)
            openMediaPicker(DocumentType.ALL)
        }

        override fun onDocumentsClick() {
            viewModel.onEvent(ScreenEvent.FileDocumentsClicked)
            openDocumentPicker()
        }
    }

    /**
     * Gallery uses the in-app picker for images, camera captures a new photo, and documents uses
     * the system picker limited to images.
     */
    private val imagePickerListener = object : ImagePickerChooserBottomSheetFragment.Listener {

        override fun onGalleryClick() {
            viewModel.onEvent(ScreenEvent.ImageGalleryClicked)
            openMediaPicker(DocumentType.IMAGES)
        }

        override fun onCameraClick() {
            viewModel.onEvent(ScreenEvent.ImageCameraClicked)
            openCamera()
        }

        override fun onDocumentsClick() {
            viewModel.onEvent(ScreenEvent.ImageDocumentsClicked)
            openImageDocumentPicker()
        }
    }

    /**
     * Content committed by the keyboard is added as a photo in the current language. Returning
     * true reports it as handled.
     */
    private val inputContentListener = object : InputContentListener {

        override fun onCommitContent(inputContentInfo: InputContentInfoCompat): Boolean {
            addPhotoAttachment(inputContentInfo.contentUri)
            return true
        }
    }

    /**
     * The feature flag decides whether camera and document picks are reported with the current
     * event or the legacy one. The action that follows is the same either way.
     */
    private val videoPickerListener = object : VideoPickerChooserBottomSheetFragment.Listener {

        override fun onGalleryClick() {
            viewModel.onEvent(ScreenEvent.VideoGalleryClicked)
            openMediaPicker(DocumentType.VIDEO)
        }

        override fun onCameraClick() {
            viewModel.onEvent(
                if (Feature.PLAY_VIDEO_UPLOAD.isEnabled()) {
                    ScreenEvent.VideoCameraClicked
                } else {
                    ScreenEvent.LegacyVideoCameraClicked
                }
            )
            openVideoCamera()
        }

        override fun onDocumentsClick() {
            viewModel.onEvent(
                if (Feature.PLAY_VIDEO_UPLOAD.isEnabled()) {
                    ScreenEvent.VideoDocumentsClicked
                } else {
                    ScreenEvent.LegacyVideoDocumentsClicked
                }
            )
            openVideoDocuments()
        }
    }

    /**
     * Sends the chosen user with the current text and cursor position, so the view model can work
     * out where the mention goes.
     */
    private val mentionUserListener: (CommentAuthor) -> Unit = { user ->
        val currentState = postState
        if (currentState is PostState.Editing) {
            viewModel.onEvent(
                ScreenEvent.MentionUserSelected(
                    currentState.isMentionEnabled,
                    user,
                    SpannableString.valueOf(requireNotNull(contentView.text)),
                    contentView.selectionStart
                )
            )
        }
    }

    /**
     * ScreenDisplayed is sent only when the screen becomes visible in the Editing state.
     * onPostStateChanged sends it on first entering Editing.
     */
    override fun onScreenVisibilityChanged(isVisible: Boolean) {
        super.onScreenVisibilityChanged(isVisible)

        if (isVisible) {
            val screenEvent: ScreenEvent? = when (postState) {
                is PostState.Editing -> ScreenEvent.ScreenDisplayed
                else -> null
            }

            screenEvent?.let {
                viewModel.onEvent(it)
            }
        }
    }

    /**
     * A plain field, so a recreated fragment starts without a listener and the host must set it
     * again.
     */
    fun setOnPostSavedListener(listener: PostSavedListener) {
        postSavedListener = listener
    }

    /**
     * Routes results by request code. Each code comes from one launcher in this class, and super
     * is called for every code afterwards.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // The capture result carries no URI; the photo is in the file chosen in openCamera.
            // The pending target is cleared even when the capture was cancelled.
            REQUEST_CODE_CAMERA -> {
                if (resultCode == Activity.RESULT_OK) {
                    newPictureUri?.let { fileUri ->
                        addPhotoAttachment(fileUri, newFileName)
                    }
                }
                newFileName = null
                newPictureUri = null
            }

            REQUEST_CODE_VIDEO_CAMERA -> {
                if (resultCode == Activity.RESULT_OK) {
                    newPictureUri?.let { fileUri ->
                        addVideoAttachment(fileUri, newFileName)
                    }
                }
                newFileName = null
                newPictureUri = null
            }

            // Only the first returned id is used. It starts a new post in that community through
            // InitNewPost.
            REQUEST_CODE_COMMUNITY_SELECTION -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val selectedCommunityId = data.getStringArrayListExtra(
                        EXTRA_SELECTED_COMMUNITIES_IDS
                    )?.firstOrNull()
                    if (selectedCommunityId != null) {
                        viewModel.onEvent(
                            ScreenEvent.InitNewPost(selectedCommunityId, fromCommunityList = fromCommunityList)
                        )
                    }
                }
            }

            // Builds a language tag from language and optional country. Example: "pt" and "BR"
            // give "pt-BR", while "pt" with no country gives "pt".
            REQUEST_CODE_LANGUAGE_SELECTION -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val selectedLanguage = data.getStringExtra(EXTRA_SELECTED_LANGUAGE)
                    val selectedCountry = data.getStringExtra(EXTRA_SELECTED_COUNTRY)
                    if (selectedLanguage != null) {
                        viewModel.onEvent(
                            ScreenEvent.SubtitleLanguageSelected(Language(listOfNotNull(selectedLanguage, selectedCountry).joinToString("-")))
                        )
                    }
                }
            }

            // Multiple picks come in clipData and a single pick in data. Each becomes a file
            // attachment without a name, and the result code is not checked; only a null intent is
            // skipped.
            REQUEST_CODE_DOCUMENTS -> {
                if (data != null) {
                    val clipData = data.clipData
                    if (clipData != null) {
                        repeat(clipData.itemCount) {
                            val clip = clipData.getItemAt(it)
                            addImageAttachment(clip.uri)
                        }
                    } else {
                        data.data?.let { addImageAttachment(it) }
                    }
                }
            }

            // The media picker returns its choices as a parcelable array. An empty choice sends no
            // event.
            REQUEST_CODE_DOCUMENTS_PICKER -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val results = getSelectedDocuments(data)
                    if (results.isNotEmpty()) {
                        viewModel.onEvent(ScreenEvent.FilesPicked(results))
                    }
                }
            }

            REQUEST_CODE_IMAGES -> {
                if (data != null) {
                    val clipData = data.clipData
                    if (clipData != null) {
                        repeat(clipData.itemCount) {
                            val clip = clipData.getItemAt(it)
                            addPhotoAttachment(clip.uri)
                        }
                    } else {
                        data.data?.let { addPhotoAttachment(it) }
                    }
                }
            }

            // Each video is named from its document display name, which may be null.
            REQUEST_CODE_VIDEOS -> {
                if (data != null) {
                    val clipData = data.clipData
                    if (clipData != null) {
                        repeat(clipData.itemCount) {
                            val clip = clipData.getItemAt(it)
                            addVideoAttachment(
                                clip.uri,
                                DocumentFile.fromSingleUri(requireContext(), clip.uri)?.name
                            )
                        }
                    } else {
                        data.data?.let { fileUri ->
                            addVideoAttachment(
                                fileUri,
                                DocumentFile.fromSingleUri(requireContext(), fileUri)?.name
                            )
                        }
                    }
                }
            }

            // Images from the media picker are sent as ImagesPicked, while document and video
            // picks both go out as FilesPicked.
            REQUEST_CODE_IMAGES_PICKER -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val results = getSelectedDocuments(data)
                    if (results.isNotEmpty()) {
                        viewModel.onEvent(ScreenEvent.ImagesPicked(results))
                    }
                }
            }

            REQUEST_CODE_VIDEOS_PICKER -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val results = getSelectedDocuments(data)
                    if (results.isNotEmpty()) {
                        viewModel.onEvent(ScreenEvent.FilesPicked(results))
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Built after super.onAttach, which is where a Hilt fragment receives its injected fields, so
     * languageProvider is set by then.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        tagAlphaOrderComparator = TagAlphaOrderComparator(languageProvider)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing community id stops creation with IllegalArgumentException.
        communityId = requireArguments().getString(ARG_COMMUNITY_ID)
            ?: throw IllegalArgumentException("Required value was null.")
        postId = requireArguments().getString(ARG_POST_ID)
        // A parcelable of any other type becomes null through the safe cast.
        sharedData = requireArguments().getParcelable<Parcelable>(ARG_SHARED_DATA) as? SharedData
        fromCommunityList = requireArguments().getBoolean(ARG_FROM_COMMUNITY_LIST, false)

        // Restores a pending camera target so a result that comes back after recreation can still
        // be attached.
        savedInstanceState?.let {
            newFileName = savedInstanceState.getString(STATE_NEW_FILE_NAME)
            newPictureUri = savedInstanceState.getParcelable(STATE_NEW_PICTURE_URI)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.fragment_save_post, container,
        false
    )

    /**
     * The span controller is detached while contentView is still bound.
     */
    override fun onDestroyView() {
        editorSpanController.detach(contentView)
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_CODE_CAMERA_PERMISSION -> {
                // An empty grantResults array, as when the request is interrupted, counts as
                // denied because firstOrNull gives null.
                if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                    openVideoCamera()
                } else {
                    Toast.makeText(context, getString(PermissionsR.string.camera_permission_denied), Toast.LENGTH_LONG).show()
                }
            }

            REQUEST_CODE_PHOTO_PERMISSION -> {
                if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                    openCamera()
                } else {
                    Toast.makeText(context, getString(PermissionsR.string.camera_permission_denied), Toast.LENGTH_LONG).show()
                }
            }

            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * The draft is saved only in the Editing state. onViewCreated hands it back through the init
     * event.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString(STATE_NEW_FILE_NAME, newFileName)
        outState.putParcelable(STATE_NEW_PICTURE_URI, newPictureUri)

        val currentState = postState
        (currentState as? PostState.Editing)?.let { editingState: PostState.Editing ->
            outState.putParcelable(STATE_POST_DATA, editingState.postData)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.applyWindowInsets(bottom = true)

        val context = view.context

        toolbar = view.findViewById(R.id.toolbar)
        toolbar.inflateMenu(R.menu.save_post)
        toolbar.setNavigationIcon(R.drawable.ic_close)
        toolbar.setTitle(R.string.save_post_title)
        toolbar.setOnNavigationClickListener { onToolbarNavigationClick() }

        // The publish button is hidden from the start; only updatePublishState shows it.
        publishMenuItem = toolbar.menu.findItem(R.id.action_publish)

        publishButton = publishMenuItem.actionView?.findViewById<View>(R.id.publish_button)!!
        publishButton.setOnClickListener { onPublishClick() }
        publishButton.visibility = View.GONE

        coordinatorLayout = view.findViewById(R.id.coordinator_layout)
        scrollContainer = view.findViewById(R.id.scroll_container)
        statefulView = view.findViewById(R.id.stateful_view)
        statefulView.setDataView(scrollContainer)
        // TextUtils.isEmpty treats a null postId as empty, so new posts get the create error
        // title.
        statefulView.setErrorTitle(
            if (TextUtils.isEmpty(postId)) {
                R.string.save_post_error_create
            } else {
                R.string.save_post_error_edit
            }
        )

        // The mention list container shares layoutChangeListener with the toolbox, so either can
        // set the scroll area's margin.
        mentionUserListContainer = view.findViewById(R.id.mention_user_list_container)
        mentionUserListContainer.addOnLayoutChangeListener(layoutChangeListener)
        mentionUserRecyclerView = view.findViewById(R.id.mention_user_recycler_view)
        mentionUserRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val dividerColor = ContextCompat.getColor(context, R.color.mention_divider)
        val verticalDividerSize = resources.getDimension(R.dimen.mention_divider_height).toInt()
        val spacing = resources.getDimension(R.dimen.mention_divider_margin).toInt()
        // Divider height and margin are dimension resources converted to whole pixels.
        mentionUserRecyclerView.addItemDecoration(MentionItemDecoration(dividerColor, verticalDividerSize, spacing))
        mentionSearchUserAdapter = MentionSearchUserAdapter().apply {
            setOnUserClickListener(mentionUserListener)
        }
        mentionUserRecyclerView.adapter = mentionSearchUserAdapter
        mentionUserListStatefulView = view.findViewById(R.id.mention_user_list_stateful_view)
        mentionUserListStatefulView.setDataView(mentionUserRecyclerView)

        eventDatesView = view.findViewById(R.id.event_dates)
        eventEndImageView = view.findViewById(R.id.event_end_image)
        eventEndDateView = view.findViewById(R.id.event_end_date)
        eventEndHourView = view.findViewById(R.id.event_end_hour)
        eventStartImageView = view.findViewById(R.id.event_start_image)
        eventStartDateView = view.findViewById(R.id.event_start_date)
        eventStartHourView = view.findViewById(R.id.event_start_hour)
        eventEndDateView.setOnClickListener(clickListener)
        eventEndHourView.setOnClickListener(clickListener)
        eventStartDateView.setOnClickListener(clickListener)
        eventStartHourView.setOnClickListener(clickListener)

        communityView = view.findViewById(R.id.community)
        communityView.setOnClickListener(clickListener)
        communityTextView = view.findViewById(R.id.community_text)

        contentView = view.findViewById(R.id.content)
        // Lets the keyboard commit content such as images into the editor, which
        // inputContentListener adds as photos.
        contentView.setInputConnection(inputContentListener)
        // Attached here for the life of the view. updateContent detaches and attaches it around
        // content replacements.
        editorSpanController.attach(contentView, editorSpanListener)

        videoFilesView = view.findViewById(R.id.video_files)
        videoFilesView.setLanguageProvider(languageProvider)
        videoFilesView.onClickListener = videoFileClickListener
        videoFilesView.onDeleteClickListener = videoFileDeleteListener

        documentFilesView = view.findViewById(R.id.document_files)
        documentFilesView.setLanguageProvider(languageProvider)
        documentFilesView.setOnClickListener(documentFileClickListener)
        documentFilesView.setOnDeleteClickListener(documentFileDeleteListener)

        documentImagesView = view.findViewById(R.id.document_images)
        documentImagesView.setupAdapter(languageProvider, imageLoader, true)
        documentImagesView.onDocumentImageClickListener = documentImageClickListener

        linkView = view.findViewById(R.id.link)
        linkView.setImageLoader(imageLoader)
        linkView.setOnClickListener(clickListener)
        // Deleting a video link goes through the video delete request. Other links are removed
        // directly.
        linkView.setOnDeleteClickListener { deletedLinkView ->
            if (deletedLinkView.link is NewLink.VideoLink) {
                viewModel.onEvent(ScreenEvent.VideoDeleteRequested)
            } else {
                viewModel.onEvent(ScreenEvent.LinkRemoved)
            }
        }
        linkView.setEditMode(true)

        toolboxContainer = view.findViewById(R.id.toolbox_container)
        toolboxContainer.addOnLayoutChangeListener(layoutChangeListener)
        attachPhotoButtonView = view.findViewById(R.id.attach_photo_button)
        attachPhotoButtonView.setOnClickListener(clickListener)
        attachVideoButtonView = view.findViewById(R.id.attach_video_button)
        attachVideoButtonView.setOnClickListener(clickListener)
        attachFileButtonView = view.findViewById(R.id.attach_file_button)
        attachFileButtonView.setOnClickListener(clickListener)
        attachLinkButtonView = view.findViewById(R.id.attach_link_button)
        attachLinkButtonView.setOnClickListener(clickListener)
        addMentionButtonView = view.findViewById(R.id.add_mention_button)
        addMentionButtonView.setOnClickListener(clickListener)

        postStatusViews = view.findViewById(R.id.post_status)
        postStatusViews.setOnClickListener(clickListener)
        postStatusTextView = view.findViewById(R.id.post_status_text)
        postStatusImageView = view.findViewById(R.id.post_status_image)
        postStatusArrowView = view.findViewById(R.id.post_status_arrow)

        postTypeIcon = view.findViewById(R.id.post_type_icon)
        postTypeViews = view.findViewById(R.id.post_type)
        postTypeViews.setOnClickListener(clickListener)
        postTitleView = view.findViewById(R.id.post_title)
        postTypeTextView = view.findViewById(R.id.post_type_text)

        videoTitleLayout = view.findViewById(R.id.video_title_layout)
        videoTitleView = view.findViewById(R.id.video_title)
        videoSubtitleLayout = view.findViewById(R.id.video_subtitle_layout)
        videoSubtitleView = view.findViewById(R.id.video_subtitle)
        videoSubtitleView.setOnClickListener(clickListener)

        tagsView = view.findViewById(R.id.tags)
        tagsIcon = view.findViewById(R.id.tags_icon)
        tagsView.setOnClickListener(clickListener)
        val tagsRecyclerView: RecyclerView = view.findViewById(R.id.tags_recycler_view)
        val tagSpacing = context.resources.getDimensionPixelSize(R.dimen.tag_chip_spacing)
        tagsRecyclerView.addItemDecoration(SpacingItemDecoration(tagSpacing))
        val tagsLayoutManager = LinearLayoutManager(context)
        tagsLayoutManager.orientation = RecyclerView.HORIZONTAL
        tagsRecyclerView.layoutManager = tagsLayoutManager
        tagsChipAdapter = TagChipAdapter(languageProvider)
        tagsChipAdapter.setListener(tagsChipListener)
        tagsRecyclerView.adapter = tagsChipAdapter

        // Hidden, but still taking space, until the first Editing state makes it visible.
        toolboxContainer.visibility = View.INVISIBLE

        savedInstanceState?.let {
            newFileName = it.getString(STATE_NEW_FILE_NAME)
            newPictureUri = it.getParcelable(STATE_NEW_PICTURE_URI)
        }

        // Sent before the init event, so the view model has the shared data when the post is set
        // up.
        sharedData?.let {
            viewModel.onEvent(ScreenEvent.SharedDataReceived(it))
        }

        // A null postId starts a new post and otherwise loads the existing one. Either way a saved
        // draft, when present, is passed along.
        val currentPostId = postId
        if (currentPostId == null) {
            val postData = savedInstanceState?.getParcelable<NewPostData>(STATE_POST_DATA)
            viewModel.onEvent(ScreenEvent.InitNewPost(communityId, postData, fromCommunityList))
        } else {
            val postData = savedInstanceState?.getParcelable<NewPostData>(STATE_POST_DATA)
            viewModel.onEvent(ScreenEvent.InitEditPost(communityId, currentPostId, postData))
        }

        // Only PostLoaded states are rendered, and only when they differ from the last one. An
        // unchanged state, such as the same publish failure, is therefore not drawn twice.
        viewModel.globalState.observeChanges(viewLifecycleOwner) { globalState ->
            if (globalState is GlobalState.PostLoaded) {
                val lastState = postState
                if (lastState != globalState.postState) {
                    postState = globalState.postState
                    onPostStateChanged(lastState, globalState.postState)
                }
            }
        }
    }

    /**
     * Dialogs the fragment manager recreated do not keep their listeners, so these are looked up
     * by tag and given listeners again.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        with(requireActivity().supportFragmentManager) {
            (findFragmentByTag(FRAG_TAG_TAGS_SELECTOR) as TagSelectorDialogFragment?)?.setListener { tags ->
                viewModel.onEvent(ScreenEvent.TagsSelected(tags ?: emptySet()))
            }
            (findFragmentByTag(FRAG_TAG_POST_TYPE_SELECTOR) as PostTypeSelectorDialogFragment?)?.setListener(postTypeSelectorListener)
        }

        // Added here, after view state restoration, so restored text is not reported as a user
        // edit. The views are new each time, so each listener is added once per view.
        contentView.addTextChangedListener(contentWatcher)
        contentView.setCursorChangeListener(cursorListener)
        contentView.setOnFocusChangeListener(focusChangeListener)

        postTitleView.addTextChangedListener(titleWatcher)
        videoTitleView.addTextChangedListener(videoTitleWatcher)
    }

    private fun onEventEndDateChanged(date: Timestamp) {
        viewModel.onEvent(ScreenEvent.EventEndDateChanged(date))
    }

    private fun onEventStartDateChanged(date: Timestamp) {
        viewModel.onEvent(ScreenEvent.EventStartDateChanged(date))
    }

    /* Data Retrieval */

    private fun getSelectedDocuments(data: Intent): List<LocalizedDocument.FileDocument> {
        // A missing extra gives an empty list. Each element is cast, so an element of any other
        // type throws ClassCastException.
        val documentArray = data.getParcelableArrayExtra(EXTRA_SELECTED_DOCUMENTS)
            ?: return emptyList()
        return documentArray.map {
            it as LocalizedDocument.FileDocument
        }.toList()
    }

    /**
     * Returns the post of the Editing state, or null in any other state.
     */
    private fun getSelectedPostType(): Post? {
        val currentState = postState
        return (currentState as? PostState.Editing)?.post
    }

    /* Model Functions */

    private fun addImageAttachment(
        uri: Uri
    ) {
        // Documents are added with FileAdded and no name, not as images.
        viewModel.onEvent(ScreenEvent.FileAdded(languageProvider.currentLanguage.code, null, uri))
    }

    /**
     * The name is given only for camera photos; other sources pass null.
     */
    private fun addPhotoAttachment(
        uri: Uri,
        name: String? = null
    ) {
        viewModel.onEvent(
            ScreenEvent.ImageAdded(
                languageProvider.currentLanguage.code,
                name,
                uri
            )
        )
    }

    /**
     * With the video upload flag on, the clip goes out as VideoAdded, otherwise as a plain
     * FileAdded with the same language, name and URI.
     */
    private fun addVideoAttachment(
        uri: Uri,
        name: String?
    ) {
        if (Feature.PLAY_VIDEO_UPLOAD.isEnabled()) {
            viewModel.onEvent(
                ScreenEvent.VideoAdded(
                    languageProvider.currentLanguage.code,
                    name,
                    uri
                )
            )
        } else {
            viewModel.onEvent(ScreenEvent.FileAdded(languageProvider.currentLanguage.code, name, uri))
        }
    }

    private fun addLinkAttachment(language: String, url: String) {
        viewModel.onEvent(ScreenEvent.LinkAdded(language, url))
    }

    /* UI Component Interaction Functions */

    private fun onToolbarNavigationClick() {
        viewModel.onEvent(ScreenEvent.BackClicked)
    }

    private fun onPublishClick() {
        viewModel.onEvent(ScreenEvent.PublishClicked)
    }

    /**
     * Reads year, zero-based month and day from the timestamp, which is the form DatePickerDialog
     * expects for its initial date.
     */
    private fun showDatePicker(date: Timestamp, listener: DatePickerDialog.OnDateSetListener) {
        calendar.timeInMillis = date.millis
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        DatePickerDialog(requireContext(), R.style.DialogTheme, listener, year, month, dayOfMonth).show()
    }

    /**
     * The clock style follows the device's 24-hour setting.
     */
    private fun showTimePicker(date: Timestamp, listener: TimePickerDialog.OnTimeSetListener) {
        calendar.timeInMillis = date.millis
        val hourOfDay = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        TimePickerDialog(
            requireContext(),
            R.style.DialogTheme,
            listener,
            hourOfDay,
            minute,
            DateFormat.is24HourFormat(requireContext())
        ).show()
    }

    /**
     * Allows any type, several files and non-local documents. The lambda given to
     * ActivityResultHelper shows the no-file-app message.
     */
    private fun openDocumentPicker() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("*/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            .putExtra(Intent.EXTRA_LOCAL_ONLY, false)
        ActivityResultHelper.startForResult(this, intent, REQUEST_CODE_DOCUMENTS) {
            Snackbar.make(
                coordinatorLayout,
                R.string.save_post_error_no_file_app,
                Snackbar.LENGTH_SHORT
            )
                .show()
        }
    }

    /**
     * Restricted to local images. The result goes to REQUEST_CODE_IMAGES and becomes photo
     * attachments.
     */
    private fun openImageDocumentPicker() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("image/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            .putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        ActivityResultHelper.startForResult(this, intent, REQUEST_CODE_IMAGES) {
            Snackbar.make(
                coordinatorLayout,
                R.string.save_post_error_no_image_app,
                Snackbar.LENGTH_SHORT
            )
                .show()
        }
    }

    /**
     * The sheet is shown on the activity's fragment manager, and its choice comes back through
     * filePickerListener.
     */
    private fun openFilePicker() {
        val filePickerFragment = FilePickerChooserBottomSheetFragment.newInstance()
        filePickerFragment.setListener(filePickerListener)
        filePickerFragment.show(requireActivity().supportFragmentManager, FRAG_TAG_FILE_PICKER_CHOOSER)
    }

    private fun openImagePicker() {
        val imagePickerFragment = ImagePickerChooserBottomSheetFragment.newInstance()
        imagePickerFragment.setListener(imagePickerListener)
        imagePickerFragment.show(requireActivity().supportFragmentManager, FRAG_TAG_IMAGE_PICKER_CHOOSER)
    }

    /**
     * The sheet is told whether video upload is on. Its choices come back through
     * videoPickerListener.
     */
    private fun openVideoPicker() {
        val videoPickerFragment =
            VideoPickerChooserBottomSheetFragment.newInstance(Feature.PLAY_VIDEO_UPLOAD.isEnabled())
        videoPickerFragment.setListener(videoPickerListener)
        videoPickerFragment.show(requireActivity().supportFragmentManager, FRAG_TAG_VIDEO_PICKER_CHOOSER)
    }

    /**
     * Any video type, several files and non-local documents are allowed. Each pick is named from
     * its display name in onActivityResult.
     */
    private fun openVideoDocuments() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("video/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            .putExtra(Intent.EXTRA_LOCAL_ONLY, false)
        ActivityResultHelper.startForResult(this, intent, REQUEST_CODE_VIDEOS) {
            Snackbar.make(
                coordinatorLayout,
                R.string.save_post_error_no_file_app,
                Snackbar.LENGTH_SHORT
            )
                .show()
        }
    }

    /**
     * Without the camera permission it only asks for it, and onRequestPermissionsResult calls this
     * again once granted. Otherwise it creates the photo file first and stores its name and URI,
     * because the capture result does not return them.
     */
    private fun openCamera() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_DENIED
        ) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_PHOTO_PERMISSION)
        } else {
            val context = requireContext()
            val photo: File = FileUtils.createImageFile(context, dateTimeFormatProvider, timeProvider)
            newFileName = photo.name
            // The FileProvider URI plus the write grant flag let the camera app write into the
            // app's file.
            newPictureUri = FileProvider.getUriForFile(
                context,
                FileUtils.AUTHORITY,
                photo
            )
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, newPictureUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            ActivityResultHelper.startForResult(this, intent, REQUEST_CODE_CAMERA) {
                Snackbar.make(
                    coordinatorLayout,
                    R.string.save_post_error_no_camera_app,
                    Snackbar.LENGTH_SHORT
                )
                    .show()
            }
        }
    }

    /**
     * Same flow as openCamera with a video file, its own permission code and
     * REQUEST_CODE_VIDEO_CAMERA. It uses the same pending fields.
     */
    private fun openVideoCamera() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_DENIED
        ) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_CAMERA_PERMISSION)
        } else {
            val context = requireContext()
            val video: File = FileUtils.createVideoFile(context, dateTimeFormatProvider, timeProvider)
            newFileName = video.name
            newPictureUri = FileProvider.getUriForFile(
                context,
                FileUtils.AUTHORITY,
                video
            )
            val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, newPictureUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            ActivityResultHelper.startForResult(this, intent, REQUEST_CODE_VIDEO_CAMERA) {
                Snackbar.make(
                    coordinatorLayout,
                    R.string.save_post_error_no_camera_app,
                    Snackbar.LENGTH_SHORT
                )
                    .show()
            }
        }
    }

    /**
     * The dialog is preset to the post's language, and its result goes through addLinkAttachment
     * like detected links do.
     */
    private fun openLinkDialog() {
        val currentState = postState
        if (currentState is PostState.Editing) {
            val addLinkFragment = AddLinkDialogFragment.newInstance(currentState.postData.language)
            addLinkFragment.setListener { language, url -> addLinkAttachment(language, url) }
            addLinkFragment.show(requireActivity().supportFragmentManager, FRAG_TAG_ADD_LINK)
        }
    }

    private fun openLink(url: String?) {
        if (url != null) {
            calviNorIntents.openLink(requireActivity(), url)
        }
    }

    /**
     * Opens the status dialog with the post id and the current status. The chosen status comes
     * back as PostStatusSelected.
     */
    private fun openPostStatusSelector(currentState: PostState.Editing) {
        val status = currentState.postData.statusId
        val fragment = PostStatusSelectorDialogFragment.newInstance(
            currentState.post.id,
            status
        )
        fragment.setListener {
            viewModel.onEvent(ScreenEvent.PostStatusSelected(it))
        }
        fragment.show(requireActivity().supportFragmentManager, FRAG_TAG_POST_STATUS_SELECTOR)
    }

    /**
     * Only available while editing. The dialog gets the post id and reports through
     * postTypeSelectorListener.
     */
    private fun openPostTypeSelector() {
        val currentState = postState
        if (currentState is PostState.Editing) {
            val fragment = PostTypeSelectorDialogFragment.newInstance(
                currentState.post.id
            )
            fragment.setListener(postTypeSelectorListener)
            fragment.show(
                requireActivity().supportFragmentManager,
                FRAG_TAG_POST_TYPE_SELECTOR
            )
        }
    }

    /**
     * The dialog starts with the current tag ids selected. A null result is sent as an empty set,
     * which clears all tags.
     */
    private fun openTagSelector() {
        val currentState = postState
        if (currentState is PostState.Editing) {
            val currentTags = currentState.postData.tagIds
            val fragment = TagSelectorDialogFragment.newInstance(
                currentState.post.id,
                currentTags
            )
            fragment.setListener { selectedTagsIds ->
                viewModel.onEvent(ScreenEvent.TagsSelected(selectedTagsIds ?: emptySet()))
            }
            fragment.show(requireActivity().supportFragmentManager, FRAG_TAG_TAGS_SELECTOR)
        }
    }

    /**
     * Lists writable communities with the current one passed in. The pick returns through
     * REQUEST_CODE_COMMUNITY_SELECTION.
     */
    private fun openCommunityList() {
        val context = requireContext()
        startActivityForResult(
            CommunityListActivity.createIntent(
                context,
                CommunityListMode.Writable(listOf(communityId))
            ),
            REQUEST_CODE_COMMUNITY_SELECTION
        )
    }

    private fun openLanguagePicker(language: Language?) {
        startActivityForResult(
            SelectLanguageActivity.createIntent(
                requireContext(),
                language
            ),
            REQUEST_CODE_LANGUAGE_SELECTION
        )
    }

    /**
     * Does nothing outside Editing, since the picker needs the post's media configuration.
     */
    private fun openMediaPicker(documentType: DocumentType) {
        val selectedPostType = getSelectedPostType() ?: return

        val context = requireContext()
        val intent = MediaPickerActivity.createIntent(
            context,
            documentType,
            selectedPostType.mediaConfig
        )

        // Each document type has its own request code so onActivityResult can send the matching
        // event. A new DocumentType constant needs a branch here for this when expression to stay
        // exhaustive.
        val requestCode = when (documentType) {
            DocumentType.ALL -> REQUEST_CODE_DOCUMENTS_PICKER
            DocumentType.IMAGES -> REQUEST_CODE_IMAGES_PICKER
            DocumentType.VIDEO -> REQUEST_CODE_VIDEOS_PICKER
        }

        startActivityForResult(intent, requestCode)
    }

    /**
     * Puts the mention trigger at the cursor when the field has focus, otherwise near the end of
     * the text. A space is added first when the character before is not a separator.
     */
    private fun insertMentionTrigger() {
        val contentText = SpannableStringBuilder(contentView.text ?: "")
        var insertPosition = if (contentView.hasFocus()) contentView.selectionStart else Math.max(
            contentText.length - 1,
            0
        )

        // Example with focus: "hi" with the cursor at 2 has 'i' before it, so a space goes in at 2
        // and the trigger at 3. At position 0 the trigger is appended to the end instead.
        if (insertPosition > 0) {
            if (!MentionUtils.isSeparator(contentText[insertPosition - 1])) {
                contentText.insert(insertPosition++, " ")
            }
            // setText is not silent here, so contentWatcher reports the new text to the view
            // model.
            contentView.setText(contentText.insert(insertPosition, MentionUtils.mentionTrigger()))
        } else {
            contentView.setText(contentText.append(MentionUtils.mentionTrigger()))
        }

        // The cursor goes one past the insert position.
        contentView.setSelection(insertPosition + 1)
    }

    /* UI Functions */

    private fun onPostStateChanged(lastState: PostState?, newState: PostState) {
        when (newState) {
            is PostState.Idle, is PostState.Loading -> {
                statefulView.setState(4)
                toolboxContainer.visibility = View.INVISIBLE
            }
            is PostState.Error -> {
                statefulView.setState(3)
                toolboxContainer.visibility = View.INVISIBLE
            }
            is PostState.Editing -> {
                // ScreenDisplayed is sent only on entering Editing, not on each Editing update.
                if (lastState !is PostState.Editing) {
                    viewModel.onEvent(ScreenEvent.ScreenDisplayed)
                }

                statefulView.setState(1)
                // The toolbox is made visible before updateMentionList runs, so the mention list
                // state can still hide it again.
                toolboxContainer.visibility = View.VISIBLE

                updateCommunity(newState.post, newState.postData, newState.isEditable, newState.canChangeCommunity)
                updatePostType(newState.postData, newState.isEditable)
                updateEventDates(newState.postData, newState.isEditable)
                updatePostStatus(newState.post, newState.postData, newState.isEditable)
                updateTags(newState.post, newState.postData, newState.isEditable)
                updateTitle(newState.postData, newState.isEditable)
                updateContent(newState.postData, newState.isEditable, newState.isMentionEnabled)
                updateAttachButtons(newState)
                updateMentionButton(newState.isMentionEnabled)
                updateLink(newState.link, newState.postData.subtitleLanguage, newState.isEditable)
                updateAttachments(newState.postData, newState.isEditable)
                updateImages(newState.postData, newState.isEditable)
                updateToolbarProgress(newState)
                updateToolbarState(newState.isEditing)
                updateMentionList(newState.mentionListState)
                updatePublishState(newState)
            }
        }

        // Runs for every state, so the video option sheet is dismissed whenever the state is not
        // Editing with the menu shown.
        updateVideoOptionMenu(newState)
    }

    private fun updateToolbarState(isEditing: Boolean) {
        if (isEditing) {
            toolbar.expandActions()
            appBarController.lock()
        } else {
            toolbar.collapseActions()
            appBarController.unlock()
        }
    }

    /**
     * Icon and name come from the post type's resources. The whole row is disabled when the post
     * is not editable.
     */
    private fun updatePostType(postData: NewPostData, isEditable: Boolean) {
        val postType: PostType = postData.type

        postTypeIcon.setImageResource(postType.iconRes)
        postTypeTextView.setText(postType.nameRes)

        postTypeIcon.isEnabled = isEditable
        postTypeTextView.isEnabled = isEditable
        postTypeViews.isEnabled = isEditable
    }

    /**
     * Hidden for post types without a status. When statuses are off for the post, only the
     * unavailable hint is shown.
     */
    private fun updatePostStatus(
        post: Post,
        postData: NewPostData,
        isEditable: Boolean
    ) {
        val hasStatus = postData.type.hasStatus

        if (!hasStatus) {
            postStatusViews.visibility = View.GONE
            return
        }

        postStatusViews.visibility = View.VISIBLE

        val isStatusEnabled = post.isStatusEnabled

        postStatusTextView.setHint(
            if (isStatusEnabled) {
                R.string.save_post_status_hint
            } else {
                R.string.save_post_status_unavailable
            }
        )

        if (!isStatusEnabled) return

        // A status id that matches none of the post's statuses leaves the text as it was.
        val postStatus = post.statuses.firstOrNull {
            it.id == postData.statusId
        }

        postStatus?.let {
            LocalizedViewBinder.setLocalizedText(
                postStatusTextView,
                it.label,
                languageProvider
            )
        }

        // Always true at this point, because the disabled case returned above.
        postStatusViews.isEnabled = isStatusEnabled
        postStatusTextView.isEnabled = isStatusEnabled && isEditable
        postStatusImageView.isEnabled = isStatusEnabled && isEditable
        postStatusArrowView.isEnabled = isStatusEnabled && isEditable
    }

    /**
     * Hidden when tags are off for the post. Otherwise the chips show the selected tags in the
     * comparator's order.
     */
    private fun updateTags(
        post: Post,
        postData: NewPostData,
        isEditable: Boolean
    ) {
        val hasTags: Boolean = post.isTagEnabled

        if (!hasTags) {
            tagsView.visibility = View.GONE
            return
        }

        tagsView.visibility = View.VISIBLE

        tagsChipAdapter.setPost(post)
        val allTagsSorted = post.tags.sortedWith(
            tagAlphaOrderComparator
        )
        // Filtering the sorted list keeps the selected chips in the same order as all tags.
        val selectedTagsSorted = mutableListOf<Tag>().apply {
            allTagsSorted.forEach {
                if (postData.tagIds.contains(it.id)) {
                    add(it)
                }
            }
        }
        tagsChipAdapter.setSelectedTags(selectedTagsSorted)
        // A non-editable post gets no chip listener, so chips can be neither added nor removed.
        tagsChipAdapter.setListener(if (isEditable) tagsChipListener else null)

        tagsIcon.isEnabled = isEditable
        tagsView.isEnabled = isEditable
    }

    /**
     * The hint says whether the post type needs a title.
     */
    private fun updateTitle(postData: NewPostData, isEditable: Boolean) {
        postTitleView.isEnabled = isEditable
        postTitleView.isFocusable = isEditable
        postTitleView.isFocusableInTouchMode = isEditable

        postTitleView.setHint(
            if (postData.type.isTitleRequired) {
                R.string.save_post_title_hint_required
            } else {
                R.string.save_post_title_hint_optional
            }
        )

        // When the model's title already matches the field, the field is not rewritten, so typing
        // is not disturbed.
        val newTitle = postData.title?.resolve(languageProvider)
        if (newTitle == postTitleView.text?.toString()) {
            return
        }

        EditTextUtils.setTextSilently(postTitleView, newTitle, titleWatcher)
    }

    /**
     * Each attach button follows its own flag on the Editing state.
     */
    private fun updateAttachButtons(
        currentState: PostState.Editing
    ) {
        attachPhotoButtonView.isEnabled = currentState.canAttachImage
        attachVideoButtonView.isEnabled = currentState.canAttachVideo
        attachFileButtonView.isEnabled = currentState.canAttachFile
        attachLinkButtonView.isEnabled = currentState.canAttachLink
    }

    /**
     * Enabled only while content has focus, which matches focusChangeListener, and shown only when
     * mentions are on.
     */
    private fun updateMentionButton(
        isMentionEnabled: Boolean
    ) {
        addMentionButtonView.isEnabled = contentView.hasFocus()
        ViewUtils.setVisible(addMentionButtonView, isMentionEnabled)

        contentView.setHint(
            if (isMentionEnabled) {
                R.string.save_post_content_hint_mentions
            } else {
                R.string.save_post_content_hint
            }
        )
    }

    /**
     * Toggles the toolbar's progress indicator only while publishing.
     */
    private fun updateToolbarProgress(currentState: PostState.Editing) {
        val isPublishing = currentState.publishState is PublishState.Publishing
        toolbar.setProgressIndicatorForId(4112, isPublishing)
    }

    /**
     * The community can be changed only for a post without uid, when the state allows it, and
     * while the post is editable.
     */
    private fun updateCommunity(post: Post, postData: NewPostData, isEditable: Boolean, canChangeCommunity: Boolean) {
        val canSelectCommunity = postData.uid == null && canChangeCommunity

        LocalizedViewBinder.setLocalizedText(
            communityTextView,
            post.name,
            languageProvider
        )
        communityTextView.isEnabled = canSelectCommunity && isEditable
        communityView.isEnabled = canSelectCommunity && isEditable
    }

    /**
     * Rebuilds the spanned content from the localized text and the post's mentions, with mentions
     * rendered only when shouldRender is true.
     */
    private fun updateContent(
        postData: NewPostData,
        isEditable: Boolean,
        shouldRender: Boolean
    ) {
        contentView.isEnabled = isEditable
        contentView.isFocusable = isEditable
        contentView.isFocusableInTouchMode = isEditable

        val content = postData.content?.resolve(languageProvider)
        val newContent =
            MentionUtils.buildContent(
                requireContext(),
                content?.let { SpannedString.valueOf(it) },
                postData.mentions,
                shouldRender
            )

        // When the rebuilt content equals the shown text, the view is left alone. This keeps the
        // cursor and any in-progress input in the editor.
        // (Compared by text and mentions: a copy of the shown text also holds its cursor and watchers.)
        val shown = contentView.text
        if (newContent.toString() == shown?.toString() &&
            newContent.getSpans(0, newContent.length, MentionSpan::class.java).size == shown.getSpans(0, shown.length, MentionSpan::class.java).size
        ) return

        // The link detector is detached during the replacement and attached again afterwards, so
        // the replaced text is not treated as typed text.
        editorSpanController.detach(contentView)
        val originalSelectionStart = contentView.selectionStart
        EditTextUtils.setSpannedTextSilently(contentView, newContent, contentWatcher)
        editorSpanController.attach(contentView, editorSpanListener)

        // Puts the cursor back where it was, limited to the new length. Example: cursor at 10 in
        // text that is now 6 characters goes to 6.
        contentView.text?.apply {
            if (originalSelectionStart != contentView.selectionStart) {
                contentView.setSelection(
                    if (originalSelectionStart > length) length else originalSelectionStart
                )
            }
        }
    }

    /**
     * Hidden for non-event post types. Otherwise both dates and times are formatted with the app's
     * date settings.
     */
    private fun updateEventDates(postData: NewPostData, isEditable: Boolean) {
        val isEvent: Boolean = postData.type.isEvent

        if (!isEvent) {
            eventDatesView.visibility = View.GONE
            return
        }

        eventDatesView.visibility = View.VISIBLE

        eventStartDateView.text = DateFormatting.formatDate(
            postData.eventStartDate,
            dateTimeFormatProvider
        )
        eventStartHourView.text = DateFormatting.formatTime(
            postData.eventStartDate,
            dateTimeFormatProvider
        )

        val context = requireContext()
        // Only the start date and time turn red when the event dates are invalid. The end keeps
        // its normal colour.
        if (PostStateUtils.hasInvalidEventDates(postData)) {
            val colorError = ContextCompat.getColor(context, R.color.save_post_error)
            eventStartDateView.setTextColor(colorError)
            eventStartHourView.setTextColor(colorError)
        } else {
            val colorState = ContextCompat.getColorStateList(
                context, R.color.save_post_event_date
            )
            eventStartDateView.setTextColor(colorState)
            eventStartHourView.setTextColor(colorState)
        }

        eventEndDateView.text = DateFormatting.formatDate(
            postData.eventEndDate,
            dateTimeFormatProvider
        )
        eventEndHourView.text = DateFormatting.formatTime(
            postData.eventEndDate,
            dateTimeFormatProvider
        )

        eventDatesView.isEnabled = isEditable
        eventEndImageView.isEnabled = isEditable
        eventEndDateView.isEnabled = isEditable
        eventEndHourView.isEnabled = isEditable
        eventStartImageView.isEnabled = isEditable
        eventStartDateView.isEnabled = isEditable
        eventStartHourView.isEnabled = isEditable
    }

    private fun updateAttachments(postData: NewPostData, isEditable: Boolean) {
        val attachments = postData.files

        // Attachments are split by kind: a file whose type (its MIME type, format, or else its
        // name's extension) is a video goes to the video list, every other file to the document list.
        val (videoAttachments, documentAttachments) = attachments.partition {
            it.documentFiles.values.any { file ->
                val type = file.mimeType ?: file.fileType ?: file.fileName?.substringAfterLast('.')
                type?.let(DocumentKind::fromType) == DocumentKind.VIDEO
            }
        }

        // Non-editable posts get no click or delete listeners on either list, so their items
        // cannot be removed.
        videoFilesView.setDocumentFiles(videoAttachments)
        videoFilesView.isEnabled = isEditable
        videoFilesView.onClickListener =
            if (isEditable) {
                videoFileClickListener
            } else {
                null
            }
        videoFilesView.onDeleteClickListener = if (isEditable) videoFileDeleteListener else null

        documentFilesView.setDocumentFiles(documentAttachments)
        documentFilesView.isEnabled = isEditable
        documentFilesView.setOnClickListener(
            if (isEditable) {
                documentFileClickListener
            } else {
                null
            }
        )
        documentFilesView.setOnDeleteClickListener(
            if (isEditable) {
                documentFileDeleteListener
            } else {
                null
            }
        )
    }

    /**
     * The images list can be removed from only when the post is editable.
     */
    private fun updateImages(postData: NewPostData, isEditable: Boolean) {
        val images = postData.images

        documentImagesView.setDocumentImages(images)
        documentImagesView.setRemovable(isEditable)
        documentImagesView.onDocumentImageClickListener =
            if (isEditable) {
                documentImageClickListener
            } else {
                null
            }
    }

    /**
     * The video title field is shown only for a video link with video upload on. A subtitle
     * language, when present, is shown by its own localized name.
     */
    private fun updateLink(
        newLink: NewLink?,
        translation: Language?,
        isEditable: Boolean
    ) {
        linkView.link = newLink
        linkView.isEnabled = isEditable

        val videoLink = newLink as? NewLink.VideoLink
        videoTitleLayout.visibility =
            if (videoLink != null && Feature.PLAY_VIDEO_UPLOAD.isEnabled()) View.VISIBLE else View.GONE
        videoTitleLayout.isEnabled = isEditable
        videoTitleView.isEnabled = isEditable

        // An absent and an empty title are treated alike, so the field is rewritten only when the
        // text really differs.
        if ((videoLink?.title ?: "") != videoTitleView.text?.toString().orEmpty()) {
            EditTextUtils.setTextSilently(videoTitleView, videoLink?.title, videoTitleWatcher)
        }

        // A null or blank title sets the required error and the error hint colour; any other title
        // clears both.
        val videoTitle = videoLink?.title
        if (videoTitle != null && !videoTitle.isBlank()) {
            videoTitleLayout.error = null
            videoTitleLayout.setHintTextAppearance(R.style.HintTextAppearance)
            videoTitleLayout.setDefaultHintTextColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), DesignR.color.text_secondary)
                )
            )
        } else {
            videoTitleLayout.error = getString(R.string.save_post_video_title_required)
            videoTitleLayout.setHintTextAppearance(R.style.HintTextAppearance_Error)
            videoTitleLayout.setDefaultHintTextColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), DesignR.color.text_error)
                )
            )
        }

        // Example: "pt-BR" gives language pt and country BR, while "en" has an empty country, so
        // Locale("en") is used. The label is the locale's name in that same locale.
        if (translation != null) {
            videoSubtitleView.visibility = View.VISIBLE
            videoSubtitleLayout.visibility = View.VISIBLE
            val tagLocale = Locale.forLanguageTag(translation.tag)
            val country = tagLocale.country.ifEmpty { null }
            val translationLocale =
                if (country == null) {
                    Locale(tagLocale.language)
                } else {
                    Locale(tagLocale.language, country)
                }
            videoSubtitleView.setText(
                LanguageLabels.label(translationLocale, translationLocale)
            )
        } else {
            videoSubtitleView.visibility = View.GONE
            videoSubtitleLayout.visibility = View.GONE
        }
    }

    /**
     * The toolbox and the mention list take turns at the bottom. Searching shows the list's
     * loading state, and Results shows the users.
     */
    private fun updateMentionList(mentionListState: MentionListState) {
        when (mentionListState) {
            MentionListState.Hidden, is MentionListState.Idle, MentionListState.Closed -> {
                ViewUtils.setVisible(mentionUserListContainer, false)
                ViewUtils.setVisible(toolboxContainer, true)
            }
            is MentionListState.Searching -> {
                ViewUtils.setVisible(toolboxContainer, false)
                ViewUtils.setVisible(mentionUserListContainer, true)
                mentionUserListStatefulView.setState(4)
            }
            is MentionListState.Results -> {
                ViewUtils.setVisible(toolboxContainer, false)
                ViewUtils.setVisible(mentionUserListContainer, true)
                mentionUserListStatefulView.setState(1)
                mentionSearchUserAdapter.setUsers(mentionListState.users)
            }
        }
    }

    /**
     * Uses a sheet already added under the tag, for example one kept through recreation, and
     * creates one only when none is found. The listener is set again every time.
     */
    private fun updateVideoOptionMenu(state: PostState) {
        val videoOptionState = (state as? PostState.Editing)?.videoOptionState
        if (videoOptionState is VideoOptionState.Shown) {
            val fragmentManager = childFragmentManager
            val fragment = fragmentManager.findFragmentByTag(FRAG_TAG_VIDEO_OPTION_MENU) as DialogFragment?
                ?: VideoOptionMenuBottomSheetFragment.newInstance(
                    videoOptionState.video,
                    videoOptionState.isDownloadable
                ).also {
                    it.show(fragmentManager, FRAG_TAG_VIDEO_OPTION_MENU)
                }
            videoOptionMenuFragment = fragment as VideoOptionMenuBottomSheetFragment?
            videoOptionMenuFragment?.setListener(videoOptionMenuListener)
        } else {
            videoOptionMenuFragment?.dismiss()
        }
    }

    /**
     * Ready enables publishing only for publishable data. Publishing hides the button.
     */
    private fun updatePublishState(currentState: PostState.Editing) {
        when (val state = currentState.publishState) {
            PublishState.Ready -> {
                val isEnabled = PostStateUtils.isPublishable(
                    currentState.postData,
                    languageProvider
                )

                publishButton.isEnabled = isEnabled
                publishButton.visibility = View.VISIBLE
            }
            PublishState.Publishing -> {
                publishButton.isEnabled = false
                publishButton.visibility = View.GONE
            }
            is PublishState.Failed -> {
                // A blocking failure disables the button and shows a dialog. Dismissing it with
                // the button sends PublishErrorDismissed.
                if (state.isBlocking) {
                    publishButton.isEnabled = false
                    publishButton.visibility = View.VISIBLE

                    MaterialAlertDialogBuilder(requireContext(), R.style.DialogTheme)
                        .setTitle(R.string.save_post_publish_error_title)
                        .setMessage(state.error.message)
                        .setPositiveButton(getString(R.string.save_post_publish_error_ok)) { dialog, _ ->
                            viewModel.onEvent(ScreenEvent.PublishErrorDismissed)
                            dialog.dismiss()
                        }
                        .show()
                } else {
                    // A non-blocking failure shows a snackbar with the error message, or a generic
                    // message when there is none.
                    val message = state.error.message
                    val messageOrDefault = if (message.isNullOrEmpty()) {
                        getString(R.string.generic_error)
                    } else {
                        message
                    }

                    val snackbar = Snackbar.make(
                        coordinatorLayout,
                        messageOrDefault,
                        Snackbar.LENGTH_LONG
                    )
                    // Any way the snackbar is dismissed, including timing out, reports the error
                    // as dismissed.
                    snackbar.addCallback(object : Snackbar.Callback() {
                        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                            viewModel.onEvent(ScreenEvent.PublishErrorDismissed)
                        }
                    })
                    snackbar.show()
                }
            }
            // Tells the host which post was saved, if a listener is set.
            PublishState.Published -> {
                val listener = postSavedListener
                listener?.onPostSaved(currentState.post)
            }
        }
    }

    /**
     * Implemented by the host to hear when a post has been published.
     */
    interface PostSavedListener {
        fun onPostSaved(post: Post)
    }

    companion object {
        /**
         * Request codes are all distinct, so onActivityResult can tell each launcher's result
         * apart.
         */
        private const val REQUEST_CODE_CAMERA = 7425
        private const val REQUEST_CODE_VIDEO_CAMERA = 7426
        private const val REQUEST_CODE_COMMUNITY_SELECTION = 11521
        private const val REQUEST_CODE_LANGUAGE_SELECTION = 11522
        private const val REQUEST_CODE_DOCUMENTS = 64017
        private const val REQUEST_CODE_DOCUMENTS_PICKER = 64019
        private const val REQUEST_CODE_IMAGES = 56849
        private const val REQUEST_CODE_VIDEOS = 56850
        private const val REQUEST_CODE_IMAGES_PICKER = 56851
        private const val REQUEST_CODE_VIDEOS_PICKER = 56852

        /**
         * Permission request codes, handled in onRequestPermissionsResult.
         */
        private const val REQUEST_CODE_CAMERA_PERMISSION = 4113
        private const val REQUEST_CODE_PHOTO_PERMISSION = 4114

        /**
         * Intent extra keys used to read the pickers' results.
         */
        private const val EXTRA_SELECTED_DOCUMENTS = "com.hm.thecircle.extra.selectedDocuments"
        private const val EXTRA_SELECTED_LANGUAGE = "com.hm.thecircle.extra.selectedLanguage"
        private const val EXTRA_SELECTED_COUNTRY = "com.hm.thecircle.extra.selectedCountry"
        private const val EXTRA_SELECTED_COMMUNITIES_IDS = "com.hm.thecircle.extra.selectedCommunitiesIds"

        /**
         * Bundle keys for the pending camera target and the draft post data.
         */
        private const val STATE_NEW_FILE_NAME = "state:newFileName"
        private const val STATE_NEW_PICTURE_URI = "state:newPictureUri"
        private const val STATE_POST_DATA = "state:postData"

        /**
         * Argument keys written by newInstance and read in onCreate.
         */
        private const val ARG_COMMUNITY_ID = "arg:communityId"
        private const val ARG_POST_ID = "arg:postId"
        private const val ARG_SHARED_DATA = "arg:shared_data"
        private const val ARG_FROM_COMMUNITY_LIST = "arg:fromCommunityList"

        /**
         * Fragment tags used to find dialogs and sheets again, for example after recreation.
         */
        private const val FRAG_TAG_FILE_PICKER_CHOOSER = "frag:filePickerChooser"
        private const val FRAG_TAG_IMAGE_PICKER_CHOOSER = "frag:imagePickerChooser"
        private const val FRAG_TAG_VIDEO_PICKER_CHOOSER = "frag:videoPickerChooser"
        private const val FRAG_TAG_VIDEO_OPTION_MENU = "frag:videoOptionMenu"
        private const val FRAG_TAG_ADD_LINK = "frag:addLink"
        private const val FRAG_TAG_POST_STATUS_SELECTOR = "frag:postStatusSelector"
        private const val FRAG_TAG_TAGS_SELECTOR = "frag:tagsSelector"
        private const val FRAG_TAG_POST_TYPE_SELECTOR = "frag:postTypeSelector"

        /**
         * A null postId creates a new post, and sharedData is optional content to start the post
         * with.
         */
        fun newInstance(
            communityId: String,
            postId: String?,
            fromCommunityList: Boolean,
            sharedData: SharedData?
        ) = SavePostFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_COMMUNITY_ID, communityId)
                putString(ARG_POST_ID, postId)
                putParcelable(ARG_SHARED_DATA, sharedData)
                putBoolean(ARG_FROM_COMMUNITY_LIST, fromCommunityList)
            }
        }
    }
}
