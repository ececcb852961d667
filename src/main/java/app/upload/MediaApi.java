/*
 * Declares media creation, document lookup and paged document listing. Defaults.loadDocuments
 * fills optional loadDocuments arguments from a bit mask: bit 2 selects DocumentType.ALL, and bits
 * 4, 16 and 32 select null for orderBy, extensions and nextPageToken. The mask is never consulted
 * for parentId or limit, which are always passed through.
 */
package app.upload;

import android.net.Uri;

import app.documents.DocumentInfo;
import app.documents.DocumentType;
import app.documents.SearchResult;

import com.calvinor.android.http.model.ApiMedia;

import java.util.List;

public interface MediaApi {
    ApiMedia createMedia(Uri uri, String type, String mediaKind, String fileName);
    DocumentInfo getDocumentInfo(String path);
    SearchResult loadDocuments(
            String parentId,
            DocumentType type,
            String orderBy,
            int limit,
            List<String> extensions,
            String nextPageToken);

    public static abstract class Defaults {
        public static SearchResult loadDocuments(MediaApi mediaApi, String parentId, DocumentType documentType, String orderBy, int limit, List<String> extensions, String nextPageToken, int mask, Object handler) {
            // Any non-null handler throws, so only null is accepted here.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadDocuments");
            }
            // Example: mask 36 (4 + 32) keeps documentType and extensions but sends null orderBy
            // and null nextPageToken.
            return mediaApi.loadDocuments(parentId, (mask & 2) != 0 ? DocumentType.ALL : documentType, (mask & 4) != 0 ? null : orderBy, limit, (mask & 16) != 0 ? null : extensions, (mask & 32) != 0 ? null : nextPageToken);
        }
    }
}
