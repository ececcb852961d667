/*
 * Builds a fresh LinkTask for each request from four collaborators held for the scheduler's
 * lifetime, then hands the task and its callback to a UseCaseHandler. The outcome arrives through
 * that callback rather than as a return value.
 */
package app.upload;

import video.VideoThumbnailUrlBuilder;

import usecase.UseCase;
import usecase.UseCaseHandler;

/**
 * Convenience object to create and start a `LinkTask`
 */
public final class LinkScheduler {

    private final LinkResolver resolver;
    private final PathDecoder decoder;
    private final VideoThumbnailUrlBuilder client;
    private final UseCaseHandler runner;

    public LinkScheduler(
            LinkResolver resolver,
            PathDecoder decoder,
            VideoThumbnailUrlBuilder client,
            UseCaseHandler runner) {
        this.resolver = resolver;
        this.decoder = decoder;
        this.client = client;
        this.runner = runner;
    }

    public void enqueue(LinkTask.Request request, UseCase.Callback callback) {
        // A new task is built for every call because each LinkTask is bound to a single request
        // through its constructor.
        UseCase task = new LinkTask(resolver, decoder, client, request);
        runner.execute(task, callback);
    }
}
