package documents

import app.documents.DocumentType
import app.documents.MediaCategory
import java.io.Serializable

object ClientComponent {

    /**
     * What a file explorer lists: the media of [category], of [documentType] only.
     */
    data class Args(
        val category: MediaCategory,
        val documentType: DocumentType,
    ) : Serializable
}
