package app.documents

import app.documents.LocalizedDocument

/**
 * Represents actions on the current selection of files.
 */
sealed class DocumentSelection
{
  // Idle carries no document; Select and Unselect carry the affected document.
  object Idle : DocumentSelection()
  data class Select(val file : LocalizedDocument) : DocumentSelection()
  data class Unselect(val file : LocalizedDocument) : DocumentSelection()
}
