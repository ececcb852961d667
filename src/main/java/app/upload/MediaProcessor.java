/*
 * Maps one DocumentFile to another; processAll works on a whole list and declares
 * UploadMediaException, which process does not.
 */
package app.upload;

import app.documents.DocumentFile;

import com.calvinor.android.features.attachment.model.UploadMediaException;

import java.util.List;

public interface MediaProcessor {
    DocumentFile process(DocumentFile documentFile);
    List<DocumentFile> processAll(List<? extends DocumentFile> files) throws UploadMediaException;
}
