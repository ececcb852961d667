/*
 * Maps one DocumentFile to another; transformAll works on a whole list and declares
 * UploadMediaException, which transform does not.
 */
package app.upload;

import app.documents.DocumentFile;

import com.calvinor.android.features.attachment.model.UploadMediaException;

import java.util.List;

public interface MediaTransformer {
    DocumentFile transform(DocumentFile documentFile);
    List<DocumentFile> transformAll(List<? extends DocumentFile> files) throws UploadMediaException;
}
