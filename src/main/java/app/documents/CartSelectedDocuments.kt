package app.documents

import app.documents.LocalizedDocument

/**
 * Represents a selection of files, keyed by document id.
 */

data class CartSelectedDocuments(private val fileMap : Map<String, LocalizedDocument>)
{
  val files : List<LocalizedDocument> = fileMap.values.toList()
  private val fileIds = fileMap.keys.toList()

  /**
   * Matches by id, so another instance with the same id counts as contained.
   */
  fun containsDocument(localizedDocument: LocalizedDocument) =
    fileMap.containsKey(localizedDocument.id)
}
