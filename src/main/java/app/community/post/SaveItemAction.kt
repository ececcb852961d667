package app.community.post

import app.documents.LocalizedDocument

/** An image of the post, added or brought up to date. */
data class SaveItemAction(val value: LocalizedDocument.FileDocument) : SavePostAction
