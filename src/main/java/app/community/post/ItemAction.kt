package app.community.post

import app.documents.LocalizedDocument

/** A file of the post, added or brought up to date. */
data class ItemAction(val value: LocalizedDocument.FileDocument) : SavePostAction
