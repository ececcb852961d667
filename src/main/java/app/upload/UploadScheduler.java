package app.upload;

import app.usecase.SimpleUseCase;
import app.usecase.UseCaseHandler;

public final class UploadScheduler {

    private final MediaProcessor transformer;
    private final UseCaseHandler runner;

    public UploadScheduler(MediaProcessor transformer, UseCaseHandler runner) {
        this.transformer = transformer;
        this.runner = runner;
    }

    /**
     * Each call builds a new MediaMapTask with the shared processor and hands it to the runner
     * with the callback.
     */
    public void enqueue(MediaMapTask.Request request, SimpleUseCase.Callback callback) {
        SimpleUseCase task = new MediaMapTask(transformer, request);
        runner.execute(task, callback);
    }
}
