/*
 * Reads one comment and its attached documents from the local store with a single raw query, and
 * builds a LocalizedFileHolder with rendered text. The request carries only the comment id. run
 * hands it to handleLoad, which delivers a LoadCommentResult whose comment is null when the query
 * returns no row. The cursor is used twice: its first row supplies the comment and sync fields,
 * then the whole cursor is iterated to split its document columns into primary and secondary
 * lists.
 */
package app.comments;

import android.database.Cursor;

import com.google.common.base.Function;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Lists;

import com.calvinor.android.http.model.ApiComment;
import com.calvinor.android.http.model.ApiLocalizedDocument;
import com.calvinor.android.http.model.ApiStatus;

import app.action.Action;
import app.action.BaseAction;
import app.comments.model.LocalizedFileHolder;
import app.comments.model.SyncMask;
import app.data.DocumentTypeFilter;
import app.db.CursorIterable;
import app.db.CursorReader;
import app.db.Cursors;
import app.db.filters.NonNullFilter;
import app.db.mappers.CommentCursorMapper;
import app.db.mappers.DocumentCursorMapper;
import app.documents.LocalizedDocument;
import markdown.MarkdownRenderer;
import app.media.ContentParentKt;
import app.upload.PathDecoder;
import app.upload.PathEncoder;
import video.VideoThumbnailUrlBuilder;
import media.model.LocalizedLinkMapping;
import storage.LocalStore;

import java.util.List;

public final class LoadCommentAction extends Action {

    private final MarkdownRenderer markdownRenderer;
    private final PathDecoder pathDecoder;
    private final PathEncoder pathEncoder;
    private final VideoThumbnailUrlBuilder thumbnailUrlBuilder;
    private final LocalStore localStore;

    public static final class LoadCommentRequest implements Action.Request {
        private final String commentId;

        public LoadCommentRequest(String commentId) {
            this.commentId = commentId;
        }

        /**
         * Private, but handleLoad in the enclosing class can still read it through Java's
         * nested-class access.
         */
        private String getCommentId() {
            return this.commentId;
        }
    }

    public static final class LoadCommentResult implements BaseAction.Result {
        private final LocalizedFileHolder comment;

        public LoadCommentResult(LocalizedFileHolder comment) {
            this.comment = comment;
        }

        public LocalizedFileHolder getComment() {
            return comment;
        }
    }

    /**
     * Projection passed to rawQuery. Columns are later looked up by name, so names such as
     * comment_document_id, comment_comment_document__type and the two sync columns must stay in
     * this array.
     */
    private interface CommentColumns {
        String[] COLUMNS = new String[]
                {"comment_id", "comment_author_id", "comment_author_customer_id", "comment_author_picture_url", "comment_author_email", "comment_author_first_name", "comment_author_full_name", "comment_author_lang", "comment_author_last_name", "comment_content_id", "comment_can_edit", "comment_can_hide", "comment_created_at", "comment_instance_id", "comment_is_liked", "comment_likes_count", "comment_links", "comment_mentions", "comment_mentions_details", "comment_marked_as_relevant", "comment_parent_id", "comment_parent_status", "comment_replies_count", "comment_sync_insert_state", "comment_sync_update_mask", "comment_status", "comment_text", "comment_updated_at", "comment_version", "comment_comment_document__type", "comment_document_id", "comment_document_description", "comment_document_instance_id", "comment_document_name", "comment_document_files", "comment_document_provider"};
    }

    public LoadCommentAction(MarkdownRenderer markdownRenderer, PathDecoder decoder, PathEncoder encoder, VideoThumbnailUrlBuilder builder, LocalStore localStore, LoadCommentRequest request) {
        super(request);
        this.markdownRenderer = markdownRenderer;
        this.pathDecoder = decoder;
        this.pathEncoder = encoder;
        this.thumbnailUrlBuilder = builder;
        this.localStore = localStore;
    }

    private LocalizedFileHolder loadComment(String commentId) {
        // try-with-resources closes the cursor on every path, including the early null return and
        // any exception from the mappers.
        try (Cursor row = this.localStore.rawQuery(commentId, CommentColumns.COLUMNS)) {
            // An empty cursor means no stored comment with this id, and the caller receives a
            // result holding null.
            if (!Cursors.moveToFirst(row)) {
                return null;
            }
            // The comment and the sync and parent-status fields all come from the first row only.
            final ApiComment apiComment = CommentCursorMapper.fromCursor(row);
            final int insertState = CursorReader.getInt(row, "comment_sync_insert_state", 0);
            final int updateMask = CursorReader.getInt(row, "comment_sync_update_mask", 0);
            final ApiStatus status = CursorReader.getStatus(row, "comment_parent_status");
            // Each index is resolved once and reused by the where filters on every row. Android's
            // getColumnIndex returns -1 for a name that is not in the projection.
            final int documentIdColumn = row.getColumnIndex("comment_document_id");
            final int documentTypeColumn = row.getColumnIndex("comment_comment_document__type");
            // A second pass over the same cursor. A row counts as a document only if its document
            // id column is non-null and its type column matches the requested filter.
            final CursorIterable rows = CursorIterable.of(row);
            final NonNullFilter nonNull = NonNullFilter.INSTANCE;
            // Primary list: matching rows are mapped to ApiLocalizedDocument, converted to
            // LocalizedDocument with the path encoder, and copied into a new ArrayList, so the
            // list no longer depends on the cursor once it is closed.
            final List primaryDocuments = (List) FluentIterable.from(rows.where(documentIdColumn, nonNull).where(documentTypeColumn, DocumentTypeFilter.PRIMARY).map(DocumentCursorMapper::fromCursor))
                    .transform(new Function() {
                @Override
                public Object apply(Object o) {
                    return toLocalized((ApiLocalizedDocument) o);
                }

                public LocalizedDocument toLocalized(ApiLocalizedDocument document) {
                    return (LocalizedDocument) ContentParentKt.toDocument(document, pathEncoder);
                }
            }).copyInto(Lists.newArrayList());
            // Same pipeline as the primary list, built on a new CursorIterable over the same
            // cursor but keeping SECONDARY rows.
            final List secondaryDocuments = (List) FluentIterable.from(CursorIterable.of(row).where(documentIdColumn, nonNull).where(documentTypeColumn, DocumentTypeFilter.SECONDARY).map(DocumentCursorMapper::fromCursor))
                    .transform(new Function() {
                @Override
                public Object apply(Object o) {
                    return toLocalized((ApiLocalizedDocument) o);
                }

                public LocalizedDocument toLocalized(ApiLocalizedDocument document) {
                    return (LocalizedDocument) ContentParentKt.toDocument(document, pathEncoder);
                }
            }).copyInto(Lists.newArrayList());
            // Argument order: the mapped comment, null, primary documents, secondary documents,
            // links localized with the decoder and thumbnail builder, null, the parent status, the
            // insert state, and the update mask wrapped in SyncMask.
            final LocalizedFileHolder value3 = new LocalizedFileHolder(apiComment, null, primaryDocuments, secondaryDocuments,
                    LocalizedLinkMapping.toLocalizedLinks(apiComment.getLinks(), this.pathDecoder, this.thumbnailUrlBuilder),
                    null, status, insertState, new SyncMask(updateMask));
            // Text is rendered here, so the holder reaches deliverResult already rendered.
            value3.renderText(this.markdownRenderer);
            return value3;
        }
    }

    @Override
    protected void run(BaseAction.Request params) {
        handleLoad((LoadCommentRequest) params);
    }

    protected void handleLoad(LoadCommentRequest request) {
        // A null holder is still wrapped and delivered as a normal result, not reported through an
        // error.
        final LocalizedFileHolder comment = loadComment(request.getCommentId());
        deliverResult(new LoadCommentResult(comment));
    }
}
