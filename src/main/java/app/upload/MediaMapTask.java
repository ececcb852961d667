/*
 * Runs as a UseCase that rebuilds a FileDocument with each of its files passed through a
 * MediaProcessor, then reports the rebuilt document as a Result. The builder is seeded from the
 * input document, and each processed file is added to it in the map's iteration order.
 */
package app.upload;

import app.documents.DocumentFile;
import app.documents.LocalizedDocument.FileDocument;
import app.documents.LocalizedDocument.FileDocument.FileBuilder;

import usecase.UseCase;

public final class MediaMapTask extends UseCase {
    private final MediaProcessor mapper;

    public MediaMapTask(MediaProcessor mapper, Request request) {
        super(request);
        this.mapper = mapper;
    }

    @Override // UseCase
    protected void executeUseCase(final UseCase.RequestValues request) {
        // Request values of any type other than MediaMapTask.Request throw ClassCastException at
        // this cast.
        mapAll((Request) request);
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

    protected void mapAll(Request request) {
        FileDocument document = request.getValue();
        FileBuilder builder = document.toBuilder();
        // An empty file map still succeeds, and the result is a document built straight from
        // toBuilder.
        for (DocumentFile file : document.getDocumentFiles().values()) {
            DocumentFile mapped = mapper.process(file);
            builder.addDocumentFile(mapped);
        }
        // onSuccess is the only outcome reached in this method, since no path here calls onError.
        onSuccess(new Result(builder.build()));
    }
}
