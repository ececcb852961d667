package app.navigation

import app.content.ContentItem
import app.model.ref.ItemRef
import errors.ErrorMessage
import playback.PlaybackEvent

/** What the content page's store is told. */
interface Action

/** What the page itself asks for. */
sealed class PageAction : Action {
    /** The page opens on an item; [organizationId] is the organisation the link named, if any. */
    data class Open(val itemRef: ItemRef, val organizationId: String?) : PageAction()
    object Reload : PageAction()
    object Refresh : PageAction()
    object Share : PageAction()
    object ShareShown : PageAction()
    object LinkCopyShown : PageAction()
    /** Open the content's web page in a browser. */
    object OpenWebVersion : PageAction()
    /** The loaded content was shown to the reader. */
    object Viewed : PageAction()
    object Like : PageAction()
    object ReportContent : PageAction()
    /** Show the text as written again, after a translation. */
    object SeeOriginal : PageAction()
}

/** The signed-in owner changed (signed in, loaded, signed out). */
data class OwnerChanged(val ownerState: PlaybackEvent) : Action

/** Where loading the page's item stands. */
sealed class ItemLoadAction : Action {
    object Loading : ItemLoadAction()
    data class Loaded(val ref: ItemRef.ById) : ItemLoadAction()
    object Empty : ItemLoadAction()
    data class Failed(val error: ErrorMessage) : ItemLoadAction()
}

/** The item belongs to another organisation than the signed-in owner's. */
object OrganizationMismatch : Action

/** The observed item, as it is now. */
data class ContentLoaded(val content: ContentItem) : Action

/** What the reader does with the article's text. */
sealed class EditorAction : Action {
    object CopyLink : EditorAction()
    /** Translate the text into the language [kind]; [force] asks again for a text translated before. */
    data class Translate(val kind: String, val force: Boolean) : EditorAction()
    /** Show the article in another of its languages. */
    data class ChooseLanguage(val language: String) : EditorAction()
    /** Read the text aloud ([enabled]) or stop reading it. */
    data class Speech(val enabled: Boolean) : EditorAction()
    /** Put [request]'s text into the page's input. */
    data class InputRequested(val request: InputRequest) : EditorAction()
    /** Empty the page's input. */
    object InputReset : EditorAction()
}

/** A text for the page's input. */
data class InputRequest(val text: String)

/** What happens to the translation of the article's text. */
sealed class TranslationAction : Action {
    /** Back to no translation. */
    object Reset : TranslationAction()
}

object LinkCopied : Action

/** The web page [url] is to open in a browser. */
data class OpenWebUrl(val url: app.web.WebUrl) : Action

/** What the reader does in the content's text. */
sealed class ContentAction : Action {
    /** A link of the text (or of the comment [commentId]) was tapped. */
    data class LinkClicked(val url: String, val commentId: String?) : ContentAction()
    object EditComment : ContentAction()
    object ReportComment : ContentAction()
    /** The picture [document] of the comment [id] was tapped. */
    data class ItemSelected(val id: String, val document: app.documents.LocalizedDocument.FileDocument) : ContentAction()
}

/** The pictures of a comment ([urls]) to show full screen, from the one at [index]. */
data class ContentIndexLoaded(val urls: List<String>, val index: Int) : Action

/** How saving the content for later went. */
data class SaveAction(val state: app.items.SaveResult) : Action

/** Where a tapped link [href] leads. */
data class ContentLinkResolved(val link: web.WebLink, val href: String, val commentId: String?) : Action

/** The address of the web page that shows the content, or none. */
data class WebUrlChanged(val url: String?) : Action

/** The article's link and title, to hand to the share sheet. */
data class ShareContent(val url: String, val title: String) : Action

/** How a request on the text (its translation, reading it aloud) goes. */
sealed class StateAction : Action {
    data class Loading(val state: LoadingState) : StateAction()
    object Done : StateAction()
    data class Failed(val error: ErrorMessage) : StateAction()
}

/** Where loading the comments written on the page's item stands. */
sealed class ContentLoadAction : Action {
    object Loading : ContentLoadAction()
    data class Loaded(val comments: app.commentlist.CommentList) : ContentLoadAction()
    data class Failed(val error: ErrorMessage) : ContentLoadAction()
}
