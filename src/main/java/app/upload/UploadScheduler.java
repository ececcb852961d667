/*
 * Wraps each MediaMapTask.Request in a new MediaMapTask built with the stored MediaProcessor, then
 * runs it through the UseCaseHandler, which delivers the Result to the callback.
 */
package app.upload;

import usecase.UseCase;
import usecase.UseCaseHandler;

public final class UploadScheduler {

    private final MediaProcessor transformer;
    private final UseCaseHandler runner;

    public UploadScheduler(MediaProcessor transformer, UseCaseHandler runner) {
        this.transformer = transformer;
        this.runner = runner;
    }

    public void enqueue(MediaMapTask.Request request, UseCase.Callback callback) {
        UseCase task = new MediaMapTask(transformer, request);
        runner.execute(task, callback);
    }
}
