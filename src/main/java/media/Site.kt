package media

import app.documents.SearchResult
import app.upload.PathEncoder

/** A page of a file list widget's files as the app's documents, as the gallery's pictures are. */
object Site {
    @JvmStatic fun from(result: SearchResult, pathEncoder: PathEncoder): SearchResult = GalleryMapper.from(result, pathEncoder)
}
