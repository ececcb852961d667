/*
 * Runs as a UseCase: executeUseCase casts the request values to LinkTask.Request, and fetchLink
 * resolves them and reports either onSuccess with a Result or onError with a text message.
 * Resolution fetches the ApiLink for the path, rebuilds it with the request's parent id, and maps
 * a one-element list through LocalizedLinkMapping using the decoder and client given to the
 * constructor.
 */
package app.upload;

import domain.LocalizedLink;
import video.VideoThumbnailUrlBuilder;

import com.calvinor.android.http.model.ApiLink;

import errors.ErrorMessage;

import java.util.ArrayList;
import java.util.List;

import media.model.LocalizedLinkMapping;

import usecase.UseCase;

/**
 * Looks up an ApiLink by path, sets the request's parent on it and maps it to LocalizedLink.
 */
public final class LinkTask extends UseCase {
    private final LinkResolver linkResolver;
    private final PathDecoder linkDecoder;
    private final VideoThumbnailUrlBuilder client;

    public LinkTask(LinkResolver linkResolver, PathDecoder linkDecoder, VideoThumbnailUrlBuilder client, Request request) {
        super(request);
        this.linkResolver = linkResolver;
        this.linkDecoder = linkDecoder;
        this.client = client;
    }

    @Override // UseCase
    protected void executeUseCase(final UseCase.RequestValues request) {
        // Request values of any type other than LinkTask.Request throw ClassCastException at this
        // cast.
        fetchLink((Request) request);
    }

    public static final class Request implements UseCase.RequestValues {
        private final String parentId;
        private final String path;

        public Request(String parentId, String path) {
            this.parentId = parentId;
            this.path = path;
        }

        public String getParentId() {
            return parentId;
        }

        public String getPath() {
            return path;
        }
    }

    public static final class Result implements UseCase.ResponseValue {
        private final LocalizedLink link;

        public Result(LocalizedLink link) {
            this.link = link;
        }

        public LocalizedLink getLink() {
            return link;
        }
    }

    protected void fetchLink(Request request) {
        LocalizedLink link = resolveLink(request.getParentId(), request.getPath());
        // Null covers two cases, a missing ApiLink and a mapping that yields null; in either case
        // exactly one of onError or onSuccess runs.
        if (link == null) {
            onError(new ErrorMessage.Text("Impossible to get Link"));
            return;
        }
        onSuccess(new Result(link));
    }

    private LocalizedLink resolveLink(String parentId, String path) {
        // The lookup uses the path alone, so parentId plays no part in finding the link.
        ApiLink apiLink = linkResolver.findLink(path);
        if (apiLink == null) {
            return null;
        }
        // The request's parentId is set on the rebuilt link, overriding whatever parent apiLink
        // carried.
        ApiLink toLocalize = apiLink.toBuilder()
                .setParentId(parentId)
                .build();
        // The link is wrapped in a list of capacity one because the mapping takes a list, although
        // it returns a single LocalizedLink.
        List list = new ArrayList(1);
        list.add(toLocalize);
        return LocalizedLinkMapping.toLocalizedLinks(list, linkDecoder, client);
    }
}
