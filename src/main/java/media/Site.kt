package media

import app.documents.SearchResult
import app.upload.PathEncoder

/** A page of a file list widget's files as the app's documents, as the gallery's pictures are. */
object Site {
    /** The columns of a video widget's rows that its mapping reads. */
    @JvmStatic fun columns(): Array<String> = arrayOf(
        "content_widget_id", "content_widget_content_id", "content_widget_position", "content_widget_title",
        "content_widget_type", "content_widget_item_id", "content_widget_item_video_id", "content_widget_item_video_localized_data",
    )

    @JvmStatic fun from(result: SearchResult, pathEncoder: PathEncoder): SearchResult = GalleryMapper.from(result, pathEncoder)
}
