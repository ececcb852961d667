/*
 * Runs as a UseCase that transforms every file of a FileDocument and also rebuilds the document's
 * name from the transformed files, one entry per file language. Each transformed file goes into a
 * builder seeded from the input document, and the name builder collects language-to-name pairs;
 * both are then built into the Result.
 */
package app.upload;

import android.text.TextUtils;

import app.documents.DocumentFile;
import app.documents.LocalizedDocument.FileDocument;
import app.documents.LocalizedDocument.FileDocument.FileBuilder;
import localization.LocalizedString;

import usecase.UseCase;

public final class MediaTransformTask extends UseCase {
    private final MediaTransformer transformer;

    public MediaTransformTask(MediaTransformer transformer, Request request) {
        super(request);
        this.transformer = transformer;
    }

    @Override // UseCase
    protected void executeUseCase(final UseCase.RequestValues request) {
        // Request values of any type other than MediaTransformTask.Request throw
        // ClassCastException at this cast.
        transformAndSave((Request) request);
    }

    public static final class Request implements UseCase.RequestValues {
        private final FileDocument value;

        public Request(FileDocument value) {
            this.value = value;
        }

        public FileDocument getValue() {
            return value;
        }
    }

    public static final class Result implements UseCase.ResponseValue {
        private final FileDocument value;

        public Result(FileDocument value) {
            this.value = value;
        }

        public FileDocument getValue() {
            return value;
        }
    }

    protected void transformAndSave(Request request) {
        FileDocument document = request.getValue();
        FileBuilder builder = document.toBuilder();
        LocalizedString.Builder names = LocalizedString.builder();
        for (DocumentFile file : document.getDocumentFiles().values()) {
            DocumentFile transformed = transformer.transform(file);
            builder.addDocumentFile(transformed);
            String name = transformed.getName();
            // Only files that carry a name contribute to the localized name
            if (!TextUtils.isEmpty(name)) {
                // Example: files named report in en and bericht in de give a name with two
                // entries, while a third file with an empty name adds nothing.
                names.put(transformed.getLanguage(), name);
            }
        }
        // The name is always replaced, so if no file has a name the document gets a
        // LocalizedString built from no entries.
        builder.setName(names.build());
        onSuccess(new Result(builder.build()));
    }
}
